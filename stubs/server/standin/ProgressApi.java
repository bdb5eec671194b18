package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

/**
 * An order's progress after the bids (jobs J13-J16): the carrier confirms arrival (order/promote), adds and deletes
 * receipt photos (order/evidence/add|delete) and rates the shipper (order/rate); the Alipay open API's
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
				break;
			case "bearerdone":
				if (order.status != 4) {
					return Reply.fail(-2, "订单状态有误");
				}
				break;
			default:
				return Reply.fail(-2, "操作有误");
			}
			// the shipper confirms the delivery next (owner/order/promote ONWER_DONE)
			order.status = 5;
			return Reply.ok();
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

	private static Reply alipay(String name, JsonObject answer) {
		JsonObject json = new JsonObject();
		json.add(name, answer);
		json.addProperty("sign", "");
		return Reply.of(200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
	}
}
