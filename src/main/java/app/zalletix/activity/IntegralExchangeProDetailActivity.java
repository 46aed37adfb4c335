/*
 * Shows the detail page for one points-redeemable coupon or goods item passed in the launching
 * intent, fetching its coupon info from the server and filling in stock, point cost, validity,
 * usage scope and the exchange button from the reply. getData runs from initData, again on every
 * onResume and after a successful submission, so the page refreshes whenever it is shown. Tapping
 * exchange routes by couponType and useCouponTerminal to the in-page confirmation dialog, to a SKU
 * picker, or straight to a web redeem page. The dialog's confirm button posts the exchange and
 * then swaps the dialog's inner panels to success, cash or error.
 */
package app.zalletix.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.model.IntegralExchangeModel;
import com.android.zalletix.model.IntergarlExchangeProCouponDetailModel;
import com.android.zalletix.model.ProDetailModel;
import com.android.zalletix.util.ImageOptionsFactory;
import com.android.zalletix.util.PageNavigator;
import com.android.zalletix.widget.IntegralExchangeModeDialog;
import com.android.zalletix.widget.ProSkuDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.util.ClickThrottle;
import com.sylarix.module.util.ConvertUtil;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.json.JSONException;

/**
 * 积分商品兑换详情
 */
public class IntegralExchangeProDetailActivity extends RealBaseActivity implements View.OnClickListener {
    private ImageButton backView;
    private Button btnExchange;


    private TextView title;
    /**
     * This panel and the other dialog views below are bound only inside
     * initVouchersExchangeDialog, so they stay null until that dialog has been built at least
     * once.
     */
    private LinearLayout exchangeCashView;    //兑换现金
    private Button exchangeCashButton;
    private LinearLayout exchangeSuccessView; //兑换成功
    private TextView exchangeCodeView;
    private Button exchangeCodeOkButton;
    private LinearLayout exchangeErrorView;   //兑换失败
    private TextView toGetPointView;

    //兑换积分弹窗
    private RelativeLayout dialogCheckMainView;
    private ImageView dialogClose;
    private Button integralOkButton;
    private Button integralCancelButton;
    /**
     * Rebuilt on each initVouchersExchangeDialog call; the click cases for its buttons dismiss it,
     * and submitPointExchane shows it again holding the result panel.
     */
    private AlertDialog veDialog; //礼品券对话框

    /**
     * Last parsed server detail, null until a reply parses; exchangeProduct reads its SKU data
     * from here.
     */
    private IntergarlExchangeProCouponDetailModel IntergarlExchangeProCouponDetail;
    private ImageView voucherImage;
    private TextView voucherTitle;
    private TextView surplusNum;
    private TextView exchagePointNum;
    private LinearLayout llExpresstips;
    private LinearLayout llContent;
    private RelativeLayout rlApplyStore;
    private TextView vouchersTipsTxt;


    private ClickThrottle fastClickAvoider = new ClickThrottle();

    /**
     * Copied from each detail reply; the value 4 switches both the layout in getData and the
     * exchange route in onClick.
     */
    private int couponType;
    /**
     * Taken from getExchageMethod for type 4 and from getUseCouponTerminal otherwise; the values
     * 0, 1 and 2 pick the layout branch and the exchange path.
     */
    private int useCouponTerminal;


