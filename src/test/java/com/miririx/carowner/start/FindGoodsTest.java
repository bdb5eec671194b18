package com.miririx.carowner.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.miririx.carowner.activity.FindGoodsActivity;
import com.miririx.carowner.activity.MainTabActivity;
import com.miririx.carowner.activity.OrderDetailActivity;
import com.miririx.carowner.activity.OrderSetActivity;
import com.miririx.carowner.activity.R;
import com.miririx.carowner.model.GoodsInfo;
import com.miririx.carowner.testing.Backend;
import com.miririx.carowner.testing.Ui;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.State;

/** J10: find goods from the home tab, near the truck or pushed for the carrier's routes, and open one. */
@RunWith(RobolectricTestRunner.class)
public class FindGoodsTest {

	/** Open goods of a shipper's from Chengdu (its pickup point here) to the city with this code. */
	static int postGoods(double latitude, double longitude, int to) {
		State state = Backend.state();
		synchronized (state) {
			State.Order order = new State.Order();
			order.id = state.nextId();
			// Owner 101 and origin 510100 are the same on every call. Only the destination code
			// and the pickup coordinates change, and the coordinates are what the nearby search
			// orders by.
			order.ownerId = 101;
			order.from = 510100;
			order.to = to;
			order.goodsType = "水泥";
			order.goodsAmount = 20;
			order.goodsUnit = "吨";
			order.priceType = "元/车";
			order.priceCalType = "整车";
			order.price = 3000;
			order.fromLatitude = latitude;
			order.fromLongitude = longitude;
			state.orders.put(order.id, order);
			return order.id;
		}
	}

	/**
	 * Clicks the given home-tab entry and returns the FindGoodsActivity the shell started. The
	 * entry id (near_goods_re or push_goods_re) decides which list the screen loads.
	 */
	static FindGoodsActivity open(MainTabActivity shell, int entry) {
		Ui.click(shell, entry);
		return App.next(shell, FindGoodsActivity.class);
	}

	/** The goods row's order id, as the row hands it to the order detail. */
	static String opened(FindGoodsActivity goods, ListView list, int row) {
		// Child views are indexed from the top of the list, header views included, so the header
		// count is added to the data row. The click goes to the Rel_listview_item view inside the
		// row, and that row must currently be laid out as a child.
		list.getChildAt(list.getHeaderViewsCount() + row).findViewById(R.id.Rel_listview_item).performClick();
		// getNextStartedActivity consumes the queued intent, so a later call returns the next one
		// or null.
		Intent detail = shadowOf(goods).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail must be opened as a search with these extras; any other value fails the test
		// before the id is returned.
		assertEquals("SEARCH_ORDER", detail.getStringExtra("action"));
		assertEquals("no", detail.getStringExtra("isPass"));
		return detail.getStringExtra("id");
	}

	@Test
	public void theGoodsNearestTheTruckComeFirstOnceItIsLocatedAndOpenTheirDetail() {
		Backend.signedIn();
		// a fresh process: the screen knows no position yet
		FindGoodsActivity.latitude = 0;
		// The coordinates are static fields, so values left by an earlier test would otherwise
		// decide the first search.
		FindGoodsActivity.longitude = 0;
		// The goods lie 0.0028° of latitude north of the fix set below, roughly 310 m away, so
		// they are expected to sort first.
		int near = postGoods(30.6598, 104.0657, 520100);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.6570);
		fix.setLongitude(104.0660);
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// After this, any lookup of the GPS provider's last known location returns this fix.
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		MainTabActivity shell = App.next(App.launch(), MainTabActivity.class);
		FindGoodsActivity goods = open(shell, R.id.near_goods_re);
		assertEquals("附近货源", Ui.text(goods, R.id.title_txt));
		ListView list = (ListView) goods.findViewById(android.R.id.list);
		// the search once the truck is located lists the goods nearest it first
		Backend.idleUntil(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()
				&& ((GoodsInfo) list.getItemAtPosition(list.getHeaderViewsCount())).getId() == near, 5000);
		// opened returns the id extra as a String, which is why the int id is converted before
		// comparing.
		assertEquals(String.valueOf(near), opened(goods, list, 0));
		Ui.click(goods, R.id.set_re);
		// This reads the next queued intent after the detail's intent has already been consumed,
		// and it must target OrderSetActivity.
		assertEquals(OrderSetActivity.class.getName(), shadowOf(goods).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void thePushedGoodsAreThoseOnTheCarriersRoutes() {
		// The returned account's userId becomes the bearer of the route added below.
		Backend.Account me = Backend.signedIn();
		int onRoute = postGoods(30.6598, 104.0657, 500100);
		State state = Backend.state();
		synchronized (state) {
			State.Line line = new State.Line();
			line.id = state.nextId();
			line.bearerId = me.userId;
			// The route's from code 510000 differs from the goods' 510100, while both use 500100
			// as the destination. The test asserts that the goods still show in the pushed list.
			line.from = "510000";
			line.to = "500100";
			state.lines.add(line);
		}
		MainTabActivity shell = App.next(App.launch(), MainTabActivity.class);
		FindGoodsActivity goods = open(shell, R.id.push_goods_re);
		ListView list = (ListView) goods.findViewById(android.R.id.list);
		// Once header views exist, the adapter's count includes headers and footers. One more than
		// their sum means the pushed list holds exactly one data row.
		Backend.idleUntil(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount() + 1, 5000);
		assertEquals(String.valueOf(onRoute), opened(goods, list, 0));
	}

	/** The order ids the list shows. */
	static List<Integer> ids(ListView list) {
		// Data rows lie between the header count and the count minus the footers. With one header,
		// one footer and 12 items, getCount is 14 and i runs from 1 to 12.
		List<Integer> ids = new ArrayList<>();
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			ids.add(((GoodsInfo) list.getItemAtPosition(i)).getId());
		}
		return ids;
	}

