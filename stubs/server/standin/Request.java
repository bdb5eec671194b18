package standin;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One request as the backend stand-in received it: any host; the path picks the handler. */
public final class Request {
	public final String method;
	/** "https" when it came through a CONNECT tunnel. */
	public final String scheme;
	/** The host the app named (203.0.113.10, api.freight.example, ...), without the port. */
	public final String host;
	/** E.g. /bearer/user/signin.ashx (as sent). */
	public final String path;
	/** Query and url-encoded form parameters, decoded once (UTF-8); the first value of a name wins. */
	public final Map<String, String> params = new LinkedHashMap<>();
	/** Header names in lower case. */
	public final Map<String, String> headers;
	public final byte[] body;

	Request(String method, String scheme, String host, String path, String query, Map<String, String> headers,
			byte[] body) {
		this.method = method;
		this.scheme = scheme;
		this.host = host;
		this.path = path;
		this.headers = headers;
		this.body = body;
		addParams(query);
		if (contentType().startsWith("application/x-www-form-urlencoded")) {
			addParams(new String(body, StandardCharsets.ISO_8859_1));
		}
	}

	public String param(String name) {
		return params.get(name);
	}

	public String param(String name, String fallback) {
		String value = params.get(name);
		return value == null ? fallback : value;
	}

	public int intParam(String name, int fallback) {
		try {
			return Integer.parseInt(param(name, "").trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	public double doubleParam(String name, double fallback) {
		try {
			return Double.parseDouble(param(name, "").trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	public String contentType() {
		return headers.getOrDefault("content-type", "");
	}

	/** The slice of the list that the parameters page (from 1) and pagesize (default 10) ask for. */
	public <T> List<T> page(List<T> all) {
		int size = Math.max(1, intParam("pagesize", 10));
		int from = (Math.max(1, intParam("page", 1)) - 1) * size;
		return from >= all.size() ? Collections.<T>emptyList() : all.subList(from, Math.min(all.size(), from + size));
	}

	private void addParams(String query) {
		if (query == null) {
			return;
		}
		for (String pair : query.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = decode(eq < 0 ? pair : pair.substring(0, eq));
			params.putIfAbsent(name, eq < 0 ? "" : decode(pair.substring(eq + 1)));
		}
	}

	/** Percent-decoding (UTF-8); text that is not validly encoded stays as it is. */
	public static String decode(String text) {
		try {
			return URLDecoder.decode(text, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return text;
		}
	}
}
