/*
 * Tests the Huifu bank-card screens in two runs. Binding starts from a cached oil-card order and
 * walks through: the empty-name check, the bank-list page, the bank picker dialog and the city
 * picker. It then confirms, enters the pay password and checks that the payment screen opens with
 * the new card. Unbinding seeds a card straight into the backend's `State`, opens its detail and
 * deletes it from an action sheet. Both runs reuse `certifiedUser` and `next` from
 * `OilCardPaymentTest`, and read `State` only under its lock.
 */
package com.miririx.carowner.oil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.miririx.carowner.activity.BankInfoActivity;
import com.miririx.carowner.activity.OilCardPayMentActivity;
import com.miririx.carowner.activity.R;
import com.miririx.carowner.activity.WebViewActivity;
import com.miririx.carowner.fragment.AddHuifuCityModelFragmentActivity;
import com.miririx.carowner.fragment.UserBankcardAddFragmentCopy;
import com.miririx.carowner.model.BankInfo;
import com.miririx.carowner.model.OilCardInfo;
import com.miririx.carowner.testing.Backend;
import com.miririx.carowner.testing.RealTabHost;
import com.miririx.carowner.testing.Ui;
import com.miririx.carowner.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelvotro.ee.app.DbCache;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.State;

/** J42: bind a bank card through Huifu (from the oil-card payment), and unbind it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class HuifuCardTest {

	@Test
	public void bindACardForAnOilPayment() {
		// A certified user with a zero balance and pay password "123456" on the server.
		State.User user = OilCardPaymentTest.certifiedUser(0);
		DbCache cache = new DbCache(RuntimeEnvironment.getApplication());
		OilCardInfo order = new OilCardInfo();
		order.setMoney("200");
		order.setOrderNO("OC20240601003");
		// The order is cached before the bind screen opens with form "OilPay". The test later
		// expects the new card's id to be written into this cached order.
		cache.save(order);
		ActivityController<UserBankcardAddFragmentCopy> controller = Robolectric.buildActivity(
				UserBankcardAddFragmentCopy.class, new Intent().putExtra("form", "OilPay")).setup();
		UserBankcardAddFragmentCopy screen = controller.get();
		// Waits up to 5000 ms for the bind button to become visible before any click.
		Backend.idleUntil(() -> screen.findViewById(R.id.btnBindBank).getVisibility() == View.VISIBLE, 5000);

		// With the holder name empty, a bind click must stop at the name check and show its toast.
		Ui.type(screen, R.id.txtBindName, "");
		screen.findViewById(R.id.btnBindBank).performClick();
		assertEquals("请输入持卡人姓名", ShadowToast.getTextOfLatestToast());

		screen.findViewById(R.id.txtBankPaper).performClick();
		WebViewActivity banks = OilCardPaymentTest.next(screen, WebViewActivity.class);
		assertEquals("http://demo.shipper-app.example/BankList.html",
				shadowOf((WebView) banks.findViewById(R.id.webView)).getLastLoadedUrl());

		Ui.type(screen, R.id.txtBindName, "李明");
		Ui.type(screen, R.id.txtBindCard, "11010519491231002X");
		screen.findViewById(R.id.Lin_select_bank).performClick();
		// The bank picker is a dialog; `findList` walks its decor view to reach the `ListView`
		// inside.
		ListView bankList = findList((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView());
		// Waits until the list has more than two children, so that position 2 exists before it is
		// clicked.
		Backend.idleUntil(() -> bankList.getChildCount() > 2, 5000);
		// Clicks the row at position 2; the assertion below expects that to be the bank shown
		// afterwards.
		shadowOf(bankList).performItemClick(2);
		assertEquals("中国农业银行", ((TextView) screen.findViewById(R.id.txtBankName)).getText().toString());
		Ui.type(screen, R.id.txtBankCard, "6228480012345678");
		Ui.type(screen, R.id.txtBankPhone, "13800001111");

		screen.findViewById(R.id.LinOpenBank).performClick();
		AddHuifuCityModelFragmentActivity city = OilCardPaymentTest.next(screen, AddHuifuCityModelFragmentActivity.class);
		ViewGroup picker = (ViewGroup) city.findViewById(R.id.huifuCityPicker);
		((WheelView) picker.getChildAt(0)).setCurrentItem(10);
		city.findViewById(R.id.btnCityConfirm).performClick();
		// Pauses and resumes the bind screen as when returning from the picker. The opening-bank
		// text is checked only after this.
		controller.pause().resume();
		assertEquals("浙江省\t\t杭州市", ((TextView) screen.findViewById(R.id.txtOpeningBank)).getText().toString());

		screen.findViewById(R.id.btnBindBank).performClick();
		// Accepts the confirm dialog, then enters the pay password that `certifiedUser` stored on
		// the server.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Ui.payPassword("123456");
		OilCardPayMentActivity pay = OilCardPaymentTest.next(screen, OilCardPayMentActivity.class);
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		// "5678" is the last four digits of the card number typed above.
		assertEquals("使用 银行卡 (5678) 付款", ((TextView) pay.findViewById(R.id.txt_pay_card)).getText().toString());
		State state = Backend.state();
		synchronized (state) {
			assertEquals("李明", user.pnrName);
			// The newest entry in `pnrCards` is taken to be the card just bound. Its bank code,
			// region codes and owner are checked, and its id must match the bank id in the cached
			// order.
			State.PnrCard card = state.pnrCards.get(state.pnrCards.size() - 1);
			assertEquals(user.id, card.userId);
			assertEquals("ABC", card.bankCode);
			assertEquals("330000", card.province);
			assertEquals("330100", card.city);
			assertEquals(String.valueOf(card.id), cache.GetObject(OilCardInfo.class).getBankID());
		}
	}

	// Depth-first search that returns the first `ListView` met in child order, descending into
	// nested groups. It returns null if there is none.
	static ListView findList(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			if (group.getChildAt(i) instanceof ListView) {
				return (ListView) group.getChildAt(i);
			}
			if (group.getChildAt(i) instanceof ViewGroup) {
				ListView list = findList((ViewGroup) group.getChildAt(i));
				if (list != null) {
					return list;
				}
			}
		}
		return null;
	}

	@Test
	public void unbindACard() {
		State.User user = OilCardPaymentTest.certifiedUser(0);
		State state = Backend.state();
		// The card is made directly in `State` under its lock, with an id from `nextId`. A
		// `BankInfo` built from it is then passed in the "BankList" extra.
		State.PnrCard card = new State.PnrCard();
		synchronized (state) {
			card.id = state.nextId();
			card.userId = user.id;
			card.cardNo = "6228480012345678";
			card.bankCode = "ABC";
			state.pnrCards.add(card);
		}
		BankInfo info = new BankInfo();
		info.setId(String.valueOf(card.id));
		info.setCardNo(card.cardNo);
		info.setBankName("中国农业银行");
		info.setBankResId(R.drawable.bank_abc);
		info.setSingleLimit("单笔5万元");
		info.setDayLimit("单日10万元");
		BankInfoActivity screen = Robolectric.buildActivity(BankInfoActivity.class,
				new Intent().putExtra("BankList", info)).setup().get();
		assertEquals("6228480012345678", ((TextView) screen.findViewById(R.id.labCarNo)).getText().toString());

		screen.findViewById(R.id.re_managen).performClick();
		// The manage tap shows a dialog; waits up to 5000 ms for one to exist.
		Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 5000);
		// The action sheet is the first child of the dialog's content view, and its first child
		// must be the delete row.
		ViewGroup sheet = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content))
				.getChildAt(0);
		assertEquals("删除", ((TextView) sheet.getChildAt(0)).getText().toString());
		sheet.getChildAt(0).performClick();
		Backend.idleUntil(screen::isFinishing, 5000);
		synchronized (state) {
			// `contains` looks for this same card, so the check passes only once the backend has
			// removed that entry.
			assertFalse(state.pnrCards.contains(card));
		}
	}
}
