package org.pelvotro.ee.app;

import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps its image files: one folder on the external storage.
 */
public class Envir {

	public static String getImagePath(String fileName) {
		File dir = new File(Environment.getExternalStorageDirectory(), "carbeaer/image");
		dir.mkdirs();
		return new File(dir, fileName).getAbsolutePath();
	}

	public static Uri getImageUri(String fileName) {
		return Uri.fromFile(new File(getImagePath(fileName)));
	}
}
