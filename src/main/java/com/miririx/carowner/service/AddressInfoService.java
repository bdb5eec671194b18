/*
 * Converts a JSON array of shipping address records into ShippingAddressInfo objects, one per
 * element. Each element is parsed inside its own try block, so a failing element is logged and
 * dropped while the rest still load.
 */
package com.miririx.carowner.service;

import com.miririx.carowner.model.ShippingAddressInfo;
import com.miririx.carowner.utils.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置收货地址数据解析
 * 
 * 
 */
public class AddressInfoService {

	public static List<ShippingAddressInfo> getAddressInfoService(String json) {
		List<ShippingAddressInfo> list = new ArrayList<ShippingAddressInfo>();
		JSONArray jsonArray = Tools.getJsonArray(json);
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				ShippingAddressInfo info = new ShippingAddressInfo();
				// Any missing key or mismatched type among these fields throws JSONException
				// before list.add, so no half-filled record is ever added.
				info.setId(jsonObject.getInt("Id"));
				info.setOrderId(jsonObject.getInt("OrderId"));
				info.setPrice(jsonObject.getDouble("Price"));
				info.setStatus(jsonObject.getInt("Status"));
				info.setTransactionId(jsonObject.getString("TransactionId"));
				info.setName(jsonObject.getString("Name"));
				info.setMobile(jsonObject.getString("Mobile"));
				info.setArea(jsonObject.getInt("Area"));
				info.setAddress(jsonObject.getString("Address"));
				list.add(info);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
}
