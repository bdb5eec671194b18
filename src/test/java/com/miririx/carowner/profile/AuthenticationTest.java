/*
 * Checks the certification status screen that the shipper profile opens, first for a user the
 * backend marks as passed and then for one it marks as refused. Each case edits the shared backend
 * state under its lock and lets the profile reload. It then waits for the profile's status label,
 * taps the row, and builds the started screen from the intent the profile recorded.
 */
package com.miririx.carowner.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.miririx.carowner.activity.AuthCropPhotoActivityNew;
import com.miririx.carowner.activity.AuthenticationActivity;
import com.miririx.carowner.activity.R;
import com.miririx.carowner.activity.UserShipperFragmentActivity;
import com.miririx.carowner.testing.Backend;
import com.miririx.carowner.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.State;

/** J8: the certification status the profile opens: passed with the truck's data, or refused with a resubmit. */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationTest {

	/** The status screen the profile's 资格认证 row opens once the profile shows status. */
	static AuthenticationActivity statusFrom(UserShipperFragmentActivity profile, String status) {
		TextView label = profile.findViewById(R.id.labZGRZ);
		// The profile fills this label only after its server reply arrives, so clicking earlier
		// would open the screen with whatever status was loaded before.
		Backend.idleUntil(() -> status.equals(label.getText().toString()), 5000);
		Ui.click(profile, R.id.btnZGRZ);
		// The click only records an intent on the profile's shadow; the status screen exists only
		// once it is built and set up from that intent here.
		return Robolectric.buildActivity(AuthenticationActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
	}

	@Test
	public void aPassedDriverSeesTheTruckAndARefusedOneResubmits() {
		Backend.Account account = Backend.signedIn();
		synchronized (Backend.state()) {
			State.User user = Backend.state().user(account.userId);
			// Status 1 is the value the profile shows as "已认证", and the truck fields below are
			// what the passed view must echo.
			user.status = 1;
			user.name = "李师傅";
			user.plate = "沪A12345";
			user.vehicleType = "厢式车";
			user.vehicleLength = "9.6";
			user.vehicleLoad = "15";
		}
		ActivityController<UserShipperFragmentActivity> profile = Robolectric.buildActivity(UserShipperFragmentActivity.class).setup();
		AuthenticationActivity passed = statusFrom(profile.get(), "已认证");
		assertEquals(View.VISIBLE, passed.findViewById(R.id.has_passed_lin).getVisibility());
		assertEquals("沪A12345", ((TextView) passed.findViewById(R.id.car_number_ed)).getText().toString());
		// Type and length are joined with a slash and the length gets 米, so "厢式车" and "9.6" give
		// "厢式车/9.6米"; the load likewise gains 吨.
		assertEquals("厢式车/9.6米", ((TextView) passed.findViewById(R.id.car_length_ed)).getText().toString());
		assertEquals("15吨", ((TextView) passed.findViewById(R.id.load_ed)).getText().toString());

		synchronized (Backend.state()) {
			Backend.state().user(account.userId).status = -2;
		}
		// Pausing and resuming makes the profile ask for its status again, so the label moves to
		// "认证失败" for status -2.
		profile.pause().resume();
		AuthenticationActivity refused = statusFrom(profile.get(), "认证失败");
		assertEquals(View.VISIBLE, refused.findViewById(R.id.not_by_lin).getVisibility());
		assertEquals(View.GONE, refused.findViewById(R.id.has_passed_lin).getVisibility());
		Ui.click(refused, R.id.resubmit_btn);
		assertEquals(AuthCropPhotoActivityNew.class.getName(),
				shadowOf(refused).getNextStartedActivity().getComponent().getClassName());
		// Resubmitting both starts the photo form and finishes the status screen.
		assertTrue(refused.isFinishing());
	}
}
