/*
 * Handles screens opened from XG push notifications. Each start and resume reports to
 * XGPushManager and checks for a click result, and each pause and stop reports back. When a
 * notification click opened the screen, its custom content is parsed as JSON and the "key" value
 * is logged.
 */
package com.miririx.carowner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

import org.pelvotro.ee.app.ActivityBase;
import org.json.JSONException;
import org.json.JSONObject;

public class XGReceiverActivity extends ActivityBase {
	@InjectView(R.id.txt_xgreceiver_title)
	TextView txtXgreceiverTitle;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xgreceiver_activity);
		// Fills txtXgreceiverTitle from the layout, so this call must follow setContentView.
		ButterKnife.inject(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		XGLisener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		XGLisener();
	}

	@Override
	protected void onPause() {
		super.onPause();
		XGPushManager.onActivityStoped(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		XGPushManager.onActivityStoped(this);
	}

	private void XGLisener() {
		// The call returns null unless a notification click opened the activity, and it runs from
		// both onStart and onResume.
		XGPushClickedResult click = XGPushManager.onActivityStarted(this);
		if (click != null) {// 判断是否来自信鸽的打开方式
			String customContent = click.getCustomContent();
			Log.i("XGReceiverrr", "json:" + customContent);

			// A null or empty payload skips parsing, since new JSONObject would throw on it.
			if (customContent != null && customContent.length() != 0) {

				JSONObject obj;
				try {
					obj = new JSONObject(customContent);
					// getString throws JSONException when "key" is absent, and the catch only
					// prints it, just as for malformed JSON.
					String value = obj.getString("key");
					Log.i("XGReceiver", "value:" + value);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the newest launch intent so that later getIntent calls see it instead of the
		// first one.
		setIntent(intent);
	}
}
