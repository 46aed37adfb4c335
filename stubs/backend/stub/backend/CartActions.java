package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Cart actions: the stock check before buying, adding, listing, changing and deleting cart
 * rows, the badge count and the check before checkout.
 */
final class CartActions {
	private CartActions() {
	}

	static void register(Map<String, Action> actions) {
		actions.put("SubmitBuyItem", (p, s) -> {
			Reply bad = checkBuy(p, s, p.integer("ItemCount"));
			return bad != null ? bad : Reply.ok("库存充足", new JsonObject());
		});
		actions.put("AddShoppingCart", CartActions::add);
		actions.put("GetShopCartCount", (p, s) -> {
			int n = 0;
			for (JsonObject row : s.cart(p.integer("CustomerId"))) {
				n += State.integer(row, "itemNum");
			}
			JsonObject r = new JsonObject();
			r.addProperty("num", n);
			return Reply.ok(r);
		});
		actions.put("GetNewCartItemList", CartActions::list);
		actions.put("GetCartItemCountInfo", CartActions::changeCount);
		actions.put("DeleteCartItem", (p, s) -> {
			Set<String> ids = ids(p.str("ItemCartIds"));
			boolean removed = s.cart(p.integer("CustomerId")).removeIf(row -> ids.contains(State.text(row, "itemCartId")));
			return removed ? Reply.ok("删除成功", new JsonObject()) : Reply.fail("001", "请选择要删除的商品哦~");
		});
		actions.put("SubmitShoppingCartCalc", CartActions::calc);
	}

	/** null when ItemId (SkuId) is on sale with count units in stock, else the failure (001). */
	private static Reply checkBuy(Params p, State s, int count) {
		JsonObject g = s.item(p.integer("ItemId"));
		if (s.customer(p.integer("CustomerId")) == null) {
			return Reply.fail("002", "用户不存在");
		}
		if (g == null || State.integer(g, "itemStatus") != 0) {
			return Reply.fail("001", "该商品已下架");
		}
		if (g.has("skus") && GoodsActions.sku(g, p.integer("SkuId")) == null) {
			return Reply.fail("001", "请选择商品规格");
		}
		if (count < 1 || count > available(g, p.integer("SkuId"))) {
			return Reply.fail("001", "数量超出范围");
		}
		return null;
	}

	/** Stock of the SKU, or of the item when it has none. */
	private static int available(JsonObject g, int skuId) {
		JsonObject sku = GoodsActions.sku(g, skuId);
		return sku != null ? State.integer(sku, "quantity") : GoodsActions.stock(g);
	}

	/** Adds ItemCount of the item (SKU) to the cart; the same item, SKU and store add up. */
	private static Reply add(Params p, State s) {
		List<JsonObject> cart = s.cart(p.integer("CustomerId"));
		JsonObject row = null;
		for (JsonObject r : cart) {
			if (State.integer(r, "localItemId") == p.integer("ItemId") && State.integer(r, "skuId") == p.integer("SkuId")
					&& State.integer(r, "storeId") == p.integer("StoreId")) {
				row = r;
			}
		}
		int count = p.integer("ItemCount") + (row == null ? 0 : State.integer(row, "itemNum"));
		Reply bad = checkBuy(p, s, count);
		if (bad != null) {
			return bad;
		}
		if (row == null) {
			row = new JsonObject();
			row.addProperty("itemCartId", s.newId());
			row.addProperty("localItemId", p.integer("ItemId"));
			row.addProperty("itemType", p.integer("ItemType"));
			row.addProperty("skuId", p.integer("SkuId"));
			row.addProperty("storeId", p.integer("StoreId"));
			cart.add(row);
		}
		row.addProperty("itemNum", count);
		JsonObject r = new JsonObject();
		r.add("itemCartId", row.get("itemCartId"));
		r.addProperty("itemNum", count);
		return Reply.ok("添加购物车成功", r);
	}

