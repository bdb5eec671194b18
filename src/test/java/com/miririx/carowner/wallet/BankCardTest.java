/*
 * Robolectric tests of the bank card screens against the test server. Each test signs in a fresh
 * carrier, drives UserBankCardFragment and UserBankcardAddFragment through clicks and typing, and
 * then checks both the server's State and what the list shows. Replies are handled on the main
 * looper, so every wait goes through Backend.idleUntil with a five-second limit. State is read and
 * written only inside synchronized (state), which is the same lock Backend takes. startCards runs
 * inside each test rather than in @Before, so a test can seed State before the list first loads.
 */
package com.miririx.carowner.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.miririx.carowner.activity.R;
import com.miririx.carowner.fragment.UserBankCardFragment;
import com.miririx.carowner.fragment.UserBankcardAddFragment;
import com.miririx.carowner.testing.Backend;
import com.miririx.carowner.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.State;

/** J41: the bank cards: adding one lists it, deleting one through the action sheet. */
@RunWith(RobolectricTestRunner.class)
public class BankCardTest {
	/**
	 * The carrier from Backend.signedIn(). Its userId is what stored cards are matched against.
	 */
	Backend.Account account;
	State state;
	/**
	 * Null until startCards runs, and both list() and openAddAndPickBank() need it set.
	 */
	ActivityController<UserBankCardFragment> cards;

	@Before
	public void openCards() {
		account = Backend.signedIn();
		// Fetched again for each test because Backend.start() can replace the server, and its
		// State with it, when Robolectric reloads classes.
		state = Backend.state();
	}

	/**
	 * Looked up on every call, so lambdas passed to idleUntil see the list as it is at each poll.
	 */
	ListView list() {
		return (ListView) cards.get().findViewById(R.id.listview);
	}

	void startCards() {
		// setup() drives the activity through create, start and resume, so its first load of the
		// card list is already on its way.
		cards = Robolectric.buildActivity(UserBankCardFragment.class,
				new Intent(RuntimeEnvironment.getApplication(), UserBankCardFragment.class)).setup();
	}

	/** The add screen as the card list opens it, with the bank picked from the dialog's list. */
	UserBankcardAddFragment openAddAndPickBank() {
		// The click only records the started Intent. getNextStartedActivity() takes that Intent,
		// and the add screen is built from it as the list screen asked.
		cards.get().findViewById(R.id.btnAddBankCard).performClick();
		UserBankcardAddFragment add = Robolectric
				.buildActivity(UserBankcardAddFragment.class, shadowOf(cards.get()).getNextStartedActivity()).setup().get();
		add.findViewById(R.id.optBankName).performClick();
		// the list dialog: its content is the list (row 0 is the dialog's header)
		ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		ListView banks = (ListView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		// Position 1 is the first bank, because row 0 is the header; the test then expects
		// labBankName to read 中国工商银行.
		banks.performItemClick(banks.getAdapter().getView(1, null, banks), 1, 0);
		return add;
	}

	/** Whether a line written to the device log carries the text. */
	static boolean logged(String text) {
		// ShadowLog holds what the app wrote through android.util.Log during this test, and an
		// entry's msg can be null.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg != null && item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void addingACardListsIt() {
		startCards();
		UserBankcardAddFragment add = openAddAndPickBank();
		assertEquals("中国工商银行", ((TextView) add.findViewById(R.id.labBankName)).getText().toString());
		Ui.type(add, R.id.txtOpenName, "上海分行张江支行");
		Ui.type(add, R.id.txtCardNo, "6222000011112222");
		Ui.type(add, R.id.txtRealname, "张三");
		add.findViewById(R.id.btnConfirm).performClick();
		// The add screen finishes only once the server's reply is handled, so this wait covers the
		// whole request.
		Backend.idleUntil(add::isFinishing, 5000);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		synchronized (state) {
			// The newest card is expected at the end of bankCards.
			State.BankCard card = state.bankCards.get(state.bankCards.size() - 1);
			assertEquals(account.userId + "|中国工商银行|张三|6222000011112222",
					card.userId + "|" + card.bankName + "|" + card.name + "|" + card.cardNo);
		}
		// Pausing and resuming the list screen makes it load again, and only then does the new
		// card show.
		cards.pause().resume();
		Backend.idleUntil(() -> list().getChildCount() == 1, 5000);
		assertEquals("6222000011112222",
				((TextView) list().getChildAt(0).findViewById(R.id.labCarNo)).getText().toString());
		// Neither the card number nor the holder's name may reach the device log.
		assertFalse(logged("6222000011112222") || logged("张三"));
	}

	@Test
	public void addingRefusesMissingFieldsAndABadNumber() {
		startCards();
		cards.get().findViewById(R.id.btnAddBankCard).performClick();
		UserBankcardAddFragment empty = Robolectric
				.buildActivity(UserBankcardAddFragment.class, shadowOf(cards.get()).getNextStartedActivity()).setup().get();
		// Confirming with nothing filled in shows the bank check's toast, so that check must come
		// first.
		empty.findViewById(R.id.btnConfirm).performClick();
		assertEquals("请选择一个银行", ShadowToast.getTextOfLatestToast());

		UserBankcardAddFragment add = openAddAndPickBank();
		Ui.type(add, R.id.txtOpenName, "上海分行张江支行");
		// Only the branch is filled in here, so the missing card number is reported.
		add.findViewById(R.id.btnConfirm).performClick();
		assertEquals("请输入卡号", ShadowToast.getTextOfLatestToast());
		Ui.type(add, R.id.txtCardNo, "123");
		Ui.type(add, R.id.txtRealname, "张三");
		add.findViewById(R.id.btnConfirm).performClick();
		// This refusal is awaited with Ui.toast, which polls for up to 5 s, rather than read at
		// once.
		Ui.toast("银行卡号格式不正确");
		assertTrue(!add.isFinishing());
	}

	@Test
	public void deletingACardThroughTheActionSheet() {
		// The card goes straight into State before the list starts, so the first load returns it;
		// it has no holder name.
		synchronized (state) {
			State.BankCard card = new State.BankCard();
			card.id = state.nextId();
			card.userId = account.userId;
			card.bankName = "中国银行";
			card.cardNo = "6217000011112222333";
			state.bankCards.add(card);
		}
		startCards();
		Backend.idleUntil(() -> list().getChildCount() == 1, 5000);
		// The row's slide-delete button opens the action sheet, and its delete item sends the
		// request.
		list().getChildAt(0).findViewById(R.id.btnSlideDelete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
		// The wait is on the adapter's count, so it ends once the row has left the list's data.
		Backend.idleUntil(() -> list().getAdapter().getCount() == 0, 5000);
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		synchronized (state) {
			// Every card left must belong to another user, which means the carrier's only card is
			// gone.
			for (State.BankCard card : state.bankCards) {
				assertTrue(card.userId != account.userId);
			}
		}
		assertFalse(logged("6217000011112222333"));
	}
}
