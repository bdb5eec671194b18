package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/** Goods and orders (jobs J10-J12): find goods, my orders, order detail, bids. */
final class OrderApi implements Api {
	@Override
	public void register(Routes routes, State state) {
		routes.signed("/bearer/order/search.ashx", (request, session) -> {
			double lat = request.doubleParam("latitude", 0);
			double lng = request.doubleParam("longitude", 0);
			List<State.Order> open = new ArrayList<>();
			for (State.Order order : state.orders.values()) {
				if (order.status <= 1 && order.bearerId == 0) {
					open.add(order);
				}
			}
			open.sort(Comparator.comparingDouble(o -> Math.hypot(o.fromLatitude - lat,
					(o.fromLongitude - lng) * Math.cos(Math.toRadians(lat)))));
			JsonArray orders = new JsonArray();
			for (State.Order order : request.page(open)) {
				orders.add(order(state, order));
			}
			return Reply.ok().put("Orders", orders);
		});
		routes.signed("/bearer/order/nofitication.ashx", (request, session) -> {
			// the goods pushed to a carrier: the open orders on one of the carrier's frequent routes, newest first
			List<State.Order> pushed = new ArrayList<>();
			for (State.Order order : state.orders.values()) {
				if (order.status <= 1 && order.bearerId == 0 && onLine(state, session.user.id, order)) {
					pushed.add(0, order);
				}
			}
			JsonArray orders = new JsonArray();
			for (State.Order order : request.page(pushed)) {
				orders.add(order(state, order));
			}
			return Reply.ok().put("Orders", orders);
		});
		routes.signed("/bearer/order/list.ashx", (request, session) -> {
			int me = session.user.id;
			Predicate<State.Order> mine;
			switch (request.param("type", "")) {
			case "bade":
				mine = o -> o.status <= 1 && o.bearerId == 0 && state.bid(o.id, me) != null;
				break;
			case "shipping":
				mine = o -> o.bearerId == me && o.status >= 2 && o.status < 6;
				break;
			case "done":
				mine = o -> o.bearerId == me && o.status >= 6;
				break;
			case "split":
				// to dispatch to the team: the orders I quote on or carry, not the parts split off them
				mine = o -> (o.bearerId == me || o.bearerId == 0 && state.bid(o.id, me) != null)
						&& (o.mainId == 0 || o.mainId == o.id);
				break;
			default:
				return Reply.fail(-2, "订单类型错误");
			}
			List<State.Order> list = new ArrayList<>();
			for (State.Order order : state.orders.values()) {
				if (mine.test(order)) {
					list.add(0, order);
				}
			}
			JsonArray orders = new JsonArray();
			for (State.Order order : request.page(list)) {
				State.Bid bid = state.bid(order.id, me);
				if (bid == null) {
					// a carrier given the order without a bid: the deal price stands for it
					bid = new State.Bid();
					bid.orderId = order.id;
					bid.price = order.dealPrice;
					bid.priceType = order.priceType;
				}
				JsonObject json = order(state, order);
				json.add("Bid", State.GSON.toJsonTree(bid));
				orders.add(json);
			}
			return Reply.ok().put("Orders", orders);
		});
		routes.signed("/bearer/order/detail.ashx", (request, session) -> {
			State.Order order = state.orders.get(request.intParam("id", 0));
			if (order == null) {
				return Reply.fail(-2, "订单不存在");
			}
			State.Bid bid = state.bid(order.id, session.user.id);
			Reply reply = Reply.ok().put("Order", order(state, order)).put("Bid", bid == null ? JsonNull.INSTANCE : bid);
			return order.mainId == order.id ? reply.put("SubOrders", subOrders(state, order)) : reply;
		});
		routes.signed("/bearer/bid/add.ashx", (request, session) -> {
			State.Order order = state.orders.get(request.intParam("orderid", 0));
			String refused = refused(state, order, request);
			if (refused != null) {
				return Reply.fail(-2, refused);
			}
			if (state.bid(order.id, session.user.id) != null) {
				return Reply.fail(-2, "您已报过价");
			}
			if (state.bidsAmount(order.id) >= 8) {
				return Reply.fail(-2, "报价已满");
			}
			State.Bid bid = new State.Bid();
			bid.id = state.nextId();
			bid.orderId = order.id;
			bid.bearerId = session.user.id;
			state.bids.add(bid);
			quote(bid, request);
			return Reply.ok();
		});
		routes.signed("/bearer/bid/change.ashx", (request, session) -> {
			int id = request.intParam("id", 0);
			for (State.Bid bid : state.bids) {
				if (bid.id == id && bid.bearerId == session.user.id) {
					String refused = refused(state, state.orders.get(bid.orderId), request);
					if (refused != null) {
						return Reply.fail(-2, refused);
					}
					quote(bid, request);
					return Reply.ok();
				}
			}
			return Reply.fail(-2, "报价不存在");
		});
	}

