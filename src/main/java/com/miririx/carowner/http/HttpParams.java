package com.miririx.carowner.http;

import com.miririx.carowner.utils.Tools;

/**
 * Builds a GET URL: the parameters in the order they are added, values URL-encoded (UTF-8).
 * new HttpParams(token) + getUrl(base) adds the session token last as key=token;
 * new HttpParams(baseUrl) + getUrl() takes the argument as the base and adds no token.
 */
public class HttpParams {

	private final String arg;
	private final StringBuilder query = new StringBuilder();

	public HttpParams() {
		this(null);
	}

	public HttpParams(String tokenOrUrl) {
		arg = tokenOrUrl;
	}

	/**
	 * A null value is sent empty.
	 */
	public void addParam(String key, Object value) {
		if (query.length() > 0) {
			query.append('&');
		}
		query.append(key).append('=').append(Tools.getEncoderString(value == null ? "" : String.valueOf(value)));
	}

	public String getUrl(String base) {
		String url = join(base, query.toString());
		return arg == null ? url : join(url, "key=" + Tools.getEncoderString(arg));
	}

	public String getUrl() {
		return join(arg, query.toString());
	}

	public static String getQueryString(String token, String url) {
		return new HttpParams(token).getUrl(url);
	}

	/**
	 * Appends params to url with "?" or "&" as url needs.
	 */
	private static String join(String url, String params) {
		if (params.length() == 0) {
			return url;
		}
		if (url.endsWith("?") || url.endsWith("&")) {
			return url + params;
		}
		return url + (url.contains("?") ? "&" : "?") + params;
	}
}
