/*
 * Maps each sub-order element to a TransportInfo through JsonArrayParser. Status, pay method and
 * bearer-rate flag are read from the element, and the driver's details from its nested Bearer
 * object.
 */
package com.miririx.carowner.service;

import com.miririx.carowner.model.TransportInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 子订单解析: SubOrders[] of an order, each with the Bearer (truck) that carries it.
 */
public class TransportInfoService {

	public static List<TransportInfo> getTransportInfoList(String json) {
		return new JsonArrayParser<TransportInfo>() {
			@Override
			TransportInfo parse(JSONObject jsonObject) throws JSONException {
				TransportInfo info = new TransportInfo();
				// Bearer is taken as a string and parsed into its own JSONObject before any field
				// is set. If it is missing or not valid JSON, the exception skips the whole
				// sub-order.
				JSONObject bearer = new JSONObject(jsonObject.getString("Bearer"));
				info.setStatus(jsonObject.getInt("Status"));
				info.setPayMethod(jsonObject.getInt("PayMethod"));
				info.setBearerRate(jsonObject.getBoolean("BearerRate"));
				info.setName(bearer.getString("Name"));
				info.setPlate(bearer.getString("Plate"));
				info.setMobile(bearer.getString("Mobile"));
				info.setAvatar(bearer.getString("Avatar"));
				// Rate is read with getString and kept as text.
				info.setRate(bearer.getString("Rate"));
				return info;
			}
		}.parseList(json);
	}
}
