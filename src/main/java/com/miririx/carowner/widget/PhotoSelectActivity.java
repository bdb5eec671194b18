package com.miririx.carowner.widget;

import android.os.Bundle;
import android.view.View;

import com.miririx.carowner.activity.R;

import org.pelvotro.ee.app.ActivityBase;

/**
 * Asks where a photo comes from and answers with the choice as result code: 110 camera, 111 album
 * (the caller then opens the camera or the album itself); cancel answers RESULT_CANCELED.
 */
public class PhotoSelectActivity extends ActivityBase {

	public static final int CAMERA = 110;
	public static final int ALBUM = 111;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_popupwindows);
		findViewById(R.id.item_popupwindows_camera).setOnClickListener(this);
		findViewById(R.id.item_popupwindows_Photo).setOnClickListener(this);
		findViewById(R.id.item_popupwindows_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.item_popupwindows_camera) {
			setResult(CAMERA);
		} else if (v.getId() == R.id.item_popupwindows_Photo) {
			setResult(ALBUM);
		}
		finish();
	}
}
