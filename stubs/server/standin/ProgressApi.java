/*
 * Moves orders in the shared State by status number: promote takes a carried order from 3 to 4
 * once every payee has status 2, then to 5. Split first checks every listed id, so one bad id adds
 * no copy. It then copies the order through Gson once per member, with a new id, the main id and
 * that member as carrier.
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * An order's progress after the bids (jobs J13-J16, J19): the carrier confirms arrival (order/promote), adds and
 * deletes receipt photos (order/evidence/add|delete), rates the shipper (order/rate) and, as a team leader, splits an
 * order off to the team's trucks (order/split; the Baidu web geocoder names where they are); the Alipay open API's
 * alipay.trade.precreate (cash on delivery's payment code) makes a trade that is never paid.
 */
final class ProgressApi implements Api {
	@Override
	public void register(Routes routes, State state) {
		routes.signed("/bearer/order/promote.ashx", (request, session) -> {
			State.Order order = carried(state, request.intParam("id", 0), session);
			if (order == null) {
				return Reply.fail(-2, "订单不存在");
			}
			if (order.mainId == order.id) {
				return Reply.fail(-2, "该订单已分配给车队，由各车确认送达");
			}
			switch (request.param("action", "")) {
			case "arrive":
				if (order.status != 3) {
					return Reply.fail(-2, "订单不在运输中");
				}
				int open = 0;
				if (order.payees != null) {
					for (State.Payee payee : order.payees) {
						open += payee.status == 2 ? 0 : 1;
					}
				}
				if (open > 0) {
					return Reply.fail(-2, "您还有" + open + "人代收货款未完成");
				}
				// arrived
				order.status = 4;
				return Reply.ok();
			case "bearerdone":
				if (order.status != 4) {
					return Reply.fail(-2, "订单状态有误");
				}
				// delivered: the shipper confirms it next (owner/order/promote ownerdone)
				order.status = 5;
				return Reply.ok();
			default:
				return Reply.fail(-2, "操作有误");
			}
		});
		routes.signed("/bearer/order/evidence/add.ashx", (request, session) -> {
			State.Order order = carried(state, request.intParam("orderid", 0), session);
			String url = request.param("url", "").trim();
			if (order == null) {
				return Reply.fail(-2, "订单不存在");
			}
			if (url.isEmpty()) {
				return Reply.fail(-2, "图片地址为空");
			}
			State.Evidence evidence = new State.Evidence();
			evidence.id = state.nextId();
			evidence.url = url;
			order.evidences.add(evidence);
			return Reply.ok().put("Id", evidence.id);
		});
		routes.signed("/bearer/order/evidence/delete.ashx", (request, session) -> {
			int id = request.intParam("id", 0);
			for (State.Order order : state.orders.values()) {
				if (order.bearerId == session.user.id && order.evidences.removeIf(e -> e.id == id)) {
					return Reply.ok();
				}
			}
			return Reply.fail(-2, "回单不存在");
		});
		routes.signed("/bearer/order/rate.ashx", (request, session) -> {
			State.Order order = carried(state, request.intParam("id", 0), session);
			int star = request.intParam("star", 0);
			if (order == null || order.status != 6) {
				return Reply.fail(-2, "订单未完成");
			}
			if (order.bearerRate) {
				return Reply.fail(-2, "您已评价过该订单");
			}
			if (star < 1 || star > 5) {
				return Reply.fail(-2, "请选择评分");
			}
			State.Rate rate = new State.Rate();
			rate.userId = order.ownerId;
			rate.name = session.user.name;
			rate.star = star;
			rate.message = request.param("message", "");
			rate.time = System.currentTimeMillis() / 1000;
			state.rates.add(rate);
			order.bearerRate = true;
			return Reply.ok();
		});
		routes.signed("/bearer/order/split.ashx", (request, session) -> {
			State.Order order = carried(state, request.intParam("id", 0), session);
			State.Team team = state.teams.get(session.user.id);
			if (order == null || order.mainId != 0 && order.mainId != order.id) {
				return Reply.fail(-2, "订单不存在");
			}
			if (order.status < 2 || order.status > 3) {
				return Reply.fail(-2, "订单不在待运输状态");
			}
			for (String id : request.param("bearerids", "").split(",")) {
				State.User member = state.user(intOf(id));
				if (team == null || member == null || !team.members.contains(member.id)) {
					return Reply.fail(-2, "只能分配给本车队的成员");
				}
				for (State.Order sub : state.orders.values()) {
					if (sub.mainId == order.id && sub.bearerId == member.id && sub.id != order.id) {
						return Reply.fail(-2, member.name + "已分配该订单");
					}
				}
			}
			for (String id : request.param("bearerids", "").split(",")) {
				State.Order sub = State.GSON.fromJson(State.GSON.toJson(order), State.Order.class);
				sub.id = state.nextId();
				sub.mainId = order.id;
				sub.bearerId = intOf(id);
				sub.payees = null;
				sub.evidences.clear();
				state.orders.put(sub.id, sub);
			}
			order.mainId = order.id;
			return Reply.ok();
		});
		// the Baidu web geocoder (a team truck's city): answers the coordinates themselves as the place
		routes.open("/geocoder/v2/", request -> {
			// The ak key is not checked in this stub, unlike the Baidu API, which refuses a
			// request without a valid one.
			String[] latLng = request.param("location", "").split(",");
			JsonObject reply = new JsonObject();
			if (latLng.length != 2 || !latLng[0].trim().matches("-?[0-9.]+") || !latLng[1].trim().matches("-?[0-9.]+")) {
				reply.addProperty("status", 2);
				reply.addProperty("message", "Parameter Invalid");
			} else {
				String place = String.format(Locale.ROOT, "%.6f,%.6f",
						Double.parseDouble(latLng[0].trim()), Double.parseDouble(latLng[1].trim()));
				JsonObject component = new JsonObject();
				component.addProperty("province", place);
				component.addProperty("city", "");
				component.addProperty("district", "");
				JsonObject result = new JsonObject();
				result.addProperty("formatted_address", place);
				result.add("addressComponent", component);
				reply.addProperty("status", 0);
				reply.add("result", result);
			}
			return Reply.of(200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
		});
		// The request's sign and app_id are ignored in this stub, unlike the Alipay gateway, which
		// verifies the request signature.
		routes.open("/gateway.do", request -> {
			JsonObject answer = new JsonObject();
			if (!"alipay.trade.precreate".equals(request.param("method"))) {
				answer.addProperty("code", "40004");
				answer.addProperty("msg", "Business Failed");
				return alipay("error_response", answer);
			}
			JsonObject biz = JsonParser.parseString(request.param("biz_content", "{}")).getAsJsonObject();
			String tradeNo = biz.has("out_trade_no") ? biz.get("out_trade_no").getAsString() : "";
			double amount = biz.has("total_amount") ? biz.get("total_amount").getAsDouble() : 0;
			if (tradeNo.isEmpty() || amount <= 0) {
				answer.addProperty("code", "40004");
				answer.addProperty("msg", "Business Failed");
				return alipay("alipay_trade_precreate_response", answer);
			}
			State.AlipayTrade trade = state.alipayTrades.get(tradeNo);
			if (trade == null) {
				trade = new State.AlipayTrade();
				trade.outTradeNo = tradeNo;
				trade.totalAmount = biz.get("total_amount").getAsString();
				trade.subject = biz.has("subject") ? biz.get("subject").getAsString() : "";
				trade.qrCode = "https://qr.alipay.com/" + state.randomHex().substring(0, 24);
				state.alipayTrades.put(tradeNo, trade);
			}
			answer.addProperty("code", "10000");
			answer.addProperty("msg", "Success");
			answer.addProperty("out_trade_no", trade.outTradeNo);
			answer.addProperty("qr_code", trade.qrCode);
			return alipay("alipay_trade_precreate_response", answer);
		});
	}

	/** The order (or sub-order) of this id that the session's carrier carries, or null. */
	static State.Order carried(State state, int id, State.Session session) {
		State.Order order = state.orders.get(id);
		return order != null && order.bearerId == session.user.id ? order : null;
	}

	private static int intOf(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static Reply alipay(String name, JsonObject answer) {
		JsonObject json = new JsonObject();
		json.add(name, answer);
		// The response sign is empty in this stub, unlike Alipay, which signs each response.
		json.addProperty("sign", "");
		return Reply.of(200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
	}
}
