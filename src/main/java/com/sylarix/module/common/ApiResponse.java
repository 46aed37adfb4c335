/*
 * Wraps the JSON envelope of a reply, reading Code, Message and Result once in the constructor.
 * Result is itself a JSON string: it is parsed on first use and cached. The typed getters look for
 * a key in Result first and fall back to the top-level object.
 */
package com.sylarix.module.common;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口返回的信封：{"Code":"000","Message":"..","Result":"<JSON 字符串>"}
 */
public class ApiResponse {

	private final JSONObject json;
	private final String code;
	private final String message;
	private final String result;
	private JSONObject resultJson;

	public ApiResponse(JSONObject json) {
		this.json = json;
		// optString returns an empty string for a missing key, so these fields are never null.
		this.code = json.optString("Code");
		this.message = json.optString("Message");
		this.result = json.optString("Result");
	}

	/**
	 * Code 为 "000"
	 */
	public boolean isSuccess() {
		return "000".equals(code);
	}

	/**
	 * Code 为 "001"：各接口自己的首个失败码（账号错误、已存在、已领取、无数据、需重试等）
	 */
	public boolean isFailure() {
		return "001".equals(code);
	}

	/**
	 * Code 为 "002"
	 */
	public boolean hasSpecialStatus() {
		return "002".equals(code);
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Result 原文（JSON 字符串），没有时为 ""
	 */
	public String getResult() {
		return result;
	}

	/**
	 * 整个返回的 JSONObject
	 */
	public JSONObject getJsonObject() {
		return json;
	}

	/**
	 * Result 解析成的 JSONObject，第一次调用时解析；不是 JSON 对象时为空对象
	 */
	public JSONObject getResultJson() {
		// Parsed once; later calls return the cached object.
		if (resultJson == null) {
			try {
				resultJson = new JSONObject(result);
			} catch (JSONException e) {
				// An empty Result, or one that is not a JSON object (an array, for example),
				// becomes an empty object, so callers never get null.
				resultJson = new JSONObject();
			}
		}
		return resultJson;
	}

	/**
	 * Result 里的 total
	 */
	public int getTotal() {
		// 0 when Result has no total.
		return getResultJson().optInt("total");
	}

	/**
	 * 先在 Result 里找 key，再在顶层找
	 */
	public String getString(String key) throws JSONException {
		// Throws JSONException when the level chosen by holderOf lacks the key or cannot convert
		// it.
		return holderOf(key).getString(key);
	}

	public int getInt(String key) throws JSONException {
		return holderOf(key).getInt(key);
	}

	public double getDouble(String key) throws JSONException {
		return holderOf(key).getDouble(key);
	}

	private JSONObject holderOf(String key) {
		JSONObject resultJson = getResultJson();
		// Example: for {"Code":"000","Result":"{\"Code\":\"x\"}"}, holderOf("Code") picks the
		// Result object, so getString returns "x"; holderOf("Message") falls back to the top
		// level.
		return resultJson.has(key) ? resultJson : json;
	}
}
