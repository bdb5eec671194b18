/*
 * Tests an oil-card recharge from the H5 page through the choice of payment way to the result. It
 * also holds helpers the other test classes call: `certifiedUser` seeds the server and visits the
 * Me tab; `started` and `next` open whichever activity a screen launched. The wallet test enters a
 * wrong, then a right, pay password and checks the balance move. The Alipay test first sees the
 * WeChat and wallet ways refused, switches to a card and back, then sees Alipay fail and checks
 * that nothing on the server changed.
 */
package com.miririx.carowner.oil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.miririx.carowner.activity.ChoosePayMentActivity;
import com.miririx.carowner.activity.MainTabActivity;
import com.miririx.carowner.activity.NotCardPayMentActivity;
import com.miririx.carowner.activity.OilCardPayMentActivity;
import com.miririx.carowner.activity.PayResultActivity;
import com.miririx.carowner.activity.R;
import com.miririx.carowner.activity.WebViewOilActivity;
import com.miririx.carowner.model.OilCardInfo;
import com.miririx.carowner.testing.Backend;
import com.miririx.carowner.testing.RealTabHost;
import com.miririx.carowner.testing.Ui;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelvotro.ee.app.DbCache;
import org.pelvotro.ee.model.UserStateInfo;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.State;

/** J44: an oil-card recharge from the H5 page, paid from the wallet or with Alipay. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class OilCardPaymentTest {

	// The JSON the H5 page hands to the app. Its money and orderNO are what the payment screens
	// and server order are checked against.
	static final String ORDER = "{\"money\":\"200\",\"cardNumber\":\"1000113300001234567\","
			+ "\"orderNO\":\"OC20240601001\",\"createTime\":\"2024-06-01 10:00\"}";

	/**
	 * A signed-in certified user with this balance and a pay password on the server, who has visited the shell's Me tab
	 * (which leaves the carrier's state for the oil-card screens).
	 */
	static State.User certifiedUser(double balance) {
		// `signedIn` gives the account whose server user is then edited under the `State` lock.
		Backend.Account account = Backend.signedIn();
		State state = Backend.state();
		State.User user;
		synchronized (state) {
			user = state.user(account.userId);
			// A status of 1 is followed below by `isCertification()` being true in the cached user
			// state.
			user.status = 1;
			user.amount = balance;
			user.payPassword = "123456";
		}
		MainTabActivity shell = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		// Taps the Me tab, after which the user state must show up in the `DbCache`.
		Ui.click(shell, R.id.tabMine);
		DbCache cache = new DbCache(shell);
		// Waits up to 5000 ms for `UserStateInfo` to appear in the cache.
		Backend.idleUntil(() -> cache.GetObject(UserStateInfo.class) != null, 5000);
		assertTrue(cache.GetObject(UserStateInfo.class).isCertification());
		return user;
	}

	/** The screen that from starts next, started as from asks. */
	static <T extends Activity> ActivityController<T> started(Activity from, Class<T> cls) {
		// Waits up to 5000 ms until a start is recorded, then consumes it. Peeking first keeps the
		// wait from using the intent up.
		Backend.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null, 5000);
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The intent must target `cls`; the activity is then created, started and resumed with it.
		// The controller is returned so callers can pause and resume it later.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup();
	}

	static <T extends Activity> T next(Activity from, Class<T> cls) {
		return started(from, cls).get();
	}

	@Test
	public void walletPaymentMovesTheBalance() {
		State.User user = certifiedUser(500);
		State state = Backend.state();
		Intent intent = new Intent().putExtra("url", "http://oil.oilpay.example:92/h5/recharge.html");
		WebViewOilActivity page = Robolectric.buildActivity(WebViewOilActivity.class, intent).setup().get();
		DbCache cache = new DbCache(page);
		// Waits until the cached wallet amount equals 500, the balance `certifiedUser(500)` set on
		// the server.
		Backend.idleUntil(() -> cache.GetObject(UserStateInfo.class).getWalletmMonty() == 500, 5000);
		WebView webView = (WebView) page.findViewById(R.id.webView);
		assertEquals("http://oil.oilpay.example:92/h5/recharge.html", shadowOf(webView).getLastLoadedUrl());
		assertFalse(webView.getSettings().getAllowFileAccess());
		// a volume key leaves the page open
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertFalse(page.isFinishing());

		// the H5 page hands its order over and the user has no bank card yet
		((WebViewOilActivity.JavaScriptInterface) shadowOf(webView).getJavascriptInterface("android"))
				.activityListTest(ORDER);
		NotCardPayMentActivity choose = next(page, NotCardPayMentActivity.class);
		assertEquals("200", ((TextView) choose.findViewById(R.id.labPrice)).getText().toString());
		// The balance 500 is a double and is shown as "500.0".
		assertEquals("余额：500.0元", ((TextView) choose.findViewById(R.id.txtWallet)).getText().toString());
		Ui.click(choose, R.id.boxWallet);
		Ui.click(choose, R.id.btnConfirm);
		OilCardPayMentActivity pay = next(choose, OilCardPayMentActivity.class);
		assertEquals("使用 钱包余额付款", ((TextView) pay.findViewById(R.id.txt_pay_card)).getText().toString());
		assertEquals("1000113300001234567", ((TextView) pay.findViewById(R.id.txtCardNO)).getText().toString());

		Ui.click(pay, R.id.btnConfirm);
		// A wrong password must only show the error toast. A second confirm with the right one
		// then leads to the result screen.
		Ui.payPassword("654321");
		Ui.toast("支付密码错误");
		Ui.click(pay, R.id.btnConfirm);
		Ui.payPassword("123456");
		PayResultActivity result = next(pay, PayResultActivity.class);
		assertTrue(pay.isFinishing());
		assertEquals(View.VISIBLE, result.findViewById(R.id.LinSuccPay).getVisibility());
		assertEquals("200", ((TextView) result.findViewById(R.id.txtPayMoney)).getText().toString());
		synchronized (state) {
			// The balance of 500 minus the order's 200 leaves 300.
			assertEquals(300, user.amount, 0.001);
			assertEquals("beareraccount", state.oilOrders.get("OC20240601001").payName);
		}
	}

	@Test
	public void alipayAndTheRefusedWays() {
		// A server balance of 100, less than the order's 200.
		State.User user = certifiedUser(100);
		State state = Backend.state();
		State.PnrCard ccb = new State.PnrCard();
		synchronized (state) {
			// the third card's bank is not among the banks the app knows
			for (String bank : new String[] {"ABC", "CCB", "SPDB"}) {
				State.PnrCard card = bank.equals("CCB") ? ccb : new State.PnrCard();
				card.id = state.nextId();
				card.userId = user.id;
				// The ABC and SPDB cards share a number; only the CCB card's last four, 0002, are
				// asserted later.
				card.cardNo = bank.equals("CCB") ? "6217000012340002" : "6228480012340001";
				card.bankCode = bank;
				state.pnrCards.add(card);
			}
		}
		DbCache cache = new DbCache(RuntimeEnvironment.getApplication());
		UserStateInfo userState = cache.GetObject(UserStateInfo.class);
		// The cached wallet is also set to 100, so the choice screen sees too little for the 200
		// order.
		userState.setWalletmMonty(100);
		cache.save(userState);
		OilCardInfo order = new OilCardInfo();
		order.setMoney("200");
		order.setOrderNO("OC20240601002");
		order.setCardNumber("1000113300001234567");
		order.setCreateTime("2024-06-01 11:00");
		cache.save(order);
		// Built with no extras, so the screen has only the cached order and user state to work
		// from.
		NotCardPayMentActivity choose = Robolectric.buildActivity(NotCardPayMentActivity.class).setup().get();

		Ui.click(choose, R.id.boxWX);
		Ui.click(choose, R.id.btnConfirm);
		// Choosing WeChat is refused with a toast.
		assertEquals("未安装微信，提交失败。请尝试使用其他支付方式", ShadowToast.getTextOfLatestToast());
		Ui.click(choose, R.id.boxWallet);
		Ui.click(choose, R.id.btnConfirm);
		// With 100 against 200, the wallet is refused as well.
		assertEquals("钱包余额不足，请更换支付方式", ShadowToast.getTextOfLatestToast());
		// Neither refused way started any screen.
		assertNull(shadowOf(choose).getNextStartedActivity());

		Ui.click(choose, R.id.boxAlipay);
		Ui.click(choose, R.id.btnConfirm);
		// The controller is kept so the payment screen can be paused and resumed after each change
		// of way.
		ActivityController<OilCardPayMentActivity> controller = started(choose, OilCardPayMentActivity.class);
		OilCardPayMentActivity pay = controller.get();
		assertEquals("使用 支付宝付款", ((TextView) pay.findViewById(R.id.txt_pay_card)).getText().toString());

		// change to the second bound card, then back to Alipay
		Ui.click(pay, R.id.txt_change);
		ChoosePayMentActivity ways = next(pay, ChoosePayMentActivity.class);
		ListView cards = (ListView) ways.findViewById(R.id.listVMethod);
		// Only two bank names are listed although three cards were seeded.
		Backend.idleUntil(() -> PointsAndGamesTest.shown(cards, R.id.labName).size() == 2, 5000);
		assertEquals(Arrays.asList("中国农业银行", "中国建设银行"), PointsAndGamesTest.shown(cards, R.id.labName));
		PointsAndGamesTest.row(cards, R.id.labName, "中国建设银行").performClick();
		assertTrue(ways.isFinishing());
		// Picking a card closes the chooser and writes that card's id into the cached order.
		assertEquals(String.valueOf(ccb.id), cache.GetObject(OilCardInfo.class).getBankID());
		controller.pause().resume();
		// After a resume the payment screen shows the chosen card, ending in 0002.
		assertEquals("使用 银行卡 (0002) 付款", ((TextView) pay.findViewById(R.id.txt_pay_card)).getText().toString());
		Ui.click(pay, R.id.txt_change);
		Ui.click(next(pay, ChoosePayMentActivity.class), R.id.boxAlipay);
		controller.pause().resume();
		assertEquals("使用 支付宝付款", ((TextView) pay.findViewById(R.id.txt_pay_card)).getText().toString());
		Ui.click(pay, R.id.btnConfirm);
		// A failed Alipay payment leaves the screen open and starts nothing. The cached order's
		// `goBack` flag stays false.
		Ui.toast("支付失败");
		assertFalse(pay.isFinishing());
		assertNull(shadowOf(pay).getNextStartedActivity());
		assertFalse(cache.GetObject(OilCardInfo.class).isGoBack());
		synchronized (state) {
			// The server balance is still 100 and no order was recorded under "OC20240601002".
			assertEquals(100, user.amount, 0.001);
			assertFalse(state.oilOrders.containsKey("OC20240601002"));
		}
	}
}
