/*
 * Shows the details of one cash coupon or voucher and lets the customer claim it. The
 * CashCouponModel passed in the intent picks the title and which header layout is visible.
 * initData then loads the full record from the server into cashCouponModel, fills the views, and
 * decides whether the claim button works. A claim goes through robCoupon, which submits the record
 * id, reloads the details with initData, and shows a VoucherDialog. Refresh broadcasts tell other
 * screens to reload their lists after a claim attempt and when this screen is destroyed.
 */
package app.zalletix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.model.CashCouponModel;
import com.android.zalletix.widget.VoucherDialog;
import com.android.volley.VolleyError;
import com.sylarix.module.common.ApiCallback;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class VouchersDetailActivity extends RealBaseActivity implements View.OnClickListener {
    private static final String TAG="VouchersDetailActivity";
    private RelativeLayout voucherRl;
    private RelativeLayout couponRl;
    private TextView scopeLimitTv;
    private TextView storeLimitTv;
    private Button getVoucherBtn;

    /**
     * Model from the launching intent; it is read only to choose the layout and title and to
     * supply the record id for the details request.
     */
    private CashCouponModel model;
    /**
     * Model parsed from the server's details response; it stays null until initData succeeds, and
     * the store-list and claim clicks do nothing while it is null.
     */
    private CashCouponModel cashCouponModel;
    private TextView voucherRemainNumTv;
    private TextView couponRemainNumTv;
    private TextView couponCostTv;
    private TextView voucherCostTv;
    private TextView timeLimitTv;
    private TextView couponTitleTv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_vouchers_detail, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();

        // getIntentValue must run before initTitle and the header check below, because both read
        // model.
        getIntentValue();
        initTitle();

        voucherRl = (RelativeLayout) findViewById(R.id.activity_vouchers_detail_head_voucher_rl);
        couponRl = (RelativeLayout) findViewById(R.id.activity_vouchers_detail_head_coupon_rl);
        // Type 1 shows the voucher header and type 3 the coupon header; any other type leaves both
        // headers as the layout defines them.
        if (model.getCouponType() == 1) {
            voucherRl.setVisibility(View.VISIBLE);
        } else if (model.getCouponType() == 3) {
            couponRl.setVisibility(View.VISIBLE);
        }

        voucherCostTv = (TextView) findViewById(R.id.activity_vouchers_detail_cost_tv);
        voucherRemainNumTv = (TextView) findViewById(R.id.activity_vouchers_detail_num_tv);

        couponCostTv = (TextView) findViewById(R.id.activity_vouchers_detail_coupon_cost_tv);
        couponTitleTv = (TextView) findViewById(R.id.activity_vouchers_detail_coupon_limit_tv);
        couponRemainNumTv = (TextView) findViewById(R.id.activity_vouchers_detail_coupon_num_tv);

        timeLimitTv = (TextView) findViewById(R.id.activity_vouchers_detail_time_limit_tv);
        scopeLimitTv = (TextView) findViewById(R.id.activity_vouchers_detail_scope_limit_tv);
        storeLimitTv = (TextView) findViewById(R.id.activity_vouchers_detail_store_limit_tv);
        storeLimitTv.setOnClickListener(this);

        getVoucherBtn = (Button) findViewById(R.id.activity_vouchers_detail_get_tv);
        getVoucherBtn.setOnClickListener(this);
        // The claim button stays inert until initData confirms the coupon has stock left and has
        // not already been received.
        getVoucherBtn.setClickable(false);
    }

    /**
     * 从intent获取值
     */
    private void getIntentValue() {
        Intent intent = getIntent();
        // Callers must put a CashCouponModel under this key; without it model is null and the type
        // checks in initView fail.
        model = (CashCouponModel) intent.getSerializableExtra("CashCouponModel");
    }

    private void initTitle() {
        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        // Only type 1 gets the voucher title; every other type, including 3, gets the coupon
        // title.
        if (model.getCouponType() == 1) {
            titleTv.setText("领取代金券");
        } else {
            titleTv.setText("领取优惠券");
        }

        titleTv.setTextSize(20);
        ImageButton backBtn = (ImageButton) findViewById(R.id.ibt_back);
        backBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_vouchers_detail_store_limit_tv:
            //进入已适用门店
                Intent intent1 = new Intent(this, ApplyStoreActivity.class);
                // The store list is keyed by the record id of the server-loaded model, so a tap
                // before the details arrive is ignored.
                if (cashCouponModel != null) {
                    intent1.putExtra("recordId", cashCouponModel.getRecordId());
                    startActivity(intent1, false);
                }
                break;
            case R.id.activity_vouchers_detail_get_tv:
            //领取优惠券/代金券
                if (cashCouponModel != null) {
                    robCoupon();
                }
                break;

            case R.id.ibt_back:
                // Result code 11 is set on both exit paths (here and onBackPressed) so the calling
                // screen sees the same code either way.
                setResult(11);
                finishAnimation();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Tells any registered receiver to reload its voucher list whenever this screen closes,
        // whether or not a claim happened.
        Intent intent = new Intent("ACTION_REFRESH_VOUCHERS");
        sendBroadcast(intent);
    }

    @Override
    public void initData() {
        super.initData();

        // The record id from the intent model is sent as a string; the response's "Result" field
        // holds the full coupon as JSON.
        EasySupportClient.getInstance().getCouponInfo(CustomerSession.customer.getCustomerId(),
                model.getRecordId() + "", new ApiCallback(this) {
            @Override
            public void onSuccess(JSONObject response) {
                Logger2.error(TAG,"getCouponInfo:"+response.toString());

                try {
                    String result = response.getString("Result");
                    JsonArrayParser<CashCouponModel> parser = new JsonArrayParser<>();

                    // From here on cashCouponModel is non-null, which enables the store-list and
                    // claim handlers in onClick.
                    cashCouponModel = (CashCouponModel) parser.parseObject(result, CashCouponModel.class);

                    Logger2.error(TAG,"CashCouponModel:"+cashCouponModel.toString());

                    String strRemainNum = "";
                    // Stock text: -1 means unlimited; values above 9 are shown as-is, e.g. 12
                    // gives "12"; anything else is zero-padded by prefixing "0", e.g. 7 gives "07"
                    // and 0 gives "00".
                    if (cashCouponModel.getRemainNum() == -1) {
                        strRemainNum = "无限制";
                    } else if (cashCouponModel.getRemainNum() > 9) {
                        strRemainNum = cashCouponModel.getRemainNum()+"";
                    } else {
                        strRemainNum = "0" + cashCouponModel.getRemainNum();
                    }

                    if (cashCouponModel.getCouponType() == 1) {
                        SpannableStringBuilder sp = new SpannableStringBuilder(strRemainNum);
                        voucherRemainNumTv.setText(StringUtils2.setBoldSpan(sp, 0, strRemainNum.length()));
                        // %.0f drops the decimals with rounding, e.g. 50.0 becomes "50元"; only the
                        // views of the header matching the coupon type are filled.
                        String strCost = String.format("%.0f", cashCouponModel.getCouponValue()) + "元";
                        SpannableStringBuilder spannableString = new SpannableStringBuilder(strCost);
                        voucherCostTv.setText(StringUtils2.setBoldSpan(spannableString, 0,strCost.length()));
                    } else if (cashCouponModel.getCouponType() == 3) {
                        SpannableStringBuilder sp = new SpannableStringBuilder(strRemainNum);
                        couponRemainNumTv.setText(StringUtils2.setBoldSpan(sp, 0,strRemainNum.length()));

                        String couponcost = String.format("%.0f", cashCouponModel.getCouponValue()) + "元优惠券";
                        SpannableStringBuilder spannableString1 = new SpannableStringBuilder(couponcost);
                        couponCostTv.setText(StringUtils2.setBoldSpan(spannableString1, 0,couponcost.length()));

                        if (!StringUtils2.isEmpty(cashCouponModel.getTitle())) {
                            couponTitleTv.setText(cashCouponModel.getTitle());
                        }
                    }

                    String startTime = "";
                    String endTime = "";
                    // Both times must be non-empty to show a range. Each time longer than 11
                    // characters keeps its first 10 characters (a yyyy-MM-dd date) with dashes
                    // turned into dots. A time of 11 characters or fewer leaves its side of the
                    // range blank.
                    if (!StringUtils2.isEmpty(cashCouponModel.getStartTime())
                            && !StringUtils2.isEmpty(cashCouponModel.getEndTime())) {
                        if (cashCouponModel.getStartTime().length() > 11) {
                            startTime = cashCouponModel.getStartTime().substring(0, 10).replace("-", ".");
                        }
                        if (cashCouponModel.getEndTime().length() > 11) {
                            endTime = cashCouponModel.getEndTime().substring(0, 10).replace("-", ".");
                        }

                        timeLimitTv.setText(startTime+" - "+endTime);
                    } else {
                        timeLimitTv.setText("永久");
                    }

                    //使用范围
                    StringUtils2.setText(scopeLimitTv, cashCouponModel.getUseRangeTips());

                    // Zero stock disables the button and shows the sold-out label with the
                    // disabled background; any other count, including -1, enables it.
                    if (cashCouponModel.getRemainNum() == 0) {
                        getVoucherBtn.setClickable(false);
                        getVoucherBtn.setText("抢光了");
                        getVoucherBtn.setBackground(getResources().getDrawable(R.drawable.brand_join_bg_disabled));
                    } else {
                        getVoucherBtn.setClickable(true);
                    }

                    // Checked after the stock test so that an already-claimed coupon stays
                    // disabled even when stock remains.
                    if (cashCouponModel.getIsRecive() == 1) {
                        //已抢过
                        getVoucherBtn.setClickable(false);
                        getVoucherBtn.setText("已抢过");
                        getVoucherBtn.setBackground(getResources().getDrawable(R.drawable.brand_join_bg_disabled));
                    }
                } catch (JSONException e) {
                    // A parse failure is only printed; the views keep their layout defaults and
                    // the button stays inert.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                Logger2.error(TAG, "initData():" + error.toString());
            }
        });
    }

    /**
     * Claims the loaded coupon and shows the base-class loading state first. On success the
     * details are reloaded, so the button switches to its already-claimed state. A dialog then
     * reports the coupon value and code.
     */
    public void robCoupon() {
        setFirstLoading(true);
        startLoading();
        EasySupportClient.getInstance().submitCoupon(CustomerSession.customer.getCustomerId(),
                cashCouponModel.getRecordId(), new ApiCallback(VouchersDetailActivity.this) {
            @Override
            public void onSuccess(JSONObject response) {
                Logger2.error(TAG, "submitCoupon:" + response.toString());

                ApiResponse apiResponse = new ApiResponse(response);
                if (apiResponse.isSuccess()) {
                    ToastUtil.showToast(VouchersDetailActivity.this, "恭喜您，抢到了~");
                    //设置data
                    initData();

                    //弹出窗
                    VoucherDialog dialog = new VoucherDialog(VouchersDetailActivity.this);
                    // Confirming the dialog runs onVoucherDialogClick, which opens the voucher
                    // list.
                    dialog.setOnVoucherDialogListener(onVoucherDialogClick);
                    // The value text gets a type suffix, e.g. 50.0 of type 1 gives "50元代金券"; types
                    // other than 1 and 3 get no suffix and an empty button label.
                    String strCouponValue = String.format("%.0f", cashCouponModel.getCouponValue()) + "元";
                    if (cashCouponModel.getCouponType() == 3) {
                        strCouponValue += "优惠券";
                    } else if (cashCouponModel.getCouponType() == 1) {
                        strCouponValue += "代金券";
                    }
                    String strBtnText = "";
                    if (cashCouponModel.getCouponType() == 3) {
                        strBtnText = "查看优惠券";
                    } else if (cashCouponModel.getCouponType() == 1) {
                        strBtnText = "查看代金券";
                    }
                    // Start index 7 is the length of the fixed prefix "恭喜您成功领取", so the colored
                    // range covers exactly strCouponValue; e.g. a 6-character value colors
                    // characters 7 to 13.
                    dialog.setContentText(StringUtils2.
                            colorText("恭喜您成功领取"+strCouponValue + "一张，"+"凭此券可在指定的门店中消费。", "#f94d4d", 7,7+strCouponValue.length()));
                    // Offset 3 is the length of the "券号：" label, so coloring starts at the coupon
                    // code itself.
                    dialog.setNumText(StringUtils2.colorText("券号："+cashCouponModel.getCouponCode(), "#f94d4d", 3));
                    dialog.setConfirmText(strBtnText);
                    dialog.show();
                } else {
                    ToastUtil.showToast(VouchersDetailActivity.this, "您未抢到券哦!");
                }

                // The rob-welfare refresh is broadcast whether or not the claim succeeded, and the
                // failure path below sends it too.
                Intent intent = new Intent("ACTION_REFRESH_FOR_ROB_WELFARE");
                sendBroadcast(intent);
            }

            @Override
            public void onFailure(VolleyError error) {
                Intent intent = new Intent("ACTION_REFRESH_FOR_ROB_WELFARE");
                sendBroadcast(intent);
                ToastUtil.showToast(VouchersDetailActivity.this, "网络异常，请稍后再试~");
            }
        });
    }


    @Override
    public void onBackPressed() {
        setResult(11);
        super.onBackPressed();
    }

    /**
     * 点击查看优惠券
     */
    private VoucherDialog.OnVoucherDialogClick onVoucherDialogClick=new VoucherDialog.OnVoucherDialogClick() {
        // Closes the dialog, asks receivers to refresh their voucher lists, then opens the voucher
        // list screen on top of this one.
        @Override
        public void toVouchers(VoucherDialog voucherDialog) {
            voucherDialog.dismiss();
            sendBroadcast(new Intent("ACTION_REFRESH_VOUCHERS"));
            startActivity(new Intent(VouchersDetailActivity.this, VouchersActivity.class),false);
        }
    };

}
