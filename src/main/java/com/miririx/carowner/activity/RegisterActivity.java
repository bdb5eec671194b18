/*
 * Registers a new account by phone number: the user asks for an SMS code, types the password twice
 * and the code, then submits. Both requests go through GetUrl. GetUrl fetches the URL on a worker
 * thread and posts the response text to handler on the main thread, tagged 101 for the code
 * request and 100 for the sign-up. When the sign-up reply has a zero Result, the returned key is
 * stored as the token in several places, a Shipper row is saved and the screen closes two seconds
 * later. A non-zero Result is shown as the server message, passed through msgDic.
 */
package com.miririx.carowner.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.miririx.carowner.CApplication;
import com.miririx.carowner.http.HttpParams;
import com.miririx.carowner.utils.Tools;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.tsz.afinal.annotation.view.ViewInject;

import org.pelvotro.ee.app.ActivityBase;
import org.pelvotro.ee.app.DbCache;
import org.pelvotro.ee.app.TimeCountButton;
import org.pelvotro.ee.model.Shipper;
import org.pelvotro.ee.utils.AppStatus;
import org.pelvotro.ee.utils.ClientCheck;
import org.pelvotro.ee.utils.ClientStatus;
import org.pelvotro.ee.utils.DicTrans;
import org.pelvotro.ee.utils.Md5Encryption;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends ActivityBase {
	@ViewInject(id = R.id.txtUsername)
	EditText txtUsername;
	@ViewInject(id = R.id.txtPassword)
	EditText txtPassword;
	@ViewInject(id = R.id.txtPasswordConfirm)
	EditText txtPasswordConfirm;
	@ViewInject(id = R.id.txtValidCode)
	EditText txtValidCode;
	@ViewInject(click = "clickGetValidCode", id = R.id.btnGetValidCode)
	Button btnGetValidCode;
	@ViewInject(click = "clickBack", id = R.id.btnBack)
	ImageButton btnBack;
	@ViewInject(click = "clickSubmit", id = R.id.submit)
	Button btnRetrievalPassword;
	TimeCountButton timerButton;
	ProgressDialog dialog;
	private String url;

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ac_register);
		initDic();
		// The code button becomes a 60000 ms countdown that ticks every 1000 ms, so the user waits
		// 60 seconds before asking for another code. The next two calls give it the texts and
		// drawables it switches between.
		timerButton = new TimeCountButton(btnGetValidCode, 60000, 1000);
		timerButton.setText(getResources().getString(R.string.lab_repeat_send_code), getResources().getString(R.string.lab_repeat_send));
		timerButton.setDrawable(getResources().getDrawable(R.drawable.btn_blue_dis), getResources().getDrawable(R.drawable.btn_blue));
	}

	void initDic() {
		// Keys are server Message texts, looked up through DicTrans in handleMessage. This key has
		// two spaces between its words.
		msgDic.put("User  Exist", getResources().getString(R.string.tip_user_exist));
	}

	Map<String, String> msgDic = new HashMap<String, String>();

	/**
	 * 发送手机验证码
	 * 
	 * @param v
	 */
	public void clickGetValidCode(View v) {
		Log.d("RegisterActivity", "clickGetValidCode:");
		String username = txtUsername.getText().toString().trim();
		if (!ClientCheck.isValidPhone(baseActivity, username, getResources().getString(R.string.tip_need_phone))) {
			return;
		}

		// The trimmed phone number goes straight into the query. The countdown starts as soon as
		// the request thread is launched, before any reply arrives.
		String url = "http://203.0.113.10/bearer/user/signupsms.ashx?mobile=" + username;
		GetUrl(101, url);
		timerButton.start();
	}

	public void clickBack(View v) {
		Log.d("RegisterActivity", "clickBack:");

		// 隐藏
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// getCurrentFocus returns null when no view has focus, so the keyboard is hidden only when
		// there is a focused view to take a window token from.
		View focus = this.getCurrentFocus();
		if (focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		finish();
	}

	/**
	 * This is a field so that handleMessage, which runs after the reply arrives, can save the
	 * number that was submitted.
	 */
	private String username;

	/**
	 * 提交
	 * 
	 * @param v
	 */
	public void clickSubmit(View v) {
		Log.d("RegisterActivity", "clickSubmit:");
		username = txtUsername.getText().toString().trim();
		String code = txtValidCode.getText().toString().trim();
		String pwd = txtPassword.getText().toString().trim();
		String pwd2 = txtPasswordConfirm.getText().toString().trim();

		// The checks run in order (phone, password, confirmation, then code) and stop at the first
		// failure, so the user gets one tip at a time. The code check is given the bounds 4 and 8.
		if (!ClientCheck.isValidPhone(baseActivity, username, getResources().getString(R.string.tip_need_phone))) {
			return;
		}
		if (!ClientCheck.isValidPassword(baseActivity, pwd, getResources().getString(R.string.tip_need_pwd))) {
			return;
		}
		if (!pwd2.equals(pwd)) {
			AppStatus.ToastShowS(baseActivity, getResources().getString(R.string.tip_need_pwd_confirm));
			return;
		}
		if (!ClientCheck.isValidStrnig(baseActivity, code, 4, 8, getResources().getString(R.string.tip_invalid_code))) {
			return;
		}
		// The loading dialog is created before the network check. The offline branch therefore
		// dismisses it itself, while on the online branch handleMessage dismisses it.
		dialog = createDialog(R.string.dialog_loading);	
		if (ClientStatus.getNetWork(this)) {
			HttpParams pms = new HttpParams();
			pms.addParam("device", AppStatus.getDeviceId());
			pms.addParam("mobile", username);			
			pms.addParam("verifycode", code);
			// The password is never sent as typed; it is the MD5 of the phone number followed by
			// the password. For example, number 12345678901 with password abc123 sends
			// md5("12345678901abc123").
			pms.addParam("password", Md5Encryption.md5(username + pwd));

			// HttpParams builds the query from the four parameters added above. The result is kept
			// in the url field and fetched as request 100.
			url = pms.getUrl("http://203.0.113.10/bearer/user/signup.ashx?");
			Log.d("UUID", "" + UUID.randomUUID().toString());

			GetUrl(100, url);

		} else {
			dialog.dismiss();
			toastSlow(R.string.tip_need_net);
		}
	}

	/**
	 * The handler is created on the main thread, so messages posted from GetUrl's worker thread
	 * run here on the UI thread. msg.what tells which request answered, and msg.obj holds the raw
	 * response text.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String json = (String) msg.obj;
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			try {
				JSONObject job = new JSONObject(json);
				// A reply without an integer Result throws JSONException. The catch below only
				// prints it, so no toast appears in that case.
				int result = job.getInt("Result");
				if (job != null) {
					if (result == 0) {
						if (msg.what == 100) {
							String key
							= job.getString("Key");	
							// The same key is written to ClientStatus, to CApplication, to the
							// Shipper row saved in DbCache, and to the RegisterActivity
							// preferences under Token.
							ClientStatus.setToken(key);
							CApplication.setToken(key);
							Shipper u = new Shipper();
							u.setPhoneNum(username);
							u.setToken(key);
							u.setDeviceId(CApplication.getDeviceId_2());
							DbCache db = new DbCache(baseActivity);
							db.save(u);							
							//把登录者信息存起来
							SharedPreferences settings = getSharedPreferences("RegisterActivity", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = settings.edit();
							editor.putString("Token", key);
							 //提交
							editor.commit();
							// Finishing is delayed by 2000 ms so the success toast shown next
							// stays visible before the screen closes.
							new Handler().postDelayed(new Runnable() {
								public void run() {
							
									baseActivity.finish();
								}
							}, 2000);
							toastFast(R.string.tip_reg_succeed);
						} else if (msg.what == 101) {
						}
					} else {
						// Messages found in msgDic are shown in their localized form.
						String mgs = DicTrans.getString(msgDic, job.getString("Message"));
						toastSlow(mgs);
					}
				} else {
					toastFast(R.string.tip_server_error);

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	};

	public void GetUrl(final int what, final String url) {

		new Thread(new Runnable() {
			public void run() {
				String result = Tools.GetMethod(url);
				handler.sendMessage(handler.obtainMessage(what, result));
			}
		}).start();

	}
}
