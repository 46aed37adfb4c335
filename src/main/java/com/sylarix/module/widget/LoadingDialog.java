/*
 * Shows a dialog whose image spins while the dialog is visible. The rotation is started on every
 * show and cleared on every dismiss.
 */
package com.sylarix.module.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.sylarix.module.AppResourceIds;

/**
 * 加载中对话框：显示期间图标一直旋转
 */
public class LoadingDialog extends Dialog {

	private final ImageView loadingIv;

	public LoadingDialog(Context context) {
		super(context, AppResourceIds.StyleRes.Dialog);
		setContentView(AppResourceIds.LayoutRes.dialog_loading);
		// Touches outside the dialog do not close it.
		setCanceledOnTouchOutside(false);
		loadingIv = (ImageView) findViewById(AppResourceIds.IdRes.img_loadingdialog);
	}

	@Override
	public void show() {
		super.show();
		// The animation is loaded again on each show; a linear interpolator keeps the speed
		// constant, so there is no visible ease at each turn.
		Animation rotate = AnimationUtils.loadAnimation(getContext(), AppResourceIds.AnimRes.rotate_dialog);
		rotate.setInterpolator(new LinearInterpolator());
		loadingIv.startAnimation(rotate);
	}

	@Override
	public void dismiss() {
		// The animation is cleared before the dialog goes away, so it does not keep running on the
		// image.
		loadingIv.clearAnimation();
		super.dismiss();
	}
}
