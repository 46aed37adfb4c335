package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Browsing actions: categories, brands, goods lists and search, product detail, reviews and
 * likes.
 */
final class GoodsActions {
	private static final String[] LIST_FIELDS = {"localItemId", "title", "picUrl", "price", "memberPrice", "promotionPrice", "saleNum",
			"likeNum", "itemType", "itemStatus", "itemTradeType", "isPreSale", "updateTime", "summary"};

	private GoodsActions() {
	}

	static void register(Map<String, Action> actions) {
		actions.put("GetCustomerProTypeList", GoodsActions::proTypes);
		actions.put("GetItemCategoryList", GoodsActions::categoryList);
		actions.put("GetBrandClassList", GoodsActions::brandClasses);
		actions.put("GetAllBrandList", GoodsActions::allBrands);
		actions.put("GetNewCustomerProductList", (p, s) -> {
			JsonObject r = page(s, p, "items", inCategory(p.integer("BusinessType"), p.integer("TypeId")), shopOrder(p.integer("OrderType")));
			r.add("advertisementApiListModels", new JsonArray());
			return Reply.ok(r);
		});
		actions.put("GetNewSearchProductListByKeyword", (p, s) -> Reply.ok(page(s, p, "localItems",
				matches(p.str("KeyWord"), s).and(inCategories(p.str("JsonItemCategoryId"))).and(inBrands(p.str("JsonBrandId"))),
				searchOrder(p.integer("OrderType"), p.integer("OrderTypeIndex")))));
		actions.put("GetUpdateSearchProductListByKeyword", (p, s) -> Reply.ok(page(s, p, "localItems",
				matches(p.str("KeyWord"), s).and(inCategory(p.integer("BusinessType"), p.integer("TypeId"))),
				searchOrder(p.integer("OrderType"), p.integer("OrderTypeIndex")))));
		actions.put("GetBrandItemList", GoodsActions::brandItems);
		actions.put("GetHotSaleProductList", (p, s) -> Reply.ok(page(s, p, "hotSaleProductList", g -> true, by("saleNum", false))));
		actions.put("GetUpdateProductList", (p, s) -> Reply.ok(page(s, p, "localItemsList", g -> true,
				Comparator.comparing((JsonObject g) -> State.text(g, "updateTime")).reversed())));
		actions.put("GetNewPromotionProductList", (p, s) -> Reply.ok(page(s, p, "localItemsList", g -> State.integer(g, "isPromotion") == 1, null)));
		actions.put("GetNewCustomerFavorList", (p, s) -> {
			List<JsonObject> rows = new ArrayList<>();
			for (int id : s.likes(p.integer("CustomerId"))) {
				rows.add(row(s, s.item(id), p));
			}
			return Reply.ok(Reply.page("easyAgentLikeItemModels", rows, p));
		});
		actions.put("SubmitNewCustomerFavor", GoodsActions::favor);
		actions.put("GetNewItemDetail", GoodsActions::detail);
		actions.put("GetItemEvaluationList", GoodsActions::evaluations);
	}

