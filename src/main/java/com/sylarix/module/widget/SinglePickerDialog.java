/*
 * Bottom-anchored, full-width dialog holding one WheelView whose rows come from setDatas. The
 * confirm button dismisses it and passes the string at the wheel's current position to the
 * OnSinglePickedListener. The list kept in datas backs both the wheel's adapter and the value
 * handed out, so positions match. getTitleTv and getPickerView expose the views so callers can set
 * a title or a start position.
 */
package com.sylarix.module.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sylarix.module.AppResourceIds;
import com.sylarix.module.widget.wheelview.ArrayWheelAdapter;
import com.sylarix.module.widget.wheelview.WheelView;

import java.util.List;

/**
 * 底部弹出的单项滚轮选择框，点确定把当前项交给 OnSinglePickedListener
 */
public class SinglePickerDialog extends Dialog implements View.OnClickListener {

	private final TextView titleTv;
	private final WheelView pickerView;
	private List<String> datas;
	private OnSinglePickedListener onSinglePickedListener;

	public SinglePickerDialog(Activity activity) {
		super(activity, AppResourceIds.StyleRes.Dialog);
		setContentView(AppResourceIds.LayoutRes.dialog_single_picker);
		// Setting the window width to the display width in pixels makes the sheet span the screen,
		// and the gravity set below pins it to the bottom.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = activity.getResources().getDisplayMetrics().widthPixels;
		getWindow().setAttributes(lp);
		getWindow().setGravity(Gravity.BOTTOM);
		setCanceledOnTouchOutside(true);

		titleTv = (TextView) findViewById(AppResourceIds.IdRes.dialog_single_picker_title_tv);
		pickerView = (WheelView) findViewById(AppResourceIds.IdRes.dialog_single_picker_view);
		findViewById(AppResourceIds.IdRes.dialog_single_picker_confirm_btn).setOnClickListener(this);
	}

	/**
	 * 设置可选的各项
	 */
	public void setDatas(List<String> datas) {
		this.datas = datas;
		// datas must not be null. The list is copied into an array, so later changes to the list
		// reach datas but not the wheel. setViewAdapter clears a drag but keeps the wheel's
		// current position.
		pickerView.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), datas.toArray(new String[datas.size()])));
	}

	public void setOnSinglePickedListener(OnSinglePickedListener listener) {
		this.onSinglePickedListener = listener;
	}

	public TextView getTitleTv() {
		return titleTv;
	}

	public WheelView getPickerView() {
		return pickerView;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == AppResourceIds.IdRes.dialog_single_picker_confirm_btn) {
			// The dialog is dismissed before the wheel is read, so the listener runs after it is
			// gone. Nothing is passed when no data was set or the position is past the list, e.g.
			// position 3 of a two-item list.
			dismiss();
			int index = pickerView.getCurrentItem();
			if (onSinglePickedListener != null && datas != null && index < datas.size()) {
				onSinglePickedListener.onPicked(datas.get(index));
			}
		}
	}
}
