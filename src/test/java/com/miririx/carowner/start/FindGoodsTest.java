package com.miririx.carowner.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;

import com.miririx.carowner.activity.FindGoodsActivity;
import com.miririx.carowner.activity.MainTabActivity;
import com.miririx.carowner.activity.OrderDetailActivity;
import com.miririx.carowner.activity.OrderSetActivity;
import com.miririx.carowner.activity.R;
import com.miririx.carowner.model.GoodsInfo;
import com.miririx.carowner.testing.Backend;
import com.miririx.carowner.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

	static FindGoodsActivity open(MainTabActivity shell, int entry) {
		Ui.click(shell, entry);
		return App.next(shell, FindGoodsActivity.class);
	}

	/** The goods row's order id, as the row hands it to the order detail. */
	static String opened(FindGoodsActivity goods, ListView list, int row) {
		list.getChildAt(list.getHeaderViewsCount() + row).findViewById(R.id.Rel_listview_item).performClick();
		Intent detail = shadowOf(goods).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("SEARCH_ORDER", detail.getStringExtra("action"));
		assertEquals("no", detail.getStringExtra("isPass"));
		return detail.getStringExtra("id");
	}

	@Test
	public void theGoodsNearestTheTruckComeFirstOnceItIsLocatedAndOpenTheirDetail() {
		Backend.signedIn();
		// a fresh process: the screen knows no position yet
		FindGoodsActivity.latitude = 0;
		FindGoodsActivity.longitude = 0;
		int near = postGoods(30.6598, 104.0657, 520100);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.6570);
		fix.setLongitude(104.0660);
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		MainTabActivity shell = App.next(App.launch(), MainTabActivity.class);
		FindGoodsActivity goods = open(shell, R.id.near_goods_re);
		assertEquals("附近货源", Ui.text(goods, R.id.title_txt));
		ListView list = (ListView) goods.findViewById(android.R.id.list);
		// the search once the truck is located lists the goods nearest it first
		Backend.idleUntil(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()
				&& ((GoodsInfo) list.getItemAtPosition(list.getHeaderViewsCount())).getId() == near, 5000);
		assertEquals(String.valueOf(near), opened(goods, list, 0));
		Ui.click(goods, R.id.set_re);
		assertEquals(OrderSetActivity.class.getName(), shadowOf(goods).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void thePushedGoodsAreThoseOnTheCarriersRoutes() {
		Backend.Account me = Backend.signedIn();
		int onRoute = postGoods(30.6598, 104.0657, 500100);
		State state = Backend.state();
		synchronized (state) {
			State.Line line = new State.Line();
			line.id = state.nextId();
			line.bearerId = me.userId;
			line.from = "510000";
			line.to = "500100";
			state.lines.add(line);
		}
		MainTabActivity shell = App.next(App.launch(), MainTabActivity.class);
		FindGoodsActivity goods = open(shell, R.id.push_goods_re);
		ListView list = (ListView) goods.findViewById(android.R.id.list);
		Backend.idleUntil(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount() + 1, 5000);
		assertEquals(String.valueOf(onRoute), opened(goods, list, 0));
	}
}
