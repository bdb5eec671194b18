package org.pelvotro.ee.consts;

/**
 * The oil-card vendor's order endpoints (the same host as its Order/Callback).
 */
public class APIUrl {

	/** Detail of an oil-card recharge, by orderNo. */
	public static String OILDEtail = "http://oil.oilpay.example:92/api/oil/Order/Detail?";

	/** Refund or redemption record of an oil-card recharge, by orderNo. */
	public static String RECHARGE = "http://oil.oilpay.example:92/api/oil/Order/Recharge?";
}
