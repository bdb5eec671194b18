/*
 * Opens the rating history for user 201 and checks that the first five ratings match the backend's
 * newest-first order, then that tapping the last list row loads the rest. An unknown id gets a
 * toast refusal. The expected order comes from reading the shared backend ratings under its lock
 * and sorting them by time.
 */
package com.miririx.carowner.profile;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.miririx.carowner.activity.EvaluationRecordsActivity;
import com.miririx.carowner.activity.R;
import com.miririx.carowner.testing.Backend;
import com.miririx.carowner.testing.Ui;
import com.miririx.carowner.widget.listview.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.State;

/** J17: someone's rating history, five at a time. */
@RunWith(RobolectricTestRunner.class)
public class EvaluationRecordsTest {

	static EvaluationRecordsActivity ratingsOf(int usId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluationRecordsActivity.class);
		// as the friend card and the older profile put it: an int
		intent.putExtra("UsId", usId);
		return Robolectric.buildActivity(EvaluationRecordsActivity.class, intent).setup().get();
	}

	@Test
	public void theUsersRatingsShowNewestFirstAndPageOn() {
		Backend.signedIn();
		List<State.Rate> rates = new ArrayList<>();
		synchronized (Backend.state()) {
			for (State.Rate rate : Backend.state().rates) {
				if (rate.userId == 201) {
					rates.add(rate);
				}
			}
		}
		// Comparing b before a puts the largest time first, matching the screen's newest-first
		// order.
		rates.sort((a, b) -> Long.compare(b.time, a.time));
		EvaluationRecordsActivity screen = ratingsOf(201);
		TextView entry = screen.findViewById(R.id.entry);
		// The bracketed count shows how many ratings are loaded, so "(5)" means the first page has
		// arrived.
		Backend.idleUntil(() -> "(5)".equals(entry.getText().toString()), 5000);
		XListView list = screen.findViewById(R.id.listview_env);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < 5; i++) {
			// Data rows start at adapter position 1, so rating i is read at position i + 1.
			assertEquals(rates.get(i).message, text(adapter, list, i + 1, R.id.message));
		}

		// The last adapter row is the one that loads the next page when clicked.
		adapter.getView(adapter.getCount() - 1, null, list).performClick();
		// Runs main-looper work posted with up to a second's delay, so work started by the click
		// is not left pending.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Backend.idleUntil(() -> ("(" + rates.size() + ")").equals(entry.getText().toString()), 5000);
		// After the last page the oldest rating sits at position rates.size(), again one past its
		// index in the list.
		assertEquals(rates.get(rates.size() - 1).name, text(adapter, list, rates.size(), R.id.name_txt));
	}

	@Test
	public void anUnknownUserIsRefused() {
		Backend.signedIn();
		// Id 0 matches no user, so the server's refusal shows as a toast.
		ratingsOf(0);
		Ui.toast("用户不存在");
	}

	static String text(ListAdapter adapter, XListView list, int position, int id) {
		return ((TextView) adapter.getView(position, null, list).findViewById(id)).getText().toString();
	}
}
