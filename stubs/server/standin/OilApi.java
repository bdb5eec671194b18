/*
 * Serves these routes from the shared State in memory. Both payment routes end in pay, which
 * refuses an order number already in oilOrders. Otherwise it adds an AccountLog and an OilOrder
 * under that number. The open vendor routes later read that order (Detail) or mark it confirmed
 * (Callback), but only when the MD5 check code and the money both match. The history and game
 * lists put each match at the front, so they come out in reverse of the stored order.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Oil-card payments, Huifu bank cards, the account history and the mini-games' winners (jobs J42-J46): huifu/info,
 * register, bindcard, deletecard, gas; account/gas (the wallet pays), historylist, historydetail; the oil-card
 * vendor's Order/Detail and Order/Callback; event/{fortunewheel,scratchcard,redpacket}/info.
 */
final class OilApi implements Api {
	/** The vendor's check code salt, the placeholder the app has. */
	static final String CHECK_CODE_SALT = "1YOUR_CHECK_CODE_SALT";

	@Override
	public void register(Routes routes, State state) {
		routes.signed("/bearer/huifu/info.ashx", (request, session) -> {
			State.User user = session.user;
			JsonObject pnrInfo = null;
			if (!user.pnrName.isEmpty()) {
				pnrInfo = new JsonObject();
				pnrInfo.addProperty("Name", user.pnrName);
				pnrInfo.addProperty("Identity", user.pnrIdentity);
			}
			JsonArray cards = new JsonArray();
			for (State.PnrCard card : state.pnrCards) {
				if (card.userId == user.id) {
					JsonObject c = new JsonObject();
					c.addProperty("Id", card.id);
					c.addProperty("CardNo", card.cardNo);
					c.addProperty("BankCode", card.bankCode);
					cards.add(c);
				}
			}
			return Reply.ok().put("PnrInfo", pnrInfo == null ? JsonNull.INSTANCE : pnrInfo).put("PnrCards", cards);
		});
		routes.signed("/bearer/huifu/register.ashx", (request, session) -> {
			State.User user = session.user;
			String name = request.param("name", "").trim();
			String idcard = request.param("idcard", "").trim();
			Reply refused = payPasswordRefusal(user, request);
			if (refused != null) {
				return refused;
			}
			if (name.isEmpty() || idcard.isEmpty()) {
				return Reply.fail(-2, "请输入持卡人姓名和身份证号");
			}
			if (!user.pnrName.isEmpty() && !(user.pnrName.equals(name) && user.pnrIdentity.equals(idcard))) {
				return Reply.fail(-2, "持卡人信息与已开户信息不一致");
			}
			user.pnrName = name;
			user.pnrIdentity = idcard;
			return Reply.ok();
		});
		routes.signed("/bearer/huifu/bindcard.ashx", (request, session) -> {
			State.User user = session.user;
			String cardNo = request.param("cardno", "").trim();
			Reply refused = payPasswordRefusal(user, request);
			if (refused != null) {
				return refused;
			}
			if (user.pnrName.isEmpty()) {
				return Reply.fail(-2, "请先开通汇付账户");
			}
			if (request.param("bankcode", "").isEmpty()) {
				return Reply.fail(-2, "请选择银行");
			}
			if (!cardNo.matches("\\d{12,19}")) {
				return bankRefusal("银行卡号不正确", "invalid card number");
			}
			if (!request.param("mobile", "").matches("1\\d{10}")) {
				return bankRefusal("预留手机号不正确", "invalid mobile");
			}
			for (State.PnrCard card : state.pnrCards) {
				if (card.cardNo.equals(cardNo)) {
					return bankRefusal("该银行卡已绑定", "card already bound");
				}
			}
			State.PnrCard card = new State.PnrCard();
			card.id = state.nextId();
			card.userId = user.id;
			card.cardNo = cardNo;
			card.bankCode = request.param("bankcode");
			card.mobile = request.param("mobile");
			card.province = request.param("province", "");
			card.city = request.param("city", "");
			state.pnrCards.add(card);
			return Reply.ok();
		});
		routes.signed("/bearer/huifu/deletecard.ashx", (request, session) -> {
			State.PnrCard card = card(state, session.user, request.param("cardid"));
			if (card == null) {
				return Reply.fail(-2, "银行卡不存在");
			}
			state.pnrCards.remove(card);
			return Reply.ok();
		});
		routes.signed("/bearer/huifu/gas.ashx", (request, session) -> {
			State.User user = session.user;
			Reply refused = payPasswordRefusal(user, request);
			if (refused == null && card(state, user, request.param("cardid")) == null) {
				refused = Reply.fail(-2, "银行卡不存在");
			}
			return refused != null ? refused : pay(state, user, request.param("orderid", ""), request, 80004, "huifu");
		});
		routes.signed("/bearer/account/gas.ashx", (request, session) -> {
			State.User user = session.user;
			Reply refused = payPasswordRefusal(user, request);
			if (refused == null && user.amount < request.doubleParam("price", 0)) {
				refused = Reply.fail(-2, "钱包余额不足");
			}
			return refused != null ? refused : pay(state, user, request.param("id", ""), request, 80001, "beareraccount");
		});
		routes.signed("/bearer/account/historylist.ashx", (request, session) -> {
			List<State.AccountLog> logs = new ArrayList<>();
			for (State.AccountLog log : state.accountLogs) {
				if (log.userId == session.user.id) {
					logs.add(0, log);
				}
			}
			JsonArray page = new JsonArray();
			for (State.AccountLog log : request.page(logs)) {
				page.add(entry(log));
			}
			return Reply.ok().put("AccountLog", page);
		});
		routes.signed("/bearer/account/historydetail.ashx", (request, session) -> {
			for (State.AccountLog log : state.accountLogs) {
				if (log.userId == session.user.id && String.valueOf(log.id).equals(request.param("id"))) {
					return Reply.ok().put("AccountLog", detail(state, log));
				}
			}
			return Reply.fail(-2, "交易记录不存在");
		});
		routes.open("/api/oil/Order/Detail", request -> {
			State.OilOrder order = state.oilOrders.get(request.param("orderNo", ""));
			JsonObject reply = new JsonObject();
			if (order == null) {
				reply.addProperty("Code", 300);
				reply.addProperty("Message", "订单不存在");
				return json(reply);
			}
			JsonObject content = new JsonObject();
			content.addProperty("Money", amount(order.money));
			content.addProperty("OilCardType", 2);
			content.addProperty("Mobile", state.user(order.userId).mobile);
			content.addProperty("OrderInfo", "加油卡充值" + money(order.money) + "元");
			content.addProperty("PayName", order.payName);
			content.addProperty("PayNo", order.payNo);
			content.addProperty("CreateTime", time(order.time));
			reply.addProperty("Code", 200);
			reply.add("Content", content);
			return json(reply);
		});
		routes.open("/api/oil/Order/Callback", request -> {
			String orderNo = request.param("OrderNo", "");
			State.OilOrder order = state.oilOrders.get(orderNo);
			JsonObject reply = new JsonObject();
			if (order == null || !State.md5(orderNo + request.param("Money", "") + CHECK_CODE_SALT)
					.equals(request.param("CheckCode")) || request.doubleParam("Money", -1) != order.money) {
				reply.addProperty("Code", 400);
				reply.addProperty("Message", "校验失败");
			} else {
				order.confirmed = true;
				reply.addProperty("Code", 200);
				reply.addProperty("Message", "成功");
			}
			return json(reply);
		});
		for (String game : new String[] {"fortunewheel", "scratchcard", "redpacket"}) {
			routes.signed("/bearer/event/" + game + "/info.ashx", (request, session) -> {
				List<State.GameLog> logs = new ArrayList<>();
				for (State.GameLog log : state.gameLogs) {
					if (log.game.equals(game)) {
						logs.add(0, log);
					}
				}
				return Reply.ok().put("Log", logs);
			});
		}
	}