	private static Set<String> ids(String commaJoined) {
		Set<String> ids = new HashSet<>(Arrays.asList(commaJoined.split(",")));
		ids.remove("");
		return ids;
	}

	/** A cart row as the app's ShoppingCartGoodsInfoModel. */
	private static JsonObject info(State s, JsonObject row, boolean checked) {
		JsonObject g = s.item(State.integer(row, "localItemId"));
		JsonObject sku = GoodsActions.sku(g, State.integer(row, "skuId"));
		JsonObject price = sku != null ? sku : g;
		int num = State.integer(row, "itemNum");
		int stock = available(g, State.integer(row, "skuId"));
		boolean onSale = State.integer(g, "itemStatus") == 0;
		JsonObject r = new JsonObject();
		r.add("itemCartId", row.get("itemCartId"));
		r.add("localItemId", row.get("localItemId"));
		r.add("itemType", row.get("itemType"));
		r.add("storeId", row.get("storeId"));
		r.add("title", g.get("title"));
		r.add("picUrl", g.get("picUrl"));
		r.addProperty("skuProperty", sku == null ? "" : skuProperty(g, sku));
		r.add("price", price.get("price"));
		r.add("memberPrice", price.get("memberPrice"));
		r.addProperty("itemNum", num);
		r.addProperty("buyItemNum", num);
		r.addProperty("storeCount", stock);
		r.addProperty("onSale", onSale ? 1 : 0);
		r.add("isPromotion", g.get("isPromotion"));
		r.addProperty("limitItemNum", 0);
		r.addProperty("isOverLimitItemNum", 0);
		r.addProperty("itemSaveAmount", money(State.dbl(price, "price") - State.dbl(price, "memberPrice")));
		r.addProperty("taxRate", "0");
		r.addProperty("isChecked", checked && onSale);
		r.addProperty("disabledType", !onSale ? 2 : stock < num ? 1 : 0);
		r.add("couponList", new JsonArray());
		return r;
	}

	/** "propName:valueName;..." of a SKU. */
	static String skuProperty(JsonObject g, JsonObject sku) {
		StringBuilder sb = new StringBuilder();
		for (JsonElement pe : g.getAsJsonArray("skuProps")) {
			for (JsonElement ve : pe.getAsJsonObject().getAsJsonArray("values")) {
				if (sku.getAsJsonArray("values").contains(ve.getAsJsonObject().get("valueId"))) {
					sb.append(sb.length() == 0 ? "" : ";").append(State.text(pe.getAsJsonObject(), "propName")).append(':')
							.append(State.text(ve.getAsJsonObject(), "name"));
				}
			}
		}
		return sb.toString();
	}

