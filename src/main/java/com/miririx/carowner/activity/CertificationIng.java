/*
 * Shows a certification status screen whose back button, resubmit button and order button all
 * report to the activity's shared click handler; of these, only the back button gets its own
 * action here.
 */
package com.miririx.carowner.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.miririx.carowner.R;

import org.pelvotro.ee.app.ActivityBase;

public class CertificationIng extends ActivityBase{
	
	private RelativeLayout btn_Back;
	private LinearLayout audit_lin,has_passed_lin,not_by_lin;
	private Button resubmit_btn,order_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_certificationing);
		findViews();
	}
	//绑定控件
	
	private void findViews() {
			btn_Back=(RelativeLayout) findViewById(R.id.btn_Back);
			audit_lin=(LinearLayout) findViewById(R.id.audit_lin);
			has_passed_lin=(LinearLayout) findViewById(R.id.has_passed_lin);
			resubmit_btn=(Button) findViewById(R.id.resubmit_btn);
			not_by_lin=(LinearLayout) findViewById(R.id.not_by_lin);
			order_btn=(Button) findViewById(R.id.order_btn);
			btn_Back.setOnClickListener(this);
			order_btn.setOnClickListener(this);
			resubmit_btn.setOnClickListener(this);
		}
		@Override
		public void onClick(View v) {
			// The base handler runs first for every click; then the back button alone closes the
			// screen, while resubmit and order clicks get nothing beyond the base handling.
			super.onClick(v);
			switch (v.getId()) {
			case R.id.btn_Back:
		    	finish();
		    	break;
			}
		}
}
