/*
 * Shows a city picker screen and returns the chosen city to the activity that launched it. The
 * finish button reads the picker's name and code, converts the code to a city ID through
 * ChinaAreaHelper, and returns both. The close button and the back key just finish. Every exit
 * path first sets FindGoodsActivity.isClicks to true.
 */
package com.miririx.carowner.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.miririx.carowner.activity.FindGoodsActivity;
import com.miririx.carowner.activity.R;
import com.miririx.carowner.widget.city.CityDynamicPicker;

import org.pelvotro.ee.app.Tracer;
import org.pelvotro.ee.utils.ChinaAreaHelper;

public class NearAddressCity extends Activity implements View.OnClickListener{
	
TextView btn_finish,btn_close;
CityDynamicPicker cityPicker;
ChinaAreaHelper	areaHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.common_address);
		// Created before findview registers the click listeners, so areaHelper is ready before any
		// click can reach onClick.
		areaHelper = new ChinaAreaHelper(this);
		findview();
	}
	
	private void findview(){
		
		cityPicker=(CityDynamicPicker) findViewById(R.id.cityPicker);
		btn_finish=(TextView) findViewById(R.id.btn_finish);
		btn_close=(TextView) findViewById(R.id.btn_close);
		btn_finish.setOnClickListener(this);
		btn_close.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		FindGoodsActivity.isClicks=true;
		switch (v.getId()) {
		case R.id.btn_finish:
			    String Address=cityPicker.getCity_name_string().trim();
			    String Code = cityPicker.getCity_code_string();
			    String cityCode = areaHelper.getCityID(Code);
				Tracer.w("Address+Code", Address + "  cityCode  " + cityCode);
				Intent intent = new Intent();
				intent.putExtra("Address", Address);
				// When the picker gives 北京市 with an empty code, the city ID is forced to 110100
				// instead of the helper's result.
				if(Address.equals("北京市") && TextUtils.isEmpty(Code)){
					cityCode = "110100";
				}
				intent.putExtra("Code", cityCode);
				Tracer.w("Address+Code", cityCode);
				// The caller receives result code 100 with the extras Address and Code.
				setResult(100, intent);
			    finish();
			break;
		case R.id.btn_close:
				finish();
			break;
		default:
			break;
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
		  FindGoodsActivity.isClicks=true;
		  finish();
		  return true;
		} else{
		  return super.onKeyDown(keyCode, event);
		}
	}

	
}