	/** The refusal when the pay password is not set or not the one sent; null when it is right. */
	private static Reply payPasswordRefusal(State.User user, Request request) {
		if (user.payPassword.isEmpty()) {
			return Reply.fail(-2, "请先设置支付密码");
		}
		return user.payPassword.equals(request.param("password")) ? null : Reply.fail(-2, "支付密码错误");
	}

	/** A refusal of the bank, with its raw message as Huifu gives it. */
	private static Reply bankRefusal(String message, String rawMessage) {
		return Reply.fail(-2, message).put("RawMessage", rawMessage);
	}

	private static State.PnrCard card(State state, State.User user, String id) {
		for (State.PnrCard card : state.pnrCards) {
			if (card.userId == user.id && String.valueOf(card.id).equals(id)) {
				return card;
			}
		}
		return null;
	}

	/** Pays the oil-card order: the vendor's order is paid, the user's history has it (the wallet moves for 80001). */
	private static Reply pay(State state, State.User user, String orderNo, Request request, int type, String payName) {
		double price = request.doubleParam("price", 0);
		if (orderNo.isEmpty() || price <= 0) {
			return Reply.fail(-2, "订单或金额不正确");
		}
		if (state.oilOrders.containsKey(orderNo)) {
			return Reply.fail(-2, "该订单已支付");
		}
		State.AccountLog log = new State.AccountLog();
		log.id = state.nextId();
		log.userId = user.id;
		log.type = type;
		log.change = -price;
		log.time = System.currentTimeMillis() / 1000;
		log.addon = orderNo;
		state.accountLogs.add(log);
		if (type == 80001) {
			user.amount -= price;
		}
		State.OilOrder order = new State.OilOrder();
		order.orderNo = orderNo;
		order.userId = user.id;
		order.money = price;
		order.payName = payName;
		order.payNo = "P" + log.id;
		order.time = log.time;
		state.oilOrders.put(orderNo, order);
		return Reply.ok();
	}