	/** Items on sale that pass the filter, in the given order, as GoodsModel rows, one page. */
	private static JsonObject page(State s, Params p, String listKey, Predicate<JsonObject> filter, Comparator<JsonObject> order) {
		List<JsonObject> hits = new ArrayList<>();
		for (JsonObject g : s.goods) {
			if (State.integer(g, "itemStatus") == 0 && filter.test(g)) {
				hits.add(g);
			}
		}
		if (order != null) {
			hits.sort(order);
		}
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject g : hits) {
			rows.add(row(s, g, p));
		}
		return Reply.page(listKey, rows, p);
	}

	/** An item as the app's GoodsModel, with hasLike for the requesting customer. */
	static JsonObject row(State s, JsonObject g, Params p) {
		JsonObject r = new JsonObject();
		for (String k : LIST_FIELDS) {
			if (g.has(k)) {
				r.add(k, g.get(k));
			}
		}
		JsonObject st = requestStore(s, p);
		r.addProperty("salesPrice", State.text(g, "memberPrice"));
		r.addProperty("hasLike", s.likes(p.integer("CustomerId")).contains(State.integer(g, "localItemId")) ? "1" : "0");
		r.addProperty("stockNum", stock(g));
		r.addProperty("storeId", State.text(st, "storeId"));
		r.addProperty("tmallShopId", State.text(st, "tmallShopId"));
		r.addProperty("tmallShopName", State.text(st, "tmallShopName"));
		return r;
	}

	/** The store the request names by StoreId, else the customer's guide's store, else the first. */
	static JsonObject requestStore(State s, Params p) {
		JsonObject st = s.store(p.integer("StoreId"));
		if (st == null) {
			JsonObject c = s.customer(p.integer("CustomerId"));
			JsonObject g = c == null ? null : s.guider(State.integer(c, "guiderId"));
			st = g == null ? null : s.store(State.integer(g, "storeId"));
		}
		return st != null ? st : s.list("stores").get(0);
	}

	/** Units in stock: the sum over the SKUs, or the item's own stock. */
	static int stock(JsonObject g) {
		if (!g.has("skus")) {
			return State.integer(g, "stock");
		}
		int n = 0;
		for (JsonElement sku : g.getAsJsonArray("skus")) {
			n += State.integer(sku.getAsJsonObject(), "quantity");
		}
		return n;
	}

	/** The SKU with that id, or null. */
	static JsonObject sku(JsonObject g, int skuId) {
		if (g.has("skus")) {
			for (JsonElement sku : g.getAsJsonArray("skus")) {
				if (State.integer(sku.getAsJsonObject(), "skuId") == skuId) {
					return sku.getAsJsonObject();
				}
			}
		}
		return null;
	}

	private static Comparator<JsonObject> by(String field, boolean ascending) {
		Comparator<JsonObject> c = Comparator.comparingDouble(g -> State.dbl(g, field));
		return ascending ? c : c.reversed();
	}

	/** Goods tab: 0 default, 1 most liked, 2 sales, 3 price high to low, 4 low to high. */
	private static Comparator<JsonObject> shopOrder(int type) {
		switch (type) {
		case 1: return by("likeNum", false);
		case 2: return by("saleNum", false);
		case 3: return by("memberPrice", false);
		case 4: return by("memberPrice", true);
		default: return null;
		}
	}

	/** Search: 0 default, 1 price (index 1 ascending, 0 descending), 2 sales, 3 likes. */
	private static Comparator<JsonObject> searchOrder(int type, int index) {
		switch (type) {
		case 1: return by("memberPrice", index == 1);
		case 2: return by("saleNum", false);
		case 3: return by("likeNum", false);
		default: return null;
		}
	}

	/** Brand hall: 0 default, 1 sales, 2 likes, 3 price (index 1 ascending, 0 descending). */
	private static Comparator<JsonObject> brandOrder(int type, int index) {
		switch (type) {
		case 1: return by("saleNum", false);
		case 2: return by("likeNum", false);
		case 3: return by("memberPrice", index == 1);
		default: return null;
		}
	}

	/** First / second category ids; a value of 0 or less (or missing) does not filter. */
	private static Predicate<JsonObject> inCategory(int first, int second) {
		return g -> (first <= 0 || State.integer(g, "firstLevelId") == first) && (second <= 0 || State.integer(g, "secondLevelId") == second);
	}

	/** JsonItemCategoryId {"CategoryInfo":[{"FirstCategoryId","SecondCategoryId"}]}; empty does not filter. */
	private static Predicate<JsonObject> inCategories(String json) {
		JsonArray infos = jsonArray(json, "CategoryInfo");
		if (infos == null || infos.size() == 0) {
			return g -> true;
		}
		List<Predicate<JsonObject>> any = new ArrayList<>();
		for (JsonElement e : infos) {
			JsonObject o = e.getAsJsonObject();
			any.add(inCategory(State.integer(o, "FirstCategoryId"), State.integer(o, "SecondCategoryId")));
		}
		return g -> any.stream().anyMatch(f -> f.test(g));
	}

	/** JsonBrandId {"BrandInfo":[{"BrandId"}]}; "", "-1" or an empty list does not filter. */
	private static Predicate<JsonObject> inBrands(String json) {
		JsonArray infos = jsonArray(json, "BrandInfo");
		Set<Integer> ids = new HashSet<>();
		if (infos != null) {
			for (JsonElement e : infos) {
				ids.add(State.integer(e.getAsJsonObject(), "BrandId"));
			}
		}
		return g -> ids.isEmpty() || ids.contains(State.integer(g, "brandId"));
	}

	private static JsonArray jsonArray(String json, String key) {
		try {
			JsonElement e = JsonParser.parseString(json);
			return e.isJsonObject() && e.getAsJsonObject().get(key) instanceof JsonArray ? e.getAsJsonObject().getAsJsonArray(key) : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** Keyword in the title, summary or brand name (ignoring case); empty matches all. */
	private static Predicate<JsonObject> matches(String keyWord, State s) {
		String k = keyWord.trim().toLowerCase(Locale.ROOT);
		return g -> {
			JsonObject brand = s.find(s.list("brands"), "brandId", State.text(g, "brandId"));
			String text = State.text(g, "title") + " " + State.text(g, "summary") + " " + (brand == null ? "" : State.text(brand, "brandName"));
			return text.toLowerCase(Locale.ROOT).contains(k);
		};
	}

	private static int count(State s, Predicate<JsonObject> filter) {
		int n = 0;
		for (JsonObject g : s.goods) {
			if (State.integer(g, "itemStatus") == 0 && filter.test(g)) {
				n++;
			}
		}
		return n;
	}

	/** oneTypes: the category tree as GoodsTypeModel, with the number of goods on sale. */
	private static Reply proTypes(Params p, State s) {
		JsonArray types = new JsonArray();
		// the menu opens on its first row: id 0, all goods (GoodsFragment sends 0 for all)
		JsonObject all = new JsonObject();
		all.addProperty("id", 0);
		all.addProperty("name", "全部分类");
		all.addProperty("total", count(s, inCategory(0, 0)));
		all.add("subGoodsTypes", new JsonArray());
		types.add(all);
		for (JsonObject c : s.list("categories")) {
			int first = State.integer(c, "firstLevelId");
			JsonObject t = new JsonObject();
			t.addProperty("id", first);
			t.addProperty("name", State.text(c, "firstLevelName"));
			t.addProperty("total", count(s, inCategory(first, 0)));
			JsonArray subs = new JsonArray();
			JsonObject whole = new JsonObject();
			whole.addProperty("id", 0);
			whole.addProperty("name", "全部");
			subs.add(whole);
			for (JsonElement e : c.getAsJsonArray("secondLevelList")) {
				JsonObject sub = new JsonObject();
				sub.add("id", e.getAsJsonObject().get("secondLevelId"));
				sub.add("name", e.getAsJsonObject().get("secondLevelName"));
				subs.add(sub);
			}
			t.add("subGoodsTypes", subs);
			types.add(t);
		}
		JsonObject r = new JsonObject();
		r.add("oneTypes", types);
		return Reply.ok(r);
	}

	/** firstLevelList: the category tree as GoodsCategoryModel; FirstLevelId "0" means all. */
	private static Reply categoryList(Params p, State s) {
		int only = p.integer("FirstLevelId");
		JsonArray list = new JsonArray();
		for (JsonObject c : s.list("categories")) {
			int first = State.integer(c, "firstLevelId");
			if (only <= 0 || only == first) {
				JsonObject t = c.deepCopy();
				t.addProperty("total", count(s, inCategory(first, 0)));
				list.add(t);
			}
		}
		JsonObject r = new JsonObject();
		r.addProperty("total", list.size());
		r.add("firstLevelList", list);
		return Reply.ok(r);
	}

	private static JsonArray brands(State s, int brandClassId) {
		JsonArray list = new JsonArray();
		for (JsonObject b : s.list("brands")) {
			if (brandClassId <= 0 || State.integer(b, "brandClassId") == brandClassId) {
				JsonObject r = new JsonObject();
				for (String k : new String[] {"brandId", "brandName", "brandLogo"}) {
					r.add(k, b.get(k));
				}
				list.add(r);
			}
		}
		return list;
	}

	/** brandClassList: brand classes (GoodsBrandModel) with their brands, paged. */
	private static Reply brandClasses(Params p, State s) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject c : s.list("brandClasses")) {
			JsonObject r = c.deepCopy();
			JsonArray list = brands(s, State.integer(c, "brandClassId"));
			r.add("brandList", list);
			r.addProperty("isShowMore", list.size() > 6 ? 1 : 0);
			rows.add(r);
		}
		return Reply.ok(Reply.page("brandClassList", rows, p));
	}

	/** brandList of one brand class (BrandClassId "0": all brands). */
	private static Reply allBrands(Params p, State s) {
		int classId = p.integer("BrandClassId");
		JsonObject cls = s.find(s.list("brandClasses"), "brandClassId", Integer.toString(classId));
		JsonArray list = brands(s, classId);
		JsonObject r = new JsonObject();
		r.addProperty("total", list.size());
		r.addProperty("brandClassName", cls == null ? "全部品牌" : State.text(cls, "brandClassName"));
		r.add("brandList", list);
		return Reply.ok(r);
	}

	private static Reply brandItems(Params p, State s) {
		JsonObject b = s.find(s.list("brands"), "brandId", p.str("BrandId"));
		if (b == null) {
			return Reply.fail("001", "品牌不存在");
		}
		int brandId = State.integer(b, "brandId");
		JsonObject r = page(s, p, "itemList", inCategories(p.str("JsonItemCategoryId")).and(g -> State.integer(g, "brandId") == brandId),
				brandOrder(p.integer("OrderType"), p.integer("OrderTypeIndex")));
		for (String k : new String[] {"brandId", "brandName", "brandLogo", "brandBannerUrl", "brandIntroduce"}) {
			r.add(k, b.get(k));
		}
		return Reply.ok(r);
	}

	/** FavorType 1 likes FavorTypeId, 0 unlikes it; likeNum follows. */
	private static Reply favor(Params p, State s) {
		JsonObject g = s.item(p.integer("FavorTypeId"));
		if (g == null || s.customer(p.integer("CustomerId")) == null) {
			return Reply.fail("001", g == null ? "商品不存在" : "用户不存在");
		}
		Set<Integer> likes = s.likes(p.integer("CustomerId"));
		int id = State.integer(g, "localItemId");
		boolean like = p.integer("FavorType") == 1;
		if (like ? likes.add(id) : likes.remove(id)) {
			g.addProperty("likeNum", Math.max(0, State.integer(g, "likeNum") + (like ? 1 : -1)));
		}
		JsonObject r = new JsonObject();
		r.addProperty("likeNum", State.integer(g, "likeNum"));
		return Reply.ok(like ? "成功喜欢该宝贝~" : "不再喜欢该宝贝~", r);
	}

	/** ProDetailModel; 002 (with the item) when it is off the shelf, 003 when unknown. */
	private static Reply detail(Params p, State s) {
		JsonObject g = s.item(p.integer("ItemId"));
		if (g == null) {
			return Reply.fail("003", "商品不存在");
		}
		JsonObject r = row(s, g, p);
		JsonObject b = s.business();
		JsonObject st = requestStore(s, p);
		JsonArray pics = new JsonArray();
		pics.add(State.text(g, "picUrl"));
		r.add("picsPathList", pics);
		r.add("businessId", b.get("businessId"));
		r.add("businessName", b.get("businessName"));
		r.add("businessLogo", b.get("businessLogo"));
		r.addProperty("businessShopNotice", "");
		r.add("storeNo", st.get("storeNo"));
		r.addProperty("storeCount", stock(g));
		r.addProperty("totalStoreCount", s.list("stores").size());
		r.addProperty("proStatus", State.text(g, "itemStatus"));
		r.addProperty("isPromotion", State.text(g, "isPromotion"));
		r.addProperty("limitQuantity", 0);
		r.addProperty("serverTime", State.now());
		r.addProperty("isFreeShipping", 0);
		r.add("freeShippingRegionList", new JsonArray());
		r.addProperty("isCrossBorderBusiness", 0);
		r.addProperty("isCrossBorderProduct", 0);
		JsonObject brand = s.find(s.list("brands"), "brandId", State.text(g, "brandId"));
		if (brand != null) {
			r.add("brandId", brand.get("brandId"));
			r.add("brandName", brand.get("brandName"));
			r.add("brandLogo", brand.get("brandLogo"));
			r.addProperty("brandItemNum", count(s, x -> State.integer(x, "brandId") == State.integer(brand, "brandId")));
		}
		addSkus(g, r);
		r.add("storeList", stores(s, p));
		GroupActions.detailFields(s, r, State.integer(g, "localItemId"), State.integer(st, "storeId"), p.integer("CustomerId"));
		JsonArray coupons = new JsonArray();
		for (JsonObject c : s.list("coupons")) {
			if (State.integer(c, "remainNum") != 0) {
				JsonObject o = new JsonObject();
				o.add("couponName", c.get("title"));
				o.add("couponType", c.get("couponType"));
				coupons.add(o);
			}
		}
		r.add("couponList", coupons);
		List<JsonObject> evals = evaluationsOf(s, State.integer(g, "localItemId"), false);
		JsonArray latest = new JsonArray();
		for (int i = evals.size() - 1; i >= 0 && latest.size() < 2; i--) {
			latest.add(evals.get(i));
		}
		r.addProperty("evaluationTotal", evals.size());
		r.add("evaluationList", latest);
		if (State.integer(g, "itemStatus") != 0) {
			return Reply.fail("002", "该商品已下架", r);
		}
		return Reply.ok(r);
	}

	/** skuProps (with per-value stock), ppathIdMap ("propId:valueId;...") and itemInfoList. */
	private static void addSkus(JsonObject g, JsonObject r) {
		JsonArray props = new JsonArray();
		JsonArray paths = new JsonArray();
		JsonArray infos = new JsonArray();
		if (g.has("skus")) {
			for (JsonElement pe : g.getAsJsonArray("skuProps")) {
				JsonObject prop = pe.getAsJsonObject().deepCopy();
				for (JsonElement ve : prop.getAsJsonArray("values")) {
					JsonObject v = ve.getAsJsonObject();
					int n = 0;
					for (JsonElement sku : g.getAsJsonArray("skus")) {
						if (sku.getAsJsonObject().getAsJsonArray("values").contains(v.get("valueId"))) {
							n += State.integer(sku.getAsJsonObject(), "quantity");
						}
					}
					v.addProperty("storeCount", n);
					v.addProperty("isGroupActivity", "0");
				}
				props.add(prop);
			}
			for (JsonElement se : g.getAsJsonArray("skus")) {
				JsonObject sku = se.getAsJsonObject();
				JsonObject path = new JsonObject();
				path.add("skuId", sku.get("skuId"));
				path.addProperty("skuPropsGroup", skuPropsGroup(g, sku));
				paths.add(path);
				JsonObject info = new JsonObject();
				for (String k : new String[] {"skuId", "price", "memberPrice", "quantity"}) {
					info.add(k, sku.get(k));
				}
				info.add("groupPrice", sku.get("memberPrice"));
				info.add("isPromotion", g.get("isPromotion"));
				info.addProperty("limitQuantity", 0);
				info.addProperty("levelName", "");
				info.add("picUrl", g.get("picUrl"));
				infos.add(info);
			}
		}
		r.add("skuProps", props);
		r.add("ppathIdMap", paths);
		r.add("itemInfoList", infos);
	}

	/** "propId:valueId;..." of a SKU, as the app's SKU dialog matches it. */
	static String skuPropsGroup(JsonObject g, JsonObject sku) {
		StringBuilder sb = new StringBuilder();
		for (JsonElement pe : g.getAsJsonArray("skuProps")) {
			JsonObject prop = pe.getAsJsonObject();
			for (JsonElement ve : prop.getAsJsonArray("values")) {
				if (sku.getAsJsonArray("values").contains(ve.getAsJsonObject().get("valueId"))) {
					sb.append(sb.length() == 0 ? "" : ";").append(State.text(prop, "propId")).append(':').append(State.text(ve.getAsJsonObject(), "valueId"));
				}
			}
		}
		return sb.toString();
	}

	/** storeList: all stores (StoreModel), with the distance in metres from Longitude/Latitude when sent, nearest first. */
	static JsonArray stores(State s, Params p) {
		JsonArray list = new JsonArray();
		List<JsonObject> rows = s.list("stores");
		if (p.dbl("Longitude") != 0 || p.dbl("Latitude") != 0) {
			rows.sort(Comparator.comparingDouble(st -> distanceKm(p.dbl("Latitude"), p.dbl("Longitude"), State.dbl(st, "lat"), State.dbl(st, "lng"))));
		}
		for (JsonObject st : rows) {
			JsonObject o = new JsonObject();
			for (String k : new String[] {"storeId", "storeName", "address", "lat", "lng"}) {
				o.add(k, st.get(k));
			}
			o.addProperty("distance", DiscoveryActions.meters(p, st));
			list.add(o);
		}
		return list;
	}

	static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static List<JsonObject> evaluationsOf(State s, int localItemId, boolean withPictures) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject e : s.evaluations) {
			if (State.integer(e, "localItemId") == localItemId && (!withPictures || e.getAsJsonArray("picUrlList").size() > 0)) {
				out.add(e);
			}
		}
		return out;
	}

	/** ProEvalutionListModel of an item: EvaluationType 0 all, 1 with pictures; paged. */
	private static Reply evaluations(Params p, State s) {
		int id = p.integer("LocalItemId");
		List<JsonObject> rows = evaluationsOf(s, id, p.integer("EvaluationType") == 1);
		JsonObject r = Reply.page("evaluationList", rows, p);
		r.addProperty("evaluationTotal", evaluationsOf(s, id, false).size());
		r.addProperty("picEvaluationTotal", evaluationsOf(s, id, true).size());
		return Reply.ok(r);
	}
}
