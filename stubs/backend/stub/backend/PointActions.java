package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Points (exchange catalogue, exchanges, point detail rows {customerId, title, pointNum,
 * created, pointType "1" income / "0" spend}, tasks), the wallet and its records
 * {customerId, title, money, time, type "1" consumption / "2" recharge, orderId, tradeNo}, and
 * the daily sign-in (rows {customerId, date}).
 */
final class PointActions {
	/** Points of a sign-in; one more per day in a row, up to 10. */
	private static final int SIGN_POINTS = 5;

	private PointActions() {
	}

	static void register(Map<String, Action> actions) {
		actions.put("GetNewPointExchaneList", (p, s) -> AccountActions.withCustomer(p, s, c -> {
			int id = State.integer(c, "customerId");
			JsonObject r = Reply.page("availableExchageList", s.table("pointGoods"), p);
			r.addProperty("availablePoint", State.integer(c, "pointNum"));
			r.addProperty("totalPoint", sum(s, id, "1"));
			r.addProperty("expandPoint", sum(s, id, "0"));
			r.addProperty("isOpenSign", 1);
			r.addProperty("signPointNum", SIGN_POINTS);
			r.addProperty("isSigned", signDays(s, id).contains(LocalDate.now().toString()) ? 1 : 0);
			r.addProperty("isOpenEvaluateItem", 1);
			r.addProperty("evaluatePointNum", 10);
			r.addProperty("isDownLoadPointNum", 1);
			r.add("downLoadPointNum", s.business().get("downLoadPointNum"));
			r.addProperty("isMaxDownLoad", 0);
			return Reply.ok(r);
		}));
		actions.put("GetPointExchangeList", (p, s) -> Reply.ok(Reply.page("pointExchageList", newestFirst(s.rowsOf("exchangeRecords", p.integer("CustomerId"))), p)));
		actions.put("SubmitPointExchane", PointActions::exchange);
		actions.put("GetPointDetailList", (p, s) -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject d : s.rowsOf("pointDetails", p.integer("CustomerId"))) {
				if (State.text(d, "pointType").equals(p.str("PointType"))) {
					// Rows are stored signed; the app shows spending as "-" and the amount.
					JsonObject o = d.deepCopy();
					o.addProperty("pointNum", Math.abs(State.integer(d, "pointNum")));
					rows.add(o);
				}
			}
			return Reply.ok(Reply.page("pointDetailList", newestFirst(rows), p));
		});
		actions.put("GetPointNumTaskList", (p, s) -> AccountActions.withCustomer(p, s, c -> {
			int id = State.integer(c, "customerId");
			JsonArray tasks = new JsonArray();
			for (JsonObject t : s.list("pointTasks")) {
				JsonObject o = t.deepCopy();
				int type = State.integer(t, "taskType");
				// taskType 0 sign-in, 1 profile, 2 invite (never done here), 3 an order received
				boolean done = type == 0 ? signDays(s, id).contains(LocalDate.now().toString())
						: type == 1 ? c.has("profileBonus")
						: type == 3 && s.rowsOf("orders", id).stream().anyMatch(x -> State.integer(x, "orderStatus") >= 3 && State.integer(x, "orderStatus") != 4);
				o.addProperty("isCompleted", done ? 1 : 0);
				tasks.add(o);
			}
			JsonObject r = new JsonObject();
			r.addProperty("total", tasks.size());
			r.add("downLoadPointNum", s.business().get("downLoadPointNum"));
			r.add("pointNumTaskList", tasks);
			return Reply.ok(r);
		}));
		actions.put("GetCustomerWallet", (p, s) -> AccountActions.withCustomer(p, s, c -> {
			JsonObject r = new JsonObject();
			r.addProperty("accountAmount", State.dbl(c, "accountAmount"));
			r.add("businessName", s.business().get("businessName"));
			return Reply.ok(r);
		}));
		actions.put("GetAccountConsumptionList", (p, s) -> Reply.ok(Reply.page("acountConsumptionList", wallet(s, p, "1"), p)));
		actions.put("GetRechargeAccountList", (p, s) -> Reply.ok(Reply.page("rechargeAccountList", wallet(s, p, "2"), p)));
		actions.put("GetCustomerSignPointList", PointActions::signPage);
		actions.put("SubmitSignPushTips", (p, s) -> AccountActions.withCustomer(p, s, c -> {
			c.addProperty("isOpenSignPushTips", p.integer("PushType") == 1 ? 1 : 0);
			return Reply.ok("设置成功", new JsonObject());
		}));
		actions.put("SubmitCustomerSignPoint", (p, s) -> AccountActions.withCustomer(p, s, c -> {
			int points = sign(s, c);
			if (points == 0) {
				return Reply.fail("001", "今天已经签到过了");
			}
			JsonObject r = new JsonObject();
			r.addProperty("signPointNum", points);
			return Reply.ok("签到成功", r);
		}));
	}

	private static List<JsonObject> newestFirst(List<JsonObject> rows) {
		List<JsonObject> out = new ArrayList<>(rows);
		out.sort((a, b) -> State.text(b, "created").compareTo(State.text(a, "created")));
		return out;
	}

	private static int sum(State s, int customerId, String pointType) {
		int n = 0;
		for (JsonObject d : s.rowsOf("pointDetails", customerId)) {
			n += State.text(d, "pointType").equals(pointType) ? Math.abs(State.integer(d, "pointNum")) : 0;
		}
		return n;
	}

	private static List<JsonObject> wallet(State s, Params p, String type) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject w : s.rowsOf("walletRecords", p.integer("CustomerId"))) {
			if (State.text(w, "type").equals(type)) {
				// The app signs the amount by list and reads type 0 as a row with a paid order.
				JsonObject row = w.deepCopy();
				row.addProperty("money", State.text(w, "money").replaceFirst("^[+-]", ""));
				row.addProperty("type", State.text(w, "orderId").isEmpty() ? "1" : "0");
				rows.add(row);
			}
		}
		rows.sort((a, b) -> State.text(b, "time").compareTo(State.text(a, "time")));
		return rows;
	}

	/** Adds a point detail row and changes the balance. */
	static void addPoints(State s, JsonObject c, int points, String title) {
		c.addProperty("pointNum", State.integer(c, "pointNum") + points);
		JsonObject d = new JsonObject();
		d.add("customerId", c.get("customerId"));
		d.addProperty("title", title);
		d.addProperty("pointNum", points);
		d.addProperty("created", State.now());
		d.addProperty("pointType", points >= 0 ? "1" : "0");
		s.table("pointDetails").add(d);
	}

	/** 001 unknown, 002 none left, 003 too few points; else points are spent and a record (and a coupon) added. */
	private static Reply exchange(Params p, State s) {
		JsonObject c = s.customer(p.integer("CustomerId"));
		JsonObject g = s.find(s.table("pointGoods"), "recordId", p.str("ExchageId").trim());
		if (c == null || g == null) {
			return Reply.fail("001", "兑换商品不存在");
		}
		if (State.integer(g, "surplusNum") <= 0) {
			return Reply.fail("002", "已兑换完");
		}
		int cost = State.integer(g, "exchagePointNum");
		if (State.integer(c, "pointNum") < cost) {
			return Reply.fail("003", "积分不足");
		}
		g.addProperty("surplusNum", State.integer(g, "surplusNum") - 1);
		addPoints(s, c, -cost, "积分兑换：" + State.text(g, "title"));
		if ("1".equals(State.text(g, "exchageType")) && State.integer(g, "couponId") > 0) {
			CouponActions.give(s, State.integer(c, "customerId"), State.integer(g, "couponId"));
		}
		int id = s.newId();
		String code = "EX" + id;
		String base = State.text(s.business(), "html5Url");
		JsonObject rec = new JsonObject();
		rec.add("customerId", c.get("customerId"));
		rec.addProperty("recordId", id);
		rec.add("title", g.get("title"));
		rec.add("picUrl", g.get("picUrl"));
		rec.addProperty("created", State.now());
		rec.addProperty("pointNum", cost);
		rec.add("exchangeType", g.get("exchageType"));
		rec.addProperty("exchageCode", code);
		rec.addProperty("exchageStatus", "0");
		rec.add("exchageMethod", g.get("exchageMethod"));
		rec.add("useCouponTerminal", g.get("useCouponTerminal"));
		rec.addProperty("qrCodeUrl", base + "/code/qr/" + code + ".png");
		rec.addProperty("barCodeUrl", base + "/code/bar/" + code + ".png");
		s.table("exchangeRecords").add(rec);
		JsonObject r = new JsonObject();
		r.addProperty("exchageCode", code);
		r.addProperty("availablePoint", State.integer(c, "pointNum"));
		return Reply.ok("兑换成功", r);
	}

	private static Set<String> signDays(State s, int customerId) {
		Set<String> days = new HashSet<>();
		for (JsonObject r : s.rowsOf("signRecords", customerId)) {
			days.add(State.text(r, "date"));
		}
		return days;
	}

	/** Days in a row ending with day that have a sign-in. */
	private static int streak(Set<String> days, LocalDate day) {
		int n = 0;
		while (days.contains(day.minusDays(n).toString())) {
			n++;
		}
		return n;
	}

	private static int pointsFor(int dayInRow) {
		return Math.min(SIGN_POINTS + dayInRow - 1, 10);
	}

	/** Signs today in; the points earned, 0 when already signed. */
	private static int sign(State s, JsonObject c) {
		int id = State.integer(c, "customerId");
		Set<String> days = signDays(s, id);
		LocalDate today = LocalDate.now();
		if (days.contains(today.toString())) {
			return 0;
		}
		int points = pointsFor(streak(days, today.minusDays(1)) + 1);
		JsonObject r = new JsonObject();
		r.addProperty("customerId", id);
		r.addProperty("date", today.toString());
		r.addProperty("signPointNum", points);
		s.table("signRecords").add(r);
		addPoints(s, c, points, "签到奖励");
		return points;
	}

	private static JsonArray marks(State s, int customerId, LocalDate month) {
		JsonArray list = new JsonArray();
		for (JsonObject r : s.rowsOf("signRecords", customerId)) {
			if (State.text(r, "date").startsWith(month.toString().substring(0, 7))) {
				JsonObject m = new JsonObject();
				m.addProperty("signType", 1);
				m.addProperty("dataType", 1);
				m.add("signPointNum", r.get("signPointNum"));
				m.addProperty("signTitle", "签到");
				m.add("signPointDate", r.get("date"));
				list.add(m);
			}
		}
		return list;
	}

	/** Opening the sign-in page signs in (isFirstSigned 1 on the first call of the day). */
	private static Reply signPage(Params p, State s) {
		JsonObject c = s.customer(p.integer("CustomerId"));
		if (c == null) {
			return Reply.fail("001", "用户不存在");
		}
		int id = State.integer(c, "customerId");
		int earned = sign(s, c);
		LocalDate today = LocalDate.now();
		int streak = streak(signDays(s, id), today);
		JsonObject r = new JsonObject();
		r.addProperty("isOpenSignPushTips", State.integer(c, "isOpenSignPushTips"));
		r.addProperty("signType", 1);
		r.addProperty("isSigned", 1);
		r.addProperty("isFirstSigned", earned > 0 ? 1 : 0);
		r.addProperty("signPointNum", pointsFor(streak));
		r.addProperty("serverDate", today.toString());
		r.addProperty("signTitle", "连续签到" + streak + "天");
		r.addProperty("tomorrowSignPointNum", pointsFor(streak + 1));
		r.addProperty("tomorrowServerDate", today.plusDays(1).toString());
		r.addProperty("alreadyContinueSignDay", streak);
		JsonArray goods = new JsonArray();
		s.table("pointGoods").forEach(goods::add);
		r.add("availableExchageList", goods);
		r.add("thisMonthSignRecordList", marks(s, id, today));
		r.add("lastMonthSignRecordList", marks(s, id, today.minusMonths(1)));
		return Reply.ok(r);
	}
}
