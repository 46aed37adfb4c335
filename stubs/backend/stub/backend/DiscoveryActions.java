/*
 * Builds the discovery, shop-home, store-activity and guide pages from State's stores, goods,
 * articles, guiders, album photos and coupons. meters gives metres as text, or "" when Longitude
 * and Latitude are both 0, so storesOfCity parses that text to sort only when a position was sent.
 * articlesOf keeps the articles whose storeIds contain the store and orders them by created text,
 * newest first; activeStatus compares start and end times with State.now as strings. Several lists
 * are paged under a throwaway key "x" and that page is then taken out. Some values are fixed, such
 * as areaCode. Each recommended store's three sample goods come from all goods on sale, not from
 * that store.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Discovery actions: the discovery page (nearby, followed and recommended stores), a shop's
 * home, a store's activities, the guide's page (dynamics, album, coupons), the store news
 * list and the guide's phone. Distances are in metres, as the app formats them.
 */
final class DiscoveryActions {
	private DiscoveryActions() {
	}

	static void register(Map<String, Action> actions) {
		actions.put("GetNewCustomerFound", DiscoveryActions::found);
		actions.put("GetCustomerTmallShopInfo", DiscoveryActions::shopHome);
		actions.put("GetStoreSaleInfoList", (p, s) -> {
			JsonObject st = s.store(p.integer("StoreId"));
			if (st == null) {
				return Reply.fail("001", "门店不存在");
			}
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject a : articlesOf(s, State.integer(st, "storeId"), false)) {
				JsonObject r = new JsonObject();
				r.add("itemWikipediaId", a.get("itemWikipediaId"));
				r.add("itemWikipediaTitle", a.get("title"));
				r.add("itemWikipediaUrl", a.get("picUrl"));
				r.add("itemWikipediaType", a.get("type"));
				r.add("type", a.get("type"));
				r.add("summary", a.get("summary"));
				r.add("created", a.get("created"));
				r.add("startTime", a.get("startTime"));
				r.add("endTime", a.get("endTime"));
				r.add("tmallShopId", st.get("tmallShopId"));
				rows.add(r);
			}
			JsonObject r = Reply.page("itemWikipediaModels", rows, p);
			r.add("tmallShopStoreModel", subbranch(s, p, st));
			return Reply.ok(r);
		});
		actions.put("GetNewGuiderInfo", DiscoveryActions::guiderInfo);
		actions.put("GetActiveInfomationList", (p, s) -> AccountActions.withCustomer(p, s, c -> {
			JsonObject st = GoodsActions.requestStore(s, p);
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject a : articlesOf(s, State.integer(st, "storeId"), false)) {
				JsonObject info = articleInfo(s, a);
				JsonObject r = new JsonObject();
				r.add("itemWikipediaId", a.get("itemWikipediaId"));
				r.add("itemWikipediaTitle", a.get("title"));
				r.add("itemWikipediaUrl", a.get("picUrl"));
				for (String k : new String[] {"summary", "created", "type", "startTime", "endTime", "activeStatus"}) {
					r.add(k, info.get(k));
				}
				r.add("activityShop", info.get("storeNameList"));
				rows.add(r);
			}
			JsonObject r = Reply.page("itemWikipediaModel", rows, p);
			r.addProperty("title", State.text(st, "storeName") + "热讯");
			r.addProperty("picUrl", rows.isEmpty() ? "" : State.text(rows.get(0), "itemWikipediaUrl"));
			return Reply.ok(r);
		}));
		actions.put("GetGuiderMobile", (p, s) -> {
			JsonObject g = s.guider(p.integer("GuiderId"));
			if (g == null) {
				return Reply.fail("001", "导购不存在");
			}
			JsonObject r = new JsonObject();
			r.add("guiderId", g.get("guiderId"));
			r.add("mobile", g.get("mobile"));
			return Reply.ok(r);
		});
	}

	private static boolean located(Params p) {
		return p.dbl("Longitude") != 0 || p.dbl("Latitude") != 0;
	}

	/** Metres from Longitude/Latitude to the store; "" without a position. */
	static String meters(Params p, JsonObject st) {
		return located(p) ? Long.toString(Math.round(1000 * GoodsActions.distanceKm(p.dbl("Latitude"), p.dbl("Longitude"),
				State.dbl(st, "lat"), State.dbl(st, "lng")))) : "";
	}

	/** A store as SubbranchInfoModel; saleActivity is the title of its first running activity. */
	static JsonObject subbranch(State s, Params p, JsonObject st) {
		JsonObject r = new JsonObject();
		for (String k : new String[] {"storeId", "storeName", "address", "city", "telephone", "lat", "lng", "storeNo", "tmallShopId"}) {
			r.add(k, st.get(k));
		}
		List<JsonObject> active = articlesOf(s, State.integer(st, "storeId"), true);
		r.addProperty("distance", meters(p, st));
		r.addProperty("areaCode", "0571");
		r.addProperty("saleActivity", active.isEmpty() ? "" : State.text(active.get(0), "title"));
		r.add("bannerUrl", st.get("tmallShopLogo"));
		JsonArray pics = new JsonArray();
		pics.add(State.text(st, "tmallShopLogo"));
		r.add("picUrl", pics);
		return r;
	}

	/** Stores of CurrentCity (all when empty), nearest first when a position is sent. */
	private static List<JsonObject> storesOfCity(State s, Params p) {
		String city = p.str("CurrentCity").trim();
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject st : s.list("stores")) {
			if (city.isEmpty() || State.text(st, "city").startsWith(city) || city.startsWith(State.text(st, "city"))) {
				rows.add(st);
			}
		}
		if (located(p)) {
			rows.sort((a, b) -> Long.compare(Long.parseLong(meters(p, a)), Long.parseLong(meters(p, b))));
		}
		return rows;
	}

	/**
	 * One page of the city's stores twice: as list [SubbranchInfoModel] (nearby tab) and as
	 * myFavorStoreList [RecommendStoreModel] with a few goods (all-stores tab), total being their
	 * count; plus storeList (the same page), myAddStoreList (the first three followed stores).
	 */
	private static Reply found(Params p, State s) {
		int customerId = p.integer("CustomerId");
		List<JsonObject> stores = storesOfCity(s, p);
		List<JsonObject> nearby = new ArrayList<>();
		List<JsonObject> recommended = new ArrayList<>();
		for (JsonObject st : stores) {
			nearby.add(subbranch(s, p, st));
			JsonObject r = new JsonObject();
			for (String k : new String[] {"storeId", "tmallShopId", "tmallShopName", "tmallShopLogo", "city", "address"}) {
				r.add(k, st.get(k));
			}
			r.add("tmallShopSignature", st.get("storeName"));
			r.addProperty("distance", meters(p, st));
			JsonArray items = new JsonArray();
			JsonArray urls = new JsonArray();
			for (JsonObject g : s.goods) {
				if (State.integer(g, "itemStatus") == 0 && items.size() < 3) {
					JsonObject i = new JsonObject();
					i.add("localItemId", g.get("localItemId"));
					i.add("picUrl", g.get("picUrl"));
					items.add(i);
					urls.add(g.get("picUrl"));
				}
			}
			r.add("localItemList", items);
			r.add("localItemUrl", urls);
			recommended.add(r);
		}
		JsonObject r = Reply.page("list", nearby, p);
		r.add("storeList", r.get("list"));
		r.addProperty("storeTotal", stores.size());
		r.add("myFavorStoreList", Reply.page("x", recommended, p).get("x"));
		JsonArray followed = new JsonArray();
		List<JsonObject> mine = s.rowsOf("followedStores", customerId);
		for (JsonObject f : mine) {
			JsonObject st = s.store(State.integer(f, "storeId"));
			if (st != null && followed.size() < 3) {
				JsonObject o = new JsonObject();
				for (String k : new String[] {"storeId", "tmallShopId", "tmallShopName", "tmallShopLogo", "city"}) {
					o.add(k, st.get(k));
				}
				o.add("tmallShopSignature", st.get("storeName"));
				o.addProperty("distance", meters(p, st));
				JsonArray pics = new JsonArray();
				pics.add(State.text(st, "tmallShopLogo"));
				o.add("picUrlList", pics);
				followed.add(o);
			}
		}
		r.add("myAddStoreList", followed);
		r.addProperty("myStoreTotal", mine.size());
		return Reply.ok(r);
	}

	/** A shop's home (BusinessId = tmallShopId): one page of its goods on sale and of its stores' articles, its stores and counts. */
	private static Reply shopHome(Params p, State s) {
		List<JsonObject> stores = new ArrayList<>();
		for (JsonObject st : s.list("stores")) {
			if (State.integer(st, "tmallShopId") == p.integer("BusinessId")) {
				stores.add(st);
			}
		}
		if (stores.isEmpty()) {
			return Reply.fail("001", "店铺不存在");
		}
		JsonObject first = stores.get(0);
		List<JsonObject> goods = new ArrayList<>();
		for (JsonObject g : s.goods) {
			if (State.integer(g, "itemStatus") == 0) {
				goods.add(GoodsActions.row(s, g, p));
			}
		}
		JsonObject r = Reply.page("localItemList", goods, p);
		r.addProperty("localItemCount", goods.size());
		JsonArray subbranches = new JsonArray();
		List<JsonObject> articles = new ArrayList<>();
		for (JsonObject st : stores) {
			subbranches.add(subbranch(s, p, st));
			for (JsonObject a : articlesOf(s, State.integer(st, "storeId"), false)) {
				articles.add(articleInfo(s, a));
			}
		}
		r.add("tmallShopName", first.get("tmallShopName"));
		r.add("tmallShopSignature", first.get("storeName"));
		r.add("tmallShopLogo", first.get("tmallShopLogo"));
		JsonObject guide = s.find(s.list("guiders"), "storeId", State.text(first, "storeId"));
		r.addProperty("tmallShopBgimage", guide == null ? "" : State.text(guide, "guiderBack"));
		r.addProperty("tmallShopLogoLink", State.text(s.business(), "html5Url") + "/shop/" + State.text(first, "tmallShopId"));
		r.addProperty("itemWikipediaCount", articles.size());
		r.add("itemWikipediaList", Reply.page("itemWikipediaList", articles, p).get("itemWikipediaList"));
		r.addProperty("storeTotal", stores.size());
		r.add("store", subbranches);
		return Reply.ok(r);
	}

	/** The store's articles, newest first; activeOnly keeps the activities running now. */
	static List<JsonObject> articlesOf(State s, int storeId, boolean activeOnly) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject a : s.table("articles")) {
			if (HomeActions.ints(a, "storeIds").contains(storeId) && (!activeOnly || "guiderActivity".equals(State.text(a, "type"))
					&& activeStatus(a) == 1)) {
				rows.add(a);
			}
		}
		rows.sort((a, b) -> State.text(b, "created").compareTo(State.text(a, "created")));
		return rows;
	}

	/** 0 not started, 1 running, 2 ended (articles without dates: 1). */
	private static int activeStatus(JsonObject a) {
		String now = State.now();
		if (State.text(a, "startTime").isEmpty()) {
			return 1;
		}
		return now.compareTo(State.text(a, "startTime")) < 0 ? 0 : now.compareTo(State.text(a, "endTime")) > 0 ? 2 : 1;
	}

	/** An article as ArticleInfoModel; storeNameList joins its stores' names. */
	static JsonObject articleInfo(State s, JsonObject a) {
		JsonObject r = new JsonObject();
		r.add("articleId", a.get("itemWikipediaId"));
		for (String k : new String[] {"title", "summary", "picUrl", "created", "type", "startTime", "endTime"}) {
			r.add(k, a.get(k));
		}
		r.addProperty("activeStatus", activeStatus(a));
		StringBuilder names = new StringBuilder();
		for (int id : HomeActions.ints(a, "storeIds")) {
			JsonObject st = s.store(id);
			names.append(names.length() == 0 ? "" : "、").append(st == null ? "" : State.text(st, "storeName"));
		}
		r.addProperty("storeNameList", names.toString());
		return r;
	}

	/**
	 * The guide's page: guideModel, isTop (a pinned dynamic), cashCouponList (catalogue coupons
	 * still claimable), one page of darenDynamicList and of newPhotosList (album by date) with
	 * their totals.
	 */
	private static Reply guiderInfo(Params p, State s) {
		JsonObject g = s.guider(p.integer("GuiderId"));
		if (g == null) {
			return Reply.fail("001", "导购不存在");
		}
		int customerId = p.integer("CustomerId");
		List<JsonObject> dynamics = DynamicActions.dynamicsOf(s, State.integer(g, "guiderId"));
		boolean top = false;
		List<JsonObject> daren = new ArrayList<>();
		for (JsonObject d : dynamics) {
			top |= State.integer(d, "isTop") == 1;
			daren.add(DynamicActions.daren(s, d, customerId, p));
		}
		List<JsonObject> groups = new ArrayList<>();
		int photos = 0;
		for (JsonObject ph : s.table("albumPhotos")) {
			if (State.integer(ph, "guiderId") != State.integer(g, "guiderId")) {
				continue;
			}
			photos++;
			JsonObject group = s.find(groups, "albumDate", State.text(ph, "albumDate"));
			if (group == null) {
				group = new JsonObject();
				group.add("albumDate", ph.get("albumDate"));
				group.add("albumList", new JsonArray());
				groups.add(group);
			}
			JsonObject pic = new JsonObject();
			for (String k : new String[] {"albumPicId", "albumDate", "halfUrl", "url"}) {
				pic.add(k, ph.get(k));
			}
			group.getAsJsonArray("albumList").add(pic);
			group.addProperty("total", group.getAsJsonArray("albumList").size());
		}
		groups.sort((a, b) -> State.text(b, "albumDate").compareTo(State.text(a, "albumDate")));
		JsonArray coupons = new JsonArray();
		for (JsonObject c : s.table("coupons")) {
			if (!CouponActions.expired(c) && State.integer(c, "remainNum") != 0 && State.integer(c, "exchangePointNum") == 0) {
				JsonObject r = c.deepCopy();
				r.add("recordId", c.get("couponId"));
				r.addProperty("isRecive", s.find(s.rowsOf("customerCoupons", customerId), "couponId", State.text(c, "couponId")) == null ? 0 : 1);
				r.addProperty("isGuiderSend", 1);
				coupons.add(r);
			}
		}
		JsonObject r = new JsonObject();
		r.add("guideModel", s.guideModel(g));
		r.addProperty("isTop", top ? 1 : 0);
		r.add("cashCouponList", coupons);
		r.add("darenDynamicList", Reply.page("x", daren, p).get("x"));
		r.addProperty("dynamicsTotalCount", daren.size());
		r.add("newPhotosList", Reply.page("x", groups, p).get("x"));
		r.addProperty("guiderAlbumListTotal", groups.size());
		r.addProperty("photoAllTotal", photos);
		return Reply.ok(r);
	}
}
