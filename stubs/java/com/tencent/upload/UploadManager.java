/*
 * Stand-in for the Tencent cloud image upload SDK's UploadManager: keeps the authorization given to
 * authorize() and runs upload tasks one after another on a background thread (see ITask for the
 * HTTP request each one sends). close() stops taking tasks. There is no persistence of pending
 * tasks and no resuming.
 */
package com.tencent.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.upload.task.ITask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UploadManager {
	private static volatile String appId;
	private static volatile String userId;
	private static volatile String sign;

	private final ExecutorService worker = Executors.newSingleThreadExecutor();

	public UploadManager(Context context, String persistenceId) {
	}

	public void setServerEnv(Const.ServerEnv env) {
		// one environment only
	}

	/** The app id, user id and signature that every later upload sends. */
	public static void authorize(String appId, String userId, String sign) {
		UploadManager.appId = appId;
		UploadManager.userId = userId;
		UploadManager.sign = sign;
	}

	/** Queues the task; false when this manager is closed. The task's listener is told on the main thread. */
	public boolean upload(final ITask task) {
		if (worker.isShutdown()) {
			return false;
		}
		final String a = appId;
		final String u = userId;
		final String s = sign;
		final Handler main = new Handler(Looper.getMainLooper());
		worker.execute(new Runnable() {
			@Override
			public void run() {
				task.send(a, u, s, main);
			}
		});
		return true;
	}

	public void close() {
		worker.shutdown();
	}
}
