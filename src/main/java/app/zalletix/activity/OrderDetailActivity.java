/*
 * Shows one order's details and lets the customer act on it: pay, cancel, ask for a refund or
 * return, confirm receipt, view tracking, call or locate a pickup store, or open a group-buy page.
 * initData requests the order by the order_id extra. OrderDetailLoadCallback parses the first
 * entry of "orderList" into the shared order field, then calls prepareData and setDataToView.
 * prepareData derives the show* flags and starts follow-up requests for tracking and the refund
 * account; setDataToView renders every section from those flags, so prepareData must always run
 * first. Local changes (deadline expiry, a cancel, a broadcast moving the order to status 3) edit
 * the order in place and rerun both steps. Broadcasts and results from child screens trigger a
 * full refetch instead.
 */
package app.zalletix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.adapter.OrderGoodsAdapter;
import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.AppBroadcasts;
import com.android.zalletix.common.ConfirmReceiveShower;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.common.PickupCodeDialog;
import com.android.zalletix.model.ExpressInfoModel;
import com.android.zalletix.model.OrderCouponModel;
import com.android.zalletix.model.OrderGoodsModel;
import com.android.zalletix.model.OrderModel;
import com.android.zalletix.model.RefundAccountModel;
import com.android.zalletix.model.SubbranchInfoModel;
import com.android.zalletix.util.CountDownUtil;
import com.android.zalletix.util.ImageUrlUtil;
import com.android.zalletix.util.OrderAmountUtil;
import com.android.zalletix.util.OrderStatusHelper;
import com.android.zalletix.util.PageNavigator;
import com.android.zalletix.widget.CallConfirmDialog;
import com.android.zalletix.widget.ConfirmDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.util.ClickThrottle;
import com.sylarix.module.util.ConvertUtil;
import com.sylarix.module.util.DisplayUtils;
import com.sylarix.module.util.EventTracker;
import com.sylarix.module.util.ArrayUtils;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.sylarix.module.util.ViewHolderUtil;
import com.sylarix.module.widget.ExactlyListView;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * One onClick switch dispatches every tappable view by id, and onConfirm receives the receipt
 * confirmation from ConfirmReceiveShower.
 */
public class OrderDetailActivity extends RealBaseActivity implements View.OnClickListener, ConfirmReceiveShower.OnConfirmListener {
    private ScrollView orderDetailSv;
    private LayoutInflater inflater;
    /**
     * Each of these is reassigned by its own setter on every render: setCountDown,
     * setOrderCancelRemark and setGroupCountDown. setOrderHeader reads their visibility right
     * after those calls, and the delayed task in onResume passes countDownTv to the timeout
     * handler.
     */
    private TextView countDownTv, cancelRemarkTv, groupCountDownTv;
    /**
     * The order on screen. It is null until the first load callback runs. refreshOrderDetail, the
     * broadcast handler and most click cases dereference it without a check, so they rely on a
     * load having finished.
     */
    private OrderModel order;
    /**
     * These six flags are recomputed together in prepareData and only read by the render methods.
     * Whenever the order changes, prepareData has to run before setDataToView, or the screen shows
     * flags from the previous state.
     */
    private boolean showCancelAction = false;
    private boolean showRejectAction = false;
    private boolean showRefundAction = false;
    private boolean showCouponList = false;
    private boolean showRejectRecord = false;
    private boolean showRefundRecord = false;
    /**
     * Formats money with exactly two decimals, e.g. 12.5 becomes 12.50 and 3 becomes 3.00.
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    private DecimalFormat integerDf = new DecimalFormat("0.00");
    private ExactlyListView couponElv;
    private ConfirmReceiveShower confirmReceiveShower;
    private CallConfirmDialog confirmDialog;
    /**
     * Shared by the refund, return, cancel, pay and account-change taps. A tap it reports as too
     * fast returns before any dialog or navigation starts.
     */
    private ClickThrottle fastClickAvoider = new ClickThrottle();


