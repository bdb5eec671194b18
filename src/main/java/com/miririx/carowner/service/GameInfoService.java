/*
 * Builds one GameInfo per games element through JsonArrayParser. All six keys are required, and
 * parseList skips any element that lacks one.
 */
package com.miririx.carowner.service;

import com.miririx.carowner.model.GameInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏列表解析: Games[].
 */
public class GameInfoService {

	public static List<GameInfo> getGameInfoService(String json) {
		return new JsonArrayParser<GameInfo>() {
			@Override
			GameInfo parse(JSONObject jsonObject) throws JSONException {
				GameInfo info = new GameInfo();
				info.setName(jsonObject.getString("Name"));
				info.setTitle(jsonObject.getString("Title"));
				// If Enabled cannot be read as a boolean, getBoolean throws and the element is
				// skipped.
				info.setEnabled(jsonObject.getBoolean("Enabled"));
				info.setStartTime(jsonObject.getString("StartTime"));
				info.setEndTime(jsonObject.getString("EndTime"));
				info.setEndDay(jsonObject.getString("EndDay"));
				return info;
			}
		}.parseList(json);
	}
}
