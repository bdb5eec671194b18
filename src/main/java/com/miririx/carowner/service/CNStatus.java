/*
 * Supplies fixed lists of display labels for payment-related states, and each call builds a new
 * list that callers may change freely. A label's position is its index in the list, so reordering
 * entries changes which label an index maps to.
 */
package com.miririx.carowner.service;

import java.util.ArrayList;
import java.util.List;

public class CNStatus {
	/**
	 * 支付方式状态
	 * 
	 * @return
	 */
	public static List<String> getPayCNStatus() {
		List<String> list = new ArrayList<String>();
		list.add("未知");
		list.add("发货付款");
		list.add("到货付款");
		list.add("见票付款");
		list.add("见回单付款");
		return list;

	}

	/**
	 * 支付单状态
	 * 
	 * @return
	 */
	public static List<String> getPaymentStatusCNStatus() {
		List<String> list = new ArrayList<String>();
		list.add("未设置");
		list.add("平台付款");
		list.add("其他");
		return list;

	}

	/**
	 * 货主支付状态
	 * 
	 * @return
	 */
	public static List<String> getPaymentMethodCNStatus() {
		List<String> list = new ArrayList<String>();
		list.add("");
		list.add("货主已付款");
		list.add("司机已收到");
		return list;

	}
}
