package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/** A handler's answer: mostly a JSON object with Result (and Message), or any bytes. */
public final class Reply {
	final int status;
	final String contentType;
	private final byte[] bytes;
	private final JsonObject json;

	private Reply(int status, String contentType, byte[] bytes, JsonObject json) {
		this.status = status;
		this.contentType = contentType;
		this.bytes = bytes;
		this.json = json;
	}

	/** {"Result":0}; add the fields the app reads with put. */
	public static Reply ok() {
		JsonObject json = new JsonObject();
		json.addProperty("Result", 0);
		return new Reply(200, "application/json; charset=utf-8", null, json);
	}

	/** {"Result":result,"Message":message}: -1 = session invalid, other non-zero values = refused. */
	public static Reply fail(int result, String message) {
		Reply reply = ok();
		reply.json.addProperty("Result", result);
		reply.json.addProperty("Message", message);
		return reply;
	}

	public static Reply sessionInvalid() {
		return fail(-1, "登录已失效，请重新登录");
	}

	public static Reply of(int status, String contentType, byte[] bytes) {
		return new Reply(status, contentType, bytes, null);
	}

	/** Adds a field: a JsonElement as it is, anything else (objects with lower-camel fields, lists, numbers...) through State.GSON. */
	public Reply put(String name, Object value) {
		json.add(name, value instanceof JsonElement ? (JsonElement) value : State.GSON.toJsonTree(value));
		return this;
	}

	byte[] body() {
		return json != null ? json.toString().getBytes(StandardCharsets.UTF_8) : bytes;
	}

	/** For the request log: the Result, never the other fields. */
	String summary() {
		return json != null ? "Result=" + json.get("Result") : contentType;
	}
}
