/*
 * Stand-in for Tencent XG push's XGPushService: a started service that does nothing (there is no
 * push connection). It must be declared in the manifest.
 */
package com.tencent.android.tpush.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class XGPushService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
