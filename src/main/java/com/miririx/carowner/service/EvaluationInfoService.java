/*
 * Turns each element of a rating-history array into an EvaluationInfo through JsonArrayParser. All
 * four keys are read with getString, so an element missing any of them throws inside parse, and
 * parseList drops only that element.
 */
package com.miririx.carowner.service;

import com.miririx.carowner.model.EvaluationInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价记录解析: Rates[] of the rating history.
 */
public class EvaluationInfoService {

	public static List<EvaluationInfo> getEvaluationInfoService(String json) {
		return new JsonArrayParser<EvaluationInfo>() {
			@Override
			EvaluationInfo parse(JSONObject jsonObject) throws JSONException {
				EvaluationInfo info = new EvaluationInfo();
				info.setName(jsonObject.getString("Name"));
				info.setMessage(jsonObject.getString("Message"));
				// Star is read with getString and stored as text.
				info.setStar(jsonObject.getString("Star"));
				info.setTime(jsonObject.getString("Time"));
				return info;
			}
		}.parseList(json);
	}
}
