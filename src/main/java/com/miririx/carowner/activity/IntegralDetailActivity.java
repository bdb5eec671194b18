/*
 * Shows the signed-in user's score log as a paged list that can be pulled to refresh and extended
 * by loading more. Each request runs on a background thread and is handed to the main-thread
 * handler. The message's arg1 says whether it was a Refresh or a LoadMore. The handler parses the
 * JSON and then either replaces or appends to the list the adapter is bound to. onRefresh restarts
 * from page 1, while onLoadMore asks for page+1. Success, error and parse failure all end in
 * onLoad, which stops the list's spinners.
 */
package com.miririx.carowner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miririx.carowner.R;
import com.miririx.carowner.adapter.CommonAdapter;
import com.miririx.carowner.adapter.ViewHolder;
import org.pelvotro.ee.app.ActivityBase;
import com.miririx.carowner.model.IntegralDetailInfo;
import com.miririx.carowner.service.IntegralInfoService;
import com.miririx.carowner.utils.Tools;
import com.miririx.carowner.utils.URLUtils;
import com.miririx.carowner.utils.Utils;
import com.miririx.carowner.widget.listview.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.pelvotro.ee.Guard;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分页面
 *
 */
public class IntegralDetailActivity extends ActivityBase implements XListView.IXListViewListener {
	ImageView btnBack;
	TextView intergralTitle;		//积分页面的标题

	/**
	 * Last page shown so far; a LoadMore reply moves it forward in the handler. For example, after
	 * page 2 arrives page is 2, so the next load-more asks for page 3.
	 */
	private int page=1;
	private int pagesize=10;
	public static final int Refresh=0;
	public static final int LoadMore=1;
	XListView	xListView;
	CommonAdapter<IntegralDetailInfo> mAdapter;
	private Handler mHandler;
	/**
	 * The adapter is built over this same list object, so the handler changes it in place and then
	 * notifies the adapter; replacing the reference would leave the adapter on the old list.
	 */
	List<IntegralDetailInfo> list=new ArrayList<IntegralDetailInfo>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_intergral);
		findViews();
		// The first load is sent as a Refresh. The reply reaches
		// handleMessage on the main thread only after onCreate returns, so mAdapter already exists
		// when it is used.
		getURLData(getURL(page,pagesize),Refresh);
		mHandler = new Handler();

		mAdapter=new CommonAdapter<IntegralDetailInfo>(this,list,R.layout.ac_integral_detail)
		{
			@Override
			public void convert(ViewHolder helper, IntegralDetailInfo item,int postion) {
				helper.setText(R.id.name,item.getAddon());
				helper.setText(R.id.amount, item.getChange());
				// The time field holds seconds as a decimal string; multiplying by 1000 gives the
				// milliseconds Date expects, so "1500000000" becomes 1500000000000 ms.
				Date e_date = new Date(Long.parseLong(item.getTime()) * 1000);
				helper.setText(R.id.time, Utils.getCurrentTime("yyyy年MM月dd日 HH:mm", e_date));
			}
		};
		xListView.setAdapter(mAdapter);
	}

	//设置相应的点击事件
	private void findViews() {
		Intent intent=getIntent();
		intergralTitle=(TextView)findViewById(R.id.intergral_title);
		intergralTitle.setText(intent.getStringExtra("from"));
		btnBack = (ImageView) findViewById(R.id.back_img);
		xListView=(XListView)findViewById(R.id.listview);
		// Turns on the footer; its pulls reach onLoadMore and header pulls reach onRefresh through
		// the listener set next.
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(this);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	//构建积分记录的请求地址
	public String getURL(int page,int pagesize)
	{
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("page",""+page);
		map.put("pagesize",""+pagesize);
		// The map supplies the page and pagesize parameters that URLUtils combines with the score
		// log endpoint.
		String uri = URLUtils.getURL(this,map,"https://api.freight.example/bearer/bankcard/scorelog.ashx?");
		return uri;
	}

	//服务器数据解析
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String json= (String) msg.obj;
			// No reply body: the list is left as it was and only the spinners are stopped.
			if(json==null){
				onLoad();
				return;
			}
			JSONObject jsonObject;
			try {

				jsonObject = new JSONObject(json);
				int result = jsonObject.getInt("Result");
				// Result 0 means success, -1 logs the user out, and any other value shows the
				// server's Message or a generic error text.
				if (result == 0) {
					List<IntegralDetailInfo> data = new ArrayList<IntegralDetailInfo>();
					String message = jsonObject.getString("ScoreLogs");
					data=IntegralInfoService.getIntegralInfoService(message);
					// Refresh replaces the whole list. LoadMore first advances page and then
					// appends, so page 1 plus a 10-item page 2 gives page 2 and up to 20 rows.
					switch(msg.arg1){
						case Refresh:
							list.clear();
							list.addAll(data);
							break;
						case LoadMore:
							page++;
							list.addAll(data);
							break;
					}
					xListView.setXListViewListener(IntegralDetailActivity.this);
					mAdapter.notifyDataSetChanged();
					Log.i("InegralD",list.size()+"  "+data.size());
					onLoad();
				} else if (result == -1) {
					Tools.ExitLogin(baseActivity);
				} else {
					String resMesg = jsonObject.getString("Message");
					if (Guard.isNullOrEmpty(resMesg))
						resMesg = getString(R.string.tip_unknown_error);
					toastSlow(resMesg);
					onLoad();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				onLoad();
			}
		}
	};

	private void getURLData(final String url,final int load) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The network call runs off the main thread; only the resulting string and load
				// mode cross back through the message.
				String jsonStr = Tools.GetMethod(url);
				Log.d("InegralD", url);
				Message message = new Message();
				message.arg1=load;
				message.what = 100;
				message.obj = jsonStr;
				handler.sendMessage(message);
			}
		}).start();
	}

	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		// Waits one second before sending. page is reset inside the runnable, so it changes only
		// when the refresh request is actually sent.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				page=1;
				getURLData(getURL(page,pagesize),Refresh);
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// page moves forward only once the next page has arrived, so a failed request is asked again.
				getURLData(getURL(page+1,pagesize),LoadMore);
			}
		}, 1000);
	}
}
