package standin;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's in-memory state, seeded from seed.json (next to this file). The seed's keys are the
 * PascalCase names the app reads; State.GSON maps them onto the lower-camel fields below, and writes these
 * objects back with the same names. Seeded ids stay below 1000; new ids come from nextId().
 * Requests are served one at a time under this object's lock; tests may read and change it between requests.
 */
public final class State {
	public static final Gson GSON = new GsonBuilder()
			.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).serializeNulls().create();

	/** An account: the seeded shippers (cargo owners), the seeded carrier, and each carrier that signs up. */
	public static final class User {
		public int id;
		public String mobile = "";
		/** md5(mobile + password) as the app sends it; "" = cannot sign in. The seed gives the plain password. */
		public String password = "";
		public String invitation = "";
		public String name = "";
		public String avatar = "";
		/** Certification: -2 refused, -1 none, 0 under review, 1 certified. */
		public int status = -1;
		public int companyStatus = -1;
		public String companyName = "";
		/** The company's legal person, the ID number and the photos sent with the company certification. */
		public String legalPerson = "";
		public String legalPersonId = "";
		public String businessLicence = "";
		/** The push token of the user's device (user/notifytoken). */
		public String notifyToken = "";
		public String plate = "";
		public String vehicleType = "";
		public String vehicleLength = "";
		public String vehicleLoad = "";
		public String vehiclePhoto = "";
		/** The licence photos sent with the certification (URLs). */
		public String drivingLicense = "";
		public String vehicleLicense = "";
		/** Points (积分); the user's ScoreLogs tell how they came. */
		public int score;
		public double rate;
		public int orderAmount;
		public double latitude;
		public double longitude;
		/** The wallet's balance in yuan (the Account's Amount). */
		public double amount;
		/** The pay password (six digits) that withdrawals ask for; "" = not set yet. */
		public String payPassword = "";
		/** The holder's name and ID number of the user's Huifu (ChinaPnR) account; "" = none opened. */
		public String pnrName = "";
		public String pnrIdentity = "";
	}

	/** A signed-in session: the token the app sends as `key`, for one user on one device. */
	public static final class Session {
		public final String token;
		public final User user;
		public final String device;

		Session(String token, User user, String device) {
			this.token = token;
			this.user = user;
			this.device = device;
		}
	}

	/** Goods posted by a shipper; a carrier bids on them and, once chosen (bearerId), carries them. */
	public static final class Order {
		public int id;
		public int ownerId;
		/** 0/1 quoting, 2 shipper paying, 3 in transit, 5 shipper confirming, 6 done. */
		public int status;
		/** Area codes of the origin and destination cities. */
		public int from;
		public int to;
		public String fromDetail = "";
		public String toDetail = "";
		/** Epoch seconds. */
		public long fromTime;
		public long toTime;
		public String goodsType = "";
		public double goodsAmount;
		public String goodsUnit = "";
		public String truckType = "";
		public String truckLength = "0";
		public String priceType = "";
		public String priceCalType = "";
		public double price;
		public double dealPrice;
		/** 1 platform, 2 other. */
		public int payMethod;
		public int payPoint;
		public String tax = "";
		public String insurance = "";
		public String message = "";
		/** Comma-separated image URLs. */
		public String images = "";
		public String toName = "";
		public String toNumber = "";
		public boolean bearerRate;
		/** Consignees that pay cash on delivery; null = none. */
		public List<Payee> payees;
		/** The carrier that carries the order; 0 = not chosen yet. */
		public int bearerId;
		public double fromLatitude;
		public double fromLongitude;
	}

	public static final class Payee {
		public int id;
		public int orderId;
		public double price;
		/** 2 = collected. */
		public int status = 1;
		public String transactionId = "";
		public String name = "";
		public String mobile = "";
		public int area;
		public String address = "";
	}

	public static final class Bid {
		public int id;
		public int orderId;
		public int bearerId;
		public double price;
		public String priceType = "";
		public double latitude;
		public double longitude;
		public long time;
	}

	public static final class ScoreLog {
		public int userId;
		public String addon = "";
		public int change;
		/** Epoch seconds. */
		public long time;
	}

	/** A rating someone (userId) was given: by whom (name), stars 0-5, words, when (epoch seconds). */
	public static final class Rate {
		public int userId;
		public String name = "";
		public double star;
		public String message = "";
		public long time;
	}

	public static final class Game {
		public String name = "";
		public String title = "";
		public boolean enabled;
		/** Opening hours. */
		public int startTime;
		public int endTime;
		/** Epoch seconds. */
		public long endDay;
	}

	/** A carrier's frequent route (常用线路): the area codes of its origin and destination cities. */
	public static final class Line {
		public int id;
		public int bearerId;
		public String from = "";
		public String to = "";
	}

	/** A carrier's order-recommendation window, epoch seconds; useTime 0 = automatic, 1 = this window. */
	public static final class Recommend {
		public long startUnixTime;
		public long endUnixTime;
		public int useTime;
	}

	/** A car team; its id is its leader's user id (the app reads TeamId == UserId as the leader). */
	public static final class Team {
		public int userId;
		public String name = "";
		/** The team's notice (公告). */
		public String message = "";
		/** The members' user ids, the leader first. */
		public List<Integer> members = new ArrayList<>();
	}

	/** A team leader's (invitor, user id) invitation to a mobile number, until it is accepted or declined. */
	public static final class Invitation {
		public int invitor;
		public String invitee = "";
	}

	/** A friend in a carrier's contacts (好友): the user contactId, added by the carrier bearerId. */
	public static final class Contact {
		public int id;
		public int bearerId;
		public int contactId;
	}

	/** Feedback (意见反馈) a user sent, when (epoch seconds). */
	public static final class Feedback {
		public int userId;
		public String message = "";
		public long time;
	}

	/** A message (消息) pushed to a user: its push type (101-106), title, text; createTime in epoch milliseconds. */
	public static final class PushMessage {
		public int id;
		public int userId;
		public int pushType;
		public String title = "";
		public String description = "";
		/** 0 = unread. */
		public int status;
		public long createTime;
	}

	/** A bank card of a user's, to withdraw to. */
	public static final class BankCard {
		public int id;
		public int userId;
		public String bankName = "";
		/** The card holder. */
		public String name = "";
		public String cardNo = "";
		public String bankAddress = "";
		public boolean isDefault;
	}

	/** Money taken out of a user's wallet to an Alipay account (cardNo "") or to one of the user's bank cards. */
	public static final class Withdrawal {
		public int id;
		public int userId;
		public double amount;
		public String alipayAccount = "";
		public String name = "";
		public String cardNo = "";
		/** Epoch seconds. */
		public long time;
	}

	/** A movement of a user's wallet or payment (Type: 1002 withdrawal, 10003 freight received, 80001 oil card paid from the wallet, 80004 by bank card...). */
	public static final class AccountLog {
		public int id;
		public int userId;
		public int type;
		public double change;
		/** Epoch seconds. */
		public long time;
		/** The oil-card order number, or the order id of freight. */
		public String addon = "";
	}

	/** A bank card bound through Huifu. */
	public static final class PnrCard {
		public int id;
		public int userId;
		public String cardNo = "";
		public String bankCode = "";
		public String mobile = "";
		/** Area codes of the province and city where the card was opened. */
		public String province = "";
		public String city = "";
	}

	/** An oil-card recharge paid at the oil-card vendor. */
	public static final class OilOrder {
		public String orderNo = "";
		public int userId;
		public double money;
		/** beareraccount (wallet) or huifu (bank card). */
		public String payName = "";
		public String payNo = "";
		/** Epoch seconds. */
		public long time;
		/** The app confirmed the payment to the vendor (Order/Callback). */
		public boolean confirmed;
	}

	/** A winner of a mini-game (Type 1 money, 2 points, else Desc). */
	public static final class GameLog {
		public String game = "";
		public long time;
		public String name = "";
		public int type;
		public String desc = "";
		public String amount = "";
		public String avatar = "";
	}

	/** The seed file's shape. */
	private static final class Seed {
		List<User> users = new ArrayList<>();
		List<Order> orders = new ArrayList<>();
		List<Bid> bids = new ArrayList<>();
		List<ScoreLog> scoreLogs = new ArrayList<>();
		List<Game> games = new ArrayList<>();
		List<BankCard> bankCards = new ArrayList<>();
		List<Rate> rates = new ArrayList<>();
		List<GameLog> gameLogs = new ArrayList<>();
		List<PushMessage> pushMessages = new ArrayList<>();
	}

	public final Map<Integer, User> users = new LinkedHashMap<>();
	public final Map<Integer, Order> orders = new LinkedHashMap<>();
	public final List<Bid> bids = new ArrayList<>();
	public final List<ScoreLog> scoreLogs = new ArrayList<>();
	public final List<Game> games = new ArrayList<>();
	public final List<Line> lines = new ArrayList<>();
	/** By carrier id; none until the carrier saves one. */
	public final Map<Integer, Recommend> recommends = new HashMap<>();
	/** By leader id. */
	public final Map<Integer, Team> teams = new LinkedHashMap<>();
	public final List<Invitation> invitations = new ArrayList<>();
	public final List<Contact> contacts = new ArrayList<>();
	public final List<Feedback> feedbacks = new ArrayList<>();
	public final List<PushMessage> pushMessages = new ArrayList<>();
	public final List<BankCard> bankCards = new ArrayList<>();
	public final List<Withdrawal> withdrawals = new ArrayList<>();
	public final List<Rate> rates = new ArrayList<>();
	/** Files uploaded to the cloud image host, by file id. */
	public final Map<String, byte[]> images = new HashMap<>();
	/** Upload signatures handed out by utility/qq/image/sign.ashx: sign -> user id. */
	public final Map<String, Integer> uploadSigns = new HashMap<>();
	public final Map<String, Session> sessions = new LinkedHashMap<>();
	public final List<AccountLog> accountLogs = new ArrayList<>();
	public final List<PnrCard> pnrCards = new ArrayList<>();
	public final Map<String, OilOrder> oilOrders = new LinkedHashMap<>();
	public final List<GameLog> gameLogs = new ArrayList<>();
	/** The last SMS code sent to each mobile, until it is used. */
	public final Map<String, String> smsCodes = new HashMap<>();
	private final SecureRandom random = new SecureRandom();
	private int lastId = 1000;

	/** A state seeded from stubs/server/standin/seed.json (or the file in system property standin.seed). */
	public static State fromSeed() throws IOException {
		return load(Paths.get(System.getProperty("standin.seed", "stubs/server/standin/seed.json")));
	}

	public static State load(Path seedFile) throws IOException {
		Seed seed = GSON.fromJson(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8), Seed.class);
		State state = new State();
		for (User user : seed.users) {
			if (!user.password.isEmpty()) {
				user.password = md5(user.mobile + user.password);
			}
			state.users.put(user.id, user);
		}
		for (Order order : seed.orders) {
			state.orders.put(order.id, order);
		}
		state.bids.addAll(seed.bids);
		state.scoreLogs.addAll(seed.scoreLogs);
		state.games.addAll(seed.games);
		state.bankCards.addAll(seed.bankCards);
		state.rates.addAll(seed.rates);
		state.gameLogs.addAll(seed.gameLogs);
		state.pushMessages.addAll(seed.pushMessages);
		return state;
	}

	public int nextId() {
		return ++lastId;
	}

	public User user(int id) {
		return users.get(id);
	}

	public User userByMobile(String mobile) {
		for (User user : users.values()) {
			if (user.mobile.equals(mobile)) {
				return user;
			}
		}
		return null;
	}

	public User addUser(String mobile) {
		User user = new User();
		user.id = nextId();
		user.mobile = mobile;
		users.put(user.id, user);
		return user;
	}

	/**
	 * The live session of the request's key, or null. Some of the app's requests carry only its device id (user/verify,
	 * user/edit): without a key, the request is the latest session signed in on that device.
	 */
	public Session session(Request request) {
		String token = request.param("key");
		if (token != null) {
			return sessions.get(token);
		}
		Session found = null;
		String device = request.param("device", "");
		for (Session s : sessions.values()) {
			if (!device.isEmpty() && device.equals(s.device)) {
				found = s;
			}
		}
		return found;
	}

	public Session newSession(User user, String device) {
		byte[] token = new byte[16];
		random.nextBytes(token);
		Session session = new Session(hex(token), user, device);
		sessions.put(session.token, session);
		return session;
	}

	/** Ends every session of this user. */
	public void revoke(User user) {
		for (Iterator<Session> it = sessions.values().iterator(); it.hasNext();) {
			if (it.next().user == user) {
				it.remove();
			}
		}
	}

	/** 32 random hex digits (tokens, signatures, file ids). */
	public String randomHex() {
		byte[] bytes = new byte[16];
		random.nextBytes(bytes);
		return hex(bytes);
	}

	public String newSmsCode(String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(mobile, code);
		return code;
	}

	/** The last SMS code sent to this mobile and not yet used, or null. */
	public String smsCode(String mobile) {
		return smsCodes.get(mobile);
	}

	/** True when the code is the one sent to this mobile; the code is then used up. */
	public boolean useSmsCode(String mobile, String code) {
		if (code == null || code.isEmpty() || !code.equals(smsCodes.get(mobile))) {
			return false;
		}
		smsCodes.remove(mobile);
		return true;
	}

	/** This carrier's bid on this order, or null. */
	public Bid bid(int orderId, int bearerId) {
		for (Bid bid : bids) {
			if (bid.orderId == orderId && bid.bearerId == bearerId) {
				return bid;
			}
		}
		return null;
	}

	public int bidsAmount(int orderId) {
		int n = 0;
		for (Bid bid : bids) {
			if (bid.orderId == orderId) {
				n++;
			}
		}
		return n;
	}

	/** Lower-case hex MD5 of the UTF-8 text, as the app's Md5Encryption.md5. */
	public static String md5(String text) {
		try {
			return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
