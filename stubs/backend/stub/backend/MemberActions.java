package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * Member actions: the "me" page, VIP levels and privileges (seed "vipLevels"; the customer's
 * vipLevel and growthValue), buying a level with points (its gift packages: type 1 a coupon,
 * type 0 points), a shop found by its code, and image upload (rows of "uploads", served under
 * /upload/ by BackendServer).
 */
final class MemberActions {
	private MemberActions() {
	}

	static void register(Map<String, Action> actions) {
		actions.put("GetNewCustomerMineInfo", (p, s) -> AccountActions.withCustomer(p, s, c -> mineInfo(s, c)));
		actions.put("GetUpdateCustomerPrivilegeInfo", (p, s) -> AccountActions.withCustomer(p, s, c -> privileges(s, c)));
		actions.put("GetPackageByLevelList", (p, s) -> AccountActions.withCustomer(p, s, c -> {
			JsonObject level = level(s, p.integer("VIPLevel"));
			if (level == null || level.getAsJsonArray("packages").size() == 0) {
				return Reply.fail("001", "暂无礼包");
			}
			JsonObject r = new JsonObject();
			r.add("packageList", packages(level));
			return Reply.ok(r);
		}));
		actions.put("SubmitUpdateLevelByPoint", (p, s) -> AccountActions.withCustomer(p, s, c -> upgrade(p, s, c)));
		actions.put("GetBusinessInfoByCode", (p, s) -> {
			String code = p.str("BusinessCode").trim();
			JsonObject st = s.find(s.list("stores"), "storeNo", code);
			if (st == null) {
				st = s.find(s.list("stores"), "tmallShopId", code);
			}
			if (st == null) {
				return Reply.fail("001", "店铺不存在");
			}
			JsonObject r = new JsonObject();
			for (String k : new String[] {"storeId", "tmallShopId", "tmallShopName", "tmallShopLogo"}) {
				r.add(k, st.get(k));
			}
			r.add("tmallShopSignature", st.get("storeName"));
			r.addProperty("isAdd", s.find(s.rowsOf("followedStores", p.integer("CustomerId")), "storeId", State.text(st, "storeId")) == null ? 0 : 1);
			return Reply.ok(r);
		});
		actions.put("PostEasyPostImageTwoUrl", (p, s) -> {
			byte[] data;
			try {
				data = Base64.getMimeDecoder().decode(p.str("ImageData"));
			} catch (IllegalArgumentException e) {
				data = new byte[0];
			}
			if (data.length == 0) {
				return Reply.fail("001", "图片上传失败");
			}
			String name = s.newId() + (data[0] == (byte) 0xFF ? ".jpg" : ".png");
			JsonObject u = new JsonObject();
			u.addProperty("name", name);
			u.addProperty("imageName", p.str("ImageName"));
			u.addProperty("data", Base64.getEncoder().encodeToString(data));
			s.table("uploads").add(u);
			String base = State.text(s.business(), "html5Url") + "/upload/";
			JsonObject r = new JsonObject();
			r.addProperty("all", base + name);
			r.addProperty("half", base + name.replace(".", "_half."));
			return Reply.ok(r);
		});
	}

	/** The bytes of an uploaded image under path /upload/NAME (or its _half form), or null. */
	static byte[] upload(String path, State s) {
		if (!path.startsWith("/upload/")) {
			return null;
		}
		JsonObject u = s.find(s.table("uploads"), "name", path.substring("/upload/".length()).replace("_half.", "."));
		return u == null ? null : Base64.getDecoder().decode(State.text(u, "data"));
	}

	static JsonObject level(State s, int vipLevel) {
		return s.find(s.list("vipLevels"), "vipLevel", Integer.toString(vipLevel));
	}

	private static int vipLevel(JsonObject c) {
		return c.has("vipLevel") ? State.integer(c, "vipLevel") : 1;
	}

	/** The growth value of the level after the customer's, or of the top level. */
	private static int nextGrowth(State s, JsonObject c) {
		JsonObject next = level(s, vipLevel(c) + 1);
		return State.integer(next != null ? next : level(s, vipLevel(c)), "growthValue");
	}

