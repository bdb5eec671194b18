package com.miririx.carowner.service;

/**
 * Reply of weixin/gas.ashx: the WeChat pay request for an oil-card order. JSON keys are the field
 * names.
 */
public class WeChatInfo {

	public WeixinBean Weixin;

	public static class WeixinBean {
		public String appid;
		public String mch_id;
		public String prepay_id;
		public String nonce_str;
		public String timestamp;
		public String sign;
	}
}
