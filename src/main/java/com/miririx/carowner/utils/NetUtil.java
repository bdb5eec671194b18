/*
 * Sends a form by HTTP POST and returns the reply as text. submitPostData builds the urlencoded
 * body and opens the connection through open, which sets both timeouts. It then writes the body
 * and passes the stream of a 200 reply to read, which gathers it into a string in the given
 * encoding. Tools reuses open and read for its GET requests.
 */
package com.miririx.carowner.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP POST of a form.
 */
public class NetUtil {

	/**
	 * Milliseconds, used for both the connect and the read timeout.
	 */
	static final int TIMEOUT = 15000;

	/**
	 * Posts params as application/x-www-form-urlencoded in the given encoding and returns the
	 * reply body; "" when the request fails or the server answers other than 200.
	 */
	public static String submitPostData(Map<String, String> params, String encode, String url) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				// Only the values go through URLEncoder; the keys are written as they are.
				body.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), encode));
			}
			byte[] data = body.toString().getBytes(encode);
			conn = open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + encode);
			// The exact byte count must be known before the output stream opens, which is why the
			// body is encoded to bytes first.
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return read(conn.getInputStream(), encode);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		// Reached on a non-200 code or after an IOException; finally has already disconnected.
		return "";
	}

	static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	static String read(InputStream in, String encode) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			return bytes.toString(encode);
		} finally {
			// The stream is closed even when a read fails.
			in.close();
		}
	}
}