    private TextView tvExchangetips;
    /**
     * Built lazily on the first online exchange and reused afterwards.
     */
    private ProSkuDialog proSelectSkuDialog;
    private IntegralExchangeModel integralExchange;
    /**
     * cashCode and goodsCode both receive the same exchange code, so whichever result panel is
     * visible shows it.
     */
    private TextView cashCode;
    private TextView goodsCode;
    private IntegralExchangeModeDialog integralExchangeModeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_intergral_exchange_pro_detail, R.layout.title_default);

    }

    @Override
    public void initView() {
        // Loading stops when the detail reply arrives (HttpRequester stops it on a result or an error).
        startLoading();
        title = (TextView) findViewById(R.id.tv_title);
        title.setTextSize(20);
        // Ellipsizing at the end together with setEms(10) keeps a long title to about ten ems with
        // a trailing ellipsis.
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setEms(10);
        title.setText("商品详情");
        backView = (ImageButton) findViewById(R.id.ibt_back);

        voucherImage = (ImageView) findViewById(R.id.iv_voucher_image);
        voucherTitle = (TextView) findViewById(R.id.tv_voucher_title);
        surplusNum = (TextView) findViewById(R.id.tv_surplus_num);
        exchagePointNum = (TextView) findViewById(R.id.tv_exchagePointNum);
        llExpresstips = (LinearLayout) findViewById(R.id.ll_expresstips);
        llContent = (LinearLayout) findViewById(R.id.ll_content);
        rlApplyStore = (RelativeLayout) findViewById(R.id.rl_apply_store);
        vouchersTipsTxt = (TextView) findViewById(R.id.tv_vouchers_tips);

        btnExchange = (Button) findViewById(R.id.btn_exchange);
        tvExchangetips = (TextView) findViewById(R.id.tv_exchangeTips);
        // Runs last because it dereferences backView, btnExchange and rlApplyStore found above.
        setListener();
    }

    private void setListener() {
        backView.setOnClickListener(this);
        btnExchange.setOnClickListener(this);
        rlApplyStore.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            //传过来的是积分现金或者礼品的对象
            integralExchange = (IntegralExchangeModel) intent.getSerializableExtra("integralExchange");
            // The picture comes from the item in the intent and loads before the server reply;
            // imageOptions is a field initializer, so it is ready by now.
            ImageLoader.getInstance().displayImage(integralExchange.getPicUrl(), this.voucherImage, imageOptions);
            getData();
        }
    }

    public void getData() {
        com.sylarix.module.common.ResponseCallback callback = new ResponseCallback(this) {
            @Override
            public void onResult(ApiResponse response) {

                // When parsing yields null the content and button stay hidden and only the loading
                // indicator is stopped below.
                JsonArrayParser<IntergarlExchangeProCouponDetailModel> jsonArrayParser = new JsonArrayParser();
                IntergarlExchangeProCouponDetail = jsonArrayParser.parseObject(response.getResult(), IntergarlExchangeProCouponDetailModel.class);
                if (IntergarlExchangeProCouponDetail != null) {
                    // The title comes from the item passed in, not from the reply.
                    voucherTitle.setText(integralExchange.getTitle());
                    couponType = IntergarlExchangeProCouponDetail.getCouponType();
                    if (couponType == 4) {  //商品兑换券
                        useCouponTerminal = IntergarlExchangeProCouponDetail.getExchageMethod();
                        vouchersTipsTxt.setText("1.兑换后若长时间内未收到商品，请与商家及时取得联系，查询商品寄送状态。\n\n2.请先验货确认后再签收积分商品，若发现商品出现问题，可联系商家申请处理。\n\n3.积分商品一经兑换不支持退换，且不退还积分。");
                    } else {
                        useCouponTerminal = IntergarlExchangeProCouponDetail.getUseCouponTerminal();
                    }
                    //0-线下门店使用，1-线上订单可用,2-线上门店都用
                    switch (useCouponTerminal) {
                        case 0:
                            rlApplyStore.setVisibility(View.VISIBLE);
                            StringUtils2.setText(tvExchangetips, "该券限线下门店使用");
                            break;
                        case 1:
                            if (couponType == 4) {
                                llExpresstips.setVisibility(View.VISIBLE);
                                StringUtils2.setText(tvExchangetips, "兑换该礼品券的商品仅支持通过快递发货");
                            } else {
                                StringUtils2.setText(tvExchangetips, "该券限在线购物使用");
                            }
                            break;
                        case 2:
                            rlApplyStore.setVisibility(View.VISIBLE);
                            if (couponType == 4) {
                                llExpresstips.setVisibility(View.VISIBLE);
                                StringUtils2.setText(tvExchangetips, "兑换该券的商品可通过快递配送，也可直接凭此券在线下门店使用");
                            } else {
                                StringUtils2.setText(tvExchangetips, "该券线上线下通用");
                            }
                            break;

                    }

                    // The server uses -1 to mean the stock is unlimited.
                    if (IntergarlExchangeProCouponDetail.getRemainNum() == -1) {
                        surplusNum.setText("剩余：无限制");
                    } else {
                        final int remainNum = IntergarlExchangeProCouponDetail.getRemainNum();
                        // The count is shown at once through the handler and written again one
                        // second later by the posted runnable; both produce the same text, e.g.
                        // remainNum 12 gives "剩余：12".
                        Message message = handler.obtainMessage();
                        message.arg1 = remainNum;
                        handler.sendMessage(message);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                surplusNum.setText("剩余：" + remainNum);
                            }
                        }, 1000);

                    }
                    // Compares available points with the item cost parsed by ConvertUtil.toInt;
                    // e.g. 300 available against a cost of "500" relabels the button "积分不足" with a
                    // gray background, and onClick later detects this state by that label text.
                    if (IntergarlExchangeProCouponDetail.getAvailablePoint() < ConvertUtil.toInt(integralExchange.getExchagePointNum())) {
                        btnExchange.setEnabled(true);
                        btnExchange.setBackground(getResources().getDrawable(R.drawable.bg_btn_corners_graybg));
                        btnExchange.setText("积分不足");
                    }
                    //积分数
                    exchagePointNum.setText(integralExchange.getExchagePointNum() + "积分");

                    //适用地址
                    String beginTime = IntergarlExchangeProCouponDetail.getStartTime();
                    String endTime = IntergarlExchangeProCouponDetail.getEndTime();
                    TextView storeLimitTips = (TextView) findViewById(R.id.tv_storeLimitTips);
                    // Types 1 and 3 show the scope text from the server; every other type shows a
                    // fixed goods-only text.
                    if (IntergarlExchangeProCouponDetail.getCouponType() == 1 || IntergarlExchangeProCouponDetail.getCouponType() == 3) {
                        storeLimitTips.setText(IntergarlExchangeProCouponDetail.getUseRangeTips());
                    } else {
                        storeLimitTips.setText("仅适用于礼品券指定的商品");
                    }
                    TextView useTime = (TextView) findViewById(R.id.tv_use_time);
                    if (!StringUtils2.isEmpty(beginTime) && !StringUtils2.isEmpty(endTime)) {
                        // Keeps only the part before the first space and turns dashes into dots,
                        // so "yyyy-MM-dd HH:mm:ss" becomes "yyyy.MM.dd" on each side of " - ".
                        useTime.setText(beginTime.split(" ")[0].replace("-", ".") + " - " + endTime.split(" ")[0].replace("-", "."));
                    } else if (StringUtils2.isEmpty(beginTime) && StringUtils2.isEmpty(endTime)) {
                        useTime.setText("永久");
                    }
                    // The button and content become visible only after a reply has parsed.
                    btnExchange.setVisibility(View.VISIBLE);
                    llContent.setVisibility(View.VISIBLE);
                }

                // Reached whether or not the reply parsed, so loading always ends on a result.
                stopLoading();
            }

            @Override
            public void onError(int errorCode) {

            }
        };

        // The request needs CustomerSession.customer to be set; onResume reloads it when null
        // before calling this.
        EasySupportClient.getInstance().getCouponInfo(CustomerSession.customer.getCustomerId(), integralExchange.getCouponId(), callback);
    }


    @Override
    public void onClick(View v) {
        // One listener serves the page views and the dialog views, which register it in
        // initVouchersExchangeDialog.
        switch (v.getId()) {
            case R.id.ibt_back:
                finishAnimation();
                break;
            case R.id.btn_exchange:
                // Repeated taps within the throttle window are ignored, so one tap opens only one
                // dialog or page.
                if (!fastClickAvoider.isFastClick()) {
                    //当积分不足时
                    if (btnExchange.getText().toString().equals("积分不足")) {
                        ToastUtil.showToast(getApplicationContext(), "当前可用的积分不够哦~");
                    } else {
                        MobclickAgent.onEvent(this, "memberInteProDetailEvent");
                        //兑换礼品券
                        if (couponType == 4) {
                            switch (useCouponTerminal) {
                                case 0:     //线下门店兑换
                                    initVouchersExchangeDialog();
                                    break;
                                case 1:     //线上商城兑换
                                    exchangeProduct();
                                    break;
                                case 2:     //线上门店都可兑换
                                    // The mode chooser is created once; position 1 selects the
                                    // store dialog and any other position the online path.
                                    if (integralExchangeModeDialog == null) {
                                        integralExchangeModeDialog = new IntegralExchangeModeDialog(this);
                                        integralExchangeModeDialog.setSelectExchangeModeListener(new IntegralExchangeModeDialog.iSelectExchangeModeListener() {
                                            @Override
                                            public void selectExchangeModeListener(int position) {
                                                integralExchangeModeDialog.dismiss();
                                                if (position == 1) {
                                                    initVouchersExchangeDialog();
                                                } else {
                                                    exchangeProduct();
                                                }
                                            }
                                        });
                                    }
                                    integralExchangeModeDialog.show();
                                    break;
                            }

                        } else {
                            initVouchersExchangeDialog();
                        }
                    }
                }

                break;
            // The dialog-button cases below can only fire while veDialog exists, since these views
            // live in its layout.
            case R.id.integral_dialog_close:
                veDialog.dismiss();
                break;
            case R.id.integral_exchange_cancel:
                veDialog.dismiss();
                break;
            case R.id.integral_exchange_ok:
                veDialog.dismiss();
                //提交兑换
                submitPointExchane(integralExchange.getRecordId());
                break;
            case R.id.integral_exchange_code_btn:
                veDialog.dismiss();
                //跳转到优惠券
                Intent intent2 = new Intent(this, VouchersActivity.class);
                startActivity(intent2, false);
                break;
            case R.id.btn_no_enough_score://积分不足按钮
                veDialog.dismiss();
                break;
            case R.id.integral_exchange_toget:
                veDialog.dismiss();
                //跳转到如何获取积分
                Intent inteHowIntent = new Intent(this, H5DetailActivity.class);
                inteHowIntent.putExtra("type", "5");
                startActivity(inteHowIntent, false);
                break;
            case R.id.integral_exchange_cash_btn: //跳转到优惠券
                veDialog.dismiss();
                //跳转到优惠券
                Intent intent3 = new Intent(this, VouchersActivity.class);
                startActivity(intent3, false);
                break;
            case R.id.btn_integral_exchange_again://不兑换按钮
                veDialog.dismiss();
                break;
            case R.id.rl_apply_store:
                {
                    Intent gotoApplyStore = new Intent();
                    gotoApplyStore.setClass(this, ApplyStoreActivity.class);
                    // The store list page receives the same record id used for submission.
                    gotoApplyStore.putExtra("recordId", integralExchange.getRecordId());
                    startActivity(gotoApplyStore, false);
                }
                break;
        }
    }

    //跳转确认结算
    private void exchangeProduct() {
        // The SKU picker is shown only when the detail has a non-empty SKU property array;
        // otherwise redemption opens directly with skuId "0".
        if (IntergarlExchangeProCouponDetail != null && IntergarlExchangeProCouponDetail.getSkuProps() != null && IntergarlExchangeProCouponDetail.getSkuProps().length > 0) {
            // Built from the detail as it is on first use and reused unchanged on later taps.
            if (proSelectSkuDialog == null) {
                //为了显示名称以及规格数据
                proSelectSkuDialog = new ProSkuDialog(this);
                ProDetailModel proDetailModel1 = new ProDetailModel();
                proDetailModel1.setTitle(integralExchange.getTitle());
                proDetailModel1.setPicUrl(integralExchange.getPicUrl());
                proDetailModel1.setExchangePoint(integralExchange.getExchagePointNum());
                proDetailModel1.setSkuProps(IntergarlExchangeProCouponDetail.getSkuProps());
                proDetailModel1.setPpathIdMap(IntergarlExchangeProCouponDetail.getPpathIdMap());
                proDetailModel1.setItemInfoList(IntergarlExchangeProCouponDetail.getItemInfoList());
                proSelectSkuDialog.setProData(proDetailModel1, 1);
                proSelectSkuDialog.setBtnState(2);//去兑换
                proSelectSkuDialog.setIProSkuOperatorListener(new ProSkuDialog.IProSkuOperatorListener() {
                    @Override
                    public void buyNow(Map<String, String> selectResult, Button btn) {
                        //去兑换
                        String skuId = selectResult.get("SELECTSKUID");
                        exchangeByH5(skuId);
                    }

                    @Override
                    public void addCart(Map<String, String> selectResult, Button btn) {

                    }
                });
            }
            proSelectSkuDialog.show();
        } else {
            exchangeByH5("0");
        }
    }

    private void exchangeByH5(String skuId) {
        // For example couponId 88 with skuId "0" opens "/pay/redeemConfirm?couponId=88&skuId=0".
        PageNavigator.openWebUrl(this, String.format("/pay/redeemConfirm?couponId=%s&skuId=%s", integralExchange.getCouponId(), skuId));
    }

    //提交积分兑换
    private void submitPointExchane(String recordId) {
        startLoading();
        com.sylarix.module.common.ResponseCallback callback = new com.sylarix.module.common.ResponseCallback(this, true) {
            @Override
            public void onResult(ApiResponse response) {
                try {
                    // A reply without "exchageCode" throws JSONException, which switches the
                    // dialog to the error panel instead.
                    String exchageCode = response.getResultJson().getString("exchageCode");

                    // Exchange type "2" shows the goods success panel, any other type the cash
                    // panel; the confirmation panel is hidden in both cases.
                    if (integralExchange.getExchageType().equals("2")) {
                        exchangeSuccessView.setVisibility(View.VISIBLE);
                        dialogCheckMainView.setVisibility(View.GONE);
                    } else {
                        exchangeCashView.setVisibility(View.VISIBLE);
                        dialogCheckMainView.setVisibility(View.GONE);
                    }
                    cashCode.setText(Html.fromHtml("券号：<font color='#ffa72d'>" + exchageCode + "</font>"));
                    goodsCode.setText(Html.fromHtml("券号：<font color='#ffa72d'>" + exchageCode + "</font>"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    exchangeErrorView.setVisibility(View.VISIBLE);
                    dialogCheckMainView.setVisibility(View.GONE);
                }
                // Shown again because the confirm click dismissed it, now displaying whichever
                // result panel was made visible.
                veDialog.show();
                // Reloads the detail so stock and the points check reflect the exchange, then
                // broadcasts ACTION_REFRESH_ME for receivers registered for that action.
                getData();
                sendBroadcast(new Intent("ACTION_REFRESH_ME"));
            }

            @Override
            public void onError(int errorCode) {

            }
        }.setSafeBtn(integralOkButton);
        EasySupportClient.getInstance().submitPointExchane("" + CustomerSession.customer.getCustomerId(), recordId, callback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The SKU dialog exists only if the online path ran, so its unregistering is guarded.
        if (proSelectSkuDialog != null)
            proSelectSkuDialog.unRegisterBroadCast();   //注销广播
        // Cancels requests still pending for this activity so their callbacks do not touch a
        // destroyed page.
        EasySupportClient.getInstance().cancelRequests(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Restores the session customer before getData reads its id.
        if (CustomerSession.customer == null) {
            CustomerSession.loadCustomer(this);
        }
        getData();
    }

    private void initVouchersExchangeDialog() {
        // A new dialog is made on every call, replacing the earlier dialog and all view fields
        // bound from it.
        veDialog = new AlertDialog.Builder(this).create();
        // Shown before setContentView so the custom layout replaces the content the dialog
        // installs when first shown; the findViewById calls below then resolve in this layout.
        veDialog.show();
        veDialog.getWindow().setContentView(R.layout.dialog_integral_exchange);
        /*LayoutParams.MATCH_PARENT 表示同父布局一样大  */
        veDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Taps outside do not close it; only its buttons and close icon do.
        veDialog.setCanceledOnTouchOutside(false);

        dialogCheckMainView = (RelativeLayout) veDialog.findViewById(R.id.integral_exchange_check_layout);


        dialogClose = (ImageView) veDialog.findViewById(R.id.integral_dialog_close);
        dialogClose.setOnClickListener(this);

        //积分兑换对话框
        integralOkButton = (Button) veDialog.findViewById(R.id.integral_exchange_ok);
        integralOkButton.setOnClickListener(this);
        integralCancelButton = (Button) veDialog.findViewById(R.id.integral_exchange_cancel);
        integralCancelButton.setOnClickListener(this);

        //积分兑换成功实物商品
        exchangeSuccessView = (LinearLayout) veDialog.findViewById(R.id.integral_exchange_success_layout);
        exchangeCodeView = (TextView) veDialog.findViewById(R.id.integral_exchange_code);
        exchangeCodeOkButton = (Button) veDialog.findViewById(R.id.integral_exchange_code_btn);
        veDialog.findViewById(R.id.btn_integral_exchange_again).setOnClickListener(this);
        exchangeCodeOkButton.setOnClickListener(this);
        TextView goodsInfoView = (TextView) veDialog.findViewById(R.id.tv_goods_info);
        goodsInfoView.setText(Html.fromHtml("您获得的商品兑换券已放入<font color='#ffa72d'>[我的券]</font>中，到门店出示此券可兑换该商品。"));
        //兑换失败
        exchangeErrorView = (LinearLayout) veDialog.findViewById(R.id.integral_exchange_error);
        toGetPointView = (TextView) veDialog.findViewById(R.id.integral_exchange_toget);
        toGetPointView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        toGetPointView.setOnClickListener(this);

        //现金
        exchangeCashView = (LinearLayout) veDialog.findViewById(R.id.integral_exchange_cash_success_layout);
        exchangeCashButton = (Button) veDialog.findViewById(R.id.integral_exchange_cash_btn);
        exchangeCashButton.setOnClickListener(this);
        TextView textView = (TextView) veDialog.findViewById(R.id.tv_cash_info);
        textView.setText(Html.fromHtml("该券已放入<font color='#ffa72d'>[我的券]</font>中，凭此券可到指定的门店中消费。"));
        //积分不足按钮
        Button btnNoEnoughScore = (Button) veDialog.findViewById(R.id.btn_no_enough_score);
        btnNoEnoughScore.setOnClickListener(this);
        cashCode = (TextView) veDialog.findViewById(R.id.tv_cash_code);
        goodsCode = (TextView) veDialog.findViewById(R.id.tv_goods_code);
    }

    /**
     * Runs on the main thread and writes arg1 as the remaining count, skipping the write if the
     * view is not bound yet.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (surplusNum != null) {
                surplusNum.setText("剩余：" + msg.arg1);
            }
        }
    };
    /**
     * Shows the goods placeholder drawable while the picture loads.
     */
    private DisplayImageOptions imageOptions = ImageOptionsFactory.buildOptions(R.drawable.list_loading_goods2);
}
