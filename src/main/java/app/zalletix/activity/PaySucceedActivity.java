/*
 * Shows the result page after a payment or points exchange and fetches the order's payment result
 * from the server. initData reads pageType and the order number from the intent and makes the
 * first query. A successful response fills paySuccessModel, renders order details, favourite goods
 * and either the group-buy or store-pickup block, then initPage shows the layout for pageType.
 * Excess-payment code "002" hands off to PayFailedActivity, and a retryable failure starts a 1.5 s
 * polling loop through handler and runnable, which ends once isSucceed is set. onDestroy stops
 * both the polling and the group countdown.
 */
package app.zalletix.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.AppBroadcasts;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.common.ShareHelper;
import com.android.zalletix.model.GoodsModel;
import com.android.zalletix.model.PaySuccessModel;
import com.android.zalletix.util.CountDownUtil;
import com.android.zalletix.util.PageNavigator;
import com.android.zalletix.util.ViewStyler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.common.ResponseCallback;
import com.android.zalletix.util.ImageOptionsFactory;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.List;

public class PaySucceedActivity extends RealBaseActivity implements View.OnClickListener {

    /**
     * Placeholder image options shared by the three favourite-goods image loads.
     */
    private DisplayImageOptions options = ImageOptionsFactory.buildOptions(R.drawable.list_loading_goods2);

    private int pageType = 0;// 0：正常支付成功 1：兑换成功 2：拼团
    private String orderNo = "";
    private String orderId = "";

    /**
     * Created with the activity, so it posts to the looper of the thread that constructs the
     * activity; used only for the polling runnable.
     */
    final Handler handler = new Handler();
    public int runCount = 0;
    /**
     * Set by any final outcome: success, code "002", a parse exception or a network-level error.
     * The runnable reads it to stop reposting.
     */
    public boolean isSucceed = false;
    public TextView tvExcessPaymentText;
    /**
     * Refund record id, taken from the result model or the "002" error response, and passed to the
     * refund pages from onClick.
     */
    public int moneyId;
    private ShareHelper shareUtil = new ShareHelper(this);
    private PaySuccessModel paySuccessModel;
    /**
     * Filled only by onResult, so the "002" path passes 0 unless an earlier response already set
     * it.
     */
    private int refundMethod;
    private String endPayTime;// 拼团结束时间
    private String serverTime;//拼团服务器时间

    /**
     * Prices are shown with exactly two decimals, e.g. 12.5 becomes "12.50" and 3 becomes "3.00".
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Kept as a field so onDestroy can cancel the countdown started by payCountdown.
     */
    private CountDownUtil groupCountDownUtil = new CountDownUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        shareUtil.initWeibo(savedInstanceState, 2);
        super.onCreate(savedInstanceState, R.layout.activity_pay_succeed, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();

        View backIbtn = findViewById(R.id.ibt_back);
        backIbtn.setOnClickListener(this);

        tvExcessPaymentText = (TextView) findViewById(R.id.tv_excessPaymentText);
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        // Missing extras leave pageType at 0, the normal payment layout; orderNo becomes null if
        // its extra is absent.
        pageType = intent.getIntExtra("pageType", 0);
        orderNo = intent.getStringExtra("ORDER_PAY_SUCCEED_PARAM_ORDERNO");
        getPaySuccessInfo();
    }

