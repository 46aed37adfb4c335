/*
 * Bottom sheet dialog offering camera, gallery or cancel. The camera and gallery buttons dismiss
 * the dialog and start the matching PictureTaker action. The cancel button, the back key and a
 * touch outside all go through cancel(), which reaches the single listener set with
 * setOnCancelListener.
 */
package com.sylarix.module.common.picturetaker;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.sylarix.module.AppResourceIds;

/**
 * 底部弹出的“拍照 / 从相册选择 / 取消”选择框，选中后交给 PictureTaker
 */
public class PictureTakeDialog extends Dialog implements View.OnClickListener {

	private final PictureTaker pictureTaker;
	private final View cancelBtn;
	private View.OnClickListener onCancelClickListener;

	public PictureTakeDialog(Activity activity, PictureTaker pictureTaker) {
		super(activity, AppResourceIds.StyleRes.Dialog);
		this.pictureTaker = pictureTaker;
		setContentView(AppResourceIds.LayoutRes.dialog_modify_photo);
		// Full screen width, so the sheet spans the bottom edge.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = activity.getResources().getDisplayMetrics().widthPixels;
		getWindow().setAttributes(lp);
		getWindow().setGravity(Gravity.BOTTOM);
		setCanceledOnTouchOutside(true);

		findViewById(AppResourceIds.IdRes.dialog_modify_photo_camera_btn).setOnClickListener(this);
		findViewById(AppResourceIds.IdRes.dialog_modify_photo_gallery_btn).setOnClickListener(this);
		cancelBtn = findViewById(AppResourceIds.IdRes.dialog_modify_photo_cancel_btn);
		cancelBtn.setOnClickListener(this);
		// 取消按钮、返回键、点外部都算取消
		super.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (onCancelClickListener != null) {
					// The cancel button is passed as the clicked view, whatever caused the cancel.
					onCancelClickListener.onClick(cancelBtn);
				}
			}
		});
	}

	/**
	 * 取消时的回调（不拍照也不选图就关闭）
	 */
	public void setOnCancelListener(View.OnClickListener listener) {
		this.onCancelClickListener = listener;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == AppResourceIds.IdRes.dialog_modify_photo_camera_btn) {
			// Uses dismiss rather than cancel, so choosing a source does not fire the cancel
			// callback.
			dismiss();
			pictureTaker.takePictureFromCamera();
		} else if (id == AppResourceIds.IdRes.dialog_modify_photo_gallery_btn) {
			dismiss();
			pictureTaker.takePictureFromGallery();
		} else if (id == AppResourceIds.IdRes.dialog_modify_photo_cancel_btn) {
			// cancel() fires the OnCancelListener installed in the constructor.
			cancel();
		}
	}
}
