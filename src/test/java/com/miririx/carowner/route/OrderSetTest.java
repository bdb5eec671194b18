/*
 * Drives the two order-recommendation settings screens through Robolectric and checks the saved
 * window in the backend's State. Each test signs an account in, then works through the open,
 * choose and save helpers. open builds a screen and waits for its loading dialog to close. choose
 * turns the year wheel of the date dialog and returns the date the row shows. save chooses both
 * dates, submits and waits for the screen to finish. seconds turns a shown date into the Unix
 * seconds the backend stores, and recommend reads that account's record under the state's lock.
 */
package com.miririx.carowner.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.miririx.carowner.activity.OrderSetActivity;
import com.miririx.carowner.activity.OrderSetActivityNew;
import com.miririx.carowner.activity.R;
import com.miririx.carowner.testing.Backend;
import com.miririx.carowner.testing.Ui;
import com.miririx.carowner.widget.WheelView;

import java.text.SimpleDateFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelvotro.ee.app.DbCache;
import org.pelvotro.ee.app.Setting;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.State;

/** J20: the order-recommendation time window, in the live screen (opened from find goods) and the newer one. */
@RunWith(RobolectricTestRunner.class)
public class OrderSetTest {

	/**
	 * Saves a window from today to one year later in the older screen. The backend must then hold
	 * both dates as the midnight seconds that seconds() computes, with useTime 1, and a fresh
	 * screen must load them back into the two rows.
	 */
	@Test
	public void theSavedWindowIsReadBack() throws Exception {
		Backend.Account account = Backend.signedIn();
		String[] window = save(OrderSetActivity.class, 1);
		String start = window[0], end = window[1];
		State.Recommend saved = recommend(account);
		assertEquals(seconds(start), saved.startUnixTime);
		assertEquals(seconds(end), saved.endUnixTime);
		assertEquals(1, saved.useTime);

		// The second screen loads the window saved above, so its rows show the same strings that
		// save returned.
		OrderSetActivity again = open(OrderSetActivity.class);
		assertEquals(start, Ui.text(again, R.id.start_time));
		assertEquals(end, Ui.text(again, R.id.end_time));
	}

	/**
	 * The newer screen shows loaded dates with " 00:00" appended, which matches the midnight
	 * seconds stored. For example, an end two years on reads back as that date followed by "
	 * 00:00".
	 */
	@Test
	public void theNewerScreenReadsTheWindowBackAndSwitchesToAutomatic() throws Exception {
		Backend.Account account = Backend.signedIn();
		String[] window = save(OrderSetActivityNew.class, 2);
		String start = window[0], end = window[1];
		assertEquals(seconds(end), recommend(account).endUnixTime);
		assertEquals(1, recommend(account).useTime);

		OrderSetActivityNew again = open(OrderSetActivityNew.class);
		assertEquals(start + " 00:00", Ui.text(again, R.id.start_time));
		assertEquals(end + " 00:00", Ui.text(again, R.id.end_time));
		// Tapping setting on a saved manual window switches to automatic before anything is
		// submitted: the time rows are hidden and the cached Setting's MESSAGE.isTime turns true.
		again.findViewById(R.id.setting).performClick();
		assertEquals(View.GONE, again.findViewById(R.id.time_lin).getVisibility());
		assertTrue(new DbCache(again).GetObject(Setting.class).MESSAGE.isTime);
		// Submitting in automatic stores useTime 0 but keeps the earlier start seconds, so only
		// the mode changes.
		again.findViewById(R.id.statr_order_re).performClick();
		Backend.idleUntil(again::isFinishing, 5000);
		assertEquals(0, recommend(account).useTime);
		assertEquals(seconds(start), recommend(account).startUnixTime);
	}

	/**
	 * The checks run in order: no start, then no end, then an end a year before today. Each one
	 * stops the submit, the screen stays open and the account still has no record.
	 */
	@Test
	public void aWindowNeedsBothTimesAndMustNotEndBeforeItStarts() {
		Backend.Account account = Backend.signedIn();
		OrderSetActivity settings = open(OrderSetActivity.class);
		settings.findViewById(R.id.statr_order_re).performClick();
		assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());
		choose(settings, R.id.statr_re, 0);
		settings.findViewById(R.id.statr_order_re).performClick();
		assertEquals("请选择结束时间", ShadowToast.getTextOfLatestToast());

