/*
 * Runs the order payment screen. The customer can pay by account balance, by a third-party
 * channel, or by a split of both. initData sends two requests at once, one for the merchant's
 * allowed channels and one for the order's amount, balance and deadline; whichever answers second
 * calls initPage, which lays out the page. Pressing pay fetches the order info again through the
 * same standardCallback. This time isFirstLoading is false, so the callback checks for changed
 * amounts and then submits with the code from getPayType. shouldPay gates the pay button, and
 * isThirdPartyPayment makes onResume query the order status after an external payment.
 */
package app.zalletix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15585.App;
import app.zalletix.a15585.R;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.AppBroadcasts;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.model.OrderModel;
import com.android.zalletix.pay.PayHelper;
import com.android.zalletix.pay.PayResultHandler;
import com.android.zalletix.util.CountDownUtil;
import com.android.zalletix.util.PageNavigator;
import com.android.zalletix.widget.ConfirmDialog;
import com.android.volley.VolleyError;
import com.sylarix.module.common.ApiCallback;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.util.ClickThrottle;
import com.sylarix.module.util.CountTimer;
import com.sylarix.module.util.DisplayUtils;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单支付页
 */
public class PayActivity extends RealBaseActivity implements View.OnClickListener {

    private TextView tvAmount, tvPayCountdown, tvTitle;
    private LinearLayout rlytPayFailure;
    private TextView tvAmount2, tvPayCountdown2;
    private LinearLayout llytAmount, llytBalancePay;
    private CheckBox ckbBalanceBox, ckbBalance, ckbOtherPay;
    private TextView tvVerifyCodeRemark, tvBalancePay, tvBalanceAmount, tvBalancePay2, tvOtherPayText, tvOtherPayAmount;
    private EditText etVerifyCode;
    private Button btnSendVerifyCode;
    private RelativeLayout rlytVerifyCode, rlytAlipay, rlytWechatPay, rlytLakalaPay;
    private LinearLayout llytOtherPaySelect;
    private ImageView ivWechatpaySelect, ivAlipaySelect, ivLakalapaySelect;
    private TextView tvPay;
    private View line5;
    private OrderModel order = null;
    private int customerId = 0;
    private String mobile = "";
    private int orderId = 0;
    private String orderNo = "";
    private int pageType = 0;//支付页面类型：0-支付页面、1-支付失败页面
    private int isOrderListInto = 1;//是否从订单列表进入支付

    private int isBalancePay = 0;//是否可用账户余额支付，0-不可用，1-可用
    private int isSelectBalancePay = 0;//是否选择账户余额支付，0-未选择，1-选择。需要结合isBalancePay使用，即使选择了，如果isBalancePay=0，还是不能使用余额支付
    private int isAlipay = 0;//是否可用支付宝，0-不可用，1-可用
    private int isWechatpay = 0;//是否可用微信支付，0-不可用，1-可用
    private int isLakalaPay = 0;//是否可用拉卡拉支付
    private int isCrossBorderOrder = 0;//是否是跨境订单，1:是、0否
    private String accountBalanceTips = "";//剩余余额提示

    //支付类型：
    //4、余额支付
    //1、微信
    //2、支付宝
    //5、余额+微信   6、余额+支付宝
    //7、拉卡拉
    //8、余额+拉卡拉
    private int otherPayType = 0;//选择的第三方支付类型,0-不选择，1-微信、2-支付宝、3-拉卡拉
    private boolean isBalanceEnough = false;//余额是否充足
    private String verifyCode = "";//验证码
    private double payAmount = 0d;//支付金额
    private double accountAmount = 0d;//账户余额
    /**
     * Filled from the order info response and passed to setTextValue as the third-party amount
     * whenever the balance is selected.
     */
    private double extraAmount = 0d;
    private String endPayTime;//订单最晚的支付时间
    private String serverTime;//当前的服务器时间
    private boolean shouldPay = true;//是否可以支付
    private boolean isLoadedPayMethod = false;//是否已加载支付方式
    private boolean isLoadedPayInfo = false;//是否已加载支付参数
    /**
     * setPayFailure also sets this back to true, so the next order info response rebuilds the page
     * instead of submitting a payment.
     */
    private boolean isFirstLoading = true;//是否是第一次加载，第一次加载后来初始化页面

    /**
     * A single throttle instance serves both the send-code button and the pay button.
     */
    private ClickThrottle fastClickAvoider = new ClickThrottle();
    /**
     * Set only once a timer has really started, so later order info fetches never start a second
     * timer; while no time is left it stays false and each fetch tries again.
     */
    private boolean isStartCountdown = false;//是否开始支付倒计时
    /**
     * 是否已发起第三方支付，回到页面时需查询订单状态
     */
    public boolean isThirdPartyPayment = false;

