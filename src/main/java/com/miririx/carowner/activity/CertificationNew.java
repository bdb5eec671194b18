/*
 * Shows the certification step of the shared register_news layout and routes the user from there.
 * findViews reveals the certification section, highlights the first two step indicators and sends
 * every click to onClick, which switches on the view id. The company button opens
 * CompanyCertification, the driver button opens AuthCropPhotoActivityNew, and the skip label opens
 * MainTabActivity. Both the back button and the back key return to LoginActivity with an empty
 * "isFrom" extra.
 */
package com.miririx.carowner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.pelvotro.ee.app.ActivityBase;
import com.umeng.analytics.MobclickAgent;

/**
 * @Description: 认证页面
 */
public class CertificationNew extends ActivityBase{

	private ImageView back;
	
	private RelativeLayout inclCertification;
	
	private Button btnCompany;

	private Button btnDriver;
	
	private TextView noAuthen;

	private ImageView imgOneDot;
	
	private TextView txt_regist_one;
	
	private TextView txt_regist_two;
	
	private ImageView img_regist_two;
	
	private ImageView img_regist_one;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// DriverCertification uses the same layout and shows a different section of it, so each
		// screen makes only its own section visible.
		setContentView(R.layout.register_news);
		findViews();
	}

	private void findViews() {
		back = (ImageView) findViewById(R.id.btn_Back);
		
		

		inclCertification = (RelativeLayout) findViewById(R.id.incl_certification);
		inclCertification.setVisibility(View.VISIBLE);
		
		btnCompany = (Button) findViewById(R.id.btn_company);
		btnDriver = (Button) findViewById(R.id.btn_driver);
		noAuthen = (TextView) findViewById(R.id.no_authen);
		
		imgOneDot = (ImageView) findViewById(R.id.imgOneDot);
		txt_regist_one = (TextView) findViewById(R.id.txt_regist_one);
		txt_regist_two = (TextView) findViewById(R.id.txt_regist_two);
		img_regist_two = (ImageView) findViewById(R.id.img_regist_two);
		img_regist_one = (ImageView) findViewById(R.id.img_regist_one);
		// Step one and step two each get a blue dot and the MiddleFont style, with the middle dots
		// between them also set to blue.
		img_regist_one.setImageDrawable(getResources().getDrawable(R.drawable.zc_point_blue));
		img_regist_two.setImageDrawable(getResources().getDrawable(R.drawable.zc_point_blue));
		imgOneDot.setImageDrawable(getResources().getDrawable(R.drawable.zc_middlepoints_blue));
		txt_regist_two.setTextAppearance(this, R.style.MiddleFont);
		txt_regist_one.setTextAppearance(this, R.style.MiddleFont);

		// Every listener is this activity, so each click arrives in the single onClick below.
		btnCompany.setOnClickListener(this);
		btnDriver.setOnClickListener(this);
		noAuthen.setOnClickListener(this);
		back.setOnClickListener(this);			
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys other than back get the default handling.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// The back key opens LoginActivity and finishes this screen, and the key is then still
		// passed to the superclass.
		Intent intentCe = new Intent();
		intentCe.setClass(baseActivity, LoginActivity.class);
		intentCe.putExtra("isFrom", "");
		startActivity(intentCe);
	    finish();       
	    return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		// The on-screen back button opens the same login screen but does not call finish, unlike
		// the back key.
		case R.id.btn_Back:
			Intent intentCer = new Intent();
			intentCer.setClass(baseActivity, LoginActivity.class);
			intentCer.putExtra("isFrom", "");
			startActivity(intentCer);
			break;
			
		case R.id.btn_company:
			// The analytics event is logged before the next screen opens, and the screen slides in
			// from the right.
			MobclickAgent.onEvent(this, "user_register_second_company");
			Intent intent =new Intent();
			intent.setClass(this, CompanyCertification.class);
			intent.putExtra("Form", "");
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.btn_driver:
			MobclickAgent.onEvent(this, "user_register_second_personal");
			Intent inten =new Intent();
			inten.setClass(this, AuthCropPhotoActivityNew.class);
			inten.putExtra("Form", "");
			startActivity(inten);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;	
		case R.id.no_authen:
			// Skipping certification opens the main tabs without finishing this screen.
			MobclickAgent.onEvent(this, "user_register_break");
			startActivity(new Intent(baseActivity,MainTabActivity.class));
			break;
		}
	}

}
