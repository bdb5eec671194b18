/*
 * Keeps profile changes on the session's user in the shared State. The sign route stores each
 * signature with the user's id. The upload route accepts a body only under such a signature, keeps
 * the bytes in memory under a random id and returns a URL on the request's own host, which the
 * files route serves back.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Profile, photos and certification (jobs J6, J8, J17, J35): the avatar (user/edit), the driver certification
 * (user/verify: under review until checked), a user's ratings (bearerrateinfo), the upload signature
 * (utility/qq/image/sign) and the cloud image host the app uploads to (POST /upload) and reads back (GET /files/..).
 */
final class ProfileApi implements Api {
	@Override
	public void register(Routes routes, State state) {
		routes.signed("/bearer/user/edit.ashx", (request, session) -> {
			State.User user = session.user;
			String avatar = request.param("avatar", "").trim();
			if (avatar.isEmpty()) {
				return Reply.fail(-2, "头像不能为空");
			}
			user.avatar = avatar;
			return Reply.ok();
		});
		routes.signed("/bearer/user/verify.ashx", (request, session) -> {
			State.User user = session.user;
			if (user.status == 1) {
				return Reply.fail(-2, "您已通过认证");
			}
			for (String name : new String[] {"name", "plate", "vehicletype", "vehiclelength", "vehicleload",
					"drivinglicense", "vehiclelicense", "vehiclephoto"}) {
				if (request.param(name, "").trim().isEmpty()) {
					return Reply.fail(-2, "认证资料不完整");
				}
			}
			user.name = request.param("name").trim();
			user.plate = request.param("plate").trim();
			user.vehicleType = request.param("vehicletype").trim();
			user.vehicleLength = request.param("vehiclelength").trim();
			user.vehicleLoad = request.param("vehicleload").trim();
			user.drivingLicense = request.param("drivinglicense");
			user.vehicleLicense = request.param("vehiclelicense");
			user.vehiclePhoto = request.param("vehiclephoto");
			user.status = 0;
			return Reply.ok().put("Message", "提交成功，请等待审核");
		});
		routes.signed("/bearer/bearerrateinfo.ashx", (request, session) -> {
			State.User rated = state.user(request.intParam("userid", 0));
			if (rated == null) {
				return Reply.fail(-2, "用户不存在");
			}
			List<State.Rate> rates = new ArrayList<>();
			for (State.Rate rate : state.rates) {
				if (rate.userId == rated.id) {
					rates.add(rate);
				}
			}
			rates.sort((a, b) -> Long.compare(b.time, a.time));
			JsonArray page = new JsonArray();
			for (State.Rate rate : request.page(rates)) {
				JsonObject json = new JsonObject();
				json.addProperty("Name", rate.name);
				json.addProperty("Star", rate.star);
				json.addProperty("Message", rate.message);
				json.addProperty("Time", rate.time);
				page.add(json);
			}
			return Reply.ok().put("Rates", page);
		});
		routes.signed("/bearer/utility/qq/image/sign.ashx", (request, session) -> {
			String sign = state.randomHex();
			state.uploadSigns.put(sign, session.user.id);
			return Reply.ok().put("Sign", sign);
		});
		routes.open("/upload", request -> {
			// a signature it issued is enough: the session that asked for it uploads, whatever userid the app names
			Integer signer = state.uploadSigns.get(request.headers.getOrDefault("authorization", ""));
			if (!"POST".equals(request.method) || signer == null) {
				return cloud(403, -70, "签名无效", null);
			}
			if (request.body.length == 0) {
				return cloud(400, -1, "文件为空", null);
			}
			String id = state.randomHex();
			state.images.put(id, request.body);
			String name = URLEncoder.encode(request.param("filename", "image"), StandardCharsets.UTF_8);
			return cloud(200, 0, "SUCCESS", "http://" + request.host + "/files/" + id + "/" + name);
		});
		routes.open("/files/*", request -> {
			String[] parts = request.path.split("/");
			byte[] bytes = parts.length > 2 ? state.images.get(parts[2]) : null;
			return bytes == null ? Reply.of(404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8))
					: Reply.of(200, "image/jpeg", bytes);
		});
	}


	/** The cloud host's answer: {"code", "message", "url"}. */
	private static Reply cloud(int status, int code, String message, String url) {
		JsonObject json = new JsonObject();
		json.addProperty("code", code);
		json.addProperty("message", message);
		if (url != null) {
			json.addProperty("url", url);
		}
		return Reply.of(status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
	}
}
