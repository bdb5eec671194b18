package standin;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The wallet (jobs J37-J41): the balance and whether a pay password is set, setting the pay password, withdrawals
 * (to an Alipay account or to one of the user's bank cards: they take the amount off the balance), the bank cards.
 */
final class WalletApi implements Api {
	@Override
	public void register(Routes routes, State state) {
		routes.signed("/bearer/bankcard/account.ashx", (request, session) -> {
			JsonObject account = new JsonObject();
			account.addProperty("Amount", session.user.amount);
			// the app only asks whether one is set: "" = not yet
			account.addProperty("Password", session.user.payPassword.isEmpty() ? "" : "******");
			return Reply.ok().put("Account", account);
		});
		routes.signed("/bearer/bankcard/accountedit.ashx", (request, session) -> {
			String password = request.param("password", "");
			if (!password.matches("\\d{6}")) {
				return Reply.fail(-2, "支付密码须为6位数字");
			}
			session.user.payPassword = password;
			return Reply.ok();
		});
		routes.signed("/bearer/bankcard/draw.ashx", (request, session) -> {
			State.User user = session.user;
			if (user.payPassword.isEmpty()) {
				return Reply.fail(-2, "请先设置支付密码");
			}
			if (!user.payPassword.equals(request.param("password"))) {
				return Reply.fail(-2, "支付密码错误");
			}
			double amount = request.doubleParam("amount", 0);
			if (!(amount > 0)) {
				return Reply.fail(-2, "提现金额不正确");
			}
			if (amount > user.amount) {
				return Reply.fail(-2, "提现金额超过可提现余额");
			}
			State.Withdrawal withdrawal = new State.Withdrawal();
			withdrawal.cardNo = request.param("cardno", "");
			withdrawal.alipayAccount = request.param("alipayaccount", "");
			if (!withdrawal.cardNo.isEmpty() && card(state, user, withdrawal.cardNo) == null) {
				return Reply.fail(-2, "银行卡不存在");
			}
			if (withdrawal.cardNo.isEmpty() && withdrawal.alipayAccount.isEmpty()) {
				return Reply.fail(-2, "请输入支付宝账号");
			}
			// the app encodes the name itself before its parameters are encoded
			withdrawal.name = Request.decode(request.param("alipayname", ""));
			withdrawal.id = state.nextId();
			withdrawal.userId = user.id;
			withdrawal.amount = amount;
			withdrawal.time = System.currentTimeMillis() / 1000;
			state.withdrawals.add(withdrawal);
			State.AccountLog log = new State.AccountLog();
			log.id = withdrawal.id;
			log.userId = user.id;
			log.type = 1002;
			log.change = -amount;
			log.time = withdrawal.time;
			state.accountLogs.add(log);
			user.amount = BigDecimal.valueOf(user.amount).subtract(BigDecimal.valueOf(amount)).doubleValue();
			return Reply.ok();
		});
		routes.signed("/bearer/bankcard/list.ashx", (request, session) -> {
			List<State.BankCard> cards = new ArrayList<>();
			for (State.BankCard card : state.bankCards) {
				if (card.userId == session.user.id) {
					cards.add(card);
				}
			}
			return Reply.ok().put("BankCards", cards);
		});
		routes.signed("/bearer/bankcard/edit.ashx", (request, session) -> {
			State.User user = session.user;
			switch (request.param("action", "")) {
			case "add":
				State.BankCard card = new State.BankCard();
				card.name = request.param("name", "").trim();
				card.bankName = request.param("bankname", "").trim();
				card.bankAddress = request.param("bankaddress", "").trim();
				card.cardNo = request.param("cardno", "").replace(" ", "");
				if (card.name.isEmpty() || card.bankName.isEmpty() || card.bankAddress.isEmpty()) {
					return Reply.fail(-2, "银行卡信息不完整");
				}
				if (!card.cardNo.matches("\\d{12,19}")) {
					return Reply.fail(-2, "银行卡号格式不正确");
				}
				if (card(state, user, card.cardNo) != null) {
					return Reply.fail(-2, "该银行卡已添加");
				}
				card.id = state.nextId();
				card.userId = user.id;
				card.isDefault = true;
				for (State.BankCard other : state.bankCards) {
					card.isDefault &= other.userId != user.id;
				}
				state.bankCards.add(card);
				return Reply.ok();
			case "delete":
				int id = request.intParam("id", 0);
				for (State.BankCard other : state.bankCards) {
					if (other.id == id && other.userId == user.id) {
						state.bankCards.remove(other);
						return Reply.ok();
					}
				}
				return Reply.fail(-2, "银行卡不存在");
			default:
				return Reply.fail(-2, "操作类型错误");
			}
		});
	}

	/** This user's card with this number, or null. */
	private static State.BankCard card(State state, State.User user, String cardNo) {
		for (State.BankCard card : state.bankCards) {
			if (card.userId == user.id && card.cardNo.equals(cardNo)) {
				return card;
			}
		}
		return null;
	}
}