	static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}

	/** ShoppingCartModel: items on sale (type 0, totals over the checked ones) and invalid items (type 4). */
	private static Reply list(Params p, State s) {
		Set<String> checked = new HashSet<>();
		try {
			JsonElement e = JsonParser.parseString(p.str("JsonItemCartIds"));
			if (e.isJsonObject() && e.getAsJsonObject().get("ItemCartIds") instanceof JsonArray) {
				for (JsonElement id : e.getAsJsonObject().getAsJsonArray("ItemCartIds")) {
					checked.add(State.text(id.getAsJsonObject(), "itemCartId"));
				}
			}
		} catch (RuntimeException ignored) {
			// no ticked rows
		}
		JsonArray valid = new JsonArray();
		JsonArray invalid = new JsonArray();
		int totalNum = 0;
		double total = 0;
		for (JsonObject row : s.cart(p.integer("CustomerId"))) {
			JsonObject info = info(s, row, checked.contains(State.text(row, "itemCartId")));
			if (State.integer(info, "onSale") == 1) {
				valid.add(info);
				if (info.get("isChecked").getAsBoolean()) {
					totalNum += State.integer(info, "itemNum");
					total += State.dbl(info, "memberPrice") * State.integer(info, "itemNum");
				}
			} else {
				invalid.add(info);
			}
		}
		JsonArray groups = new JsonArray();
		if (valid.size() > 0) {
			groups.add(group(0, "快递配送", valid, totalNum, total));
		}
		if (invalid.size() > 0) {
			groups.add(group(4, "失效商品", invalid, 0, 0));
		}
		JsonObject r = new JsonObject();
		r.add("businessName", s.business().get("businessName"));
		r.addProperty("isCrossBorderBusiness", "0");
		r.addProperty("exemptionAmount", "0");
		r.addProperty("maxCrossBorderProductAmount", "0");
		r.add("shoppingCartList", groups);
		return Reply.ok(r);
	}

	private static JsonObject group(int tradeType, String title, JsonArray items, int totalNum, double total) {
		JsonObject g = new JsonObject();
		g.addProperty("cartItemTradeType", tradeType);
		g.addProperty("cartItemTradeTypeTitle", title);
		g.addProperty("itemTotalNum", totalNum);
		g.addProperty("itemTotalAmount", money(total));
		g.addProperty("taxAmount", "0.00");
		g.addProperty("totalAmount", money(total));
		g.addProperty("taxTips", "");
		g.addProperty("buyMultiItemTips", "");
		g.add("cartItemList", items);
		return g;
	}

	/** Sets the row's quantity to ItemNum: 002 when the row or item is gone, 001 (with storeCount) over stock. */
	private static Reply changeCount(Params p, State s) {
		Set<String> ids = ids(p.str("ItemCartIds"));
		JsonObject row = null;
		for (JsonObject r : s.cart(p.integer("CustomerId"))) {
			if (ids.contains(State.text(r, "itemCartId"))) {
				row = r;
			}
		}
		if (row == null || State.integer(s.item(State.integer(row, "localItemId")), "itemStatus") != 0) {
			return Reply.fail("002", "亲，该商品已失效");
		}
		int num = p.integer("ItemNum");
		int stock = available(s.item(State.integer(row, "localItemId")), State.integer(row, "skuId"));
		if (num < 1) {
			return Reply.fail("003", "亲，宝贝不能再减了哦", info(s, row, true));
		}
		if (num > stock) {
			return Reply.fail("001", "亲，该商品库存不多了哦", info(s, row, true));
		}
		row.addProperty("itemNum", num);
		return Reply.ok(info(s, row, true));
	}

	/**
	 * Checks the ticked rows before the H5 order page: 002 (off sale) or 001 (over stock; the
	 * quantity is lowered to the stock) with cartItemList; else itemType 0.
	 */
	private static Reply calc(Params p, State s) {
		Set<String> ids = ids(p.str("ItemCartIds"));
		JsonArray offSale = new JsonArray();
		JsonArray lowStock = new JsonArray();
		int found = 0;
		for (JsonObject row : s.cart(p.integer("CustomerId"))) {
			if (!ids.contains(State.text(row, "itemCartId"))) {
				continue;
			}
			found++;
			JsonObject g = s.item(State.integer(row, "localItemId"));
			int stock = available(g, State.integer(row, "skuId"));
			if (State.integer(g, "itemStatus") != 0) {
				offSale.add(info(s, row, true));
			} else if (State.integer(row, "itemNum") > stock) {
				row.addProperty("itemNum", Math.max(stock, 0));
				lowStock.add(info(s, row, true));
			}
		}
		if (found == 0) {
			return Reply.fail("005", "请选择要结算的商品哦~");
		}
		JsonObject r = new JsonObject();
		if (offSale.size() > 0) {
			r.add("cartItemList", offSale);
			return Reply.fail("002", "亲，该商品已失效", r);
		}
		if (lowStock.size() > 0) {
			r.add("cartItemList", lowStock);
			return Reply.fail("001", "亲，该商品库存不多了哦", r);
		}
		r.addProperty("itemType", 0);
		return Reply.ok(r);
	}
}
