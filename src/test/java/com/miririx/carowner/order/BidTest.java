/*
 * Tests an order's detail screens and the carrier's bid on them. Every test signs in a certified
 * carrier and copies a seeded order. The shared `bid` helper types a price in the price dialog,
 * picks a unit and confirms. The carrier's bid is then read back from `State` under its lock. The
 * cases: a bid and its change replacing it, the bid bar hidden on a full order, an empty price
 * refused, an order's own unit kept, and the newer detail screen.
 */
package com.miririx.carowner.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.miririx.carowner.activity.OrderDetailActivity;
import com.miririx.carowner.activity.OrderDetailRptActivity;
import com.miririx.carowner.activity.R;
import com.miririx.carowner.testing.Backend;
import com.miririx.carowner.testing.Ui;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.State;

/** J11: an order's detail and the carrier's bid on it (bid/add, bid/change), refused when empty or when the order is full. */
@RunWith(RobolectricTestRunner.class)
public class BidTest {
	/**
	 * Closes every screen `Orders` opened, after each test.
	 */
	@After
	public void close() {
		Orders.closeAll();
	}

	/**
	 * Shared with the backend; read and changed only inside `synchronized (state)`.
	 */
	final State state = Backend.state();
	Backend.Account account;

	@Before
	public void signIn() {
		// Runs before each test, so every test has a fresh certified carrier in `account`.
		account = Orders.certifiedCarrier();
	}

