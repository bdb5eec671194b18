package com.miririx.carowner.service;

/**
 * The oil-card vendor's refund or redemption record (APIUrl.RECHARGE). JSON keys are the field
 * names.
 */
public class OilRefundService {

	public ContentBean Content;

	public static class ContentBean {
		public double Money;
		public int Status;
		public String ApplyTime;
		public String DealTime;
		public String ResMessage;
	}
}
