package com.miririx.carowner.activity.wxapi;

/**
 * WeChat pay settings of the app: the app id registered with WeChat (a placeholder here).
 */
public class WxChatpayHelper {

	public static String appid = "YOUR_WECHAT_APP_ID";
}
