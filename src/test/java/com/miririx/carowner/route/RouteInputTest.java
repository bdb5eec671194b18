/*
 * Checks the route input screen when it is started the way a find-goods caller starts it, with a
 * current position and the city 上海市 as extras. A search that passes the checks finishes the screen
 * with result code 100 and puts the origin, destination and city in the result. It also stores the
 * destination in the RouteHistory preferences, which the next screen lists as history.
 */
package com.miririx.carowner.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.miririx.carowner.activity.R;
import com.miririx.carowner.activity.RouteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J22: route input with the destinations entered before. */
@RunWith(RobolectricTestRunner.class)
public class RouteInputTest {

	@Test
	public void theRouteIsReturnedAndItsDestinationOfferedNextTime() {
		RouteActivity route = open("上海市浦东新区");
		// The history section stays hidden while the RouteHistory preferences hold no destination.
		assertEquals(View.GONE, route.findViewById(R.id.Lin_history).getVisibility());
		edit(route, R.id.edt_route_distination).setText("杭州市");
		route.findViewById(R.id.img_route_search).performClick();
		assertTrue(route.isFinishing());
		// The result carries the typed position as i_position, the destination as i_distination,
		// and the city that was passed in.
		assertEquals(100, shadowOf(route).getResultCode());
		Intent result = shadowOf(route).getResultIntent();
		assertEquals("上海市浦东新区", result.getStringExtra("i_position"));
		assertEquals("杭州市", result.getStringExtra("i_distination"));
		assertEquals("上海市", result.getStringExtra("citys"));
		// After this one search, the History key holds just the destination string.
		assertEquals("杭州市", RuntimeEnvironment.getApplication().getSharedPreferences("RouteHistory", Context.MODE_PRIVATE)
				.getString("History", ""));

		RouteActivity again = open("上海市浦东新区");
		ListView history = (ListView) again.findViewById(R.id.listview_route_history);
		assertEquals(1, history.getAdapter().getCount());
		// Tapping the single history row copies its destination into the destination field.
		history.performItemClick(null, 0, 0);
		assertEquals("杭州市", edit(again, R.id.edt_route_distination).getText().toString());
	}

	@Test
	public void aRouteNeedsTheOriginAndAnotherDestination() {
		// An empty Location extra makes the first search fail on the origin. The later checks then
		// fail in order on a missing destination and on a destination equal to the origin.
		RouteActivity route = open("");
		route.findViewById(R.id.img_route_search).performClick();
		assertEquals("无法获取当前位置", ShadowToast.getTextOfLatestToast());
		edit(route, R.id.edt_route_l).setText("苏州市");
		route.findViewById(R.id.img_route_search).performClick();
		assertEquals("请输入目的地", ShadowToast.getTextOfLatestToast());
		edit(route, R.id.edt_route_distination).setText("苏州市");
		route.findViewById(R.id.img_route_search).performClick();
		assertEquals("两地相同", ShadowToast.getTextOfLatestToast());
		// None of the refused searches finishes the screen.
		assertFalse(route.isFinishing());
	}

	/** Started with the current position and city, as a find-goods caller would pass them. */
	private static RouteActivity open(String location) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RouteActivity.class);
		intent.putExtra("Location", location);
		intent.putExtra("citys", "上海市");
		return Robolectric.buildActivity(RouteActivity.class, intent).setup().get();
	}

	private static EditText edit(RouteActivity route, int id) {
		return (EditText) route.findViewById(id);
	}
}
