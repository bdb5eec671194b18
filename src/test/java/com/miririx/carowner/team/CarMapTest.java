/*
 * Checks the map screen MyCarLocation from its two entry points. The first test hosts
 * MyCarFragment in a bare FragmentActivity and waits for the user's one car row. It then grants
 * fine location, simulates a GPS fix and opens the map from that row. The map must centre on that
 * fix and keep it after the screen is destroyed and a later fix arrives. The second test seeds a
 * leader and two members at set coordinates and opens the map from the more menu. It expects one
 * overlay for each person and the view centred on the leader. map() looks the map up through the
 * bmapView each time it is called.
 */
package com.miririx.carowner.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.miririx.carowner.activity.MyCarLocation;
import com.miririx.carowner.activity.R;
import com.miririx.carowner.activity.SelectActivity;
import com.miririx.carowner.fragment.MyCarFragment;
import com.miririx.carowner.testing.Backend;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import standin.State;

/** J24 my car and its live position, J33 the whole team on the map (from the team menu). */
@RunWith(RobolectricTestRunner.class)
public class CarMapTest {

	@Test
	public void myCarOpensItsLivePosition() {
		Backend.Account me = Backend.signedIn();
		// Name and plate are written to the user record before the fragment loads, so the car row
		// must show this plate.
		synchronized (Backend.state()) {
			State.User user = Backend.state().user(me.userId);
			user.name = "王师傅";
			user.plate = "沪C30003";
		}
		FragmentActivity tab = Robolectric.setupActivity(FragmentActivity.class);
		tab.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyCarFragment()).commit();
		tab.getSupportFragmentManager().executePendingTransactions();
		ListView cars = tab.findViewById(R.id.my_car_list);
		// Waits for the adapter to exist and hold one entry; populateItems then builds the row
		// views that getChildAt reads.
		Backend.idleUntil(() -> cars.getAdapter() != null && cars.getAdapter().getCount() == 1, 5000);
		shadowOf(cars).populateItems();
		assertEquals("沪C30003", ((TextView) cars.getChildAt(0).findViewById(R.id.car_number)).getText().toString());

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.5728);
		fix.setLongitude(104.0668);
		// The permission is granted before the fix is simulated and before the map screen is
		// created, so it is already held when the screen starts.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		shadowOf((LocationManager) tab.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		cars.getChildAt(0).findViewById(R.id.relat_car_team).performClick();
		// The map activity is built from the intent the row click recorded, so it gets the extras
		// the fragment put.
		ActivityController<MyCarLocation> screen = Robolectric.buildActivity(MyCarLocation.class,
				shadowOf(tab).getNextStartedActivity()).setup();
		MyCarLocation map = screen.get();
		// target stays null until the map has been moved to a position, so polling for it waits
		// for the first fix to arrive.
		Backend.idleUntil(() -> map(map).getMapStatus().target != null, 5000);
		assertEquals(30.5728, map(map).getMapStatus().target.latitude, 1e-9);
		assertEquals(104.0668, map(map).getMapStatus().target.longitude, 1e-9);

		// once closed, the truck's later positions no longer reach the map
		BaiduMap shown = map(map);
		screen.pause().stop().destroy();
		Location moved = new Location(fix);
		moved.setLatitude(31.2304);
		shadowOf((LocationManager) tab.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(moved);
		// Idling three seconds of main-looper time lets any pending callbacks run; the private
		// myLocationData must still hold the first latitude.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(30.5728, ((MyLocationData) ReflectionHelpers.getField(shown, "myLocationData")).latitude, 1e-9);
	}

	@Test
	public void theLeaderSeesEveryMemberOnTheMap() throws Exception {
		Backend.Account leader = Backend.signedIn();
		synchronized (Backend.state()) {
			// The leader's stored position is the expected map centre; 31.23 is asserted as the
			// target latitude below.
			Backend.state().user(leader.userId).latitude = 31.23;
			Backend.state().user(leader.userId).longitude = 121.47;
		}
		Teams.create(leader, "A", Teams.carrier("张三", "沪B10001", 32.06, 118.79).userId,
				Teams.carrier("李四", "苏E20002", 30.27, 120.15).userId);
		SelectActivity more = Teams.more(true);
		more.findViewById(R.id.look_member_lin).performClick();
		MyCarLocation map = Robolectric.buildActivity(MyCarLocation.class, shadowOf(more).getNextStartedActivity())
				.setup().get();
		// The private overlays list is read by reflection: three markers, one for the leader and
		// one for each of the two members.
		List<?> markers = ReflectionHelpers.getField(map(map), "overlays");
		assertEquals(3, markers.size());
		MapStatus status = map(map).getMapStatus();
		assertEquals(31.23, status.target.latitude, 1e-9);
		assertEquals(9, status.zoom, 0);
		// Opening the member map also finishes the more menu.
		assertTrue(more.isFinishing());
	}

	private static BaiduMap map(MyCarLocation screen) {
		return ((MapView) screen.findViewById(R.id.bmapView)).getMap();
	}
}
