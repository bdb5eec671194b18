package com.miririx.carowner.utils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.miririx.carowner.widget.crop.Crop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Photos from the camera and the album: the camera's target Uri and the picture being worked on
 * (kept here between screens), reading images from Uris, asking the album or the crop app for one,
 * and saving a bitmap as JPEG into avatorpath (outFile is the file last saved).
 */
public class ImageByAndroid {

	public static String avatorpath = Environment.getExternalStorageDirectory() + "/carbeaer/avator/";
	public static File outFile;

	private static Uri uri;
	private static Bitmap mInsertPicture;

	public static Uri getUri() {
		return uri;
	}

	public static void setUri(Uri uri) {
		ImageByAndroid.uri = uri;
	}

	public static Bitmap getmInsertPicture() {
		return mInsertPicture;
	}

	public static void setmInsertPicture(Bitmap bitmap) {
		mInsertPicture = bitmap;
	}

	/** The image at uri; null when it cannot be read. */
	public static Bitmap getBitmapFromUri(Activity activity, Uri uri) {
		return decodeUriAsBitmap(activity, uri, 0, 0);
	}

	/**
	 * The image at uri, read at a power-of-two fraction of its size that still covers height and
	 * width (0: full size); null when it cannot be read.
	 */
	public static Bitmap decodeUriAsBitmap(Activity activity, Uri uri, int height, int width) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			decode(activity, uri, options);
			options.inSampleSize = 1;
			while (width > 0 && height > 0 && options.outWidth / (options.inSampleSize * 2) >= width
					&& options.outHeight / (options.inSampleSize * 2) >= height) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			return decode(activity, uri, options);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static Bitmap decode(Activity activity, Uri uri, BitmapFactory.Options options) throws IOException {
		InputStream in = activity.getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}

	/** Asks the album for an image; the result comes under requestCode with the image's Uri. */
	public static void getPhotoFromAlum(Activity activity, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, requestCode);
	}

	/** The file path of an image Uri (a file Uri, or a media store entry); null when unknown. */
	public static String getRealPathFromURI(Activity activity, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = activity.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null,
				null, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/** Asks the crop app for a square cut of uri, written to avatorpath + name + ".JPEG". */
	public static void startPhotoZoom(Uri uri, Activity activity, int requestCode, String name) {
		new File(avatorpath).mkdirs();
		Crop.of(uri, Uri.fromFile(new File(avatorpath + name + ".JPEG"))).asSquare().start(activity, requestCode);
	}

	public static void saveBitmap(String name, Bitmap bitmap) throws IOException {
		saveBitmap(name, bitmap, "");
	}

	/** Saves bitmap as JPEG to dir + name (dir "" is avatorpath), which becomes outFile. */
	public static void saveBitmap(String name, Bitmap bitmap, String dir) throws IOException {
		File file = new File((dir.length() == 0 ? avatorpath : dir) + name);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			out.close();
		}
		outFile = file;
	}
}
