package com.miririx.carowner.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.widget.ListView;

import com.miririx.carowner.CApplication;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.pelvotro.ee.app.DbCache;
import org.pelvotro.ee.model.Shipper;
import org.pelvotro.ee.utils.ClientStatus;
import org.pelvotro.ee.utils.LayoutHelper;

/**
 * Requests, JSON, dialogs and checks the screens share. The request methods block: call them off
 * the main thread (the screens start a Thread and post the reply to a Handler).
 */
public class Tools {

	/** What the request methods answer when there is no reply: the screens test for this text. */
	public static final String NETWORK_ERROR = "网络异常";
	static final String WECHAT_PACKAGE = "com.tencent.mm";
	static final int[] ID_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	static final String ID_CHECK_CODES = "10X98765432";

	/**
	 * HTTP GET; the body of a 200 reply (UTF-8), else NETWORK_ERROR.
	 */
	public static String GetMethod(String url) {
		HttpURLConnection conn = null;
		try {
			conn = NetUtil.open(url);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return NetUtil.read(conn.getInputStream(), "UTF-8");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return NETWORK_ERROR;
	}

	public static String getURLData(String url) {
		return GetMethod(url);
	}

	public static String readParse(String url) {
		return GetMethod(url);
	}

	/**
	 * Posts an empty form to url; the reply is not kept.
	 */
	public static void reqByPost(String url) {
		NetUtil.submitPostData(new HashMap<String, String>(), "UTF-8", url);
	}

	/**
	 * An empty array when json is not a JSON array (e.g. "" or "null").
	 */
	public static JSONArray getJsonArray(String json) {
		try {
			return new JSONArray(json);
		} catch (JSONException e) {
			return new JSONArray();
		}
	}

	/**
	 * text URL-encoded (UTF-8).
	 */
	public static String getEncoderString(String text) {
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Ends the session: forgets the signed-in Shipper and the token, then starts the app again at
	 * its launcher screen, which leads to sign-in.
	 */
	public static void ExitLogin(Activity activity) {
		new DbCache(activity).remove(Shipper.class);
		ClientStatus.setToken(null);
		CApplication.setToken(null);
		activity.getSharedPreferences("LoginActivity", Context.MODE_PRIVATE).edit().remove("Token").commit();
		activity.getSharedPreferences("LoadingActivity", Context.MODE_PRIVATE).edit().remove("Token").commit();
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			activity.startActivity(intent);
		}
		activity.finish();
	}

	/**
	 * A shown "loading" dialog.
	 */
	public static ProgressDialog getDialog(Activity activity) {
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage("加载中...");
		dialog.show();
		return dialog;
	}

	public static boolean getNetWork(Context context) {
		return ClientStatus.getNetWork(context);
	}

	public static int getScreenWidth(Activity activity) {
		return metrics(activity).widthPixels;
	}

	public static int getScreenHeight(Activity activity) {
		return metrics(activity).heightPixels;
	}

	private static DisplayMetrics metrics(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

	public static void setListViewHeightBasedOnChildren(ListView listView) {
		LayoutHelper.setListViewHeight(listView);
	}

	/**
	 * A mainland ID card number: 18 characters whose last is the ISO 7064 check of the first 17
	 * digits (X for 10), or the older 15 digits.
	 */
	public static boolean isValiIDCard(Context context, String id) {
		if (id == null) {
			return false;
		}
		if (id.matches("[0-9]{15}")) {
			return true;
		}
		if (!id.matches("[0-9]{17}[0-9Xx]")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		return Character.toUpperCase(id.charAt(17)) == ID_CHECK_CODES.charAt(sum % 11);
	}

	/**
	 * Whether the WeChat app is on the device.
	 */
	public static boolean isWXAppInstalledAndSupported(Context context) {
		try {
			context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