    /**
     * 查询支付结果
     */
    public void getPaySuccessInfo() {
        // With no ready customer no request is sent, so no page data loads and no polling starts.
        if (CustomerSession.isCustomerReady()) {
            EasySupportClient.getInstance().getPaySuccessInfo(CustomerSession.customer.getCustomerId(), orderNo, new ResponseCallback(this, false, false) {
                @Override
                public void onError(ApiResponse response) {
                    super.onError(response);
                    try {
                        if (response.isFailure()) {
                            // A retryable error schedules the polling runnable again after 1500
                            // ms, in place of the one the runnable scheduled itself, so one poll
                            // is pending at a time. That runnable calls getPaySuccessInfo once
                            // more, so the query repeats until isSucceed is set.
                            handler.removeCallbacks(runnable);
                            handler.postDelayed(runnable, 1500);
                        } else if (response.getCode().equals("002")) {
                            isSucceed = true;
                            int orderId = response.getInt("orderId");
                            moneyId = response.getInt("moneyId");
                            double payment = response.getDouble("refundMoney");
                            // 付款多余处理
                            startPayFailed(orderId, moneyId, payment, refundMethod);
                        } else {
                            ToastUtil.showToast(PaySucceedActivity.this, response.getMessage());
                        }
                    } catch (Exception e) {
                        Logger2.error("", e);
                        isSucceed = true;
                    }
                }

                @Override
                public void onResult(ApiResponse response) throws Exception {
                    // The model fields are copied before the success check, so even a non-success
                    // response updates moneyId, refundMethod and the group times.
                    JsonArrayParser<PaySuccessModel> parser = new JsonArrayParser<PaySuccessModel>();
                    paySuccessModel = parser.parseObject(response.getResult(), PaySuccessModel.class);
                    moneyId = paySuccessModel.getMoneyId();
                    refundMethod = paySuccessModel.getRefundMethod();
                    endPayTime = response.getString("groupEndTime");
                    serverTime = response.getString("serverTime");
                    // The order views, favourites and group/pickup blocks are filled only for
                    // pageType 0; an exchange (pageType 1) only gets initPage.
                    if (response.isSuccess()) {
                        isSucceed = true;
                        orderId = paySuccessModel.getOrderId();
                        if (pageType == 0) {
                            initPaySucceedMessage(paySuccessModel);
                            List<GoodsModel> list = paySuccessModel.getFavorItemList();
                            initFavorGoods(list);
                            // A non-empty group activity id turns a normal payment into a group
                            // order; pageType is switched to 2 before initPage so the group layout
                            // branch is taken.
                            if (!StringUtils2.isEmpty(paySuccessModel.getGroupActivityId())) {
                                pageType = 2;//拼团
                                initGroupOnMessage(paySuccessModel);
                            } else {
                                showIsStorePick(paySuccessModel);
                            }
                        }
                        initPage();
                    }
                }

                // A request-level failure with only an int code stops polling without showing
                // anything.
                @Override
                public void onError(int i) {
                    isSucceed = true;
                }
            });
        }
    }

    /*门店自提返回值展示*/
    private void showIsStorePick(PaySuccessModel result) {
        TextView storeSelfLiftingTv = (TextView) findViewById(R.id.tv_mind_pay_succeed);//同城
        TextView tv_store_pick_up_code = (TextView) findViewById(R.id.pay_succeed_store_code_tv);
        TextView pay_succeed_store_code_check_tv = (TextView) findViewById(R.id.pay_succeed_store_code_check_tv);
        // An empty pickup code means delivery: only the plain notice is shown and the code row and
        // its check link stay hidden.
        if (StringUtils2.isEmpty(result.getStorePickedUpCode())) {//非门店自提展示
            storeSelfLiftingTv.setVisibility(View.VISIBLE);
            tv_store_pick_up_code.setVisibility(View.GONE);
            pay_succeed_store_code_check_tv.setVisibility(View.GONE);
        } else {//门店自提展示
            pay_succeed_store_code_check_tv.setVisibility(View.VISIBLE);
            tv_store_pick_up_code.setVisibility(View.VISIBLE);
            storeSelfLiftingTv.setVisibility(View.GONE);
            String str = "您的门店自提码为" + result.getStorePickedUpCode();
            // The prefix "您的门店自提码为" is 8 characters, so colouring from index 8 to the end
            // highlights just the pickup code.
            CharSequence s = StringUtils2.colorText(str, "#ffa72d", 8, str.length());
            tv_store_pick_up_code.setText(s);
            pay_succeed_store_code_check_tv.setOnClickListener(this);
        }
    }