	private static JsonArray packages(JsonObject level) {
		JsonArray list = new JsonArray();
		for (JsonElement e : level.getAsJsonArray("packages")) {
			JsonObject o = new JsonObject();
			for (String k : new String[] {"title", "summary", "picUrl", "type"}) {
				o.add(k, e.getAsJsonObject().get(k));
			}
			list.add(o);
		}
		return list;
	}

	private static Reply mineInfo(State s, JsonObject c) {
		int id = State.integer(c, "customerId");
		JsonObject level = level(s, vipLevel(c));
		JsonObject g = s.guider(State.integer(c, "guiderId"));
		JsonObject b = s.business();
		String base = State.text(b, "html5Url");
		JsonObject r = new JsonObject();
		r.add("nickName", c.get("customerName"));
		r.add("logo", c.get("customerLogo"));
		r.addProperty("memberType", 1);
		r.addProperty("pointNum", State.integer(c, "pointNum"));
		r.addProperty("income", "0.00");
		r.addProperty("isOpenIncome", 0);
		r.addProperty("isOpenSendPoint", 1);
		r.add("downLoadPointNum", s.business().get("downLoadPointNum"));
		r.addProperty("favorCount", s.likes(id).size());
		r.addProperty("qrCodeUrl", base + "/code/qr/M" + id + ".png");
		r.addProperty("barCodeUrl", base + "/code/bar/M" + id + ".png");
		r.addProperty("currentGrowthValue", State.integer(c, "growthValue"));
		r.addProperty("totalGrowthValue", nextGrowth(s, c));
		r.addProperty("currentVIPLevel", vipLevel(c));
		r.addProperty("currentVIPLevelRemark", level == null ? "" : State.text(level, "vipLevelName"));
		r.addProperty("currentVIPPriviledgeCount", level == null ? 0 : level.getAsJsonArray("privileges").size());
		int[] byStatus = new int[10];
		int returns = 0;
		List<JsonObject> orders = s.rowsOf("orders", id);
		for (JsonObject o : orders) {
			int st = State.integer(o, "orderStatus");
			byStatus[st >= 0 && st < 10 ? st : 0]++;
			boolean refunding = State.integer(o, "refundStatus") == 3;
			boolean returning = o.has("returnGoodsStatus") && State.integer(o, "returnGoodsStatus") <= 1;
			returns += refunding || returning ? 1 : 0;
		}
		r.addProperty("orderCount", orders.size());
		r.addProperty("waitBuyerPayNum", byStatus[1]);
		r.addProperty("waitSellerSendGoodsNum", byStatus[3]);
		r.addProperty("waitBuyerConfirmGoodsNum", byStatus[5]);
		r.addProperty("returnGoodsNum", returns);
		int unEvaluated = 0;
		for (JsonObject o : orders) {
			if (State.integer(o, "orderStatus") == 6) {
				for (JsonElement i : o.getAsJsonArray("items")) {
					unEvaluated += s.find(s.evaluations, "itemOrderId", State.text(i.getAsJsonObject(), "itemOrderId")) == null ? 1 : 0;
				}
			}
		}
		r.addProperty("unEvaluationItemNum", unEvaluated);
		r.addProperty("unReadSystemMsg", MessageActions.unreadMessages(s, id));
		int[] byType = new int[6];
		for (JsonObject rec : s.rowsOf("customerCoupons", id)) {
			JsonObject coupon = s.find(s.table("coupons"), "couponId", State.text(rec, "couponId"));
			int type = coupon == null ? 0 : State.integer(coupon, "couponType");
			if (coupon != null && State.integer(rec, "status") == 0 && !CouponActions.expired(coupon) && type < 6) {
				byType[type]++;
			}
		}
		r.addProperty("unUseCouponNum", CouponActions.unused(s, id));
		r.addProperty("cashCouponNum", byType[1]);
		r.addProperty("welfareCouponNum", byType[5]);
		r.addProperty("disCountCouponNum", byType[3]);
		r.addProperty("giftCouponNum", byType[4]);
		r.addProperty("guiderId", g == null ? "" : State.text(g, "guiderId"));
		r.addProperty("guiderNick", g == null ? "" : State.text(g, "guiderNick"));
		r.addProperty("guiderLogo", g == null ? "" : State.text(g, "guiderLogo"));
		r.addProperty("guiderBack", g == null ? "" : State.text(g, "guiderBack"));
		r.addProperty("storeId", g == null ? "" : State.text(g, "storeId"));
		for (String k : new String[] {"businessId", "businessLogo", "businessName", "businessMobile", "isOpenBrand", "isOpenNewItem"}) {
			r.add(k, b.get(k));
		}
		r.addProperty("isOpenWallet", 1);
		r.addProperty("accountAmount", CartActions.money(State.dbl(c, "accountAmount")));
		return Reply.ok(r);
	}

