/*
 * Stand-in for the AlipayHelper of Alipay's demo code: builds the order strings the app hands to
 * PayTask (old mobile payment form) or posts to the open API's alipay.trade.precreate, and signs
 * them with SHA1withRSA. The merchant's private key, partner and seller ids are not in the project:
 * this signs with a key made for the running process and names placeholder ids, so no signature or
 * order made here would be accepted by Alipay (the PayTask stand-in never pays anyway).
 */
package com.alipay.sdk.pay;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;

public class AlipayHelper {
	private static final String PARTNER = "YOUR_ALIPAY_PARTNER_ID";
	private static final String SELLER = "YOUR_ALIPAY_SELLER_ID";
	private static final String APP_ID = "YOUR_ALIPAY_APP_ID";
	private static final String PRECREATE_NOTIFY_URL = "http://demo.example/order/payeecallback/alipay.ashx";
	private static PrivateKey key;

	/** The order for PayTask.pay: out_trade_no, subject, body (the user id), total_fee and notify_url. */
	public static String getOrderInfo(String orderNo, String money, String subject, String userId, String notifyUrl) {
		return "partner=\"" + PARTNER + "\"&seller_id=\"" + SELLER + "\"&out_trade_no=\"" + orderNo + "\"&subject=\""
				+ subject + "\"&body=\"" + userId + "\"&total_fee=\"" + money + "\"&notify_url=\"" + notifyUrl
				+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
	}

	public static String getSignType() {
		return "sign_type=\"RSA\"";
	}

	/** The string to sign for alipay.trade.precreate: the request's parameters (all but sign), sorted by name. */
	public static String getOrderInfos(String orderId, String price, String subject, String timestamp) {
		return "app_id=" + APP_ID + "&biz_content=" + getOrderBizInfos(orderId, price, subject)
				+ "&charset=utf-8&method=alipay.trade.precreate&notify_url=" + PRECREATE_NOTIFY_URL
				+ "&sign_type=RSA&timestamp=" + timestamp;
	}

	/** biz_content of alipay.trade.precreate. */
	public static String getOrderBizInfos(String orderId, String price, String subject) {
		try {
			return new JSONObject().put("out_trade_no", orderId).put("total_amount", price).put("subject", subject)
					.toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Base64 of the SHA1withRSA signature of the UTF-8 content. */
	public static String sign(String content) {
		try {
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(key());
			signature.update(content.getBytes(StandardCharsets.UTF_8));
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private static synchronized PrivateKey key() throws GeneralSecurityException {
		if (key == null) {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024);
			key = generator.generateKeyPair().getPrivate();
		}
		return key;
	}
}
