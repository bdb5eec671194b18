/*
 * Bottom popup offering camera, gallery or cancel, shown over parent as soon as it is constructed.
 * The camera button prepares an output Uri for "tmp_head.jpg" and records it in
 * AuthCropPhotoActivityNew.hmtempPath and ImageByAndroid. It then starts the capture for a result
 * on mContext, so the result returns to that Activity under Code.CAMERA_REQUEST. The gallery
 * button hands off to Crop.pickImage. Each button dismisses the popup afterwards.
 */
package com.miririx.carowner.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.miririx.carowner.activity.AuthCropPhotoActivityNew;
import com.miririx.carowner.activity.R;
import com.miririx.carowner.utils.ImageByAndroid;
import com.miririx.carowner.widget.crop.Crop;

import org.pelvotro.ee.app.Envir;
import org.pelvotro.ee.model.Code;

public class PhotoPopWindow extends PopupWindow {

	public PhotoPopWindow(final Activity mContext, View parent) {

		View view = View.inflate(mContext, R.layout.item_popupwindows, null);

		// mPopupWindow动画
		setAnimationStyle(R.style.AnimationPreview);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// Older Android versions dismiss a PopupWindow on an outside touch only when a background
		// is set.
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		// 点击外面设置在 就消失这个mPopupWindow;
		setOutsideTouchable(true);
		// The content view must be set before showAtLocation, which displays the popup at once.
		setContentView(view);
		// 在底部显示
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);

		update();

		Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
		bt1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Uri imgUri = Envir.getImageUri("tmp_head.jpg");
				// The path is stored statically before launch so it is available when the capture
				// result returns.
				AuthCropPhotoActivityNew.hmtempPath = imgUri.getPath();
				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// MediaStore.EXTRA_OUTPUT 指定拍照图片的保存路径
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
				ImageByAndroid.setUri(imgUri);
				cameraIntent.putExtra("FILE_PATH", AuthCropPhotoActivityNew.hmtempPath);
				mContext.startActivityForResult(cameraIntent, Code.CAMERA_REQUEST.toValue());
				dismiss();
			}
		});
		bt2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Crop.pickImage(mContext);
				dismiss();
			}
		});
		bt3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
