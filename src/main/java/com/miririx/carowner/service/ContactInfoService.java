/*
 * Converts a JSON array of contact records into ContactInfo objects, one per element. Each element
 * is parsed inside its own try, so a failing one is logged and skipped while the rest still load,
 * and the returned list may be empty.
 */
package com.miririx.carowner.service;

import com.miririx.carowner.model.ContactInfo;
import com.miririx.carowner.utils.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联系人数据解析
 * 
 */
public class ContactInfoService {

	public static List<ContactInfo> getContactInfoService(String json) {
		List<ContactInfo> list = new ArrayList<ContactInfo>();
		JSONArray jsonArray = Tools.getJsonArray(json);
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				ContactInfo info = new ContactInfo();
				// Any missing key or mismatched type among these fields throws before list.add, so
				// partial contacts are never added.
				info.setAvatar(jsonObject.getString("Avatar"));
				info.setName(jsonObject.getString("Name"));
				info.setPlate(jsonObject.getString("Plate"));
				info.setUserId(jsonObject.getString("UserId"));
				info.setBearerContactId(jsonObject.getInt("BearerContactId"));
				info.setOrderAmount(jsonObject.getInt("OrderAmount"));
				info.setVehiclePhoto(jsonObject.getString("VehiclePhoto"));
				info.setMobile(jsonObject.getString("Mobile"));
				info.setRate(jsonObject.getDouble("Rate"));
				list.add(info);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return list;
	}
}
