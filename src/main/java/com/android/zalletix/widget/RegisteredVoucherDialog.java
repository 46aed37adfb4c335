/*
 * A centered, full-width dialog with two layouts: setTitle shows a titled section and getDatas
 * shows a data section, and both hide the voucher image. Each click goes to the listener for that
 * button. OK calls ReimbursedDialogClick, and the voucher image calls OnRegistVoucherDialogClick.
 * Save checks the courier fields and passes them to ReimbursedGoodsDetailsDialogClick.
 */
package com.android.zalletix.widget;

import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.sylarix.module.widget.BaseDialog;

public class RegisteredVoucherDialog extends BaseDialog {

    private OnRegistVoucherDialogClick mListener;
    private ReimbursedDialogClick mClick;
    private ReimbursedGoodsDetailsDialogClick mData;
    private EditText expressageEt,numbersEt,remarkEt;

    public interface OnRegistVoucherDialogClick {
        void toVouchers(RegisteredVoucherDialog dialog);
    }

    public interface ReimbursedDialogClick {
        void determine(RegisteredVoucherDialog dialog);
    }

    public interface ReimbursedGoodsDetailsDialogClick {
        void data(RegisteredVoucherDialog dialog,String expressage,String numbers,String real_remark);
    }

    public RegisteredVoucherDialog(BaseActivity activity) {
        super(activity, R.layout.dialog_regist_vouchers, R.style.dialog_common);
        getWindow().setGravity(Gravity.CENTER);
        Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // Only the width is changed; the height stays as the window already had it.
        p.width = d.getWidth(); //宽度设置为屏幕宽度
        getWindow().setAttributes(p);     //设置生效
        init();
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.img_regist_vouchers).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.save_data_tv).setOnClickListener(this);
        expressageEt = (EditText) findViewById(R.id.et_expressage);
        numbersEt = (EditText) findViewById(R.id.et_numbers);
        remarkEt = (EditText) findViewById(R.id.et_real_remark);
    }

    @Override
    public void setListener() {
        super.setListener();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // OK, the voucher image and save call listeners with no null check; a listener must be
            // set for each of them the current layout shows. Cancel only closes the dialog.
            case R.id.btn_ok:
                mClick.determine(this);
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.img_regist_vouchers:
                mListener.toVouchers(this);
                break;
            case R.id.save_data_tv:
                setData();
                break;
        }
    }

    private void setData(){
        // The values are trimmed, so input made only of spaces counts as empty.
        String ex=expressageEt.getText().toString().trim();
        String nu=numbersEt.getText().toString().trim();
        String re=remarkEt.getText().toString().trim();
        Logger2.log("RegisteredVoucherDialog","---expressage---"+ex);
        // The courier name is checked first, then the tracking number. Only the first missing one
        // is reported, and the remark may stay empty. Example: a name of "ABC" with an empty
        // number shows the tracking-number toast and does not call the listener.
        if(StringUtils2.isEmpty(ex)){
            ToastUtil.showToast(getContext(),"请填写快递公司名称！");
        }else if(StringUtils2.isEmpty(nu)){
            ToastUtil.showToast(getContext(),"请填写快递单号！");
        }else {
            mData.data(this,ex,nu,re);
        }
    }
    public void setOnVoucherDialogListener(OnRegistVoucherDialogClick listener) {
        mListener = listener;
    }
    public void setOnReimbursedDialogListener(ReimbursedDialogClick listener){
        mClick=listener;
    }
    public void setOnReimbursedGoodsDetailsDialogListener(ReimbursedGoodsDetailsDialogClick listener){
        mData=listener;
    }

    /**
     * Because this is a String overload, a call with a String argument picks this method over
     * Dialog's setTitle(CharSequence). It returns this so calls can be chained.
     */
    public RegisteredVoucherDialog setTitle(String title){
        findViewById(R.id.img_regist_vouchers).setVisibility(View.GONE);
        findViewById(R.id.reimbursed_goods_rl).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.tv_title)).setText(title);
        return this;
    }

    /**
     * Reads no input; it hides the voucher image, shows the datas_ll section and returns this for
     * chaining.
     */
    public RegisteredVoucherDialog getDatas(){
        findViewById(R.id.img_regist_vouchers).setVisibility(View.GONE);
        findViewById(R.id.datas_ll).setVisibility(View.VISIBLE);
        return this;
    }
}