    /*拼团逻辑*/
    private void initGroupOnMessage(PaySuccessModel model) {
        TextView tv_need_peopleNum = (TextView) findViewById(R.id.pay_succeed_need_peopleNum_tv);
        TextView tv_go_detail = (TextView) findViewById(R.id.pay_succeed_go_detail_tv);
        TextView tv_grouponTimeTip = (TextView) findViewById(R.id.pay_succeed_grouponTimeTip_tv);

        View btn_order = findViewById(R.id.btn_order_pay_succeed);
        View btn_home = findViewById(R.id.btn_shopping_pay_succeed);

        // The group layout replaces the normal order and shopping buttons with invite and
        // go-shopping buttons.
        btn_order.setVisibility(View.GONE);
        btn_home.setVisibility(View.GONE);

        Button btn_invite = (Button) findViewById(R.id.btn_invite_pay_succeed);
        Button btn_go_shopping = (Button) findViewById(R.id.btn_go_shopping_pay_succeed);
        btn_invite.setVisibility(View.VISIBLE);
        btn_go_shopping.setVisibility(View.VISIBLE);
        btn_invite.setOnClickListener(this);
        btn_go_shopping.setOnClickListener(this);

        ViewStyler.getInstance().applyMainStyle(btn_invite);
        ViewStyler.getInstance().applyOutlineStyle(btn_go_shopping);

        // Status 1 is an unfilled group: the share dialog opens at once and a countdown to the
        // group deadline is shown. Any other status is treated as a completed group.
        if (model.getGroupStatus() == 1) {//拼团中
            showShareDialog(model);
            tv_grouponTimeTip.setVisibility(View.VISIBLE);
            StringUtils2.setText(tv_need_peopleNum, model.getGroupStatusTips());
            payCountdown(tv_grouponTimeTip);
        } else {
            tv_grouponTimeTip.setVisibility(View.GONE);
            StringUtils2.setText(tv_need_peopleNum, "达到参团人数，拼团成功！");
            // The invite button is relabelled here; onClick checks the same status to choose
            // between sharing and opening the order.
            if (!StringUtils2.isEmpty(model.getStorePickedUpCode())) {
                btn_invite.setText("查看提货信息");
            } else {
                btn_invite.setText("查看订单");
            }

        }
        tv_go_detail.setOnClickListener(this);
    }

    /** 拼团倒计时 */
    private void payCountdown(final TextView tipView) {
        // Uses the shared field instead of a new instance so the running countdown can be
        // cancelled in onDestroy.
        CountDownUtil util = groupCountDownUtil;
        long endTimeMillis = 0;

        // Without both server time and end time no countdown starts and a fixed 00:00:00 message
        // is shown.
        if (StringUtils2.isEmpty(serverTime) || StringUtils2.isEmpty(endPayTime)) {
            tipView.setText("该订单为拼团订单，00:00:00" + " 后未达到参团人数将取消");
            return;
        }

        // The remaining time is measured from the server's clock, not the device clock, up to the
        // group end time.
        endTimeMillis = util.getIntervalMillis(serverTime, endPayTime);

        util.setCountdownListener(new CountDownUtil.CountdownListener() {
            @Override
            public void onTick(CharSequence text) {
                tipView.setText("该订单为拼团订单，" + text + " 后未达到参团人数将取消");
            }

            @Override
            public void onFinish() {
                tipView.setText("该订单为拼团订单，00:00:00" + " 后未达到参团人数将取消");
            }
        });

        // Ticks every 1000 ms; each tick rewrites the whole sentence with the formatted remaining
        // time.
        util.start(endTimeMillis, 1000, 3);
    }

