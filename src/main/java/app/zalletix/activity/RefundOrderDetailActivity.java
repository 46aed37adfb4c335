/*
 * Shows one refund request, identified by the "money_id" intent extra, and lets the customer
 * cancel or modify it. initData fetches the refund through EasySupportClient, and the first entry
 * of the returned orderList becomes the shared order field. loadOrder then fills the text views,
 * toggles the record link, the order link and the action bar, and requests the customer's refund
 * account. When the account arrives, refundAccountCallback stores it in refundAccountModel and
 * sets the cancel and modify buttons, the completion notice and the account-type arrow, so those
 * views depend on both fields. A receiver registered in initView reloads the account or the whole
 * refund on broadcast, and cancelling goes through a confirmation dialog and submitApplyRefund.
 */
package app.zalletix.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Spannable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.zalletix.a15585.App;
import app.zalletix.a15585.R;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.AppBroadcasts;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.model.OrderModel;
import com.android.zalletix.model.RefundAccountModel;
import com.android.zalletix.util.OrderAmountUtil;
import com.android.zalletix.util.OrderStatusHelper;
import com.android.zalletix.util.PageNavigator;
import com.android.volley.VolleyError;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.ApiCallback;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.util.ConvertUtil;
import com.sylarix.module.util.DisplayUtils;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退款订单详情
 */
public class RefundOrderDetailActivity extends RealBaseActivity implements View.OnClickListener {

