package com.miririx.carowner.widget.city;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.miririx.carowner.widget.ListWheelAdapter;
import com.miririx.carowner.widget.OnWheelChangedListener;
import com.miririx.carowner.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.pelvotro.ee.consts.AreaItem;
import org.pelvotro.ee.consts.ChinaArea;

/**
 * A city picker: a wheel of China's provinces and, beside it, the wheel of the chosen province's
 * cities (ChinaArea), at first the first province and its first city. getCity_string() answers
 * province and city name together (e.g. 北京市北京市), getCity_code_string() the city's code.
 */
public class CityPicker1 extends LinearLayout {

	protected final ChinaArea chinaArea = new ChinaArea();
	protected final WheelView provinceWheel, cityWheel;
	protected List<AreaItem> cities;

	public CityPicker1(Context context) {
		this(context, null);
	}

	public CityPicker1(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		provinceWheel = addWheel();
		cityWheel = addWheel();
		provinceWheel.setAdapter(new ListWheelAdapter(names(chinaArea.getProvinces())));
		provinceWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				showCities();
			}
		});
		cityWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				onCityChanged();
			}
		});
		showCities();
	}

	public String getCity_string() {
		return province().name + city().name;
	}

	public String getCity_code_string() {
		return city().areaId;
	}

	protected AreaItem province() {
		return chinaArea.getProvinces().get(provinceWheel.getCurrentItem());
	}

	protected AreaItem city() {
		return cities.get(cityWheel.getCurrentItem());
	}

	/** Called when another city is chosen (also when another province brings other cities). */
	protected void onCityChanged() {
	}

	protected WheelView addWheel() {
		WheelView wheel = new WheelView(getContext());
		addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return wheel;
	}

	/** The areas of the list that belong to the area parentId. */
	protected static List<AreaItem> children(List<AreaItem> areas, String parentId) {
		List<AreaItem> children = new ArrayList<AreaItem>();
		for (AreaItem area : areas) {
			if (area.parentId.equals(parentId)) {
				children.add(area);
			}
		}
		return children;
	}

	protected static List<String> names(List<AreaItem> areas) {
		List<String> names = new ArrayList<String>();
		for (AreaItem area : areas) {
			names.add(area.name);
		}
		return names;
	}

	private void showCities() {
		cities = children(chinaArea.getCities(), province().areaId);
		cityWheel.setCurrentItem(0);
		cityWheel.setAdapter(new ListWheelAdapter(names(cities)));
		onCityChanged();
	}
}
