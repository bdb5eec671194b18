/*
 * Checks the account history for a wallet-paid oil card in one test. It seeds an account log and
 * the matching oil order in `State`, then follows the history row into its detail screen and
 * checks each field. A new red-packet log is then added, and a pull-down gesture on the list must
 * bring it in above the oil card. Server data is changed only under the `State` lock.
 */
package com.miririx.carowner.oil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.miririx.carowner.activity.DetailsOfTransaction;
import com.miririx.carowner.activity.R;
import com.miririx.carowner.activity.TransactionDetailsActivity;
import com.miririx.carowner.testing.Backend;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.State;

/** J43: the account history and the detail of an oil card paid from the wallet. */
@RunWith(RobolectricTestRunner.class)
public class TransactionHistoryTest {

	@Test
	public void walletPaymentShowsInTheHistoryAndItsDetail() {
		Backend.Account account = Backend.signedIn();
		// With no logs yet, the history must show its empty view.
		TransactionDetailsActivity empty = Robolectric.buildActivity(TransactionDetailsActivity.class).setup().get();
		Backend.idleUntil(() -> empty.findViewById(R.id.linNotDetail).getVisibility() == View.VISIBLE, 5000);

		// what a wallet payment of 200.5 for an oil card leaves (amounts with decimals, as the wallet's)
		State state = Backend.state();
		State.AccountLog paid = new State.AccountLog();
		synchronized (state) {
			paid.id = state.nextId();
			paid.userId = account.userId;
			// Type 80001 is the value the row later carries in the detail intent's "type" extra.
			paid.type = 80001;
			// The change is negative and has a decimal; the row shows it as "-200.5" with its
			// sign.
			paid.change = -200.5;
			paid.time = 1759280400L;
			paid.addon = "OC20240601009";
			state.accountLogs.add(paid);
			State.OilOrder order = new State.OilOrder();
			order.orderNo = paid.addon;
			order.userId = account.userId;
			order.money = 200.5;
			order.payName = "beareraccount";
			// The pay number comes from the log id and is what the detail's serial number must
			// show.
			order.payNo = "P" + paid.id;
			order.time = paid.time;
			state.oilOrders.put(order.orderNo, order);
		}
		TransactionDetailsActivity history = Robolectric.buildActivity(TransactionDetailsActivity.class).setup().get();
		ListView list = (ListView) history.findViewById(android.R.id.list);
		Backend.idleUntil(() -> PointsAndGamesTest.shown(list, R.id.name).size() == 1, 5000);
		assertEquals("油卡充值", PointsAndGamesTest.shown(list, R.id.name).get(0));
		assertEquals("-200.5", PointsAndGamesTest.shown(list, R.id.amount).get(0));

		PointsAndGamesTest.row(list, R.id.name, "油卡充值").performClick();
		// Peeks so that `next` can still consume the same intent.
		Intent intent = shadowOf(history).peekNextStartedActivity();
		assertEquals(80001, intent.getIntExtra("type", 0));
		assertEquals("OC20240601009", intent.getStringExtra("Addon"));
		DetailsOfTransaction detail = OilCardPaymentTest.next(history, DetailsOfTransaction.class);
		TextView amount = (TextView) detail.findViewById(R.id.txt_amount);
		Backend.idleUntil(() -> amount.getText().length() > 0, 5000);
		// The detail shows the amount without its sign, e.g. 200.5 becomes "200.5元".
		assertEquals("200.5元", amount.getText().toString());
		assertEquals("中石化加油卡", ((TextView) detail.findViewById(R.id.txtName)).getText().toString());
		assertEquals(account.mobile, ((TextView) detail.findViewById(R.id.txtNumber)).getText().toString());
		assertEquals("余额", ((TextView) detail.findViewById(R.id.payment_list)).getText().toString());
		assertEquals("P" + paid.id, ((TextView) detail.findViewById(R.id.serial_number)).getText().toString());

		// a red packet comes in; back in the history the user pulls the list down
		synchronized (state) {
			State.AccountLog packet = new State.AccountLog();
			packet.id = state.nextId();
			packet.userId = account.userId;
			packet.type = 90001;
			packet.change = 5;
			// One hour after the payment, so the packet is the newer entry and lists first.
			packet.time = paid.time + 3600;
			state.accountLogs.add(packet);
		}
		long t = SystemClock.uptimeMillis();
		// A drag from y 10 to y 400 with the same timestamps, dispatched straight to the list as a
		// pull-down.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 400, 0));
		// Advances the main looper by one second so work the refresh posted with a delay can run
		// before the wait.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Backend.idleUntil(() -> PointsAndGamesTest.shown(list, R.id.name).size() == 2, 5000);
		assertEquals(Arrays.asList("红包", "油卡充值"), PointsAndGamesTest.shown(list, R.id.name));
	}
}
