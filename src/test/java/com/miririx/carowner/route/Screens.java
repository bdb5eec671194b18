package com.miririx.carowner.route;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.miririx.carowner.activity.R;
import com.miririx.carowner.widget.WheelAdapter;
import com.miririx.carowner.widget.WheelView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Following the app from screen to screen, and choosing in its city pickers. */
final class Screens {
	private Screens() {
	}

	/** The screen from started last, started with its intent. */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/**
	 * The picker that caller started for a result: turns its wheels to the names (province, city, district...),
	 * taps 完成 and hands its result back to caller.
	 */
	static void pick(Activity caller, Class<? extends Activity> pickerClass, String... names) {
		ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
		assertEquals(pickerClass.getName(), started.intent.getComponent().getClassName());
		Activity picker = Robolectric.buildActivity(pickerClass, started.intent).setup().get();
		ViewGroup wheels = (ViewGroup) picker.findViewById(R.id.cityPicker);
		for (int i = 0; i < names.length; i++) {
			WheelView wheel = (WheelView) wheels.getChildAt(i);
			wheel.setCurrentItem(indexOf(wheel.getAdapter(), names[i]));
		}
		picker.findViewById(R.id.btn_finish).performClick();
		shadowOf(caller).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	private static int indexOf(WheelAdapter adapter, String name) {
		for (int i = 0; i < adapter.getItemsCount(); i++) {
			if (adapter.getItem(i).equals(name)) {
				return i;
			}
		}
		throw new AssertionError("no " + name);
	}
}
