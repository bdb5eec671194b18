/*
 * Lets the user pick an origin and a destination with CommonAddressCity, then sends an "add"
 * request carrying their codes to a remote line-edit endpoint. Tapping either text field opens the
 * picker with its own request code: 100 for the origin and 101 for the destination.
 * onActivityResult shows the returned address in that field and stores the returned code in
 * FromCode or ToCode. Confirm checks that both fields are filled and reads the cached Shipper.
 * GetData then fetches the URL on a worker thread and posts the reply to handler, which dismisses
 * the progress dialog and shows either success or the server's message.
 */
package com.miririx.carowner.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miririx.carowner.R;
import com.miririx.carowner.utils.Tools;
import com.miririx.carowner.utils.URLUtils;
import com.miririx.carowner.widget.CommonAddressCity;

import java.util.HashMap;

import org.pelvotro.ee.app.ActivityBase;
import org.pelvotro.ee.app.DbCache;
import org.pelvotro.ee.model.Shipper;
import org.json.JSONException;
import org.json.JSONObject;

public class AddRouteActivity extends ActivityBase implements View.OnClickListener{
	private ImageView add_back_img;
	private TextView origin_txt,destination_txt;
	private RelativeLayout confirm_route;
	/**
	 * Display text returned by the picker; it stays empty until the picker returns a result for
	 * that side.
	 */
	private String  StartAddress = "", EndAddress = "";
	/**
	 * FromCode and ToCode are the values actually sent as "from" and "to". Each is null until the
	 * picker returns with resultCode 100.
	 */
	private String FromCode,ToCode,token,deviceId;
	private String url="";
	
	private String TAG = "AddRouteActivity";
	ProgressDialog dialog;
	/**
	 * Static, so it is shared by every instance of this screen. It is set to false while a picker
	 * is open, so a second tap cannot launch another picker. It turns true again only when a
	 * picker result with resultCode 100 arrives.
	 */
	public static boolean isClicks = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_often_route);
		
		findViews();
	}
	
	private void findViews(){
		add_back_img=(ImageView)findViewById(R.id.add_back_img);
		origin_txt=(TextView)findViewById(R.id.origin_txt);
		destination_txt=(TextView)findViewById(R.id.destination_txt);
		
		confirm_route=(RelativeLayout)findViewById(R.id.confirm_route);
		add_back_img.setOnClickListener(this);
		origin_txt.setOnClickListener(this);
		destination_txt.setOnClickListener(this);
		
		confirm_route.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.add_back_img:
			finish();
			break;
		case R.id.origin_txt:
			if(isClicks){
				isClicks = false;
				Intent mIntent = new Intent(this, CommonAddressCity.class);				
				startActivityForResult(mIntent, 100);
			}
			break;
		case R.id.destination_txt:
			if(isClicks){
				isClicks = false;
				Intent mIntent = new Intent(this, CommonAddressCity.class);				
				startActivityForResult(mIntent, 101);
			}
			break;
		case R.id.confirm_route:
			// Validation looks at the displayed text, not the codes. This works because
			// onActivityResult sets each code together with its text.
			String from_code = origin_txt.getText().toString();
			String to_code = destination_txt.getText().toString();
			url = "http://203.0.113.10/bearer/line/edit.ashx?";//from={起点编号}&to={目的地编号}&action={add}
			if(isLegal(from_code, to_code)){
				dialog = createDialog(R.string.dialog_loading);
				DbCache dbCache = new DbCache(baseActivity);
				Shipper shipper = dbCache.GetObject(Shipper.class);
				// When no Shipper is cached, the branch is skipped and no request is sent.
				if (shipper != null) {
					token = shipper.getToken();
					deviceId = shipper.getDeviceId();
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("action", "add");
					params.put("from", FromCode);
					params.put("to", ToCode);
					// 101 travels as msg.arg1 to handleMessage, which branches only on the
					// response body.
					GetData(URLUtils.getURL(this, params, url), 101);
				}
			}
			break;
		}
	}

	/**
	 * The blocking Tools.GetMethod call runs on a new thread. The result is handed to handler, so
	 * the Toast and finish run on the thread that created handler, which is the UI thread here.
	 */
	public void GetData(final String url,final int load) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String str = "";
				str = Tools.GetMethod(url);
				Log.e("addRoute", str+"\n"+url);
				Message msg = new Message();
				msg.arg1 = load;
				msg.what = 100;
				msg.obj = str;
				handler.sendMessage(msg);
			}
		}).start();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String str = (String) msg.obj;
			// The dialog is dismissed before parsing, so it closes on every reply. A JSON body
			// with Result 0 means success and closes the screen. Any other Result shows the body's
			// "Message". Malformed JSON is only printed, and a null body shows the generic
			// server-error toast.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			if (str != null) {
				try {
					JSONObject obj = new JSONObject(str);
					int Resultstr = obj.getInt("Result");
					if (Resultstr == 0) {
						Toast.makeText(AddRouteActivity.this,getString(R.string.grab_sucess), Toast.LENGTH_SHORT).show();
						finish();
					}else{
						String errorstr = obj.getString("Message");
						Toast.makeText(AddRouteActivity.this, errorstr, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				Toast.makeText(AddRouteActivity.this,getResources().getString(R.string.tip_server_error), Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * The origin is checked first, so when both fields are empty only the "select origin" toast
	 * appears.
	 */
	private boolean isLegal(String from_code,String name){
		boolean isLegal = false;
		if (TextUtils.isEmpty(from_code)) {
			Toast.makeText(this, "请选择出发地", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(name)) {
			Toast.makeText(this, "请选择目的地", Toast.LENGTH_SHORT).show();
		} else {
			isLegal = true;
		}
		return isLegal;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null Intent, such as a picker closed without a result, skips everything, including the
		// isClicks reset.
		if(data!=null){
			switch (requestCode) {
			case 100:
				// Both request codes expect resultCode 100 from the picker; any other code is
				// ignored.
				if (100 == resultCode) {
					isClicks = true;
					StartAddress = data.getExtras().getString("Address");
					FromCode = data.getExtras().getString("Code");									
					Log.e(TAG, "req:" + requestCode + "result:" + resultCode+ " " + StartAddress+"        FromCode "+FromCode);
					origin_txt.setText(StartAddress);
				}
				break;
			case 101:
				if (100 == resultCode) {
					isClicks = true;
					EndAddress = data.getExtras().getString("Address");
					ToCode = data.getExtras().getString("Code");
					Log.e(TAG, "req:" + requestCode + "result:" + resultCode+ " " + EndAddress+"      ToCode "+ToCode);
					destination_txt.setText(EndAddress);
				}
				break;
			default:
				break;
			}	
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
