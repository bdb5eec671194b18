package com.miririx.carowner.widget;

import android.view.View;

import com.miririx.carowner.activity.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The date wheels of a picker view (the WheelViews with ids wheel_year, wheel_month and wheel_day
 * in it): years from ten before to ten after the one given, months 1 to 12, the days of the chosen
 * month. getBirthdayTime() answers the chosen date as yyyy年MM月dd日. screenheight, when set, sizes
 * the wheels' text.
 */
public class WheelMain {

	public int screenheight;

	private final WheelView year, month, day;
	private int firstYear;

	public WheelMain(View view) {
		year = (WheelView) view.findViewById(R.id.wheel_year);
		month = (WheelView) view.findViewById(R.id.wheel_month);
		day = (WheelView) view.findViewById(R.id.wheel_day);
	}

	/** Shows the date year, month (0 for January), day; the hour and minute are not chosen here. */
	public void initDateTimePicker(int year, int month, int day, int hour, int minute) {
		firstYear = year - 10;
		this.year.setAdapter(new ListWheelAdapter(numbers(firstYear, year + 10)));
		this.month.setAdapter(new ListWheelAdapter(numbers(1, 12)));
		this.year.setCurrentItem(year - firstYear);
		this.month.setCurrentItem(month);
		updateDays();
		this.day.setCurrentItem(day - 1);
		OnWheelChangedListener monthChanged = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		this.year.addChangingListener(monthChanged);
		this.month.addChangingListener(monthChanged);
		if (screenheight > 0) {
			for (WheelView wheel : new WheelView[] { this.year, this.month, this.day }) {
				wheel.setTextSize(screenheight / 40f);
			}
		}
	}

	public String getBirthdayTime() {
		return String.format(Locale.CHINA, "%d年%02d月%02d日", firstYear + year.getCurrentItem(), month.getCurrentItem() + 1,
				day.getCurrentItem() + 1);
	}

	/** The day wheel gets the days of the chosen month. */
	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(firstYear + year.getCurrentItem(), month.getCurrentItem(), 1);
		day.setAdapter(new ListWheelAdapter(numbers(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))));
	}

	private static List<String> numbers(int from, int to) {
		List<String> list = new ArrayList<String>();
		for (int i = from; i <= to; i++) {
			list.add(String.valueOf(i));
		}
		return list;
	}
}
