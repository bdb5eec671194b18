/*
 * Stand-in for the Alipay SDK's PayTask, without the Alipay app or service: every payment comes back
 * as cancelled by the user (resultStatus 6001), never paid. It shows nothing and returns at once.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	/** The raw result, in the SDK's "resultStatus={..};memo={..};result={..}" form. */
	public String pay(String orderInfo, boolean showLoading) {
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
