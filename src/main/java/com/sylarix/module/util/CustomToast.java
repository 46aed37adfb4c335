/*
 * Shows a toast-like message by adding an inflated layout straight to the WindowManager and
 * removing it after a given time. The window and its LayoutParams are built on the first show and
 * reused after that. Each show posts the text update and the add to the handler. It then schedules
 * the shared hide runnable, first cancelling any pending one, so a new message restarts the timer.
 */
package com.sylarix.module.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarix.module.AppResourceIds;

/**
 * 自定义Toast，通过WindowManager直接添加视图显示
 */
public class CustomToast {
	private static final String TAG = CustomToast.class.getSimpleName();
	private final WindowManager.LayoutParams layoutParams;
	private View toastView;
	private WindowManager windowManager;
	/**
	 * The handler is created in the constructor, so it is bound to the Looper of the thread that
	 * constructs the toast, and all show and hide work runs on that thread.
	 */
	private Handler handler;
	private int yOffset;
	private int xOffset;
	/**
	 * Only mode 1 can show an icon; with the default of 0 the toast shows text only.
	 */
	private int mode = 0;
	private int gravity;

	public CustomToast() {
		this.layoutParams = new WindowManager.LayoutParams();
		this.handler = new Handler();
	}

	public CustomToast(int mode) {
		this.layoutParams = new WindowManager.LayoutParams();
		this.handler = new Handler();
		this.mode = mode;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void initWindow(Context context) {
		// The offset and gravity are read from app resources only once, because initWindow runs
		// only while the window manager or the view is still unset.
		this.yOffset = context.getResources().getDimensionPixelSize(AppResourceIds.DimenRes.toast_y_offset);
		this.gravity = context.getResources().getInteger(AppResourceIds.IntegerRes.config_toastDefaultGravity);
		LayoutInflater inflater = LayoutInflater.from(context);
		toastView = inflater.inflate(AppResourceIds.LayoutRes.custom_toast, null);
		this.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		this.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		this.layoutParams.format = PixelFormat.TRANSLUCENT;
		this.layoutParams.windowAnimations = AppResourceIds.AnimRes.animation_toast;
		this.layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
		this.layoutParams.setTitle("Toast");
		// The window never takes focus or touches, so input passes through to whatever is
		// underneath, and it keeps the screen on while shown.
		this.layoutParams.flags =
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Configuration config = toastView.getContext().getResources().getConfiguration();
		int gravity = this.gravity;
		int layoutDirection = 0;
		// If getLayoutDirection fails, the direction stays 0, which is left-to-right.
		try {
			layoutDirection = config.getLayoutDirection();
		} catch (Throwable e) {
			//防止错误
		}
		// Relative START/END gravity is resolved to LEFT/RIGHT for this direction before it is
		// stored in the window params.
		gravity = Gravity.getAbsoluteGravity(gravity, layoutDirection);
		this.layoutParams.gravity = gravity;
		// FILL gravity stretches the window only when a weight is set, so 1.0 makes it span that
		// whole axis.
		if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL) {
			this.layoutParams.horizontalWeight = 1.0F;
		}
		if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.FILL_VERTICAL) {
			this.layoutParams.verticalWeight = 1.0F;
		}
		this.layoutParams.x = this.xOffset;
		this.layoutParams.y = this.yOffset;
		layoutParams.packageName = context.getPackageName();
	}

	/**
	 * 显示
	 *
	 * @param context 上下文对象
	 * @param text    显示的文字
	 * @param time    显示的时间毫秒
	 */
	public void show(Context context, String text, int time) {
		showWithIcon(context, text, -1, time);
	}

	/**
	 * 显示
	 *
	 * @param context  上下文对象
	 * @param text     显示的文字
	 * @param iconId   显示的图标(未设置显示是为-1)
	 * @param showTime 显示的时间毫秒
	 */
	public void showWithIcon(final Context context, final String text, final int iconId, int showTime) {
		if (context == null) {
			throw new RuntimeException("context is null");
		}
		// Lazy setup means later calls keep the resources and package name of the first context
		// passed in.
		if ((this.windowManager == null) || (this.toastView == null)) {
			initWindow(context);
		}
		// Cancelling the pending hide gives each show its full time. A 2000 ms toast followed 1500
		// ms later by another 2000 ms toast stays up until 3500 ms.
		handler.removeCallbacks(hideRunnable);
		handler.post(new Runnable() {
			public void run() {
				LinearLayout ll = (LinearLayout) toastView.findViewById(AppResourceIds.IdRes.custom_toast_ll);
				TextView textView = (TextView) toastView.findViewById(AppResourceIds.IdRes.custom_toast_tv);
				textView.setText(Html.fromHtml(text));
				// The icon needs both mode 1 and an iconId other than -1. The padding and the 128
				// dp width are set on the reused view.
				if (mode == 1 && iconId != -1) {
					ImageView imageView = (ImageView) toastView.findViewById(AppResourceIds.IdRes.custom_toast_iv);
					imageView.setVisibility(View.VISIBLE);
					imageView.setImageResource(iconId);
					ll.setPadding(0, DisplayUtils.dpToPx(context, 25), 0,
							DisplayUtils.dpToPx(context, 45));
					ll.getLayoutParams().width = DisplayUtils.dpToPx(context, 128);
				}
				// A view still attached from an earlier show is removed first, because adding a
				// view that is already attached fails.
				if (toastView.getParent() != null) {
					windowManager.removeView(toastView);
				}
				windowManager.addView(toastView, layoutParams);
			}
		});
		handler.postDelayed(hideRunnable, showTime);
	}

	private Runnable hideRunnable = new Runnable() {
		public void run() {
			hide();
		}
	};

	/**
	 * Does nothing before the first show or once the view is detached; removeViewImmediate
	 * detaches it synchronously.
	 */
	public void hide() {
		if ((this.toastView != null) &&
				(this.toastView.getParent() != null)) {
			windowManager.removeViewImmediate(this.toastView);
		}
	}
}
