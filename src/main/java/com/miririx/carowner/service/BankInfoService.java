package com.miririx.carowner.service;

import android.content.res.Resources;
import android.content.res.TypedArray;

import com.miririx.carowner.CApplication;
import com.miririx.carowner.activity.R;
import com.miririx.carowner.model.BankInfo;

import java.util.ArrayList;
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

	/**
	 * The banks a card can be bound with: name and icon (R.array.bankcard_names / bankcard_icons),
	 * the bank's code at Huifu, and its single and daily payment limits, in the arrays' order.
	 */
	public static List<BankInfo> getBankData() {
		Resources res = CApplication.instance.getResources();
		String[] names = res.getStringArray(R.array.bankcard_names);
		String[] codes = res.getStringArray(R.array.bankcard_codes);
		String[] singleLimits = res.getStringArray(R.array.bankcard_single_limits);
		String[] dayLimits = res.getStringArray(R.array.bankcard_day_limits);
		TypedArray icons = res.obtainTypedArray(R.array.bankcard_icons);
		List<BankInfo> list = new ArrayList<BankInfo>();
		for (int i = 0; i < names.length; i++) {
			BankInfo info = new BankInfo();
			info.setBankName(names[i]);
			info.setBankcode(codes[i]);
			info.setBankResId(icons.getResourceId(i, 0));
			info.setSingleLimit(singleLimits[i]);
			info.setDayLimit(dayLimits[i]);
			list.add(info);
		}
		icons.recycle();
		return list;
	}
}
