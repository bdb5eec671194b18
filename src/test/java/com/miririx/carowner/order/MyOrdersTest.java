/*
 * Hosts OrderTabFragment in a plain FragmentActivity and checks its three tabs against orders
 * seeded in the backend: a quoting order with the carrier's bid, one carried in status 3 and a
 * finished one in status 6. Each row must open OrderDetailActivity with the extras my orders
 * passes. The row and rows helpers skip the list's header and footer, and RptDetailTest reuses
 * them. The paging test seeds twelve quoted orders to check three things: a cancelled order stays
 * hidden in a reused row, a page that failed offline can be asked for again, and coming back
 * reloads from page one.
 */
package com.miririx.carowner.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.miririx.carowner.activity.MyOrderActivity;
import com.miririx.carowner.activity.OrderDetailActivity;
import com.miririx.carowner.activity.R;
import com.miririx.carowner.fragment.OrderTabFragment;
import com.miririx.carowner.testing.Backend;
import com.miririx.carowner.testing.Ui;
import com.miririx.carowner.widget.listview.XListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.State;

/** J12: my orders (tab 1 of the main shell, here in a plain host): quoting, in transit, finished, each opening the detail. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {
	@After
	public void close() {
		// Destroys the screens started through Orders.open; the hosts built directly here are not
		// in that list.
		Orders.closeAll();
	}

	/** The list's rows (the adapter's views; the list has a header). */
	static View row(ListView list, int i) {
		ListAdapter adapter = list.getAdapter();
		// Adapter positions count the header views, so data row i sits at i plus the header count.
		// Each call builds a fresh view rather than returning the one on screen.
		return adapter.getView(i + list.getHeaderViewsCount(), null, list);
	}

	static int rows(ListView list) {
		// Counts data rows only: an adapter count of 12 with one header and one footer gives 10.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The carrier's bid of 3000 元/车 on the order. */
	static void quote(State state, State.Order order, int bearerId) {
		// Appends to state.bids, so the caller must hold the State lock, as both callers do.
		State.Bid bid = new State.Bid();
		bid.id = state.nextId();
		bid.orderId = order.id;
		bid.bearerId = bearerId;
		bid.price = 3000;
		bid.priceType = "元/车";
		state.bids.add(bid);
	}

	/** My orders in a plain host. */
	static OrderTabFragment myOrders(FragmentActivity host) {
		OrderTabFragment tab = new OrderTabFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
		// Runs the commit at once, so that the fragment's view exists when the caller looks up the
		// list.
		host.getSupportFragmentManager().executePendingTransactions();
		return tab;
	}

	@Test
	public void quotingInTransitAndFinished() {
		Backend.Account account = Orders.certifiedCarrier();
		State state = Backend.state();
		// Seeded order 301, copied under a new id and still quoting; the carrier's bid puts it in
		// the quoting tab.
		State.Order quoted = Orders.copy(301);
		State.Order carried = Orders.carried(account.userId, 3);
		State.Order done = Orders.carried(account.userId, 6);
		synchronized (state) {
			// The goods type lets the finished tab's row be told apart from the rows shown before
			// it.
			done.goodsType = "家电";
			quote(state, quoted, account.userId);
		}
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		OrderTabFragment tab = myOrders(host);
		ListView list = (ListView) tab.getView().findViewById(android.R.id.list);
		// The quoting tab is the one shown first.
		Backend.idleUntil(() -> rows(list) == 1, 5000);
		assertEquals("3000.0元/车", Ui.text(row(list, 0), R.id.my_price));
		// The carrier's bid of 3000 and order 301's shipper price of 4500, both printed as
		// doubles.
		assertEquals("4500.0元/车", Ui.text(row(list, 0), R.id.shipper_price));
		row(list, 0).findViewById(R.id.Rel_listview_item).performClick();
		Intent next = shadowOf(host).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("" + quoted.id, next.getStringExtra("id"));
		assertEquals("MINE_ORDER", next.getStringExtra("action"));

		tab.getView().findViewById(R.id.transporting_re).performClick();
		// Waits for the new tab's content as well as the count, because the quoting tab's single
		// row would already pass the count; 5200.0 is order 304's price.
		Backend.idleUntil(() -> rows(list) == 1 && Ui.text(row(list, 0), R.id.my_price).equals("5200.0元/车"), 5000);
		row(list, 0).findViewById(R.id.Rel_listview_item).performClick();
		next = shadowOf(host).getNextStartedActivity();
		assertEquals("" + carried.id, next.getStringExtra("id"));
		// isPass is yes once the order is the carrier's.
		assertEquals("yes", next.getStringExtra("isPass"));

		tab.getView().findViewById(R.id.complete_re).performClick();
		// Waits on 家电 because the transit tab also had one row.
		Backend.idleUntil(() -> rows(list) == 1 && Ui.text(row(list, 0), R.id.type_txt).equals("家电"), 5000);
		row(list, 0).findViewById(R.id.Rel_listview_item).performClick();
		assertEquals("" + done.id, shadowOf(host).getNextStartedActivity().getStringExtra("id"));
	}

	@Test
	public void theOlderOrdersScreenStarts() {
		MyOrderActivity older = Orders.open(MyOrderActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class));
		// The older screen only has to start: its list is an XListView and its quoting tab has a
		// click listener.
		assertEquals(XListView.class, older.findViewById(android.R.id.list).getClass());
		assertTrue(older.findViewById(R.id.quoted_re).hasOnClickListeners());
	}

	@Test
	public void aCancelledQuoteStaysHiddenAndTheNextPagesComeAfterAFailureAndAReturn() {
		Backend.Account account = Orders.certifiedCarrier();
		State state = Backend.state();
		// Twelve quoted orders: page one holds ten and the second page the other two.
		for (int i = 0; i < 12; i++) {
			State.Order order = Orders.copy(301);
			synchronized (state) {
				quote(state, order, account.userId);
				// the newest, first in the list, was cancelled
				order.status = i == 11 ? -1 : 0;
			}
		}
		ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
		ListView list = (ListView) myOrders(host.get()).getView().findViewById(android.R.id.list);
		// The ten rows include the cancelled order, whose row is hidden rather than left out.
		Backend.idleUntil(() -> rows(list) == 10, 5000);
		View cancelled = row(list, 0);
		assertEquals(View.GONE, cancelled.getVisibility());
		// Rebinding the hidden row's view for the next order must show it again, so the visibility
		// has to be reset when a view is reused.
		assertEquals(View.VISIBLE, list.getAdapter().getView(list.getHeaderViewsCount() + 1, cancelled, list).getVisibility());

		// the second page fails while offline, and is asked again
		Backend.offline(() -> {
			TextView footer = Ui.loadMore(list);
			Backend.idleUntil(() -> footer.getText().toString().equals("查看更多"), 5000);
		});
		Ui.loadMore(list);
		Backend.idleUntil(() -> rows(list) == 12, 5000);
		// left and back: the first page, then the second again
		host.pause().stop().restart().resume();
		Backend.idleUntil(() -> rows(list) == 10, 5000);
		Ui.loadMore(list);
		Backend.idleUntil(() -> rows(list) == 12, 5000);
		// The host is destroyed here because it was not opened through Orders.open.
		host.pause().stop().destroy();
	}
}
