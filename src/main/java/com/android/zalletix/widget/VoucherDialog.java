/*
 * Shows a centred, screen-wide voucher dialog with a message, a number and a confirm button. The
 * constructor sizes the window and then runs init. initView wires both buttons to onClick and
 * stores the text views the setters write to, so the setters work only after initView has run.
 * Confirm calls the registered OnVoucherDialogClick, then, like the close icon, broadcasts a
 * refresh and dismisses.
 */
package com.android.zalletix.widget;

import android.content.Intent;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.widget.BaseDialog;

/**
 * 类名：VoucherDialog
 * 类描述：弹出传达信息  类
 */
public class VoucherDialog extends BaseDialog {

    private OnVoucherDialogClick mListener;
    private Button confirmBtn;
    private TextView contentTv;
    private TextView numTv;

    public VoucherDialog(BaseActivity context) {
        super(context, R.layout.dialog_voucher, R.style.dialog_common);

        // 设置居中
        getWindow().setGravity(Gravity.CENTER);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The width is the default display's width in pixels, so the dialog spans the screen.
        params.width = display.getWidth();// 宽度与屏幕同宽
        getWindow().setAttributes(params);
        init();
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.btn_yes_diavoucher).setOnClickListener(this);
        findViewById(R.id.img_close_diavoucher).setOnClickListener(this);
        contentTv = (TextView) findViewById(R.id.tv_content_diavoucher);
        numTv = (TextView) findViewById(R.id.dialog_voucher_num_tv);
        confirmBtn = (Button) findViewById(R.id.btn_yes_diavoucher);
    }

    public void setContentText(CharSequence text) {
        contentTv.setText(text);
    }

    public void setNumText(CharSequence text) {
        numTv.setText(text);
    }

    public void setConfirmText(CharSequence text) {
        confirmBtn.setText(text);
    }

    @Override
    public void setListener() {
        super.setListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_yes_diavoucher:
                // A listener must be registered through setOnVoucherDialogListener before confirm
                // is tapped. It is called before the broadcast and the dismiss.
                mListener.toVouchers(this);
                // Both buttons send this action, so receivers registered for it refresh vouchers
                // whether the user confirms or closes.
                context.sendBroadcast(new Intent("ACTION_REFRESH_VOUCHERS"));
                dismiss();
                break;
            case R.id.img_close_diavoucher:
                context.sendBroadcast(new Intent("ACTION_REFRESH_VOUCHERS"));
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setOnVoucherDialogListener(OnVoucherDialogClick onVoucherDialogClick) {
        this.mListener = onVoucherDialogClick;
    }

    public interface OnVoucherDialogClick {
        void toVouchers(VoucherDialog d);
    }

}