	@Test
	public void cancelledGoodsStayHiddenAndTheNextPagesComeAfterAFailureAndAReturn() {
		Backend.signedIn();
		// twelve goods where the truck is (Chongqing): the first cancelled, the second with no destination
		List<Integer> posted = new ArrayList<>();
		for (int i = 0; i < 12; i++) {
			// Index 1 gets destination code 0, which the row checks below expect to show an empty
			// arrival address.
			posted.add(postGoods(29.5630, 106.5516, i == 1 ? 0 : 520100));
		}
		synchronized (Backend.state()) {
			// Status -1 marks the first order cancelled. It is still among the first ten ids, but
			// its row view must be hidden.
			Backend.state().orders.get(posted.get(0)).status = -1;
		}
		// The goods and the fix share one point, so every order is equally near, and the test
		// expects the list in posting order.
		FindGoodsActivity.latitude = 29.5630;
		FindGoodsActivity.longitude = 106.5516;
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(29.5630);
		fix.setLongitude(106.5516);
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		ActivityController<FindGoodsActivity> screen = Robolectric.buildActivity(FindGoodsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FindGoodsActivity.class).putExtra("from", 0)).setup();
		ListView list = (ListView) screen.get().findViewById(android.R.id.list);
		// The first page is ten orders, the cancelled one included, in the order they were posted.
		Backend.idleUntil(() -> ids(list).equals(posted.subList(0, 10)), 5000);
		// rows are reused: the cancelled one's for a shown order, one with a destination for one without
		int first = list.getHeaderViewsCount();
		// A null convertView makes the adapter inflate a fresh row, so the GONE state comes from
		// binding the cancelled order.
		View cancelled = list.getAdapter().getView(first, null, list);
		assertEquals(View.GONE, cancelled.getVisibility());
		// Reusing the hidden row for a live order must set it visible again; otherwise GONE would
		// carry over from the cancelled row.
		assertEquals(View.VISIBLE, list.getAdapter().getView(first + 2, cancelled, list).getVisibility());
		View bound = list.getAdapter().getView(first + 2, null, list);
		assertEquals("贵阳市", Ui.text(bound, R.id.arrival_address));
		// Reusing a row that shows a city for the order with destination 0 must clear the address
		// to empty rather than keep the old text.
		assertEquals("", Ui.text(list.getAdapter().getView(first + 1, bound, list), R.id.arrival_address));

		// the second page fails while offline, and is asked again
		Backend.offline(() -> {
			// Load more is tapped while offline. The footer's text returning to its idle label
			// shows the failed page can be requested again.
			TextView footer = Ui.loadMore(list);
			Backend.idleUntil(() -> footer.getText().toString().equals("查看更多"), 5000);
		});
		// Back online, the same second page is requested, and the first twelve ids must match the
		// posted order.
		Ui.loadMore(list);
		Backend.idleUntil(() -> ids(list).size() > 10, 5000);
		assertEquals(posted, ids(list).subList(0, 12));
		// left and back: the first page, then the second again
		screen.pause().stop().restart().resume();
		Backend.idleUntil(() -> ids(list).size() == 10, 5000);
		Ui.loadMore(list);
		Backend.idleUntil(() -> ids(list).size() > 10, 5000);
		assertEquals(posted, ids(list).subList(0, 12));
		// Ends the activity's lifecycle once the checks are done.
		screen.pause().stop().destroy();
	}
}
