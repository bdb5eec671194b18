/*
 * Singleton that prepares the upload SDK. init reads the cached Shipper's user id, requests an
 * upload signature from the server on a worker thread and creates the UploadManager. The reply
 * reaches the handler on the thread that built the instance, and a Result of 0 stores the
 * signature and authorizes the SDK with APPID, USERID and SIGN. Authorization therefore completes
 * some time after init returns.
 */
package com.miririx.carowner.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.miririx.carowner.utils.Tools;
import com.miririx.carowner.utils.URLUtils;
import com.tencent.upload.Const;
import com.tencent.upload.UploadManager;

import java.util.HashMap;

import org.pelvotro.ee.app.DbCache;
import org.pelvotro.ee.model.Shipper;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadService {

	public static String APPID = "YOUR_APP_ID";
	/**
	 * Stays empty when no Shipper is cached, and is then passed unchanged to authorize.
	 */
	public static String USERID = "";
	public static String SIGN;
	public static String BUCKET = "elephant";
	public static String APP_VERSION = "1.1.1";
	public static Const.ServerEnv ENVIRONMENT;
	private static UploadService sIntance = null;
	/**
	 * Zero-length array used only as a lock object.
	 */
	private static final byte[] INSTANCE_LOCK = new byte[0];
	private UploadManager mUploadManager;

	/**
	 * Creates the instance on the first call; the Handler field is built at that point, so the
	 * first caller's thread needs a Looper.
	 */
	public static synchronized UploadService getInstance() {
		if (sIntance == null) {
			synchronized (INSTANCE_LOCK) {
				if (sIntance == null) {
					sIntance = new UploadService();
				}
			}
		}
		return sIntance;
	}

	private UploadService() {
	}

	public void init(Context context) {
		// The sign request starts before the manager exists, but authorize is a static call, so it
		// does not depend on mUploadManager.
		loadSign(context);
		mUploadManager = new UploadManager(context, null);
		mUploadManager.setServerEnv(Const.ServerEnv.NORMAL);
	}

	public UploadManager getUploadManager() {
		return mUploadManager;
	}

	private void loadSign(Context context) {
		DbCache cache = new DbCache(context);
		Shipper carInfo = cache.GetObject(Shipper.class);
		if (carInfo != null) {
			USERID = carInfo.getUserId() + "";
		}
		String url = URLUtils.getURL(context, new HashMap<String, String>(),
				"http://203.0.113.10/bearer/utility/qq/image/sign.ashx?");
		getNETData(100, url);
	}

	private void getNETData(final int what, final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = Tools.GetMethod(url);
				Log.e("BizService", url);
				handler.sendMessage(handler.obtainMessage(what, result));

			}
		}).start();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = (String) msg.obj;
			if (!TextUtils.isEmpty(result)) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					int sign = jsonObject.getInt("Result");
					if (sign == 0) {
						SIGN = jsonObject.getString("Sign");
						UploadManager.authorize(APPID, USERID, SIGN);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}

	};
}
