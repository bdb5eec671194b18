/*
 * Stand-in for the Tencent cloud image upload SDK's ITask: one file upload, sent by UploadManager on
 * its background thread as this HTTP request (the backend stand-in implements the other side):
 *
 *   POST http://<bucket>-<appId>.image.myqcloud.com/upload?userid=<userId>&filename=<name>
 *     bucket from setBucket, appId and userId from UploadManager.authorize (userId "" when null);
 *     name = the file's name without its folder; both query values URL-encoded as UTF-8.
 *   Authorization: <the sign given to UploadManager.authorize>
 *   Content-Type: application/octet-stream
 *   Content-Length: <file size>; body = the file's bytes, unchanged.
 *
 *   Expected answer: status 2xx, body a JSON object {"code":0,"message":"...","url":"<download URL>"},
 *   where a GET of the download URL answers the same bytes.
 *
 * The listener hears, on the main thread: onUploadStateChange(SENDING), onUploadProgress after each
 * block written, then onUploadStateChange(SUCCEED) and onUploadSucceed(FileInfo with that url), or
 * onUploadStateChange(FAILED) and onUploadFailed(code, message): the answer's non-zero "code" and
 * "message"; else the HTTP status and body; -1 on an I/O error; -2 when the file cannot be read and
 * -3 before authorize() was called (both without a request).
 */
package com.tencent.upload.task;

import android.os.Handler;

import com.tencent.upload.task.data.FileInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

public abstract class ITask {
	public enum TaskState {
		SENDING, SUCCEED, FAILED
	}

	private final String filePath;
	private final IUploadTaskListener listener;
	private String bucket;

	protected ITask(String filePath, IUploadTaskListener listener) {
		this.filePath = filePath;
		this.listener = listener;
	}

	public void setBucket(String bucket) {
		this.bucket = bucket;
	}

	/** Sends the file as the top comment describes; run by UploadManager off the main thread. */
	public void send(String appId, String userId, String sign, Handler main) {
		state(main, TaskState.SENDING);
		if (sign == null) {
			fail(main, -3, "not authorized");
			return;
		}
		File file = new File(String.valueOf(filePath));
		if (!file.isFile() || !file.canRead()) {
			fail(main, -2, "cannot read " + filePath);
			return;
		}
		try {
			URL url = new URL("http://" + bucket + "-" + appId + ".image.myqcloud.com/upload?userid="
					+ URLEncoder.encode(userId == null ? "" : userId, "UTF-8") + "&filename="
					+ URLEncoder.encode(file.getName(), "UTF-8"));
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Authorization", sign);
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			final long total = file.length();
			conn.setFixedLengthStreamingMode(total);
			InputStream in = new FileInputStream(file);
			OutputStream out = conn.getOutputStream();
			try {
				byte[] buf = new byte[8192];
				long sent = 0;
				for (int n; (n = in.read(buf)) != -1;) {
					out.write(buf, 0, n);
					sent += n;
					final long sentNow = sent;
					main.post(new Runnable() {
						@Override
						public void run() {
							listener.onUploadProgress(total, sentNow);
						}
					});
				}
			} finally {
				in.close();
				out.close();
			}
			int status = conn.getResponseCode();
			InputStream answer = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			String body = "";
			if (answer != null) {
				Scanner scanner = new Scanner(answer, "UTF-8").useDelimiter("\\A");
				body = scanner.hasNext() ? scanner.next() : "";
			}
			conn.disconnect();
			JSONObject json = null;
			try {
				json = new JSONObject(body);
			} catch (JSONException e) {
				// not JSON: reported with the status below
			}
			int code = json == null ? status : json.optInt("code", status);
			if (status / 100 == 2 && code == 0 && json.optString("url").length() > 0) {
				final FileInfo info = new FileInfo();
				info.url = json.optString("url");
				state(main, TaskState.SUCCEED);
				main.post(new Runnable() {
					@Override
					public void run() {
						listener.onUploadSucceed(info);
					}
				});
			} else {
				fail(main, code != 0 ? code : status, json == null ? body : json.optString("message"));
			}
		} catch (IOException e) {
			fail(main, -1, e.toString());
		}
	}

	private void state(Handler main, final TaskState state) {
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.onUploadStateChange(state);
			}
		});
	}

	private void fail(Handler main, final int code, final String message) {
		state(main, TaskState.FAILED);
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.onUploadFailed(code, message);
			}
		});
	}
}
