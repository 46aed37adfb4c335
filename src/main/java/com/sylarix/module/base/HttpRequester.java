/*
 * Sends every API call as a JSON POST through one Volley queue built on the application context;
 * the body wraps the action name and the parameters. Each request is tagged with the callback's
 * owner page. On either reply path, that page's loading dialog is stopped first and the callback
 * runs second. sign adds a timestamp and an MD5 signature to the parameters and must run before
 * postSigned, which posts them unchanged.
 */
package com.sylarix.module.base;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.sylarix.module.common.ApiCallback;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口请求：POST {"method":action,"params":{...}}（application/json），返回交给 ApiCallback。
 * 每个请求以回调的页面为 tag，cancelRequest(页面) 取消该页面的请求；回复到时关闭该页面的加载框
 */
public class HttpRequester {

	/**
	 * Socket timeout per request, in milliseconds.
	 */
	private static final int TIMEOUT_MS = 15000;

	private final RequestQueue requestQueue;

	public HttpRequester(Context context) {
		// Uses the application context so the queue does not hold on to an Activity.
		this.requestQueue = Volley.newRequestQueue(context.getApplicationContext());
	}

	public void post(String url, String action, JSONObject params, final ApiCallback callback) {
		JSONObject body = new JSONObject();
		try {
			body.put("method", action);
			body.put("params", params);
		} catch (JSONException e) {
			// Wrapped as an unchecked exception so callers need no try block.
			throw new IllegalArgumentException(e);
		}
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, body,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// The loading dialog closes before the callback runs, on both the success
						// and the error path.
						stopLoading(callback.getOwner());
						callback.onSuccess(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						stopLoading(callback.getOwner());
						callback.onFailure(error);
					}
				});
		// 所有接口同一个 URL，不能按 URL 缓存；POST 会改数据，超时不重发
		request.setShouldCache(false);
		// Zero retries with a backoff multiplier of 1: a timed-out POST is reported as an error
		// and never sent again.
		request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1f));
		// Tagging by owner lets cancelRequest(owner) drop every pending call of one page.
		request.setTag(callback.getOwner());
		requestQueue.add(request);
	}

	public void post(String url, String action, Map<String, String> params, ApiCallback callback) {
		// Map values become JSON string values.
		post(url, action, new JSONObject(params), callback);
	}

	/**
	 * 发送已经 sign 过的参数
	 */
	public void postSigned(String url, String action, JSONObject params, ApiCallback callback) {
		post(url, action, params, callback);
	}

	/**
	 * 给参数加上 Timestamp 和 Sign（action 加上按 key 排序的 key=value&... 的 MD5）
	 */
	public void sign(JSONObject params, String action) throws JSONException {
		// Timestamp is added before the keys are collected, so it is part of the signed text.
		params.put("Timestamp", String.valueOf(System.currentTimeMillis()));
		List<String> keys = new ArrayList<String>();
		Iterator<String> it = params.keys();
		while (it.hasNext()) {
			keys.add(it.next());
		}
		// Natural String order is case-sensitive, so uppercase keys sort before lowercase ones.
		// Example: action "Login", params {b:"2", a:"1"} and timestamp t give the text
		// "LoginTimestamp=t&a=1&b=2", whose MD5 becomes Sign.
		Collections.sort(keys);
		StringBuilder text = new StringBuilder(action);
		for (int i = 0; i < keys.size(); i++) {
			if (i > 0) {
				text.append('&');
			}
			text.append(keys.get(i)).append('=').append(params.get(keys.get(i)));
		}
		params.put("Sign", md5(text.toString()));
	}

	public void sign(Map<String, String> params, String action) throws JSONException {
		// Signs a JSON copy, then copies only the two added entries back, so the map ends up with
		// the same Timestamp and Sign as the copy.
		JSONObject signed = new JSONObject(params);
		sign(signed, action);
		params.put("Timestamp", signed.getString("Timestamp"));
		params.put("Sign", signed.getString("Sign"));
	}

	/**
	 * 回复到了，关闭发起页面的加载框
	 */
	private static void stopLoading(Object owner) {
		// Owners of other types, such as a plain Context, have no loading dialog to close.
		if (owner instanceof BaseActivity) {
			((BaseActivity) owner).stopLoading();
		} else if (owner instanceof BaseFragment) {
			((BaseFragment) owner).stopLoading();
		}
	}

	public void cancelRequest(Object tag) {
		requestQueue.cancelAll(tag);
	}

	private static String md5(String text) {
		try {
			// Uses UTF-8 bytes so that non-ASCII parameters hash the same on every device.
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff avoids sign extension. Each byte becomes two lowercase hex digits, so
				// the 16-byte digest gives a 32-character string.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
	}
}
