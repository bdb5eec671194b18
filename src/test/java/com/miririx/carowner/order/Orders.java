package com.miririx.carowner.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;

import com.miririx.carowner.activity.OrderDetailActivity;
import com.miririx.carowner.testing.Backend;

import java.util.ArrayList;
import java.util.List;

import org.pelvotro.ee.app.DbCache;
import org.pelvotro.ee.model.Shipper;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.State;

/** The order tests' shared steps: a certified carrier, the order detail as its callers open it, waiting on views. */
final class Orders {
	/** The screens opened by open(), to close after each test (the order detail keeps its consignees in static fields until it is destroyed). */
	private static final List<ActivityController<?>> OPEN = new ArrayList<>();

	private Orders() {
	}

	/** Starts the screen the intent names, as the app does. */
	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		OPEN.add(controller);
		return controller.get();
	}

	/** Closes the screens open() started, as leaving them does. */
	static void closeAll() {
		for (ActivityController<?> controller : OPEN) {
			controller.pause().stop().destroy();
		}
		OPEN.clear();
	}

	/** A fresh carrier, certified (the order detail is shown to certified carriers only), with location on. */
	static Backend.Account certifiedCarrier() {
		Backend.Account account = Backend.signedIn();
		synchronized (Backend.state()) {
			Backend.state().user(account.userId).status = 1;
		}
		DbCache cache = new DbCache(RuntimeEnvironment.getApplication());
		Shipper shipper = cache.GetObject(Shipper.class);
		shipper.setStatus(1);
		cache.save(shipper);
		LocationManager location = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		return account;
	}

	/** A new order quoting, a copy of the seeded order of this id. */
	static State.Order copy(int seedId) {
		State state = Backend.state();
		synchronized (state) {
			State.Order order = State.GSON.fromJson(State.GSON.toJson(state.orders.get(seedId)), State.Order.class);
			order.id = state.nextId();
			state.orders.put(order.id, order);
			return order;
		}
	}

	/** An order of shipper 102 carried by this carrier, in this status, with no consignees. */
	static State.Order carried(int bearerId, int status) {
		State.Order order = copy(304);
		synchronized (Backend.state()) {
			order.bearerId = bearerId;
			order.status = status;
			order.payees = null;
		}
		return order;
	}

	/** The detail as the find-goods list opens it. */
	static Intent fromFindGoods(int orderId) {
		return new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("id", "" + orderId)
				.putExtra("action", "SEARCH_ORDER").putExtra("latitude", 31.23).putExtra("longitude", 121.47)
				.putExtra("isPass", "no");
	}

	/** The detail as my orders (OrderTabFragment) opens it: isPass "no" while quoting, "yes" once the order is mine. */
	static Intent fromMyOrders(int orderId, String isPass) {
		return new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("id", "" + orderId)
				.putExtra("isPass", isPass).putExtra("action", "MINE_ORDER").putExtra("hasBeen", 0)
				.putExtra("numberOf", 0);
	}

	/** The detail of an order the carrier carries, as my orders opens it, once the view is shown. */
	static OrderDetailActivity openCarried(State.Order order, int shownId) {
		OrderDetailActivity detail = open(OrderDetailActivity.class, fromMyOrders(order.id, "yes"));
		shown(detail, shownId);
		return detail;
	}

	/** Waits until the view is shown (the screen's reply has arrived). */
	static void shown(Activity activity, int id) {
		Backend.idleUntil(() -> activity.findViewById(id).getVisibility() == View.VISIBLE, 5000);
	}
}
