package org.pelvotro.ee.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Conversions for display. Times arrive as seconds since the epoch (a number or its text) and are
 * shown in the device's time zone.
 */
public class ParamTool {

	public static String fromTimeSeconds(Object seconds) {
		return format("yyyy-MM-dd HH:mm:ss", seconds);
	}

	public static String fromTimeMinute(Object seconds) {
		return format("yyyy-MM-dd HH:mm", seconds);
	}

	/**
	 * The date in the form the order-setting screen reads back ("yyyy年MM月dd日"), with the time.
	 */
	public static String fromTimeMinutes(int seconds) {
		return format("yyyy年MM月dd日 HH:mm", seconds);
	}

	public static String yeasAndData(int seconds) {
		return format("yyyy-MM-dd", seconds);
	}

	/**
	 * "" for null; text that is not a whole number throws NumberFormatException.
	 */
	private static String format(String pattern, Object seconds) {
		if (seconds == null) {
			return "";
		}
		long time = Long.parseLong(seconds.toString().trim()) * 1000L;
		return new SimpleDateFormat(pattern).format(new Date(time));
	}

	/**
	 * The whole number obj stands for (e.g. a view's tag "2"); 0 when it stands for none.
	 */
	public static int toInt(Object obj) {
		try {
			return Integer.parseInt(String.valueOf(obj).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static String toString(int value) {
		return String.valueOf(value);
	}
}
