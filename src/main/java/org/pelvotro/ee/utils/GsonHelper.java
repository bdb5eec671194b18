package org.pelvotro.ee.utils;

import com.google.gson.Gson;

/**
 * JSON to and from objects with Gson: JSON keys are the Java field names.
 */
public class GsonHelper {

	private static final Gson gson = new Gson();

	public static <T> T fromJson(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}

	public static String toJson(Object obj) {
		return gson.toJson(obj);
	}
}
