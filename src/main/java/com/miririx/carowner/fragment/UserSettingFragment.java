/*
 * Settings screen with three rows: feedback and about-us each open their own screen, and exit logs
 * the user out through Tools.ExitLogin.
 */
package com.miririx.carowner.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.miririx.carowner.activity.R;
import com.miririx.carowner.utils.Tools;

import org.pelvotro.ee.app.ActivityBase;

/**
 * 设置 (from the Me tab): feedback, about us, and logging out.
 */
public class UserSettingFragment extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_setting_fragment);
		findViewById(R.id.btnFeedback).setOnClickListener(this);
		findViewById(R.id.btnAboutUs).setOnClickListener(this);
		findViewById(R.id.btnExit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnFeedback:
			startActivity(new Intent(this, UserFeedbackFragment.class));
			break;
		case R.id.btnAboutUs:
			startActivity(new Intent(this, UserAboutUsFragment.class));
			break;
		// The same logout call SetRoute makes when the server answers Result -1.
		case R.id.btnExit:
			Tools.ExitLogin(this);
			break;
		}
	}
}
