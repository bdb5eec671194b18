/*
 * Builds CarMemberInfo objects from a JSON array of fleet members, each carrying BearerUser and
 * Bearer data as nested JSON strings. The element whose TeamId equals its UserId is the owner;
 * getCarMemberList flags it and copies its id, found by getFleetId, into every member.
 */
package com.miririx.carowner.service;

import com.miririx.carowner.model.CarMemberInfo;
import com.miririx.carowner.utils.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车队成员数据解析
 * 
 */
public class CarMemberInfoService {

	public static List<CarMemberInfo> getCarMemberList(String json) {
		List<CarMemberInfo> list = new ArrayList<CarMemberInfo>();
		JSONArray jsonArray = Tools.getJsonArray(json);
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				// Both nested records are JSON text, so they are parsed again; a missing or
				// invalid one skips the whole member.
				JSONObject bearerUser = new JSONObject(
						jsonObject.getString("BearerUser"));
				JSONObject bearer = new JSONObject(
						jsonObject.getString("Bearer"));
				CarMemberInfo info = new CarMemberInfo();
				info.setAvatar(bearerUser.getString("Avatar"));
				info.setMobile(bearerUser.getString("Mobile"));
				info.setStatus(bearerUser.getInt("Status"));
				info.setId(jsonObject.getInt("Id"));
				info.setTeamId(jsonObject.getInt("TeamId"));
				info.setUserId(jsonObject.getInt("UserId"));

				if (jsonObject.getInt("TeamId") == jsonObject.getInt("UserId")) {
					info.setIsBoos(true);
				} else {
					info.setIsBoos(false);
				}

				// Reparses and rescans the full input once per member; every member receives the
				// same id, or -1 when no owner exists.
				info.setFleetId(getFleetId(json));

				info.setLatitude(bearer.getDouble("Latitude"));
				info.setLongitude(bearer.getDouble("Longitude"));
				info.setLating(bearer.getDouble("Latitude") + ","
						+ bearer.getDouble("Longitude"));
				info.setPlate(bearer.getString("Plate"));
				info.setName(bearer.getString("Name"));
				info.setVehiclePhoto(bearer.getString("VehiclePhoto"));

				info.setScore(bearer.getInt("Score"));
				info.setRate(bearer.getDouble("Rate"));
				info.setOrderAmount(bearer.getInt("OrderAmount"));
				list.add(info);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	// 返回车队Owener_id
	public static int getFleetId(String json) {
		// Returned when no owner is found or when a parse error stops the scan, because the try
		// wraps the whole loop rather than each element.
		int i = -1;
		JSONArray jsonArray = Tools.getJsonArray(json);
		try {
			for (int j = 0; j < jsonArray.length(); j++) {
				JSONObject jsonObject = (JSONObject) jsonArray.get(j);
				int teamid = jsonObject.getInt("TeamId");
				int userid = jsonObject.getInt("UserId");
				if (teamid == userid) {
					return teamid;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return i;
	}
}
