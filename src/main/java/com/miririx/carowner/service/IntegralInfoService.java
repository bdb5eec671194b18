/*
 * Turns the score-log array into IntegralDetailInfo rows of Addon, Change and Time, all read with
 * getString. JsonArrayParser skips any row whose parse throws.
 */
package com.miririx.carowner.service;

import com.miririx.carowner.model.IntegralDetailInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分明细解析: ScoreLogs[].
 */
public class IntegralInfoService {

	public static List<IntegralDetailInfo> getIntegralInfoService(String json) {
		return new JsonArrayParser<IntegralDetailInfo>() {
			@Override
			IntegralDetailInfo parse(JSONObject jsonObject) throws JSONException {
				IntegralDetailInfo info = new IntegralDetailInfo();
				info.setAddon(jsonObject.getString("Addon"));
				// Change is read with getString and kept as text.
				info.setChange(jsonObject.getString("Change"));
				info.setTime(jsonObject.getString("Time"));
				return info;
			}
		}.parseList(json);
	}
}
