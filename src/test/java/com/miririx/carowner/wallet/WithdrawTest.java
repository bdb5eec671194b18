/*
 * Robolectric tests of withdrawing from the wallet: to Alipay, to a chosen bank card, with and
 * without a pay password, when a reply arrives after the screen is gone, and on the
 * UserWithdrawNewFragment screen. Most tests start from openWithdraw. It seeds the carrier's
 * balance and pay password in State, opens the wallet so it loads the balance, and builds
 * UserWithdrawFragment from the Intent that the wallet's button started. Ui.payPassword fills in
 * the password dialog, and Backend.idleUntil waits for results posted to the main looper. The
 * RealTabHost shadows give the screens real tab views.
 */
package com.miririx.carowner.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.miririx.carowner.activity.PaySettingPassActivity;
import com.miririx.carowner.activity.R;
import com.miririx.carowner.activity.UserWalletFragmentActivity;
import com.miririx.carowner.fragment.UserWithdrawFragment;
import com.miririx.carowner.fragment.UserWithdrawNewFragment;
import com.miririx.carowner.testing.Backend;
import com.miririx.carowner.testing.RealTabHost;
import com.miririx.carowner.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.State;

/** J38-J40: withdrawals to Alipay and to a bank card, and setting the pay password, from the wallet. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class WithdrawTest {
	Backend.Account account;
	State state;
	// Kept so a test can resume the wallet after a withdrawal and watch it reload the balance.
	ActivityController<UserWalletFragmentActivity> wallet;
	// Set only by openWithdraw. aReplyAfterTheUserLeftIsDropped destroys the screen through it.
	ActivityController<UserWithdrawFragment> withdraw;

	@Before
	public void signIn() {
		account = Backend.signedIn();
		state = Backend.state();
	}

	State.User user() {
		// Looked up on each call; callers hold the state lock around it.
		return state.user(account.userId);
	}

	/** Opens the wallet (which loads the balance) and its withdraw screen, as the user does. */
	UserWithdrawFragment openWithdraw(double balance, String payPassword) {
		synchronized (state) {
			// An empty payPassword gives a carrier without one, and the screen then asks for a new
			// password to be set.
			user().amount = balance;
			user().payPassword = payPassword;
		}
		Context app = RuntimeEnvironment.getApplication();
		wallet = Robolectric.buildActivity(UserWalletFragmentActivity.class, new Intent(app, UserWalletFragmentActivity.class)).setup();
		TextView money = (TextView) wallet.get().findViewById(R.id.labMoney);
		// Waits until the label leaves "0.0元", so the balance reply is handled before withdrawing.
		// A balance of 0 would never change the label, and the wait would time out.
		Backend.idleUntil(() -> !"0.0元".equals(money.getText().toString()), 5000);
		wallet.get().findViewById(R.id.Withdrawals).performClick();
		Intent intent = shadowOf(wallet.get()).getNextStartedActivity();
		// The wallet is paused, as it would be with another screen on top, so it can be resumed
		// later.
		wallet.pause();
		withdraw = Robolectric.buildActivity(UserWithdrawFragment.class, intent).setup();
		return withdraw.get();
	}

	State.BankCard addCard() {
		State.BankCard card = new State.BankCard();
		synchronized (state) {
			card.id = state.nextId();
			card.userId = account.userId;
			card.bankName = "中国银行";
			card.name = "王五";
			card.cardNo = "6217000011112222333";
			// Appended under the lock. nextId() gives the card its id, and the holder's name is
			// what a card withdrawal is expected to carry.
			state.bankCards.add(card);
		}
		return card;
	}

	/** Fills in an Alipay withdrawal of 100 and confirms it. */
	static void withdraw100ToAlipay(Activity screen) {
		Ui.type(screen, R.id.txtAccount, "li@example.com");
		Ui.type(screen, R.id.txtRealname, "李四");
		Ui.type(screen, R.id.txtMoney, "100");
		// With a pay password set, this click opens the dialog that Ui.payPassword then fills in.
		screen.findViewById(R.id.btnConfirm).performClick();
	}

	@Test
	public void withdrawingToAlipayMovesTheBalance() {
		UserWithdrawFragment screen = openWithdraw(300, "123456");
		withdraw100ToAlipay(screen);
		Ui.payPassword("123456");
		// The screen finishes once the server's answer is handled.
		Backend.idleUntil(screen::isFinishing, 5000);
		assertEquals("提现申请已提交，等待审核后工作日72小时内到账", ShadowToast.getTextOfLatestToast());
		synchronized (state) {
			// 300 minus 100 leaves 200. The delta is 0 because amounts are doubles.
			assertEquals(200, user().amount, 0);
			State.Withdrawal w = state.withdrawals.get(state.withdrawals.size() - 1);
			// The amount is a double, so 100 prints as "100.0".
			assertEquals("li@example.com|李四|100.0", w.alipayAccount + "|" + w.name + "|" + w.amount);
		}
		wallet.resume();
		TextView money = (TextView) wallet.get().findViewById(R.id.labMoney);
		// On resume the wallet loads the balance again and shows "200.0元".
		Backend.idleUntil(() -> "200.0元".equals(money.getText().toString()), 5000);
	}

	@Test
	public void alipayWithdrawalRefusals() {
		UserWithdrawFragment screen = openWithdraw(300, "123456");
		// On an empty form the Alipay account check comes first.
		screen.findViewById(R.id.btnConfirm).performClick();
		assertEquals("请输入支付宝账号", ShadowToast.getTextOfLatestToast());
		Ui.type(screen, R.id.txtAccount, "li@example.com");
		Ui.type(screen, R.id.txtRealname, "李四");
		screen.findViewById(R.id.btnConfirm).performClick();
		assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());

		// 500 is more than the 300 balance, yet the pay password is still asked. The refusal comes
		// after that, and the balance stays at 300.
		Ui.type(screen, R.id.txtMoney, "500");
		screen.findViewById(R.id.btnConfirm).performClick();
		Ui.payPassword("123456");
		Ui.toast("提现金额超过可提现余额");
		synchronized (state) {
			assertEquals(300, user().amount, 0);
		}
	}

	@Test
	public void withdrawingToTheChosenBankCardOnceThePayPasswordIsSet() {
		State.BankCard card = addCard();
		UserWithdrawFragment screen = openWithdraw(300, "");
		((TabHost) screen.findViewById(R.id.tabHost)).setCurrentTab(1);
		Backend.idleUntil(() -> screen.findViewById(R.id.listview) != null
				&& ((ListView) screen.findViewById(R.id.listview)).getChildCount() == 1, 5000);
		ListView cards = (ListView) screen.findViewById(R.id.listview);
		assertEquals(card.cardNo, ((TextView) cards.getChildAt(0).findViewById(R.id.labCarNo)).getText().toString());
		screen.findViewById(R.id.btnConfirm).performClick();
		// Confirming before a card is picked is refused.
		assertEquals("请选择银行账号", ShadowToast.getTextOfLatestToast());
		cards.performItemClick(cards.getChildAt(0), 0, 0);
		screen.findViewById(R.id.btnConfirm).performClick();
		assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());

		Ui.type(screen, R.id.txtMoney, "100");
		screen.findViewById(R.id.btnConfirm).performClick();
		Ui.payPassword("123456");
		Backend.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null, 5000);
		// The carrier has no pay password, so entering one here starts an activity whose Intent
		// carries settingStatus true.
		assertTrue(shadowOf(screen).getNextStartedActivity().getBooleanExtra("settingStatus", false));
		screen.findViewById(R.id.btnConfirm).performClick();
		assertEquals("请输入支付密码",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.labPwdTitle)).getText().toString());
		Ui.payPassword("123456");
		Backend.idleUntil(screen::isFinishing, 5000);
		synchronized (state) {
			assertEquals(200, user().amount, 0);
			State.Withdrawal w = state.withdrawals.get(state.withdrawals.size() - 1);
			// The withdrawal carries the card's number and the holder name stored on the card.
			assertEquals(card.cardNo + "|王五", w.cardNo + "|" + w.name);
		}
	}

	@Test
	public void settingThePayPasswordLetsAWithdrawalThrough() {
		UserWithdrawFragment screen = openWithdraw(300, "");
		withdraw100ToAlipay(screen);
		// With no pay password, confirming opens the dialog titled for setting one.
		assertEquals("请设置支付密码",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.labPwdTitle)).getText().toString());
		Ui.payPassword("12");
		Ui.toast("操作失败，请重试");
		Intent failed = shadowOf(screen).getNextStartedActivity();
		// "12" is refused. The screen then starts PaySettingPassActivity, and when built from that
		// Intent it shows the failure tip.
		Activity result = Robolectric.buildActivity(PaySettingPassActivity.class, failed).setup().get();
		assertEquals("支付密码设置失败，请重新设置",
				((TextView) result.findViewById(R.id.txt_ac_setPass_tip)).getText().toString());

		screen.findViewById(R.id.btnConfirm).performClick();
		Ui.payPassword("123456");
		Backend.idleUntil(screen::isFinishing, 5000);
		synchronized (state) {
			// The second attempt with six digits is what State stores.
			assertEquals("123456", user().payPassword);
		}
		// Once the password is set, the Password flag is false; WalletTest expects true while no
		// password exists.
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("PayPass", Context.MODE_PRIVATE)
				.getBoolean("Password", true));
		wallet.resume();
		// The wallet reloads on resume, and the flag must stay false afterwards.
		Backend.idleUntil(() -> !RuntimeEnvironment.getApplication().getSharedPreferences("PayPass", Context.MODE_PRIVATE)
				.getBoolean("Password", true), 5000);
		wallet.get().findViewById(R.id.Withdrawals).performClick();
		UserWithdrawFragment again = Robolectric
				.buildActivity(UserWithdrawFragment.class, shadowOf(wallet.get()).getNextStartedActivity()).setup().get();
		// Only the amount is typed on this new screen before confirming.
		Ui.type(again, R.id.txtMoney, "100");
		again.findViewById(R.id.btnConfirm).performClick();
		Ui.payPassword("123456");
		Backend.idleUntil(again::isFinishing, 5000);
		synchronized (state) {
			assertEquals(200, user().amount, 0);
		}
	}

	@Test
	public void withdrawingBeforeTheBalanceIsKnown() {
		// Built directly without opening the wallet, so no balance has been stored and the hint
		// shows 0.0.
		UserWithdrawFragment screen = Robolectric.buildActivity(UserWithdrawFragment.class,
				new Intent(RuntimeEnvironment.getApplication(), UserWithdrawFragment.class)).setup().get();
		assertEquals("可提取金额0.0元", ((EditText) screen.findViewById(R.id.txtMoney)).getHint().toString());
	}

	@Test
	public void aReplyAfterTheUserLeftIsDropped() {
		State.BankCard card = addCard();
		UserWithdrawFragment screen = openWithdraw(300, "123456");
		withdraw100ToAlipay(screen);
		Ui.payPassword("123456");
		// the user turns to the bank card tab before the Alipay withdrawal is answered
		TabHost tabs = (TabHost) screen.findViewById(R.id.tabHost);
		// Switching tabs while the Alipay reply is still pending.
		tabs.setCurrentTab(1);
		screen.getSupportFragmentManager().executePendingTransactions();
		Backend.idleUntil(() -> ((ListView) screen.findViewById(R.id.listview)).getChildCount() == 1, 5000);
		ListView cards = (ListView) screen.findViewById(R.id.listview);
		cards.performItemClick(cards.getChildAt(0), 0, 0);
		Ui.type(screen, R.id.txtMoney, "50");
		screen.findViewById(R.id.btnConfirm).performClick();
		Ui.payPassword("123456");
		// and leaves the screen before the card withdrawal is answered
		withdraw.pause().stop().destroy();
		Backend.idleUntil(() -> {
			synchronized (state) {
				// Both withdrawals reach State: 300 − 100 − 50 = 150.
				return user().amount == 150;
			}
		}, 5000);
		// A further 500 ms of idling the main looper lets the late reply reach the destroyed
		// screen. The test fails if handling it throws.
		long answered = System.currentTimeMillis() + 500;
		Backend.idleUntil(() -> System.currentTimeMillis() > answered, 5000);
		synchronized (state) {
			// The latest withdrawal must be the card one.
			assertEquals(card.cardNo, state.withdrawals.get(state.withdrawals.size() - 1).cardNo);
		}
	}

	@Test
	public void theFragmentTabHostVersionHostsBothWithdrawals() {
		addCard();
		// PayPass is seeded with the values the wallet would save: balance 300 and Password false.
		RuntimeEnvironment.getApplication().getSharedPreferences("PayPass", Context.MODE_PRIVATE).edit()
				.putString("Amount", "300").putBoolean("Password", false).commit();
		UserWithdrawNewFragment screen = Robolectric.setupActivity(UserWithdrawNewFragment.class);
		// The hint is built from the stored Amount, giving "300.0".
		assertEquals("可提取金额300.0元", ((EditText) screen.findViewById(R.id.txtMoney)).getHint().toString());
		((TabHost) screen.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		Backend.idleUntil(() -> screen.findViewById(R.id.listview) != null
				&& ((ListView) screen.findViewById(R.id.listview)).getCount() == 1, 5000);
		// On the card tab, the Alipay account field is not in the view tree.
		assertTrue(screen.findViewById(R.id.txtAccount) == null);
	}
}
