/*
 * Maps a numeric goods status to its name by list index, returning an empty string when the index
 * is out of range, for example 5 with three names.
 */
package com.miririx.carowner.service;

import java.util.List;

public class GoodsStatus {
	
	public static String getCName(int goodsStatus,List<String>cnGoodsStatus){
		
		String CN_Status = "";
		
		for(int i = 0;i<cnGoodsStatus.size();i++){
			if(goodsStatus==i){
				CN_Status = cnGoodsStatus.get(i);
				break;
			}
		}
		
		return CN_Status;
	}
}