    /**
     * Read in initData. getRefundInfoByMoneyId makes no request unless this value is non-empty and
     * parses to a positive int. It is also sent with the refund account request.
     */
    private String moneyId;
    /**
     * Null until the first successful load. Most setters below dereference it without a null
     * check, so they are reached through loadOrder or the account callback.
     */
    private OrderModel order;
    /**
     * Rebuilt on each showDialog call. The callbacks in submitApplyRefund dismiss it, so the
     * dialog must exist before that method runs.
     */
    private AlertDialog alertDialog;
    /**
     * Stays null until refundAccountCallback returns. While it is null, setModifyBtn returns early
     * and tapping the account type does nothing.
     */
    private RefundAccountModel refundAccountModel;
    /**
     * The account-update action refetches only the refund account. The refresh action reloads the
     * whole refund, which then refetches the account too. The first action is matched
     * case-insensitively, the second exactly.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("REFUND_ACCOUNT_UPDATE_SUCCESS".equalsIgnoreCase(action)) {
                getNewCustomerRefundAccount();
            } else if ("REFRESH_REFUND_DETAIL".equals(action)) {
                getRefundInfoByMoneyId();
            }
        }
    };
    /**
     * Kept as a field so getNewCustomerRefundAccount can reuse one instance and switch off its
     * error toasts before each request.
     */
    private ResponseCallback refundAccountCallback = new ResponseCallback(RefundOrderDetailActivity.this) {

        @Override
        public void onError(int volleyErrorCode) {
        }

        @Override
        public void onResult(ApiResponse returnModelBase) {
            JsonArrayParser<RefundAccountModel> jsonObjectParser = new JsonArrayParser<>();
            // After parsing, the four views that depend on both order and the account are redrawn.
            // setCancelBtn must run before setModifyBtn because its return value sets the modify
            // button's width.
            refundAccountModel = jsonObjectParser.parseObject(returnModelBase.getResult(), RefundAccountModel.class);
            //撤销申请按钮是否显示
            boolean isShowCancel = setCancelBtn();
            //修改申请按钮是否显示
            setModifyBtn(isShowCancel);
            //设置完善提示
            setImproveNotice();
            //设置账号方式有没有箭头
            setAccountTypeArrow();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passes both the page layout and the default title layout to RealBaseActivity. initView
        // and initData below override hooks of that base class.
        super.onCreate(savedInstanceState, R.layout.activity_refund_order_detail, R.layout.title_default);
    }

    /**
     * 初始化布局
     */
    @Override
    public void initView() {
        super.initView();
        initTitle();

        // Registered dynamically for this activity's lifetime. finishPage unregisters the receiver
        // and nulls the field.
        IntentFilter filter = new IntentFilter();
        filter.addAction("REFUND_ACCOUNT_UPDATE_SUCCESS");
        filter.addAction("REFRESH_REFUND_DETAIL");
        registerReceiver(broadcastReceiver, filter);
    }

    /**
     * 示能否有操作项布局
     */
    private void handleActionLayout() {
        LinearLayout actionLayout = (LinearLayout) findViewById(R.id.activity_refund_order_detail_action_ll);
        View refundActionBorderView = findViewById(R.id.refund_action_border_view);
        //判断当前状态
        int refundStatus = order.getRefundStatus();
        // True when the order allows return-back and is an excess payment. Such refunds get no
        // action bar whatever their status.
        boolean needSetRefundType = order.isEnabledReturnBack() && (order.isExcessPayment() || order.isExcessPayment());
        // The first branch wins: status 1 or 2, or needSetRefundType, hides the bar and its
        // border, and only status 3 shows them. For example, status 3 with needSetRefundType true
        // is hidden. Any other status leaves both views as the layout defines.
        if (refundStatus == 1 ||
                refundStatus == 2 ||
                needSetRefundType) {
            refundActionBorderView.setVisibility(View.GONE);
            actionLayout.setVisibility(View.GONE);
        } else if (refundStatus == 3) {
            actionLayout.setVisibility(View.VISIBLE);
            refundActionBorderView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 是否显示查看订单详情处理
     */
    private void handleContactOrderDetail() {
        TextView orderTv = (TextView) findViewById(R.id.acitivty_refund_order_detail_order_tv);
        // The click listener is attached even when the link stays hidden.
        orderTv.setOnClickListener(this);
        //查看订单详情分割线
        View orderBorderView = findViewById(R.id.order_border_view);
        //退款售后跳过来的
        boolean isFromRefundList = getIntent().getBooleanExtra("from_refund_list", false);
        // True only when both the goods id and the money id parse to positive ints. The link is
        // made visible when coming from the refund list without both ids, or when OPEN_REFUND_LIST
        // is set. Otherwise this method never shows it.
        boolean hasGoodsidAndMoneyId = ConvertUtil.toInt(order.getGoodsId()) > 0 && ConvertUtil.toInt(order.getMoneyId()) > 0;
        //如果不是从退款列表过来。就不能查看订单详情，如果是点击退款列表进来
        if ((isFromRefundList && !hasGoodsidAndMoneyId) || getIntent().getBooleanExtra("OPEN_REFUND_LIST", false)) {
            orderTv.setVisibility(View.VISIBLE);
            orderBorderView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 是否显示退货记录
     */
    private void handleReturnGoodsRecord() {
        TextView recordTv = (TextView) findViewById(R.id.tv_refund_record);
        recordTv.setOnClickListener(this);
        View recordTvBorderView = findViewById(R.id.refund_record_border_view);
        //是否有退货申请ID
        int goodsId = ConvertUtil.toInt(order.getGoodsId());
        boolean isFromReturnGoodsDetail = getIntent().getBooleanExtra("FROM_RETURN_GOODS_DETAIL", false);
        // Shown only with a non-negative return-goods status, a positive goods id, and no
        // FROM_RETURN_GOODS_DETAIL flag. For example, goods id "0" hides both the link and its
        // border.
        if (order.getReturnGoodsStatus() >= 0 && goodsId > 0 && !isFromReturnGoodsDetail) {
            recordTv.setVisibility(View.VISIBLE);
            recordTvBorderView.setVisibility(View.VISIBLE);
        } else {
            recordTv.setVisibility(View.GONE);
            recordTvBorderView.setVisibility(View.GONE);
        }
    }

    //设置退款状态
    private void setRefundStatus() {
        TextView refundStatusTv = (TextView) findViewById(R.id.tv_refund_status);
        // The text comes from OrderStatusHelper mapping the numeric refund status.
        StringUtils2.setText(refundStatusTv, OrderStatusHelper.getRefundStatusText(order.getRefundStatus()));
    }

    /**
     * 退款备注
     */
    private void setRefundMark() {
        TextView refundRemarkTv = (TextView) findViewById(R.id.tv_refund_remark);
        int refundStatus = order.getRefundStatus();
        if (refundStatus == 1) {
            // With refund money 12.5, remark is "金额￥12.5" (length 7), so colorText gets the range
            // 3 to 7. That range is the amount after the three-character prefix.
            String remark = "金额￥" + order.getRefundMoney();
            // 只高亮金额部分
            Spannable content = StringUtils2.colorText(remark + "已退还至您的退款账户。", getResources().getColor(R.color.main_color), 3, remark.length());
            refundRemarkTv.setText(content);
            refundRemarkTv.setVisibility(View.VISIBLE);
        } else if (refundStatus == 2 && !StringUtils2.isEmpty(order.getRefundRejectReason())) {
            // Status 2 shows the reject reason only when one is present. Any other case hides the
            // remark view.
            refundRemarkTv.setText("取消原因：" + order.getRefundRejectReason());
            refundRemarkTv.setVisibility(View.VISIBLE);
        } else {
            refundRemarkTv.setVisibility(View.GONE);
        }
    }

    /**
     * 设置退款金额
     */
    private void setRefundMoney() {
        TextView refundMoneyTv = (TextView) findViewById(R.id.tv_refund_money);
        // The range 0 to 5 spans the five-character label "退款金额：" given to colorText with the dark
        // text color.
        Spannable refundMoney = StringUtils2.colorText("退款金额：￥" + order.getRefundMoney(), getResources().getColor(R.color.dark_text_color), 0, 5);
        refundMoneyTv.setText(refundMoney);
    }

    /**
     * 退款原因
     */
    private void setRefundReason() {
        TextView refundReasonTv = (TextView) findViewById(R.id.tv_refund_reason);
        // An empty reason leaves the view untouched rather than hiding it. The 0 to 5 range again
        // spans the label.
        if (!StringUtils2.isEmpty(order.getRefundReason())) {
            Spannable refundReason = StringUtils2.colorText("退款原因：" + order.getRefundReason(), getResources().getColor(R.color.dark_text_color), 0, 5);
            refundReasonTv.setText(refundReason);
        }
    }

    /**
     * 设置申请时间
     */
    private void setApplyTime() {
        TextView applyTimeTv = (TextView) findViewById(R.id.tv_refund_apply_time);
        // As with the reason, an empty apply time leaves the view as the layout defines it.
        if (!StringUtils2.isEmpty(order.getApplyTime())) {
            Spannable applyTime = StringUtils2.colorText("申请时间：" + order.getApplyTime(), getResources().getColor(R.color.dark_text_color), 0, 5);
            applyTimeTv.setText(applyTime);
        }
    }

    /**
     * 设置用户备注信息
     */
    private void setUserRemark() {
        TextView remarkValue = (TextView) findViewById(R.id.activity_refund_order_detail_remark_tv);
        TextView remarkKey = (TextView) findViewById(R.id.activity_refund_order_detail_remark_des_tv);
        // The remark shows only when at least one of the two ids is not a positive int and the
        // remark is non-empty. Every other case falls through to hide both views.
        if (ConvertUtil.toInt(order.getGoodsId()) <= 0 || ConvertUtil.toInt(order.getMoneyId()) <= 0) {
            if (!StringUtils2.isEmpty(order.getRefundRemark())) {
                remarkKey.setVisibility(View.VISIBLE);
                remarkValue.setVisibility(View.VISIBLE);
                remarkValue.setText(order.getRefundRemark());
                return;
            }
        }
        remarkKey.setVisibility(View.GONE);
        remarkValue.setVisibility(View.GONE);
    }

    /**
     * 设置标题
     */
    private void initTitle() {
        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText("退款详情");
        titleTv.setTextSize(20);
        // The back button goes through onClick to finishPage, the same path the back key takes.
        findViewById(R.id.ibt_back).setOnClickListener(this);

    }

    /**
     * 判断是跳转到退款申请列表
     */
    private boolean shouldOpenRefundList() {
        // When this flag is set, leaving finishes this page and opens RefundListActivity with the
        // same flag. Returning true tells finishPage to skip finishAnimation.
        if (getIntent().getBooleanExtra("OPEN_REFUND_LIST", false)) {
            finish();
            Intent intent = new Intent(this, RefundListActivity.class);
            intent.putExtra("OPEN_REFUND_LIST", true);
            startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 撤销申请按钮的处理
     *
     * @return 是否显示
     */
    private boolean setCancelBtn() {
        TextView cancelTv = (TextView) findViewById(R.id.activity_refund_order_detail_cancel_tv);
        cancelTv.setOnClickListener(this);
        // Cancel is hidden for a group order (positive group detail id) with group status 3. It is
        // also hidden for an order cancelled by a payment account failure, an excess payment, or a
        // seller cancellation. The returned flag feeds setModifyBtn.
        boolean cantCancel = (order.getGroupDetailId() > 0 && order.getGroupStatus() == 3) ||
                order.isOrderCancleByPayAccountFail() || order.isExcessPayment() || order.isSellerCancel();
        if (cantCancel) {
            cancelTv.setVisibility(View.GONE);
            return false;
        } else {
            cancelTv.setVisibility(View.VISIBLE);
            return true;
        }
    }

    /**
     * 修改申请按钮的处理
     *
     * @param isShowCancel 撤销申请是否显示
     */
    private void setModifyBtn(boolean isShowCancel) {
        if (order == null || refundAccountModel == null) {
            return;
        }
        TextView modifyTv = (TextView) findViewById(R.id.activity_refund_order_detail_modify_tv);
        modifyTv.setOnClickListener(this);
        // Unlike handleActionLayout, this checks the account's return-back flag, not the order's.
        if (refundAccountModel.isEnableReturnBack() && (order.isOrderCancleByPayAccountFail() || order.isExcessPayment())) {
            modifyTv.setVisibility(View.GONE);
        } else {
            modifyTv.setVisibility(View.VISIBLE);
            //退款方式需要完善
            if (refundAccountModel != null && OrderAmountUtil.isAccountTypeFive(refundAccountModel)) {
                modifyTv.setText("完善退款信息");
            } else {
                modifyTv.setText("修改申请");
            }
        }

        // The width is set even when the button is hidden: 100dp next to a visible cancel button,
        // 180dp when alone.
        if (isShowCancel) {
            modifyTv.getLayoutParams().width = DisplayUtils.dpToPx(this, 100);
        } else {
            modifyTv.getLayoutParams().width = DisplayUtils.dpToPx(this, 180);
        }
        modifyTv.invalidate();
    }

    /**
     * 显示完善提示
     */
    private void setImproveNotice() {
        TextView notice = (TextView) findViewById(R.id.tv_refund_accounts_notice);
        // Same condition as setAccountTypeArrow. Otherwise the notice is cleared, so a notice from
        // an earlier load does not remain after a refresh.
        if (!order.isEnabledReturnBack() && OrderAmountUtil.isAccountTypeFive(refundAccountModel)) {
            notice.setText("请先完善退款信息");
        } else {
            notice.setText("");
        }
    }

    /**
     * 设置退款方式后面的箭头
     */
    private void setAccountTypeArrow() {
        TextView typeTextView = (TextView) findViewById(R.id.tv_refund_accounts_type);
        typeTextView.setOnClickListener(this);
        // In that case the arrow is removed and the view is made non-clickable. Otherwise a
        // right-side arrow drawable is set and the view becomes clickable.
        if (!order.isEnabledReturnBack() && OrderAmountUtil.isAccountTypeFive(refundAccountModel)) {
            typeTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            typeTextView.setClickable(false);
        } else {
            typeTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right, 0);
            typeTextView.setClickable(true);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Checking for repeat count 0 keeps a held back key from calling finishPage repeatedly.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finishPage();
        }
        return false;
    }

    /**
     * 返回上一页
     */
    public void finishPage() {
        // Nulling the field after unregistering means a second call from the back key or back
        // button does not unregister again.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        // finishAnimation runs only when shouldOpenRefundList has not already finished and
        // redirected.
        if (!shouldOpenRefundList()) {
            finishAnimation();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back:
                finishPage();
                break;
            case R.id.activity_refund_order_detail_cancel_tv://撤销申请按钮
                showDialog();
                break;
            case R.id.activity_refund_order_detail_modify_tv:
                // For account type five, a group order (positive group detail id, refund status 3,
                // no return-back) opens the apply screen in mode 3 with the whole order. Other
                // orders open it in mode 4 by money id. Any other account type also uses mode 3.
                if (refundAccountModel != null && OrderAmountUtil.isAccountTypeFive(refundAccountModel)) {
                    boolean isFightGroup = order.getGroupDetailId() > 0 && order.getRefundStatus() == 3
                            && !order.isEnabledReturnBack();
                    if (isFightGroup) { //拼团
                        PageNavigator.openRefundApplyForOrder(RefundOrderDetailActivity.this,
                                3, order);
                    } else {
                        PageNavigator.openRefundApplyDefault(RefundOrderDetailActivity.this,
                                4, order.getMoneyId(), false);
                    }
                } else {
                    PageNavigator.openRefundApplyForOrder(RefundOrderDetailActivity.this,
                            3, order);
                }
                break;
            case R.id.tv_refund_accounts_type:
                // Needs a loaded account. EXTRA_ENABLE_MODIFY is true only for refund status 3.
                if (refundAccountModel != null) {
                    Intent intent = new Intent(RefundOrderDetailActivity.this, RefundTypeActivity.class);
                    intent.putExtra("refund_type_from", 1);
                    intent.putExtra("order_id", order.getTid());
                    intent.putExtra("money_id", order.getMoneyId());
                    intent.putExtra("refund_account_model", refundAccountModel);
                    intent.putExtra("EXTRA_CUSTOMER_ID", order.getCustomerId());
                    intent.putExtra("EXTRA_ENABLE_MODIFY", order.getRefundStatus() == 3);
                    startActivity(intent, false);
                }
                break;
            case R.id.tv_refund_record:
                // 跳转到退货详情
                Intent tuiHuoIntent = new Intent(this, RefundGoodsOrderDetailsActivity.class);
                // Opens the return-goods detail for this order's goods id, with isPush false.
                tuiHuoIntent.putExtra("isPush", false);
                tuiHuoIntent.putExtra("return_goods_id", order.getGoodsId());
                startActivity(tuiHuoIntent, false);
                break;
            case R.id.acitivty_refund_order_detail_order_tv:
                Intent orderDetailIntent = new Intent(this, OrderDetailActivity.class);
                // IS_FROM_REFUND_ORDER tells OrderDetailActivity it was opened from this screen.
                orderDetailIntent.putExtra("order_id", order.getTid());
                orderDetailIntent.putExtra("IS_FROM_REFUND_ORDER", true);
                startActivity(orderDetailIntent);
                break;
            default:
                break;
        }
    }

    /**
     * 取消退款申请确认弹窗
     */
    private void showDialog() {
        // show is called before setContentView, so the custom layout replaces the dialog's default
        // content. Clearing FLAG_ALT_FOCUSABLE_IM lets the window interact with the soft keyboard.
        alertDialog = new AlertDialog.Builder(this).create();
        Window window = alertDialog.getWindow();
        alertDialog.show();
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setContentView(R.layout.dialog_setting_password);
        TextView title = (TextView) window.findViewById(R.id.tv_title);
        title.setTextColor(getResources().getColor(R.color.dark_text_color));
        title.setText("确定取消退款申请？");

        // The layout's btn_cancel is relabelled as confirm and btn_ok as cancel. That is why the
        // cancel request is wired to btn_cancel below.
        TextView btn_cancel = (TextView) window.findViewById(R.id.btn_cancel);
        btn_cancel.setTextColor(getResources().getColor(R.color.dark_text_color));
        btn_cancel.setText("确定");

        TextView btn_ok = (TextView) window.findViewById(R.id.btn_ok);
        btn_ok.setTextColor(getResources().getColor(R.color.dark_text_color));
        btn_ok.setText("取消");

        window.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog stays open while the request runs, and submitApplyRefund's callbacks
                // dismiss it.
                submitApplyRefund();
            }
        });
        window.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * 获取Intent传过来的数据
     */
    @Override
    public void initData() {
        moneyId = getIntent().getStringExtra("money_id");
        //通过MoneyId获取退款详情
        getRefundInfoByMoneyId();
    }

    /**
     * 通过MoneyId获取退款详情
     */
    public void getRefundInfoByMoneyId() {
        // With no customer session or an invalid money id, no loading starts and nothing is
        // requested.
        if (!CustomerSession.isCustomerReady() || StringUtils2.isEmpty(moneyId) || ConvertUtil.toInt(moneyId) <= 0) {
            return;
        }
        //开始加载
        startLoading();

        // The customer id is turned into a string by concatenation.
        String customerId = CustomerSession.customer.getCustomerId() + "";
        EasySupportClient.getInstance().getRefundInfoByMoneyId(customerId, moneyId, new ApiCallback(this) {
            @Override
            public void onSuccess(JSONObject json) {
                try {
                    ApiResponse response = new ApiResponse(json);
                    List<OrderModel> orderList = new ArrayList<>();
                    JsonArrayParser<OrderModel> orderParser = new JsonArrayParser<>();
                    // Only the first order of orderList is used. An empty result or an empty list
                    // leaves order and the views as they were.
                    if (!StringUtils2.isEmpty(response.getResult())) {
                        orderList = orderParser.parseList(response.getString("orderList"), OrderModel.class);
                        if (orderList.size() > 0) {
                            order = orderList.get(0);
                            loadOrder();
                        }
                    }
                } catch (JSONException e) {
                    // A malformed JSON response is only printed. order and the views keep their
                    // previous state.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {

            }
        });


    }

    /**
     * 加载订单详情
     */
    public void loadOrder() {
        // Null when no load has succeeded, in which case nothing is drawn. The account request
        // goes last, and the account-dependent views are set later in refundAccountCallback.
        if (order != null) {
            //设置退款状态
            setRefundStatus();
            //设置退款备注
            setRefundMark();
            //设置退款金额
            setRefundMoney();
            //设置退款原因
            setRefundReason();
            //设置申请时间
            setApplyTime();
            //设置用户备注
            setUserRemark();
            //显示是否有退款记录
            handleReturnGoodsRecord();
            //显示是否显示查看订单详情
            handleContactOrderDetail();
            //显示是否有撤销申请和申请修改
            handleActionLayout();
            //获取新的账户类型
            getNewCustomerRefundAccount();

            Logger2.debug(TAG, "refundMoney2:" + order.getRefundMoney());
        }
    }

    /**
     * 获取最新的账户方式
     */
    public void getNewCustomerRefundAccount() {

        // With error toasts off and an empty onError, a failed account request leaves the account
        // views unchanged. Uses order without a null check, so it expects a loaded refund.
        refundAccountCallback.setEnableToastError(false);
        EasySupportClient.getInstance().getNewCustomerRefundAccount(order.getCustomerId(), 2, moneyId, "", refundAccountCallback);
    }

    /**
     * 提交撤销退款申请
     */
    public void submitApplyRefund() {
        // Cancels the application with the order's customer id, tid and money id, the literal "1"
        // and an empty RefundAccountModel.
        EasySupportClient.getInstance().submitApplyRefund(order.getCustomerId(), order.getTid(), "", "", "1", order.getMoneyId(), new RefundAccountModel(), new ApiCallback(RefundOrderDetailActivity.this) {

            @Override
            public void onSuccess(JSONObject json) {
                ApiResponse response = new ApiResponse(json);
                if (response.isSuccess()) {
                    Logger2.debug(BaseActivity.TAG, json + "");
                    alertDialog.dismiss();
                    String toastMsg = response.getResult();
                    if (!StringUtils2.isEmpty(toastMsg)) {
                        ToastUtil.showToast(RefundOrderDetailActivity.this, toastMsg);
                    } else {
                        ToastUtil.showToast(RefundOrderDetailActivity.this, "撤销申请退款成功！");
                    }
                    // sendRefreshOrder goes out with 0 and then 2, and RESULT_FIRST_USER is set so
                    // the caller can tell the refund changed.
                    AppBroadcasts.sendRefreshOrder(RefundOrderDetailActivity.this, 0);
                    AppBroadcasts.sendRefreshOrder(RefundOrderDetailActivity.this, 2);
                    Intent data = new Intent();
                    setResult(RESULT_FIRST_USER, data);

                    // The status is set to 2 locally instead of refetching. The redraw hides the
                    // action bar and shows the reject reason if present, and loadOrder refetches
                    // the account.
                    order.setRefundStatus("2");
                    startLoading();
                    loadOrder();
                    startLoading();
                } else {
                    // A rejected response shows the server message, or a default message when it
                    // is empty, using the application context.
                    alertDialog.dismiss();
                    if (!StringUtils2.isEmpty(response.getMessage())) {
                        ToastUtil.showToast(App.getContext(), response.getMessage());
                    } else {
                        ToastUtil.showToast(App.getContext(), "操作异常，请稍候再试！");
                    }
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                // Network failure shows the default error message and closes the dialog, leaving
                // the refund unchanged.
                ToastUtil.showToast(RefundOrderDetailActivity.this, "操作异常，请稍候再试！");
                alertDialog.dismiss();
            }
        });
    }

}
