package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * The stand-in's data: the seed file (read once per server start) and everything the
 * actions change, in memory.
 */
final class State {
	final JsonObject seed;
	/** Customers: the seed's, plus those created by register / SMS login / Taobao login. */
	final List<JsonObject> customers = new ArrayList<>();
	/** Last SMS code sent, by mobile. */
	final Map<String, String> verifyCodes = new HashMap<>();
	/** Goods with their current stock, sales and like counts. */
	final List<JsonObject> goods = new ArrayList<>();
	/** Product reviews: the seed's plus those submitted. */
	final List<JsonObject> evaluations = new ArrayList<>();
	/** Cart rows {itemCartId, localItemId, itemType, skuId, itemNum, storeId}, by customer id. */
	final Map<Integer, List<JsonObject>> carts = new HashMap<>();
	/** Liked item ids, by customer id. */
	final Map<Integer, Set<Integer>> likes = new HashMap<>();
	/** Rows of the other areas (orders, addresses, coupons...), copied from the seed on first use. */
	private final Map<String, List<JsonObject>> tables = new HashMap<>();
	final Random random = new Random();
	private int nextId = 5000;

	State(Path seedFile) throws IOException {
		seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8)).getAsJsonObject();
		for (JsonObject c : list("customers")) {
			customers.add(c.deepCopy());
		}
		for (JsonObject g : list("goods")) {
			goods.add(g.deepCopy());
		}
		for (JsonObject e : list("evaluations")) {
			evaluations.add(e.deepCopy());
		}
	}

	/** A fresh id for a new row of any kind. */
	int newId() {
		return nextId++;
	}

	/** The seed array under key, as objects. */
	List<JsonObject> list(String key) {
		List<JsonObject> out = new ArrayList<>();
		JsonArray a = seed.getAsJsonArray(key);
		if (a != null) {
			for (JsonElement e : a) {
				out.add(e.getAsJsonObject());
			}
		}
		return out;
	}

	/** The mutable rows under key: the seed's array, copied when first asked for. */
	List<JsonObject> table(String key) {
		return tables.computeIfAbsent(key, k -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject o : list(k)) {
				rows.add(o.deepCopy());
			}
			return rows;
		});
	}

	/** The rows of table key whose customerId is the given one, in table order. */
	List<JsonObject> rowsOf(String key, int customerId) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject row : table(key)) {
			if (integer(row, "customerId") == customerId) {
				out.add(row);
			}
		}
		return out;
	}

	JsonObject business() {
		return seed.getAsJsonObject("business");
	}

	/** The first of rows whose field equals value (compared as text), or null. */
	JsonObject find(List<JsonObject> rows, String field, String value) {
		for (JsonObject row : rows) {
			if (text(row, field).equals(value)) {
				return row;
			}
		}
		return null;
	}

	JsonObject customer(int customerId) {
		return find(customers, "customerId", Integer.toString(customerId));
	}

	JsonObject customerByMobile(String mobile) {
		return mobile.isEmpty() ? null : find(customers, "mobile", mobile);
	}

	JsonObject guider(int guiderId) {
		return find(list("guiders"), "guiderId", Integer.toString(guiderId));
	}

	JsonObject guiderByCode(String code) {
		return code.isEmpty() ? null : find(list("guiders"), "guiderCode", code);
	}

	JsonObject item(int localItemId) {
		return find(goods, "localItemId", Integer.toString(localItemId));
	}

	Set<Integer> likes(int customerId) {
		return likes.computeIfAbsent(customerId, k -> new LinkedHashSet<>());
	}

	List<JsonObject> cart(int customerId) {
		return carts.computeIfAbsent(customerId, k -> new ArrayList<>());
	}

	JsonObject store(int storeId) {
		return find(list("stores"), "storeId", Integer.toString(storeId));
	}

	/** A new customer row with the defaults of an account that has just been created. */
	JsonObject addCustomer(String mobile, String password) {
		JsonObject c = new JsonObject();
		c.addProperty("customerId", newId());
		c.addProperty("mobile", mobile);
		c.addProperty("password", password);
		c.addProperty("customerName", mobile);
		c.addProperty("customerLogo", "");
		c.addProperty("guiderId", 0);
		c.addProperty("registerTime", now());
		c.addProperty("isSettingPassword", password.isEmpty() ? 0 : 1);
		c.addProperty("isExistIMAccount", 0);
		c.addProperty("fullName", "");
		c.addProperty("sex", "");
		c.addProperty("birthDay", "");
		c.addProperty("address", "");
		c.addProperty("pointNum", 0);
		c.addProperty("accountAmount", 0.0);
		customers.add(c);
		return c;
	}

	/**
	 * The customer block of the login and customer-info replies: the customer, the guide
	 * they are bound to with the guide's store, the business and the app settings.
	 */
	JsonObject customerBlock(JsonObject c) {
		JsonObject b = business();
		JsonObject g = guider(integer(c, "guiderId"));
		JsonObject st = g == null ? null : store(integer(g, "storeId"));
		JsonObject r = new JsonObject();
		r.addProperty("customerId", integer(c, "customerId"));
		r.addProperty("customerName", text(c, "customerName"));
		r.addProperty("customerLogo", text(c, "customerLogo"));
		r.addProperty("appLogo", text(b, "appLogo"));
		r.addProperty("registerTime", text(c, "registerTime"));
		r.addProperty("isBusinessActive", 1);
		r.addProperty("isGuiderActive", g == null ? 0 : 1);
		r.addProperty("guiderId", g == null ? 0 : integer(g, "guiderId"));
		r.addProperty("guiderCode", g == null ? "" : text(g, "guiderCode"));
		r.addProperty("guiderNick", g == null ? "" : text(g, "guiderNick"));
		r.addProperty("guiderLogo", g == null ? "" : text(g, "guiderLogo"));
		r.addProperty("guiderBack", g == null ? "" : text(g, "guiderBack"));
		r.addProperty("guiderNotice", g == null ? "" : text(g, "guiderNotice"));
		r.addProperty("guiderShopId", st == null ? "" : text(st, "tmallShopId"));
		r.addProperty("guiderShopName", st == null ? "" : text(st, "tmallShopName"));
		r.addProperty("guiderShopLogo", st == null ? "" : text(st, "tmallShopLogo"));
		r.addProperty("guiderShopBack", g == null ? "" : text(g, "guiderBack"));
		r.addProperty("guiderShopNotice", g == null ? "" : text(g, "guiderNotice"));
		r.addProperty("storeId", st == null ? 0 : integer(st, "storeId"));
		r.addProperty("storeName", st == null ? "" : text(st, "storeName"));
		r.addProperty("businessId", integer(b, "businessId"));
		r.addProperty("businessName", text(b, "businessName"));
		r.addProperty("businessLogo", text(b, "businessLogo"));
		r.addProperty("businessCode", text(b, "businessCode"));
		r.addProperty("html5Url", text(b, "html5Url"));
		r.addProperty("businessMobile", text(b, "businessMobile"));
		r.addProperty("isNewHome", integer(b, "isNewHome"));
		r.addProperty("isOpenBrand", text(b, "isOpenBrand"));
		r.addProperty("isOpenNewItem", text(b, "isOpenNewItem"));
		r.addProperty("isOpenCustomerService", text(b, "isOpenCustomerService"));
		r.addProperty("customerServiceNick", text(b, "customerServiceNick"));
		r.addProperty("isExistIMAccount", integer(c, "isExistIMAccount"));
		r.addProperty("isSettingPassword", integer(c, "isSettingPassword"));
		return r;
	}

	/** The guide as the app's GuideModel (with its store and the business). */
	JsonObject guideModel(JsonObject g) {
		JsonObject b = business();
		JsonObject st = store(integer(g, "storeId"));
		JsonObject r = new JsonObject();
		for (String k : new String[] {"guiderId", "guiderCode", "guiderNick", "guiderLogo", "guiderBack", "guiderNotice", "storeId"}) {
			r.add(k, g.get(k));
		}
		r.addProperty("guiderShopID", st == null ? "" : text(st, "tmallShopId"));
		r.addProperty("guiderShopName", st == null ? "" : text(st, "tmallShopName"));
		r.addProperty("guiderShopLogo", st == null ? "" : text(st, "tmallShopLogo"));
		r.addProperty("guiderShopBack", text(g, "guiderBack"));
		r.addProperty("guiderShopNotice", text(g, "guiderNotice"));
		r.addProperty("storeName", st == null ? "" : text(st, "storeName"));
		for (String k : new String[] {"businessId", "businessName", "businessLogo", "businessCode"}) {
			r.add(k, b.get(k));
		}
		return r;
	}

	/** A field as text; "" when missing or null. */
	static String text(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	/** A field as an int; 0 when missing or not a number. */
	static int integer(JsonObject o, String key) {
		try {
			return (int) Double.parseDouble(text(o, key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** A field as a double; 0 when missing or not a number. */
	static double dbl(JsonObject o, String key) {
		try {
			return Double.parseDouble(text(o, key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
