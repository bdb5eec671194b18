package com.miririx.carowner.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.support.v4.view.ViewPager;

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

import standin.State;

/** J1-J4: the launcher, logging in, registering with an SMS code, resetting a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	static LoginActivity login(Activity loading) {
		return App.next(loading, LoginActivity.class);
	}

	static MainTabActivity logIn(LoginActivity login, String mobile, String password) {
		Ui.type(login, R.id.txtUsername, mobile);
		Ui.type(login, R.id.txtPassword, password);
		Ui.click(login, R.id.btnLogin);
		return App.next(login, MainTabActivity.class);
	}

	/** The SMS code the stand-in sent to this mobile. */
	static String smsCode(String mobile) {
		State state = Backend.state();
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
		assertEquals(4, ((ViewPager) shell.findViewById(R.id.tabContent)).getAdapter().getCount());
		Shipper saved = new DbCache(RuntimeEnvironment.getApplication()).GetObject(Shipper.class);
		assertEquals(201, saved.getUserId());
		assertEquals(1, saved.getStatus());
		assertNotNull(Backend.state().sessions.get(saved.getToken()));
	}

	@Test
	public void aSavedSessionSkipsLoginUntilTheServerForgetsIt() {
		Backend.Account account = Backend.signedIn();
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
		Ui.type(login, R.id.txtUsername, "13800000201");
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
		String mobile = "1370000" + (1000 + new Random().nextInt(9000));
		Ui.type(register, R.id.txtUsername, mobile);
		Ui.click(register, R.id.btnGetValidCode);
		Ui.type(register, R.id.txtValidCode, smsCode(mobile));
		Ui.type(register, R.id.txtPassword, "abc123");
		Ui.type(register, R.id.txtPasswordConfirm, "abc123");
		Ui.click(register, R.id.submit);
		Ui.toast("注册成功");
		App.idle(600);
		assertEquals(true, register.isFinishing());
		logIn(login, mobile, "abc123");
	}

	@Test
	public void aResetPasswordIsTheOneThatLogsIn() {
		Backend.Account account = Backend.signUp();
		LoginActivity login = login(App.launch());
		Ui.type(login, R.id.txtUsername, account.mobile);
		Ui.click(login, R.id.forgot_password);
		ForgotActivity forgot = App.next(login, ForgotActivity.class);
		assertEquals(account.mobile, Ui.text(forgot, R.id.txtUsername));
		Ui.click(forgot, R.id.btnGetValidCode);
		Ui.type(forgot, R.id.txtValidCode, smsCode(account.mobile));
		Ui.type(forgot, R.id.txtNewPassword, "newpass1");
		Ui.type(forgot, R.id.txtPasswordConfirm, "newpass1");
		Ui.click(forgot, R.id.btnRetrievalPassword);
		LoginActivity again = App.next(forgot, LoginActivity.class);
		Ui.type(again, R.id.txtPassword, account.password);
		Ui.click(again, R.id.btnLogin);
		Ui.toast("手机号码或密码错误");
		logIn(again, account.mobile, "newpass1");
	}
}
