package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * The "params" object of a request, read leniently: the app sends the same key as a number
 * in one action and as a string in another.
 */
final class Params {
	private final JsonObject json;

	Params(JsonObject json) {
		this.json = json == null ? new JsonObject() : json;
	}

	/** The value as text; "" when missing or null. Whole numbers lose their ".0". */
	String str(String key) {
		JsonElement e = json.get(key);
		if (e == null || e.isJsonNull()) {
			return "";
		}
		if (!e.isJsonPrimitive()) {
			return e.toString();
		}
		JsonPrimitive p = e.getAsJsonPrimitive();
		if (p.isNumber()) {
			double d = p.getAsDouble();
			if (d == Math.rint(d) && Math.abs(d) < 1e15) {
				return Long.toString((long) d);
			}
		}
		return p.getAsString();
	}

	/** The value as an int; def when missing or not a number. */
	int integer(String key, int def) {
		String v = str(key).trim();
		try {
			return (int) Double.parseDouble(v);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	int integer(String key) {
		return integer(key, 0);
	}

	/** The value as a double; 0 when missing or not a number. */
	double dbl(String key) {
		try {
			return Double.parseDouble(str(key).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 1-based page number, 1 when missing or below 1. */
	int pageIndex() {
		return Math.max(1, integer("PageIndex", 1));
	}

	/** Page size, 20 when missing or below 1. */
	int pageSize() {
		int size = integer("PageSize", 20);
		return size < 1 ? 20 : size;
	}
}
