/*
 * A cancelable dialog with a title and two buttons, built from the dialog_call_confirm layout, 255
 * dp wide and as tall as its content. Callers set the title, both button labels and each button's
 * click listener through the setters.
 */
package com.android.zalletix.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.sylarix.module.util.DisplayUtils;
import com.sylarix.module.widget.BaseDialog;

public class CallConfirmDialog extends BaseDialog {

    private View customView;
    private TextView titleTv;
    private Button confirmBtn;
    private Button keepBtn;

    public CallConfirmDialog(Activity activity) {
        super(activity);
        this.setCancelable(true);
        // The layout is inflated with no parent and then becomes the content view, so the ids
        // below are looked up inside it.
        customView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_call_confirm, null);
        setContentView(customView);
        titleTv = (TextView) customView.findViewById(R.id.titleTv);
        confirmBtn = (Button) customView.findViewById(R.id.confirmBtn);
        keepBtn = (Button) customView.findViewById(R.id.keepBtn);


        WindowManager.LayoutParams params = getWindow().getAttributes();
        // 255 dp is converted to pixels for the activity's screen density.
        params.width = DisplayUtils.dpToPx(activity, 255);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    public View getCustomView() {
        return customView;
    }

    public void setCustomTitle(String msg) {
        titleTv.setText(msg);
    }

    public void setConfirmText(String msg) {
        confirmBtn.setText(msg);
    }

    public void setKeepText(String msg) {
        keepBtn.setText(msg);
    }

    public void setConfirmListener(android.view.View.OnClickListener listener) {
        confirmBtn.setOnClickListener(listener);
    }

    public void setKeepListener(android.view.View.OnClickListener listener) {
        keepBtn.setOnClickListener(listener);
    }

    /**
     * Left empty; the buttons respond only through listeners passed to setConfirmListener and
     * setKeepListener.
     */
    @Override
    public void onClick(View v) {
    }


}
