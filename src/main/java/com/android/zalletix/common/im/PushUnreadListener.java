package com.android.zalletix.common.im;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.zalletix.a15585.App;

/**
 * 收到IM未读数：广播有未读(action_im_has_un_read)或已读完(action_im_has_read)，
 * setShowCount(true)时还在countView上显示未读数（超过99显示99+）
 */
public class PushUnreadListener {

	private TextView countView;
	private boolean showCount;

	/**
	 * @param countView 显示未读数的视图，可为null
	 */
	public PushUnreadListener(TextView countView) {
		this.countView = countView;
	}

	public void setShowCount(boolean showCount) {
		this.showCount = showCount;
	}

	public void onUnreadCountChanged(int count) {
		App.getContext().sendBroadcast(new Intent(count > 0 ? "action_im_has_un_read" : "action_im_has_read"));
		if (countView != null) {
			countView.setVisibility(showCount && count > 0 ? View.VISIBLE : View.GONE);
			countView.setText(count > 99 ? "99+" : String.valueOf(count));
		}
	}
}
