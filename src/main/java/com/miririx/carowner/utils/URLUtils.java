/*
 * Builds request URLs from the logged-in Shipper cached in DbCache. Each overload takes the
 * Shipper's token and device id, adds a "device" parameter and then the caller's parameters, and
 * returns the URL the params object builds for urlstr. When no Shipper is cached, every overload
 * returns an empty string. The id and list overloads fall back to the "Token" stored in the
 * "LoginActivity" preferences when the cached token is null or empty. The map overload has no
 * fallback and uses HttpParamsLoad instead of HttpParams.
 */
package com.miririx.carowner.utils;

import android.content.Context;

import com.miririx.carowner.CApplication;
import com.miririx.carowner.http.HttpParams;
import com.miririx.carowner.http.HttpParamsLoad;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.pelvotro.ee.Guard;
import org.pelvotro.ee.app.DbCache;
import org.pelvotro.ee.model.Shipper;

public class URLUtils {

	public static String getURL(Context context, String id, String urlstr) {
		String url = "";
		// 获取登录成功的信息缓存
		DbCache dbCache = new DbCache(context);
		Shipper shipper = dbCache.GetObject(Shipper.class);
		if (shipper != null) {
			// 获取存储的Token，可能出现Token已经过期的情况
			String token = "";
			if (!Guard.isNullOrEmpty(shipper.getToken())) {
				token = shipper.getToken();
			} else {
				token = CApplication.instance.getSharedPreferences("LoginActivity", Context.MODE_PRIVATE).getString("Token", "");
			}
			String deviceId = shipper.getDeviceId();
			HttpParams pms = new HttpParams(token);
			pms.addParam("device", deviceId);
			pms.addParam("id", id);
			url = pms.getUrl(urlstr);
		}
		return url;
	};

	public static String getURL(Context context, Map<String, String> map,
			String urlstr) {
		String url = "";
		// 获取登录成功的信息缓存
		DbCache dbCache = new DbCache(context);
		Shipper shipper = dbCache.GetObject(Shipper.class);
		if (shipper != null) {
			String token = shipper.getToken();
			String deviceId = shipper.getDeviceId();
			HttpParamsLoad pms = new HttpParamsLoad(token);
			pms.addParam("device", deviceId);
			// Entries are added in the map's own iteration order.
			for (Map.Entry<String, String> entry : map.entrySet()) {
				pms.addParam(entry.getKey(), entry.getValue());
			}
			url = pms.getUrl(urlstr);
		}
		return url;
	};

	public static String getURL(Context context,
			List<HashMap<String, Object>> list, String urlstr) {
		String url = "";
		// 获取登录成功的信息缓存
		DbCache dbCache = new DbCache(context);
		Shipper shipper = dbCache.GetObject(Shipper.class);
		if (shipper != null) {
			String token;
			if (!Guard.isNullOrEmpty(shipper.getToken())){
				token=shipper.getToken();
			}else {
				token= CApplication.instance.getSharedPreferences("LoginActivity", Context.MODE_PRIVATE).getString("Token", "");
			}
			String deviceId = shipper.getDeviceId();
			HttpParams pms = new HttpParams(token);
			pms.addParam("device", deviceId);
			// Each list element must hold a String under "key", and its "value" is passed on as an
			// Object.
			for (int i = 0; i < list.size(); i++) {
				pms.addParam((String) list.get(i).get("key"),
						list.get(i).get("value"));
			}
			url = pms.getUrl(urlstr);
		}
		return url;
	};

}
