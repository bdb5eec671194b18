package org.pelvotro.ee.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import org.pelvotro.ee.app.DbCache;

/**
 * The device id the app sends with its requests, set at start (LoadingActivity) and kept in
 * DbCache under "android_deviceId".
 */
public class AppStatus {

	static final String DEVICE_ID_KEY = "android_deviceId";
	private static String deviceId;

	public static void setDeviceId(String id) {
		deviceId = id;
	}

	/**
	 * "" before the id is set.
	 */
	public static String getDeviceId() {
		return deviceId == null ? "" : deviceId;
	}

	/**
	 * Falls back to the id kept in DbCache; "" when there is none.
	 */
	public static String getDeviceId(Context context) {
		if (deviceId == null) {
			deviceId = new DbCache(context).GetValue(DEVICE_ID_KEY);
		}
		return getDeviceId();
	}

	public static void ToastShowS(Activity activity, String text) {
		Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
	}
}
