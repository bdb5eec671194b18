package com.miririx.carowner.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.miririx.carowner.R;

import org.pelvotro.ee.app.ActivityBase;
import org.pelvotro.ee.app.DbCache;
import org.pelvotro.ee.model.DeliverInfo;
import org.pelvotro.ee.widget.FlowRadioGroup;

/**
 * Choosing the truck type (R.array.truck_style) and length in metres (R.array.car_model_length). 确定 stores
 * them as truckStyle / truckLength of the cached DeliverInfo, where the certification form reads them back,
 * and closes; the current choice is checked on opening.
 */
public class AddCarModelFragmentActivity extends ActivityBase {

	private FlowRadioGroup styleGroup;
	private FlowRadioGroup lengthGroup;
	private DbCache dbCache;
	private DeliverInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_add_car_model);
		dbCache = new DbCache(this);
		info = dbCache.GetObject(DeliverInfo.class);
		if (info == null) {
			info = new DeliverInfo();
		}
		((TextView) findViewById(R.id.dialogTitle)).setText(R.string.lab_truck_style);
		styleGroup = (FlowRadioGroup) findViewById(R.id.radGroupTruckStyle);
		lengthGroup = (FlowRadioGroup) findViewById(R.id.radGroupTruckLength);
		fill(styleGroup, getResources().getStringArray(R.array.truck_style), "", info.truckStyle, 1);
		fill(lengthGroup, getResources().getStringArray(R.array.car_model_length), "米", info.truckLength, 100);
		findViewById(R.id.dialogConfirm).setOnClickListener(this);
	}

	/** One radio button per value, with id firstId + index; the current value is checked. */
	private void fill(FlowRadioGroup group, String[] values, String unit, String current, int firstId) {
		for (int i = 0; i < values.length; i++) {
			RadioButton rd = (RadioButton) LayoutInflater.from(this).inflate(R.layout.radio_item, group, false);
			rd.setText(values[i] + unit);
			rd.setId(firstId + i);
			group.addView(rd);
			if (values[i].equals(current)) {
				group.check(rd.getId());
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int styleId = styleGroup.getCheckedRadioButtonId();
		int lengthId = lengthGroup.getCheckedRadioButtonId();
		if (styleId == -1 || lengthId == -1) {
			toastSlow("请选定车型和车长");
			return;
		}
		info.truckStyle = getResources().getStringArray(R.array.truck_style)[styleId - 1];
		info.truckLength = getResources().getStringArray(R.array.car_model_length)[lengthId - 100];
		dbCache.save(info);
		finish();
	}
}
