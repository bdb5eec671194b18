/*
 * Builds GoodsInfo objects from a JSON array of cargo listings, parsing each element in its own
 * try so a failing one is logged and skipped. The status argument only decides whether the nested
 * Bid record is read; the other fields, the Payees statuses and the FromTime and ToTime
 * epoch-second timestamps, formatted through ParamTool.fromTimeSeconds, are read the same way for
 * each listing.
 */
package com.miririx.carowner.service;

import android.util.Log;

import com.miririx.carowner.model.GoodsInfo;
import com.miririx.carowner.utils.Tools;
import com.miririx.carowner.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.pelvotro.ee.utils.ParamTool;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 货源列表数解析
 * 
 * 
 */
public class FindGoodsService {

	public static List<GoodsInfo> getFindGoodsList(String json, int status) {
		List<GoodsInfo> list = new ArrayList<GoodsInfo>();
		JSONArray jsonArray = Tools.getJsonArray(json);
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				GoodsInfo info = new GoodsInfo();
				// Only when status is 1 is Bid parsed, and then a missing or invalid Bid skips the
				// whole listing; for other statuses the bid fields are not set here.
				if (status == 1) {
					JSONObject BidObject = new JSONObject(
							jsonObject.getString("Bid"));
					info.setBidPrice(BidObject.getDouble("Price"));
					info.setBidPriceType(BidObject.getString("PriceType"));
				}
				
				info.setId(jsonObject.getInt("Id"));
				info.setGoodsAmount(jsonObject.getDouble("GoodsAmount"));
				// DisMode is filled from the PayPoint key, the same value later given to
				// setPayPoint.
				info.setDisMode(jsonObject.getInt("PayPoint"));
				info.setDealPrice(jsonObject.getString("DealPrice"));
				info.setPayMethod(jsonObject.getInt("PayMethod"));
				info.setPayPoint(jsonObject.getInt("PayPoint"));
				info.setStatus(jsonObject.getInt("Status"));
				info.setOwnerId(jsonObject.getInt("OwnerId"));
				info.setFromCode(jsonObject.getInt("From"));
				info.setBidsAmount(jsonObject.getInt("BidsAmount"));
				info.setDeliverAddress(jsonObject.getString("FromDetail"));
				info.setBearerRate(jsonObject.getBoolean("BearerRate"));
				info.setPriceCalType(jsonObject.getString("PriceCalType"));
				
				
				List<GoodsInfo.Payes> pays = new ArrayList<GoodsInfo.Payes>();
				// A missing Payees key makes getString throw and skips the listing; otherwise the
				// Payees text is parsed as an array and each entry contributes only its Status.
				if (jsonObject.getString("Payees") != null&&!jsonObject.isNull("Payees")) {
					JSONArray PayArray = new JSONArray(
							jsonObject.getString("Payees"));

					for (int j = 0; j < PayArray.length(); j++) {
						
						JSONObject PayObject = (JSONObject) PayArray.get(j);
						GoodsInfo.Payes pure=  new GoodsInfo.Payes();
						pure.setStatus(PayObject.getInt("Status"));
						pays.add(pure);
					}
					Log.i("Siz", pays.size()+"");
				}
				info.setPayes(pays);
				
				String F_Timer = jsonObject.getString("FromTime");
				// FromTime is in seconds, so it is multiplied by 1000 for Date; for example 60
				// becomes 60000 ms.
				Date curDate1 = new Date(Long.parseLong(F_Timer) * 1000);
				Log.i("F_Date", curDate1+"");
				Log.i("F_Date_JieKou", jsonObject.getString("FromTime"));
				
				Utils.getCurrentTime("yyyy-MM-dd hh", curDate1);
				// Non-numeric text, or a value beyond Integer range, throws NumberFormatException,
				// which the JSONException catch does not cover, so it leaves the method and no
				// list is returned.
				String FF_Stime=  ParamTool.fromTimeSeconds(Integer.valueOf(jsonObject.getString("FromTime")));
				info.setDeliverTime(FF_Stime);
				
				
				info.setToCode(jsonObject.getInt("To"));
				info.setReceiptAddress(jsonObject.getString("ToDetail"));
				
				// ToTime gets the same seconds-to-milliseconds conversion and formatting as
				// FromTime.
				String T_Timer = jsonObject.getString("ToTime");
				Date curDate2 = new Date(Long.parseLong(T_Timer) * 1000);
				
				if(curDate1.compareTo(curDate2)>1){
					
				}
				String T_Stime =ParamTool.fromTimeSeconds(Integer.valueOf(jsonObject.getString("ToTime")));
				  Utils.getCurrentTime("yyyy-MM-dd hh", curDate2);
				info.setReceiptTime(T_Stime);
				
				info.setGoodsType(jsonObject.getString("GoodsType"));
				info.setGoodsUnit(jsonObject.getString("GoodsUnit"));
				info.setBidsAmount(jsonObject.getInt("BidsAmount"));
				info.setCarModels(jsonObject.getString("TruckType"));
				info.setTruckLength(jsonObject.getString("TruckLength"));
				info.setPriceType(jsonObject.getString("PriceType"));
				info.setPrice(jsonObject.getDouble("Price"));
				info.setPayPoint(jsonObject.getInt("PayPoint"));
				
				info.setTax(jsonObject.getString("Tax"));
				
				info.setPriceCalType(jsonObject.getString("PriceCalType"));
				info.setPriceType(jsonObject.getString("PriceType"));
				list.add(info);
				
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
}
