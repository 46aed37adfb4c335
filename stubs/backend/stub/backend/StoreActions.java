package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Store actions: store lists (nearest first when a position is sent, filtered by CurrentCity)
 * and the stores a customer follows (rows {customerId, storeId}).
 */
final class StoreActions {
	private StoreActions() {
	}

	static void register(Map<String, Action> actions) {
		actions.put("GetStoreListByBusinessId", (p, s) -> Reply.ok(subbranches(s, p)));
		actions.put("GetStoreListByLocation", (p, s) -> Reply.ok(subbranches(s, p)));
		actions.put("AddStore", (p, s) -> follow(p, s, true));
		actions.put("SubmitFavorBusiness", (p, s) -> follow(p, s, p.integer("Type") == 1));
		actions.put("GetMoreStoreList", (p, s) -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject f : s.rowsOf("followedStores", p.integer("CustomerId"))) {
				JsonObject st = s.store(State.integer(f, "storeId"));
				JsonObject r = new JsonObject();
				for (String k : new String[] {"storeId", "tmallShopId", "tmallShopName", "tmallShopLogo", "city"}) {
					r.add(k, st.get(k));
				}
				r.add("tmallShopSignature", st.get("storeName"));
				r.addProperty("distance", distance(p, st));
				r.add("picUrlList", new JsonArray());
				rows.add(r);
			}
			return Reply.ok(Reply.page("myAddStoreList", rows, p));
		});
	}

	private static boolean located(Params p) {
		return p.dbl("Longitude") != 0 || p.dbl("Latitude") != 0;
	}

	/** Metres, as the app formats them. */
	private static String distance(Params p, JsonObject st) {
		return DiscoveryActions.meters(p, st);
	}

	/** {"total","storeList":[SubbranchInfoModel]}: stores of CurrentCity (all when empty), nearest first, paged. */
	static JsonObject subbranches(State s, Params p) {
		String city = p.str("CurrentCity").trim();
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject st : s.list("stores")) {
			if (city.isEmpty() || State.text(st, "city").startsWith(city) || city.startsWith(State.text(st, "city"))) {
				JsonObject r = new JsonObject();
				for (String k : new String[] {"storeId", "storeName", "address", "city", "telephone", "lat", "lng", "storeNo", "tmallShopId"}) {
					r.add(k, st.get(k));
				}
				r.addProperty("distance", distance(p, st));
				r.addProperty("areaCode", "");
				r.addProperty("saleActivity", "");
				JsonArray pics = new JsonArray();
				pics.add(State.text(st, "tmallShopLogo"));
				r.add("picUrl", pics);
				rows.add(r);
			}
		}
		if (located(p)) {
			rows.sort((a, b) -> Double.compare(km(p, a), km(p, b)));
		}
		return Reply.page("storeList", rows, p);
	}

	private static double km(Params p, JsonObject st) {
		return GoodsActions.distanceKm(p.dbl("Latitude"), p.dbl("Longitude"), State.dbl(st, "lat"), State.dbl(st, "lng"));
	}

	/** Follows (or unfollows) StoreId; 001 unknown store or customer, 002 already followed. */
	private static Reply follow(Params p, State s, boolean on) {
		int customerId = p.integer("CustomerId");
		JsonObject st = s.store(p.integer("StoreId"));
		if (st == null || s.customer(customerId) == null) {
			return Reply.fail("001", "门店不存在");
		}
		JsonObject row = s.find(s.rowsOf("followedStores", customerId), "storeId", State.text(st, "storeId"));
		if (on && row != null) {
			return Reply.fail("002", "您已关注该店铺");
		}
		if (on) {
			JsonObject f = new JsonObject();
			f.addProperty("customerId", customerId);
			f.add("storeId", st.get("storeId"));
			s.table("followedStores").add(f);
		} else if (row != null) {
			s.table("followedStores").remove(row);
		}
		return Reply.ok(on ? "关注成功" : "已取消关注", new JsonObject());
	}
}
