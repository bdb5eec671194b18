package com.miririx.carowner.service;

import com.miririx.carowner.utils.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a JSON array into a list, one element at a time with parse(JSONObject). An element that
 * lacks a key or has a wrongly typed value is skipped; the rest are kept.
 */
abstract class JsonArrayParser<T> {

	abstract T parse(JSONObject jsonObject) throws JSONException;

	List<T> parseList(String json) {
		List<T> list = new ArrayList<T>();
		JSONArray jsonArray = Tools.getJsonArray(json);
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				list.add(parse((JSONObject) jsonArray.get(i)));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
}
