package com.miririx.carowner.widget.city;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The city picker (see CityPicker1) of the find-goods city choice, which also answers the city's
 * name alone. Being a CityPicker1, it serves the layouts whose screens read it as either.
 */
public class CityDynamicPicker extends CityPicker1 {

	public CityDynamicPicker(Context context) {
		super(context);
	}

	public CityDynamicPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public String getCity_name_string() {
		return city().name;
	}
}