    /**
     * Read from the IS_FROM_REFUND_ORDER extra in initData. When true, prepareData turns off the
     * refund and return records and the refund and return actions, the confirm button and the
     * pay-more notice are hidden, and showImproveAccount hides the mixed-pay notice.
     */
    private boolean isFromReFundOrder = false;
    /**
     * Becomes true only when the pay countdown finishes, and setCountDown clears it on every
     * render. It is therefore true only between expiry and the next render; the pay and cancel
     * taps and onResume test it during that window.
     */
    private boolean payTimeOut = false;//支付期限过了，不能支付
    /**
     * Set in onDestroy; showPayTimeOutDialog returns at once when it is true, so no dialog is
     * built for a destroyed screen.
     */
    private boolean isFinished = false;
    /**
     * True from onPause until onResume. setOrderCancelByTimeOut does nothing while it is true, and
     * onResume retries the timeout handling afterwards.
     */
    private boolean isPause = false;
    /**
     * Separate timers for the pay deadline and the group deadline. Each setter cancels its own
     * timer before starting a new one, and onDestroy cancels both.
     */
    private CountDownUtil payCountDownUtil = new CountDownUtil();
    private CountDownUtil groupCountDownUtil = new CountDownUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class receives the content layout and the title layout here instead of this
        // class calling setContentView itself.
        super.onCreate(savedInstanceState, R.layout.activity_order_detail, R.layout.title_default);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both countdowns are stopped so that no tick or finish callback updates this screen's
        // views after it is destroyed.
        isFinished = true;
        payCountDownUtil.cancel();
        groupCountDownUtil.cancel();
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        super.onReceiveBroadCast(context, intent);
        // The first two actions refetch the order from the server. The third sends no request: it
        // writes status 3 into the local order and re-renders from that.
        String action = intent.getAction();
        if ("ACTION_ORDER_STATE_CHANGE_REFRESH".equals(action)) {
            refreshOrderDetail();
        } else if ("ORDER_REFUND_APPLY_SUCCESS".equals(action)) {
            refreshOrderDetail();
        } else if ("ACTION_CHANGE_ORDER_TO_SEND".equals(action)) {
            order.setOrderStatus("3");
            prepareData();
            setDataToView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
        // This is read now, before the delay. A dialog that is showing at resume time blocks the
        // retry, even if it is dismissed during the 200 ms wait.
        final boolean dialogNotShow = payTimeOutDialog == null || !payTimeOutDialog.isShowing();
        // Runs 200 ms after resume. If the pay countdown finished while the screen was paused, the
        // cancellation was skipped then. It is applied now, but only if the order still has status
        // 1.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (payTimeOut && order.getOrderStatus() == 1 && dialogNotShow)
                    setOrderCancelByTimeOut(countDownTv);
            }
        }, 200);

    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
    }

    /**
     * Marks the order cancelled locally when the pay deadline passes. It writes status 2, clears
     * the custom status text, recomputes the flags, re-renders and shows the timeout notice. While
     * paused it returns early and leaves payTimeOut true, so onResume can apply it later. The
     * re-render calls setCountDown, which clears payTimeOut, so the onResume retry happens at most
     * once per expiry.
     */
    private void setOrderCancelByTimeOut(TextView tv) {
        if (order == null) {
            return;
        }
        if (isPause) return;
        tv.setVisibility(View.GONE);
        order.setOrderStatus("2");
        order.setStatus("");
        prepareData();
        setDataToView();
        showPayTimeOutDialog("支付期限过了，下次要早点哦。", false);
    }

    /**
     * Applies the same local cancellation when the group deadline runs out, with two differences:
     * there is no pause check and no notice dialog.
     */
    private void setGroupOnFail(TextView tv) {
        if (order == null) {
            return;
        }
        tv.setVisibility(View.GONE);
        order.setOrderStatus("2");
        order.setStatus("");
        prepareData();
        setDataToView();
    }

    /**
     * Built on first use and reused after that. When it is showing at resume time, onResume does
     * not retry the timeout handling.
     */
    private AlertDialog payTimeOutDialog;

    /**
     * Shows the single reusable notice dialog with the given title. The dialog is built on the
     * parent activity when this screen is hosted inside another one, otherwise on this screen. The
     * OK button dismisses it, closes this screen when finish is true, and in every case sends the
     * refresh-order broadcast with arguments 0 and 1.
     */
    private void showPayTimeOutDialog(String title, final boolean finish) {
        if (isFinished)
            return;
        Activity context = this.getParent() != null ? this.getParent() : this;
        if (payTimeOutDialog == null) {
            payTimeOutDialog = new AlertDialog.Builder(context).create();
        }
        // The custom layout is set after show so that it replaces the content the alert dialog
        // installs when it is shown. Every call inflates the layout again and rebinds the title
        // and button.
        payTimeOutDialog.show();
        Window window = payTimeOutDialog.getWindow();
        window.setContentView(R.layout.dialog_refund_apply_success);
        TextView refundAppliedTitleTv = (TextView) window.findViewById(R.id.tv_refund_apply_title);
        refundAppliedTitleTv.setText(title);

        TextView refundAppliedHeadTv = (TextView) window.findViewById(R.id.refund_apply_head_tv);
        refundAppliedHeadTv.setVisibility(View.VISIBLE);

        TextView refundOKTv = (TextView) window.findViewById(R.id.tv_apply_ok);
        refundOKTv.setText("");
        refundOKTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payTimeOutDialog.dismiss();
                if (finish)
                    finishAnimation();
                AppBroadcasts.sendRefreshOrder(OrderDetailActivity.this, 0);
                AppBroadcasts.sendRefreshOrder(OrderDetailActivity.this, 1);
            }
        });
    }

    /**
     * 易联支付失败
     */
    private void showImproveAccount(boolean itsAccountFailStatus) {
        // Here groupOnFailed only checks for a group id above zero, unlike the stricter
        // group-failure test in prepareData and onClick.
        boolean groupOnFailed = order.getGroupDetailId() > 0 ? true : false;
        TextView mixPayTv = (TextView) findViewById(R.id.activity_order_detail_mix_pay_failed_tv);//支付失败了
        // The mixed-pay notice needs all three: the account-fail flag, a screen not opened from a
        // refund order, and a non-empty tip.
        mixPayTv.setVisibility((itsAccountFailStatus && !isFromReFundOrder && !StringUtils2.isEmpty(order.getIsOrderCancleByPayAccountFailTips())) ? View.VISIBLE : View.GONE);
        RelativeLayout failPayRl = (RelativeLayout) findViewById(R.id.activity_order_detail_fail_pay_rl);
        // The fail bar shows in the account-fail case when return-back is disabled, or for any
        // group order. The account-change button shows only in the account-fail case.
        failPayRl.setVisibility((itsAccountFailStatus && !order.isEnabledReturnBack()) || groupOnFailed ? View.VISIBLE : View.GONE);
        TextView failActionTv = (TextView) findViewById(R.id.activity_order_detail_fail_pay_action_tv);
        failActionTv.setOnClickListener(this);
        setAction(groupOnFailed, R.id.order_detail_group_on_cancel_tv);
        if (itsAccountFailStatus && !order.isEnabledReturnBack()) {
            failActionTv.setVisibility(View.VISIBLE);
        } else {
            failActionTv.setVisibility(View.GONE);
        }

        // The result is ORed into the showPadding field, so this method can turn the bottom
        // padding on but never off.
        boolean showPadding = groupOnFailed || (itsAccountFailStatus && !order.isEnabledReturnBack());
        this.showPadding = this.showPadding || showPadding;
        setActionPadding(this.showPadding);
    }

    /**
     * 到店自提订单
     */
    private void initOffLineGoodsMessage(OrderModel model) {
        // Stops after hiding the block for orders that are not store pickup, so the store fields
        // are bound only when the block is visible. Both the phone text and the map icon are
        // handled in onClick.
        if (model == null) return;
        RelativeLayout offLineGoodsMessageRl = (RelativeLayout) findViewById(R.id.off_line_goods_address_rl);
        if (model.isStorePicked()) {
            offLineGoodsMessageRl.setVisibility(View.VISIBLE);
        } else {
            offLineGoodsMessageRl.setVisibility(View.GONE);
            return;
        }

        TextView offLineGoodsStoreName = (TextView) findViewById(R.id.off_line_goods_store_name_tv);
        StringUtils2.setText(offLineGoodsStoreName, model.getStoreName());

        TextView offLineGoodsStoreAddress = (TextView) findViewById(R.id.off_line_goods_address_tv);
        StringUtils2.setText(offLineGoodsStoreAddress, model.getStoreAddress());
        TextView offLineGoodsCallTv = (TextView) findViewById(R.id.off_line_goods_store_phone_tv);
        StringUtils2.setText(offLineGoodsCallTv, model.getStoreTelephone());
        offLineGoodsCallTv.setOnClickListener(this);
        findViewById(R.id.off_line_goods_address_location_iv).setOnClickListener(this);
    }

    /**
     * Starts the loading indicator, then requests the order again by the current tid. With no
     * logged-in customer, no request is sent.
     */
    private void refreshOrderDetail() {
        startLoading();
        if (CustomerSession.customer != null) {
            Logger2.debug(TAG, "test:refreshOrderDetail");
            OrderDetailLoadCallback orderDetailLoadCallback = new OrderDetailLoadCallback(this);
            EasySupportClient.getInstance().getOrderDetailByOrderId("" + CustomerSession.customer.getCustomerId(), order.getTid(), orderDetailLoadCallback);
        }
        // Runs right away, before the new response arrives, using whatever refund account data is
        // already held.
        showCanceledFailed(false);
    }

    /**
     * 此订单已取消
     */

    private void showCanceledFailed(boolean itsAccountFailStatus) {
        TextView mixPayTv = (TextView) findViewById(R.id.activity_order_detail_mix_pay_failed_tv);//支付失败了
        // When the last fetched refund account allows return-back and the order was cancelled
        // because its pay account failed, only the tip text is shown or hidden. In every other
        // case the tip is written into the notice and showImproveAccount decides what is visible.
        if (refundAccountModel != null && refundAccountModel.isEnableReturnBack() && order.isOrderCancleByPayAccountFail()) {
            if (!StringUtils2.isEmpty(order.getIsOrderCancleByPayAccountFailTips())) {
                mixPayTv.setVisibility(View.VISIBLE);
                mixPayTv.setText(order.getIsOrderCancleByPayAccountFailTips());
            } else {
                mixPayTv.setVisibility(View.GONE);
            }
        } else {
            mixPayTv.setText(order.getIsOrderCancleByPayAccountFailTips());
            showImproveAccount(itsAccountFailStatus);
        }
    }

    @Override
    public void onConfirm(String orderTid) {
        confirmReceive(orderTid);
    }

    @Override
    public void initView() {
        super.initView();
        // Only actions added to this filter reach onReceiveBroadCast; a new action must be
        // registered here as well as handled there.
        IntentFilter filter = new IntentFilter("ORDER_REFUND_APPLY_SUCCESS");
        filter.addAction("ACTION_CHANGE_ORDER_TO_SEND");
        filter.addAction("ACTION_ORDER_STATE_CHANGE_REFRESH");
        setIntentFilter(filter);
        initTitle();

        orderDetailSv = (ScrollView) findViewById(R.id.activity_order_detail_sv);
        inflater = LayoutInflater.from(this);
        //设置确认收货的提示框
        confirmReceiveShower = new ConfirmReceiveShower(this);
        confirmReceiveShower.setConfirmListener(this);
    }

    /**
     * 显示售后退款
     */
    private void initReFundView() {
        LinearLayout refundLl = (LinearLayout) findViewById(R.id.activity_order_detail_refund_ll);
        // The refund status text is colored from index 5 onward. A tap opens the refund detail,
        // unless the screen was opened from a refund order; then the arrow is removed and the row
        // is not clickable.
        if (showRefundRecord) {
            TextView refundTv = (TextView) findViewById(R.id.activity_order_detail_refund_tv);
            refundTv.setText(StringUtils2.colorText(OrderStatusHelper.getRefundStatusText(order.getRefundStatus()) + "", getResources().getColor(R.color.main_color), 5));
            refundLl.setVisibility(View.VISIBLE);
            if (isFromReFundOrder) {
                refundTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                refundLl.setClickable(false);
            } else {
                refundTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right, 0);
                refundLl.setOnClickListener(this);
            }

        } else {
            refundLl.setVisibility(View.GONE);
        }
    }

    private void initRejectView() {
        LinearLayout rejectLl = (LinearLayout) findViewById(R.id.activity_order_detail_reject_ll);
        // The return-goods status text is colored from index 5 onward. Unlike the refund row, this
        // row is always clickable when shown; prepareData already hides it for screens opened from
        // a refund order.
        if (showRejectRecord) {
            TextView rejectTv = (TextView) findViewById(R.id.activity_order_detail_reject_tv);
            rejectTv.setText(StringUtils2.colorText(OrderStatusHelper.getReturnGoodsStatusText(order.getReturnGoodsStatus()) + "",
                    getResources().getColor(R.color.main_color), 5));
            rejectLl.setVisibility(View.VISIBLE);
            rejectLl.setOnClickListener(this);
        } else {
            rejectLl.setVisibility(View.GONE);
        }
    }

    private void setGainView() {
        if (order == null) {
            return;
        }

        // The points row shows only when the integral count is above zero. The notice text and the
        // final border show when either points or coupons are shown. The border between the two
        // sections needs both. Example: points only shows the notice and final border without the
        // middle border; both shows all three.
        boolean shouldShowIntegration = order.getIntegralNum() > 0 ? true : false;
        Logger2.info(TAG, "shouldShowIntegration:" + shouldShowIntegration + " -- showCouponList:" + showCouponList);
        RelativeLayout integrateRl = (RelativeLayout) findViewById(R.id.activity_order_detail_integration_rl);
        if (shouldShowIntegration) {
            TextView integrationTv = (TextView) findViewById(R.id.activity_order_detail_integration_tv);
            integrationTv.setText(order.getIntegralNum() + "");
            integrateRl.setVisibility(View.VISIBLE);
        } else {
            integrateRl.setVisibility(View.GONE);
        }

        View integrationNoticeTv = findViewById(R.id.activity_order_detail_integration_notice_tv);
        View finalBorderView = findViewById(R.id.activity_order_detail_final_border_view);
        if (shouldShowIntegration || showCouponList) {
            integrationNoticeTv.setVisibility(View.VISIBLE);
            finalBorderView.setVisibility(View.VISIBLE);
        } else {
            integrationNoticeTv.setVisibility(View.GONE);
            finalBorderView.setVisibility(View.GONE);
        }

        View couponBorderView = findViewById(R.id.activity_order_detail_get_coupon_border_view);
        if (shouldShowIntegration && showCouponList) {
            couponBorderView.setVisibility(View.VISIBLE);
        } else {
            couponBorderView.setVisibility(View.GONE);
        }

        LinearLayout getCouponLl = (LinearLayout) findViewById(R.id.activity_order_detail_get_coupon_ll);
        couponElv = (ExactlyListView) findViewById(R.id.activity_order_detail_get_coupon_elv);
        if (showCouponList) {
            getCouponLl.setVisibility(View.VISIBLE);
            OrderCouponModel[] couponArray = order.getCouponList();
            // prepareData turns on showCouponList only for a non-null, non-empty list, so this
            // check always passes when reached. When the section is hidden, no adapter is set and
            // the list keeps whatever it had before.
            if (couponArray.length > 0) {
                couponElv.setAdapter(new CouponAdapter(couponArray));
            }
        } else {
            getCouponLl.setVisibility(View.GONE);
        }
    }

    /**
     * 设置待发货时的订单操作
     */
    private boolean setToSendOrderAction() {
        RelativeLayout toSendActionRl = (RelativeLayout) findViewById(R.id.activity_order_detail_to_send_action_rl);
        //积分商品不能退款
        boolean shouldShowRefundAction = showRefundAction && !order.isIntegralOrder();
        boolean shouldShowCheckCode = order.getOrderStatus() == 3 && order.isStorePicked();
        boolean shouldShowGroupOnToSendAction = "".equals(OrderStatusHelper.getOrderStatusText(order)) && order.getGroupDetailId() > 0 && !order.isOrderCancleByPayAccountFail();


        // The bar shows if any one of the three buttons shows. The same OR is returned so that
        // setDataToView can decide on the bottom padding.
        if (shouldShowGroupOnToSendAction || shouldShowRefundAction || shouldShowCheckCode) {
            toSendActionRl.setVisibility(View.VISIBLE);
        } else {
            toSendActionRl.setVisibility(View.GONE);
        }
        setAction(shouldShowRefundAction, R.id.activity_order_detail_refund_action_tv);
        setAction(shouldShowCheckCode, R.id.order_detail_check_code_tv);
        setAction(shouldShowGroupOnToSendAction, R.id.order_detail_group_on_to_send_tv);
        return shouldShowGroupOnToSendAction || shouldShowRefundAction || shouldShowCheckCode;
    }

    private boolean openOrderListIfNeeded() {
        // When the screen was started with ACTION_OPEN_ORDER_LIST, leaving it opens the order list
        // as well. The return value tells both back paths to skip their usual close.
        boolean openOrderListWhenBack = getIntent().getBooleanExtra("ACTION_OPEN_ORDER_LIST", false);
        if (openOrderListWhenBack) {
            finish();
            Intent intent = new Intent(this, OrdersActivity.class);
            startActivity(intent);
        }
        return openOrderListWhenBack;
    }

    @Override
    public void onBackPressed() {
        if (openOrderListIfNeeded()) return;
        super.onBackPressed();
    }

    /**
     * 设置已发货时的订单操作
     */
    private boolean setSentOrderAction() {
        RelativeLayout sentRl = (RelativeLayout) findViewById(R.id.activity_order_detail_sent_rl);
        //选择退货，购买积分商品不能退货
        boolean shouldShowRejectAction = showRejectAction && !order.isIntegralOrder();

        // The confirm button needs a screen not opened from a refund order and a true result from
        // the helper's confirm-receive check.
        boolean shouldShowConfirmAction = (!isFromReFundOrder) && OrderStatusHelper.canConfirmReceive(order);
        // This is the same test as the group button on the to-send bar, but without the
        // pay-account check.
        boolean shouldShowGroupOnSendAction = "".equals(OrderStatusHelper.getOrderStatusText(order)) && order.getGroupDetailId() > 0;

        if (shouldShowGroupOnSendAction || shouldShowRejectAction || shouldShowConfirmAction) {
            sentRl.setVisibility(View.VISIBLE);
        } else {
            sentRl.setVisibility(View.GONE);
        }
        setAction(shouldShowRejectAction, R.id.activity_order_detail_return_action_tv);
        setAction(shouldShowConfirmAction, R.id.order_detail_confirm_receive_tv);
        setAction(shouldShowGroupOnSendAction, R.id.order_detail_group_on_sent_tv);
        return shouldShowGroupOnSendAction || shouldShowRejectAction || shouldShowConfirmAction;
    }

    private boolean setWaitGroupAction() {
        RelativeLayout waitGroupRl = (RelativeLayout) findViewById(R.id.activity_order_detail_wait_group_rl);
        // Status 11 alone shows this bar and its group button. The same status also starts the
        // group countdown and makes the header open the group page.
        boolean shouldWaitGroupAction = order.getOrderStatus() == 11;
        if (shouldWaitGroupAction) {
            waitGroupRl.setVisibility(View.VISIBLE);
        } else {
            waitGroupRl.setVisibility(View.GONE);
        }
        setAction(shouldWaitGroupAction, R.id.order_detail_group_on_wait_tv);
        return shouldWaitGroupAction;
    }

    /**
     * The shared listener is attached even when the view is hidden, so showing the view later
     * needs no extra binding.
     */
    private void setAction(boolean shouldShowGroupOnAction, int resId) {
        TextView view = (TextView) findViewById(resId);
        view.setOnClickListener(this);
        if (shouldShowGroupOnAction) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private void setActionPadding(boolean shouldShowPadding) {
        if (shouldShowPadding) {
            // The 65 dp bottom padding, converted to pixels by DisplayUtils.dpToPx, leaves room
            // below the content when any action bar is shown.
            findViewById(R.id.activity_order_detail_ll).setPadding(0, 0, 0, DisplayUtils.dpToPx(this, 65));
        } else {
            findViewById(R.id.activity_order_detail_ll).setPadding(0, 0, 0, 0);
        }
    }

    /**
     * 设置去付款时的订单操作
     */
    private boolean setToPayOrderAction() {
        //待付款订单的操作按钮
        RelativeLayout waitPayActionRl = (RelativeLayout) findViewById(R.id.activity_order_detail_pay_action_rl);
        TextView cancelTv = (TextView) findViewById(R.id.activity_order_detail_cancel_tv);
        TextView payTv = (TextView) findViewById(R.id.activity_order_detail_pay_tv);
        TextView priceTv = (TextView) findViewById(R.id.activity_order_detail_price_tv);
        // showCancelAction is set by prepareData for status 1 only. The payment text is colored
        // and bolded from index 4 to its end.
        if (showCancelAction) {
            waitPayActionRl.setVisibility(View.VISIBLE);
            String text = order.getPayment() + "";
            SpannableStringBuilder builder = StringUtils2.colorText(text, getResources().getColor(R.color.main_color), 4);
            priceTv.setText(StringUtils2.setBoldSpan(builder, 4, text.length()));
        } else {
            waitPayActionRl.setVisibility(View.GONE);
        }
        // The pay and cancel listeners are attached whether or not the bar is visible.
        payTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        return showCancelAction;
    }

    private void setOrderHeader() {
        if (order == null) {
            return;
        }
        setPayMoreNotice();
        setClearanceNotice();
        RelativeLayout headRl = (RelativeLayout) findViewById(R.id.activity_order_detail_head_rl);
        // Status 2 gets the light text color as the header background; every other status gets the
        // main color.
        if (order.getOrderStatus() == 2) {
            headRl.setBackgroundColor(getResources().getColor(R.color.light_text_color));
        } else {
            headRl.setBackgroundColor(getResources().getColor(R.color.main_color));
        }

        // These four calls must come before the visibility check below, because they assign and
        // show or hide the three text views it reads.
        setCountDown();
        setGroupCountDown();
        setOrderCancelRemark();
        setExpress();
        if (cancelRemarkTv.getVisibility() == View.VISIBLE || countDownTv.getVisibility() == View.VISIBLE || groupCountDownTv.getVisibility() == View.VISIBLE) {
            findViewById(R.id.activity_order_detail_count_down_fl).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.activity_order_detail_count_down_fl).setVisibility(View.GONE);
        }

        TextView statusTv = (TextView) findViewById(R.id.activity_order_detail_status_tv);
        String status = OrderStatusHelper.getOrderStatusText(order);
        if (OrderStatusHelper.hasCustomStatus(order)) {
            status = order.getStatus();
        }
        // Applies to store-pickup orders whose status text equals the compared literal and that
        // have a pickup time. The status line then shows a shipped message with the time, cut to
        // its first 20 characters. The bold ranges are fixed offsets into the literal prefix plus
        // the time's length, so changing the literal means changing the offsets too.
        if ("".equals(status) && order.isStorePicked() &&
                !StringUtils2.isEmpty(order.getPickedUpTime())) {
            String pickupTime = order.getPickedUpTime();
            if (pickupTime.length() > 20) {
                pickupTime = pickupTime.substring(0, 20);
            }
            String text = "订单状态：已发货 (该订单于" + pickupTime + "";
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            builder = StringUtils2.setBoldSpan(builder, 5, 8);
            builder = StringUtils2.setBoldSpan(builder, 13, 14 + pickupTime.length());
            statusTv.setText(builder);

        } else {
            String text = status + "";
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            // Otherwise the whole status text is bolded from index 5 to its end.
            builder = StringUtils2.setBoldSpan(builder, 5, text.length());
            statusTv.setText(builder);
        }
        // Only a group order in status 11 shows the arrow and has a clickable header; every other
        // order has the header made unclickable.
        if (order.getGroupDetailId() > 0 && order.getOrderStatus() == 11) {
            findViewById(R.id.group_on_arrow_iv).setVisibility(View.VISIBLE);
            findViewById(R.id.activity_order_detail_head_rl).setOnClickListener(this);
        } else {
            findViewById(R.id.group_on_arrow_iv).setVisibility(View.GONE);
            findViewById(R.id.activity_order_detail_head_rl).setClickable(false);
        }
    }

    private void setOrderCancelRemark() {
        cancelRemarkTv = (TextView) findViewById(R.id.activity_order_detail_cancel_remark_tv);
        // The cancel remark shows only for status 2 and only when the remark is non-empty.
        if (StringUtils2.isEmpty(order.getCancleRemark()) || order.getOrderStatus() != 2) {
            cancelRemarkTv.setVisibility(View.GONE);
        } else {
            cancelRemarkTv.setVisibility(View.VISIBLE);
            cancelRemarkTv.setText(order.getCancleRemark() + "");
        }

    }

    private void setGroupCountDown() {
        if (order == null) {
            return;
        }
        groupCountDownTv = (TextView) findViewById(R.id.activity_order_detail_group_count_down_tv);
        // The old timer is cancelled first so that a re-render never leaves two timers running.
        groupCountDownUtil.cancel();
        long millis = 0;
        // millis stays 0 when the server time or the group end time is missing, and 0 hides the
        // text below.
        if (!StringUtils2.isEmpty(order.getServerTime()) && !StringUtils2.isEmpty(order.getGroupEndTime())) {
            millis = groupCountDownUtil.getIntervalMillis(order.getServerTime(), order.getGroupEndTime());
        }
        if (order.getOrderStatus() != 11 || millis <= 0) {
            groupCountDownTv.setVisibility(View.GONE);
        } else {
            groupCountDownTv.setVisibility(View.VISIBLE);
            groupCountDownUtil.setCountdownListener(new CountDownUtil.CountdownListener() {
                @Override
                public void onTick(CharSequence time) {
                    String text = time + "" + order.getSurplusNum() + "";
                    SpannableStringBuilder builder = StringUtils2.setBoldSpan(new SpannableStringBuilder(text), 7,
                            7 + time.length());
                    groupCountDownTv.setText(builder);
                }

                @Override
                public void onFinish() {
                    // When the group deadline passes, the order is marked cancelled locally and
                    // re-rendered, with no notice dialog.
                    setGroupOnFail(groupCountDownTv);
                }
            });
            groupCountDownUtil.start(millis, 1000, 3);
        }
    }

    private void setCountDown() {
        if (order == null) {
            return;
        }
        // Cleared on every render, so an expiry counts only until the next render.
        payTimeOut = false;
        countDownTv = (TextView) findViewById(R.id.activity_order_detail_count_down_tv);
        payCountDownUtil.cancel();
        long millis = 0;
        // The interval runs from the server time carried in the order to the pay end time. If
        // either one is missing, millis stays 0 and the text is hidden.
        if (!StringUtils2.isEmpty(order.getServerTime()) && !StringUtils2.isEmpty(order.getEndPayTime())) {
            millis = payCountDownUtil.getIntervalMillis(order.getServerTime(), order.getEndPayTime());
        }
        if (order.getOrderStatus() != 1 || millis <= 0) {
            countDownTv.setVisibility(View.GONE);
        } else {
            countDownTv.setVisibility(View.VISIBLE);
            payCountDownUtil.setCountdownListener(new CountDownUtil.CountdownListener() {
                @Override
                public void onTick(CharSequence time) {
                    String text = time + " 内完成支付，超时订单自动取消。";
                    SpannableStringBuilder builder = StringUtils2.setBoldSpan(new SpannableStringBuilder(text), 3,
                            3 + time.length());
                    countDownTv.setText(builder);
                }

                @Override
                public void onFinish() {
                    // payTimeOut is set before the call, so that if the screen is paused the flag
                    // survives for the onResume retry.
                    payTimeOut = true;
                    setOrderCancelByTimeOut(countDownTv);
                }
            });
            payCountDownUtil.start(millis, 1000, 2);
        }
    }

    private void setClearanceNotice() {
        TextView clearanceNoticeTv = (TextView) findViewById(R.id.activity_order_detail_clearance_notice_tv);
        // The clearance notice shows only for status 10.
        boolean showClearanceNotice = order.getOrderStatus() == 10;
        clearanceNoticeTv.setVisibility(showClearanceNotice ? View.VISIBLE : View.GONE);
    }

    private void setOrderFooter() {
        if (order == null) {
            return;
        }
        TextView orderNumTv = (TextView) findViewById(R.id.activity_order_detail_num_tv);
        // getSafeText wraps the trade id and the create date before they are displayed.
        orderNumTv.setText(StringUtils2.getSafeText(order.getTaobaoTradeId()) + "");
        String dateStr = StringUtils2.getSafeText(order.getCreateDate());
        TextView timeTv = (TextView) findViewById(R.id.activity_order_detail_time_tv);
        if (order.isIntegralOrder()) {
            timeTv.setText(dateStr + "");
        } else {
            timeTv.setText(dateStr + "");
        }
    }

    private void setPayMoreNotice() {
        TextView payMoreTv = (TextView) findViewById(R.id.activity_order_detail_paymore_notice_tv);
        // The pay-more notice needs the order's excess-payment flag and a screen not opened from a
        // refund order.
        if (!isFromReFundOrder && order.isExcessPayment()) {
            payMoreTv.setVisibility(View.VISIBLE);
        } else {
            payMoreTv.setVisibility(View.GONE);
        }
    }


    private void initReceiverMessage() {
        if (order == null) {
            return;
        }
        // The receiver block is hidden for store pickup, but its texts are still bound below.
        if (order.isStorePicked()) {
            findViewById(R.id.activity_order_detail_receiver_rl).setVisibility(View.GONE);
        } else {
            findViewById(R.id.activity_order_detail_receiver_rl).setVisibility(View.VISIBLE);
        }
        TextView nameTv = (TextView) findViewById(R.id.activity_order_detail_receiver_tv);
        TextView phoneTv = (TextView) findViewById(R.id.activity_order_detail_receiver_phone_tv);
        TextView addressTv = (TextView) findViewById(R.id.activity_order_detail_receiver_address_tv);
        StringUtils2.setText(nameTv, order.getReceiverName());
        StringUtils2.setText(phoneTv, order.getReceiverMobile());
        StringUtils2.setText(addressTv, order.getReceiverAddress());
    }

    private void initGoodsView() {
        if (order == null) {
            return;
        }
        TextView goodsNumTv = (TextView) findViewById(R.id.activity_order_detail_goods_num_tv);
        goodsNumTv.setText(order.getTotalItemNum() + "" + "");
        //总金额
        TextView messageNameTv = (TextView) findViewById(R.id.activity_order_detail_goods_message_name_tv);
        TextView totalTv = (TextView) findViewById(R.id.activity_order_detail_total_tv);
        TextView totalDescriptionTv = (TextView) findViewById(R.id.activity_order_detail_total_description_tv);
        // Integral orders hide the money total. Other orders show the product amount after
        // ConvertUtil.transferDoubleWithSixAfterDot, formatted to two decimals.
        if (order.isIntegralOrder()) {
            messageNameTv.setText("");
            totalTv.setVisibility(View.GONE);
            totalDescriptionTv.setVisibility(View.GONE);
        } else {
            messageNameTv.setText("");
            totalTv.setText(df.format(ConvertUtil.transferDoubleWithSixAfterDot(order.getProductAmount())) + "");
            totalTv.setVisibility(View.VISIBLE);
            totalDescriptionTv.setVisibility(View.VISIBLE);
        }
        ExactlyListView elv = (ExactlyListView) findViewById(R.id.activity_order_detail_goods_message_elv);
        // A new adapter is built on every render from the item list, the integral count and the
        // integral-order flag.
        OrderGoodsAdapter adapter = new OrderGoodsAdapter(this);
        adapter.setOrderGoodsModels(order.getItemList(), 0);
        adapter.setGoodsIntegration(order.getIntegralOrderNum());
        adapter.setIntegrationGoods(order.isIntegralOrder());
        elv.setAdapter(adapter);

    }

    protected void initExpressView(List<ExpressInfoModel> expressModel) {
        // Called only from getExpressCallback with a non-empty list. Only the first entry decides
        // whether the tracking row is clickable and shows its arrow.
        ExpressInfoModel firstExpressModel = expressModel.get(0);
        RelativeLayout logisticsRl = (RelativeLayout) findViewById(R.id.activity_order_detail_logistics_rl);
        ImageView arrow = (ImageView) findViewById(R.id.activity_order_detail_logistics_arrow_iv);
        if (firstExpressModel != null) {
            logisticsRl.setOnClickListener(this);
            arrow.setVisibility(View.VISIBLE);
        } else {
            logisticsRl.setClickable(false);
            arrow.setVisibility(View.GONE);
        }
    }

    private void setExpress() {
        if (order == null) {
            return;
        }
        String expressName = order.getExpressName();
        TextView expressFromTv = (TextView) findViewById(R.id.activity_order_detail_express_from_tv);
        // The name and number views are made visible here but never hidden. The row around them
        // shows only when both values are present.
        if (!StringUtils2.isEmpty(expressName)) {
            expressFromTv.setVisibility(View.VISIBLE);
            expressFromTv.setText(expressName + "");
        }
        String expressNumber = order.getExpressNo();
        TextView expressNumTv = (TextView) findViewById(R.id.activity_order_detail_express_num_tv);
        if (!StringUtils2.isEmpty(expressNumber)) {
            expressNumTv.setVisibility(View.VISIBLE);
            expressNumTv.setText(expressNumber + "");
        }
        RelativeLayout expressRl = (RelativeLayout) findViewById(R.id.activity_order_detail_logistics_rl);
        if (!StringUtils2.isEmpty(expressNumber) && !StringUtils2.isEmpty(expressName)) {
            expressRl.setVisibility(View.VISIBLE);
        } else {
            expressRl.setVisibility(View.GONE);
        }
    }


    private void initTitle() {
        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        // The title text is cleared and its size set to 20. The back button is handled in onClick.
        titleTv.setText("");
        titleTv.setTextSize(20);
        View backIbt = findViewById(R.id.ibt_back);
        backIbt.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // The refund-entry flag is read before any load, because prepareData and the render
        // methods use it.
        isFromReFundOrder = getIntent().getBooleanExtra("IS_FROM_REFUND_ORDER", false);
        // Error toasts for the tracking request are turned off.
        getExpressCallback.setEnableToastError(false);
        String orderId = getIntent().getStringExtra("order_id");
        // The detail request goes out only when a customer is logged in and the order_id extra is
        // non-empty.
        if (CustomerSession.customer != null && !StringUtils2.isEmpty(orderId)) {
            OrderDetailLoadCallback orderDetailLoadCallback = new OrderDetailLoadCallback(this);
            EasySupportClient.getInstance().getOrderDetailByOrderId("" + CustomerSession.customer.getCustomerId(), orderId, orderDetailLoadCallback);
        }
    }

    /**
     * Returns true only for a non-empty item list in which every item's count minus its returned
     * count is zero or less. Example: items (2 bought, 2 returned) and (1, 0) leave 1 to return,
     * so the result is false. A null or empty list also gives false.
     */
    private boolean hasNothingToReject() {//全部都是退货完成的
        boolean nothingToReject = false;
        if (order != null && order.getItemList() != null && order.getItemList().length > 0) {
            nothingToReject = true;
            OrderGoodsModel[] items = order.getItemList();
            for (int i = 0; i < items.length; i++) {
                OrderGoodsModel goods = items[i];
                if ((goods.getNum() - goods.getReturnNum()) > 0) {
                    nothingToReject = false;
                }
            }
        }

        return nothingToReject;
    }

    private void prepareData() {
        //设置可更改的优惠券列表
        //购买积分商品则优惠券信息不显示
        showCouponList = order.getCouponList() != null && order.getCouponList().length > 0 && !order.isIntegralOrder();
        //如果显示退货记录，则不显示退款记录
        showRejectRecord = OrderStatusHelper.hasReturnGoodsRecord(order) && !isFromReFundOrder;
        // The refund record is hidden whenever the return-goods record shows, so the two never
        // appear together.
        showRefundRecord = OrderStatusHelper.hasRefundRecord(order) && !showRejectRecord && !isFromReFundOrder;
        //设置操作按钮
        showCancelAction = order.getOrderStatus() == 1;
        // The return action needs status 5, at least one item with a count left to return, and a
        // screen not opened from a refund order.
        showRejectAction = order.getOrderStatus() == 5 && !hasNothingToReject() && !isFromReFundOrder;
        boolean refundActionByState = order.getOrderStatus() == 3 && !order.isExcessPayment() ? true : false;
        // Within status 3, Java's precedence makes this true when the money id parses to 0, or
        // when it is above zero and the refund status is 1. Example: money id 17 with refund
        // status 2 gives false. The refund action can still show through refundActionByState if
        // the order has no excess payment.
        boolean refundActionByMoney = (order.getOrderStatus() == 3) && (getNumberFormat(order.getMoneyId()) == 0 || (getNumberFormat(order.getMoneyId()) > 0) && (order.getRefundStatus() == 1)) ? true : false;
        showRefundAction = (refundActionByState || refundActionByMoney) && !isFromReFundOrder;
        // Tracking is fetched only when both the express name and number exist. This path
        // dereferences CustomerSession.customer without a null check.
        if (!StringUtils2.isEmpty(order.getExpressName()) && !StringUtils2.isEmpty(order.getExpressNo())) {
            setFirstLoading(true);
            startLoading();
            int customerId = CustomerSession.customer.getCustomerId();
            String tid = order.getTid();
            EasySupportClient.getInstance().getExpressInfoList(customerId, tid, getExpressCallback);
        }
        // A group failure here needs a group id, refund status 3 and return-back disabled. Either
        // this or a pay-account failure starts the refund account lookup.
        boolean isGroupOnFail = order.getGroupDetailId() > 0 && order.getRefundStatus() == 3 && !order.isEnabledReturnBack();
        if (order.isOrderCancleByPayAccountFail() || isGroupOnFail) {
            getNewCustomerRefundAccount(order.getMoneyId());
        }
    }

    /**
     * A null or empty id gives 0; any other value goes through ConvertUtil.toInt, e.g. "17" gives
     * 17.
     */
    public static int getNumberFormat(String moneyid) {
        if (moneyid == null || "".equals(moneyid)) {
            return 0;
        }
        return ConvertUtil.toInt(moneyid);
    }

    private void getNewCustomerRefundAccount(String moneyId) {
        // Error toasts are turned off for this request. The reply goes to refundAccountCallback,
        // which stores the account and redraws the failure area.
        refundAccountCallback.setEnableToastError(false);
        EasySupportClient.getInstance().getNewCustomerRefundAccount(
                order.getCustomerId(), 2, moneyId, "", refundAccountCallback);
    }


    /**
     * Never set back to false. Once any render has shown an action bar, the bottom padding stays
     * for the life of the screen.
     */
    private boolean showPadding = false;

    private void setDataToView() {
        findViewById(R.id.activity_order_detail_ll).setVisibility(View.VISIBLE);
        setOrderHeader();
        initOffLineGoodsMessage(order);
        initReceiverMessage();
        initIdCardView();
        initRejectView();
        initReFundView();
        initGoodsView();
        initCosts();
        setGainView();
        setOrderFooter();
        // Each action setter is called on every render, and its result is ORed into the shared
        // field.
        showPadding = setToPayOrderAction() | showPadding;
        showPadding = setToSendOrderAction() | showPadding;
        showPadding = setSentOrderAction() | showPadding;
        showPadding = setWaitGroupAction() | showPadding;
        setActionPadding(showPadding);
        // Scrolls to the top 200 ms later, after the new content has been set.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                orderDetailSv.scrollTo(0, 0);

            }
        }, 200);
    }

    private void initCosts() {
        if (order == null) {
            return;
        }
        TextView couponDescriptionTv = (TextView) findViewById(R.id.activity_order_detail_coupon_reduce_description_tv);
        TextView couponReduceTv = (TextView) findViewById(R.id.activity_order_detail_coupon_reduce_tv);

        // The coupon row shows only when a coupon was used and its converted value is above zero.
        if (order.hasUseCoupon() && ConvertUtil.transferDoubleWithSixAfterDot(order.getCouponValue()) > 0.0) {
            couponDescriptionTv.setVisibility(View.VISIBLE);
            couponReduceTv.setVisibility(View.VISIBLE);
            StringUtils2.setText(couponDescriptionTv, OrderStatusHelper.getCouponTypeText(order.getCouponType()));
            couponReduceTv.setText(order.getCouponValue() + "");
        } else {
            couponDescriptionTv.setVisibility(View.GONE);
            couponReduceTv.setVisibility(View.GONE);
        }
        TextView carriageTv = (TextView) findViewById(R.id.activity_order_detail_carriage_tv);
        // Store-pickup orders always get an empty carriage text. Other orders show the transport
        // amount only when its converted value is above zero.
        if (order.isStorePicked()) {
            carriageTv.setText("");
        } else {
            if (ConvertUtil.transferDoubleWithSixAfterDot(order.getTransportAmount()) > 0.0) {
                carriageTv.setText(order.getTransportAmount() + "");
            } else {
                carriageTv.setText("");
            }
        }
        TextView tariffDescriptionTv = (TextView) findViewById(R.id.activity_order_detail_tariff_description_tv);
        TextView tariffTv = (TextView) findViewById(R.id.activity_order_detail_tariff_tv);

        // Tariff shows only above zero, with two decimals, e.g. 4.5 becomes 4.50.
        if (order.getTotalTariffAmount() > 0.0) {
            tariffDescriptionTv.setVisibility(View.VISIBLE);
            tariffTv.setVisibility(View.VISIBLE);
            tariffTv.setText(df.format(order.getTotalTariffAmount()) + "");
        } else {
            tariffDescriptionTv.setVisibility(View.GONE);
            tariffTv.setVisibility(View.GONE);
        }

        TextView paymentTv = (TextView) findViewById(R.id.activity_order_detail_payment_tv);
        String payment = order.getPayment() + "";
        // The payment text is colored and bolded from index 4 to its end, the same way as on the
        // pay bar.
        SpannableStringBuilder builder = StringUtils2.colorText(payment, getResources().getColor(R.color.main_color), 4);
        StringUtils2.setBoldSpan(builder, 4, payment.length());
        paymentTv.setText(builder);

        TextView walletTv = (TextView) findViewById(R.id.activity_order_detail_wallet_tv);
        // A positive wallet amount shows the wallet line and removes the payment's bottom padding;
        // otherwise the payment line gets 10 dp of bottom padding.
        if (order.getAccountAmount() > 0) {
            walletTv.setVisibility(View.VISIBLE);
            walletTv.setText(df.format(order.getAccountAmount()) + ")");
            paymentTv.setPadding(0, 0, 0, 0);
        } else {
            walletTv.setVisibility(View.GONE);
            paymentTv.setPadding(0, 0, 0, DisplayUtils.dpToPx(this, 10));
        }
        TextView buyerMessageTv = (TextView) findViewById(R.id.activity_order_detail_buyer_message_tv);
        if (StringUtils2.isEmpty(order.getBuyerMessage())) {
            buyerMessageTv.setVisibility(View.GONE);
        } else {
            buyerMessageTv.setVisibility(View.VISIBLE);
            buyerMessageTv.setText(order.getBuyerMessage() + "");
        }
    }

    private void initIdCardView() {
        if (order != null) {
            RelativeLayout receiverIdCardRl = (RelativeLayout) findViewById(R.id.activity_order_detail_receiver_idcard_rl);
            TextView receiverIdCardNotice = (TextView) findViewById(R.id.activity_order_detail_receiver_idcard_notice_tv);
            TextView receiverIdCardNameTv = (TextView) findViewById(R.id.activity_order_detail_receiver_idcard_name_tv);
            TextView receiverIdCardTv = (TextView) findViewById(R.id.activity_order_detail_receiver_idcard_tv);
            ImageView positiveImg = (ImageView) findViewById(R.id.activity_order_detail_positive_pic_iv);
            ImageView negativeImg = (ImageView) findViewById(R.id.activity_order_detail_negative_pic_iv);
            // The ID-card block shows only when a card number exists.
            if (!StringUtils2.isEmpty(order.getCardNo())) {
                receiverIdCardRl.setVisibility(View.VISIBLE);
                StringUtils2.setText(receiverIdCardTv, order.getCardNo());
                StringUtils2.setText(receiverIdCardNameTv, order.getRealName());
                StringUtils2.setText(receiverIdCardNotice, order.getCrossBorderTips());

                boolean hasPositivePic = StringUtils2.isEmpty(order.getCardPositivePic()) ? false : true;
                boolean hasNegativePic = StringUtils2.isEmpty(order.getCardNativePic()) ? false : true;

                if (hasPositivePic) {
                    // Only the pictures that exist are loaded, with each URL scaled by
                    // ImageUrlUtil.scaleImageUrl using 400.
                    String positivePicUrl = ImageUrlUtil.scaleImageUrl(order.getCardPositivePic(), 400);
                    ImageLoader.getInstance().displayImage(positivePicUrl, positiveImg);
                }

                if (hasNegativePic) {
                    String negativePicUrl = ImageUrlUtil.scaleImageUrl(order.getCardNativePic(), 400);
                    ImageLoader.getInstance().displayImage(negativePicUrl, negativeImg);
                }

                // If either picture exists, both image views are shown, even when only one of them
                // has a loaded picture.
                if (hasNegativePic || hasPositivePic) {
                    positiveImg.setVisibility(View.VISIBLE);
                    negativeImg.setVisibility(View.VISIBLE);
                } else {
                    positiveImg.setVisibility(View.GONE);
                    negativeImg.setVisibility(View.GONE);
                }
            } else {
                receiverIdCardRl.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // All five ids fall through to the same case, which opens the group detail with the
            // group id and group status.
            case R.id.activity_order_detail_head_rl://去参团页
            case R.id.order_detail_group_on_to_send_tv:
            case R.id.order_detail_group_on_sent_tv:
            case R.id.order_detail_group_on_wait_tv:
            case R.id.order_detail_group_on_cancel_tv:
                if (order != null) {
                    PageNavigator.openGroupOnDetail(this, order.getGroupDetailId() + "",
                            order.getGroupStatus());
                }
                break;
            case R.id.activity_order_detail_logistics_rl://物流跟踪
                // Records the analytics event, then opens tracking with the order tid.
                MobclickAgent.onEvent(this, "memberWatchLogisticsEvent");//查看物流点击次数
                startLogisticsActivity(order.getTid());
                break;
            case R.id.off_line_goods_store_phone_tv:
                callOffLineStore(order.getStoreTelephone());
                break;
            case R.id.off_line_goods_address_location_iv:
                // The map screen gets the store address, the shop name and the coordinates as
                // strings.
                SubbranchInfoModel mSubbranchModel = new SubbranchInfoModel();
                mSubbranchModel.setAddress(order.getStoreAddress());
                mSubbranchModel.setStoreName(order.getTmallShopName());
                mSubbranchModel.setLat(order.getLatitude() + "");
                mSubbranchModel.setLng(order.getLongitude() + "");
                Intent intent = new Intent();
                intent.setClass(this, SubbranchMapActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("detail_subbranch_info", mSubbranchModel);
                intent.putExtras(bundle);
                startActivity(intent, false);
                break;
            case R.id.activity_order_detail_refund_ll://售后点击
                Intent refundIntent = new Intent(this, RefundOrderDetailActivity.class);
                // The refund detail is started for a result, and onActivityResult refetches the
                // order for result codes 9 and 1.
                refundIntent.putExtra("money_id", order.getMoneyId());
                startActivityForResult(refundIntent, 0, false);
                break;
            case R.id.activity_order_detail_reject_ll://退货记录点击
                Intent rejectIntent = new Intent(this, RefundGoodsOrderDetailsActivity.class);
                rejectIntent.putExtra("return_goods_id", order.getGoodsId());
                startActivityForResult(rejectIntent, 0, false);

                break;
            case R.id.activity_order_detail_refund_action_tv: //退款
                if (fastClickAvoider.isFastClick()) {
                    return;
                }
                MobclickAgent.onEvent(this, "memberApplyRefundEvent");//申请退款点击次数
                PageNavigator.openRefundApplyForOrder(this, 1, order);
                break;
            case R.id.order_detail_check_code_tv:
                new PickupCodeDialog(this).showPickupCode(order);
                break;
            case R.id.activity_order_detail_return_action_tv: //退货
                if (fastClickAvoider.isFastClick()) {
                    return;
                }
                Intent selectionIntent = new Intent(this, RefundGoodsSelectionActivity.class);
                selectionIntent.putExtra("model_order", order);
                startActivityForResult(selectionIntent, 0, false);
                break;
            case R.id.order_detail_confirm_receive_tv: //确认收货
                confirmReceiveShower.showConfirm(order);
                break;
            case R.id.activity_order_detail_cancel_tv: //取消订单
                if (fastClickAvoider.isFastClick()) {
                    return;
                }
                // payTimeOut is true only between expiry and the next render. A cancel tap in that
                // window shows the timeout notice instead of the cancel dialog.
                if (!StringUtils2.isEmpty(order.getEndPayTime()) && payTimeOut) {
                    showPayTimeOutDialog("支付超时，订单已取消。", false);
                    return;
                }
                showCancelDialog();
                break;
            case R.id.activity_order_detail_pay_tv: //支付
                if (fastClickAvoider.isFastClick()) {
                    return;
                }
                // The same expiry check as for cancel, so a pay tap after the deadline cannot
                // reach the pay screen.
                if (!StringUtils2.isEmpty(order.getEndPayTime()) && payTimeOut) {
                    showPayTimeOutDialog("支付期限过了，下次要早点哦。", false);
                    return;
                }
                MobclickAgent.onEvent(this, "memberPayNowEvent");//立即支付点击次数
                // Stores the isDetailToPay marker with EventTracker before the pay screen opens
                // with the order.
                EventTracker.putInt(this, "isDetailToPay", 1);
                Intent payIntent = new Intent();
                payIntent.putExtra("model_order", order);
                payIntent.setClass(this, PayActivity.class);
                startActivity(payIntent, false);
                break;
            case R.id.activity_order_detail_fail_pay_action_tv://修改易联支付失败账户
                if (fastClickAvoider.isFastClick()) {
                    return;
                }
                // The same group-failure test as in prepareData. A group failure opens the refund
                // application with 3; otherwise the account-change page opens with 4 and the money
                // id.
                boolean isGroupOnFailed = order.getGroupDetailId() > 0 && order.getRefundStatus() == 3 && !order.isEnabledReturnBack();
                if (isGroupOnFailed) {//direct to refund order detail
                    PageNavigator.openRefundApplyForOrder(this, 3, order);
                } else {//改变易联支付账户
                    PageNavigator.openRefundApplyDefault(this, 4, order.getMoneyId(), false);
                }
                break;
            case R.id.ibt_back:
                if (openOrderListIfNeeded()) return;
                finishAnimation();
                break;
            default:
                break;
        }
    }

    /**
     * 到店自提，联系商家
     */
    private void callOffLineStore(final String phone) {
        // Empty numbers are ignored. The dialog, its title and the number it dials are all fixed
        // by the first call, because later calls reuse the dialog built then. Keep places an
        // ACTION_CALL intent; confirm only closes the dialog.
        if (StringUtils2.isEmpty(phone)) return;
        if (confirmDialog == null) {
            confirmDialog = new CallConfirmDialog(this);
            confirmDialog.setCustomTitle(phone + "");
            confirmDialog.setKeepListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new
                            Intent("android.intent.action.CALL", Uri.parse("tel:" + phone));
                    startActivity(intent);
                    confirmDialog.dismiss();
                }
            });

            confirmDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });
        }
        confirmDialog.show();

    }

    private void confirmReceive(String orderTid) {
        // Nothing is sent unless the customer session is ready.
        if (CustomerSession.isCustomerReady()) {
            EasySupportClient.getInstance().submitOrderConfirmReceipt("" + CustomerSession.customer.getCustomerId(), orderTid,
                    new ResponseCallback(this, true) {
                        @Override
                        public void onResult(ApiResponse response) throws Exception {
                            // On success it shows a toast, sends refresh broadcasts 0 and 3,
                            // reloads through initData, and opens the evaluation center screen.
                            ToastUtil.showToast(OrderDetailActivity.this, "确认收货成功");
                            AppBroadcasts.sendRefreshOrder(OrderDetailActivity.this, 0);
                            AppBroadcasts.sendRefreshOrder(OrderDetailActivity.this, 3);
                            initData();
                            Intent intent = new Intent(OrderDetailActivity.this, EvaluatsCenterActivity.class);
                            startActivity(intent, false);
                        }

                        @Override
                        public void onError(int status) {
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Result codes 9 and 1 refetch the order; any other code leaves the screen unchanged.
        if (resultCode == 9)
        {
            refreshOrderDetail();

        } else if (resultCode == 1)
        {
            refreshOrderDetail();

        }

    }

    /**
     * 获取物流信息
     */
    private ResponseCallback getExpressCallback = new ResponseCallback(this) {

        @Override
        public void onError(int status) {

        }

        // An empty result or an empty expressList leaves the tracking row as it was. Otherwise
        // initExpressView receives a list with at least one entry.
        @Override
        public void onResult(ApiResponse response) throws Exception {
            JsonArrayParser<ExpressInfoModel> parser = new JsonArrayParser<ExpressInfoModel>();
            List<ExpressInfoModel> exList = new ArrayList<ExpressInfoModel>();
            if (!StringUtils2.isEmpty(response.getResult())) {
                String dataStr = response.getString("expressList");
                exList = parser.parseList(dataStr, ExpressInfoModel.class);
                if (ArrayUtils.isEmpty(exList)) {
                    return;
                }
                initExpressView(exList);
            }
        }
    };

    //跳转到物流详情页面
    private void startLogisticsActivity(String orderId) {
        Intent logisticsIntent = new Intent(this, LogisticsDetailActivity.class);
        // The order tid is passed under the order_id key.
        logisticsIntent.putExtra("order_id", orderId);
        startActivity(logisticsIntent, false);
    }

    private ConfirmDialog cancelOrderDialog;

    /**
     * The last refund account fetched. It is null until refundAccountCallback runs, and
     * showCanceledFailed reads it to choose between its two branches.
     */
    private RefundAccountModel refundAccountModel;

    private void showCancelDialog() {
        if (cancelOrderDialog == null) {
            // Built once, with five sixths of the screen width passed to the dialog.
            int padding = DisplayUtils.getScreenWidth(this) * 5 / 6;
            cancelOrderDialog = new ConfirmDialog(this, padding);
            TextView titleTv = cancelOrderDialog.getTitleView();
            final TextView leftBt = cancelOrderDialog.getLeftButton();
            final TextView rightBt = cancelOrderDialog.getRightButton();
            titleTv.setText("");
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The left button records an analytics event and closes the dialog. The right
                    // button submits the cancel request and leaves the dialog open until
                    // cancelOrderCallBack closes it.
                    if (v == leftBt) {
                        MobclickAgent.onEvent(OrderDetailActivity.this, "memberCancelOrdeCancalEvent");
                        cancelOrderDialog.dismiss();
                    } else if (v == rightBt) {
                        int customerId = CustomerSession.customer.getCustomerId();
                        String tid = order.getTid();
                        MobclickAgent.onEvent(OrderDetailActivity.this, "memberCancelOrderSureEvent");
                        EasySupportClient.getInstance().submitCancleOrder(customerId, tid, cancelOrderCallBack);
                    }
                }
            };
            cancelOrderDialog.setLeftButtonListener(listener);
            cancelOrderDialog.setRightButtonListener(listener);
        }
        cancelOrderDialog.show();
    }

    /**
     * 取消订单的回调
     */
    private final ResponseCallback cancelOrderCallBack = new ResponseCallback(this, true) {

        @Override
        public void onResult(ApiResponse response) {
            // On success it closes the dialog, shows a toast, sends broadcasts 0 and 1, then marks
            // the order cancelled locally and re-renders in the usual order.
            cancelOrderDialog.dismiss();
            ToastUtil.showToast(OrderDetailActivity.this, "订单取消成功");
            AppBroadcasts.sendRefreshOrder(OrderDetailActivity.this, 0);
            AppBroadcasts.sendRefreshOrder(OrderDetailActivity.this, 1);
            order.setOrderStatus("2");
            order.setStatus("");
            prepareData();
            setDataToView();
        }

        @Override
        public void onError(int status) {
        }

        @Override
        public void onError(ApiResponse response) {
            // A reply with the special status is treated like a success, without the toast; every
            // other error leaves the dialog open.
            if (response.hasSpecialStatus()) {
                cancelOrderDialog.dismiss();
                AppBroadcasts.sendRefreshOrder(OrderDetailActivity.this, 0);
                AppBroadcasts.sendRefreshOrder(OrderDetailActivity.this, 1);
                order.setOrderStatus("2");
                order.setStatus("");
                prepareData();
                setDataToView();
            }
        }
    };

    private ResponseCallback refundAccountCallback = new ResponseCallback(this, false, false) {
        @Override
        public void onResult(ApiResponse response) {
            JsonArrayParser<RefundAccountModel> parser = new JsonArrayParser<RefundAccountModel>();
            // Parses the account and passes the helper's account-type check to showCanceledFailed,
            // which redraws the failure area.
            refundAccountModel = parser.parseObject(response.getResult(), RefundAccountModel.class);
            boolean isAccountTypeFive = OrderAmountUtil.isAccountTypeFive(refundAccountModel);
            showCanceledFailed(isAccountTypeFive);
        }

        @Override
        public void onError(int status) {
        }
    };


    /**
     * Toasts for messages and errors are off; only status 2 in onError(int) shows an error.
     */
    private class OrderDetailLoadCallback extends ResponseCallback {

        public OrderDetailLoadCallback(Activity act) {
            super(act);
            setEnableMsgToast(false);
            setEnableToastError(false);
        }

        @Override
        public void onResult(ApiResponse response) {
            // The order is replaced with an empty model before parsing, so a failed or empty parse
            // still leaves a non-null order, and that order is rendered.
            order = new OrderModel();
            try {
                JsonArrayParser<OrderModel> parser = new JsonArrayParser<OrderModel>();
                List<OrderModel> list = new ArrayList<OrderModel>();
                if (!StringUtils2.isEmpty(response.getResult())) {
                    String dataStr = response.getString("orderList");
                    list = parser.parseList(dataStr, OrderModel.class);
                    if (!ArrayUtils.isEmpty(list)) {
                        order = list.get(0);
                        Logger2.debug(TAG, "test:onResult");
                    }
                }
            } catch (Exception e) {
                // onError(1) shows nothing, because only status 2 triggers a toast. Rendering
                // still goes ahead after the catch.
                onError(1);
                e.printStackTrace();
            }
            if (order != null) {
                prepareData();
                setDataToView();
            }
        }

        @Override
        public void onError(ApiResponse response) {
            super.onError(response);
            // A reply with the special status shows the timeout notice with finish set, so tapping
            // OK closes this screen.
            if (response.hasSpecialStatus()) {
                showPayTimeOutDialog("支付期限过了，下次要早点哦。", true);
            }
        }

        @Override
        public void onError(int status) {
            if (status == 2) {
                ToastUtil.showError(OrderDetailActivity.this);
            }
        }
    }

    /**
     * Only binds each coupon's name. getItem always returns null and getItemId always returns 0.
     */
    private class CouponAdapter extends BaseAdapter {
        private OrderCouponModel[] couponList;

        public CouponAdapter(OrderCouponModel[] list) {
            this.couponList = list;
        }

        @Override
        public int getCount() {
            return couponList.length;
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Reuses the recycled row when one is given. The position guard skips binding for
            // positions beyond the array.
            if (view == null) {
                view = inflater.inflate(R.layout.item_store_coupon, null);
            }
            if (position < couponList.length) {
                OrderCouponModel coupon = couponList[position];
                TextView couponName = (TextView) ViewHolderUtil.get(view, R.id.item_store_coupon_tv);
                StringUtils2.setText(couponName, coupon.getCouponName());
            }
            return view;
        }
    }
}
