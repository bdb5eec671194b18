package com.miririx.carowner.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.miririx.carowner.CApplication;
import com.miririx.carowner.activity.ForgotActivity;
import com.miririx.carowner.activity.LoginActivity;
import com.miririx.carowner.activity.MainTabActivity;
import com.miririx.carowner.activity.R;
import com.miririx.carowner.activity.Register;
import com.miririx.carowner.testing.Backend;
import com.miririx.carowner.testing.Ui;

import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelvotro.ee.app.DbCache;
import org.pelvotro.ee.model.Shipper;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.State;

/** J1-J4: the launcher, logging in, registering with an SMS code, resetting a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	static LoginActivity login(Activity loading) {
		return App.next(loading, LoginActivity.class);
	}

	/**
	 * Used both for first logins and, after a registration or a reset, to prove that the new
	 * password reaches the shell.
	 */
	static MainTabActivity logIn(LoginActivity login, String mobile, String password) {
		Ui.type(login, R.id.txtUsername, mobile);
		Ui.type(login, R.id.txtPassword, password);
		Ui.click(login, R.id.btnLogin);
		return App.next(login, MainTabActivity.class);
	}

	/** The SMS code the stand-in sent to this mobile. */
	static String smsCode(String mobile) {
		State state = Backend.state();
		// The one-slot array lets the lambda pass the code out, because captured locals must be
		// effectively final. The read happens under the same State lock the writers use.
		String[] code = new String[1];
		Backend.idleUntil(() -> {
			synchronized (state) {
				code[0] = state.smsCode(mobile);
			}
			return code[0] != null;
		}, 5000);
		return code[0];
	}

	@Test
	public void aFreshStartShowsLoginAndTheSeededCarrierLogsIntoTheShell() {
		LoginActivity login = login(App.launch());
		MainTabActivity shell = logIn(login, "13800000201", "123456");
		// Logging in as the seeded carrier must reach the four-tab shell and store that user in
		// DbCache.
		assertEquals(4, ((ViewPager) shell.findViewById(R.id.tabContent)).getAdapter().getCount());
		Shipper saved = new DbCache(RuntimeEnvironment.getApplication()).GetObject(Shipper.class);
		assertEquals(201, saved.getUserId());
		assertEquals(1, saved.getStatus());
		assertNotNull(Backend.state().sessions.get(saved.getToken()));
	}

	@Test
	public void aSavedSessionSkipsLoginUntilTheServerForgetsIt() {
		Backend.Account account = Backend.signedIn();
		// With a saved session, the launcher goes straight to the shell.
		App.next(App.launch(), MainTabActivity.class);
		synchronized (Backend.state()) {
			Backend.state().revoke(Backend.state().user(account.userId));
		}
		LoginActivity login = login(App.launch());
		assertEquals(account.mobile, Ui.text(login, R.id.txtUsername));
	}

	@Test
	public void aWrongPasswordShowsTheServersMessageAndAnEmptyOneTheTip() {
		LoginActivity login = login(App.launch());
		login.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		Ui.type(login, R.id.txtUsername, "13800000201");
		// With the password left empty, the first toast is the app's tip. The wrong password that
		// follows gets the server's message instead.
		Ui.click(login, R.id.btnLogin);
		Ui.toast("请输入有效的密码");
		Ui.type(login, R.id.txtPassword, "654321");
		Ui.click(login, R.id.btnLogin);
		Ui.toast("手机号码或密码错误");
	}

	@Test
	public void signingUpWithTheSmsCodeThenLoggingInReachesTheShell() {
		LoginActivity login = login(App.launch());
		Ui.click(login, R.id.btnReg);
		Register register = App.next(login, Register.class);
		// The random suffix runs from 1000 to 9999, so the number always has eleven digits, from
		// 13700001000 up to 13700009999.
		String mobile = "1370000" + (1000 + new Random().nextInt(9000));
		Ui.type(register, R.id.txtUsername, mobile);
		Ui.click(register, R.id.btnGetValidCode);
		Ui.type(register, R.id.txtValidCode, smsCode(mobile));
		Ui.type(register, R.id.txtPassword, "abc123");
		Ui.type(register, R.id.txtPasswordConfirm, "abc123");
		Ui.click(register, R.id.submit);
		Ui.toast("注册成功");
		// After the success toast the screen must finish itself; the 600 ms idle gives it time to
		// do so before the check.
		App.idle(600);
		assertEquals(true, register.isFinishing());
		// Back on the original login screen, the new account must log into the shell.
		logIn(login, mobile, "abc123");
	}

	@Test
	public void withoutANetworkTheLoginAndTheResetSaySoAndLeaveTheScreenFree() {
		LoginActivity login = login(App.launch());
		// A null active network makes every submit here answer with the no-network toast. The
		// progress dialog must be closed afterwards, leaving the screen usable.
		shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Ui.type(login, R.id.txtUsername, "13800000201");
		Ui.type(login, R.id.txtPassword, "123456");
		Ui.click(login, R.id.btnLogin);
		assertEquals("网络未连接，请检查网络设置", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		Ui.click(login, R.id.forgot_password);
		ForgotActivity forgot = App.next(login, ForgotActivity.class);
		Ui.type(forgot, R.id.txtNewPassword, "newpass1");
		Ui.type(forgot, R.id.txtPasswordConfirm, "newpass1");
		Ui.type(forgot, R.id.txtValidCode, "123456");
		// Clearing the toasts first means the check below sees the reset screen's toast, not the
		// identical one from login.
		ShadowToast.reset();
		Ui.click(forgot, R.id.btnRetrievalPassword);
		assertEquals("网络未连接，请检查网络设置", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aResetPasswordIsTheOneThatLogsIn() {
		// signUp creates an account with a known password, which the reset must replace.
		Backend.Account account = Backend.signUp();
		LoginActivity login = login(App.launch());
		Ui.type(login, R.id.txtUsername, account.mobile);
		Ui.click(login, R.id.forgot_password);
		ForgotActivity forgot = App.next(login, ForgotActivity.class);
		// The forgot screen arrives prefilled with the mobile typed on the login screen.
		assertEquals(account.mobile, Ui.text(forgot, R.id.txtUsername));
		Ui.click(forgot, R.id.btnGetValidCode);
		String code = smsCode(account.mobile);
		Ui.type(forgot, R.id.txtNewPassword, "newpass1");
		Ui.type(forgot, R.id.txtPasswordConfirm, "newpass1");
		// An extra digit makes the code wrong, so the reset is refused and the dialog must close
		// again.
		Ui.type(forgot, R.id.txtValidCode, code + "9");
		Ui.click(forgot, R.id.btnRetrievalPassword);
		Ui.toast("验证码错误");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		Ui.type(forgot, R.id.txtValidCode, code);
		Ui.click(forgot, R.id.btnRetrievalPassword);
		LoginActivity again = App.next(forgot, LoginActivity.class);
		assertNotNull(CApplication.getDeviceId_2());
		// A successful reset leaves the cached Shipper holding the app's current device id.
		assertEquals(CApplication.getDeviceId_2(), new DbCache(again).GetObject(Shipper.class).getDeviceId());
		Ui.type(again, R.id.txtPassword, account.password);
		Ui.click(again, R.id.btnLogin);
		// The old password must now fail, and only the new one reaches the shell.
		Ui.toast("手机号码或密码错误");
		logIn(again, account.mobile, "newpass1");
	}
}
