package org.pelvotro.ee.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image files: read, write as JPEG, and shrink a photo for upload.
 */
public class ImageUtil {

	static final int MAX_SIDE = 1024;
	static final int QUALITY = 80;

	/**
	 * Null when the file is missing or is not an image.
	 */
	public static Bitmap getBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	public static void saveImage(Bitmap bitmap, String path) {
		FileOutputStream out = null;
		try {
			File file = new File(path);
			file.getParentFile().mkdirs();
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Reads the photo at srcPath, shrinks it by powers of two until its longer side is at most
	 * MAX_SIDE pixels, and writes it as JPEG to dstPath (dir is the folder, made when missing).
	 */
	public static void getimage(String srcPath, String dstPath, String dir) {
		new File(dir).mkdirs();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		int side = Math.max(options.outWidth, options.outHeight);
		options.inSampleSize = 1;
		while (side / options.inSampleSize > MAX_SIDE) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
		if (bitmap != null) {
			saveImage(bitmap, dstPath);
			bitmap.recycle();
		}
	}
}
