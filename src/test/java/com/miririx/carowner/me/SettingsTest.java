/*
 * Runs a signed-in account through the settings screen in a single Robolectric test, covering
 * feedback, the about-us page and sign-out. Each sub-screen is reached by clicking a button on the
 * settings activity. `next` then builds whichever activity that click recorded as started. The
 * feedback that reached the backend is read back from the shared `State` under its lock and
 * filtered by the account's user id.
 */
package com.miririx.carowner.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.miririx.carowner.activity.R;
import com.miririx.carowner.fragment.UserAboutUsFragment;
import com.miririx.carowner.fragment.UserFeedbackFragment;
import com.miririx.carowner.fragment.UserSettingFragment;
import com.miririx.carowner.testing.Backend;
import com.miririx.carowner.testing.Ui;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelvotro.ee.app.DbCache;
import org.pelvotro.ee.model.Shipper;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.State;

/** J48: settings, feedback, about us, from the Me tab's 设置. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void feedbackReachesTheBackendAboutUsReadsItsTextsAndLogOutEndsTheSession() {
		// The account's `userId` is what `feedbackOf` later filters the stored feedback by.
		Backend.Account account = Backend.signedIn();
		UserSettingFragment settings = Robolectric.buildActivity(UserSettingFragment.class,
				new Intent(RuntimeEnvironment.getApplication(), UserSettingFragment.class)).setup().get();

		settings.findViewById(R.id.btnFeedback).performClick();
		// The first visit types nothing and backs out. The later check that exactly one message
		// was stored proves this visit sent nothing.
		UserFeedbackFragment untouched = next(settings, UserFeedbackFragment.class);
		untouched.findViewById(R.id.btnBack).performClick();
		assertTrue(untouched.isFinishing());

		settings.findViewById(R.id.btnFeedback).performClick();
		UserFeedbackFragment feedback = next(settings, UserFeedbackFragment.class);
		// The text is typed with spaces around it, but the stored list is expected to hold it
		// without them. Trimming therefore happens somewhere between the screen and the backend.
		Ui.type(feedback, R.id.txtFeedback, "  希望增加夜间模式 ");
		feedback.findViewById(R.id.btnConfirm).performClick();
		// Waits up to 5000 ms for the feedback screen to finish before reading what the backend
		// received.
		Backend.idleUntil(feedback::isFinishing, 5000);
		assertEquals(List.of("希望增加夜间模式"), feedbackOf(account));

		settings.findViewById(R.id.btnAboutUs).performClick();
		UserAboutUsFragment about = next(settings, UserAboutUsFragment.class);
		// Each of the three texts must hold something other than whitespace once trimmed.
		for (int id : new int[] { R.id.text_a, R.id.text_b, R.id.text_c }) {
			assertFalse(((TextView) about.findViewById(id)).getText().toString().trim().isEmpty());
		}

		settings.findViewById(R.id.btnExit).performClick();
		assertTrue(settings.isFinishing());
		// After exit, the cache built on the settings activity must return no `Shipper`.
		assertNull(new DbCache(settings).GetObject(Shipper.class));
	}

	/**
	 * Takes and consumes the next intent Robolectric recorded as started from `from`, and checks
	 * that it targets `cls`. It then builds and sets up that activity with the same intent, so the
	 * intent's extras reach it. If nothing was started, the intent is null and the call throws.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static List<String> feedbackOf(Backend.Account account) {
		State state = Backend.state();
		// `State` is read under its own monitor, the same lock every test here takes before
		// touching it.
		synchronized (state) {
			List<String> texts = new ArrayList<>();
			for (State.Feedback feedback : state.feedbacks) {
				// User ids are compared with `==`, so only messages from this account are kept, in
				// stored order.
				if (feedback.userId == account.userId) {
					texts.add(feedback.message);
				}
			}
			return texts;
		}
	}
}
