package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Home page actions: the new-home flag, the header (HomeHeadModel: the guide, their store and
 * the customer's counters) and the content (banners, promotions of the customer's store and
 * goods modules, paged by module).
 */
final class HomeActions {
	private HomeActions() {
	}

	static void register(Map<String, Action> actions) {
		actions.put("GetIsNewHome", (p, s) -> {
			JsonObject r = new JsonObject();
			r.addProperty("isNewHome", State.integer(s.business(), "isNewHome"));
			return Reply.ok(r);
		});
		actions.put("GetUpdateCustomerHome", (p, s) -> AccountActions.withCustomer(p, s, c -> head(p, s, c)));
		actions.put("GetCustomerHome", (p, s) -> AccountActions.withCustomer(p, s, c -> content(p, s, c)));
		actions.put("GetUpdateCustomerInfoHome", (p, s) -> AccountActions.withCustomer(p, s, c -> content(p, s, c)));
	}

	/** The guide named by GuiderId, else the customer's own guide. */
	private static JsonObject guide(Params p, State s, JsonObject c) {
		JsonObject g = s.guider(p.integer("GuiderId"));
		return g != null ? g : s.guider(State.integer(c, "guiderId"));
	}

	/** HomeHeadModel; signPointNum -1 once the customer has signed in today. */
	private static Reply head(Params p, State s, JsonObject c) {
		JsonObject g = guide(p, s, c);
		if (g == null) {
			return Reply.fail("002", "未绑定导购");
		}
		int customerId = State.integer(c, "customerId");
		JsonObject st = s.store(State.integer(g, "storeId"));
		JsonObject b = s.business();
		JsonObject r = new JsonObject();
		r.add("businessId", b.get("businessId"));
		r.add("businessLogo", b.get("businessLogo"));
		r.add("businessName", b.get("businessName"));
		r.add("guiderId", g.get("guiderId"));
		r.add("guiderNick", g.get("guiderNick"));
		r.add("guiderLogo", g.get("guiderLogo"));
		r.add("guiderBack", g.get("guiderBack"));
		r.add("storeId", st.get("storeId"));
		r.add("storeName", st.get("storeName"));
		r.addProperty("distance", DiscoveryActions.meters(p, st));
		r.addProperty("couponNum", CouponActions.unused(s, customerId));
		r.addProperty("dynmaicNum", DynamicActions.dynamicsOf(s, State.integer(g, "guiderId")).size());
		List<JsonObject> active = DiscoveryActions.articlesOf(s, State.integer(st, "storeId"), true);
		r.addProperty("shopActiveNum", active.size());
		boolean signed = s.find(s.rowsOf("signRecords", customerId), "date", LocalDate.now().toString()) != null;
		r.addProperty("signPointNum", signed ? -1 : 0);
		JsonArray hot = new JsonArray();
		for (JsonObject a : active) {
			hot.add(DiscoveryActions.articleInfo(s, a));
		}
		r.add("hotStoreActiveList", hot);
		return Reply.ok(r);
	}

	/**
	 * bannerStyle, bannerHeight, bannerList [BannerAdModel], promotionList
	 * [PromotionpListGoodsModel] of the customer's store and one page of modularList
	 * [HomeGoodsModulesModel], with total = the number of modules.
	 */
	private static Reply content(Params p, State s, JsonObject c) {
		JsonObject g = guide(p, s, c);
		int storeId = g == null ? 0 : State.integer(g, "storeId");
		JsonObject home = s.seed.getAsJsonObject("home");
		JsonArray banners = new JsonArray();
		for (JsonObject b : s.table("banners")) {
			JsonObject r = b.deepCopy();
			JsonObject item = State.integer(b, "advertisementType") == 2 ? s.item(State.integer(b, "linkId")) : null;
			r.addProperty("price", item == null ? "" : State.text(item, "price"));
			r.addProperty("memberPrice", item == null ? "" : State.text(item, "memberPrice"));
			r.addProperty("isPreSale", item != null && State.integer(item, "isPreSale") == 1);
			r.addProperty("isCollect", item != null && s.likes(State.integer(c, "customerId")).contains(State.integer(item, "localItemId")));
			r.add("advertisementTitle", b.get("title"));
			r.addProperty("memo", "");
			banners.add(r);
		}
		JsonArray promotions = new JsonArray();
		for (JsonObject pr : s.table("promotions")) {
			if (storeId == 0 || ints(pr, "storeIds").contains(storeId)) {
				promotions.add(promotion(s, pr, State.integer(c, "customerId"), storeId, 4));
			}
		}
		List<JsonObject> modules = new ArrayList<>();
		for (JsonObject m : s.table("modulars")) {
			modules.add(modular(s, m, State.integer(c, "customerId")));
		}
		JsonObject r = Reply.page("modularList", modules, p);
		r.add("bannerStyle", home.get("bannerStyle"));
		r.add("bannerHeight", home.get("bannerHeight"));
		r.add("bannerList", banners);
		r.add("promotionList", promotions);
		return Reply.ok(r);
	}

