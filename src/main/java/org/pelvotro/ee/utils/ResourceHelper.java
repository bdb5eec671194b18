package org.pelvotro.ee.utils;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import java.util.Arrays;

public class ResourceHelper {

	/**
	 * Looks name up in the string array namesId and returns the drawable at the same index of the
	 * parallel array drawablesId; null when the name is not there.
	 */
	public static Drawable getByName(Activity activity, int namesId, int drawablesId, String name) {
		int index = Arrays.asList(activity.getResources().getStringArray(namesId)).indexOf(name);
		if (index < 0) {
			return null;
		}
		TypedArray drawables = activity.getResources().obtainTypedArray(drawablesId);
		try {
			return drawables.getDrawable(index);
		} finally {
			drawables.recycle();
		}
	}
}
