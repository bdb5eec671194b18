package com.miririx.carowner.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.LinearLayout;

import com.miririx.carowner.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WheelMainTest {

	@Test
	public void answersTheChosenDateAndKeepsTheDayWithinTheMonth() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		LinearLayout picker = new LinearLayout(activity);
		WheelView year = new WheelView(activity), month = new WheelView(activity), day = new WheelView(activity);
		year.setId(R.id.wheel_year);
		month.setId(R.id.wheel_month);
		day.setId(R.id.wheel_day);
		picker.addView(year);
		picker.addView(month);
		picker.addView(day);

		WheelMain wheelMain = new WheelMain(picker);
		wheelMain.initDateTimePicker(2024, 1, 29, 8, 30);
		assertEquals("2024年02月29日", wheelMain.getBirthdayTime());

		year.setCurrentItem(year.getCurrentItem() - 1);
		assertEquals("2023年02月28日", wheelMain.getBirthdayTime());
		month.setCurrentItem(2);
		assertEquals("2023年03月28日", wheelMain.getBirthdayTime());
	}
}
