/*
 * Shows the result of a cancelled order that was already paid online, tells the user how the paid
 * amount will be refunded, and routes them onward. The intent supplies the order id, money id,
 * amount text and refund method. refundMethod 1, the default, asks the user to complete refund
 * details; any other value says the refund is automatic and offers its details. Leaving through
 * the title back button or the back key opens the order detail and finishes this screen.
 */
package app.zalletix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.common.AppBroadcasts;
import com.android.zalletix.util.PageNavigator;

public class PayFailedActivity extends RealBaseActivity implements View.OnClickListener {
    private int orderId = 0;

    private int moneyId = 0;

    private String payment;

    private Button btnGotoRefund;

    private int refundMethod;// 1-表示自己退款

    private TextView tvMind;

    private TextView tvRefundTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_pay_failed, R.layout.title_default);
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        orderId = intent.getIntExtra("order_id", 0);
        moneyId = intent.getIntExtra("money_id", 0);
        payment = intent.getStringExtra("Payment");
        refundMethod = intent.getIntExtra("refundMethod", 1);
        findViewById(R.id.ibt_back).setOnClickListener(PayFailedActivity.this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvMind = (TextView) findViewById(R.id.tv_mind_payfaied);
        btnGotoRefund = (Button) findViewById(R.id.btn_goto_refund);

        tvTitle.setTextSize(20);
        tvTitle.setText("订单失败");
        btnGotoRefund.setOnClickListener(this);

        tvRefundTips = (TextView) findViewById(R.id.tv_refund_tips);
        // Broadcasts an order state change as soon as the screen is built, so other screens can
        // refresh.
        AppBroadcasts.sendOrderStateChangeRefresh(PayFailedActivity.this);
    }

    @Override
    public void initData() {
        super.initData();
        stopLoading();
        // The paid amount is inserted as red HTML text; any other method also hides the refund
        // tips and relabels the button.
        if (refundMethod == 1) {
            tvMind.setText(Html.fromHtml("您已使用第三方在线支付了<font color='#ff5252'>¥" + payment
                    + " </font>。由于订单取消，已支付的金额需退还，请尽快完善退款信息。"));
        } else {
            tvMind.setText(Html.fromHtml("您已使用第三方在线支付了<font color='#ff5252'>¥" + payment
                    + " </font>。由于订单取消，已支付的金额将退款。"));

            btnGotoRefund.setText("查看退款详情");
            tvRefundTips.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back:
                finishPayFailed();

                break;
            case R.id.btn_goto_refund:

                if (refundMethod == 1) {
                    // Both routes key the refund page by moneyId and finish this screen
                    // afterwards.
                    PageNavigator.openRefundApply(this, 4, moneyId + "", true, true);
                    finishAnimation();
                } else {
                    PageNavigator.openRefundDetailWithList(this, moneyId + "", true);
                    finishAnimation();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The back key takes the same route as the title back button instead of the default
        // finish.
        finishPayFailed();
    }

    public void finishPayFailed() {
        PageNavigator.openOrderDetailWithList(this, orderId + "", true);
        finishAnimation();
    }
}
