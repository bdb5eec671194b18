package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The shipper's side of an order (job J53, screens left from the shipper's app): the shipper's orders in shipping
 * (owner/order/list), one order (owner/order/detail), and moving it on (owner/order/promote): depart (loaded and sent,
 * for an order paid outside the platform) and ownerdone (the shipper confirms the delivery: done).
 */
final class OwnerApi implements Api {
	@Override
	public void register(Routes routes, State state) {
		routes.signed("/owner/order/list.ashx", (request, session) -> {
			if (!"shipping".equals(request.param("type"))) {
				return Reply.fail(-2, "订单类型错误");
			}
			List<State.Order> shipping = new ArrayList<>();
			for (State.Order order : state.orders.values()) {
				if (order.ownerId == session.user.id && order.status >= 2 && order.status <= 5) {
					shipping.add(0, order);
				}
			}
			JsonArray orders = new JsonArray();
			for (State.Order order : request.page(shipping)) {
				orders.add(order(state, order));
			}
			return Reply.ok().put("Orders", orders);
		});
		routes.signed("/owner/order/detail.ashx", (request, session) -> {
			State.Order order = owned(state, request.intParam("id", 0), session);
			return order == null ? Reply.fail(-2, "订单不存在") : Reply.ok().put("Order", order(state, order));
		});
		// the shipper app's promote sends no device nor key: the order's own state decides
		routes.open("/owner/order/promote.ashx", request -> {
			State.Order order = state.orders.get(request.intParam("id", 0));
			if (order == null) {
				return Reply.fail(-2, "订单不存在");
			}
			switch (request.param("action", "")) {
			case "depart":
				if (order.status != 2 || order.payMethod != 2) {
					return Reply.fail(-2, "订单状态有误");
				}
				order.status = 3;
				return Reply.ok();
			case "ownerdone":
				if (order.status != 5) {
					return Reply.fail(-2, "司机尚未确认送达");
				}
				order.status = 6;
				return Reply.ok();
			default:
				return Reply.fail(-2, "操作有误");
			}
		});
	}

	private static State.Order owned(State state, int id, State.Session session) {
		State.Order order = state.orders.get(id);
		return order != null && order.ownerId == session.user.id ? order : null;
	}

	/** The order with its carrier (name and plate); the list's send time is the loading time. */
	private static JsonObject order(State state, State.Order order) {
		JsonObject json = State.GSON.toJsonTree(order).getAsJsonObject();
		json.addProperty("CreateTime", order.fromTime);
		State.User carrier = state.user(order.bearerId);
		if (carrier != null) {
			JsonObject bearer = new JsonObject();
			bearer.addProperty("Name", carrier.name);
			bearer.addProperty("Plate", carrier.plate);
			json.add("Bearer", bearer);
		}
		return json;
	}
}
