package com.miririx.carowner.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.miririx.carowner.activity.FindGoodsActivity;
import com.miririx.carowner.activity.R;
import com.miririx.carowner.activity.RegisterActivity;
import com.miririx.carowner.activity.XGReceiverActivity;
import com.miririx.carowner.test.TestAysnHandler;
import com.miririx.carowner.testing.Backend;
import com.miririx.carowner.testing.Ui;
import com.miririx.carowner.widget.NearAddressCity;

import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelvotro.ee.app.DbCache;
import org.pelvotro.ee.model.Shipper;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The screens no present code starts (the older registration, the push target, the developer's timing screen, a city picker). */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

	@Test
	public void theOlderRegistrationNamesATakenNumberAndRegistersANewOne() {
		Backend.start();
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		Ui.type(register, R.id.txtUsername, "13800000201");
		Ui.type(register, R.id.txtPassword, "abc123");
		Ui.type(register, R.id.txtPasswordConfirm, "abc123");
		Ui.type(register, R.id.txtValidCode, "123456");
		ConnectivityManager network = (ConnectivityManager) register.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is kept so it can be restored after the offline attempt.
		NetworkInfo connected = network.getActiveNetworkInfo();
		shadowOf(network).setActiveNetworkInfo(null);
		Ui.click(register, R.id.submit);
		assertEquals("网络未连接，请检查网络设置", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		shadowOf(network).setActiveNetworkInfo(connected);
		Ui.click(register, R.id.submit);
		Ui.toast("该手机号已注册");

		// A fresh 1360000xxxx number, with a suffix from 1000 to 9999, is used for the successful
		// attempt. The password fields keep the values typed earlier.
		String mobile = "1360000" + (1000 + new Random().nextInt(9000));
		Ui.type(register, R.id.txtUsername, mobile);
		Ui.click(register, R.id.btnGetValidCode);
		Ui.type(register, R.id.txtValidCode, LoginTest.smsCode(mobile));
		Ui.click(register, R.id.submit);
		Ui.toast("注册成功");
		// The 2100 ms idle lets the screen finish after the success toast. The cached Shipper must
		// then hold the new mobile.
		App.idle(2100);
		assertTrue(register.isFinishing());
		assertEquals(mobile, new DbCache(RuntimeEnvironment.getApplication()).GetObject(Shipper.class).getPhoneNum());
	}

	@Test
	public void thePushTargetAndTheTimingScreenStart() {
		XGReceiverActivity push = Robolectric.buildActivity(XGReceiverActivity.class).setup().get();
		assertEquals("消息通知", Ui.text(push, R.id.txt_xgreceiver_title));
		TestAysnHandler timing = Robolectric.buildActivity(TestAysnHandler.class).setup().get();
		Ui.click(timing, R.id.handler_btn);
		App.idle(200);
		// After 200 ms of idling, the handler text must hold exactly two lines.
		assertEquals(2, Ui.text(timing, R.id.handler).split("\n").length);
	}

	@Test
	public void theNearbyCityPickerAnswersTheChosenCityAndItsCode() {
		// isClicks is static, so it is reset first; the assertion below then sees the value the
		// picker set, not one left by an earlier test.
		FindGoodsActivity.isClicks = false;
		NearAddressCity picker = Robolectric.buildActivity(NearAddressCity.class).setup().get();
		Ui.click(picker, R.id.btn_finish);
		assertTrue(FindGoodsActivity.isClicks);
		// Tapping finish answers with result code 100, a non-empty Address extra and a six-digit
		// Code extra.
		assertEquals(100, shadowOf(picker).getResultCode());
		Intent city = shadowOf(picker).getResultIntent();
		assertFalse(city.getStringExtra("Address").isEmpty());
		assertTrue(city.getStringExtra("Code").matches("\\d{6}"));
	}
}
