/*
 * Registers the coupon actions in the shared action map, each reading Params and the State tables
 * "coupons" and "customerCoupons" and answering a Reply. Claiming checks in order for an unknown
 * coupon or customer (004), a coupon already held (001), an expired one (003) and none left (002).
 * It then lowers a positive remainNum by one and adds a record through give. Catalogue and held
 * views deep-copy the coupon row and add display fields; the store, range and terminal tips are
 * fixed strings. A held view of a couponType 5 coupon also counts the other customers holding the
 * same coupon. Expiry compares endTime with the date part of State.now as text.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Coupon actions: the claimable catalogue (seed "coupons", remainNum -1 = unlimited), claiming,
 * the customer's claimed coupons (rows {recordId, customerId, couponId, status 0 unused / 1
 * used, receiveTime}) and their details and stores.
 */
final class CouponActions {
	/** What the app shows for useCouponTerminal 0, 1 and 2 (RobWelfareActivity). */
	private static final String[] TERMINAL_TIPS = {"线下门店使用", "线上购物使用", "线上线下通用"};

	private CouponActions() {
	}

	static void register(Map<String, Action> actions) {
		actions.put("GetUpdateCouponList", (p, s) -> mine(p, s, p.integer("Type"), p.integer("CouponType")));
		actions.put("GetNewCouponList", (p, s) -> mine(p, s, 0, p.integer("CouponType")));
		actions.put("GetConponaWelfareList", (p, s) -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject c : s.table("coupons")) {
				// Coupons bought with points are redeemed in the points paradise, not claimed here.
				if (!expired(c) && State.integer(c, "exchangePointNum") == 0) {
					rows.add(catalogue(s, c, p.integer("CustomerId")));
				}
			}
			return Reply.ok(Reply.page("couponList", rows, p));
		});
		actions.put("SubmitCoupon", CouponActions::claim);
		actions.put("GetCouponInfo", (p, s) -> {
			JsonObject c = s.find(s.table("coupons"), "couponId", p.str("CouponId").trim());
			return c == null ? Reply.fail("001", "优惠券不存在") : Reply.ok(catalogue(s, c, p.integer("CustomerId")));
		});
		actions.put("GetCouponDetail", CouponActions::detail);
		actions.put("GetStoreListByCoupon", (p, s) -> {
			if (s.find(s.table("coupons"), "couponId", p.str("CouponId").trim()) == null) {
				return Reply.fail("001", "优惠券不存在");
			}
			return Reply.ok(StoreActions.subbranches(s, p));
		});
		actions.put("GetReceiveWalfCouponCustomerList", (p, s) -> {
			// The app sends the held record's id: its receivers are the others holding that coupon.
			JsonObject held = s.find(s.table("customerCoupons"), "recordId", p.str("CouponId").trim());
			if (held == null) {
				return Reply.fail("001", "优惠券不存在");
			}
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject rec : receivers(s, held)) {
				JsonObject who = s.customer(State.integer(rec, "customerId"));
				String phone = State.text(who, "mobile");
				JsonObject o = new JsonObject();
				o.add("customerId", rec.get("customerId"));
				o.addProperty("phone", phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone);
				o.add("logoUrl", who.get("customerLogo"));
				o.add("time", rec.get("receiveTime"));
				rows.add(o);
			}
			JsonObject r = Reply.page("receiveList", rows, p);
			JsonObject c = held(s, held);
			r.addProperty("alreadyIncrementCoupon", rows.size());
			r.add("totalIncrementCoupon", c.get("totalIncrementCoupon"));
			r.add("totalIncrementValue", c.get("totalIncrementValue"));
			r.add("shareAddValue", c.get("shareAddValue"));
			return Reply.ok(r);
		});
		actions.put("GetCustomerNewCouponInfo", (p, s) -> AccountActions.withCustomer(p, s, c -> {
			JsonObject r = new JsonObject();
			r.addProperty("newCouponNum", unused(s, State.integer(c, "customerId")));
			return Reply.ok(r);
		}));
	}

	static boolean expired(JsonObject coupon) {
		return State.text(coupon, "endTime").compareTo(State.now().substring(0, 10)) < 0;
	}

	/** Unused, unexpired coupons the customer holds. */
	static int unused(State s, int customerId) {
		int n = 0;
		for (JsonObject rec : s.rowsOf("customerCoupons", customerId)) {
			JsonObject c = s.find(s.table("coupons"), "couponId", State.text(rec, "couponId"));
			n += State.integer(rec, "status") == 0 && c != null && !expired(c) ? 1 : 0;
		}
		return n;
	}

	/** A catalogue coupon as CashCouponModel (recordId = couponId), with isRecive for the customer (1 held, 2 none left). */
	private static JsonObject catalogue(State s, JsonObject c, int customerId) {
		JsonObject r = c.deepCopy();
		r.add("recordId", c.get("couponId"));
		boolean held = s.find(s.rowsOf("customerCoupons", customerId), "couponId", State.text(c, "couponId")) != null;
		r.addProperty("isRecive", held ? 1 : State.integer(c, "remainNum") == 0 ? 2 : 0);
		r.addProperty("status", expired(c) ? 2 : 0);
		r.addProperty("availablePoint", State.integer(s.customer(customerId), "pointNum"));
		r.addProperty("storeLimitTips", "全部门店可用");
		r.addProperty("useRangeTips", "全场通用");
		r.addProperty("useCouponTerminalTips", TERMINAL_TIPS[State.integer(c, "useCouponTerminal")]);
		r.addProperty("backPic", "");
		return r;
	}

	/** A claimed coupon as CashAddValueCouponModel. */
	private static JsonObject held(State s, JsonObject rec) {
		JsonObject c = s.find(s.table("coupons"), "couponId", State.text(rec, "couponId"));
		JsonObject r = catalogue(s, c, State.integer(rec, "customerId"));
		r.add("recordId", rec.get("recordId"));
		r.addProperty("couponCode", "C" + State.text(rec, "recordId"));
		r.addProperty("status", State.integer(rec, "status") == 1 ? 1 : expired(c) ? 2 : 0);
		r.add("exchangeTime", rec.get("receiveTime"));
		r.addProperty("couponFrom", "领取");
		String base = State.text(s.business(), "html5Url");
		r.addProperty("qrCodeUrl", base + "/code/qr/C" + State.text(rec, "recordId") + ".png");
		r.addProperty("barCodeUrl", base + "/code/bar/C" + State.text(rec, "recordId") + ".png");
		r.addProperty("isGuiderSend", 0);
		if (State.integer(c, "couponType") == 5) {
			// A welfare coupon gains shareAddValue for each other customer who holds the same coupon.
			int already = receivers(s, rec).size();
			r.addProperty("alreadyIncrementCoupon", String.valueOf(already));
			r.addProperty("totalIncrementCoupon", State.text(c, "totalIncrementCoupon"));
			r.addProperty("totalIncrementValue", String.valueOf(already * State.integer(c, "shareAddValue")));
		}
		return r;
	}

	/** The other customers' records of the coupon of a held record. */
	private static List<JsonObject> receivers(State s, JsonObject rec) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject o : s.table("customerCoupons")) {
			if (State.text(o, "couponId").equals(State.text(rec, "couponId")) && State.integer(o, "customerId") != State.integer(rec, "customerId")) {
				rows.add(o);
			}
		}
		return rows;
	}

	/** Type 0 current (unused, valid), 1 used, 2 expired; CouponType 0 all, else that type. */
	private static Reply mine(Params p, State s, int type, int couponType) {
		List<JsonObject> rows = new ArrayList<>();
		int expiredNum = 0;
		for (JsonObject rec : s.rowsOf("customerCoupons", p.integer("CustomerId"))) {
			JsonObject h = held(s, rec);
			boolean asked = couponType == 0 || State.integer(h, "couponType") == couponType;
			expiredNum += asked && State.integer(h, "status") == 2 ? 1 : 0;
			if (State.integer(h, "status") == type && asked) {
				rows.add(h);
			}
		}
		JsonObject r = Reply.page("couponList", rows, p);
		r.addProperty("isHasRegisterCoupon", 0);
		r.addProperty("incrementCouponTotal", 0);
		r.addProperty("expireCouponNum", expiredNum);
		r.addProperty("advisementPic", "");
		return Reply.ok(r);
	}

	/** 001 already claimed (the message names the coupon), 002 none left, 003 expired; else a new record (and one fewer left). */
	private static Reply claim(Params p, State s) {
		JsonObject c = s.find(s.table("coupons"), "couponId", p.str("CouponId").trim());
		int customerId = p.integer("CustomerId");
		if (c == null || s.customer(customerId) == null) {
			return Reply.fail("004", "优惠券不存在");
		}
		if (s.find(s.rowsOf("customerCoupons", customerId), "couponId", State.text(c, "couponId")) != null) {
			return Reply.fail("001", State.text(c, "title"));
		}
		if (expired(c)) {
			return Reply.fail("003", "优惠券已过期");
		}
		if (State.integer(c, "remainNum") == 0) {
			return Reply.fail("002", "优惠券已领完");
		}
		if (State.integer(c, "remainNum") > 0) {
			c.addProperty("remainNum", State.integer(c, "remainNum") - 1);
		}
		JsonObject rec = give(s, customerId, State.integer(c, "couponId"));
		JsonObject r = new JsonObject();
		r.add("recordId", rec.get("recordId"));
		return Reply.ok("领取成功", r);
	}

	/** Adds a claimed-coupon row. */
	static JsonObject give(State s, int customerId, int couponId) {
		JsonObject rec = new JsonObject();
		rec.addProperty("recordId", s.newId());
		rec.addProperty("customerId", customerId);
		rec.addProperty("couponId", couponId);
		rec.addProperty("status", 0);
		rec.addProperty("receiveTime", State.now());
		s.table("customerCoupons").add(rec);
		return rec;
	}

	/** CouponDetailModel of a claimed record, with the stores (distance from the sent position). */
	private static Reply detail(Params p, State s) {
		JsonObject rec = s.find(s.rowsOf("customerCoupons", p.integer("CustomerId")), "recordId", p.str("RecordId").trim());
		if (rec == null) {
			return Reply.fail("001", "优惠券不存在");
		}
		JsonObject r = held(s, rec);
		JsonArray stores = GoodsActions.stores(s, p);
		r.addProperty("couponMemo", State.text(r, "subTitle"));
		r.add("storeList", stores);
		r.addProperty("totalStoreNum", stores.size());
		r.addProperty("totalNum", 1);
		r.addProperty("applicableCategory", "全部商品");
		r.add("applicableCategoryList", new JsonArray());
		r.add("applicableItemList", new JsonArray());
		return Reply.ok(r);
	}
}
