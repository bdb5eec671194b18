/*
 * Reads one fleet object, URL-decodes its Name and Message as UTF-8, and wraps them in a
 * single-element MotorCade list. Invalid JSON or a missing key yields an empty list.
 */
package com.miririx.carowner.service;

import com.miririx.carowner.model.MotorCade;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车队数据解析
 * 
 */
public class CarTeamService {

	public static List<MotorCade> getCarTeamService(String json) {
		List<MotorCade> list = new ArrayList<MotorCade>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			// Empty defaults let a MotorCade still be added when decoding throws
			// UnsupportedEncodingException.
			String iden = "";
			String notice = "";
			try {
				iden = URLDecoder.decode(jsonObject.getString("Name"), "UTF-8");
				notice = URLDecoder.decode(jsonObject.getString("Message"),
						"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			MotorCade info = new MotorCade();
			info.setFleetName(iden);
			info.setNotice(notice);
			list.add(info);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