	private static JsonObject entry(State.AccountLog log) {
		JsonObject e = new JsonObject();
		e.addProperty("Id", log.id);
		e.addProperty("Type", log.type);
		e.addProperty("Change", amount(log.change));
		e.addProperty("Time", log.time);
		e.addProperty("Addon", log.addon);
		return e;
	}

	/** An entry with what it came from: the freight order and its payment (10003), the withdrawal (1002). */
	private static JsonObject detail(State state, State.AccountLog log) {
		JsonObject e = entry(log);
		if (log.type == 1002) {
			JsonObject draw = new JsonObject();
			draw.addProperty("ApplyTime", log.time);
			draw.addProperty("TransactionTime", 0);
			draw.addProperty("Status", 0);
			draw.addProperty("Reason", "");
			e.add("BearerDraw", draw);
		}
		State.Order order = log.type == 10003 ? state.orders.get(Integer.valueOf(log.addon)) : null;
		if (order != null) {
			State.User owner = state.user(order.ownerId);
			JsonObject o = new JsonObject();
			o.addProperty("From", order.from);
			o.addProperty("To", order.to);
			o.addProperty("GoodsType", order.goodsType);
			o.addProperty("GoodsAmount", money(order.goodsAmount));
			o.addProperty("GoodsUnit", order.goodsUnit);
			JsonObject ownerInfo = new JsonObject();
			ownerInfo.addProperty("Name", owner.name);
			ownerInfo.addProperty("OrderAmount", owner.orderAmount);
			ownerInfo.addProperty("Rate", owner.rate);
			o.add("Owner", ownerInfo);
			o.add("OwnerUser", AccountApi.bearerUser(owner));
			JsonObject company = new JsonObject();
			company.addProperty("CompanyName", owner.companyName);
			o.add("OwnerCompany", company);
			e.add("Order", o);
			JsonObject pay = new JsonObject();
			pay.addProperty("TransactionFrom", "owneraccount");
			pay.addProperty("TransactionId", "P" + log.id);
			pay.addProperty("CreateTime", log.time);
			e.add("OrderPay", pay);
		}
		return e;
	}

	/** A whole amount as an integer, else as it is. */
	private static Number amount(double value) {
		return value == Math.rint(value) ? (Number) (long) value : (Number) value;
	}

	private static String money(double value) {
		return amount(value).toString();
	}

	private static String time(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(seconds * 1000));
	}

	private static Reply json(JsonObject reply) {
		return Reply.of(200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
	}
}
