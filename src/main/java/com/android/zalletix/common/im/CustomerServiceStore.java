/*
 * Keeps the shop's customer-service switch and IM nick in local storage as EventTracker string
 * values. They are written from an API result and read back by the static getters.
 */
package com.android.zalletix.common.im;

import org.json.JSONObject;

import app.zalletix.a15585.App;

import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.util.ConvertUtil;
import com.sylarix.module.util.EventTracker;
import com.sylarix.module.util.StringUtils2;

/**
 * 商家的统一客服：是否开启、客服的IM帐号，从接口返回里保存到本地
 */
public class CustomerServiceStore {

	private static final String KEY_OPEN = "IS_OPEN_CUSTOMER_SERVICE";
	private static final String KEY_NICK = "CUSTOMER_SERVICE_NICK";

	/**
	 * 保存返回里的isOpenCustomerService、customerServiceNick；没有或为空的保留原值
	 */
	public static void saveShopInfo(ApiResponse response) {
		JSONObject result = response.getResultJson();
		// optString gives "" for a missing key, so a missing field counts as empty and is skipped
		// below.
		String open = result.optString("isOpenCustomerService");
		String nick = result.optString("customerServiceNick");
		if (!StringUtils2.isEmpty(open)) {
			EventTracker.putString(App.getContext(), KEY_OPEN, open);
		}
		if (!StringUtils2.isEmpty(nick)) {
			EventTracker.putString(App.getContext(), KEY_NICK, nick);
		}
	}

	/**
	 * 只有1为开启
	 */
	public static boolean isCustomerServiceOpen() {
		// With nothing stored, the default "0" makes this false; a stored "1" gives true.
		return ConvertUtil.toInt(EventTracker.getString(App.getContext(), KEY_OPEN, "0")) == 1;
	}

	public static String getCustomerServiceNick() {
		// Returns "" until a non-empty nick has been saved.
		return EventTracker.getString(App.getContext(), KEY_NICK, "");
	}
}