    // 根据支付结果初始化界面
    private void initPaySucceedMessage(PaySuccessModel paySuccessModel) {
        // Flag 1 marks an overpaid order; the notice text depends on whether refund details still
        // need to be filled in (refundMethod 1) or only viewed.
        if (paySuccessModel.getIsExcessPayment() == 1) {
            tvExcessPaymentText.setVisibility(View.VISIBLE);
            tvExcessPaymentText.setOnClickListener(this);
            String str = "";
            if (paySuccessModel.getRefundMethod() == 1) {
                str = "订单实际金额已修改，多余的支付金额将退款。请及时完善退款信息>>";
            } else {
                str = "订单实际金额已修改，多余的支付金额将退款。请及时查看>>";
            }
            SpannableString styledText = new SpannableString(str);
            // Both notice strings have the same 21-character first part, up to and including "。",
            // so the span colours only the trailing prompt from "请及时" onward.
            styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#FFA72D")), 21, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvExcessPaymentText.setText(styledText);
        }
        TextView tv_orderId = (TextView) findViewById(R.id.tv_orderid_pay_succeed);
        tv_orderId.setText("订单编号：" + paySuccessModel.getOrderNo());

        TextView tv_money = (TextView) findViewById(R.id.tv_money_pay_succeed);
        tv_money.setText("订单金额：¥" + df.format(paySuccessModel.getPayment()));

        TextView tv_points = (TextView) findViewById(R.id.tv_points_pay_succeed);
        tv_points.setText("购物积分：" + paySuccessModel.getPointNum());

        TextView tv_mind = (TextView) findViewById(R.id.tv_mind2_pay_succeed);
        tv_mind.setText("提示：购物积分将在发货20天后发放至您的"
                + getResources().getString(R.string.app_name) + "账户。");
    }

    /**
     * Runs only after a successful result. pageType 0 is a normal payment, 1 a points exchange,
     * and any other value, including the 2 set for groups, shows the order layout plus the group
     * block.
     */
    public void initPage() {
        //titlebar标题
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setTextSize(20);

        LinearLayout llyt_order = (LinearLayout) findViewById(R.id.llyt_order_succeed);
        LinearLayout llyt_exchange = (LinearLayout) findViewById(R.id.llyt_exchange_succeed);

        //正常支付订单
        if (pageType == 0) {
            tv_title.setText("支付成功");
            llyt_order.setVisibility(View.VISIBLE);
            // 查看订单
            View btn_order = findViewById(R.id.btn_order_pay_succeed);
            btn_order.setOnClickListener(this);
            // 去购物
            View btn_shopping = findViewById(R.id.btn_shopping_pay_succeed);
            btn_shopping.setOnClickListener(this);
        }
        //积分兑换
        else if (pageType == 1) {
            tv_title.setText("兑换成功");
            llyt_exchange.setVisibility(View.VISIBLE);
            // 查看订单
            View btn_OrderDetail = findViewById(R.id.btn_OrderDetail);
            btn_OrderDetail.setOnClickListener(this);
            // 去购物
            View btn_ShowOtherProduct = findViewById(R.id.btn_ShowOtherProduct);
            btn_ShowOtherProduct.setOnClickListener(this);
        } else {
            tv_title.setText("支付成功");
            llyt_order.setVisibility(View.VISIBLE);
            findViewById(R.id.pay_success_groupon_rl).setVisibility(View.VISIBLE);
        }

    }

    /** 跳转到支付失败页，处理退款 */
    public void startPayFailed(int orderId, int moneyId, double payment, int refundMethod) {
        // The refund method and amount go to PayFailedActivity; the amount is passed as a String
        // built from the double.
        Intent intent = new Intent();
        intent.putExtra("order_id", orderId);
        intent.putExtra("money_id", moneyId);
        intent.putExtra("Payment", "" + payment);
        intent.putExtra("refundMethod", refundMethod);
        intent.setClass(this, PayFailedActivity.class);
        startActivity(intent, true);
        finishAnimation();
    }

