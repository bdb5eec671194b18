/*
 * Drives the order detail of an order the signed-in carrier carries, through Robolectric and
 * against the test backend's shared State. Each test seeds an order with Orders.carried, opens it
 * with Orders.openCarried, clicks through the screens and then checks the backend's order under
 * the State lock. Before each test a fresh certified carrier signs in, and after it every screen
 * started by Orders.open is destroyed. Arrival then delivery move the status from 3 to 4 to 5,
 * unless a cash-on-delivery consignee is still unpaid. The payment-code test decodes the QR image
 * and matches it to the recorded Alipay trade.
 */
package com.miririx.carowner.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.miririx.carowner.activity.CollectingMoneyActivity;
import com.miririx.carowner.activity.OrderDetailActivity;
import com.miririx.carowner.activity.QrPaymentActivity;
import com.miririx.carowner.activity.R;
import com.miririx.carowner.activity.RatingActivity;
import com.miririx.carowner.testing.Backend;
import com.miririx.carowner.testing.Ui;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.State;

/**
 * An order the carrier carries, from its detail: cash on delivery (J15: the consignees, the Alipay payment code of
 * one who has not paid), confirming arrival then delivery (J13: order/promote, once every consignee has paid) and rating the
 * shipper of a finished order (J16: order/rate).
 */
@RunWith(RobolectricTestRunner.class)
public class CarriedOrderTest {
	/**
	 * The fresh carrier of each test; its userId is what makes the seeded orders its own.
	 */
	Backend.Account account;
	/**
	 * The backend's shared State; every read and write below holds its lock, as Orders does.
	 */
	State state;

	@Before
	public void signIn() {
		// A new carrier for each test, so orders and rates from earlier tests never belong to it.
		account = Orders.certifiedCarrier();
		state = Backend.state();
	}

	@After
	public void close() {
		// Destroying the screens clears the order detail's static consignee fields, so they can't
		// reach the next test's detail.
		Orders.closeAll();
	}

