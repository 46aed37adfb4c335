/*
 * Base activity that builds the content view, then runs initView() and initData() in that order.
 * It also manages a loading dialog, created on first use and tied to a firstLoading flag, and a
 * single replaceable broadcast receiver. Both the dialog and the receiver are released in
 * onDestroy().
 */
package com.sylarix.module.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.sylarix.module.AppResourceIds;
import com.sylarix.module.widget.LoadingDialog;

/**
 * 页面基类。onCreate(Bundle, 布局, 标题布局)设置内容后调用init()：initView()，再initData()。
 * 加载框只在“首次加载”状态下显示，stopLoading()（请求的回复到时HttpRequester也会调用）后即退出该状态，
 * 需要再显示时先setFirstLoading(true)
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * Static, so it holds the simple name of whichever activity was created last.
	 */
	public static String TAG = BaseActivity.class.getSimpleName();

	private boolean firstLoading = true;
	private LoadingDialog loadingDialog;
	private BroadcastReceiver receiver;

	/**
	 * @param layoutResId      内容布局
	 * @param titleLayoutResId 标题布局，放在内容上方；0为无标题
	 */
	protected void onCreate(Bundle savedInstanceState, int layoutResId, int titleLayoutResId) {
		super.onCreate(savedInstanceState);
		TAG = getClass().getSimpleName();
		if (titleLayoutResId != 0) {
			// The title sits above the content; the content gets height 0 with weight 1, so it
			// fills whatever space the title leaves.
			LinearLayout root = new LinearLayout(this);
			root.setOrientation(LinearLayout.VERTICAL);
			LayoutInflater inflater = LayoutInflater.from(this);
			inflater.inflate(titleLayoutResId, root);
			View content = inflater.inflate(layoutResId, root, false);
			root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
			setContentView(root);
		} else {
			setContentView(layoutResId);
		}
		init();
	}

	public void init() {
		// Views come first so that initData() can already use them.
		initView();
		initData();
	}

	public void initView() {
	}

	public void initData() {
	}

	/**
	 * 关闭页面，向右退出
	 */
	public void finishAnimation() {
		finish();
		// Called right after finish() so the exit uses the right-slide animations.
		overridePendingTransition(AppResourceIds.AnimRes.push_right_in, AppResourceIds.AnimRes.push_right_out);
	}

	/**
	 * 打开页面，从右进入
	 *
	 * @param needFinish 同时关闭当前页面
	 */
	public void startActivity(Intent intent, boolean needFinish) {
		startActivity(intent);
		overridePendingTransition(AppResourceIds.AnimRes.push_left_in, AppResourceIds.AnimRes.push_left_out);
		if (needFinish) {
			finish();
		}
	}

	/**
	 * 同startActivity(Intent, boolean)，结果回到onActivityResult
	 */
	public void startActivityForResult(Intent intent, int requestCode, boolean needFinish) {
		startActivityForResult(intent, requestCode);
		overridePendingTransition(AppResourceIds.AnimRes.push_left_in, AppResourceIds.AnimRes.push_left_out);
		if (needFinish) {
			finish();
		}
	}

	public boolean isFirstLoading() {
		return firstLoading;
	}

	public void setFirstLoading(boolean firstLoading) {
		this.firstLoading = firstLoading;
	}

	/**
	 * 首次加载状态下显示加载框
	 */
	public void startLoading() {
		// No dialog is shown once firstLoading is cleared or while the activity is finishing.
		if (!firstLoading || isFinishing()) {
			return;
		}
		// One dialog is created and reused for later loads.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	/**
	 * 关闭加载框，并退出首次加载状态
	 */
	public void stopLoading() {
		// Cleared even when no dialog was shown, so later loads such as pull-to-refresh show no
		// dialog.
		firstLoading = false;
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * 注册广播，收到后交给onReceiveBroadCast；再次调用时替换之前的注册。页面销毁时注销
	 */
	public void setIntentFilter(IntentFilter filter) {
		// Only one receiver is registered at a time; the previous one is removed first.
		unregisterBroadcast();
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				onReceiveBroadCast(context, intent);
			}
		};
		registerReceiver(receiver, filter);
	}

	/**
	 * 收到setIntentFilter注册的广播
	 */
	public void onReceiveBroadCast(Context context, Intent intent) {
	}

	private void unregisterBroadcast() {
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
	}

	@Override
	protected void onDestroy() {
		unregisterBroadcast();
		// Dismissed here so no dialog window outlives the activity.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		super.onDestroy();
	}
}
