/*
 * Fills one TheWinningInfo per log element through JsonArrayParser. All six keys are required, and
 * any element missing one is skipped.
 */
package com.miririx.carowner.service;

import com.miririx.carowner.model.TheWinningInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 中奖记录解析: Log[] of a mini-game.
 */
public class TheWinningInfoService {

	public static List<TheWinningInfo> getTheWinningInfoService(String json) {
		return new JsonArrayParser<TheWinningInfo>() {
			@Override
			TheWinningInfo parse(JSONObject jsonObject) throws JSONException {
				TheWinningInfo info = new TheWinningInfo();
				info.setTime(jsonObject.getString("Time"));
				info.setName(jsonObject.getString("Name"));
				// Type is the only int field; if its value cannot be read as an int, the element
				// is skipped.
				info.setType(jsonObject.getInt("Type"));
				info.setDesc(jsonObject.getString("Desc"));
				info.setAmount(jsonObject.getString("Amount"));
				// Avatar is required too, so a winner with no Avatar key is dropped from the list.
				info.setAvatar(jsonObject.getString("Avatar"));
				return info;
			}
		}.parseList(json);
	}
}