    /**
     * 初始化页面中猜你喜欢数据
     */
    protected void initFavorGoods(List<GoodsModel> list) {

        // 猜你喜欢的商品显示
        TextView tv_goodsone = (TextView) findViewById(R.id.tv_goodsone_pay_succeed);
        TextView tv_goodstwo = (TextView) findViewById(R.id.tv_goodstwo_pay_succeed);
        TextView tv_goodsthree = (TextView) findViewById(R.id.tv_goodsthree_pay_succeed);

        TextView tv_priceone = (TextView) findViewById(R.id.tv_priceone_pay_succeed);
        TextView tv_pricetwo = (TextView) findViewById(R.id.tv_pricetwo_pay_succeed);
        TextView tv_pricethree = (TextView) findViewById(R.id.tv_pricethree_pay_succeed);

        ImageView image_one = (ImageView) findViewById(R.id.img_goodsone_pay_succeed);
        ImageView image_two = (ImageView) findViewById(R.id.img_goodstwo_pay_succeed);
        ImageView image_three = (ImageView) findViewById(R.id.img_goodsthree_pay_succeed);

        RelativeLayout rl_one = (RelativeLayout) findViewById(R.id.rl_goodsone_pay_succeed);
        RelativeLayout rl_two = (RelativeLayout) findViewById(R.id.rl_goodstwo_pay_succeed);
        RelativeLayout rl_three = (RelativeLayout) findViewById(R.id.rl_goodsthree_pay_succeed);

        // Listeners are attached before the empty check; a slot without goods has no tag, and
        // gotoGoodsDetail ignores the null.
        rl_one.setOnClickListener(this);
        rl_two.setOnClickListener(this);
        rl_three.setOnClickListener(this);

        // With no list, all three slots keep their layout visibility; otherwise slots are filled
        // in order for up to three goods.
        if (list == null || list.size() <= 0) {
            return;
        }
        rl_one.setVisibility(View.VISIBLE);
        GoodsModel productNewBean = list.get(0);
        rl_one.setTag(productNewBean);
        tv_goodsone.setText(productNewBean.getTitle());
        // A positive member price is shown instead of the regular price; zero or negative falls
        // back to getPrice.
        if (productNewBean.getMemberPrice() > 0) {
            tv_priceone.setText(df.format(productNewBean
                    .getMemberPrice()));
        } else {
            tv_priceone.setText(df.format(productNewBean.getPrice()));
        }
        ImageLoader.getInstance().displayImage(productNewBean.getPicUrl(),
                image_one, options);

        if (list.size() > 1) {
            rl_two.setVisibility(View.VISIBLE);
            productNewBean = list.get(1);
            rl_two.setTag(productNewBean);
            tv_goodstwo.setText(productNewBean.getTitle());
            if (productNewBean.getMemberPrice() > 0) {
                tv_pricetwo.setText(df.format(productNewBean.getMemberPrice()));
            } else {
                tv_pricetwo.setText(df.format(productNewBean.getPrice()));
            }
            ImageLoader.getInstance().displayImage(productNewBean.getPicUrl(),
                    image_two, options);
        }

        if (list.size() > 2) {
            rl_three.setVisibility(View.VISIBLE);
            productNewBean = list.get(2);
            rl_three.setTag(productNewBean);
            tv_goodsthree.setText(productNewBean.getTitle());
            if (productNewBean.getMemberPrice() > 0) {
                tv_pricethree.setText(df.format(productNewBean.getMemberPrice()));
            } else {
                tv_pricethree.setText(df.format(productNewBean.getPrice()));
            }
            ImageLoader.getInstance().displayImage(productNewBean.getPicUrl(),
                    image_three, options);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_OrderDetail://兑换查看兑换记录
                PageNavigator.openOrderDetail(this, orderId, "0");
                break;

            case R.id.btn_ShowOtherProduct://继续兑换
                Intent intent2 = new Intent();
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.setClass(PaySucceedActivity.this, IntegralParadiseActivity.class);
                startActivity(intent2, true);
                break;
            case R.id.tv_excessPaymentText://多余支付
                // refundMethod 1 opens the refund application form, any other value the refund
                // detail list for the same moneyId.
                if (refundMethod == 1) {
                    PageNavigator.openRefundApply(this, 4, moneyId + "", true, true);
                } else {
                    PageNavigator.openRefundDetailWithList(this, moneyId + "", true);
                }
                break;
            case R.id.pay_succeed_go_detail_tv://拼团详情
                // paySuccessModel is set by the time this link has a listener, since
                // initGroupOnMessage runs only from onResult.
                PageNavigator.openGroupOnDetail(this, paySuccessModel.getGroupDetailId(), paySuccessModel.getGroupStatus());
                break;
            case R.id.pay_succeed_store_code_check_tv://查看门店自提码
                PageNavigator.openOrderDetail(this, orderId, "0");
                break;
            case R.id.btn_order_pay_succeed://查看订单
                PageNavigator.openOrderDetail(this, orderId, "0");
                break;
            case R.id.btn_shopping_pay_succeed:
                AppBroadcasts.backToShopping(this);
                finishAnimation();
                break;
            case R.id.btn_invite_pay_succeed:
                // Same status test as initGroupOnMessage: an unfilled group shares again, a
                // completed one opens the order detail.
                if (paySuccessModel.getGroupStatus() == 1) {
                    showShareDialog(paySuccessModel);
                } else {
                    PageNavigator.openOrderDetail(this, orderId, "0");
                }
                break;
            case R.id.btn_go_shopping_pay_succeed:
                startActivity(new Intent(this, MainActivity.class), true);
                this.sendBroadcast(new Intent("ACTION_TO_HOME_FRAGMENT"));
                break;
            // The three favourite slots share one handler; the goods to open come from the tag set
            // in initFavorGoods.
            case R.id.rl_goodsone_pay_succeed:
            case R.id.rl_goodstwo_pay_succeed:
            case R.id.rl_goodsthree_pay_succeed:
                gotoGoodsDetail((GoodsModel) v.getTag());
                break;
            // The title-bar back button and the system back key both trigger the H5 order-list
            // handling.
            case R.id.ibt_back://回退
                finishAnimation();
                openOrderListIfFromH5();
                break;
            default:
                break;
        }

    }

