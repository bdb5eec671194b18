/*
 * Opens the help screen for a signed-in account and checks that the service-phone button starts a
 * dial intent carrying the expected tel: URI.
 */
package com.miririx.carowner.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.miririx.carowner.activity.R;
import com.miririx.carowner.activity.UserHelpFragmentActivity;
import com.miririx.carowner.testing.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J49: help, from the Me tab's 帮助 (J50, its 工具, opens the freight calculator: FreightTest). */
@RunWith(RobolectricTestRunner.class)
public class HelpAndToolsTest {

	@Test
	public void theHelpScreenDialsTheServiceNumber() {
		Backend.signedIn();
		UserHelpFragmentActivity help = Robolectric.buildActivity(UserHelpFragmentActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), UserHelpFragmentActivity.class)).setup().get();
		help.findViewById(R.id.btnServicePhone).performClick();
		Intent dial = shadowOf(help).getNextStartedActivity();
		// ACTION_DIAL only opens the dialer with the number filled in, so the test checks the
		// action and the data rather than a call being placed.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:10000000000", dial.getDataString());
	}
}
