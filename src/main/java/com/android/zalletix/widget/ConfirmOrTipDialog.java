/*
 * Turns the two-button ConfirmDialog into a one-button tip: the OK button closes it and the title
 * view carries the message.
 */
package com.android.zalletix.widget;

import android.app.Activity;
import android.view.View;

import app.zalletix.a15585.R;

/**
 * 提示对话框：一段提示文字和一个“知道了”按钮
 */
public class ConfirmOrTipDialog extends ConfirmDialog {

	/**
	 * 对话框的种类
	 */
	public enum EnumDialogType {
		/** 只有提示文字和关闭按钮 */
		TIP
	}

	/**
	 * @param type 只有TIP一种
	 */
	public ConfirmOrTipDialog(Activity activity, EnumDialogType type) {
		super(activity);
		// Hiding the left button leaves the right one as the only action.
		getLeftButton().setVisibility(View.GONE);
		getRightButton().setText(R.string.confirm_or_tip_ok);
		setRightButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setTipContent(String content) {
		getTitleView().setText(content);
	}
}