	/** The privileges of a level as CurrentPrivilegeModel rows. */
	private static JsonArray privilegeList(JsonObject level) {
		JsonArray list = new JsonArray();
		for (JsonElement e : level.getAsJsonArray("privileges")) {
			list.add(e.deepCopy());
		}
		return list;
	}

	/** CustomerPrivilegeModel; a higher level isEnabledUpdate when it can be bought with points (the app tells what the customer still lacks). */
	private static Reply privileges(State s, JsonObject c) {
		int current = vipLevel(c);
		List<JsonObject> levels = s.list("vipLevels");
		JsonObject level = level(s, current);
		JsonObject r = new JsonObject();
		r.addProperty("currentGrowthValue", State.integer(c, "growthValue"));
		r.addProperty("totalGrowthValue", nextGrowth(s, c));
		r.addProperty("currentVIPLevel", current);
		r.addProperty("currentVIPLevelName", level == null ? "" : State.text(level, "vipLevelName"));
		r.addProperty("totalVIPLevel", levels.size());
		r.addProperty("totalPointNum", State.integer(c, "pointNum"));
		r.add("currentPrivilegeList", level == null ? new JsonArray() : privilegeList(level));
		JsonArray all = new JsonArray();
		for (JsonObject l : levels) {
			JsonObject o = new JsonObject();
			o.add("privilegeVIPLevel", l.get("vipLevel"));
			o.add("privilegeVIPLevelName", l.get("vipLevelName"));
			o.add("picUrl", l.get("picUrl"));
			o.add("reachConsumptionPoint", l.get("pointNum"));
			o.add("reachGrowthValue", l.get("growthValue"));
			o.addProperty("isEnabledUpdate", State.integer(l, "vipLevel") > current && State.integer(l, "pointNum") > 0 ? 1 : 0);
			o.add("privilegeList", privilegeList(l));
			all.add(o);
		}
		r.add("allPrivilegeList", all);
		return Reply.ok(r);
	}

	/**
	 * Buys VIPLevel with its points: 001 unknown or not above the current level, 002 too few
	 * points; else the level's packages are given and GiftListModel answered.
	 */
	private static Reply upgrade(Params p, State s, JsonObject c) {
		JsonObject level = level(s, p.integer("VIPLevel"));
		if (level == null || State.integer(level, "vipLevel") <= vipLevel(c)) {
			return Reply.fail("001", "您已达到该等级");
		}
		int cost = State.integer(level, "pointNum");
		if (State.integer(c, "pointNum") < cost) {
			return Reply.fail("002", "积分不足");
		}
		PointActions.addPoints(s, c, -cost, "积分兑换等级");
		c.add("vipLevel", level.get("vipLevel"));
		c.addProperty("growthValue", Math.max(State.integer(c, "growthValue"), State.integer(level, "growthValue")));
		for (JsonElement e : level.getAsJsonArray("packages")) {
			JsonObject pkg = e.getAsJsonObject();
			if (State.integer(pkg, "type") == 1) {
				JsonObject rec = new JsonObject();
				rec.addProperty("recordId", s.newId());
				rec.add("customerId", c.get("customerId"));
				rec.add("couponId", pkg.get("couponId"));
				rec.addProperty("status", 0);
				rec.addProperty("receiveTime", State.now());
				s.table("customerCoupons").add(rec);
			} else {
				PointActions.addPoints(s, c, State.integer(pkg, "pointNum"), "升级礼包");
			}
		}
		JsonObject r = new JsonObject();
		r.addProperty("totalPointNum", State.integer(c, "pointNum"));
		r.addProperty("currentGrowthValue", State.integer(c, "growthValue"));
		r.add("currentVIPLevel", level.get("vipLevel"));
		r.add("currentVIPLevelName", level.get("vipLevelName"));
		r.addProperty("totalVIPLevel", s.list("vipLevels").size());
		r.add("packageList", packages(level));
		return Reply.ok("升级成功", r);
	}
}
