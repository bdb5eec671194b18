/*
 * Maps each evidence element to an EvidencesInfo holding its Id and Url. JsonArrayParser drops an
 * element whose parse throws, so a missing key loses only that photo.
 */
package com.miririx.carowner.service;

import com.miririx.carowner.model.EvidencesInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回单照片解析: Evidences[] of an order.
 */
public class EvidencesInfoService {

	public static List<EvidencesInfo> getEvidencesInfoService(String json) {
		return new JsonArrayParser<EvidencesInfo>() {
			@Override
			EvidencesInfo parse(JSONObject jsonObject) throws JSONException {
				EvidencesInfo info = new EvidencesInfo();
				// If Id cannot be read as an int, the element is skipped.
				info.setId(jsonObject.getInt("Id"));
				info.setUrl(jsonObject.getString("Url"));
				return info;
			}
		}.parseList(json);
	}
}
