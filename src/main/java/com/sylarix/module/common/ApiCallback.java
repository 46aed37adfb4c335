/*
 * Base callback for HttpRequester. It keeps the page that made the request, and that page serves
 * both as the request's tag and as the target whose loading dialog is closed on reply. Subclasses
 * receive either the JSON reply or the Volley error.
 */
package com.sylarix.module.common;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * 请求回调，持有发起请求的页面（Activity/Context 或 Fragment），请求以它为 tag，页面销毁时据此取消
 */
public abstract class ApiCallback {

	/**
	 * Either a Context or a Fragment, typed as Object so one field serves both constructors.
	 */
	private final Object owner;

	public ApiCallback(Context context) {
		this.owner = context;
	}

	public ApiCallback(Fragment fragment) {
		this.owner = fragment;
	}

	/**
	 * 发起请求的页面，也是请求的 tag
	 */
	public Object getOwner() {
		return owner;
	}

	/**
	 * 请求开始
	 */
	public void start() {
	}

	/**
	 * 收到 HTTP 200 的返回，业务失败也走这里
	 */
	public abstract void onSuccess(JSONObject response);

	/**
	 * 网络或解析失败
	 */
	public abstract void onFailure(VolleyError error);
}
