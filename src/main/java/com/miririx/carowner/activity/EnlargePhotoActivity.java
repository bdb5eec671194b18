/*
 * Shows one picture full-screen: the URL from extra srcPath goes to DownloadService together with
 * the image view, and a tap on the picture finishes the activity.
 */
package com.miririx.carowner.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.miririx.carowner.R;
import com.miririx.carowner.service.DownloadService;

import org.pelvotro.ee.Guard;
import org.pelvotro.ee.app.ActivityBase;

/**
 * One photo (extra srcPath: its URL) on the whole screen; a tap closes it.
 */
public class EnlargePhotoActivity extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_enlarge_photo);
		ImageView photo = (ImageView) findViewById(R.id.img_enlarge);
		String srcPath = getIntent().getStringExtra("srcPath");
		// Without a URL nothing is loaded, and the screen shows an empty view that still closes on
		// a tap.
		if (!Guard.isNullOrEmpty(srcPath)) {
			DownloadService.getInstance().init(srcPath, photo, this);
		}
		photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
