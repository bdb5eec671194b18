/*
 * Drives the main tab shell with Robolectric against the backend's shared state. The first test
 * signs in, launches the app until MainTabActivity opens and switches tabs. It then drains the
 * services the app started, waits for a push token to reach the user record, and checks that back
 * must be pressed twice to exit. The second test starts GetMessageService directly with faked GPS
 * fixes and polls the user record until the reported position matches. Both tests read that record
 * only through user(), which takes the state's monitor for the lookup.
 */
package com.miririx.carowner.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.miririx.carowner.activity.MainTabActivity;
import com.miririx.carowner.activity.R;
import com.miririx.carowner.service.GetMessageService;
import com.miririx.carowner.testing.Backend;
import com.miririx.carowner.testing.RealTabHost;
import com.miririx.carowner.testing.Ui;
import com.tencent.android.tpush.service.XGPushService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.State;

/** J9, J51, J52: the main shell after the start, its push registration and the GPS trace it starts. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class ShellTest {

	// Holds the state's monitor only while looking the record up; callers then read the returned
	// record's fields without the lock, inside their polling lambdas.
	static State.User user(Backend.Account account) {
		State state = Backend.state();
		synchronized (state) {
			return state.user(account.userId);
		}
	}

	@Test
	public void theShellShowsFourTabsRegistersForPushAndExitsOnTheSecondBack() {
		Backend.Account account = Backend.signedIn();
		MainTabActivity shell = App.next(App.launch(), MainTabActivity.class);
		ViewPager pages = (ViewPager) shell.findViewById(R.id.tabContent);
		// The pager holds one page per tab, so four pages means four tabs.
		assertEquals(4, pages.getAdapter().getCount());
		Ui.click(shell, R.id.tabTrack);
		// The tracker tab is the third page, so both the pager position and the activity's static
		// tabIndex must read 2.
		assertEquals(2, pages.getCurrentItem());
		assertEquals(2, MainTabActivity.tabIndex);
		assertEquals("跟踪器", Ui.text(shell, R.id.title));
		Ui.click(shell, R.id.tabOrder);
		assertEquals("订单", Ui.text(shell, R.id.title));
		// The order tab must also make the quoted_re view visible.
		assertEquals(View.VISIBLE, shell.findViewById(R.id.quoted_re).getVisibility());
		Ui.click(shell, R.id.tabHome);
		assertEquals(0, MainTabActivity.tabIndex);

		// Each getNextStartedService call pops one recorded start, so the loop drains the queue
		// until it returns null; contains() below ignores both order and repeats.
		List<String> services = new ArrayList<>();
		for (Intent started = shadowOf(shell.getApplication()).getNextStartedService(); started != null;
				started = shadowOf(shell.getApplication()).getNextStartedService()) {
			services.add(started.getComponent().getClassName());
		}
		assertTrue(services.contains(GetMessageService.class.getName()));
		assertTrue(services.contains(XGPushService.class.getName()));
		// The push token arrives asynchronously, so the test polls with a limit of 5000 for a
		// non-empty notifyToken instead of asserting at once.
		Backend.idleUntil(() -> !user(account).notifyToken.isEmpty(), 5000);

		// The first back press is consumed (onKeyDown returns true) and only shows the press-again
		// toast; the activity keeps running, and only the second press finishes it.
		assertTrue(shell.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
		assertFalse(shell.isFinishing());
		shell.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(shell.isFinishing());
	}

	@Test
	public void theTraceServiceSendsTheTrucksPosition() {
		Backend.Account account = Backend.signedIn();
		// The service is started with the isFrist flag already set to true in the LoginActivity
		// preferences.
		RuntimeEnvironment.getApplication().getSharedPreferences("LoginActivity", Context.MODE_PRIVATE).edit()
				.putBoolean("isFrist", true).commit();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.5728);
		fix.setLongitude(104.0668);
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// setLastKnownLocation hands the service its first GPS fix without a real provider.
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		GetMessageService service = Robolectric.buildService(GetMessageService.class).create().startCommand(0, 1).get();
		try {
			// The poll compares longitude with ==, so it passes only once the exact value set on
			// the fix reaches the backend record; latitude is then checked with a 1e-9 tolerance.
			Backend.idleUntil(() -> user(account).longitude == 104.0668, 10000);
			assertEquals(30.5728, user(account).latitude, 1e-9);
		} finally {
			service.onDestroy();
		}

		// started again after the truck has moved far: the new position is sent
		Location moved = new Location(fix);
		moved.setLatitude(29.5630);
		moved.setLongitude(106.5516);
		// The longitude changes by 2.4848 (104.0668 to 106.5516), which makes this fix plainly
		// distinct from the first.
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, moved);
		// A fresh service instance with start id 2 replaces the destroyed one, and its send is
		// detected the same way.
		service = Robolectric.buildService(GetMessageService.class).create().startCommand(0, 2).get();
		try {
			Backend.idleUntil(() -> user(account).longitude == 106.5516, 10000);
			assertEquals(29.5630, user(account).latitude, 1e-9);
		} finally {
			service.onDestroy();
		}
	}
}
