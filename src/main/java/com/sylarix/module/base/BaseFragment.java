/*
 * Base for fragments. The custom onCreateView inflates the layout, then runs initView, then
 * initData, then registers any receiver set earlier, in that order, so subclasses can look up
 * views with findViewById inside initData. The loading dialog appears only while firstLoading is
 * true. stopLoading both hides it and clears that flag, so later refreshes run without a dialog. A
 * broadcast receiver is created lazily from the filter given to setIntentFilter, bound to the
 * Activity it was registered on, and released in onDestroy.
 */
package com.sylarix.module.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylarix.module.AppResourceIds;
import com.sylarix.module.widget.LoadingDialog;

/**
 * Fragment基类。onCreateView(inflater, container, 布局, ...)加载布局后调用initView()，再initData()；
 * 加载框、广播、打开页面的用法同BaseActivity
 */
public abstract class BaseFragment extends Fragment {

	protected String TAG = getClass().getSimpleName();

	private View rootView;
	/**
	 * True until stopLoading runs; once it is false, startLoading shows nothing. It defaults to
	 * true, but onCreateView overwrites it with showFirstLoading.
	 */
	private boolean firstLoading = true;
	private LoadingDialog loadingDialog;
	private IntentFilter intentFilter;
	private BroadcastReceiver receiver;
	/**
	 * Context the receiver was registered on, kept so that unregistering uses the same one even if
	 * getActivity() later returns a different Activity or null.
	 */
	private Context receiverContext;

	/**
	 * @param layoutResId      布局
	 * @param flag             调用方传入，未见其用途，不做处理
	 * @param showFirstLoading 首次加载是否显示加载框
	 * @return 布局的根视图
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, int layoutResId, boolean flag,
			boolean showFirstLoading) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(layoutResId, container, false);
		firstLoading = showFirstLoading;
		initView();
		initData();
		// Registers here a filter that was set before the fragment had an Activity.
		// registerBroadcast returns early if no filter is set or a receiver already exists.
		registerBroadcast();
		return rootView;
	}

	public void initView() {
	}

	public void initData() {
	}

	/**
	 * 刷新本页数据（由所在页面调用）
	 */
	public abstract void onRefresh();

	/**
	 * 在布局里查找
	 */
	public View findViewById(int id) {
		// Null until onCreateView has inflated the layout.
		return rootView == null ? null : rootView.findViewById(id);
	}

	/**
	 * 打开页面，从右进入
	 *
	 * @param needFinish 同时关闭所在的Activity
	 */
	public void startActivity(Intent intent, boolean needFinish) {
		startActivity(intent);
		afterStart(needFinish);
	}

	/**
	 * 同startActivity(Intent, boolean)，结果回到本Fragment的onActivityResult
	 */
	public void startActivityForResult(Intent intent, int requestCode, boolean needFinish) {
		startActivityForResult(intent, requestCode);
		afterStart(needFinish);
	}

	private void afterStart(boolean needFinish) {
		Activity activity = getActivity();
		// Runs right after the start call so this transition replaces the default animation of
		// that launch.
		activity.overridePendingTransition(AppResourceIds.AnimRes.push_left_in, AppResourceIds.AnimRes.push_left_out);
		if (needFinish) {
			activity.finish();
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
		Activity activity = getActivity();
		// Does nothing once first loading is over, or when the fragment has no Activity or its
		// Activity is finishing, since a dialog needs a live window.
		if (!firstLoading || activity == null || activity.isFinishing()) {
			return;
		}
		// One dialog is reused for the fragment's whole life. The isShowing check makes repeated
		// calls harmless.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(activity);
		}
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	/**
	 * 关闭加载框，并退出首次加载状态
	 */
	public void stopLoading() {
		// Cleared even if no dialog was ever shown, so any later startLoading call does nothing.
		firstLoading = false;
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * 注册广播，收到后交给onReceiveBroadCast；还未关联Activity时在onCreateView里注册。销毁时注销
	 */
	public void setIntentFilter(IntentFilter filter) {
		// Drops the existing receiver first, so a new filter replaces the old one instead of
		// adding a second registration.
		unregisterBroadcast();
		intentFilter = filter;
		if (getActivity() != null) {
			registerBroadcast();
		}
	}

	/**
	 * 收到setIntentFilter注册的广播
	 */
	public void onReceiveBroadCast(Context context, Intent intent) {
	}

	private void registerBroadcast() {
		// Guards against double registration: with a receiver already present, the call does
		// nothing.
		if (intentFilter == null || receiver != null) {
			return;
		}
		// The receiver only forwards to onReceiveBroadCast, which subclasses override.
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				onReceiveBroadCast(context, intent);
			}
		};
		receiverContext = getActivity();
		receiverContext.registerReceiver(receiver, intentFilter);
	}

	private void unregisterBroadcast() {
		if (receiver != null) {
			receiverContext.unregisterReceiver(receiver);
			receiver = null;
			receiverContext = null;
		}
	}

	@Override
	public void onDestroy() {
		// Unregisters before super.onDestroy so the receiver does not outlive the fragment. The
		// dialog is dismissed so it is not left on the Activity's window.
		unregisterBroadcast();
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		super.onDestroy();
	}
}
