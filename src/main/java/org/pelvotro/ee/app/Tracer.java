/*
 * Static wrappers passing a tag and message straight to android.util.Log at debug, warning or
 * error level.
 */
package org.pelvotro.ee.app;

import android.util.Log;

/**
 * Logging under a tag, through android.util.Log.
 */
public class Tracer {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
