/*
 * A cancelable dialog whose content is the dialog_qr_code layout, exposed through getCustomView so
 * that callers can fill in its views.
 */
package com.android.zalletix.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import app.zalletix.a15585.R;

import com.sylarix.module.widget.BaseDialog;

public class QrCodeDialog extends BaseDialog {

    private View customView;

    public QrCodeDialog(Activity activity) {
        super(activity);
        setCancelable(true);
        customView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_qr_code, null);
        setContentView(customView);
    }

    /**
     * Returns the view inflated in the constructor, which is never null once the dialog is built.
     */
    public View getCustomView() {
        return customView;
    }

    @Override
    public void onClick(View v) {

    }
}
