/*
 * Shows paginated rating records for the user id passed in the intent extra "UsId". Each fetch
 * runs Tools.GetMethod on a new thread and posts the body to handler on the main thread, with arg1
 * set to Refresh or LoadMore. The handler parses "Rates", then replaces or appends to list,
 * updates the count label and stops the XListView indicators. Pull-to-refresh resets page to 1 and
 * load-more advances it; both fire after a 1000 ms delay through mHandler.
 */
package com.miririx.carowner.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miririx.carowner.R;
import com.miririx.carowner.adapter.CommonAdapter;
import com.miririx.carowner.adapter.ViewHolder;
import com.miririx.carowner.model.EvaluationInfo;
import com.miririx.carowner.service.EvaluationInfoService;
import com.miririx.carowner.utils.Tools;
import com.miririx.carowner.utils.URLUtils;
import com.miririx.carowner.utils.Utils;
import com.miririx.carowner.widget.listview.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.pelvotro.ee.app.ActivityBase;
import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationRecordsActivity extends ActivityBase implements
		XListView.IXListViewListener {

	private XListView xListView;
	private RelativeLayout btnBack;
	private Handler mHandler;
	RatingBar rate_rating;
	CommonAdapter<EvaluationInfo> mAdapter;
	List<EvaluationInfo> list = new ArrayList<EvaluationInfo>();

	String time, userId;
	/**
	 * Five rows per page, and pages start at 1.
	 */
	int pagesize = 5;
	private int page = 1;

	/**
	 * These values travel in Message.arg1 to choose between replacing and appending.
	 */
	public static final int Refresh = 0;
	public static final int LoadMore = 1;
	TextView entry;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_evaluation);
		findViews();
		// The reply reaches handler on the main thread only after onCreate returns, so mAdapter is
		// set by then.
		getURLData(getURL(page, pagesize), Refresh);
		mHandler = new Handler();

		mAdapter = new CommonAdapter<EvaluationInfo>(EvaluationRecordsActivity.this, list,
				R.layout.evaluation_item) {

			@Override
			public void convert(ViewHolder helper, final EvaluationInfo item,
					int postion) {
				helper.setText(R.id.name_txt, item.getName());
				helper.setText(R.id.message, item.getMessage());
				// The time is in seconds and is scaled to milliseconds; for example, "60" becomes
				// 60000. A non-numeric value throws NumberFormatException.
				Date e_date = new Date(Long.parseLong(item.getTime()) * 1000);
				helper.setText(
						R.id.txt_time,
						Utils.getCurrentTime(
								"yyyy年MM月dd日 HH时", e_date));
				RatingBar ratingBar = (RatingBar) helper.getView(R.id.rate_rating);
				
				// The star value is converted through its string form to a float rating.
				double star = Float.parseFloat(""+item.getStar());
				 ratingBar.setRating(Float.parseFloat(""+star));
			}
		};

		xListView.setAdapter(mAdapter);

	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			String json = (String) msg.obj;
			// A null body is treated as a server error: the indicators are stopped and a toast is
			// shown.
			if (json == null) {
				onLoad();
				toastSlow(R.string.tip_server_error);
			} else {
				try {
					JSONObject jsonObject = new JSONObject(json);
					int result = jsonObject.getInt("Result");
					if (result == 0) {
						List<EvaluationInfo> data = new ArrayList<>();
						String  Rates= jsonObject.getString("Rates");
						data = EvaluationInfoService.getEvaluationInfoService(Rates);
						// Refresh replaces the rows and LoadMore appends them; for example, five
						// loaded rows plus a page of five gives ten.
						switch (msg.arg1) {
						case Refresh:
							list.clear();
							list.addAll(data);
							break;
						case LoadMore:
							list.addAll(data);
							break;
						}
						
						xListView.setXListViewListener(EvaluationRecordsActivity.this);
						mAdapter.notifyDataSetChanged();
						
						// The count shown is the number of rows loaded so far, not a server total.
						if (list.size() > 0) {
							//entry指评论数量
							entry.setText("("+ list.size() + ")");
						}else {
							entry.setText("("+getString(R.string.no_evaluation)+")");
						}
						onLoad();
					} else {
						// For a non-zero Result, the server's Message text is shown.
						String resMesg = jsonObject.getString("Message");
						toastSlow(resMesg);
						onLoad();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	};

	/**
	 * Adds userid, pagesize and page to the map, and URLUtils builds the final request URL from
	 * it.
	 */
	public String getURL(int page,int pagesize) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userid", userId);
		map.put("pagesize", pagesize+"");
		map.put("page", page+"");
		String url = URLUtils.getURL(this, map,
				"http://203.0.113.10//bearer/bearerrateinfo.ashx?");

		return url;
	}

	private void getURLData(final String url, final int load) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String jsonStr = Tools.GetMethod(url);
				Log.d("Evaluation", url + "\n" + jsonStr);
				Message message = new Message();
				message.arg1 = load;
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

	private void findViews() {

		// Either type works because it is read as an Object and converted with toString; a missing
		// extra leaves userId null.
		Object usId = getIntent().getExtras().get("UsId");	// a String or an int, as the callers put it
		userId = usId == null ? null : usId.toString();
		Log.i("DDDDD", "" + userId);

		btnBack = (RelativeLayout) findViewById(R.id.btnBack);
		xListView = (XListView) findViewById(R.id.listview_env);
		rate_rating = (RatingBar) findViewById(R.id.rate_rating);
		entry = (TextView) findViewById(R.id.entry);

		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(this);

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Resetting page here lets the next load-more ask for page 2.
				page = 1;
				getURLData(getURL(1,pagesize), Refresh);
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The page is advanced before the request, so a load-more asks for the page after
				// the last one requested.
				page ++;
				getURLData(getURL(page,pagesize), LoadMore);
			}
		}, 1000);
	}
}