    /**
     * Both ends come from server strings (endPayTime and serverTime), so the device clock plays no
     * part in the countdown length.
     */
    private long endPayMillisecond;//最晚结束支付时间与当前的时间差
    private ConfirmDialog shouldGobackDialog;
    /**
     * Holds the latest dialog from showCheckDialog so cancelOrderReturn can dismiss it; each new
     * check dialog replaces the reference.
     */
    private AlertDialog alertDialog;
    /**
     * Set in onDestroy so that network callbacks arriving late do not open a dialog on a destroyed
     * activity.
     */
    private boolean isFinished = false;// 页面是否finish

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView and initData below are overrides for the base class; nothing in this class
        // calls them directly.
        super.onCreate(savedInstanceState, R.layout.activity_pay, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        shouldPay = true;
        // The static customer session must already be set, because a null customer throws here
        // before any view is bound.
        customerId = CustomerSession.customer.getCustomerId();
        mobile = CustomerSession.customer.getMobile();

        Intent intent = getIntent();
        // With no extras, pageType is 0 (normal payment page) and isOrderListInto is 1, so
        // cancelling only broadcasts refreshes instead of opening the order list.
        pageType = intent.getIntExtra("ORDER_PAY_PARAM_PAGETYPE", 0);
        isOrderListInto = intent.getIntExtra("IS_ORDERLIST_INTO_PAY", 1);
        order = (OrderModel) intent.getSerializableExtra("model_order");
        // Views, listeners and the order ids are set up only when an order was passed; every later
        // method that touches a view assumes this branch ran.
        if (order != null) {
            // The tid must be a numeric string, or parseInt throws a NumberFormatException.
            orderId = Integer.parseInt(order.getTid());
            orderNo = order.getTaobaoTradeId();

            tvTitle = (TextView) findViewById(R.id.tv_title);
            tvTitle.setText("订单支付");
            tvTitle.setTextSize(20);
            findViewById(R.id.ibt_back).setOnClickListener(this);

            llytAmount = (LinearLayout) findViewById(R.id.llyt_amount);
            tvAmount = (TextView) findViewById(R.id.tv_amount);
            tvPayCountdown = (TextView) findViewById(R.id.tv_pay_countdown);
            rlytPayFailure = (LinearLayout) findViewById(R.id.rlyt_pay_failure);
            tvAmount2 = (TextView) findViewById(R.id.tv_amount2);
            tvPayCountdown2 = (TextView) findViewById(R.id.tv_pay_countdown2);

            llytBalancePay = (LinearLayout) findViewById(R.id.llyt_balance_pay);
            ckbBalanceBox = (CheckBox) findViewById(R.id.ckb_balance_box);
            // This checkbox is visible only in split-payment mode; checking it shows the SMS code
            // row because the balance part of the payment needs a code.
            ckbBalanceBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setBalanceSelect(isChecked);
                    if (isChecked) {
                        rlytVerifyCode.setVisibility(View.VISIBLE);
                    } else {
                        rlytVerifyCode.setVisibility(View.GONE);
                    }
                }
            });
            tvBalancePay = (TextView) findViewById(R.id.tv_balance_pay);
            tvBalanceAmount = (TextView) findViewById(R.id.tv_balance_amount);
            tvBalancePay2 = (TextView) findViewById(R.id.tv_balance_pay2);
            ckbBalance = (CheckBox) findViewById(R.id.ckb_balance);
            // ckbBalance and ckbOtherPay are kept opposite. Checking ckbBalance sets ckbOtherPay
            // to false, and that listener then sets ckbBalance to true again. A checkbox does not
            // notify when its state is unchanged, so the chain stops after one bounce and the
            // selection logic runs twice.
            ckbBalance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setBalanceSelect(isChecked);
                    setSelectPayType(isChecked);
                    ckbOtherPay.setChecked(!isChecked);
                }
            });
            rlytVerifyCode = (RelativeLayout) findViewById(R.id.rlyt_verification_code);
            tvVerifyCodeRemark = (TextView) findViewById(R.id.tv_verify_code_remark);
            etVerifyCode = (EditText) findViewById(R.id.et_verify_code);
            btnSendVerifyCode = (Button) findViewById(R.id.btn_send_verify_code);
            ckbOtherPay = (CheckBox) findViewById(R.id.ckb_other_pay);
            ckbOtherPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Same logic mirrored: choosing a third-party channel deselects the balance
                    // and shows the channel list.
                    setBalanceSelect(!isChecked);
                    setSelectPayType(!isChecked);
                    ckbBalance.setChecked(!isChecked);
                }
            });

            tvOtherPayText = (TextView) findViewById(R.id.tv_other_pay_text);
            tvOtherPayAmount = (TextView) findViewById(R.id.tv_other_pay_amount);
            llytOtherPaySelect = (LinearLayout) findViewById(R.id.llyt_other_pay_select);

            rlytAlipay = (RelativeLayout) findViewById(R.id.rlyt_alipay);
            ivAlipaySelect = (ImageView) findViewById(R.id.iv_alipay_select);
            rlytWechatPay = (RelativeLayout) findViewById(R.id.rlyt_pay_wechat);
            ivWechatpaySelect = (ImageView) findViewById(R.id.iv_wechatpay_select);
            rlytLakalaPay = (RelativeLayout) findViewById(R.id.rlyt_pay_lakala);
            ivLakalapaySelect = (ImageView) findViewById(R.id.iv_lakalapay_select);
            line5 = findViewById(R.id.line5);

            tvPay = (TextView) findViewById(R.id.tv_pay);

            setFirstLoading(false);

            // The remaining clicks go to onClick; tvOtherPayText gets its listener later, in
            // initPage, and only when the balance covers the whole amount.
            findViewById(R.id.btn_send_verify_code).setOnClickListener(this);
            findViewById(R.id.iv_alipay_select).setOnClickListener(this);
            findViewById(R.id.iv_wechatpay_select).setOnClickListener(this);
            findViewById(R.id.iv_lakalapay_select).setOnClickListener(this);
            findViewById(R.id.tv_pay).setOnClickListener(this);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Both requests run at once; the isLoadedPayMethod and isLoadedPayInfo flags make initPage
        // wait for whichever finishes last.
        getBusinessPayMethod();
        getWaitPayOrderInfoByOrderId();
    }

    public void getBusinessPayMethod() {
        // On success this stores which channels and balance payment are enabled, then builds the
        // page if the order info has already arrived.
        EasySupportClient.getInstance().getBusinessPayMethod(customerId, orderId, new ApiCallback(this) {
            @Override
            public void onSuccess(JSONObject json) {
                ApiResponse response = new ApiResponse(json);
                if (response.isSuccess()) {
                    try {
                        isAlipay = response.getInt("enableAlipay");
                        isWechatpay = response.getInt("enableWechatpay");
                        isBalancePay = response.getInt("enableAccountBalance");
                        isLakalaPay = response.getInt("enableLakalaPay");
                        isCrossBorderOrder = response.getInt("isCrossBorderOrder");
                        accountBalanceTips = response.getString("accountBalanceTips");
                        int businessAppType = response.getInt("businessAppType");
                        int businessAccountType = response.getInt("businessAccountType");
                        // A positive businessAppType with businessAccountType 0 turns the WeChat
                        // channel off, whatever enableWechatpay said.
                        if (businessAppType > 0 && businessAccountType == 0) {
                            isWechatpay = 0;
                        }
                        isLoadedPayMethod = true;
                        // isLoadedPayMethod was just set, so this waits only on the order info
                        // request.
                        if (isLoadedPayMethod && isLoadedPayInfo) {
                            initPage();
                        }
                    } catch (JSONException e) {
                        // On a parse error the channel flags keep their defaults of 0 and the page
                        // is not built; only the pay button is re-enabled.
                        setShouldPay(true);
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                setShouldPay(true);
            }
        });
    }

    /**
     * Used both for the first load and just before every payment; which one happens is decided
     * inside standardCallback by isFirstLoading.
     */
    public void getWaitPayOrderInfoByOrderId() {
        startLoading();
        standardCallback.setEnableToastError(false);
        EasySupportClient.getInstance().getWaitPayOrderInfoByOrderId(customerId, orderId + "", standardCallback);
    }

    /**
     * Shared by all order info fetches. Its first success stores the amounts; later successes
     * check them and then submit the payment.
     */
    private ResponseCallback standardCallback = new ResponseCallback(this) {
        @Override
        public void onResult(ApiResponse response) throws Exception {
            boolean isSuccess = response.isSuccess();
            try {
                if (isSuccess) {
                    double payment = response.getDouble("payment");
                    double accountBalance = response.getDouble("accountAmount");
                    response.getInt("itemNum");
                    extraAmount = response.getDouble("extraAmount");
                    endPayTime = response.getString("endPayTime");
                    serverTime = response.getString("serverTime");
                    int isReOpenGroup = response.getInt("isReOpenGroup");
                    // Picks the countdown view for the current page mode; after setPayFailure
                    // switches pageType to 1, the failure layout's view is used.
                    if (!isStartCountdown) {//防止二次执行
                        if (pageType == 0) {
                            payCountdown(tvPayCountdown);
                        } else if (pageType == 1) {
                            payCountdown(tvPayCountdown2);
                        }
                    }
                    if (isFirstLoading) {//第一次加载
                        isFirstLoading = false;
                        // Stored only on the first load; later fetches compare against these
                        // values to spot changes made on the server.
                        payAmount = payment;
                        accountAmount = accountBalance;
                        isLoadedPayInfo = true;
                        if (isLoadedPayMethod && isLoadedPayInfo) {
                            initPage();
                        }
                    } else {//支付前重新获取订单信息
                        // The pay type comes from the current checkbox and channel state, read
                        // before any stored amounts are changed.
                        int payType = getPayType();
                        // A changed payable amount overwrites both stored values and shows dialog
                        // type 0, whose OK button runs initPage with the new numbers.
                        if (payment != payAmount) {//订单金额已变更
                            payAmount = payment;
                            accountAmount = accountBalance;
                            showCheckDialog(0, "订单金额已变更，已为您刷新最新订单信息！");
                        } else {
                            // Applies only to types that use the balance, and only when the
                            // balance changed and no longer covers the amount. Example: pay 100
                            // with a stored balance of 120 that is now 80 triggers it, and the
                            // typed code is cleared. A rise from 120 to 150 does not, and payment
                            // continues.
                            if ((payType == 4 || payType == 5 || payType == 6 || payType == 8) && accountBalance != accountAmount && payAmount > accountBalance) {
                                etVerifyCode.setText("");
                                verifyCode = "";
                                payAmount = payment;
                                accountAmount = accountBalance;
                                // Type 4 is balance-only, so a shortfall makes it unusable; the
                                // split types only need the user to review the new split.
                                if (payType == 4) {
                                    showCheckDialog(0, "您的账户余额不足，请重新核对。");
                                } else {
                                    showCheckDialog(0, "您的账户余额发生变动，请重新核对。");
                                }
                            } else {
                                if (StringUtils2.isEmpty(isReOpenGroup + "")) {
                                    submitPayOrderByOrderId(payType);
                                } else {
                                    // When the server reports isReOpenGroup 1, the user must
                                    // confirm in showReGroupOnDialog before the submit happens.
                                    if (isReOpenGroup == 1) {
                                        showReGroupOnDialog(payType);
                                    } else {
                                        submitPayOrderByOrderId(payType);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // A missing or mistyped field ends this attempt; the pay button is enabled again
                // so the user can retry.
                setShouldPay(true);
                e.printStackTrace();
            }
        }

        @Override
        public void onError(ApiResponse response) {
            // Error codes: 005 and any unknown code show dialog type 3 (refresh and leave). 004
            // shows type 2, which replaces the message with the deadline text and cancels the
            // order on OK. 006 shows a toast and cancels the order at once, with no dialog.
            if ("005".equals(response.getCode())) {
                showCheckDialog(3, response.getMessage());
            } else if ("004".equals(response.getCode())) {
                showCheckDialog(2, response.getMessage());
            } else if ("006".equals(response.getCode())) {
                cancelOrderCallBack.setEnableToastError(false);
                ToastUtil.showToast(PayActivity.this, response.getMessage());
                EasySupportClient.getInstance().submitCancleOrder(customerId, orderId + "", cancelOrderCallBack);
            } else {
                showCheckDialog(3, response.getMessage());
            }
        }

        @Override
        public void onError(int state) {
            // Transport failures only re-enable the pay button; no message is shown from here.
            setShouldPay(true);
        }
    };

    /**
     * Runs once both initial requests have finished, and again from dialog type 0 after the
     * amounts change; it sets visibility and selection from the channel flags and the amounts.
     */
    public void initPage() {
        if (pageType == 0) {
            tvTitle.setText("订单支付");
        } else if (pageType == 1) {
            tvTitle.setText("支付失败");
            llytAmount.setVisibility(View.GONE);
            rlytPayFailure.setVisibility(View.VISIBLE);
        }

        // Each disabled channel hides its row and reselects the first enabled channel. The
        // selection therefore never stays on a hidden row; if no channel is enabled, all three
        // icons end up unselected.
        if (isAlipay == 0) {//支付宝支付不可用
            rlytAlipay.setVisibility(View.GONE);
            // This divider is hidden only together with the alipay row.
            line5.setVisibility(View.GONE);
            setOtherPaySelected(true, 0);
        } else {
            rlytAlipay.setVisibility(View.VISIBLE);
        }
        if (isWechatpay == 0) {//微信支付不可用
            rlytWechatPay.setVisibility(View.GONE);
            setOtherPaySelected(true, 0);
        } else {
            rlytWechatPay.setVisibility(View.VISIBLE);
        }
        if (isLakalaPay == 0) {//拉卡拉支付不可用
            rlytLakalaPay.setVisibility(View.GONE);
            setOtherPaySelected(true, 0);
        } else {
            rlytLakalaPay.setVisibility(View.VISIBLE);
        }
        if (isBalancePay == 0) {//余额支付不可用
            llytBalancePay.setVisibility(View.GONE);
            setBalanceSelect(false);
        } else if (isCrossBorderOrder == 1) {//跨境订单不支持使用余额支付
            llytBalancePay.setVisibility(View.VISIBLE);
            setBalanceSelect(false);
            tvBalancePay.setTextColor(getResources().getColor(R.color.light_text_color));
            tvBalanceAmount.setText(accountBalanceTips);
            ckbBalance.setEnabled(false);
        } else {//余额支付可用
            llytBalancePay.setVisibility(View.VISIBLE);
            // Masks the middle of numbers longer than 10 characters, keeping the first 3 and
            // everything from index 7: 13812345678 becomes 138****5678.
            if (mobile.length() > 10) {
                mobile = mobile.substring(0, 3) + "****" + mobile.substring(7);
            }
            // The prefix before the phone number is exactly 20 characters, so the range 20 to 20
            // plus the length colours just the masked number.
            tvVerifyCodeRemark.setText(StringUtils2.colorText("余额支付需短信验证，验证码将发送至手机：" + mobile, "#FF5C30", 20, mobile.length() + 20));

            // The three checks below are separate ifs, not else-ifs. With a zero balance only the
            // first runs, unless payAmount is also zero or less, in which case the third runs
            // after it.
            if (accountAmount <= 0) {//账号余额不足
                isBalanceEnough = false;
                ckbBalance.setEnabled(false);
                tvBalancePay.setTextColor(Color.parseColor("#BBBBBB"));
                tvBalanceAmount.setTextColor(Color.parseColor("#BBBBBB"));

                rlytVerifyCode.setVisibility(View.GONE);

                ckbOtherPay.setVisibility(View.GONE);
                tvOtherPayText.setText("使用第三方平台支付");
                llytOtherPaySelect.setVisibility(View.VISIBLE);

                setOtherPaySelected(true, 0);
                setBalanceSelect(false);
            }

            // Split mode. Example: with pay 100 and balance 30, the box is checked, the balance
            // line shows ¥30.00, and the remaining line shows the server's extraAmount.
            if (payAmount > accountAmount && accountAmount != 0) {//金额不足+余额不为0，部分使用余额支付
                isBalanceEnough = false;
                // Checking the box fires its listener, which already selects the balance and shows
                // the code row; the call at the end repeats that selection.
                ckbBalanceBox.setChecked(true);
                ckbBalanceBox.setVisibility(View.VISIBLE);
                tvBalancePay2.setVisibility(View.VISIBLE);
                ckbBalance.setVisibility(View.GONE);

                rlytVerifyCode.setVisibility(View.VISIBLE);

                ckbOtherPay.setVisibility(View.GONE);
                tvOtherPayText.setText("还需支付");
                llytOtherPaySelect.setVisibility(View.VISIBLE);


                setOtherPaySelected(true, 0);
                setBalanceSelect(true);
            }

            // The balance covers everything: checking ckbBalance fires the mutual-exclusion
            // listeners, and the channel list stays hidden until the user switches to third-party.
            if (payAmount <= accountAmount) {//余额充足
                isBalanceEnough = true;
                ckbBalance.setChecked(true);
                rlytVerifyCode.setVisibility(View.VISIBLE);

                ckbOtherPay.setVisibility(View.VISIBLE);
                tvOtherPayText.setOnClickListener(this);
                llytOtherPaySelect.setVisibility(View.GONE);
                tvOtherPayAmount.setVisibility(View.GONE);
                setBalanceSelect(true);
            }
        }
    }

    /**
     * The cancel button re-enables paying; the confirm button submits with the pay type captured
     * when the dialog opened.
     */
    public void showReGroupOnDialog(final int payType) {
        final AlertDialog dialog = new AlertDialog.Builder(PayActivity.this).create();
        // The content view is set after show() because AlertDialog installs its own layout when
        // first shown, which would replace one set earlier.
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_confirm_pay);
        dialog.getWindow().findViewById(R.id.dialog_confirm_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShouldPay(true);
                dialog.dismiss();
            }
        });
        dialog.getWindow().findViewById(R.id.dialog_confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPayOrderByOrderId(payType);
                dialog.dismiss();
            }
        });
    }

    //setBalanceSelect和setOtherPaySelected在初始化时都要调用
    public void setBalanceSelect(boolean isSelect) {
        // Any change of balance selection clears the marker for a launched external payment, so
        // returning to the app no longer triggers a status query.
        isThirdPartyPayment = false;
        if (isSelect) {
            isSelectBalancePay = 1;
            // Zero or negative balance: nothing is taken from the balance, and the third-party
            // line shows extraAmount.
            if (accountAmount <= 0) {//账号余额不足
                isBalanceEnough = false;
                setTextValue(payAmount, 0, 0, extraAmount, isBalanceEnough);
            }

            if (payAmount > accountAmount && accountAmount != 0) {//金额不足+余额不为0，部分使用余额支付
                isBalanceEnough = false;
                setTextValue(payAmount, accountAmount, accountAmount, extraAmount, isBalanceEnough);
            } else if (payAmount <= accountAmount) {//余额充足
                isBalanceEnough = true;
                setTextValue(payAmount, accountAmount, payAmount, extraAmount, isBalanceEnough);
            }
        } else {
            isSelectBalancePay = 0;
            // When the balance is not selected, the full payable amount is shown as the
            // third-party amount and the balance line has no figure.
            setTextValue(payAmount, accountAmount, 0, payAmount, false);
        }
    }

    /**
     * The parameters shadow the fields of the same names; only the displayed text changes, no
     * field is written.
     */
    public void setTextValue(double payAmount, double accountAmount, double accountPayAmount, double otherPayAmount, boolean isBalanceEnough) {
        tvAmount.setText("应付金额: ¥" + getDigitsText(payAmount));
        tvAmount2.setText("¥" + getDigitsText(payAmount));
        if (isBalanceEnough) {//余额充足
            String accountPayAmountText = getDigitsText(accountPayAmount);
            // The prefix before the currency sign is 6 characters, so the colour runs from the
            // sign to the end. For 50.00 it covers indices 6 to 11, which is ¥50.00.
            tvBalancePay.setText(StringUtils2.colorText("余额支付: ¥" + accountPayAmountText, "#FF5C30", 6, accountPayAmountText.length() + 6 + 1));
        } else {
            tvBalancePay.setText("余额支付");
        }
        tvBalanceAmount.setText("当前余额: ¥" + getDigitsText(accountAmount));
        tvBalancePay2.setText("¥" + getDigitsText(accountPayAmount));

        // A third-party amount of zero hides its label, but the text is still updated.
        if (otherPayAmount > 0) {
            tvOtherPayAmount.setVisibility(View.VISIBLE);
        } else {
            tvOtherPayAmount.setVisibility(View.GONE);
        }
        tvOtherPayAmount.setText("¥" + getDigitsText(otherPayAmount));
    }

    /**
     * Formats with exactly two decimals, for example 3 becomes 3.00 and 0.5 becomes 0.50. A new
     * DecimalFormat is built on every call, and it uses the default locale's symbols.
     */
    public String getDigitsText(Object value) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(value);
    }

    /**
     * true means balance-only: it shows the code row, hides the channel list and clears
     * otherPayType. false switches to third-party and selects the first enabled channel.
     */
    public void setSelectPayType(boolean isSelect) {
        if (isSelect) {
            rlytVerifyCode.setVisibility(View.VISIBLE);
            llytOtherPaySelect.setVisibility(View.GONE);
            otherPayType = 0;
            ivAlipaySelect.setImageResource(R.drawable.ic_shopping_cart_unselected);
        } else {
            rlytVerifyCode.setVisibility(View.GONE);
            llytOtherPaySelect.setVisibility(View.VISIBLE);
            setOtherPaySelected(true, 0);
        }
    }

    /**
     * <p/>选中支付方式
     *
     * @param isSelectFirst 是否选中第一个可用的
     * @param payType       0-默认值，不选择；1-微信；2-支付宝 3-拉卡拉
     */
    public void setOtherPaySelected(boolean isSelectFirst, int payType) {
        // With isSelectFirst, the payType argument is replaced by the first enabled channel, in
        // the order alipay (2), WeChat (1), Lakala (3).
        if (isSelectFirst) {
            if (isAlipay == 1) {
                payType = 2;
            } else if (isWechatpay == 1) {
                payType = 1;
            } else if (isLakalaPay == 1) {
                payType = 3;
            }
        }

        // All icons are cleared first so that only one is ever shown as selected. A payType of 0
        // clears them all and leaves otherPayType unchanged.
        ivWechatpaySelect.setImageResource(R.drawable.ic_shopping_cart_unselected);
        ivAlipaySelect.setImageResource(R.drawable.ic_shopping_cart_unselected);
        ivLakalapaySelect.setImageResource(R.drawable.ic_shopping_cart_unselected);
        if (payType == 1) {
            otherPayType = 1;
            ivWechatpaySelect.setImageResource(R.drawable.ic_shopping_cart_selected);
        } else if (payType == 2) {
            otherPayType = 2;
            ivAlipaySelect.setImageResource(R.drawable.ic_shopping_cart_selected);
        } else if (payType == 3) {
            otherPayType = 3;
            ivLakalapaySelect.setImageResource(R.drawable.ic_shopping_cart_selected);
        }
    }

    public void getAccountVerifyCode() {
        // The button countdown starts before the request is sent, so it runs even if the request
        // fails.
        CountTimer timer = new CountTimer(btnSendVerifyCode);
        timer.start();
        EasySupportClient.getInstance().getAccountVerifyCode(customerId, orderId + "", new ApiCallback(this) {
            @Override
            public void onSuccess(JSONObject json) {
                ApiResponse response = new ApiResponse(json);
                if (response.isSuccess()) {
                    try {
                        // The code from the response is kept in verifyCode; payCheck compares the
                        // typed input against it.
                        verifyCode = response.getString("checkCode");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // 002 means the payment deadline has passed, and dialog type 2 cancels the
                    // order.
                    if ("002".equals(response.getCode())) {//支付期限过了
                        showCheckDialog(2, response.getMessage());
                    } else {
                        showCheckDialog(3, response.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                setShouldPay(true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked by showCheckDialog so a late response does not show a dialog after the page is
        // gone.
        isFinished = true;
    }

    /**
     * <p/>根据状态弹窗提示
     *
     * @param dialogType 0-订单金额或余额变更，刷新页面；
     *                   1-支付失败，刷新订单后关闭页面； 2-支付期限过了，取消订单
     *                   3-刷新订单后返回
     */
    private void showCheckDialog(final int dialogType, String msg) {
        // The pay button is re-enabled first, even when the activity has already finished and no
        // dialog is shown.
        setShouldPay(true);
        if (isFinished) {
            return;
        }

        Activity activity = this;
        // When the activity is embedded in a parent activity, the dialog is attached to the
        // parent.
        if (getParent() != null) {
            activity = getParent();
        }
        if (dialogType == 2) {
            msg = "支付期限过了，下次要早点哦。";
        }
        if (activity != null) {
            alertDialog = new AlertDialog.Builder(activity).create();
            Window window = alertDialog.getWindow();
            // Shown before setContentView for the same reason as in showReGroupOnDialog. Clearing
            // the flag that AlertDialog sets for layouts without a text field lets the window work
            // with the input method.
            alertDialog.show();
            // Only the OK button below closes this dialog.
            alertDialog.setCanceledOnTouchOutside(false);
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setContentView(R.layout.dialog_refund_apply_success);

            TextView tvRefundApplyTitle = (TextView) window.findViewById(R.id.tv_refund_apply_title);
            tvRefundApplyTitle.setText(msg);
            window.findViewById(R.id.tv_apply_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 0 rebuilds the page with the refreshed amounts. Type 2 cancels the
                    // order, and cancelOrderCallBack then leaves the page. Type 3 broadcasts a
                    // refresh and leaves. Any other type (1) refreshes order tabs 0 and 1 and
                    // closes the page.
                    if (dialogType == 0) {
                        initPage();
                        alertDialog.dismiss();
                    } else if (dialogType == 2) {
                        cancelOrderCallBack.setEnableToastError(false);
                        EasySupportClient.getInstance().submitCancleOrder(customerId, orderId + "", cancelOrderCallBack);
                    } else if (dialogType == 3) {
                        AppBroadcasts.sendOrderStateChangeRefresh(PayActivity.this);
                        cancelOrderReturn();
                    } else {
                        AppBroadcasts.sendOrderStateChangeRefresh(PayActivity.this);
                        AppBroadcasts.sendRefreshOrder(PayActivity.this, 0);
                        AppBroadcasts.sendRefreshOrder(PayActivity.this, 1);
                        alertDialog.dismiss();
                        finishAnimation();
                    }
                }
            });
        }
    }

    /**
     * Success and transport error both leave the page; the response content is never checked.
     */
    private final ResponseCallback cancelOrderCallBack = new ResponseCallback(this) {

        @Override
        public void onResult(ApiResponse response) {
            cancelOrderReturn();
        }

        @Override
        public void onError(int state) {
            cancelOrderReturn();
        }
    };

    private void cancelOrderReturn() {
        // When opened from the order list, broadcasts let that list refresh itself; otherwise the
        // order list opens on tab 1.
        if (isOrderListInto == 1) {
            AppBroadcasts.sendOrderStateChangeRefresh(PayActivity.this);
            AppBroadcasts.sendRefreshOrder(PayActivity.this, 0);
            AppBroadcasts.sendRefreshOrder(PayActivity.this, 1);
        } else {
            PageNavigator.openOrders(PayActivity.this, 1);
        }
        // Dismisses the check dialog when there is one, since type 2 and type 3 do not close it
        // themselves.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        finishAnimation();
    }

    /**
     * Examples: ckbBalance checked with a sufficient balance gives 4. A balance selected with
     * alipay chosen gives 6. Lakala alone gives 7. With no channel chosen and balance-only not
     * possible, it returns 0. A checked ckbBalance without enough balance falls through to the
     * split branch.
     */
    public int getPayType() {
        int payType = 0;//4、余额支付   1、微信   2、支付宝   7、拉卡拉   5、余额+微信    6、余额+支付宝   8、余额+拉卡拉
        if (ckbBalance.isChecked() && isBalanceEnough) {//仅余额支付
            payType = 4;
        } else {
            if (isSelectBalancePay == 1) {//余额结合第三方支付
                if (otherPayType == 1) {//微信
                    payType = 5;
                } else if (otherPayType == 2) {//支付宝
                    payType = 6;
                } else if (otherPayType == 3) {//拉卡拉
                    payType = 8;
                }
            } else {//仅第三方支付
                if (otherPayType == 1) {//微信
                    payType = 1;
                } else if (otherPayType == 2) {//支付宝
                    payType = 2;
                } else if (otherPayType == 3) {//拉卡拉
                    payType = 7;
                }
            }
        }
        return payType;
    }

    /**
     * 提交支付
     *
     * @param payType 4、余额支付 7、拉卡拉 1、微信 2、支付宝  5、余额+微信 6、余额+支付宝  8、余额+拉卡拉
     */
    public void submitPayOrderByOrderId(final int payType) {
        // The callback decides what happens after the server accepts or rejects the payment order.
        ResponseCallback callBack = new ResponseCallback(this) {
            @Override
            public void onResult(ApiResponse response) throws Exception {
                // Balance-only payments complete on the server, so a success goes straight to the
                // result handler.
                if (payType == 4) {//余额支付
                    if (response.isSuccess()) {//支付成功
                        PayResultHandler.handlePayResult(PayActivity.this, 0, orderNo, orderId + "");
                    }
                } else {
                    if (response.isSuccess()) {
                        // Lakala types (7 and 8) open the order detail and close this page; WeChat
                        // and alipay types launch the external payment through orderPay.
                        if (payType == 7 || payType == 8) {//拉卡拉
                            PageNavigator.openOrderDetail(PayActivity.this, orderNo, orderId + "");
                            finishAnimation();
                        } else {//微信、支付宝
                            orderPay(payType);
                        }
                    }
                }
            }

            @Override
            public void onError(int state) {
                setShouldPay(true);
            }

            @Override
            public void onError(ApiResponse response) {
                // For a failure response, balance-only payment shows a toast and reloads the page
                // as the failure page; every other type shows dialog type 1.
                if (response.isFailure()) {
                    if (payType == 4) {//余额支付
                        ToastUtil.showToast(PayActivity.this, response.getMessage());
                        setPayFailure();
                    } else {
                        showCheckDialog(1, response.getMessage());
                    }
                } else {
                    // 003 and 004 show dialog type 1, 005 shows the deadline dialog, 006 cancels
                    // the order at once, and 007 only shows a toast. Any other code shows dialog
                    // type 3.
                    if ("003".equals(response.getCode())) {
                        showCheckDialog(1, response.getMessage());
                    } else if ("004".equals(response.getCode())) {
                        showCheckDialog(1, response.getMessage());
                    } else if ("005".equals(response.getCode())) {
                        showCheckDialog(2, response.getMessage());
                    } else if ("006".equals(response.getCode())) {
                        cancelOrderCallBack.setEnableToastError(false);
                        ToastUtil.showToast(PayActivity.this, response.getMessage());
                        EasySupportClient.getInstance().submitCancleOrder(customerId, orderId + "", cancelOrderCallBack);
                    } else if ("007".equals(response.getCode())) {
                        ToastUtil.showToast(PayActivity.this, response.getMessage());
                    } else {
                        showCheckDialog(3, response.getMessage());
                    }
                }
            }
        };
        callBack.setEnableToastError(false);
        EasySupportClient.getInstance().submitNewPayOrderByOrderId(customerId, orderNo, 2, payType, callBack);
    }

    void orderPay(int payType) {
        // One PayHelper is created on first use and reused for later attempts.
        if (payAction == null) {
            payAction = new PayHelper(this, order);
        }
        // Set before launching so that onResume, on return from the external app, queries the
        // order status.
        isThirdPartyPayment = true;
        payAction.pay(customerId, 2, payType, orderNo, 0);
    }

    private PayHelper payAction;//执行支付的类

    private void showShouldGoBack() {
        // The dialog is built once and reused. Its size comes from the screen width: 1080 pixels
        // gives 900.
        if (shouldGobackDialog == null) {
            int height = DisplayUtils.getScreenWidth(this) * 5 / 6;
            shouldGobackDialog = new ConfirmDialog(this, height);
            shouldGobackDialog.getTitleView().setText("确定取消支付？");
            shouldGobackDialog.setLeftButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shouldGobackDialog.dismiss();

                }
            });
            shouldGobackDialog.setRightButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The right button confirms leaving; the left one only closes the dialog.
                    shouldGobackDialog.dismiss();
                    finishAnimation();
                }
            });
        }
        shouldGobackDialog.show();
    }

    private void payCountdown(final TextView countdownView) {
        // Both strings are parsed with the same pattern. A parse error or empty endPayTime leaves
        // the remaining time at 0, so no timer starts; times 30 minutes apart give 1,800,000 ms.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        endPayMillisecond = 0L;
        if (!StringUtils2.isEmpty(endPayTime)) {
            try {
                Date endDate = sdf.parse(endPayTime);
                Date nowDate = sdf.parse(serverTime);
                endPayMillisecond = endDate.getTime() - nowDate.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (endPayMillisecond > 0) {
            countdownView.setVisibility(View.VISIBLE);
            CountDownUtil countDownUtil = new CountDownUtil();
            countDownUtil.setCountdownListener(new CountDownUtil.CountdownListener() {
                @Override
                public void onTick(CharSequence show) {
                    // The lead-in before the remaining time is 3 characters, so only the time text
                    // is coloured.
                    SpannableStringBuilder showStr = StringUtils2.colorText("请在 " + show + " 内完成支付，超时订单自动取消。", getResources().getColor(R.color.main_color), 3, 3 + show.length());
                    countdownView.setText(showStr);
                }

                @Override
                public void onFinish() {
                    // Running out of time uses dialog type 2, whose OK cancels the order.
                    showCheckDialog(2, "支付期限过了，下次要早点哦~");
                }
            });
            // Ticks once per second.
            countDownUtil.start(endPayMillisecond, 1 * 1000L, 2);

            isStartCountdown = true;
        } else {
            // Without remaining time, the failure page shows a retry hint while the normal page
            // hides the countdown.
            if (pageType == 1) {
                countdownView.setText("你可以尝试再次支付哦~");
            } else {
                countdownView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send_verify_code:
                if (!fastClickAvoider.isFastClick()) {
                    startLoading();
                    getAccountVerifyCode();
                }
                break;
            // In split mode this label does nothing. Otherwise it flips ckbOtherPay, and that
            // checkbox's listener sets the balance and pay-type state to match the new value.
            case R.id.tv_other_pay_text:
                isThirdPartyPayment = false;
                if (payAmount > accountAmount && accountAmount != 0) {//部分支付
                } else {
                    setBalanceSelect(!ckbOtherPay.isChecked());
                    setSelectPayType(!ckbOtherPay.isChecked());
                    ckbOtherPay.setChecked(ckbOtherPay.isChecked() ? false : true);
                }
                break;
            case R.id.iv_alipay_select:
                // Picking a channel re-enables the pay button in case an earlier attempt left it
                // disabled.
                setShouldPay(true);
                setOtherPaySelected(false, 2);
                break;
            case R.id.iv_wechatpay_select:
                setShouldPay(true);
                setOtherPaySelected(false, 1);
                break;
            case R.id.iv_lakalapay_select:
                setShouldPay(true);
                setOtherPaySelected(false, 3);
                break;
            case R.id.tv_pay:
                // The button stays disabled until a callback or dialog resets shouldPay. The
                // actual submit happens in standardCallback, after the fresh order info arrives.
                if (!fastClickAvoider.isFastClick() && shouldPay) {
                    if (payCheck()) {
                        setShouldPay(false);
                        //获取支付的订单信息，再进行下一步
                        getWaitPayOrderInfoByOrderId();
                    }
                }
                break;
            case R.id.ibt_back:
                // Leaving needs confirmation in showShouldGoBack.
                showShouldGoBack();
                break;
            default:
                break;
        }
    }

    /**
     * 校验短信验证码
     */
    public boolean payCheck() {
        // A code is required only when one of the balance checkboxes is checked. A blank input
        // shows a toast, and any input that differs from verifyCode is rejected. After a balance
        // change verifyCode is cleared, so a new code must be requested.
        boolean isPass = false;
        boolean isBoxChecked = ckbBalanceBox.isChecked();
        boolean isBalanceChecked = ckbBalance.isChecked();
        if (isBoxChecked || isBalanceChecked) {
            String inputCode = etVerifyCode.getText().toString();
            if (StringUtils2.isBlank(inputCode)) {
                setShouldPay(true);
                ToastUtil.showToast(this, "请输入短信验证码");
            } else {
                if (!verifyCode.equals(inputCode)) {
                    setShouldPay(true);
                    ToastUtil.showToast(this, "验证码错误，请重新输入");
                } else {
                    isPass = true;
                }
            }
        } else {
            isPass = true;
        }
        return isPass;
    }

    public void setShouldPay(boolean shouldPay) {
        // False while a payment is in progress; the many callers reset it to true after any
        // failure or dialog.
        this.shouldPay = shouldPay;
    }

    //第三方支付返回后查询订单状态
    public void getOrderStatusByOrderId() {
        // Called from onResume after an external payment, to learn whether it went through.
        EasySupportClient.getInstance().getOrderStatusByOrderId(customerId, orderId, new ApiCallback(this) {
            @Override
            public void onSuccess(JSONObject json) {
                ApiResponse response = new ApiResponse(json);
                if (response.isSuccess()) {
                    try {
                        int orderStatus = response.getInt("orderStatus");//判断是否支付成功
                        // orderStatus 1 is treated as still unpaid and switches to the failure
                        // page; any other status goes to the result handler. A transport failure
                        // does nothing.
                        if (orderStatus == 1) {
                            setPayFailure();
                        } else {
                            PayResultHandler.handlePayResult(PayActivity.this, 0, orderNo, orderId + "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(VolleyError error) {
            }
        });
    }

    public void setPayFailure() {
        // Switches to the failure layout and resets isFirstLoading. isLoadedPayMethod is still
        // true, so the next order info response runs initPage straight away.
        pageType = 1;
        setShouldPay(true);
        isFirstLoading = true;
        getWaitPayOrderInfoByOrderId();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The app-wide active flag is cleared only when the whole app goes to the background,
        // which is what onResume relies on.
        if (!isAppOnForeground()) {
            App.getContext().setIsActive(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The pay button is re-enabled on every return to the page.
        shouldPay = true;
        // The status query runs only when returning from the background after an external payment
        // was launched; the flag is set back first so it runs once.
        if (!App.getContext().getIsActive()) {
            App.getContext().setIsActive(true);
            if (isThirdPartyPayment) {
                getOrderStatusByOrderId();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the onResume call for the analytics session.
        MobclickAgent.onPause(this);
    }

}
