package com.miririx.carowner.service;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.miririx.carowner.utils.Tools;
import com.miririx.carowner.utils.URLUtils;
import com.tencent.upload.UploadManager;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.data.FileInfo;
import com.tencent.upload.task.impl.PhotoUploadTask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.pelvotro.ee.app.DbCache;
import org.pelvotro.ee.model.Shipper;

/**
 * Images in the Tencent cloud. asyncUploadFile asks the server for an upload signature
 * (utility/qq/image/sign.ashx with the user's device and key; answer Result 0 and Sign), then
 * uploads the file into UploadService.BUCKET as the signed-in user; the caller hears
 * notify(true, the image's URL) or notify(false, the reason), and the progress in percent, all on
 * the main thread. asyncDisplayImage shows an image from its URL (DownloadService).
 */
public class QCloudService {

	static final String SIGN_URL = "http://203.0.113.10/bearer/utility/qq/image/sign.ashx?";

	/** Hears the upload's progress, 0 to 100. */
	public interface NofityProgress {
		void notify(long progress);
	}

	private static UploadManager uploadManager;

	public static void asyncDisplayImage(Activity activity, String url, ImageView view) {
		DownloadService.getInstance().display(url, view);
	}

	/** As asyncDisplayImage(activity, url, view) (the last argument changes nothing). */
	public static void asyncDisplayImage(Activity activity, String url, ImageView view, boolean flag) {
		asyncDisplayImage(activity, url, view);
	}

	public static void asyncUploadFile(IASyncResult result, Activity activity, String path) {
		asyncUploadFile(result, activity, path, null);
	}

	public static void asyncUploadFile(final IASyncResult result, final Activity activity, final String path,
			final NofityProgress progress) {
		final String url = URLUtils.getURL(activity, new HashMap<String, String>(), SIGN_URL);
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String reply = Tools.GetMethod(url);
				main.post(new Runnable() {
					@Override
					public void run() {
						upload(result, activity, path, progress, reply);
					}
				});
			}
		}).start();
	}

	/** Uploads the file with the signature in reply, or tells the caller why not. */
	private static void upload(final IASyncResult result, Activity activity, String path,
			final NofityProgress progress, String reply) {
		String sign;
		try {
			JSONObject json = new JSONObject(reply);
			if (json.getInt("Result") != 0) {
				result.notify(false, json.optString("Message"));
				return;
			}
			sign = json.getString("Sign");
		} catch (JSONException e) {
			result.notify(false, reply);
			return;
		}
		Shipper shipper = new DbCache(activity).GetObject(Shipper.class);
		UploadManager.authorize(UploadService.APPID, shipper == null ? "" : shipper.getUserId() + "", sign);
		PhotoUploadTask task = new PhotoUploadTask(path, new IUploadTaskListener() {
			@Override
			public void onUploadSucceed(FileInfo info) {
				result.notify(true, info.url);
			}

			@Override
			public void onUploadStateChange(ITask.TaskState state) {
			}

			@Override
			public void onUploadProgress(long totalSize, long sendSize) {
				if (progress != null && totalSize > 0) {
					progress.notify(sendSize * 100 / totalSize);
				}
			}

			@Override
			public void onUploadFailed(int errorCode, String errorMsg) {
				result.notify(false, errorMsg);
			}
		});
		task.setBucket(UploadService.BUCKET);
		if (uploadManager == null) {
			uploadManager = new UploadManager(activity.getApplicationContext(), null);
		}
		uploadManager.upload(task);
	}
}
