package com.miririx.carowner.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.miririx.carowner.activity.OrderDetailFragmentActivity;
import com.miririx.carowner.activity.R;
import com.miririx.carowner.activity.UserPayToPlatformFragmentActivity;
import com.miririx.carowner.fragment.OrderShippingFragment;
import com.miririx.carowner.testing.Backend;
import com.miririx.carowner.testing.Ui;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.State;

/**
 * J53: the shipper's side left from the shipper's app: the orders in shipping, one order's detail, confirming its
 * delivery (owner/order/promote), and paying the platform (the Alipay stand-in never pays).
 */
@RunWith(RobolectricTestRunner.class)
public class ShipperSideTest {
	@After
	public void close() {
		Orders.closeAll();
	}

	/** The user (signed in on this device) as the shipper of an order carried by the seeded carrier. */
	static State.Order shipped(Backend.Account account, int status, int payMethod) {
		State.Order order = Orders.carried(201, status);
		synchronized (Backend.state()) {
			order.ownerId = account.userId;
			order.payMethod = payMethod;
		}
		return order;
	}

	/** The detail as the list opens it: the list asks owner/order/detail and hands its reply on. */
	static OrderDetailFragmentActivity detail(FragmentActivity host, ListView list, int row) {
		list.performItemClick(list.getChildAt(row), row, list.getAdapter().getItemId(row));
		Backend.idleUntil(() -> shadowOf(host).peekNextStartedActivity() != null, 5000);
		return Orders.open(OrderDetailFragmentActivity.class, shadowOf(host).getNextStartedActivity());
	}

	/** The orders in shipping (the fragment in a plain host): its pull-to-refresh view. */
	static ViewGroup shipping(FragmentActivity host) {
		OrderShippingFragment fragment = new OrderShippingFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		return (ViewGroup) fragment.getView().findViewById(R.id.listView);
	}

	/** The list inside the pull-to-refresh view. */
	static ListView list(ViewGroup pull) {
		ListView list = null;
		for (int i = 0; i < pull.getChildCount(); i++) {
			list = pull.getChildAt(i) instanceof ListView ? (ListView) pull.getChildAt(i) : list;
		}
		return list;
	}

	/** Drags the list up from its end (dy below 0) or down from its top, as a finger does. */
	static void pull(ViewGroup pull, float dy) {
		ListView list = list(pull);
		list.setSelection(dy < 0 ? list.getCount() - 1 : 0);
		ShadowLooper.idleMainLooper();
		long t = SystemClock.uptimeMillis();
		float x = pull.getWidth() / 2f, y = pull.getHeight() / 2f;
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 4; i++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 4, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y + dy, 0));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void theShipperConfirmsADeliveryAndPaysThePlatform() {
		Backend.Account account = Backend.signedIn();
		State.Order delivered = shipped(account, 5, 1);
		State.Order dealt = shipped(account, 2, 1);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ListView orders = list(shipping(host));
		Backend.idleUntil(() -> orders.getAdapter().getCount() == 2, 5000);
		ShadowLooper.idleMainLooper();

		// the newest first: the dealt order waits for the platform payment
		OrderDetailFragmentActivity detail = detail(host, orders, 0);
		assertEquals("" + dealt.id, Ui.text(detail, R.id.labOrderId));
		Button action = (Button) detail.findViewById(R.id.btnComment);
		assertEquals("付款(平台担保)", action.getText().toString());
		action.performClick();
		Intent pay = shadowOf(detail).getNextStartedActivity();
		// the order's price: a whole truck at 5000
		assertEquals(5000, pay.getDoubleExtra("PAY_PRICE", 0), 0.001);
		UserPayToPlatformFragmentActivity payment = Orders.open(UserPayToPlatformFragmentActivity.class, pay);
		assertEquals("5000.0", Ui.text(payment, R.id.labPrice));
		payment.findViewById(R.id.btnConfirm).performClick();
		Ui.toast("支付未完成");

		detail = detail(host, orders, 1);
		action = (Button) detail.findViewById(R.id.btnComment);
		assertEquals("签收(打款给司机)", action.getText().toString());
		action.performClick();
		Button done = action;
		Backend.idleUntil(() -> done.getVisibility() == View.GONE, 5000);
		synchronized (Backend.state()) {
			assertEquals(6, delivered.status);
			assertEquals(2, dealt.status);
		}
	}

	@Test
	public void aFailedPullEndsAndTheNextPullAsksForThatPageAgain() {
		Backend.Account account = Backend.signedIn();
		for (int i = 0; i < 11; i++) {
			shipped(account, 3, 1);
		}
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ViewGroup pull = shipping(host);
		ListView orders = list(pull);
		Backend.idleUntil(() -> orders.getAdapter().getCount() == 10, 5000);
		State state = Backend.state();
		synchronized (state) {
			state.revoke(state.user(account.userId));
		}
		// the second page is refused while the session has ended
		pull(pull, -300);
		Ui.toast("程序内部错误");
		synchronized (state) {
			state.newSession(state.user(account.userId), account.device);
		}
		// signed in again on this device: the next pull asks for the second page again
		pull(pull, -300);
		Backend.idleUntil(() -> orders.getAdapter().getCount() == 11, 5000);
	}
}
