/*
 * Splash screen that settles a device id, then opens either the main tabs or the login screen.
 * onCreate takes the id from DbCache, or else from the phone's IMSI or a fixed literal, and
 * publishes it to AppStatus and CApplication. Online, checkKey sends the cached Shipper's token
 * for checking and routes on the JSON "Result" field. Offline, it shows a toast and opens the main
 * tabs. Each route starts the next screen and finishes this one after a short delay.
 */
package com.miririx.carowner.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.miririx.carowner.CApplication;
import com.miririx.carowner.R;
import com.miririx.carowner.http.HttpParams;
import com.miririx.carowner.utils.URLUtils;
import com.miririx.carowner.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

import org.pelvotro.ee.Guard;
import org.pelvotro.ee.app.ActivityBase;
import org.pelvotro.ee.app.DbCache;
import org.pelvotro.ee.model.Shipper;
import org.pelvotro.ee.utils.AppStatus;
import org.pelvotro.ee.utils.ClientStatus;
import org.pelvotro.ee.utils.PhoneInfo;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadingActivity extends ActivityBase {
	
	/**
	 * DbCache key for the device id, so an id is derived once and reused on later launches.
	 */
	public static final String DEVICE_ID_KEY = "android_deviceId";
	@ViewInject(id = R.id.loadingBar)
	ProgressBar progressBar;
	@ViewInject(id = R.id.txtLoading)
	TextView txtLoading;
	/**
	 * Receives the CheckStatus reply; MyHandler holds the activity weakly.
	 */
	Handler handler = new MyHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ac_loading);

		// 生成设备识别码
		DbCache cache = new DbCache(baseActivity);
		// A new id is derived and saved only when Guard.isNull reports no stored value.
		String deviceId = cache.GetValue(DEVICE_ID_KEY);

		if (Guard.isNull(deviceId)) {
			PhoneInfo phoneInfo = ClientStatus.getPhone(baseActivity);
			if (phoneInfo != null) {
				deviceId = phoneInfo.getImsi();
			}
			// Without phone info or an IMSI, the fixed literal is used so that a non-null id is
			// always saved.
			if (deviceId == null) {
				deviceId = "11926954";
				Log.d("DEVICEID", "生成后的DEVICEID=" + deviceId);
			}
			Log.e("Loading", deviceId + " ");
			cache.save(DEVICE_ID_KEY, deviceId);
		}
		// Both stores get the id even when it came from the cache; LoginActivity later reads it
		// back from AppStatus.
		AppStatus.setDeviceId(deviceId);
		CApplication.setDeviceId(deviceId);
		if (ClientStatus.getNetWork(baseActivity)) {
			checkKey();
		} else {
			Log.d("LoadingActivity", "无网络可用");
			toastSlow(R.string.tip_need_net);
			// Offline, the app still goes to the main tabs, not to login. The redirect runnable is
			// posted at 1000 ms and adds its own 200 ms, so the new screen starts about 1.2 s
			// after onCreate.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					redirectMainTabUI();
					baseActivity.finish();
				}
			}, 1000);
		}
	}

	/**
	 * Passes handler and the code 100 to Utils.getResponse; MyHandler then parses msg.obj as the
	 * JSON reply.
	 */
	void CheckStatus() {
		String url = URLUtils.getURL(LoadingActivity.this,
				new HashMap<String, String>(), "http://203.0.113.10/bearer/info.ashx?");
		Log.i("Json", url + "wuwuwuwu");
		Utils.getResponse(this, url, handler, 100);
	}

	/**
	 * Without a cached Shipper no login has been stored, so the user goes straight to login;
	 * otherwise the stored token is sent for a key check.
	 */
	void checkKey() {
		DbCache dbCache = new DbCache(baseActivity);
		final Shipper shipper = dbCache.GetObject(Shipper.class);
		if (shipper != null) {
			final String token = shipper.getToken();
			String deviceId = shipper.getDeviceId();
			String query = HttpParams.getQueryString(token,
					"http://203.0.113.10/bearer/user/keycheck.ashx?");
			FinalHttp finalHttp = new FinalHttp();
			Log.e("Loading", "query sent");
			finalHttp.get(query, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String res) {
					Log.d("Loading.CheckKey", "RESPONSE=" + res);
					try {
						JSONObject jobj = new JSONObject(res);
						// A missing or non-numeric "Result" throws into the catch, which shows the
						// inner-error toast and finishes after 3.5 s.
						int result = jobj.getInt("Result");
						// 0 means the token is still accepted. It becomes the current token, is
						// saved under "Token" in the "LoadingActivity" preferences, and "isFrist"
						// is set in the "LoginActivity" preferences. Any other value leads to
						// login.
						if (result == 0) {
							ClientStatus.setToken(token);
							CApplication.setToken(token);
							redirectMainTabUI();
							SharedPreferences settings = getSharedPreferences(
									"LoadingActivity", MODE_PRIVATE);
							SharedPreferences.Editor editor = settings.edit();
							editor.putString("Token", token);
							editor.commit();
							SharedPreferences shp = getSharedPreferences(
									"LoginActivity", MODE_PRIVATE);
							SharedPreferences.Editor isfirst = shp.edit();
							isfirst.putBoolean("isFrist", true);
							isfirst.commit();

						} else {
							redirectLoginUI();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						getError(R.string.tip_inner_error);
					} finally {
						// Runs on acceptance, rejection and parse failure alike.
						progressBar.setVisibility(View.GONE);
					}
				}

				@Override
				public void onFailure(Throwable t, int errCode, String strMsg) {
					Log.d("Login.onFailure", "[errCode=" + errCode
							+ "][strMsg=" + strMsg + "]");

					progressBar.setVisibility(View.GONE);
					getError(R.string.tip_server_error);
					redirectMainTabUI();
				}
			});
		} else {
			Log.d("Loading", "shipper == null");
			redirectLoginUI();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	/**
	 * Hides the status text, then waits 3.5 s before closing so the toast can be read.
	 */
	void getError(int stringId) {
		txtLoading.setVisibility(View.GONE);
		toastSlow(stringId);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, 3500);
	}

	/**
	 * Both redirect helpers wait 200 ms, start the target screen and finish this one, so the
	 * splash screen is left off the back stack.
	 */
	void redirectLoginUI() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(baseActivity, LoginActivity.class));
				baseActivity.finish();
			}
		}, 200);
	}

	void redirectMainTabUI() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(baseActivity, MainTabActivity.class));
				baseActivity.finish();
			}
		}, 200);
	}

	/**
	 * The weak reference keeps a pending message from holding a finished activity in memory.
	 */
	private class MyHandler extends Handler {
		private final WeakReference<LoadingActivity> mActivity;

		public MyHandler(LoadingActivity mActivity) {
			this.mActivity = new WeakReference<LoadingActivity>(mActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			LoadingActivity activity = mActivity.get();
			String res = (String) msg.obj;
			Log.i("Json", res + "wuwuwuwu");
			try {
				JSONObject jobj = new JSONObject(res);
				int result = jobj.getInt("Result");
				// Unlike checkKey, this path reads the token from the cached Shipper and keeps ""
				// when none is cached. It does not touch "isFrist".
				if (result == 0) {
					String token = "";
					DbCache dbCache = new DbCache(activity.baseActivity);
					Shipper shipper = dbCache.GetObject(Shipper.class);
					if (shipper != null)
						token = shipper.getToken();
					ClientStatus.setToken(token);
					CApplication.setToken(token);
					activity.redirectMainTabUI();
					// This resolves to the enclosing LoadingActivity because MyHandler is an inner
					// class.
					SharedPreferences settings = getSharedPreferences(
							"LoadingActivity", MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putString("Token", token);
					editor.commit();

				} else {
					activity.redirectLoginUI();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				activity.getError(R.string.tip_inner_error);
			} finally {

				activity.progressBar.setVisibility(View.GONE);
			}

		}

	}

}