	/** Types the price and picks its unit in the price dialog (opened by a tap on the price), then bids. */
	static void bid(Activity detail, String price, int unit) {
		// The price dialog must be the latest dialog when it is read. The final `confirm_lin`
		// click sends the bid.
		detail.findViewById(R.id.current_price).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.txtPrice)).setText(price);
		dialog.findViewById(unit).performClick();
		dialog.findViewById(R.id.dialogConfirm).performClick();
		detail.findViewById(R.id.confirm_lin).performClick();
	}

	/**
	 * Returns the carrier's bid on the order, or null when there is none.
	 */
	State.Bid myBid(int orderId) {
		synchronized (state) {
			return state.bid(orderId, account.userId);
		}
	}

	@Test
	public void aBidAppearsInTheDetailAndChangingItReplacesIt() {
		State.Order order = Orders.copy(301);
		OrderDetailActivity detail = Orders.open(OrderDetailActivity.class, Orders.fromFindGoods(order.id));
		Orders.shown(detail, R.id.modify_and_confirm_Re);
		// The order number is shown as the bare id.
		assertEquals("" + order.id, Ui.text(detail, R.id.order_number));
		assertEquals("4500", Ui.text(detail, R.id.current_price));
		// 3000 per truck against the order's own 4500.
		bid(detail, "3000", R.id.radTruck);
		Backend.idleUntil(detail::isFinishing, 5000);
		assertEquals("报价成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(3000, myBid(order.id).price, 0.001);
		assertEquals("元/车", myBid(order.id).priceType);

		// Reopened from My Orders, the price shown is the carrier's own bid.
		detail = Orders.open(OrderDetailActivity.class, Orders.fromMyOrders(order.id, "no"));
		OrderDetailActivity mine = detail;
		// `mine` is an effectively final copy of `detail`, for use in the lambda.
		Backend.idleUntil(() -> !Ui.text(mine, R.id.current_price).isEmpty(), 5000);
		assertEquals("3000", Ui.text(detail, R.id.current_price));
		bid(detail, "2800", R.id.radTone);
		Backend.idleUntil(detail::isFinishing, 5000);
		assertEquals(2800, myBid(order.id).price, 0.001);
		assertEquals("元/吨", myBid(order.id).priceType);
		synchronized (state) {
			// Still one bid after the change, so the second bid replaced the first rather than
			// adding one.
			assertEquals(1, state.bidsAmount(order.id));
		}
	}

	@Test
	public void aFullOrderShowsNoBidBarAndAnEmptyPriceIsRefused() {
		State.Order full = Orders.copy(301);
		synchronized (state) {
			// Eight bids from other carriers, with ids 900 to 907, are enough for the detail to
			// treat the order as full.
			for (int i = 0; i < 8; i++) {
				State.Bid bid = new State.Bid();
				bid.id = state.nextId();
				bid.orderId = full.id;
				bid.bearerId = 900 + i;
				bid.price = 4000;
				state.bids.add(bid);
			}
		}
		OrderDetailActivity detail = Orders.open(OrderDetailActivity.class, Orders.fromFindGoods(full.id));
		Orders.shown(detail, R.id.offer_Re);
		assertEquals(View.GONE, detail.findViewById(R.id.modify_and_confirm_Re).getVisibility());
		// The full bar shows the shipper's price with its unit.
		assertEquals("4500/元/车", Ui.text(detail, R.id.Is_full));

		// the shipper named no price: nothing to bid until the carrier types one
		State.Order unpriced = Orders.copy(303);
		detail = Orders.open(OrderDetailActivity.class, Orders.fromFindGoods(unpriced.id));
		Orders.shown(detail, R.id.modify_and_confirm_Re);
		assertEquals("货主未报价", Ui.text(detail, R.id.hint_txt));
		detail.findViewById(R.id.confirm_lin).performClick();
		// A confirm with no price gives a toast, keeps the screen open and stores no bid.
		assertEquals("请填写价格", ShadowToast.getTextOfLatestToast());
		assertTrue(!detail.isFinishing());
		assertNull(myBid(unpriced.id));
	}

	@Test
	public void anUnpricedOrderInKilogramsWithNoTruckLengthTakesABidInItsOwnUnit() {
		State.Order order = Orders.copy(303);
		synchronized (state) {
			// The order is changed under the lock before any screen reads it.
			order.truckLength = "";
			order.goodsUnit = "公斤";
			order.priceType = "元/公斤";
		}
		// the newer detail shows it too: no length, and the hint that the shipper named no price
		Intent newer = Orders.fromFindGoods(order.id).setClass(RuntimeEnvironment.getApplication(),
				OrderDetailRptActivity.class).putExtra("isFull", "no");
		OrderDetailRptActivity rpt = Orders.open(OrderDetailRptActivity.class, newer);
		Orders.shown(rpt, R.id.modify_and_confirm_Re);
		// The length view is made invisible, not gone, when the order has no truck length.
		assertEquals(View.INVISIBLE, rpt.findViewById(R.id.car_length).getVisibility());
		assertEquals("货主未报价", Ui.text(rpt, R.id.hint_txt));

		OrderDetailActivity detail = Orders.open(OrderDetailActivity.class, Orders.fromFindGoods(order.id));
		Orders.shown(detail, R.id.modify_and_confirm_Re);
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.car_length).getVisibility());
		// a price typed without picking a unit keeps the order's unit
		detail.findViewById(R.id.current_price).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.txtPrice)).setText("2");
		dialog.findViewById(R.id.dialogConfirm).performClick();
		assertEquals("元/公斤", Ui.text(detail, R.id.unit_txt));
		detail.findViewById(R.id.confirm_lin).performClick();
		Backend.idleUntil(detail::isFinishing, 5000);
		assertEquals(2, myBid(order.id).price, 0.001);
		assertEquals("元/公斤", myBid(order.id).priceType);
	}

	@Test
	public void theNewerDetailBidsAndShowsAFullOrderWhenAskedTo() {
		State.Order order = Orders.copy(301);
		Intent intent = Orders.fromFindGoods(order.id).setClass(RuntimeEnvironment.getApplication(),
				OrderDetailRptActivity.class).putExtra("isFull", "yes");
		OrderDetailRptActivity detail = Orders.open(OrderDetailRptActivity.class, intent);
		Orders.shown(detail, R.id.modify_and_confirm_Re);
		bid(detail, "4200", R.id.radTruck);
		Backend.idleUntil(detail::isFinishing, 5000);
		assertEquals(4200, myBid(order.id).price, 0.001);

		synchronized (state) {
			// Seven more bids join the carrier's own to make eight. Only their order id is set.
			for (int i = 1; i < 8; i++) {
				State.Bid bid = new State.Bid();
				bid.orderId = order.id;
				state.bids.add(bid);
			}
		}
		// Reopened with the same intent, the detail now shows the full bar instead.
		detail = Orders.open(OrderDetailRptActivity.class, intent);
		Orders.shown(detail, R.id.offer_Re);
		assertEquals(View.GONE, detail.findViewById(R.id.modify_and_confirm_Re).getVisibility());
	}
}
