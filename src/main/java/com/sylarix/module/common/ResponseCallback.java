/*
 * ApiCallback that wraps each reply in an ApiResponse and routes it. Code "000" goes to onResult;
 * any other Code goes to onError(ApiResponse), which toasts Message by default. An exception
 * thrown by onResult goes to onError(1), and a network error produces a toast and then onError(2).
 * Both reply paths first re-enable the optional button and refresh the context from the fragment.
 * Two flags can switch the message toast and the network toast off.
 */
package com.sylarix.module.common;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.android.volley.VolleyError;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;

import org.json.JSONObject;

/**
 * 解析返回的回调：Code 为 "000" 走 onResult，其它 Code 走 onError(ApiResponse)，
 * 网络失败走 onError(2)，onResult 抛出异常走 onError(1)
 */
public abstract class ResponseCallback extends ApiCallback {

	private static final String LOG_TAG = ResponseCallback.class.getSimpleName();

	/**
	 * Context used for toasts; for a fragment it is read again on each reply.
	 */
	protected Context context;
	private Fragment fragment;
	private boolean enableMsgToast = true;
	private boolean enableToastError = true;
	/**
	 * Button that start disables and that any reply re-enables.
	 */
	private View safeBtn;

	public ResponseCallback(Context context) {
		this(context, true, true);
	}

	public ResponseCallback(Context context, boolean enableMsgToast) {
		this(context, enableMsgToast, true);
	}

	/**
	 * @param enableMsgToast 业务失败时提示返回的 Message
	 * @param enableToastError 网络失败时提示错误
	 */
	public ResponseCallback(Context context, boolean enableMsgToast, boolean enableToastError) {
		super(context);
		this.context = context;
		this.enableMsgToast = enableMsgToast;
		this.enableToastError = enableToastError;
	}

	public ResponseCallback(Fragment fragment) {
		this(fragment, true, true);
	}

	public ResponseCallback(Fragment fragment, boolean enableMsgToast) {
		this(fragment, enableMsgToast, true);
	}

	public ResponseCallback(Fragment fragment, boolean enableMsgToast, boolean enableToastError) {
		super(fragment);
		this.fragment = fragment;
		// Null when the fragment is not attached yet; onReplied reads it again.
		this.context = fragment.getActivity();
		this.enableMsgToast = enableMsgToast;
		this.enableToastError = enableToastError;
	}

	public void setEnableMsgToast(boolean enableMsgToast) {
		this.enableMsgToast = enableMsgToast;
	}

	public void setEnableToastError(boolean enableToastError) {
		this.enableToastError = enableToastError;
	}

	/**
	 * 请求期间禁用该按钮，返回后恢复
	 */
	public ResponseCallback setSafeBtn(View safeBtn) {
		this.safeBtn = safeBtn;
		return this;
	}

	@Override
	public void start() {
		if (safeBtn != null) {
			safeBtn.setEnabled(false);
		}
	}

	@Override
	public void onSuccess(JSONObject json) {
		// Runs before routing, so the button is enabled again even if onResult throws.
		onReplied();
		ApiResponse response = new ApiResponse(json);
		// Any Code other than "000", including "001" and "002", goes to onError(ApiResponse);
		// onError(int) is not called in that case.
		if (!response.isSuccess()) {
			onError(response);
			return;
		}
		try {
			onResult(response);
		} catch (Exception e) {
			Logger2.error(LOG_TAG, e);
			onError(1);
		}
	}

	@Override
	public void onFailure(VolleyError error) {
		onReplied();
		Logger2.error(LOG_TAG, error);
		if (enableToastError) {
			toastText("网络异常，请稍后重试");
		}
		onError(2);
	}

	/**
	 * Code 为 "000" 的返回
	 */
	public abstract void onResult(ApiResponse response) throws Exception;

	/**
	 * Code 不是 "000" 的返回，默认提示 Message
	 */
	public void onError(ApiResponse response) {
		if (enableMsgToast) {
			toastText(response.getMessage());
		}
	}

	/**
	 * 1：返回处理出错；2：网络失败
	 */
	public abstract void onError(int errorCode);

	private void onReplied() {
		if (fragment != null) {
			// The fragment may have been detached, or its Activity recreated, since the request
			// started; a null here makes toastText skip the toast.
			context = fragment.getActivity();
		}
		if (safeBtn != null) {
			safeBtn.setEnabled(true);
		}
	}

	private void toastText(String message) {
		// Skips when there is no context or the message is empty, so a reply without a Message
		// shows no toast.
		if (context != null && !StringUtils2.isEmpty(message)) {
			ToastUtil.showToast(context, message);
		}
	}
}
