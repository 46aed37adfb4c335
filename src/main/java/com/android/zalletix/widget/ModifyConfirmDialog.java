/*
 * Cancelable confirmation dialog with a title and two buttons; the title, the button texts and the
 * click actions are all supplied by the caller.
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

public class ModifyConfirmDialog extends BaseDialog {
    private View customView;
    private TextView titleTv;
    private Button confirmBtn, keepBtn;

    public ModifyConfirmDialog(Activity context) {
        super(context);

        setCancelable(true);
        // Views are inflated and bound in the constructor, so the setters below can be called
        // right after construction.
        customView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_modify_confirm, null);
        setContentView(customView);
        titleTv = (TextView) customView.findViewById(R.id.titleTv);
        confirmBtn = (Button) customView.findViewById(R.id.confirmBtn);
        keepBtn = (Button) customView.findViewById(R.id.keepBtn);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Fixed width of 255 dp converted to pixels for this context, with the height following
        // the content.
        lp.width = DisplayUtils.dpToPx(context, 255.0F);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
    }

    /**
     * Left empty: the dialog handles no clicks itself, so the buttons act only through listeners
     * set by the caller, and those listeners decide whether to dismiss.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Gives callers the inflated root so they can find or change other views in the layout.
     */
    public View getCustomView() {
        return customView;
    }

    public void setCustomTitle(String title) {
        titleTv.setText(title);
    }

    public void setConfirmText(String title) {
        confirmBtn.setText(title);
    }

    public void setKeepText(String title) {
        keepBtn.setText(title);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmBtn.setOnClickListener(listener);
    }

    public void setKeepListener(View.OnClickListener listener) {
        keepBtn.setOnClickListener(listener);
    }

}