	/** The int array under key. */
	static List<Integer> ints(JsonObject o, String key) {
		List<Integer> out = new ArrayList<>();
		if (o.get(key) instanceof JsonArray) {
			for (JsonElement e : o.getAsJsonArray(key)) {
				out.add(e.getAsInt());
			}
		}
		return out;
	}

	/**
	 * A promotion as PromotionpListGoodsModel with at most max of its items on sale (0: all);
	 * promotionStatus 1 not started, 2 running, 4 ended.
	 */
	static JsonObject promotion(State s, JsonObject pr, int customerId, int storeId, int max) {
		String now = State.now();
		int status = now.compareTo(State.text(pr, "startTime")) < 0 ? 1 : now.compareTo(State.text(pr, "endTime")) > 0 ? 4 : 2;
		JsonObject b = s.business();
		JsonObject r = new JsonObject();
		for (String k : new String[] {"promotionId", "promotionName", "promotionTag", "modularTtitle", "startTime", "endTime", "picUrl"}) {
			r.add(k, pr.get(k));
		}
		r.addProperty("promotionStatus", status);
		r.addProperty("promotionStatusInfo", status == 1 ? "即将开始" : status == 4 ? "已结束" : "进行中");
		r.addProperty("serverTime", now);
		r.addProperty("storeId", storeId);
		r.add("businessId", b.get("businessId"));
		r.add("businessName", b.get("businessName"));
		r.add("businessLogo", b.get("businessLogo"));
		JsonArray items = new JsonArray();
		int total = 0;
		for (int id : ints(pr, "localItemIds")) {
			JsonObject g = s.item(id);
			if (g == null || State.integer(g, "itemStatus") != 0) {
				continue;
			}
			total++;
			if (max == 0 || items.size() < max) {
				JsonObject i = goods(s, g, customerId);
				i.add("promotionPrice", g.get("promotionPrice"));
				i.add("updateTime", g.get("updateTime"));
				i.addProperty("storeCount", GoodsActions.stock(g));
				items.add(i);
			}
		}
		r.addProperty("itemTotal", total);
		r.addProperty("isShowMore", total > items.size() ? 1 : 0);
		r.add("itemList", items);
		return r;
	}

	/** The fields an item carries in the home lists (PromotionGoodsModel, ModularData). */
	private static JsonObject goods(State s, JsonObject g, int customerId) {
		JsonObject r = new JsonObject();
		for (String k : new String[] {"localItemId", "title", "picUrl", "price", "memberPrice", "likeNum", "itemType", "isPreSale", "itemStatus", "itemTradeType"}) {
			r.add(k, g.get(k));
		}
		r.addProperty("hasLike", s.likes(customerId).contains(State.integer(g, "localItemId")) ? 1 : 0);
		r.addProperty("country", State.text(g, "country"));
		r.addProperty("flagIconUrl", State.text(g, "flagIconUrl"));
		double price = State.dbl(g, "price");
		// the app reads the discount as "8.90" (TextUtil.formatPrice shows 8.9, hides 10.00)
		r.addProperty("discount", price > 0 ? String.format(Locale.ROOT, "%.2f", State.dbl(g, "memberPrice") / price * 10) : "");
		return r;
	}

	/** A goods module as HomeGoodsModulesModel, with its items on sale as modularDataList. */
	private static JsonObject modular(State s, JsonObject m, int customerId) {
		JsonObject r = new JsonObject();
		for (Map.Entry<String, JsonElement> e : m.entrySet()) {
			if (!e.getKey().equals("localItemIds")) {
				r.add(e.getKey(), e.getValue());
			}
		}
		JsonArray data = new JsonArray();
		for (int id : ints(m, "localItemIds")) {
			JsonObject g = s.item(id);
			if (g != null && State.integer(g, "itemStatus") == 0) {
				data.add(goods(s, g, customerId));
			}
		}
		r.addProperty("itemTotal", data.size());
		r.addProperty("isShowMore", data.size() > 3 ? 1 : 0);
		r.add("modularDataList", data);
		return r;
	}
}
