// Stand-in for the Umeng social share SDK's WXCallbackActivity: the screen WeChat opens after a
// share. No share reply ever comes, so it only closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/** WeChat share callback screen. */
public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
