package standin;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Routes and tools (jobs J20, J21, J23): frequent routes, the order-recommendation time window, the freight calculator.
 */
final class RouteApi implements Api {
	private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

	@Override
	public void register(Routes routes, State state) {
		routes.signed("/bearer/line/list.ashx", (request, session) -> Reply.ok().put("Lines", lines(state, session.user.id)));
		routes.signed("/bearer/line/edit.ashx", (request, session) -> {
			int me = session.user.id;
			String from = request.param("from", "").trim();
			String to = request.param("to", "").trim();
			switch (request.param("action", "")) {
			case "add":
				if (from.isEmpty() || to.isEmpty()) {
					return Reply.fail(-2, "请选择出发地和目的地");
				}
				for (State.Line line : lines(state, me)) {
					if (line.from.equals(from) && line.to.equals(to)) {
						return Reply.fail(-2, "该线路已存在");
					}
				}
				State.Line line = new State.Line();
				line.id = state.nextId();
				line.bearerId = me;
				line.from = from;
				line.to = to;
				state.lines.add(line);
				return Reply.ok().put("Id", line.id);
			case "delete":
				int id = request.intParam("id", 0);
				if (!state.lines.removeIf(l -> l.id == id && l.bearerId == me)) {
					return Reply.fail(-2, "线路不存在");
				}
				return Reply.ok();
			default:
				return Reply.fail(-2, "操作类型错误");
			}
		});
		routes.signed("/bearer/recommend.ashx", (request, session) -> {
			State.Recommend recommend = state.recommends.get(session.user.id);
			if (recommend == null) {
				return Reply.ok().put("BearerRecommend", JsonNull.INSTANCE);
			}
			JsonObject json = new JsonObject();
			json.addProperty("UseTime", recommend.useTime);
			if (recommend.startUnixTime > 0) {
				// the old screen reads local ISO times, the newer one epoch seconds
				json.addProperty("StartTime", iso(recommend.startUnixTime));
				json.addProperty("EndTime", iso(recommend.endUnixTime));
				json.addProperty("StartUnixTime", recommend.startUnixTime);
				json.addProperty("EndUnixTime", recommend.endUnixTime);
			}
			return Reply.ok().put("BearerRecommend", json);
		});
		routes.signed("/bearer/recommendedit.ashx", (request, session) -> {
			int useTime = request.intParam("usetime", -1);
			long start = (long) request.doubleParam("start", 0);
			long end = (long) request.doubleParam("end", 0);
			// a window is needed unless recommendation is automatic; a given window must not end before it starts
			if (useTime != 0 && useTime != 1 || useTime == 1 && (start <= 0 || end <= 0) || start > 0 && end > 0 && end < start) {
				return Reply.fail(-2, "时间填写有误");
			}
			State.Recommend recommend = state.recommends.computeIfAbsent(session.user.id, k -> new State.Recommend());
			recommend.useTime = useTime;
			if (start > 0 && end > 0) {
				recommend.startUnixTime = start;
				recommend.endUnixTime = end;
			}
			return Reply.ok();
		});
		routes.signed("/bearer/tool/calculateprice.ashx", (request, session) -> {
			String from = request.param("from", "");
			String to = request.param("to", "");
			double amount = request.doubleParam("amount", 0);
			if (!from.matches("\\d{6}") || !to.matches("\\d{6}")) {
				return Reply.fail(-2, "请选择出发地和目的地");
			}
			if (amount <= 0) {
				return Reply.fail(-2, "请输入正确的吨位");
			}
			/*
			 * The stand-in knows no road distances; a plain rule from the area codes (2 digits province, 2 city,
			 * 2 district): the same city 50 km, the same province 200 km, else 500 km + 50 km per step between the
			 * province numbers. Freight 0.3 yuan per ton and km; from 30 t the order is a whole truck, charged as 25 t.
			 */
			int distance;
			if (from.substring(0, 4).equals(to.substring(0, 4))) {
				distance = 50;
			} else if (from.substring(0, 2).equals(to.substring(0, 2))) {
				distance = 200;
			} else {
				distance = 500 + 50 * Math.abs(Integer.parseInt(from.substring(0, 2)) - Integer.parseInt(to.substring(0, 2)));
			}
			int perTon = distance * 3 / 10;
			boolean whole = amount >= 30;
			return Reply.ok().put("Distance", distance).put("IsWhole", whole).put("Price", whole ? perTon * 25 : perTon);
		});
	}

	private static List<State.Line> lines(State state, int bearerId) {
		List<State.Line> list = new ArrayList<>();
		for (State.Line line : state.lines) {
			if (line.bearerId == bearerId) {
				list.add(line);
			}
		}
		return list;
	}

	/** Local time of the server (the same zone as the app's in tests). */
	private static String iso(long seconds) {
		return LocalDateTime.ofInstant(Instant.ofEpochSecond(seconds), ZoneId.systemDefault()).format(ISO);
	}
}
