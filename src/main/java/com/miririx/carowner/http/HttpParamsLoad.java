package com.miririx.carowner.http;

/**
 * HttpParams with the session token: new HttpParamsLoad(token) + getUrl(base).
 */
public class HttpParamsLoad extends HttpParams {

	public HttpParamsLoad(String token) {
		super(token);
	}
}
