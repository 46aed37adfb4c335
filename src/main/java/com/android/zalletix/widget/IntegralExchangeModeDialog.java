/*
 * Bottom-anchored sheet that lets the user choose between two redemption modes and reports the
 * choice as a code through a single listener set by the caller.
 */
package com.android.zalletix.widget;

import android.app.Activity;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import app.zalletix.a15585.R;

import com.sylarix.module.widget.BaseDialog;

public class IntegralExchangeModeDialog extends BaseDialog {

    private iSelectExchangeModeListener listener;

    public IntegralExchangeModeDialog(Activity context) {
        super(context, R.layout.dialog_integralexchangemode, R.style.dialog_bottom);
        getWindow().setGravity(Gravity.BOTTOM);//让dialog保持在底部
        //让window的宽度充满全屏
        Display dis = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width is set to the default display's full width so the sheet spans the screen; the
        // attributes are then written back so the change takes effect.
        lp.width = dis.getWidth();//设置宽度全屏
        getWindow().setAttributes(lp);
        this.context = context;
        init();

    }

    @Override
    public void init() {
        // Overrides init without calling the parent version, so only these three rows are wired to
        // onClick.
        findViewById(R.id.ll_CloseExchangeModelDialog).setOnClickListener(this);//取消
        findViewById(R.id.ll_ExpressDelivery).setOnClickListener(this);//物流快递
        findViewById(R.id.ll_ToShop).setOnClickListener(this);//到门店提货
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_CloseExchangeModelDialog:
                dismiss();
                break;
            case R.id.ll_ExpressDelivery:
                // With no listener set, choosing a row does nothing. Selecting a mode never
                // dismisses the dialog, so closing after a choice is left to the listener.
                if (listener != null) {
                    listener.selectExchangeModeListener(0);
                }
                break;
            case R.id.ll_ToShop:
                if (listener != null) {
                    listener.selectExchangeModeListener(1);
                }
                break;
        }
    }


    public void setSelectExchangeModeListener(iSelectExchangeModeListener listener) {
        this.listener = listener;
    }


    //选择兑换方式的回调，0:物流快递 1:到门店提货
    public interface iSelectExchangeModeListener {
        /**
         * Receives the mode code sent by onClick, 0 or 1, whatever the parameter name.
         */
        void selectExchangeModeListener(int StoreId);
    }

}
