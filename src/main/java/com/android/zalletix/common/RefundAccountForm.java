/*
 * Runs a refund-account form inside the host activity. The constructor looks up the Alipay and
 * bank-card inputs and hooks the mode radio group. bindModel keeps a private copy of a model,
 * fills the inputs and adjusts its account type. Checking a radio button swaps the visible section
 * and flips the type between its Alipay and bank values. validateInput reads the typed values into
 * a model the caller supplies, and getRefundAccountCopy hands out a fresh copy. bindModel must run
 * before any radio change, because switchMode reads the bound model.
 */
package com.android.zalletix.common;

import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.model.RefundAccountModel;
import com.android.zalletix.util.GroupingTextWatcher;
import com.android.zalletix.util.OrderAmountUtil;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;

public class RefundAccountForm {
    private BaseActivity activity;
    private RefundAccountModel refundAccount;
    private EditText alipayAccountInput;
    private EditText alipayNameInput;
    private EditText bankCardInput;
    private EditText bankHolderInput;
    private EditText bankNameInput;
    /**
     * Kept as a field so the same watcher instance stays attached to the card input for the form's
     * lifetime.
     */
    private GroupingTextWatcher bankCardWatcher;
    private TextView tipsText;

    private RadioGroup refundModeGroup;
    private LinearLayout alipayLayout;
    private LinearLayout bankLayout;


    /**
     * All views are looked up at once, so the activity must already have set a layout that
     * contains every id used in initViews.
     */
    public RefundAccountForm(BaseActivity activity){
        this.activity = activity;
        initViews();
    }

    /**
     * Copying means the radio-driven account-type changes below never touch the caller's object;
     * only getRefundAccountCopy exposes them.
     */
    public void bindModel(RefundAccountModel model){
        refundAccount = copyModel(model);
        fillViews();
    }

    private void initViews(){
        alipayLayout = (LinearLayout) activity.findViewById(R.id.refund_account_alipay_ll);
        bankLayout = (LinearLayout) activity.findViewById(R.id.refund_account_bank_ll);
        alipayAccountInput = (EditText) activity.findViewById(R.id.alipay_account_et);
        alipayNameInput = (EditText) activity.findViewById(R.id.alipay_account_name_et);
        bankCardInput = (EditText) activity.findViewById(R.id.bank_account_et);
        bankHolderInput = (EditText) activity.findViewById(R.id.bank_account_name_et);
        bankNameInput = (EditText) activity.findViewById(R.id.bank_name_et);
        tipsText = (TextView) activity.findViewById(R.id.refund_mode_tips_tv);
        refundModeGroup = (RadioGroup) activity.findViewById(R.id.refund_mode_group);
        // The watcher is added before the length filter, and the filter caps the raw text at 23
        // characters whatever the watcher does with it.
        bankCardWatcher = new GroupingTextWatcher(bankCardInput);
        bankCardInput.addTextChangedListener(bankCardWatcher);
        bankCardInput.setFilters(new InputFilter[] { maxLengthFilter });
        // Registered here but fires only after bindModel, since switchMode dereferences
        // refundAccount.
        refundModeGroup.setOnCheckedChangeListener(checkedChangeListener);
    }


    private void fillViews(){
        //支付宝退款
        StringUtils2.setText(alipayAccountInput, refundAccount.getAlipayAccount());
        StringUtils2.setText(alipayNameInput, refundAccount.getAlipayRealName());
        //银行转帐退款
        StringUtils2.setText(bankNameInput, refundAccount.getBankName());
        // Only a non-empty card number is written, so an empty one leaves the field untouched and
        // no watcher pass runs for it.
        if (!StringUtils2.isEmpty(refundAccount.getBankCardNo())) {
            bankCardInput.setText(refundAccount.getBankCardNo());
        }
        StringUtils2.setText(bankHolderInput, refundAccount.getBankRealName());

        int accountType= refundAccount.getAccountType();
        // When return-back is off, types 5, 7 and 9 collapse to 0 and types 6 and 8 collapse to 3.
        // For example, type 8 becomes 3, which then selects the Alipay button below.
        if(!refundAccount.isEnableReturnBack()){//不是退返条件
            if(accountType==5 || accountType==7 || accountType==9){
                refundAccount.setAccountType("0");
            }else if(accountType==6 || accountType==8){
                refundAccount.setAccountType("3");
            }

        }
        // Re-read because setAccountType takes a String and the value may have just changed.
        accountType= refundAccount.getAccountType();
        //修改选项卡
        if (accountType == 0 || accountType == 3) {
            ((RadioButton)activity.findViewById(R.id.alipay_rbtn)).setChecked(true);
        } else if (accountType == 1 || accountType == 4) {
            ((RadioButton) activity.findViewById(R.id.bankcard_rbtn)).setChecked(true);
        }
    }

