package com.miririx.carowner.service;

import com.miririx.carowner.model.BankInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银行卡解析: BankCards[] (Id, Name, BankName, BankAddress, CardNo) and the Huifu cards PnrCards[]
 * (Id, CardNo, BankCode); the keys one list lacks stay "".
 */
public class BankInfoService {

	public static List<BankInfo> getBankInfoService(String json) {
		return new JsonArrayParser<BankInfo>() {
			@Override
			BankInfo parse(JSONObject jsonObject) throws JSONException {
				BankInfo info = new BankInfo();
				info.setId(jsonObject.getString("Id"));
				info.setCardNo(jsonObject.getString("CardNo"));
				info.setName(jsonObject.optString("Name"));
				info.setBankName(jsonObject.optString("BankName"));
				info.setBankAddress(jsonObject.optString("BankAddress"));
				info.setBankcode(jsonObject.optString("BankCode"));
				return info;
			}
		}.parseList(json);
	}
}
