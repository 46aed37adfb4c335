package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The curated lists the home page links to: a promotion's items (PromotionItemActivity), a goods
 * module's items and a country pavilion (NationalPavilionActivity).
 */
final class CuratedActions {
	private CuratedActions() {
	}

	static void register(Map<String, Action> actions) {
		actions.put("GetPromotionItemList", CuratedActions::promotionItems);
		actions.put("GetModularItemList", CuratedActions::modularItems);
		actions.put("GetCountryItemList", CuratedActions::countryItems);
	}

	/**
	 * PromotionpListGoodsModel with one page of itemList and total; 001 for no such promotion,
	 * 002 when StoreId does not take part.
	 */
	private static Reply promotionItems(Params p, State s) {
		JsonObject pr = s.find(s.table("promotions"), "promotionId", p.str("PromotionId"));
		if (pr == null) {
			return Reply.fail("001", "活动不存在");
		}
		int storeId = p.integer("StoreId");
		if (!HomeActions.ints(pr, "storeIds").contains(storeId)) {
			return Reply.fail("002", "您所在的门店暂时不参与该活动");
		}
		JsonObject r = HomeActions.promotion(s, pr, p.integer("CustomerId"), storeId, 0);
		JsonObject page = Reply.page("itemList", rows(r.getAsJsonArray("itemList")), p);
		r.add("itemList", page.get("itemList"));
		r.add("total", page.get("total"));
		return Reply.ok(r);
	}

	/** modularTitle, modularBannerUrl, modularBannerHeight and a page of modularItemList [GoodsModel]. */
	private static Reply modularItems(Params p, State s) {
		JsonObject m = s.find(s.table("modulars"), "modularId", p.str("ModularId"));
		if (m == null) {
			return Reply.fail("001", "模块不存在");
		}
		JsonObject r = Reply.page("modularItemList", onSale(s, m, p), p);
		r.add("modularTitle", m.get("modularTitle"));
		r.add("modularBannerUrl", m.get("advertisementPicUrl"));
		r.addProperty("modularBannerHeight", State.integer(m, "advertisementHeight"));
		return Reply.ok(r);
	}

	/** countryTitle and a page of countryItemList [GoodsModel] in the store StoreId. */
	private static Reply countryItems(Params p, State s) {
		JsonObject c = s.find(s.table("countries"), "countryId", p.str("CountryId"));
		if (c == null) {
			return Reply.fail("001", "国家馆不存在");
		}
		JsonObject r = Reply.page("countryItemList", onSale(s, c, p), p);
		r.add("countryTitle", c.get("countryTitle"));
		return Reply.ok(r);
	}

	/** The on-sale goods of o's localItemIds as GoodsModel rows. */
	private static List<JsonObject> onSale(State s, JsonObject o, Params p) {
		List<JsonObject> rows = new ArrayList<>();
		for (int id : HomeActions.ints(o, "localItemIds")) {
			JsonObject g = s.item(id);
			if (g != null && State.integer(g, "itemStatus") == 0) {
				rows.add(GoodsActions.row(s, g, p));
			}
		}
		return rows;
	}

	private static List<JsonObject> rows(JsonArray a) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : a) {
			out.add(e.getAsJsonObject());
		}
		return out;
	}
}
