/*
 * Checks both forms of URLUtils.getURL, the one taking a parameter map and the one taking a single
 * id. With no shipper cached, both answer "". Once a shipper is saved, the URL holds its device
 * first, then the parameters or id, then key. A shipper without a token takes key from the "Token"
 * entry in the "LoginActivity" preferences.
 */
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
 * How URLUtils builds request URLs: the cached shipper's device and token, else the sign-in token.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestUrlTest {

	@Test
	public void urlsCarryTheCachedShippersDeviceAndToken() {
		Context context = RuntimeEnvironment.getApplication();
		// LinkedHashMap keeps insertion order, so the expected query order is fixed.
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
		// commit writes the fallback token synchronously, before the token-less shipper is cached.
		context.getSharedPreferences("LoginActivity", Context.MODE_PRIVATE).edit().putString("Token", "saved").commit();
		Shipper shipper = new Shipper();
		shipper.setDeviceId("dev1");
		new DbCache(context).save(shipper);
		assertEquals("http://h/detail.ashx?device=dev1&id=9&key=saved", URLUtils.getURL(context, "9", "http://h/detail.ashx?"));
	}
}
