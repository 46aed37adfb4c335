/*
 * Shows a QR code for a URL in a dialog that closes on an outside touch or on the cancel icon. The
 * settings icon and a long press on the code are passed to the DialogShopGuide given to
 * setShopGuideDialog. Both setters return the dialog, so a caller can chain them before show().
 */
package com.sylarix.module.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.sylarix.module.AppResourceIds;
import com.sylarix.module.common.ZxingImageCreator;

/**
 * 导购二维码弹框：显示二维码，设置图标与长按二维码回调给 DialogShopGuide，关闭图标关闭弹框
 */
public class ShopGuideDialog extends Dialog implements View.OnClickListener, View.OnLongClickListener {

	/**
	 * Edge size passed to createQRCode with every URL.
	 */
	private static final int QR_SIZE = 500;

	private final ImageView qrCodeIv;
	private DialogShopGuide dialogShopGuide;

	public ShopGuideDialog(Activity activity) {
		super(activity, AppResourceIds.StyleRes.Dialog);
		setContentView(AppResourceIds.LayoutRes.dialog_shopguide_or);
		setCanceledOnTouchOutside(true);
		qrCodeIv = (ImageView) findViewById(AppResourceIds.IdRes.tv_qrcode_iv);
		qrCodeIv.setOnLongClickListener(this);
		findViewById(AppResourceIds.IdRes.settings_iv).setOnClickListener(this);
		findViewById(AppResourceIds.IdRes.cancel_iv).setOnClickListener(this);
	}

	public ShopGuideDialog setShopGuideDialog(DialogShopGuide dialogShopGuide) {
		this.dialogShopGuide = dialogShopGuide;
		return this;
	}

	/**
	 * 显示 url 的二维码
	 */
	public ShopGuideDialog setQRString(String url) {
		// Builds a new bitmap on every call, and that bitmap replaces whatever image the view held
		// before.
		qrCodeIv.setImageBitmap(new ZxingImageCreator().createQRCode(url, QR_SIZE));
		return this;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == AppResourceIds.IdRes.settings_iv) {
			// With no callback set, the settings icon does nothing, while the cancel icon still
			// works.
			if (dialogShopGuide != null) {
				dialogShopGuide.settings(this);
			}
		} else if (id == AppResourceIds.IdRes.cancel_iv) {
			dismiss();
		}
	}

	@Override
	public boolean onLongClick(View v) {
		if (dialogShopGuide != null) {
			dialogShopGuide.longClick(this);
		}
		// Returns true even when no callback is set, so the long press is always consumed.
		return true;
	}

	/**
	 * 弹框里设置图标和长按二维码的回调
	 */
	public interface DialogShopGuide {

		void settings(ShopGuideDialog dialog);

		void longClick(ShopGuideDialog dialog);
	}
}
