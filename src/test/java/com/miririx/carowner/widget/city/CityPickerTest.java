package com.miririx.carowner.widget.city;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.miririx.carowner.widget.WheelAdapter;
import com.miririx.carowner.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelvotro.ee.consts.AreaItem;
import org.pelvotro.ee.consts.ChinaArea;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CityPickerTest {

	static List<String> items(WheelView wheel) {
		WheelAdapter adapter = wheel.getAdapter();
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < adapter.getItemsCount(); i++) {
			items.add(adapter.getItem(i));
		}
		return items;
	}

	@Test
	public void choosingAProvinceListsItsCities() {
		CityDynamicPicker picker = new CityDynamicPicker(Robolectric.setupActivity(Activity.class));
		WheelView provinces = (WheelView) picker.getChildAt(0), cities = (WheelView) picker.getChildAt(1);
		provinces.setCurrentItem(items(provinces).indexOf("广东省"));

		List<String> expected = new ArrayList<String>();
		for (AreaItem city : new ChinaArea().getCities()) {
			if (city.parentId.equals("440000")) {
				expected.add(city.name);
			}
		}
		assertEquals(expected, items(cities));
		assertEquals("广东省广州市", picker.getCity_string());
		assertEquals("440100", picker.getCity_code_string());

		cities.setCurrentItem(items(cities).indexOf("深圳市"));
		assertEquals("深圳市", picker.getCity_name_string());
		assertEquals("440300", picker.getCity_code_string());
	}

	@Test
	public void freightPickerAnswersTheDistrictOrACityWithoutDistricts() {
		FreightPicker picker = new FreightPicker(Robolectric.setupActivity(Activity.class));
		assertEquals("北京市北京市东城区", picker.getCouny_string());
		assertEquals("110101", picker.getCouny_code_string());

		WheelView provinces = (WheelView) picker.getChildAt(0), cities = (WheelView) picker.getChildAt(1);
		provinces.setCurrentItem(items(provinces).indexOf("广东省"));
		cities.setCurrentItem(items(cities).indexOf("深圳市"));
		WheelView counties = (WheelView) picker.getChildAt(2);
		counties.setCurrentItem(items(counties).indexOf("福田区"));
		assertEquals("广东省深圳市福田区", picker.getCouny_string());
		assertEquals("440304", picker.getCouny_code_string());

		provinces.setCurrentItem(items(provinces).indexOf("香港特别行政区"));
		assertEquals("香港特别行政区中西區", picker.getCouny_string());
		assertEquals("810001", picker.getCouny_code_string());
	}
}
