/*
 * Shows the session customer's wallet balance and two usage notes that name the business, all
 * filled from one wallet request started in initData. The back button finishes the screen, while
 * the title's detail button and the balance row both open the transaction details page.
 */
package app.zalletix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.common.ResponseCallback;

import java.text.DecimalFormat;

/**
 * 我的钱包页面
 */
public class MyWalletActivity extends RealBaseActivity implements View.OnClickListener {

    /**
     * Always gives two decimal places: 12.5 becomes "12.50" and 0 becomes "0.00".
     */
    private DecimalFormat df = new DecimalFormat("0.00");

    public TextView tvRight;//右边的明细按钮
    private TextView tvMoney;//我的钱包金额
    private TextView tvInstructionso, tvInstructionst;//使用说明1，2

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_my_wallet, R.layout.title_default);
    }

    @Override
    public void initView() {
        TextView tvtitle = (TextView) findViewById(R.id.tv_title);//标题
        tvtitle.setText("我的钱包");
        tvtitle.setTextSize(20);
        this.findViewById(R.id.ibt_back).setOnClickListener(this);
        tvRight = (TextView) this.findViewById(R.id.tv_rightBtn);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("明细");
        tvRight.setOnClickListener(this);

        tvMoney = (TextView) findViewById(R.id.tv_money_wallet_detail);
        tvInstructionso = (TextView) findViewById(R.id.tv_instructionso_wallet_detail);
        tvInstructionst = (TextView) findViewById(R.id.tv_instructionst_wallet_detail);

        findViewById(R.id.ll_account_balance).setOnClickListener(this);
    }

    @Override
    public void initData() {

        int customerId = CustomerSession.customer.getCustomerId();
        //接口参数为：customerId
        EasySupportClient.getInstance().getCustomerWallet(customerId, new ResponseCallback(this) {
            @Override
            public void onResult(ApiResponse response) throws Exception {
                double money = response.getDouble("accountAmount");//钱的总额
                Logger2.debug("getCustomerWallet:" + money);
                tvMoney.setText(df.format(money) + "");
                // businessName is inserted into both notes; the second note limits balance use to
                // that business's shop.
                tvInstructionso.setText("1.若需账户充值，可前往" + response.getString("businessName") + "线下门店中操作。");
                tvInstructionst.setText("2.余额仅限在" + response.getString("businessName") + "店铺购物时使用，在收藏门店及推荐门店中购物时不可使用。");

            }

            @Override
            public void onError(int errorCode) {
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back: {
                finishAnimation();
                break;
            }

            // The two cases share one body, so the title button and the balance row open the same
            // details screen.
            case R.id.tv_rightBtn://明细
            case R.id.ll_account_balance: {//明细 跳转到明细界面

                Intent intent = new Intent(this, CapitalSubsidiaryActivity.class);
                startActivity(intent, false);
                break;
            }
        }

    }


}
