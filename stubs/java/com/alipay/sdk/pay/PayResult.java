/*
 * Stand-in for the PayResult helper of Alipay's demo code: reads the resultStatus and result parts
 * of a raw "resultStatus={..};memo={..};result={..}" payment result.
 */
package com.alipay.sdk.pay;

public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String raw) {
		for (String part : raw.split(";")) {
			int open = part.indexOf("={");
			if (open < 0 || !part.endsWith("}")) {
				continue;
			}
			String value = part.substring(open + 2, part.length() - 1);
			String key = part.substring(0, open);
			if (key.equals("resultStatus")) {
				resultStatus = value;
			} else if (key.equals("result")) {
				result = value;
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