	/** True when the order goes from and to the areas of one of the carrier's lines. */
	private static boolean onLine(State state, int bearerId, State.Order order) {
		for (State.Line line : state.lines) {
			if (line.bearerId == bearerId && within(order.from, line.from) && within(order.to, line.to)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when the area code lies in the line's area: the same code, or a code of the line's province (a line code
	 * ending in 0000) or city (ending in 00).
	 */
	static boolean within(int area, String lineArea) {
		String code = String.valueOf(area);
		if (!lineArea.matches("\\d{6}")) {
			return false;
		}
		String prefix = lineArea.endsWith("0000") ? lineArea.substring(0, 2)
				: lineArea.endsWith("00") ? lineArea.substring(0, 4) : lineArea;
		return code.startsWith(prefix);
	}

	/** Why a quote on this order is refused, or null. */
	private static String refused(State state, State.Order order, Request request) {
		if (order == null) {
			return "订单不存在";
		}
		if (order.status > 1 || order.bearerId != 0) {
			return "该订单已停止报价";
		}
		return request.doubleParam("price", 0) > 0 ? null : "报价金额有误";
	}

	private static void quote(State.Bid bid, Request request) {
		bid.price = request.doubleParam("price", 0);
		bid.priceType = request.param("pricetype", "");
		bid.latitude = request.doubleParam("latitude", 0);
		bid.longitude = request.doubleParam("longitude", 0);
		bid.time = System.currentTimeMillis() / 1000;
	}

	/** An order as the lists and the detail read it: its own fields, the bid count and its shipper. */
	static JsonObject order(State state, State.Order order) {
		JsonObject json = State.GSON.toJsonTree(order).getAsJsonObject();
		json.addProperty("BidsAmount", state.bidsAmount(order.id));
		State.User owner = state.user(order.ownerId);
		json.add("OwnerUser", AccountApi.bearerUser(owner));
		json.add("Owner", AccountApi.bearer(owner));
		JsonObject company = new JsonObject();
		company.addProperty("CompanyName", owner.companyName);
		json.add("OwnerCompany", company);
		if (order.mainId == order.id) {
			json.add("SubOrders", subOrders(state, order));
		}
		return json;
	}

	/** The parts of an order split off to the team's trucks (order/split), each with its carrier. */
	static JsonArray subOrders(State state, State.Order main) {
		JsonArray subs = new JsonArray();
		for (State.Order sub : state.orders.values()) {
			if (sub.mainId == main.id && sub.id != main.id) {
				JsonObject json = new JsonObject();
				json.addProperty("Id", sub.id);
				json.addProperty("Status", sub.status);
				json.addProperty("PayMethod", sub.payMethod);
				json.addProperty("BearerRate", sub.bearerRate);
				State.User carrier = state.user(sub.bearerId);
				JsonObject bearer = AccountApi.bearer(carrier);
				bearer.addProperty("Mobile", carrier.mobile);
				bearer.addProperty("Avatar", carrier.avatar);
				json.add("Bearer", bearer);
				subs.add(json);
			}
		}
		return subs;
	}
}
