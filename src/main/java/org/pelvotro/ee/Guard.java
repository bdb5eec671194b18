package org.pelvotro.ee;

/**
 * Null and empty checks. An int argument is boxed, so it is never null.
 */
public class Guard {

	public static boolean isNull(Object obj) {
		return obj == null;
	}

	public static boolean isNullOrEmpty(CharSequence text) {
		return text == null || text.length() == 0;
	}
}
