package org.pelvotro.ee.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The device's network and SIM, and the session token of the signed-in user.
 */
public class ClientStatus {

	private static String token;

	/**
	 * Whether a network connection is up.
	 */
	public static boolean getNetWork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * The IMSI needs READ_PHONE_STATE; without it (or on a system that keeps it from apps) the
	 * PhoneInfo holds none.
	 */
	public static PhoneInfo getPhone(Activity activity) {
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi;
		try {
			imsi = tm.getSubscriberId();
		} catch (SecurityException e) {
			imsi = null;
		}
		return new PhoneInfo(imsi);
	}

	public static void setToken(String value) {
		token = value;
	}
}
