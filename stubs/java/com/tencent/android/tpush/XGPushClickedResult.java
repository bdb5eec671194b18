/*
 * Stand-in for Tencent XG push's XGPushClickedResult: what a tapped notification carried. No push
 * message ever arrives through the stand-in, so none is made (see XGPushManager.onActivityStarted).
 */
package com.tencent.android.tpush;

public class XGPushClickedResult {
	private final String customContent;

	XGPushClickedResult(String customContent) {
		this.customContent = customContent;
	}

	public String getCustomContent() {
		return customContent;
	}
}
