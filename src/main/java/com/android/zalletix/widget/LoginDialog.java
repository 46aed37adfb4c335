/*
 * Non-cancelable waiting dialog that shows a message passed in at construction.
 */
package com.android.zalletix.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.sylarix.module.widget.BaseDialog;

/**
 * 登录中的等待框：转圈和一行文字，不能取消
 */
public class LoginDialog extends BaseDialog {

	private String message;

	public LoginDialog(Context context, String message) {
		super(context, R.layout.dialog_login);
		// Stored before init() runs, because initView() reads it to fill the message text.
		this.message = message;
		setCancelable(false);
		init();
	}

	@Override
	public void initView() {
		super.initView();
		((TextView) findViewById(R.id.dialog_login_message_tv)).setText(message);
	}

	@Override
	public void onClick(View v) {
	}
}
