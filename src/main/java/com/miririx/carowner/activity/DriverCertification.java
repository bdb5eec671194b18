/*
 * Shows the driver section of the shared register_news layout, with the third step indicator
 * highlighted blue in the MiddleFont style. The back button is the only click handled. It starts
 * CertificationNew with a right-slide animation and finishes this screen.
 */
package com.miririx.carowner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.pelvotro.ee.app.ActivityBase;

/**
 * @Description: 司机认证
 */
public class DriverCertification extends ActivityBase{
	
	private ImageView back;
	
	private LinearLayout inclDriver;
	
	private ImageView img_regist_three;
	
	private TextView txt_regist_three;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_news);
		findViews();
		
	}

	private void findViews() {
		back = (ImageView) findViewById(R.id.btn_Back);
		
		// CertificationNew uses the same layout but reveals incl_certification, while this screen
		// reveals incl_driver.
		inclDriver = (LinearLayout) findViewById(R.id.incl_driver);
		inclDriver.setVisibility(View.VISIBLE);
		
		img_regist_three = (ImageView) findViewById(R.id.img_regist_three);
		txt_regist_three = (TextView) findViewById(R.id.txt_regist_three);
		img_regist_three.setImageDrawable(getResources().getDrawable(R.drawable.zc_point_blue));
		txt_regist_three.setTextAppearance(this, R.style.MiddleFont);
		
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.btn_Back:
			// Back starts a new CertificationNew rather than returning to an existing one, and
			// this screen finishes afterward.
			startActivity(new Intent(this, CertificationNew.class));
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			finish();
			break;
		}
	}

}
