package org.pelvotro.ee.model;

import android.app.Activity;

/**
 * Request and result codes of startActivityForResult. OK is Activity.RESULT_OK.
 */
public enum Code {
	OK(Activity.RESULT_OK), AREA(101), CAMERA_REQUEST(102), IMAGE_CROP(103), ALBUM_REQUEST(104), PAY_REQUEST(105);

	private final int value;

	Code(int value) {
		this.value = value;
	}

	public int toValue() {
		return value;
	}
}
