/*
 * Handler base class that holds its Activity through a WeakReference, so queued messages do not
 * keep that Activity reachable.
 */
package com.miririx.carowner.utils;

import android.app.Activity;
import android.os.Handler;

import java.lang.ref.WeakReference;

public class HandlerUtils {
	public static class MyHandler extends Handler {
		
		public final WeakReference<Activity> weakReference;

		/**
		 * @param t 绑定的Activity
		 */
		public MyHandler(Activity t) {
			weakReference=new WeakReference<Activity>(t);
		}
	}
}
