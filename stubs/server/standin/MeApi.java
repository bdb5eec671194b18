package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The Me tab's screens (jobs J36, J47, J48): a carrier's friends (contacts), its messages, feedback.
 */
final class MeApi implements Api {

	@Override
	public void register(Routes routes, State state) {
		routes.signed("/bearer/contact/list.ashx", (request, session) -> {
			JsonArray list = new JsonArray();
			for (State.Contact contact : contacts(state, session.user.id)) {
				State.User user = state.user(contact.contactId);
				JsonObject json = new JsonObject();
				json.addProperty("BearerContactId", contact.id);
				json.addProperty("UserId", user.id);
				json.addProperty("Name", user.name);
				json.addProperty("Mobile", user.mobile);
				json.addProperty("Plate", user.plate);
				json.addProperty("Avatar", user.avatar);
				json.addProperty("VehiclePhoto", user.vehiclePhoto);
				json.addProperty("OrderAmount", user.orderAmount);
				json.addProperty("Rate", user.rate);
				list.add(json);
			}
			return Reply.ok().put("Contacts", list);
		});
		routes.signed("/bearer/contact/edit.ashx", (request, session) -> {
			int me = session.user.id;
			switch (request.param("action", "")) {
			case "add":
				String mobile = request.param("mobile", "").trim();
				if (mobile.isEmpty()) {
					return Reply.fail(-2, "请输入手机号");
				}
				State.User friend = state.userByMobile(mobile);
				if (friend == null) {
					return Reply.fail(-2, "该手机号未注册");
				}
				if (friend.id == me) {
					return Reply.fail(-2, "不能添加自己为好友");
				}
				for (State.Contact contact : contacts(state, me)) {
					if (contact.contactId == friend.id) {
						return Reply.fail(-2, "该好友已存在");
					}
				}
				State.Contact contact = new State.Contact();
				contact.id = state.nextId();
				contact.bearerId = me;
				contact.contactId = friend.id;
				state.contacts.add(contact);
				return Reply.ok();
			case "delete":
				int id = request.intParam("id", 0);
				if (!state.contacts.removeIf(c -> c.id == id && c.bearerId == me)) {
					return Reply.fail(-2, "好友不存在");
				}
				return Reply.ok();
			default:
				return Reply.fail(-2, "操作类型错误");
			}
		});
		routes.signed("/bearer/feedback.ashx", (request, session) -> {
			String message = request.param("message", "").trim();
			if (message.isEmpty()) {
				return Reply.fail(-2, "请输入反馈内容");
			}
			State.Feedback feedback = new State.Feedback();
			feedback.userId = session.user.id;
			feedback.message = message;
			feedback.time = System.currentTimeMillis() / 1000;
			state.feedbacks.add(feedback);
			return Reply.ok();
		});
		routes.signed("/bearer/push/list.ashx", (request, session) -> {
			List<State.PushMessage> mine = new ArrayList<>();
			for (State.PushMessage message : state.pushMessages) {
				if (message.userId == session.user.id) {
					mine.add(message);
				}
			}
			mine.sort((a, b) -> Long.compare(b.createTime, a.createTime));
			return Reply.ok().put("AppPushUsersTables", mine);
		});
	}

	private static List<State.Contact> contacts(State state, int bearerId) {
		List<State.Contact> list = new ArrayList<>();
		for (State.Contact contact : state.contacts) {
			if (contact.bearerId == bearerId) {
				list.add(contact);
			}
		}
		return list;
	}
}
