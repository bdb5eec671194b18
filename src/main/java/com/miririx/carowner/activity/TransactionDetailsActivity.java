/*
 * Lists the account's transaction history page by page in a pull-to-refresh list. Each page is
 * fetched on a background thread and handed to one Handler, with arg1 telling a fresh load
 * (Refresh) from an appended one (LoadMore), while page counts the last page appended. Rows show
 * the signed amount, the time and a title chosen from the transaction type code, and only certain
 * types open a detail screen. Pulling down restarts from page 1 after a one-second delay, and
 * reaching the bottom asks for the next page.
 */
package com.miririx.carowner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miririx.carowner.adapter.CommonAdapter;
import com.miririx.carowner.adapter.ViewHolder;
import org.pelvotro.ee.app.ActivityBase;
import com.miririx.carowner.service.TransactionInfoService;
import com.miririx.carowner.utils.Tools;
import com.miririx.carowner.utils.URLUtils;
import com.miririx.carowner.widget.listview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.pelvotro.ee.Guard;
import org.pelvotro.ee.app.Tracer;
import org.pelvotro.ee.utils.GsonHelper;
import org.pelvotro.ee.utils.ParamTool;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionDetailsActivity extends ActivityBase implements XListView.IXListViewListener{

	ImageView btnBack;
	XListView xListView;
	private CommonAdapter<TransactionInfoService.AccountLogBean> mAdapter;

	public static final int Refresh = 0;
	public static final int LoadMore = 1;
	/**
	 * Number of the last page shown; starts at 1 and is reset by onRefresh.
	 */
	private int page = 1;
	/**
	 * Fixed page size sent with every request.
	 */
	private int pagesize = 20;
	LinearLayout linNotDetail;
	LinearLayout lin_XList;
	/**
	 * Plain handler used only to delay refresh and load-more requests.
	 */
	private Handler mHandler;
	private List<TransactionInfoService.AccountLogBean> list = new ArrayList<TransactionInfoService.AccountLogBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_transaction_details);
		mHandler = new Handler();

		init();
		// The first request starts before mAdapter is built; its reply is handled on the main
		// thread after onCreate returns, when the adapter exists.
		getURLData(getURL(page, pagesize), Refresh);

		mAdapter = new CommonAdapter<TransactionInfoService.AccountLogBean>(this
			, list, R.layout.ac_transaction_item) {

			@Override
			public void convert(ViewHolder helper,
								final TransactionInfoService.AccountLogBean item, int postion) {

				ImageView img_arrw = helper.getView(R.id.img_arrw);
				TextView title = helper.getView(R.id.name);
				TextView amout = helper.getView(R.id.amount);
				// Positive changes show in blue with a plus sign, while zero and negatives show in
				// orange-red as they are. Example: 50 shows +50 and -3 shows -3.
				if (item.Change > 0) {
					amout.setTextColor(getResources().getColor(R.color.bg_blue));
					helper.setText(R.id.amount, String.valueOf("+" + item.Change));
				} else {
					amout.setTextColor(getResources().getColor(R.color.orange_red));
					helper.setText(R.id.amount, String.valueOf(item.Change));
				}
				helper.setText(R.id.time, ParamTool.fromTimeMinute(item.Time));

				Tracer.w("Type_-----", "" + item.Type);
				// Type codes with no case of their own fall to the default unknown title, as do 0,
				// 10001 and 20001.
				switch (item.Type) {
					case 0:// 未知
						title.setText("未知");
						break;
					case 1001:
						title.setText("提现");
						break;
					case 1002:
						title.setText("提现");
						break;
					case 10001://未知
						title.setText("未知");
						break;
					case 10002://支付运费
						title.setText("支付运费");
						break;
					case 10003://接收运费
						title.setText("收到运费");
						break;
					case 20001://未知
						title.setText("未知");
						break;
					case 20002://代收货款支付
						title.setText("代收货款支付");
						break;
					case 20003://代收货款
						title.setText("代收货款收入");
						break;
					case 20101://代收货款补贴支付
						title.setText("代收货款补贴");
						break;
					case 20102://代收货款补贴
						title.setText("代收货款补贴");
						break;
					case 80001:
						title.setText("油卡充值");
						break;
					case 80002://退款
						title.setText("油卡充值退款");
						break;
					case 80003:
						title.setText("油卡充值赎回");
						break;
					case 80004:
						title.setText("油卡充值");
						break;
					case 90001:
						title.setText("红包");
						break;
					case 90002:
						title.setText("刮刮乐");
						break;
					case 90003:
						title.setText("大转盘");
						break;
					default:
						title.setText("未知");
						break;
				}
				Tracer.w("TranDDDD", "" + item.Type);
				// Only types 1002, 10003 and 80001 to 80004 open DetailsOfTransaction; every other
				// type hides the arrow and disables the row.
				switch (item.Type){
					case 80001:
					case 80002:
					case 80003:
					case 80004:
					case 10003:
					case 1002:
						helper.getView(R.id.relat_car_team).setEnabled(true);
						img_arrw.setVisibility(View.VISIBLE);
						helper.getView(R.id.relat_car_team).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Tracer.w("Type",""+item.Type);
								Intent intent = new Intent();
								intent.setClass(TransactionDetailsActivity.this,DetailsOfTransaction.class);
								// The detail screen gets the entry's Id under the key orderID,
								// plus its Type and Addon.
								intent.putExtra("orderID", item.Id);
								intent.putExtra("type", item.Type);
								intent.putExtra("Addon",item.Addon);
								startActivity(intent);
							}
						});
						break;
					default:
						img_arrw.setVisibility(View.INVISIBLE);
						helper.getView(R.id.relat_car_team).setEnabled(false);
						break;
				}

			}
		};
		xListView.setAdapter(mAdapter);
	}

	public String getURL(int page, int pagesize) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("page", page + "");
		map.put("pagesize", pagesize + "");
		return URLUtils.getURL(TransactionDetailsActivity.this, map, "https://api.carowner.example/bearer/account/historylist.ashx?");
	}

	/**
	 * Every page reply is posted with code 100; arg1 carries whether it came from a refresh or a
	 * load-more.
	 */
	private void getURLData(final String url, final int load) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String jsonStr = Tools.GetMethod(url);
				Log.d("TrDetail", url);
				Message message = new Message();
				message.arg1 = load;
				message.what = 100;
				message.obj = jsonStr;
				handler.sendMessage(message);
			}
		}).start();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String json = (String) msg.obj;
			// An empty or missing reply only stops the list's loading indicators.
			if (json == null || Guard.isNullOrEmpty(json)) {
				onLoad();
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(json);
				int result = jsonObject.getInt("Result");

				if (result == 0) {
					TransactionInfoService info = GsonHelper.fromJson(json
							, TransactionInfoService.class);
					switch (msg.arg1) {
						case Refresh:
							// The empty view is chosen by the literal text of AccountLog: an empty
							// array swaps the list out for linNotDetail.
							if (jsonObject.getString("AccountLog").equals("[]")){
								lin_XList.setVisibility(View.GONE);
								linNotDetail.setVisibility(View.VISIBLE);
							}
							// A refresh replaces the whole list with page 1's entries.
							list.clear();
							list.addAll(info.AccountLog);
							break;
						case LoadMore:
							// Example: with page 2 shown, onLoadMore asks for page 3, and page
							// becomes 3 only here, once that page has arrived.
							page++;
							list.addAll(info.AccountLog);
							break;
						default:
							break;
					}
					xListView.setXListViewListener(TransactionDetailsActivity.this);
					mAdapter.notifyDataSetChanged();
					onLoad();

				} else if (result == -1) {
					// Result -1 logs the user out through Tools.ExitLogin.
					Tools.ExitLogin(baseActivity);
				} else {
					String resMesg = jsonObject.getString("Message");
					if (Guard.isNullOrEmpty(resMesg)) {
						resMesg = getString(R.string.tip_unknown_error);
					}
					toastSlow(resMesg);
					onLoad();
				}

			} catch (JSONException e) {
				e.printStackTrace();
				onLoad();
			}
		}
	};

	/**
	 * Stops both the refresh header and the load-more footer, since callers don't say which one is
	 * running, and labels the refresh time.
	 */
	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		// Waits one second before reloading from page 1.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				page = 1;
				getURLData(getURL(page, pagesize), Refresh);
			}
		}, 1000);

	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// page is advanced when the next page arrives, so a failed request is asked again.
				getURLData(getURL(page + 1, pagesize), LoadMore);
			}
		}, 1000);

	}

	private void init() {
		xListView = (XListView)findViewById(android.R.id.list);
		btnBack  = (ImageView)findViewById(R.id.btnBack);
		linNotDetail = (LinearLayout)findViewById(R.id.linNotDetail);
		lin_XList = (LinearLayout)findViewById(R.id.lin_XList);

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Enables the footer so that scrolling to the bottom calls onLoadMore.
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(this);
	}

}
