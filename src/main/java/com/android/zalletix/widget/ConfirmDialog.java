/*
 * A cancelable two-button confirmation dialog built from the dialog_confirm layout, 255 dp wide by
 * default and as tall as its content. It returns the title and both button views so callers can
 * change their text or style directly, and it sets each button's click listener through its own
 * method.
 */
package com.android.zalletix.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.sylarix.module.util.DisplayUtils;
import com.sylarix.module.widget.BaseDialog;

/**
 * 确认对话框
 *
 */
public class ConfirmDialog extends BaseDialog {

    private View customView;
    private TextView titleTv;
    private TextView cancelTv;
    private TextView confirmTv;

    public ConfirmDialog(Activity activity) {
        // The default width is 255 dp, converted to pixels for the activity's screen density.
        this(activity, DisplayUtils.dpToPx(activity, 255));
    }

    public ConfirmDialog(Activity activity, int width) {
        super(activity);
        this.setCancelable(true);
        customView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_confirm, null);
        setContentView(customView);
        titleTv = (TextView) customView.findViewById(R.id.dialog_confirm_title);
        // The title starts empty; callers fill it in through getTitleView.
        titleTv.setText("");
        cancelTv = (TextView) customView.findViewById(R.id.dialog_confirm_cancel_tv);
        confirmTv = (TextView) customView.findViewById(R.id.dialog_confirm_tv);


        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The width is used in pixels exactly as passed in.
        params.width = width;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    public View getCustomView() {
        return customView;
    }

    public TextView getLeftButton() {
        return cancelTv;
    }

    public TextView getRightButton() {
        return confirmTv;
    }

    public TextView getTitleView() {
        return titleTv;
    }

    public void setLeftButtonListener(android.view.View.OnClickListener listener) {
        cancelTv.setOnClickListener(listener);
    }

    public void setRightButtonListener(android.view.View.OnClickListener listener) {
        confirmTv.setOnClickListener(listener);
    }

    /**
     * Left empty; the buttons respond only to the listeners set through setLeftButtonListener and
     * setRightButtonListener.
     */
    @Override
    public void onClick(View v) {
    }


}
