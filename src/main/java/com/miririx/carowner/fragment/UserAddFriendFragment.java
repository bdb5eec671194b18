/*
 * Adds a contact by phone number. Confirm reads the trimmed number and builds a request with
 * action "add", the mobile and an empty id, which FinalHttp sends as an asynchronous GET. A Result
 * of 0 hides the keyboard and closes the screen; any other result shows the server's message or a
 * generic error. The back button closes the screen and hides the keyboard.
 */
package com.miririx.carowner.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.miririx.carowner.activity.R;
import com.miririx.carowner.utils.URLUtils;

import java.util.HashMap;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.pelvotro.ee.Guard;
import org.pelvotro.ee.app.ActivityBase;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加好友
 */
public class UserAddFriendFragment extends ActivityBase {
	private Button btnConfirm;
	private RelativeLayout btn_back;
	private LinearLayout optAmount;
	private EditText txtPhone;
	private String phoneNumber;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.user_friend_add_fragment);
		findViews();
	}
	
	private void findViews() {
		btn_back = (RelativeLayout) findViewById(R.id.btn_back);
		btnConfirm = (Button) findViewById(R.id.btnConfirm);
		txtPhone = (EditText) findViewById(R.id.txtPhone);
		// Both buttons route to this activity's onClick, which overrides a handler declared by
		// ActivityBase.
		btn_back.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		
		
	}
	
	@Override
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case R.id.btnConfirm:
			// The number is trimmed and stored in a field that URL() reads when it builds the
			// request.
			phoneNumber = txtPhone.getText().toString().trim();
			URL();
			break;
		}
	}
	
	/**
	 * Builds the request parameters, with "id" left empty, and hands them to URLUtils together
	 * with the endpoint.
	 */
	private void URL() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action","add");
		map.put("mobile",phoneNumber);
		map.put("id","");
		getDataURL(URLUtils.getURL(this,map,"http://203.0.113.10/bearer/contact/edit.ashx?"), 101);
	}
	
	/** 网络请求结果 */
	private void getDataURL(final String url, final int load) {
			FinalHttp fh = new FinalHttp();
			Log.d("Add_C", "Url=" + url);
			fh.get(url, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String res) {
					try {
						JSONObject json = new JSONObject(res);
						Log.i("JSON", ""+json);
						int result = json.getInt("Result");
						// The screen closes only on success, and the keyboard is hidden first.
						if(result == 0) {
							((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
							finish();
						} else {
							String message = json.getString("Message");
							String s = Guard.isNullOrEmpty(message) ? getString(R.string.tip_unknown_error) : message;
							toastSlow(s);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(Throwable t, int errCode, String strMsg) {
					Log.d("Login.onFailure","[errCode=" + errCode + "][strMsg=" + strMsg + "]");
					Toast.makeText(UserAddFriendFragment.this,R.string.tip_server_error,Toast.LENGTH_SHORT).show();
				}
			});
	}
	
	
}
