/*
 * Reads UserId, Name and Mobile of each team element into a JoinTeamInfo. Through JsonArrayParser,
 * a team missing any of these keys is dropped and the rest are kept.
 */
package com.miririx.carowner.service;

import com.miririx.carowner.model.JoinTeamInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已加入车队解析: Teams[], each with its leader's UserId, Name and Mobile.
 */
public class JoinTeamInfoService {

	public static List<JoinTeamInfo> getJoinTeamInfoList(String json) {
		return new JsonArrayParser<JoinTeamInfo>() {
			@Override
			JoinTeamInfo parse(JSONObject jsonObject) throws JSONException {
				JoinTeamInfo info = new JoinTeamInfo();
				// UserId is read with getString, so it is stored as text.
				info.setUserId(jsonObject.getString("UserId"));
				info.setName(jsonObject.getString("Name"));
				info.setMobile(jsonObject.getString("Mobile"));
				return info;
			}
		}.parseList(json);
	}
}
