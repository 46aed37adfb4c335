/*
 * Shows an image loaded from a URL in the QrCodeDialog's custom view; tapping the image dismisses
 * the dialog.
 */
package com.android.zalletix.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 看图（如二维码图片）：setQRString给图片地址，点图片关闭
 */
public class ReimbursedDialog extends QrCodeDialog {

	private ImageView imageView;

	public ReimbursedDialog(Activity activity) {
		super(activity);
		imageView = new ImageView(getContext());
		// Keeps the image's aspect ratio inside the full-width, wrap-height slot.
		imageView.setAdjustViewBounds(true);
		imageView.setOnClickListener(this);
		((ViewGroup) getCustomView()).addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 显示该地址的图片
	 */
	public ReimbursedDialog setQRString(String url) {
		ImageLoader.getInstance().displayImage(url, imageView);
		// Returns this so the call can be chained, for example right after construction.
		return this;
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
