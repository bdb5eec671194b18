/*
 * Stand-in for afinal's FinalHttp: an HTTP GET over HttpURLConnection (so the JVM's proxy settings
 * apply) on a pool of three background threads, answering on the main thread: onSuccess with the
 * body decoded as UTF-8 for a 2xx status, otherwise onFailure with the status (or 0 when the request
 * failed before an answer came). No retries, no cookies, no caching.
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class FinalHttp {
	private static final int TIMEOUT_MS = 10000;

	private static final ExecutorService POOL = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "FinalHttp");
			t.setDaemon(true);
			return t;
		}
	});

	@SuppressWarnings("unchecked")
	public void get(final String url, AjaxCallBack<? extends Object> callBack) {
		final AjaxCallBack<Object> cb = (AjaxCallBack<Object>) callBack;
		final Handler main = new Handler(Looper.getMainLooper());
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(TIMEOUT_MS);
					conn.setReadTimeout(TIMEOUT_MS);
					final int status = conn.getResponseCode();
					if (status < 200 || status >= 300) {
						conn.disconnect();
						final IOException e = new IOException("HTTP " + status + " " + conn.getResponseMessage());
						main.post(new Runnable() {
							@Override
							public void run() {
								cb.onFailure(e, status, "response status error code:" + status);
							}
						});
						return;
					}
					final String body = read(conn.getInputStream());
					conn.disconnect();
					main.post(new Runnable() {
						@Override
						public void run() {
							cb.onSuccess(body);
						}
					});
				} catch (final IOException e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							cb.onFailure(e, 0, e.toString());
						}
					});
				}
			}
		});
	}

	private static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
