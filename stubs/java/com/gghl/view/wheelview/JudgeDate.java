/*
 * Stand-in for the gghl wheel view demo's JudgeDate: whether a text is a date in a given
 * SimpleDateFormat pattern.
 */
package com.gghl.view.wheelview;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class JudgeDate {

	public static boolean isDate(String text, String pattern) {
		try {
			new SimpleDateFormat(pattern).parse(text);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
}