    /**
     * Builds the invite from the first goods item of the group list, so getGroupItemList must be
     * non-empty and the customer must have a guide model.
     */
    public void showShareDialog(PaySuccessModel result) {
        PageNavigator.shareGroupOnInvite(shareUtil, result.getGroupDetailId(), result.getSurplusNum(), result.getCustomerRoleTypeLabel(), CustomerSession.customer.getGuideModel().getStoreId(), ((GoodsModel) result.getGroupItemList().get(0)).getTitle(), ((GoodsModel) result.getGroupItemList().get(0)).getPicUrl());
    }

    /** 打开对应的商品详情 */
    private void gotoGoodsDetail(GoodsModel product) {
        if (product == null) {
            return;
        }
        // getLocalItemId must hold a decimal integer string for Integer.parseInt.
        PageNavigator.openProductDetail(this, Integer.parseInt(product.getLocalItemId()), product.getItemType());
    }

    /**
     * 每隔1.5秒刷新一次
     */
    Runnable runnable = new Runnable() {
        // Each run sends one asynchronous query and, unless a finished outcome has already been
        // recorded, schedules the next run 1500 ms later.
        @Override
        public void run() {
            getPaySuccessInfo();

            // isSucceed reflects only responses already received, not the request just sent, so
            // one extra run can be queued before polling stops.
            if (isSucceed) {
                handler.removeCallbacks(runnable);
                return;
            }

            // runCount counts these reposts and is not reset.
            handler.postDelayed(runnable, 1500);
            runCount++;
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Hands the new intent to the share helper, which was set up for Weibo in onCreate before
        // super.onCreate.
        shareUtil.onActivityResult(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        openOrderListIfFromH5();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the page ends the polling and the group countdown.
        handler.removeCallbacks(runnable);
        groupCountDownUtil.cancel();
    }

    private void openOrderListIfFromH5() {
        // Only pages opened with EXTRA_FROM_H5 set to true open the order list and send refresh
        // broadcasts for order lists 0 and 1 when leaving.
        if (getIntent().getBooleanExtra("EXTRA_FROM_H5", false)) {
            PageNavigator.openOrders(this, 1);
            AppBroadcasts.sendRefreshOrder(this, 0);
            AppBroadcasts.sendRefreshOrder(this, 1);
        }
    }
}
