package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * An answer in the envelope the app reads: {"Code","Message","Result"}, Result being the
 * payload object serialised into a string.
 */
final class Reply {
	static final String OK = "000";

	final String code;
	final String message;
	final JsonObject result;
	private boolean emptyResult;

	private Reply(String code, String message, JsonObject result) {
		this.code = code;
		this.message = message;
		this.result = result == null ? new JsonObject() : result;
	}

	static Reply ok(JsonObject result) {
		return new Reply(OK, "success", result);
	}

	static Reply ok(String message, JsonObject result) {
		return new Reply(OK, message, result);
	}

	/** A success whose Result is empty text (for callers that show a non-empty Result as the message). */
	static Reply okEmpty(String message) {
		Reply r = new Reply(OK, message, null);
		r.emptyResult = true;
		return r;
	}

	/** A failure; Message (and msg) are also put inside Result, where some callers read them. */
	static Reply fail(String code, String message) {
		return fail(code, message, new JsonObject());
	}

	static Reply fail(String code, String message, JsonObject result) {
		JsonObject r = result == null ? new JsonObject() : result;
		r.addProperty("Message", message);
		r.addProperty("msg", message);
		return new Reply(code, message, r);
	}

	JsonObject envelope() {
		JsonObject e = new JsonObject();
		e.addProperty("Code", code);
		e.addProperty("Message", message);
		e.addProperty("Result", emptyResult ? "" : result.toString());
		return e;
	}

	/** {"total":N,"listKey":[one page of rows]}, paged by the request's PageIndex/PageSize. */
	static JsonObject page(String listKey, List<JsonObject> rows, Params p) {
		int size = p.pageSize();
		int from = Math.min(rows.size(), (p.pageIndex() - 1) * size);
		int to = Math.min(rows.size(), from + size);
		JsonArray list = new JsonArray();
		for (JsonObject row : rows.subList(from, to)) {
			list.add(row);
		}
		JsonObject r = new JsonObject();
		r.addProperty("total", rows.size());
		r.add(listKey, list);
		return r;
	}
}
