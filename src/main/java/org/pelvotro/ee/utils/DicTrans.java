package org.pelvotro.ee.utils;

import java.util.Map;

public class DicTrans {

	/**
	 * The text the dictionary gives for key, or key itself when it has none.
	 */
	public static String getString(Map<String, String> dic, String key) {
		String text = dic.get(key);
		return text == null ? key : text;
	}
}
