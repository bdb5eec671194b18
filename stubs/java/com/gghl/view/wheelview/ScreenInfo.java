/*
 * Stand-in for the gghl wheel view demo's ScreenInfo: the size of the activity's display.
 * Only the height in pixels is offered.
 */
package com.gghl.view.wheelview;

import android.app.Activity;

public class ScreenInfo {
	private final Activity activity;

	public ScreenInfo(Activity activity) {
		this.activity = activity;
	}

	public int getHeight() {
		return activity.getResources().getDisplayMetrics().heightPixels;
	}
}
