package com.miririx.carowner.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.miririx.carowner.R;
import com.miririx.carowner.utils.ImageByAndroid;

import org.pelvotro.ee.app.ActivityBase;

/**
 * Shows the picture being worked on (ImageByAndroid.getmInsertPicture()), turns it a quarter to the
 * right at each tap on 旋转, and on 确定 puts the turned picture back there and answers RESULT_OK.
 */
public class RotationActivity extends ActivityBase {

	private ImageView imgPhoto;
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_photo_edit);
		imgPhoto = (ImageView) findViewById(R.id.imgPhoto);
		bitmap = ImageByAndroid.getmInsertPicture();
		imgPhoto.setImageBitmap(bitmap);
		findViewById(R.id.btnPhotoRotate).setOnClickListener(this);
		findViewById(R.id.btnPhotoConfirm).setOnClickListener(this);
		findViewById(R.id.btnPhotoCancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnPhotoRotate:
			if (bitmap != null) {
				Matrix matrix = new Matrix();
				matrix.postRotate(90);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				imgPhoto.setImageBitmap(bitmap);
			}
			break;
		case R.id.btnPhotoConfirm:
			ImageByAndroid.setmInsertPicture(bitmap);
			setResult(RESULT_OK, getIntent());
			finish();
			break;
		case R.id.btnPhotoCancel:
			finish();
			break;
		}
	}
}
