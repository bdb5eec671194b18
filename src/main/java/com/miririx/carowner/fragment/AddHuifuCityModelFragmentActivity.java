package com.miririx.carowner.fragment;

import android.os.Bundle;
import android.view.View;

import com.miririx.carowner.activity.R;
import com.miririx.carowner.service.HuifuCityModel;
import com.miririx.carowner.widget.city.CityDynamicPicker;

import org.pelvotro.ee.app.ActivityBase;
import org.pelvotro.ee.app.DbCache;
import org.pelvotro.ee.utils.ChinaAreaHelper;

/**
 * Picks the province and city where a bank card was opened: confirm keeps them in DbCache as the
 * HuifuCityModel the card binding reads when it comes back; cancel keeps the earlier choice.
 */
public class AddHuifuCityModelFragmentActivity extends ActivityBase {

	private CityDynamicPicker cityPicker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_huifu_city);
		cityPicker = (CityDynamicPicker) findViewById(R.id.huifuCityPicker);
		findViewById(R.id.btnCityConfirm).setOnClickListener(this);
		findViewById(R.id.btnCityCancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btnCityConfirm) {
			String cityId = cityPicker.getCity_code_string();
			HuifuCityModel model = new HuifuCityModel();
			model.setProvinceId(cityId.substring(0, 2) + "0000");
			model.setProvinceName(new ChinaAreaHelper(this).getProvinceName(cityId));
			model.setCityId(cityId);
			model.setCityName(cityPicker.getCity_name_string());
			new DbCache(this).save(model);
		}
		finish();
	}
}