	@Test
	public void arrivalWaitsForTheConsigneesThenMovesTheOrderOn() {
		// A copy of seeded order 304 in status 3 with no consignees, so nothing blocks the
		// arrival.
		State.Order order = Orders.carried(account.userId, 3);
		OrderDetailActivity detail = Orders.openCarried(order, R.id.confirm_arrive_Re);
		// The arrival bar shows the order's price, 5200 for order 304, followed by 元.
		assertEquals("5200元", Ui.text(detail, R.id.confirm_arrive));
		detail.findViewById(R.id.confirm_arrive_btn).performClick();
		// The detail finishes itself once the server has answered, so waiting on isFinishing waits
		// for the request.
		Backend.idleUntil(detail::isFinishing, 5000);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.grab_sucess), ShadowToast.getTextOfLatestToast());
		// Closed before the detail is reopened, because a live detail would keep its consignees in
		// static fields.
		Orders.closeAll();
		synchronized (state) {
			// 4 after order/promote recorded the arrival.
			assertEquals(4, order.status);
		}
		// arrived: the same bar confirms the delivery (bearerdone), and the order waits for the shipper (待确认)
		OrderDetailActivity arrived = Orders.openCarried(order, R.id.confirm_arrive_Re);
		arrived.findViewById(R.id.confirm_arrive_btn).performClick();
		Backend.idleUntil(arrived::isFinishing, 5000);
		Orders.closeAll();
		synchronized (state) {
			// 5 after the delivery was confirmed; the order now waits on the shipper.
			assertEquals(5, order.status);
		}

		// a consignee who pays on delivery has not paid yet: no request
		State.Order cod = Orders.carried(account.userId, 3);
		synchronized (state) {
			// Shares seeded order 304's consignee list, in which one consignee has not paid, as
			// the 0人/1人 count shows.
			cod.payees = state.orders.get(304).payees;
		}
		OrderDetailActivity codDetail = Orders.openCarried(cod, R.id.confirm_arrive_Re);
		assertEquals("0人/1人", Ui.text(codDetail, R.id.umber_of));
		// The detail refuses the click itself, so the toast and the status can be checked with no
		// idling.
		codDetail.findViewById(R.id.confirm_arrive_btn).performClick();
		assertEquals("您还有1人代收货款未完成", ShadowToast.getTextOfLatestToast());
		synchronized (state) {
			// Still 3 because no order/promote request reached the backend.
			assertEquals(3, cod.status);
		}
	}

	/**
	 * Turns the image view's QR code back into text: the bitmap's pixels feed an
	 * RGBLuminanceSource, HybridBinarizer binarizes them and QRCodeReader decodes the result,
	 * throwing if it finds no code.
	 */
	static String decode(ImageView image) throws Exception {
		Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
	}

	@Test
	public void theCodeOfAConsigneeWhoHasNotPaid() throws Exception {
		// Two consignees: the first owes 1200 in status 1, not paid, and the second owes 300 in
		// status 2, whose row hides its code button.
		State.Order order = Orders.carried(account.userId, 3);
		synchronized (state) {
			order.payees = new ArrayList<>();
			for (int i = 0; i < 2; i++) {
				State.Payee payee = new State.Payee();
				payee.id = state.nextId();
				payee.orderId = order.id;
				payee.price = i == 0 ? 1200 : 300;
				payee.status = i == 0 ? 1 : 2;
				payee.name = i == 0 ? "张三" : "李四";
				payee.area = 340100;
				order.payees.add(payee);
			}
		}
		State.Payee unpaid = order.payees.get(0);
		// The started intent is only recorded, not run, so the consignees screen is opened by hand
		// from it.
		OrderDetailActivity detail = Orders.openCarried(order, R.id.collecting_money_re);
		detail.findViewById(R.id.collecting_money_re).performClick();
		Intent next = shadowOf(detail).getNextStartedActivity();

		CollectingMoneyActivity payees = Orders.open(CollectingMoneyActivity.class, next);
		ListView notPaid = (ListView) payees.findViewById(R.id.not_list);
		// Waits for the server's list, since the adapter starts empty.
		Backend.idleUntil(() -> notPaid.getAdapter().getCount() == 2, 5000);
		// both lists hold every consignee and show only theirs
		assertEquals(android.view.View.GONE, notPaid.getAdapter().getView(1, null, notPaid)
				.findViewById(R.id.wsk_re).getVisibility());
		// Row 0 is the unpaid consignee, and its button starts QrPaymentActivity.
		notPaid.getAdapter().getView(0, null, notPaid).findViewById(R.id.wsk_re).performClick();
		next = shadowOf(payees).getNextStartedActivity();
		assertEquals(QrPaymentActivity.class.getName(), next.getComponent().getClassName());

		QrPaymentActivity qr = Orders.open(QrPaymentActivity.class, next);
		// The amount is printed as a double, so 1200 shows as 1200.0.
		assertEquals("1200.0", Ui.text(qr, R.id.sum_text));
		ImageView code = (ImageView) qr.findViewById(R.id.qr_code);
		// The code image appears only after the trade has been created on the backend.
		Backend.idleUntil(() -> code.getDrawable() != null, 5000);
		synchronized (state) {
			// Trades are keyed by the consignee's id as a string. The trade must wait for the
			// buyer, and its qrCode must equal the text the image encodes.
			State.AlipayTrade trade = state.alipayTrades.get("" + unpaid.id);
			assertEquals("1200.0", trade.totalAmount);
			assertEquals("WAIT_BUYER_PAY", trade.tradeStatus);
			assertEquals(trade.qrCode, decode(code));
		}
	}

	@Test
	public void rateTheShipperOfAFinishedOrder() {
		// Status 6, a finished order, is the one that shows the rating row.
		State.Order order = Orders.carried(account.userId, 6);
		OrderDetailActivity detail = Orders.openCarried(order, R.id.evaluation_re);
		detail.findViewById(R.id.evaluation_re).performClick();
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(RatingActivity.class.getName(), next.getComponent().getClassName());

		RatingActivity rating = Orders.open(RatingActivity.class, next);
		Ui.type(rating, R.id.edt_rating_rate, "装卸很快");
		// no stars: refused
		rating.findViewById(R.id.btn_rating_comfirm).performClick();
		// Runs the main looper so that the refusal toast is posted before it is checked.
		shadowOf(Looper.getMainLooper()).idle();
		Ui.toast("请选择评分");

		((RatingBar) rating.findViewById(R.id.rate_rating)).setRating(4);
		rating.findViewById(R.id.btn_rating_comfirm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The screen finishes after order/rate has answered.
		Backend.idleUntil(rating::isFinishing, 5000);
		synchronized (state) {
			// bearerRate records that the carrier has rated this order.
			assertTrue(order.bearerRate);
			// The newest rate is the last one added. Its user is 102 because carried copies order
			// 304 of shipper 102, which shows that the rate goes to the shipper.
			State.Rate rate = state.rates.get(state.rates.size() - 1);
			assertEquals(102, rate.userId);
			assertEquals(4, rate.star, 0.01);
			assertEquals("装卸很快", rate.message);
		}
	}
}
