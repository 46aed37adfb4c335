/*
 * Asks the server whether the given customer has an IM account. The returned isExistIMAccount
 * number is stored under IM_ACCOUNT_HAS_CREATE with EventTracker.
 */
package com.android.zalletix.common.im;

import android.content.Context;

import com.android.zalletix.api.EasySupportClient;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.util.EventTracker;

/**
 * 查询顾客是否已有IM帐号，结果存到IM_ACCOUNT_HAS_CREATE（1为已有）
 */
public class IMAccountChecker {

	private Context context;

	public IMAccountChecker(Context context) {
		this.context = context;
	}

	/**
	 * 后台查询，失败时不提示，保留原值
	 */
	public void requestAccountStatus(int customerId) {
		EasySupportClient.getInstance().isExistIMAccount(customerId, new ResponseCallback(context, false, false) {
			@Override
			public void onResult(ApiResponse response) throws Exception {
				// The server's number is stored unchanged.
				EventTracker.putInt(context, "IM_ACCOUNT_HAS_CREATE", response.getInt("isExistIMAccount"));
			}

			@Override
			public void onError(int errorCode) {
			}
		});
	}
}
