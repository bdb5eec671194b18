/*
 * Freight calculator screen: the user picks start and end cities through a picker activity, enters
 * a tonnage, and asks a server for the price. The picked city codes come back through
 * onActivityResult into FromCode and ToCode. The calculate button checks them with isLegal, builds
 * the request URL into the url field, and GetData fetches it on a worker thread. The raw response
 * goes to the handler on the main thread, which dismisses the loading dialog, parses the JSON and
 * reveals the result panel. The static isClick flag keeps a second picker from opening until a
 * pick comes back.
 */
package com.miririx.carowner.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miririx.carowner.R;
import com.miririx.carowner.http.HttpParams;
import com.miririx.carowner.utils.Tools;
import com.miririx.carowner.widget.FreightAddressCity;

import org.pelvotro.ee.Guard;
import org.pelvotro.ee.app.ActivityBase;
import org.pelvotro.ee.app.DbCache;
import org.pelvotro.ee.model.Shipper;
import org.json.JSONException;
import org.json.JSONObject;

public class FreightActivity extends ActivityBase {
	RelativeLayout price_rela,price_re,btnBack;//显示结果的布局,重新计算
	LinearLayout start_lin,end_lin;//计算的起点和终点
	TextView total_price,end_txt,start_txt,distance;//价格，起点和终点地，距离
	EditText edit_weight;//计算吨数	
	String token,deviceId,EndAddress = "",StartAddress = "",FromCode,ToCode,Number,TAG = "FreightActivity";
	/**
	 * Static, so every instance shares it; it is cleared when a picker is launched and set back to
	 * true only when onActivityResult gets data with result code 100.
	 */
	public static boolean isClick = true;
	ProgressDialog dialog;
	/**
	 * Written on the main thread by the calculate click and read by the worker thread in GetData,
	 * so it must be set before GetData is called.
	 */
	String url = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.ac_rate_calculation);
		findview();
	}

	private void findview() {
		// 显示结果
		price_rela = (RelativeLayout) findViewById(R.id.price_rela);
		// 计算重新运费
		price_re = (RelativeLayout) findViewById(R.id.price_re);
		btnBack = (RelativeLayout) findViewById(R.id.btnBack);
		start_lin = (LinearLayout) findViewById(R.id.start_lin);
		end_lin = (LinearLayout) findViewById(R.id.end_lin);
		// 总价钱
		total_price = (TextView) findViewById(R.id.total_price);
		// 起点和终点
		end_txt = (TextView) findViewById(R.id.end_txt);
		start_txt = (TextView) findViewById(R.id.start_txt);
		// 距离
		distance = (TextView) findViewById(R.id.distance);
		// 计算吨数
		edit_weight = (EditText) findViewById(R.id.edit_weight);
		// 跳转监听
		start_lin.setOnClickListener(this);
		end_lin.setOnClickListener(this);
		price_re.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnBack:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			finish();
			break;
		case R.id.start_lin:
			// Request code 100 marks the start city and 101 the destination; onActivityResult uses
			// the code to decide which fields to fill.
			if(isClick){
				isClick = false;
				Intent start = new Intent(FreightActivity.this,
						FreightAddressCity.class);
				startActivityForResult(start, 100);
			}
			break;
		case R.id.end_lin:
			if(isClick){
				isClick = false;
				Intent end = new Intent(FreightActivity.this,
						FreightAddressCity.class);
				startActivityForResult(end, 101);
			}
			break;
		case R.id.price_re:
			Log.e(TAG, FromCode+" to "+ToCode);
            // Trimmed so that a field holding only spaces fails the empty check in isLegal.
            Number = edit_weight.getText().toString().trim();
            if(isLegal(FromCode, ToCode, Number)){
            	dialog = createDialog(R.string.dialog_loading);
            	DbCache dbCache=new DbCache(baseActivity);
            	Shipper shipper=dbCache.GetObject(Shipper.class);
            	 if(shipper != null)
                 {
            		// Prefer the token stored with the cached shipper; otherwise fall back to the
            		// one saved in the login preferences, or an empty string if none was saved.
            		if(!Guard.isNullOrEmpty(shipper.getToken())){
                		token=shipper.getToken();
            		}else{
            			SharedPreferences LoginPerferences = getSharedPreferences("LoginActivity", Context.MODE_PRIVATE);
            			token=LoginPerferences.getString("Token", "");
            		}
            		deviceId=shipper.getDeviceId();
            		HttpParams pms = new HttpParams(token);
            		pms.addParam("device", deviceId);
            		pms.addParam("from", FromCode);
            		pms.addParam("to", ToCode);
            		pms.addParam("amount", Number);
            		// The built URL is kept in the field because GetData takes no argument and
            		// reads it from there.
            		url = pms.getUrl("http://203.0.113.10/bearer/tool/calculateprice.ashx?");
                    Log.e(TAG, url);
            		GetData();
                 }
            }
			break;
		}
	}
	public void GetData() {
		// The network call runs off the main thread; its response string is posted to handler as
		// message 100, and handleMessage does not check that number.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String jsonStr = Tools.GetMethod(url);
				Log.e("Freght", url);
				handler.sendMessage(handler.obtainMessage(100, jsonStr));
			}
		}).start();
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs on that
	 * thread and may touch the views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			String json = (String) msg.obj;
			if (!Guard.isNull(dialog) && dialog.isShowing()) {
				dialog.dismiss();
			}
			// Only a body that starts with a brace is parsed; anything else shows the server error
			// toast.
			if (json.startsWith("{") && json.length() > 0) {
				try {
					JSONObject jsonObject = new JSONObject(json);
					int result = jsonObject.getInt("Result");
					// Result 0 means success; any other value shows the server's Message, or the
					// generic unknown-error text when that message is empty.
					if (result == 0) {
						price_rela.startAnimation(AnimationUtils.loadAnimation(FreightActivity.this, R.anim.popshow_anim));
					
						String Distance = jsonObject.getString("Distance");
						boolean IsWhole = jsonObject.getBoolean("IsWhole");
						String Price = jsonObject.getString("Price");
						Log.e(TAG, Price+" "+Number+" total"+Double.valueOf(Price).doubleValue()*Double.valueOf(Number).doubleValue()+" "+IsWhole);
					
						distance.setText(jsonObject.getString("Distance"));
						//如果是否整车为true，则显示单价，否则显示单价乘以吨数

						if(IsWhole){
							total_price.setText(""+Price);
							price_rela.setVisibility(View.VISIBLE);
						}else{
							double total=Double.valueOf(Price).doubleValue()*Double.valueOf(Number).doubleValue();
							int price=(int)total;
							Log.i("JiaGe",""+price);
							total_price.setText(""+price);
							price_rela.setVisibility(View.VISIBLE);
						}
						
					} else {
						 String strmsg = jsonObject.getString("Message");
				            if (Guard.isNullOrEmpty(strmsg))
				                strmsg = getString(R.string.tip_unknown_error);
				            toastSlow(strmsg);
					}
				} catch (JSONException e) {
					// A missing or mistyped field is only logged, so the price and distance text
					// are not updated.
					e.printStackTrace();
				}
			} else {
				Toast.makeText(FreightActivity.this, getResources().getString(R.string.tip_server_error), Toast.LENGTH_SHORT).show();
			}
		}
	};

	// 判断输入的数据是否符合规定
	private boolean isLegal(String FromCode, String ToCode, String Weight) {

		// Checks run in the order start, destination, weight, and only the first missing value
		// gets a toast.
		boolean b = false;
		if (TextUtils.isEmpty(FromCode)) {
			Toast.makeText(this, "请选择出发地", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(ToCode)) {
			Toast.makeText(this, "请选择目的地", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(Weight)) {
			Toast.makeText(this, "请输入吨位", Toast.LENGTH_SHORT).show();
		} else {
			b = true;
		}
		return b;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)

	{
		// With no returned Intent nothing changes, isClick included.
		if (data != null) {
			switch (requestCode) {
			case 100:
				// Only result code 100 from the picker is accepted; the address fills the label,
				// and the code is what the price request sends.
				if (100 == resultCode) {
					isClick = true;
					StartAddress = data.getExtras().getString("Address");
					FromCode = data.getExtras().getString("Code");
					Log.e(TAG, "req:"+requestCode+"result:"+resultCode+" "+StartAddress+" "+FromCode);
					start_txt.setText(StartAddress);
				}
				break;
			case 101:
				if (100 == resultCode) {
					isClick = true;
					EndAddress = data.getExtras().getString("Address");
					ToCode = data.getExtras().getString("Code");
					Log.e(TAG, "req:"+requestCode+"result:"+resultCode+" "+EndAddress+" "+ToCode);
					end_txt.setText(EndAddress);
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
