/*
 * Parses a JSON array of routes into LineInfo objects, each holding a numeric Id and BearerId and
 * the From and To strings.
 */
package com.miririx.carowner.service;

import com.miririx.carowner.model.LineInfo;
import com.miririx.carowner.utils.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LineListService {

	public static List<LineInfo> getLineListService(String lineListJSon) {
		List<LineInfo> listteam=new ArrayList<LineInfo>();
		JSONArray jArray=Tools.getJsonArray(lineListJSon);
		  for(int i=0;i<jArray.length();i++){
			  try {
				JSONObject jsonObject=(JSONObject) jArray.get(i);
				LineInfo lineInfo=new LineInfo();
				lineInfo.setId(jsonObject.getInt("Id"));
				lineInfo.setBearerId(jsonObject.getInt("BearerId"));
				lineInfo.setFrom(jsonObject.getString("From"));
				lineInfo.setTo(jsonObject.getString("To"));
				listteam.add(lineInfo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		  }
		
		return listteam;
	}
}
