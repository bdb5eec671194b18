/*
 * Stand-in for JPush's JPushInterface: the activity lifecycle reports, which do nothing here (no
 * push service, no statistics).
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
