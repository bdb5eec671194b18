package com.miririx.carowner.widget.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Picking and cropping a photo through the device's apps: pickImage asks a gallery for an image
 * (result under request code REQUEST_PICK, the image's Uri as the data); Crop.of(source, destination)
 * .asSquare().start(activity) asks the crop app to write the cut image to destination (result under
 * REQUEST_CROP: RESULT_OK with getOutput(result) the cut image, or 404 with getError(result) the reason).
 */
public class Crop {

	public static final int REQUEST_PICK = 9162;
	public static final int REQUEST_CROP = 6709;
	private static final String ERROR = "error";

	private final Intent intent = new Intent("com.android.camera.action.CROP");

	private Crop(Uri source, Uri destination) {
		intent.setDataAndType(source, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, destination);
		intent.putExtra("return-data", false);
	}

	public static Crop of(Uri source, Uri destination) {
		return new Crop(source, destination);
	}

	/** The cut is a square. */
	public Crop asSquare() {
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		return this;
	}

	public void start(Activity activity) {
		start(activity, REQUEST_CROP);
	}

	/** Starts the crop with the caller's request code. */
	public void start(Activity activity, int requestCode) {
		activity.startActivityForResult(intent, requestCode);
	}

	/** The cut image: the output the crop app names, else its data. */
	public static Uri getOutput(Intent result) {
		Uri output = result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		return output != null ? output : result.getData();
	}

	public static Throwable getError(Intent result) {
		return (Throwable) result.getSerializableExtra(ERROR);
	}

	public static void pickImage(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
		activity.startActivityForResult(intent, REQUEST_PICK);
	}
}
