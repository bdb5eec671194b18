package com.miririx.carowner.service;

/**
 * The oil-card vendor's recharge detail (APIUrl.OILDEtail). JSON keys are the field names.
 */
public class OilPrepaidDetail {

	public ContentBean Content;

	public static class ContentBean {
		public double Money;
		public int OilCardType;
		public String Mobile;
		public String OrderInfo;
		public String PayName;
		public String PayNo;
		public String CreateTime;
	}
}
