// Stand-in for the Alibaba IM SDK's chat screen: there is no IM server, so it only shows whom the
// chat is with (String extra EXTRA_TARGET_USER_ID of the starting intent).
package com.alibaba.mobileim.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** Chat screen. */
public class ChattingActivity extends Activity {
	public static final String EXTRA_TARGET_USER_ID = "com.alibaba.mobileim.stub.TARGET_USER_ID";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView target = new TextView(this);
		target.setText(getIntent().getStringExtra(EXTRA_TARGET_USER_ID));
		setContentView(target);
	}
}
