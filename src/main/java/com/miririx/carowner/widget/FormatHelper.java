package com.miririx.carowner.widget;

import java.text.DecimalFormat;

/**
 * Number formats for the screens.
 */
public class FormatHelper {

	/** An amount of money with two decimals, e.g. 1000 -> "1000.00". */
	public static String toMoney(double money) {
		return new DecimalFormat("0.00").format(money);
	}
}
