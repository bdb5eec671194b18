/*
 * Login screen. It prefills the phone number from the cached Shipper. On tap it checks the
 * password, builds a sign-in URL and fetches it on a worker thread. The reply reaches handler on
 * the main thread: on "Result" 0 the returned key becomes the token, a new Shipper is cached and
 * the main tabs open; otherwise a failure toast is shown. The layout's keyboard-size callback
 * hides the logo while the keyboard is up.
 */
package com.miririx.carowner.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miririx.carowner.CApplication;
import com.miririx.carowner.R;
import com.miririx.carowner.http.HttpParams;
import com.miririx.carowner.utils.Tools;

import net.tsz.afinal.annotation.view.ViewInject;

import org.pelvotro.ee.app.ActivityBase;
import org.pelvotro.ee.app.DbCache;
import org.pelvotro.ee.model.Shipper;
import org.pelvotro.ee.utils.AppStatus;
import org.pelvotro.ee.utils.ClientCheck;
import org.pelvotro.ee.utils.ClientStatus;
import org.pelvotro.ee.utils.Md5Encryption;
import org.pelvotro.ee.widget.InputMethodRelativeLayout;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends ActivityBase implements
		InputMethodRelativeLayout.OnSizeChangedListenner {
	@ViewInject(id = R.id.txtUsername)
	EditText txtUsername;
	@ViewInject(id = R.id.txtPassword)
	EditText txtPassword;
	@ViewInject(id = R.id.btnLogin, click = "clickLogin")
	Button btnLogin;
	@ViewInject(id = R.id.btnReg, click = "clickReg")
	Button btnReg;
	@ViewInject(id = R.id.forgot_password, click = "clickForgot")
	TextView btnForgot;
	@ViewInject(id = R.id.login_layout)
	InputMethodRelativeLayout layout;
	@ViewInject(id=R.id.app_logo_lin)
	LinearLayout imageLogo;

	DbCache cache;
	Shipper shipper;
	/**
	 * Set by clickLogin just before GetUrl, whose worker thread reads it.
	 */
	String url;

	ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.ac_login_new);
		init();
		layout.setOnSizeChangedListenner(this);

	}

	void init() {

		cache = new DbCache(baseActivity);

		// A Shipper is present after an earlier sign-in, so its phone number is shown for reuse.
		shipper = cache.GetObject(Shipper.class);

		if (shipper != null) {
			txtUsername.setText(shipper.getPhoneNum());
		}
	}

	public void clickLogin(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		// Kept in a field because the response handler stores it as the new Shipper's phone
		// number.
		username = txtUsername.getText().toString().trim();
		pwd = txtPassword.getText().toString().trim();
		// Only the password is checked; the phone number is sent as entered.
		boolean isVlaidPwd = ClientCheck.isValidPassword(baseActivity, pwd,
				getResources().getString(R.string.tip_need_pwd));
		if (isVlaidPwd) {
			// Created before the network check; it is dismissed both on the offline path and by
			// the handler.
			dialog = createDialog(R.string.dialog_loading);
			if (ClientStatus.getNetWork(this)) {
				HttpParams pms = new HttpParams();
				pms.addParam("device", AppStatus.getDeviceId());
				pms.addParam("mobile", username);
				// The hash covers the phone number followed by the password. For example,
				// "13800000000" and "abc" are hashed as "13800000000abc".
				pms.addParam("password", Md5Encryption.md5(username + pwd));
				url = pms.getUrl("http://203.0.113.10/bearer/user/signin.ashx?");
				GetUrl();
			} else {
				dialog.dismiss();
				toastSlow(R.string.tip_need_net);
			}
		}
	}

	public void clickReg(View view) {
		Log.d("LoginActivity", "clickReg");
		startActivity(new Intent(baseActivity, Register.class));
	}

	public void clickForgot(View view) {
		Log.d("LoginActivity", "clickForgot");
		Intent intent = new Intent();
		intent.putExtra("username", txtUsername.getText().toString().trim());
		intent.setClass(baseActivity, ForgotActivity.class);
		startActivity(intent);
	}

	private String pwd;
	private String username;

	/**
	 * Created on the main thread, so messages posted from GetUrl's worker are handled there. The
	 * dialog closes first whatever the reply.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String json = (String) msg.obj;

			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			try {
				JSONObject job = new JSONObject(json);

				if (job == null) {

					toastSlow(R.string.tip_server_error);
				} else {
					int result = job.getInt("Result");
					if (result == 0) {
						// "Key" is the new token. It is stored in ClientStatus, CApplication, the
						// "LoginActivity" preferences and the new Shipper, which LoadingActivity's
						// checkKey sends on the next launch. A missing "Key", "UserId" or "Status"
						// throws into the catch, and then no Shipper is saved.
						String key = job.getString("Key");
						ClientStatus.setToken(key);
						CApplication.setToken(key);
						SharedPreferences settings = getSharedPreferences(
								"LoginActivity", MODE_PRIVATE);
						SharedPreferences.Editor editor = settings.edit();
						editor.putString("Token", key);
						editor.commit();

						DbCache cache = new DbCache(baseActivity);
						Shipper shipper = cache.GetObject(Shipper.class);
						Shipper newShipper = new Shipper();

						newShipper.setPhoneNum(username);
						newShipper.setDeviceId(CApplication.getDeviceId_2());
						newShipper.setUserId(job.getInt("UserId"));
						newShipper.setStatus(job.getInt("Status"));
						newShipper.setToken(key);

						// This cached Shipper is what lets LoadingActivity skip this screen on
						// later launches.
						cache.save(newShipper);
						
						InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm2.hideSoftInputFromWindow(LoginActivity.this.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						
						startActivity(new Intent(baseActivity,
								MainTabActivity.class));
						toastSlow("登录成功！");
						SharedPreferences shp = getSharedPreferences(
								"LoginActivity", MODE_PRIVATE);
						SharedPreferences.Editor isfirst = shp.edit();
						// The same flag LoadingActivity sets after a successful key check.
						isfirst.putBoolean("isFrist", true);
						isfirst.commit();
						Log.i("okokokok", "isFirs");
						finish();
					} else {
						// Shows the server's "Message" when present and non-null, else the generic
						// failure tip.
						if (json != null && !job.isNull("Message")) {
							toastSlow(job.getString("Message"));
						} else {
							toastSlow(R.string.tip_login_failed);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Tools.GetMethod runs on a new thread. Its result goes to handler as msg.obj with what 100,
	 * which handler does not read.
	 */
	public void GetUrl() {

		new Thread(new Runnable() {
			@Override
			public void run() {

				String jsonStr = Tools.GetMethod(url);
				Log.d("LoginURL", "response received");
				handler.sendMessage(handler.obtainMessage(100, jsonStr));
			}
		}).start();

	}

	@Override
	public void onSizeChange(boolean flag, int w, int h) {
		if (flag) {
			imageLogo.setVisibility(View.GONE);
		} else {
			imageLogo.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		return imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(),
				0);
	}

}
