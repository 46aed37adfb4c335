/*
 * Shows how a refund will be paid back: the total amount, then either a return-back breakdown or a
 * normal split between a wallet amount and a transfer account (Alipay, bank card or WeChat).
 * initView reads the RefundAccountModel from the "refund_account_model" intent extra. initData
 * then sets the modify button, the amount and the refund-type sections from it. A
 * "REFUND_ACCOUNT_UPDATE_SUCCESS" broadcast makes getRefundAccountById reload the model from the
 * server, write it back into the intent and rerun initData, so all drawing code reads the shared
 * refundModel field. The modify button opens ModifyRefundTypeActivity with this activity's own
 * extras.
 */
package app.zalletix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.model.RefundAccountModel;
import com.android.zalletix.util.OrderAmountUtil;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.util.DisplayUtils;
import com.sylarix.module.util.StringUtils2;

import java.text.DecimalFormat;

public class RefundTypeActivity extends RealBaseActivity implements View.OnClickListener {

    /**
     * Shared two-decimal formatter for money text, so 12.5 is shown as "12.50".
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Set from the intent and replaced after each reload; a missing extra leaves it null, and then
     * initData draws nothing.
     */
    private RefundAccountModel refundModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_refund_type, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        setFirstLoading(false);
        this.setTitle();
        this.refundModel = (RefundAccountModel) getIntent().getSerializableExtra("refund_account_model");
        // The action string matches the one checked in onReceiveBroadCast, which triggers the
        // reload.
        this.setIntentFilter(new IntentFilter("REFUND_ACCOUNT_UPDATE_SUCCESS"));
    }

    private void setTitle() {
        findViewById(R.id.ibt_back).setOnClickListener(this);
        TextView titleTx = (TextView) findViewById(R.id.tv_title);
        titleTx.setText("退款方式");
        titleTx.setTextSize(20);
    }

    /**
     * The button shows only when all three hold: return-back is off, the EXTRA_ENABLE_MODIFY extra
     * allows it (default true), and the model has an extra amount. Any failing condition hides it.
     * It reads refundModel, so callers must ensure the model is not null.
     */
    private void setModifyBtn(boolean hasAccount, boolean enableModify) {
        TextView modify = (TextView) findViewById(R.id.tv_rightBtn);
        modify.setText("修改");
        modify.setOnClickListener(this);
        if (refundModel.isEnableReturnBack() || !enableModify || !hasAccount) {
            // 有额外退款方式才能修改
            modify.setVisibility(View.GONE);
        } else {
            modify.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A non-empty return_goods_id takes priority and shows getReturnMoney. Otherwise a non-empty
     * money_id shows getRefundMoney. With neither extra the text is "￥0.00".
     */
    private void setRefundMoney() {
        double refundMoney = 0;
        String type = getIntent().getStringExtra("return_goods_id");
        if (!StringUtils2.isEmpty(type)) {
            refundMoney = refundModel.getReturnMoney();
        } else {
            type = getIntent().getStringExtra("money_id");
            if (!StringUtils2.isEmpty(type)) {
                refundMoney = refundModel.getRefundMoney();
            }
        }
        Logger2.debug(TAG, "refundModel: "+refundModel+" -- refundMoney:"+refundMoney);
        DecimalFormat df = new DecimalFormat("0.00");// 格式化小数
        TextView moneyTv = (TextView) findViewById(R.id.activity_refund_type_money_tv);
        moneyTv.setText("￥" + df.format(refundMoney));
    }

    /**
     * 处理UI
     *
     * @param model
     */
    private void handleRefundTypeView(RefundAccountModel model) {
        boolean hasWallect = OrderAmountUtil.hasAccountAmount(model);
        boolean hasAccount = OrderAmountUtil.hasExtraAmount(model);
        Logger2.debug(TAG, "hasWallect:" + hasWallect + " -- hasAccount:" + hasAccount);
        // The return-back and normal containers are exclusive: one is shown, the other hidden, and
        // only the matching handler fills its views.
        if(model.isEnableReturnBack()){
            findViewById(R.id.activity_refund_type_normal_rl).setVisibility(View.GONE);
            findViewById(R.id.activity_refund_type_back_track_ll).setVisibility(View.VISIBLE);
            handleBackTrack(model);
        }else{
            findViewById(R.id.activity_refund_type_normal_rl).setVisibility(View.VISIBLE);
            findViewById(R.id.activity_refund_type_back_track_ll).setVisibility(View.GONE);
            handleNormalRefundType(hasWallect,hasAccount);
            handleNormalRefundAccount();
        }

    }

    /**
     * 处理退单方式
     * @param model
     */
    private void handleBackTrack(RefundAccountModel model) {
        if(model==null){
            return;
        }


        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.activity_refund_type_back_track_ll);


        // The only caller reaches this in return-back mode, so here the layout is always made
        // visible.
        if(model.isEnableReturnBack()){
            linearLayout.setVisibility(View.VISIBLE);
        }else{
            linearLayout.setVisibility(View.GONE);
        }

        //钱包金额
        boolean hasWalletAmount = model.getAccountAmount()>0;
        //转账金额
        boolean hasTransferAmount = model.getExtraAmount()>0;
        //钱包tips
        boolean hasWalletTips = !StringUtils2.isEmpty(model.getRetundByAccountAmountTips());
        //转账tips
        boolean hasTransferTips = !StringUtils2.isEmpty(model.getRefundMethodTips());
        ///转账到账时间tips
        boolean hasMoneyTips = !StringUtils2.isEmpty(model.getReceiveAccountMoneyTips());

        // The extra 10dp bottom padding applies only when a transfer part will show below the
        // wallet part.
        if(hasTransferAmount){
            linearLayout.setPadding(DisplayUtils.dpToPx(this,15f),0,0,DisplayUtils.dpToPx(this,10f));
        }else{
            linearLayout.setPadding(DisplayUtils.dpToPx(this,15f),0,0,0);
        }

        //钱
        TextView walletCountTv = (TextView) findViewById(R.id.refund_apply_backtrack_wallet_payment_tv);
        //钱包tips
        TextView walletTipsTv = (TextView) findViewById(R.id.refund_apply_backtrack_wallet_notice_tv);

        // Each part follows its own amount: wallet views need a positive account amount and
        // transfer views a positive extra amount. Each tips view also needs non-empty tips text.
        // The divider between the parts shows only when both amounts are positive.
        walletCountTv.setVisibility(hasWalletAmount?View.VISIBLE:View.GONE);
        walletTipsTv.setVisibility(hasWalletAmount&&hasWalletTips?View.VISIBLE:View.GONE);
        findViewById(R.id.refund_apply_backtrack_wallet_tv).setVisibility(hasWalletAmount?View.VISIBLE:View.GONE);

        //钱
        walletCountTv.setText("￥" + df.format(model.getAccountAmount()));
        //钱包 tips
        StringUtils2.setText(walletTipsTv,model.getRetundByAccountAmountTips());


        //线
        findViewById(R.id.backtrack_border_view).setVisibility( hasWalletAmount&&hasTransferAmount?View.VISIBLE:View.GONE);
        //钱
        TextView moneyCountTv = (TextView) findViewById(R.id.refund_apply_backtrack_account_payment_tv);
        //转帐方式
        TextView methodTipsTv= (TextView) findViewById(R.id.refund_apply_backtrack_method_tips_tv);

        //转账到账时间
        TextView moneyTipsTv= (TextView) findViewById(R.id.refund_apply_backtrack_money_tips_tv);

        findViewById(R.id.refund_apply_backtrack_account_tv).setVisibility(hasTransferAmount?View.VISIBLE:View.GONE);
        moneyCountTv.setVisibility(hasTransferAmount?View.VISIBLE:View.GONE);
        methodTipsTv.setVisibility(hasTransferAmount&&hasTransferTips?View.VISIBLE:View.GONE);
        moneyTipsTv.setVisibility( hasTransferAmount&&hasMoneyTips?View.VISIBLE:View.GONE);


        //转账费用
        moneyCountTv.setText("￥" + df.format(model.getExtraAmount()));

        // Texts are filled whatever the visibility, so hidden views still hold the current model's
        // values.
        StringUtils2.setText(methodTipsTv,model.getRefundMethodTips());
        StringUtils2.setText(moneyTipsTv,model.getReceiveAccountMoneyTips());
    }

    /**
     * 处理普通退单方式
     * @param hasWallet 是否有钱包退款
     * @param hasAccount 是否有转账退款
     */
    private void handleNormalRefundType(boolean hasWallet, boolean hasAccount) {
        // Account types 6 and 7, which handleNormalRefundAccount titles as WeChat, force the
        // account section visible even when hasExtraAmount was false. For example, an extra amount
        // of 0 with type 7 still shows the account part with "￥0.00".
        hasAccount = (hasAccount || refundModel.getAccountType() == 7 || refundModel.getAccountType() == 6);
        TextView walletDetailTv = (TextView) findViewById(R.id.activity_refund_type_wallect_payment_tv);
        walletDetailTv.setText("￥" + df.format(refundModel.getAccountAmount()));
        TextView accountDetailTv = (TextView) findViewById(R.id.activity_refund_type_account_payment_tv);
        accountDetailTv.setText("￥" + df.format(refundModel.getExtraAmount()));

        findViewById(R.id.activity_refund_type_wallect_tv).setVisibility(hasWallet ? View.VISIBLE : View.GONE);
        walletDetailTv.setVisibility(hasWallet ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE, so the divider keeps its space when only one part is shown.
        findViewById(R.id.info_border_view).setVisibility(hasWallet && hasAccount ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.activity_refund_type_info_ll).setVisibility(hasAccount ? View.VISIBLE : View.GONE);
        accountDetailTv.setVisibility(hasAccount ? View.VISIBLE : View.GONE);
    }

    /**
     * 处理普通退单方式显示退单账户
     */
    private void handleNormalRefundAccount() {
        TextView title = (TextView) findViewById(R.id.activity_refund_type_info_tv);
        TextView info = (TextView) findViewById(R.id.activity_refund_type_account_tv);
        TextView info2 = (TextView) findViewById(R.id.activity_refund_type_num_tv);
        TextView info3 = (TextView) findViewById(R.id.activity_refund_type_name_tv);
        // The type code chooses the rows: 0 or 3 shows the Alipay account and name. 1 or 4 shows
        // the bank name, card number and holder. 6 or 7 shows the title only. Any other code
        // leaves the title and rows as the layout defines them.
        int type = refundModel.getAccountType();
        if (type == 0 || type == 3) {
            title.setText("退款至支付宝");
            setText(info, refundModel.getAlipayAccount(), "支付宝账号：");
            setText(info3, refundModel.getAlipayRealName(), "账户绑定用户名：");
            info.setVisibility(View.VISIBLE);
            info3.setVisibility(View.VISIBLE);
            info2.setVisibility(View.GONE);
        } else if (type == 1 || type == 4) {
            title.setText("退款至银行卡");
            setText(info, refundModel.getBankName(), "开户银行：");
            setText(info3, refundModel.getBankRealName(), "持卡人姓名：");
            info.setVisibility(View.VISIBLE);
            info3.setVisibility(View.VISIBLE);
            info2.setVisibility(View.VISIBLE);
            setText(info2, refundModel.getBankCardNo(), "银行卡卡号：");
        } else if (type == 7 || type == 6) {
            title.setText("退款至微信账户");

            info.setVisibility(View.GONE);
            info3.setVisibility(View.GONE);
            info2.setVisibility(View.GONE);
        }

    }

    /**
     * 设置文本（标题后的值变色）
     *
     * @param tv
     * @param value
     * @param title
     */
    private void setText(TextView tv, String value, String title) {
        // title.length() marks where the value starts in the joined string; "开户银行：" plus a bank
        // name gives an offset of 5. An empty value shows just the label.
        if (!StringUtils2.isEmpty(value)) {
            tv.setText(StringUtils2.colorText(title + value, getResources().getColor(R.color.dark_text_color), title.length()));
        } else {
            tv.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back:// 返回
                this.finishAnimation();
                break;

            case R.id.tv_rightBtn:// 修改退款方式
                Intent intent = new Intent(this, ModifyRefundTypeActivity.class);
                // Forwards every extra, including the refund_account_model that
                // getRefundAccountById keeps current, so the next screen starts from the latest
                // model.
                intent.putExtras(getIntent().getExtras());
                this.startActivity(intent, false);
                break;

            default:
                break;
        }
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        super.onReceiveBroadCast(context, intent);
        if (intent.getAction().equalsIgnoreCase("REFUND_ACCOUNT_UPDATE_SUCCESS")) {// 退款账户更新成功
            this.getRefundAccountById();
        }
    }

    @Override
    public void initData() {
        super.initData();

        // initData runs again after each reload, so a model fetched later still gets drawn here.
        if (refundModel != null) {
            this.setModifyBtn(OrderAmountUtil.hasExtraAmount(refundModel), getIntent().getBooleanExtra("EXTRA_ENABLE_MODIFY", true));
            this.setRefundMoney();
            //更新退款方式
            handleRefundTypeView(refundModel);
        }

    }

    /**
     * The query type depends on money_id: a non-empty money_id is sent with type 2. Otherwise
     * return_goods_id is sent as the id with type 1, even if it is empty. The customer id comes
     * from the EXTRA_CUSTOMER_ID extra.
     */
    public void getRefundAccountById() {
        this.startLoading();

        String moneyId = getIntent().getStringExtra("money_id");
        String customerId = getIntent().getStringExtra("EXTRA_CUSTOMER_ID");
        String returnGoodsId = getIntent().getStringExtra("return_goods_id");
        int type;

        if (!StringUtils2.isEmpty(moneyId)) {
            type = 2;
        } else {
            type = 1;
            moneyId = returnGoodsId;
        }

        EasySupportClient.getInstance().getNewCustomerRefundAccount(customerId, type, moneyId, "", new ResponseCallback(this) {

            // On error the current model and views stay as they were.
            @Override
            public void onError(int backCode) {
            }

            @Override
            public void onResult(ApiResponse response) {
                JsonArrayParser<RefundAccountModel> parser = new JsonArrayParser<RefundAccountModel>();
                // The parsed model replaces the shared field and is written back into the intent,
                // so later reloads and the modify button's forwarded extras carry it. initData
                // then redraws every section from it.
                refundModel = parser.parseObject(response.getResult(), RefundAccountModel.class);
                getIntent().putExtra("refund_account_model",refundModel);
                initData();
            }
        });
    }
}
