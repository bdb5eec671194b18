package org.pelvotro.ee.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The checks of the sign-in form and the time texts the screens show.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientRulesTest {

	@Test
	public void passwordsNeedSixCharactersAndPhonesElevenDigits() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		assertTrue(ClientCheck.isValidPassword(activity, "abc123", "tip"));
		assertNull(ShadowToast.getLatestToast());
		assertFalse(ClientCheck.isValidPassword(activity, "abc12", "请输入密码"));
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		assertFalse(ClientCheck.isValidPassword(activity, "", "tip"));

		assertTrue(ClientCheck.isValidPhone(activity, "13800000000", "tip"));
		assertFalse(ClientCheck.isValidPhone(activity, "1380000000", "tip"));
		assertFalse(ClientCheck.isValidPhone(activity, "23800000000", "tip"));
		assertTrue(ClientCheck.isValidStrnig(activity, "1234", 4, 8, "tip"));
		assertFalse(ClientCheck.isValidStrnig(activity, "123456789", 4, 8, "tip"));
	}

	@Test
	public void epochSecondsAreShownInLocalTime() {
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
		try {
			assertEquals("2017-07-14 10:40:00", ParamTool.fromTimeSeconds(1500000000));
			assertEquals("2017-07-14 10:40:00", ParamTool.fromTimeSeconds("1500000000"));
			assertEquals("", ParamTool.fromTimeSeconds(null));
			assertEquals("2017-07-14 10:40", ParamTool.fromTimeMinute(1500000000));
			assertEquals("2017-07-14", ParamTool.yeasAndData(1500000000));
		} finally {
			TimeZone.setDefault(zone);
		}
	}
}
