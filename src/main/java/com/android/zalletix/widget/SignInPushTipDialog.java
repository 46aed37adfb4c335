/*
 * Closeable dialog whose only content is the dialog_content_sign_in_push_tip layout, set once in
 * the constructor.
 */
package com.android.zalletix.widget;

import android.app.Activity;

import app.zalletix.a15585.R;

/**
 * 开启签到提醒后的说明
 */
public class SignInPushTipDialog extends SimpleCloseableDialog {

	public SignInPushTipDialog(Activity activity) {
		super(activity);
		setContent(R.layout.dialog_content_sign_in_push_tip);
	}
}
