package standin;

import com.google.gson.JsonObject;

/**
 * Accounts (jobs J1-J4, J7, J52): SMS code, sign-up, sign-in, key check, password reset, company certification,
 * the device's push token; and the profile, info.ashx.
 */
final class AccountApi implements Api {
	@Override
	public void register(Routes routes, State state) {
		routes.open("/bearer/user/signupsms.ashx", request -> {
			String mobile = request.param("mobile", "").trim();
			if (!mobile.matches("1\\d{10}")) {
				return Reply.fail(-2, "手机号码格式不正确");
			}
			StandIn.log("SMS code for " + mobile + ": " + state.newSmsCode(mobile));
			return Reply.ok();
		});
		routes.open("/bearer/user/signup.ashx", request -> {
			String mobile = request.param("mobile", "").trim();
			String password = request.param("password", "");
			if (state.userByMobile(mobile) != null) {
				return Reply.fail(-2, "User  Exist");
			}
			if (password.isEmpty()) {
				return Reply.fail(-2, "密码不能为空");
			}
			if (!state.useSmsCode(mobile, request.param("verifycode"))) {
				return Reply.fail(-2, "验证码错误");
			}
			State.User user = state.addUser(mobile);
			user.password = password;
			user.invitation = request.param("invitation", "");
			return Reply.ok().put("Key", state.newSession(user, request.param("device", "")).token);
		});
		routes.open("/bearer/user/signin.ashx", request -> {
			State.User user = state.userByMobile(request.param("mobile", "").trim());
			if (user == null || user.password.isEmpty() || !user.password.equals(request.param("password"))) {
				return Reply.fail(-2, "手机号码或密码错误");
			}
			return Reply.ok().put("Key", state.newSession(user, request.param("device", "")).token)
					.put("UserId", user.id).put("Status", user.status);
		});
		routes.open("/bearer/user/keycheck.ashx", request ->
				state.sessions.get(request.param("key")) == null ? Reply.sessionInvalid() : Reply.ok());
		routes.open("/bearer/user/resetpassword.ashx", request -> {
			String mobile = request.param("mobile", "").trim();
			String password = request.param("password", "");
			State.User user = state.userByMobile(mobile);
			if (user == null) {
				return Reply.fail(-2, "用户不存在");
			}
			if (password.isEmpty()) {
				return Reply.fail(-2, "密码不能为空");
			}
			if (!state.useSmsCode(mobile, request.param("verifycode"))) {
				return Reply.fail(-2, "验证码错误");
			}
			user.password = password;
			state.revoke(user);
			return Reply.ok().put("Key", state.newSession(user, request.param("device", "")).token);
		});
		routes.signed("/bearer/user/verifycompany.ashx", (request, session) -> {
			String[] needed = {"legalperson", "legalpersonid", "legalpersonfront", "legalpersonback", "companyname",
					"businesslicence"};
			for (String name : needed) {
				if (request.param(name, "").trim().isEmpty()) {
					return Reply.fail(-2, "企业认证资料不完整");
				}
			}
			State.User user = session.user;
			user.legalPerson = request.param("legalperson").trim();
			user.legalPersonId = request.param("legalpersonid").trim();
			user.companyName = request.param("companyname").trim();
			user.businessLicence = request.param("businesslicence");
			// under review, as the driver's certification
			user.companyStatus = 0;
			return Reply.ok();
		});
		routes.signed("/bearer/user/notifytoken.ashx", (request, session) -> {
			String token = request.param("notifytoken", "").trim();
			if (token.isEmpty()) {
				return Reply.fail(-2, "notifytoken is empty");
			}
			session.user.notifyToken = token;
			return Reply.ok();
		});
		routes.signed("/bearer/info.ashx", (request, session) ->
				Reply.ok().put("BearerUser", bearerUser(session.user)).put("Bearer", bearer(session.user)));
	}

	/** The account part of the profile. */
	static JsonObject bearerUser(State.User user) {
		JsonObject json = new JsonObject();
		json.addProperty("Id", user.id);
		json.addProperty("Mobile", user.mobile);
		json.addProperty("Avatar", user.avatar);
		json.addProperty("Status", user.status);
		json.addProperty("CompanyStatus", user.companyStatus);
		return json;
	}

	/** The carrier part of the profile: name, truck, points, rating, position. */
	static JsonObject bearer(State.User user) {
		JsonObject json = new JsonObject();
		json.addProperty("UserId", user.id);
		json.addProperty("Name", user.name);
		json.addProperty("Plate", user.plate);
		json.addProperty("VehicleType", user.vehicleType);
		json.addProperty("VehicleLength", user.vehicleLength);
		json.addProperty("VehicleLoad", user.vehicleLoad);
		json.addProperty("VehiclePhoto", user.vehiclePhoto);
		json.addProperty("Score", user.score);
		json.addProperty("Rate", user.rate);
		json.addProperty("OrderAmount", user.orderAmount);
		json.addProperty("Latitude", user.latitude);
		json.addProperty("Longitude", user.longitude);
		return json;
	}
}
