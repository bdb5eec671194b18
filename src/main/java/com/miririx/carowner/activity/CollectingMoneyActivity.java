/*
 * Shows the payees of one order in two lists: one for unpaid amounts with a QR payment entry, and
 * one for paid amounts. The order's ID arrives as the "ID" intent extra. A background thread
 * fetches the order detail, and the main-thread handler parses its Payees array into a single list
 * that backs both adapters, then refreshes them. Each row decides by payee status which of its
 * panels it shows.
 */
package com.miririx.carowner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.miririx.carowner.R;
import com.miririx.carowner.adapter.CommonAdapter;
import com.miririx.carowner.adapter.ViewHolder;
import com.miririx.carowner.model.ShippingAddressInfo;
import com.miririx.carowner.service.AddressInfoService;
import com.miririx.carowner.utils.ScrollViewForListView;
import com.miririx.carowner.utils.Tools;
import com.miririx.carowner.utils.URLUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.pelvotro.ee.app.ActivityBase;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代收货款  点击二维码扫描
 */
public class CollectingMoneyActivity extends ActivityBase {
	private RelativeLayout btnBack;
	private ScrollViewForListView not_list, yet_list;
	Intent intent;
	String id;
	/**
	 * Shared by both adapters, so one refresh fills both lists with the same payees.
	 */
	private List<ShippingAddressInfo> list =new ArrayList<>();
	private CommonAdapter<ShippingAddressInfo> mAdapterWsk,mAdapterYsk;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_collecting_money);
		findViews();
		// The request starts before the adapters exist; this still works because the handler runs
		// on the main thread, which cannot process the reply until onCreate has returned and both
		// adapters are set.
		url();
		
		// 未收款
		mAdapterWsk=new CommonAdapter<ShippingAddressInfo>(baseActivity, list, R.layout.dshk_ys_item) {
			@Override
			public void convert(ViewHolder helper, final ShippingAddressInfo item, final int postion) {
				RelativeLayout wsk_re=helper.getView(R.id.wsk_re);
				// Status 2 hides the QR panel, so only payees with another status offer a
				// scan-to-pay entry; the row itself stays in the list.
				if (item.getStatus()==2) {
					wsk_re.setVisibility(View.GONE);
				}else{
					wsk_re.setVisibility(View.VISIBLE);
				}
				helper.setText(R.id.name, item.getName());
				helper.setText(R.id.mobile, item.getMobile());
				double price=item.getPrice();
				// Concatenation uses the double's default text, so 12.5 shows as "12.5" and 10 as
				// "10.0".
				helper.setText(R.id.amount_txt, ""+price);
				// 未收款--二维码
				helper.getView(R.id.wsk_re).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(CollectingMoneyActivity.this, QrPaymentActivity.class);// 跳转二维码界面
						intent.putExtra("Price", item.getPrice());
						intent.putExtra("OrderId", item.getId());
						startActivity(intent);
					}
				});
			}
		};
		not_list.setAdapter(mAdapterWsk);		// 未收款
		
		// 已收款
		mAdapterYsk=new CommonAdapter<ShippingAddressInfo>(baseActivity, list, R.layout.dshk_wsk_item) {
			@Override
			public void convert(ViewHolder helper, ShippingAddressInfo item, int postion) {
				RelativeLayout wsk_re=helper.getView(R.id.ys_re);
				// Status 1 hides the paid panel here, the mirror of the unpaid list's status-2
				// check.
				if (item.getStatus()==1) {
					wsk_re.setVisibility(View.GONE);
				}else{
					wsk_re.setVisibility(View.VISIBLE);
				}
				helper.setText(R.id.name, item.getName());
				helper.setText(R.id.mobile, item.getMobile());
				double price=item.getPrice();
				helper.setText(R.id.amount_txt, ""+price);
			}
		};
		yet_list.setAdapter(mAdapterYsk);// 已收款
	}
	private void url() {
		HashMap<String, String> map=new HashMap<>();
		map.put("id", id);
		GetData(URLUtils.getURL(this, map, "http://203.0.113.10/bearer/order/detail.ashx?"), 101);
	}
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String json=(String) msg.obj;
			// Only a reply starting with "{" is parsed; any other text is shown as a server error.
			if(json.startsWith("{") && json.length()>0){//判断是否成功连接服务器
				try {
					JSONObject jsonobj=new JSONObject(json);
					int Result=jsonobj.getInt("Result");
					if(Result==0){
						// The Order value is read as a string and parsed again to reach its Payees
						// array.
						String contents=jsonobj.getString("Order");
						
						JSONObject payeeJson = new JSONObject(contents);
						
						String temp = payeeJson.getString("Payees");
						List<ShippingAddressInfo> payees = AddressInfoService.getAddressInfoService(temp);
						
						list.clear();
						list.addAll(payees);
						mAdapterWsk.notifyDataSetChanged();
						mAdapterYsk.notifyDataSetChanged();
					}else{
						String message=jsonobj.getString("Message");
						Toast.makeText(CollectingMoneyActivity.this, message, Toast.LENGTH_SHORT).show();
					}
					
				} catch (JSONException e) {
					// Malformed JSON is only logged, leaving both lists as they were.
					e.printStackTrace();
				}
			}else{
				Toast.makeText(CollectingMoneyActivity.this, getResources().getString(R.string.tip_server_error), Toast.LENGTH_SHORT).show();
			}
		}
	};
	public void GetData(final String url, final int load) {
		new Thread(new Runnable() {
			public void run() {
				String json = Tools.GetMethod(url);
				Log.e("CollectingMone", json + "\n" + url);
				Message msg = new Message();
				msg.arg1 = load;
				// The handler ignores what and arg1 and reads only the JSON string in obj.
				msg.what = 100;
				msg.obj = json;
				handler.sendMessage(msg);
			}
		}).start();
	}
	// 绑定控件
	private void findViews() {
		// The order ID is read here, so findViews must run before url() builds the request.
		intent=getIntent();
		id=intent.getStringExtra("ID");
		not_list = (ScrollViewForListView) findViewById(R.id.not_list);
		yet_list = (ScrollViewForListView) findViewById(R.id.yet_list);
		btnBack = (RelativeLayout) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CollectingMoneyActivity.this.finish();
			}
		});
	}
}
