/*
 * Shows the vehicle certification status passed in the launching Intent. onCreate injects the
 * views, reads "Status" and switches among three panels. -2 shows the rejected panel. 0 shows the
 * under-review panel. 1 fills the driver and vehicle details from extras and shows the approved
 * panel. Resubmit opens AuthCropPhotoActivityNew and closes this screen, while back only closes
 * it.
 */
package com.miririx.carowner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.miririx.carowner.R;

import org.pelvotro.ee.app.ActivityBase;

public class AuthenticationActivity extends ActivityBase{

	@InjectView(R.id.back_img)		//返回键
	ImageView backImg;
	@InjectView(R.id.btn_Back)
	RelativeLayout btnBack;
	@InjectView(R.id.more_img)
	ImageView moreImg;
	@InjectView(R.id.order_title)
	RelativeLayout orderTitle;
	@InjectView(R.id.state_img)		//图标
	ImageView stateImg;
	@InjectView(R.id.state_txt)		//主标题
	TextView stateTxt;
	@InjectView(R.id.name_ed)		//申请人
	TextView nameEd;
	@InjectView(R.id.car_number_ed) 	//车牌号
	TextView carNumberEd;
	@InjectView(R.id.car_length_ed) //车型
	TextView carLengthEd;
	@InjectView(R.id.load_ed)		//载重
	TextView loadEd;
	@InjectView(R.id.txt_ac_certification_verify_tip)
	TextView txtAcCertificationVerifyTip;		//状态
	@InjectView(R.id.audit_lin)
	LinearLayout auditLin;		//审核中
	@InjectView(R.id.order_btn)		//返回按钮
	Button orderBtn;
	@InjectView(R.id.has_passed_lin)	//通过
	LinearLayout hasPassedLin;
	@InjectView(R.id.not_by_lin)
	LinearLayout notByLin;		//未通过
	@InjectView(R.id.resubmit_btn)		//重新提交
	Button resubmitBtn;

	/**
	 * Defaults to 0 when the extra is absent, so a missing status shows the under-review panel.
	 * Values other than -2, 0 and 1 change no visibility and leave the layout's defaults.
	 */
	private int Status;
	Intent intent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_certificationing);
		// Must come after setContentView, because the injector searches the inflated layout.
		ButterKnife.inject(this);

		Intent intent1 = getIntent();
		Status=intent1.getIntExtra("Status",0);		//0正在审核,1.审核通过   -2.审核失败
		switch (Status){
			// auditLin is not touched here, so its visibility stays as the layout declares it.
			case -2:
				hasPassedLin.setVisibility(View.GONE);
				notByLin.setVisibility(View.VISIBLE);
				break;
			case 0:
				auditLin.setVisibility(View.VISIBLE);
				hasPassedLin.setVisibility(View.GONE);
				notByLin.setVisibility(View.GONE);
				break;
			case 1:
				intent = getIntent();
				String name = intent.getStringExtra("Name");
				String Plate = intent.getStringExtra("Plate");
				String VehicleType = intent.getStringExtra("VehicleType");
				String VehicleLoad = intent.getStringExtra("VehicleLoad");
				String VehicleLength = intent.getStringExtra("VehicleLength");
				nameEd.setText(name);
				carNumberEd.setText(Plate);
				// For example, VehicleType "Van" and VehicleLength "9.6" give "Van/9.6米". A
				// missing extra is concatenated as the text "null".
				carLengthEd.setText(VehicleType + "/" + VehicleLength + "米");
				loadEd.setText(VehicleLoad + "吨");
				auditLin.setVisibility(View.GONE);
				hasPassedLin.setVisibility(View.VISIBLE);
				notByLin.setVisibility(View.GONE);
				break;

		}
	}

	@OnClick(R.id.resubmit_btn)		//重新提交
	void setResubmitBtn() {
		Intent ResubmitBtn = new Intent(this,AuthCropPhotoActivityNew.class);
		startActivity(ResubmitBtn);
		// Finishing here means pressing back from the resubmit flow does not return to this stale
		// status.
		finish();
	}

	@OnClick(R.id.btn_Back)
	void setBtnBack() {
		finish();
	}

}