		// A years value of -1 moves the year wheel back one item, so the end falls a year before
		// the start chosen at 0.
		choose(settings, R.id.end_re, -1);
		settings.findViewById(R.id.statr_order_re).performClick();
		Ui.toast("时间填写有误");
		assertFalse(settings.isFinishing());
		// recommend returns null here because nothing was ever saved for this account.
		assertNull(recommend(account));
	}

	/**
	 * Covers three cases: automatic mode with no dates, a manual submit refused for a missing
	 * start, and a submit made offline and then repeated online.
	 */
	@Test
	public void automaticNeedsNoTimesAndAManualSubmitRefusedOrOfflineCanBeRetried() throws Exception {
		Backend.Account account = Backend.signedIn();
		// switched to automatic, then left without saving
		OrderSetActivityNew newer = open(OrderSetActivityNew.class);
		newer.findViewById(R.id.setting).performClick();
		newer.findViewById(R.id.order_set_back).performClick();
		// back again, in either screen, automatic is saved without times
		OrderSetActivityNew automatic = open(OrderSetActivityNew.class);
		automatic.findViewById(R.id.statr_order_re).performClick();
		Backend.idleUntil(automatic::isFinishing, 5000);
		assertEquals(0, recommend(account).useTime);
		OrderSetActivity older = open(OrderSetActivity.class);
		older.findViewById(R.id.statr_order_re).performClick();
		Backend.idleUntil(older::isFinishing, 5000);

		// With automatic saved, tapping setting turns this screen back to manual, so the submit
		// below needs dates again.
		OrderSetActivityNew manual = open(OrderSetActivityNew.class);
		View submit = manual.findViewById(R.id.statr_order_re);
		manual.findViewById(R.id.setting).performClick();
		submit.performClick();
		assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());
		// The refused submit leaves the button enabled, so the same view can be tapped again
		// later.
		assertTrue(submit.isEnabled());
		// The end is chosen before the start; the returned end text is used at the close to check
		// the saved end seconds.
		String end = choose(manual, R.id.end_re, 1);
		choose(manual, R.id.statr_re, 0);
		// offline: nothing is sent, and the submit is taken again once online
		ConnectivityManager connectivity = (ConnectivityManager) manual.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is kept so it can be restored after the offline tap.
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		submit.performClick();
		// After the offline tap no dialog is left showing and the button stays enabled for the
		// retry.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(submit.isEnabled());
		shadowOf(connectivity).setActiveNetworkInfo(online);
		submit.performClick();
		Backend.idleUntil(manual::isFinishing, 5000);
		// The retried submit saves manual mode (useTime 1) with the end chosen above.
		assertEquals(1, recommend(account).useTime);
		assertEquals(seconds(end), recommend(account).endUnixTime);
	}

	/** The screen started as find goods starts it, once its load of the saved window is answered. */
	private static <T extends Activity> T open(Class<T> cls) {
		T activity = Robolectric.buildActivity(cls).setup().get();
		Dialog loading = ShadowDialog.getLatestDialog();
		// The latest dialog is taken right after setup, so the wait is on the one this screen
		// showed while loading its saved window.
		Backend.idleUntil(() -> !loading.isShowing(), 5000);
		return activity;
	}

	/** Chooses the window from today to years later on the screen and saves it; the dates shown. */
	private static String[] save(Class<? extends Activity> cls, int years) {
		Activity settings = open(cls);
		// The start is chosen with 0 years, which is today, and the end with years added. The
		// array holds the two row texts in that order.
		String[] window = { choose(settings, R.id.statr_re, 0), choose(settings, R.id.end_re, years) };
		settings.findViewById(R.id.statr_order_re).performClick();
		// The screen finishing marks the end of the submit; callers read the backend only after
		// this returns.
		Backend.idleUntil(settings::isFinishing, 5000);
		return window;
	}

	/** Taps the time row and confirms the wheels at today, moved by years; the date shown. */
	private static String choose(Activity activity, int row, int years) {
		activity.findViewById(row).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		WheelView year = (WheelView) dialog.findViewById(R.id.wheel_year);
		// Only the year item moves; month and day stay as the dialog opened them. For example, 2
		// moves two items down the year list.
		year.setCurrentItem(year.getCurrentItem() + years);
		dialog.findViewById(R.id.btn_confirm).performClick();
		// Idling the main looper lets the confirm's work run, so the dialog has closed and the row
		// shows its text before either is checked.
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		// Reads start_time for the start row and end_time for any other row.
		return Ui.text(activity, row == R.id.statr_re ? R.id.start_time : R.id.end_time);
	}

	private static long seconds(String date) throws Exception {
		// Parses the shown date at midnight in the default time zone and divides the milliseconds
		// by 1000, giving that midnight in Unix seconds.
		return new SimpleDateFormat("yyyy年MM月dd日").parse(date).getTime() / 1000;
	}

	private static State.Recommend recommend(Backend.Account account) {
		State state = Backend.state();
		// The state is read inside synchronized(state), as every read of it in these tests is.
		synchronized (state) {
			return state.recommends.get(account.userId);
		}
	}
}
