package com.miririx.carowner.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.miririx.carowner.R;

import org.pelvotro.ee.app.ActivityBase;
import org.pelvotro.ee.model.Code;
import org.pelvotro.ee.utils.ImageUtil;

/**
 * Cuts the picture at IMAGE_PATH to the shape IMAGE_WIDTH x IMAGE_HEIGHT (the middle of it, at most that
 * size) and saves it as JPEG to CROPED_PATH; answers Code.OK, or RESULT_CANCELED when cancelled or when there
 * is no picture to read.
 */
public class CropImageFragmentActivity extends ActivityBase {

	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_photo_edit);
		String path = getIntent().getStringExtra("IMAGE_PATH");
		bitmap = path == null ? null : ImageUtil.getBitmap(path);
		if (bitmap == null) {
			toastFast("无法读取图片");
			finish();
			return;
		}
		((ImageView) findViewById(R.id.imgPhoto)).setImageBitmap(bitmap);
		findViewById(R.id.btnPhotoRotate).setVisibility(View.GONE);
		findViewById(R.id.btnPhotoConfirm).setOnClickListener(this);
		findViewById(R.id.btnPhotoCancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btnPhotoConfirm) {
			int width = getIntent().getIntExtra("IMAGE_WIDTH", bitmap.getWidth());
			int height = getIntent().getIntExtra("IMAGE_HEIGHT", bitmap.getHeight());
			// the largest part of the picture with the asked shape, from its middle
			int w = Math.min(bitmap.getWidth(), bitmap.getHeight() * width / height);
			int h = Math.min(bitmap.getHeight(), w * height / width);
			Bitmap cut = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, w, h);
			if (w > width) {
				cut = Bitmap.createScaledBitmap(cut, width, height, true);
			}
			ImageUtil.saveImage(cut, getIntent().getStringExtra("CROPED_PATH"));
			setResult(Code.OK.toValue());
		}
		finish();
	}
}
