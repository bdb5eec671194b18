/*
 * Parses one JSON object describing the user's car into a MyCarInfo and wraps it in a
 * single-element list.
 */
package com.miririx.carowner.service;

import com.miririx.carowner.model.MyCarInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCarInfoService {

	public static List<MyCarInfo> getMyCarInfoService(String mycarJSon) {
		
		List<MyCarInfo> listteam=new ArrayList<MyCarInfo>();
		try {
			JSONObject jsonObject=new JSONObject(mycarJSon);
			MyCarInfo myCarInfo=new MyCarInfo();
			myCarInfo.setUserId(jsonObject.getInt("UserId"));
			myCarInfo.setLatitude(jsonObject.getString("Latitude"));
			myCarInfo.setLongitude(jsonObject.getString("Longitude"));
			myCarInfo.setName(jsonObject.getString("Name"));
			myCarInfo.setPlate(jsonObject.getString("Plate"));
			myCarInfo.setVehiclePhoto(jsonObject.getString("VehiclePhoto"));
			listteam.add(myCarInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return listteam;
	}
}
