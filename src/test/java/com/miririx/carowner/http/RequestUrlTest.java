package com.miririx.carowner.http;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.miririx.carowner.utils.URLUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelvotro.ee.app.DbCache;
import org.pelvotro.ee.model.Shipper;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * How request URLs are built: parameters in order, values encoded, the session token last.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestUrlTest {

	@Test
	public void paramsAreEncodedInOrderAndTheTokenComesLast() {
		HttpParams plain = new HttpParams();
		plain.addParam("mobile", "13800000000");
		plain.addParam("name", "张 三&");
		plain.addParam("page", 2);
		plain.addParam("device", null);
		assertEquals("http://h/x.ashx?mobile=13800000000&name=%E5%BC%A0+%E4%B8%89%26&page=2&device=",
				plain.getUrl("http://h/x.ashx?"));

		HttpParams withToken = new HttpParams("t0k");
		withToken.addParam("id", 5);
		assertEquals("http://h/x.ashx?a=1&id=5&key=t0k", withToken.getUrl("http://h/x.ashx?a=1"));

		HttpParams onBase = new HttpParams("http://h/edit.ashx?");
		onBase.addParam("name", "a");
		assertEquals("http://h/edit.ashx?name=a", onBase.getUrl());

		assertEquals("http://h/keycheck.ashx?key=t0k", HttpParams.getQueryString("t0k", "http://h/keycheck.ashx?"));
	}

	@Test
	public void urlsCarryTheCachedShippersDeviceAndToken() {
		Context context = RuntimeEnvironment.getApplication();
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("page", "1");
		assertEquals("", URLUtils.getURL(context, map, "http://h/list.ashx?"));
		assertEquals("", URLUtils.getURL(context, "9", "http://h/detail.ashx?"));

		Shipper shipper = new Shipper();
		shipper.setDeviceId("dev1");
		shipper.setToken("tok1");
		new DbCache(context).save(shipper);
		assertEquals("http://h/list.ashx?device=dev1&page=1&key=tok1", URLUtils.getURL(context, map, "http://h/list.ashx?"));
		assertEquals("http://h/detail.ashx?device=dev1&id=9&key=tok1", URLUtils.getURL(context, "9", "http://h/detail.ashx?"));
	}

	@Test
	public void aShipperWithoutTokenFallsBackToTheSignInToken() {
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences("LoginActivity", Context.MODE_PRIVATE).edit().putString("Token", "saved").commit();
		Shipper shipper = new Shipper();
		shipper.setDeviceId("dev1");
		new DbCache(context).save(shipper);
		assertEquals("http://h/detail.ashx?device=dev1&id=9&key=saved", URLUtils.getURL(context, "9", "http://h/detail.ashx?"));
	}
}
