package com.miririx.carowner.widget.city;

import android.content.Context;
import android.util.AttributeSet;

import com.miririx.carowner.widget.ListWheelAdapter;
import com.miririx.carowner.widget.WheelView;

import java.util.List;

import org.pelvotro.ee.consts.AreaItem;

/**
 * A county picker: the province and city wheels of CityPicker1 and a third wheel with the chosen
 * city's districts and counties. getCouny_string() answers the three names together (e.g.
 * 北京市北京市东城区), getCouny_code_string() the district's code; a city without districts answers
 * its own name and code instead.
 */
public class FreightPicker extends CityPicker1 {

	private WheelView countyWheel;
	private List<AreaItem> counties;

	public FreightPicker(Context context) {
		this(context, null);
	}

	public FreightPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public String getCouny_string() {
		return counties.isEmpty() ? getCity_string() : getCity_string() + county().name;
	}

	public String getCouny_code_string() {
		return counties.isEmpty() ? getCity_code_string() : county().areaId;
	}

	private AreaItem county() {
		return counties.get(countyWheel.getCurrentItem());
	}

	@Override
	protected void onCityChanged() {
		if (countyWheel == null) {
			countyWheel = addWheel();
		}
		counties = children(chinaArea.getAreas(), city().areaId);
		countyWheel.setCurrentItem(0);
		countyWheel.setAdapter(new ListWheelAdapter(names(counties)));
	}
}