    /**
     * setChecked in fillViews only reaches this listener when the checked button actually changes,
     * so an already-checked button does not refresh the layout or tips.
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switchMode(checkedId);
        }
    };

    private InputFilter.LengthFilter maxLengthFilter = new InputFilter.LengthFilter(23);

    /**
     * The type is paired 0 and 1 and 3 and 4: Alipay maps 1 to 0 and 4 to 3, and bank maps 0 to 1
     * and 3 to 4. Any other value is left as it is, while the layout still switches.
     */
    private void switchMode(int mode) {
        int accountType= refundAccount.getAccountType();
        if (mode == R.id.alipay_rbtn) {
            if(accountType==1){
                refundAccount.setAccountType("0");
            }else if(accountType==4){
                refundAccount.setAccountType("3");
            }


            tipsText.setText("提醒：请确保填写正确的支付宝账户及绑定的用户姓名");
            alipayLayout.setVisibility(View.VISIBLE);
            bankLayout.setVisibility(View.GONE);
        } else {
            if(accountType==0){
                refundAccount.setAccountType("1");
            }else if(accountType==3){
                refundAccount.setAccountType("4");
            }

            alipayLayout.setVisibility(View.GONE);
            bankLayout.setVisibility(View.VISIBLE);
            bankNameInput.requestFocus();
            tipsText.setText("提醒：请确保填写正确的银行卡账户信息");
        }
    }

    /**
     * Numeric fields go through string setters, so each is turned into text with an empty-string
     * concatenation. The result is a new instance each call.
     */
    public RefundAccountModel copyModel(RefundAccountModel model){
        RefundAccountModel cloneRefundAccount=new RefundAccountModel();
        cloneRefundAccount.setAccountType("" + model.getAccountType());
        cloneRefundAccount.setAlipayAccount(model.getAlipayAccount());
        cloneRefundAccount.setAlipayRealName(model.getAlipayRealName());
        cloneRefundAccount.setBankCardNo(model.getBankCardNo());
        cloneRefundAccount.setBankName(model.getBankName());
        cloneRefundAccount.setBankRealName(model.getBankRealName());
        cloneRefundAccount.setRefundMethod("" + model.getRefundMethod());
        cloneRefundAccount.setRefundMethodTips(model.getRefundMethodTips());
        cloneRefundAccount.setRetundByAccountAmountTips(model.getRetundByAccountAmountTips());
        cloneRefundAccount.setReceiveAccountMoneyTips(model.getReceiveAccountMoneyTips());

        cloneRefundAccount.setAccountAmount("" + model.getAccountAmount());
        cloneRefundAccount.setExtraAmount("" + model.getExtraAmount());
        cloneRefundAccount.setRefundMoney("" + model.getRefundMoney());
        cloneRefundAccount.setReturnMoney("" + model.getReturnMoney());

        return cloneRefundAccount;
    }

    /**
     * 获取刷新过后的副本
     *
     * @return 刷新过后的副本
     */
    public RefundAccountModel getRefundAccountCopy() {
        // Returns the bound model including any account-type switches made through the radio
        // group.
        return copyModel(refundAccount);
    }

    /**
     * Fields are written into the model as each one passes. A failure partway leaves the earlier
     * fields already set on it.
     */
    public boolean validateInput(RefundAccountModel model){
        int checkId = refundModeGroup.getCheckedRadioButtonId();
        boolean hasAccountAmount= OrderAmountUtil.hasAccountAmount(model);
        boolean hasExtraAmount =OrderAmountUtil.hasExtraAmount(model);
        // The && binds before the ||, so the check passes when there is account amount with no
        // extra amount, or when return-back is enabled.
        if(hasAccountAmount && !hasExtraAmount ||model.isEnableReturnBack()){//账户余额足够或者  符合退返条件，不要填写
            return true;
        }


        if (checkId == R.id.alipay_rbtn) {
            if (StringUtils2.isEmpty(alipayAccountInput.getText().toString().trim())) {
                ToastUtil.showToast(activity, "支付宝账号不能为空!");
                return false;
            } else {
                model.setAlipayAccount(alipayAccountInput.getText().toString().trim());
            }

            if (StringUtils2.isEmpty(alipayNameInput.getText().toString().trim())) {
                ToastUtil.showToast(activity, "支付宝账户名不能为空!");
                return false;
            } else {
                model.setAlipayRealName(alipayNameInput.getText().toString().trim());
            }
        } else if (checkId == R.id.bankcard_rbtn) {
            if (StringUtils2.isEmpty(bankNameInput.getText().toString().trim())) {
                ToastUtil.showToast(activity, "开户银行名称不能为空!");
                return false;
            } else {
                model.setBankName(bankNameInput.getText().toString().trim());
            }

            if (StringUtils2.isEmpty(bankCardInput.getText().toString().trim())) {
                ToastUtil.showToast(activity, "银行卡卡号不能为空!");
                return false;
            }
            // The length check uses the untrimmed text, unlike the emptiness check above it. So a
            // value of 18 characters fails here, while 19 to 23 pass.
            if (bankCardInput.getText().toString().length() < 19) {
                ToastUtil.showToast(activity, "银行卡卡号格式不正确!");
                return false;
            } else {
                // Stored untrimmed, exactly as shown in the field.
                model.setBankCardNo(bankCardInput.getText().toString());
            }

            if (StringUtils2.isEmpty(bankHolderInput.getText().toString().trim())) {
                ToastUtil.showToast(activity, "银行卡持卡人姓名不能为空!");
                return false;
            } else {
                model.setBankRealName(bankHolderInput.getText().toString().trim());
            }
        }

        // A checked id matching neither button skips every field check and returns true.
        return true;
    }

}
