/*
 * Shows an explanation page for one voucher, built from intent extras. The voucher type picks the
 * title, the source label, which of two text blocks is visible, and which line gets the usage
 * sentence. Types 1, 3 and 4 use the first block and type 5 the second; any other type leaves the
 * title and blocks as the layout defines them. Range tips and source text are copied from the
 * extras when present.
 */
package app.zalletix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.sylarix.module.util.StringUtils2;

public class VoucherExplainActivity extends RealBaseActivity implements View.OnClickListener {


    private int couponType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_voucher_explain, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        Intent intent = getIntent();
        // A missing type defaults to 1 and a missing terminal to 0.
        couponType = intent.getIntExtra("CouponType", 1);
        String couponFrom = intent.getStringExtra("couponFrom");
        String useCouponTerminalTips = intent.getStringExtra("useCouponTerminalTips");
        String useRangeTips = intent.getStringExtra("useRangeTips");
        int useCouponTerminal = intent.getIntExtra("useCouponTerminal", 0);
        TextView rangeTips = (TextView) findViewById(R.id.useRangeTips);

        findViewById(R.id.ibt_back).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setTextSize(20);

        TextView tv_vouchers_category = (TextView) findViewById(R.id.tv_vouchers_category);
        TextView tv_vouchers_from = (TextView) findViewById(R.id.tv_vouchers_from);
        TextView oneLine = (TextView) findViewById(R.id.tv_title_1);
        TextView twoLine = (TextView) findViewById(R.id.tv_title_2);
        LinearLayout daili = (LinearLayout) findViewById(R.id.ll_dai_li_you);
        LinearLayout fu = (LinearLayout) findViewById(R.id.ll_fu);

        if (!StringUtils2.isEmpty(useRangeTips)) {
            rangeTips.setText(useRangeTips);
        } else {
            // An int turned into a string is never blank, so this fixed text is used exactly when
            // couponType is 4 and useCouponTerminal is 0.
            if (!StringUtils2.isBlank("" + couponType) && !StringUtils2.isBlank("" + useCouponTerminal) && couponType == 4 && useCouponTerminal == 0) {
                rangeTips.setText("顾客至指定门店出示券号即可兑换商品");
            }
        }


        // Each usage sentence starts with the terminal tips and adds fixed wording for the type.
        if (couponType == 3) {
            title.setText("优惠券说明");
            tv_vouchers_category.setText("优惠券来源");
            String text = "1." + useCouponTerminalTips + "，购买商品时，本券可抵扣券面显示的现金价值。";
            oneLine.setText(text);
            daili.setVisibility(View.VISIBLE);
            fu.setVisibility(View.GONE);
        } else if (couponType == 5) {
            title.setText("福利券说明");
            tv_vouchers_category.setText("福利券来源");
            String text = "1." + useCouponTerminalTips + "，购买商品时，本券可抵扣券面显示的现金价值。";
            twoLine.setText(text);
            fu.setVisibility(View.VISIBLE);
            daili.setVisibility(View.GONE);
        } else if (couponType == 1) {
            title.setText("代金券说明");
            tv_vouchers_category.setText("代金券来源");
            String text = "1." + useCouponTerminalTips + "，购买商品时，本券可抵扣券面显示的现金价值。";
            oneLine.setText(text);
            daili.setVisibility(View.VISIBLE);
            fu.setVisibility(View.GONE);
        } else if (couponType == 4) {
            title.setText("礼品券说明");
            tv_vouchers_category.setText("礼品券来源");
            // For type 4 the sentence says the item is redeemed by showing the voucher code at the
            // named store.
            String text = "1." +useCouponTerminalTips+ "，顾客至指定门店出示券号即可兑换该商品。";
            oneLine.setText(text);
            daili.setVisibility(View.VISIBLE);
            fu.setVisibility(View.GONE);
        }

        // The source text is only replaced when given; otherwise the layout's text stays.
        if(!StringUtils2.isEmpty(couponFrom))
            tv_vouchers_from.setText(couponFrom);



        setFirstLoading(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back:
                finishAnimation();
                break;
        }
    }


}
