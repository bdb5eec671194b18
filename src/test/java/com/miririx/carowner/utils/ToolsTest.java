package com.miririx.carowner.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelvotro.ee.app.DbCache;
import org.pelvotro.ee.model.Shipper;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

	@Test
	public void exitLoginForgetsTheSession() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Shipper shipper = new Shipper();
		shipper.setToken("tok");
		new DbCache(activity).save(shipper);
		activity.getSharedPreferences("LoginActivity", Context.MODE_PRIVATE).edit().putString("Token", "tok").commit();

		Tools.ExitLogin(activity);
		assertNull(new DbCache(activity).GetObject(Shipper.class));
		assertNull(activity.getSharedPreferences("LoginActivity", Context.MODE_PRIVATE).getString("Token", null));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void idCardNumbersCarryTheirCheckCharacter() {
		assertTrue(Tools.isValiIDCard(null, "11010519491231002X"));
		assertTrue(Tools.isValiIDCard(null, "11010519491231002x"));
		assertFalse(Tools.isValiIDCard(null, "110105194912310021"));
		assertTrue(Tools.isValiIDCard(null, "110105491231002"));
		assertFalse(Tools.isValiIDCard(null, "11010519491231002"));
	}
}
