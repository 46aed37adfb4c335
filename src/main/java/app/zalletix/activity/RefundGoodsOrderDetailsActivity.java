/*
 * Shows one return-goods request and lets the buyer act on it. initData reads the goods id from
 * the launching intent and requests the return record. infoCallBack puts the first order of the
 * reply into the shared order field, and loadData redraws every section from it, choosing what to
 * show by returnGoodsStatus. For status 1 the express record is fetched into expressInfoModel, and
 * each load also fetches the refund account into refundAccountModel; onClick passes both to other
 * screens as extras. Broadcasts registered in onResume re-run these requests, and a confirmed
 * cancel sends a request and then redraws the screen locally as status 3.
 */
package app.zalletix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.adapter.IconGridAdapter;
import com.android.zalletix.adapter.OrderGoodsAdapter;
import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.AppBroadcasts;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.model.ExpressInfoModel;
import com.android.zalletix.model.OrderModel;
import com.android.zalletix.model.RefundAccountModel;
import com.android.zalletix.util.OrderAmountUtil;
import com.android.zalletix.util.OrderStatusHelper;
import com.android.zalletix.util.PageNavigator;
import com.android.zalletix.widget.ConfirmDialog;
import com.android.volley.VolleyError;
import com.google.gson.JsonSyntaxException;
import com.sylarix.module.common.ApiCallback;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.util.ConvertUtil;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.sylarix.module.widget.ExactlyGridView;
import com.sylarix.module.widget.ExactlyListView;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * function:退货详情
 */
public class RefundGoodsOrderDetailsActivity extends RealBaseActivity implements View.OnClickListener {
    private static final String TAG = "ReimbursedGoodsDetails";
    
    /**
     * Return record on screen. It is null until infoCallBack fills it from the first entry of
     * orderList. Every init method reads it, so they run only through loadData after that.
     */
    private OrderModel order;
    /**
     * Taken from the intent extra "return_goods_id". Requests are sent only when it is non-empty
     * and converts to a number above 0.
     */
    private String goodsId;

    /**
     * Collapsible goods section. Taps on goodsMessageTv show or hide it and swap the arrow icon to
     * match.
     */
    private RelativeLayout goodsMessageRl;
    private TextView goodsMessageTv;
    /**
     * Filled by refundAccountCallback and null until that reply arrives. While it is null, taps on
     * the refund type link do nothing.
     */
    private RefundAccountModel refundAccountModel;
    /**
     * Express record of the return. It is fetched only for status 1, may be null, and is passed to
     * the express editing screen.
     */
    private ExpressInfoModel expressInfoModel;
    /**
     * Created on first use by showCancelApplyDialog and reused afterwards, so its button listeners
     * are attached only once.
     */
    private ConfirmDialog cancelApplyDialog;
    /**
     * Formats the goods total with two decimals; for example 12.5 becomes "12.50".
     */
    private DecimalFormat df = new DecimalFormat("0.00");

    /**
     * Copied from order in loadData and -1 until then. Sections show by status: 0 shows the cancel
     * and modify buttons, 1 the return address and express block, 2 the return info link, and 3
     * the cancel reason.
     */
    private int returnGoodsStatus = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_refund_goods_detail, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        // The title bar and goods toggle are wired here because they need no order data. The other
        // sections wait for loadData.
        initTitle();

        goodsMessageRl = (RelativeLayout) findViewById(R.id.activity_refund_goods_detail_goods_message_rl);
        goodsMessageTv = (TextView) findViewById(R.id.activity_refund_goods_detail_goods_message_tv);
        goodsMessageTv.setOnClickListener(this);
    }

    //设置状态及说明文本
    private void initHead() {
        TextView statusTv = (TextView) findViewById(R.id.activity_refund_goods_detail_status_tv);
        TextView remarkTv = (TextView) findViewById(R.id.activity_refund_goods_detail_back_remark_tv);

        // The remark is shown only for status 1, with posting instructions, or for status 3 with a
        // non-empty reject reason. Otherwise it is hidden, so a remark from an earlier load does
        // not stay after a redraw.
        statusTv.setText(OrderStatusHelper.getReturnGoodsStatusText(returnGoodsStatus));
        if (returnGoodsStatus == 1) {
            remarkTv.setVisibility(View.VISIBLE);
            remarkTv.setText("商家已同意您的退货申请，请按照商品寄回地址邮寄退货商品，并填写退货物流信息。");
        } else if (returnGoodsStatus == 3 && !StringUtils2.isEmpty(order.getRefundRejectReason())) {
            remarkTv.setVisibility(View.VISIBLE);
            remarkTv.setText("取消原因：" + order.getRefundRejectReason());
        } else {
            remarkTv.setVisibility(View.GONE);
        }
    }


    /***
     * 设置退款记录
     */
    private void initRefundRecord() {
        TextView refundRecordTv = (TextView) findViewById(R.id.activity_refund_goods_detail_refund_record_tv);
        refundRecordTv.setOnClickListener(this);
        View borderView = findViewById(R.id.refund_record_border_view);
        // The refund record link needs both a money id above 0 and status 2. For example, money id
        // "0" or status 1 hides the link and its border.
        if (ConvertUtil.toInt(order.getMoneyId()) > 0 && order.getReturnGoodsStatus() == 2) {
            refundRecordTv.setVisibility(View.VISIBLE);
            borderView.setVisibility(View.VISIBLE);
        } else {
            refundRecordTv.setVisibility(View.GONE);
            borderView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置收货人信息
     */
    private void initReceiverInfo(ExpressInfoModel expressInfoModel) {
        View receiverMainLl = findViewById(R.id.activity_refund_goods_detail_back_info_ll);
        TextView receiverTv = (TextView) findViewById(R.id.activity_refund_goods_detail_receivers_tv);
        TextView receiverPhoneTv = (TextView) findViewById(R.id.activity_refund_goods_detail_receivers_phone_tv);
        TextView receiverAddressTv = (TextView) findViewById(R.id.activity_refund_goods_detail_receivers_address_tv);
        TextView receiverRemarkTv = (TextView) findViewById(R.id.activity_refund_goods_detail_receivers_receiver_remark_tv);
        // The return address block needs status 1 and a loaded express record. The explanation
        // line inside it is hidden when the receiver remark is empty.
        if (returnGoodsStatus == 1 && expressInfoModel != null) {
            receiverMainLl.setVisibility(View.VISIBLE);

            StringUtils2.setText(receiverTv, expressInfoModel.getReceiverName());
            StringUtils2.setText(receiverPhoneTv, expressInfoModel.getReceiverMobile());
            StringUtils2.setText(receiverAddressTv, expressInfoModel.getReceiverAddress());

            if (StringUtils2.isEmpty(expressInfoModel.getReceiverRemark())) {
                receiverRemarkTv.setVisibility(View.GONE);
            } else {
                receiverRemarkTv.setVisibility(View.VISIBLE);
                StringUtils2.setText(receiverRemarkTv, "退货说明：" + expressInfoModel.getReceiverRemark());
            }
        } else {
            receiverMainLl.setVisibility(View.GONE);
        }
    }

    /**
     * 设置快递信息
     */
    private void initExpressMessage(ExpressInfoModel expressInfoModel) {
        TextView commentTv = (TextView) findViewById(R.id.activity_refund_goods_detail_comment_tv);
        TextView modifyExpressTv = (TextView) findViewById(R.id.activity_refund_goods_detail_modify_express_tv);
        modifyExpressTv.setOnClickListener(this);
        TextView writeExpressInfoTv = (TextView) findViewById(R.id.activity_refund_goods_detail_write_express_info_tv);
        writeExpressInfoTv.setOnClickListener(this);
        TextView expressTv = (TextView) findViewById(R.id.activity_refund_goods_detail_receivers_express_tv);
        View expressInfoMainLL = findViewById(R.id.activity_refund_goods_detail_express_main_ll);
        TextView oddNumberTv = (TextView) findViewById(R.id.activity_refund_goods_detail_odd_num_tv);
        // With no express record or an empty tracking number, only the write button shows.
        // Otherwise the details show with the modify button. Both buttons lead to the same screen
        // in onClick.
        if (expressInfoModel == null || StringUtils2.isEmpty(expressInfoModel.getExpressNo())) {
            expressInfoMainLL.setVisibility(View.GONE);
            writeExpressInfoTv.setVisibility(View.VISIBLE);
            modifyExpressTv.setVisibility(View.GONE);
        } else {
            expressInfoMainLL.setVisibility(View.VISIBLE);
            writeExpressInfoTv.setVisibility(View.GONE);
            modifyExpressTv.setVisibility(View.VISIBLE);

            setText(expressTv, expressInfoModel.getExpressName(), "退货快递：", getResources().getColor(R.color.dark_text_color));
            setText(oddNumberTv, expressInfoModel.getExpressNo(), "快递单号：", getResources().getColor(R.color.dark_text_color));
            commentTv.setText(expressInfoModel.getRemark());
        }
    }

    /**
     * 退货信息
     */
    private void initBackInfo() {
        TextView backInfoTv = (TextView) findViewById(R.id.activity_refund_goods_detail_back_info_tv);
        backInfoTv.setOnClickListener(this);
        View borderViewTv = findViewById(R.id.back_info_border_view);
        // The return info link and its border are shown only for status 2.
        if (returnGoodsStatus == 2) {
            borderViewTv.setVisibility(View.VISIBLE);
            backInfoTv.setVisibility(View.VISIBLE);
        } else {
            borderViewTv.setVisibility(View.GONE);
            backInfoTv.setVisibility(View.GONE);
        }

        TextView moneyTv = (TextView) findViewById(R.id.activity_refund_goods_detail_back_money_tv);
        // The value 7 is the length of the label "预计退款金额：" without the ￥ sign. This matches how
        // the four-argument setText passes the label length.
        moneyTv.setText(StringUtils2.colorText("预计退款金额：￥" + order.getBackMoney(),
                getResources().getColor(R.color.dark_text_color), 7));

        TextView backReasonTv = (TextView) findViewById(R.id.activity_refund_goods_detail_back_reason_tv);
        setText(backReasonTv, order.getBackReason(), "退货原因：", getResources().getColor(R.color.dark_text_color));

        //凭证
        ExactlyGridView certificateGv = (ExactlyGridView) findViewById(R.id.activity_refund_goods_detail_certificate_egv);
        LinearLayout certificateLl = (LinearLayout) findViewById(R.id.activity_refund_goods_detail_certificate_ll);

        // Evidence pictures. A null or empty array hides both the label row and the grid.
        // Otherwise a new adapter is set on every load.
        String[] pictureArray = order.getPicInfoList();
        if (pictureArray == null || pictureArray.length <= 0) {
            certificateLl.setVisibility(View.GONE);
            certificateGv.setVisibility(View.GONE);
        } else {
            certificateLl.setVisibility(View.VISIBLE);
            certificateGv.setVisibility(View.VISIBLE);
            IconGridAdapter iconGridAdapter = new IconGridAdapter(this, pictureArray);
            certificateGv.setAdapter(iconGridAdapter);
        }

        TextView remarkTv = (TextView) findViewById(R.id.activity_refund_goods_detail_remark_tv);
        TextView remarkDesTv = (TextView) findViewById(R.id.activity_refund_goods_detail_remark_des_tv);
        // The remark text and its caption are shown or hidden together, depending on whether the
        // back remark is empty.
        if (!StringUtils2.isEmpty(order.getBackRemark())) {
            remarkDesTv.setVisibility(View.VISIBLE);
            remarkTv.setVisibility(View.VISIBLE);
            remarkTv.setText(order.getBackRemark());
        } else {
            remarkDesTv.setVisibility(View.GONE);
            remarkTv.setVisibility(View.GONE);
        }

        TextView applyTimeTv = (TextView) findViewById(R.id.activity_refund_goods_detail_apply_time_tv);
        setText(applyTimeTv, order.getApplyTime(), "申请时间：", getResources().getColor(R.color.dark_text_color));

        // Only the listener is set here. The link opens the refund type screen once
        // refundAccountModel has loaded.
        TextView refundTypeTv = (TextView) findViewById(R.id.activity_refund_goods_detail_refund_type_tv);
        refundTypeTv.setOnClickListener(this);
    }

    /**
     * 设置商品信息
     */
    private void initGoodsInfo() {
        ExactlyListView goodsListView = (ExactlyListView) findViewById(R.id.activity_refund_goods_detail_goods_message_elv);
        OrderGoodsAdapter orderGoodsAdapter = new OrderGoodsAdapter(this);
        // When the item list is null, no adapter is set on the goods list during this load.
        if (order.getItemList() != null) {
            orderGoodsAdapter.setOrderGoodsModels(order.getItemList(), 1);
            goodsListView.setAdapter(orderGoodsAdapter);
        }
        TextView paymentNumberTv = (TextView) findViewById(R.id.activity_refund_goods_detail_payment_tv);

        // The total comes from OrderAmountUtil with the argument 2. Zero or negative totals print
        // as "￥0.00"; 3 prints as "￥3.00".
        double totalNumber = OrderAmountUtil.calculateGoodsAmount(order, 2);

        if (totalNumber > 0) {
            paymentNumberTv.setText("￥" + df.format(totalNumber));

        } else {
            paymentNumberTv.setText("￥0.00");
        }

        TextView serialNumberTv = (TextView) findViewById(R.id.activity_refund_goods_detail_serial_tv);
        // The order number uses the uncoloured setText, so a blank id leaves only the label.
        setText(serialNumberTv, order.getTaobaoTradeId(), "订单编号：");
    }

    /**
     * 退换货申请操作按钮
     */
    private void initActionView() {
        TextView cancelTv = (TextView) findViewById(R.id.activity_refund_goods_detail_cancel_tv);
        cancelTv.setOnClickListener(this);
        TextView modifyTv = (TextView) findViewById(R.id.activity_refund_goods_detail_modify_tv);
        modifyTv.setOnClickListener(this);
        View buttonsView = findViewById(R.id.activity_refund_goods_detail_payment_ll);
        View actionBorderView = findViewById(R.id.return_goods_action_border_view);
        // The cancel and modify buttons and their border are visible only while the status is 0.
        // Listeners are attached for every status.
        if (returnGoodsStatus == 0) {
            buttonsView.setVisibility(View.VISIBLE);
            actionBorderView.setVisibility(View.VISIBLE);
        } else {
            buttonsView.setVisibility(View.GONE);
            actionBorderView.setVisibility(View.GONE);
        }
    }

    /**
     * Puts the label before the value; for example "订单编号：" and "123" give "订单编号：123". An empty
     * value shows just the label.
     */
    private void setText(TextView textView, String value, String text) {
        if (!StringUtils2.isEmpty(value)) {
            textView.setText(text + value);
        } else {
            textView.setText(text);
        }
    }


    /**
     * Same as the three-argument setText, but the text is built with StringUtils2.colorText, passing the
     * colour and the length of the label prefix. Example: for "退货原因：" the length argument is 5.
     * When the value is blank, only the plain label is shown.
     */
    private void setText(TextView textView, String value, String text, int sourceType) {
        if (!StringUtils2.isEmpty(value)) {
            textView.setText(StringUtils2.colorText(text + value, sourceType, text.length()));
        } else {
            textView.setText(text);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // The id arrives as a string extra. getReturnGoodsInfoByGoodsId sends nothing unless it is
        // non-empty and converts to a number above 0.
        goodsId = getIntent().getStringExtra("return_goods_id");
        getReturnGoodsInfoByGoodsId();
    }

    private void getReturnGoodsInfoByGoodsId() {
        // For example, the id "0" sends no request. The customer id is turned into a string by
        // concatenation, and the reply goes to infoCallBack. The REFRESH_RETURN_GOODS_DETAIL
        // broadcast also calls this method.
        if (!StringUtils2.isEmpty(goodsId) && ConvertUtil.toInt(goodsId) > 0) {
            EasySupportClient.getInstance().getReturnGoodsInfoByGoodsId(CustomerSession.customer.getCustomerId() + "",
                    goodsId, infoCallBack);
        }
    }

    /**
     * Does nothing while order is null. The status is copied first because every init method reads
     * the field. The section methods draw at once, while the express and refund account requests
     * finish later in their callbacks.
     */
    private void loadData() {
        if (order != null) {
            returnGoodsStatus = order.getReturnGoodsStatus();
            initHead();
            initRefundRecord();
            initBackInfo();
            initGoodsInfo();
            initActionView();

            View border = findViewById(R.id.activity_refund_goods_detail_express_title_rl);
            // Only status 1 shows the express title row and requests express info. The express and
            // receiver sections are drawn only from that reply.
            if (returnGoodsStatus == 1) {
                border.setVisibility(View.VISIBLE);
                getExpressInfo();
            } else {
                border.setVisibility(View.GONE);
            }
            // Runs on every load, so the refund account is fetched again each time the order is
            // redrawn.
            getRefundMode();
        }
    }

    private void getRefundMode() {
        // Error toasts are turned off for this request and onError does nothing, so a failed fetch
        // leaves refundAccountModel as it was.
        refundAccountCallback.setEnableToastError(false);
        EasySupportClient.getInstance().getNewCustomerRefundAccount(order.getCustomerId(), 1,
                order.getGoodsId(), "", refundAccountCallback);
    }

    //获取快递信息
    private void getExpressInfo() {
        // Sends the customer id, order tid and goods id. The callback stores the parsed record and
        // redraws the express and receiver sections. Errors are ignored.
        EasySupportClient.getInstance().getExpressInfoByOrderId(order.getCustomerId() + "", order.getTid(),
                order.getGoodsId(), new ResponseCallback(this) {
                    @Override
                    public void onResult(ApiResponse response) {
                        JsonArrayParser jsonArrayParser = new JsonArrayParser();
                        // The parsed model may be null. initExpressMessage handles null by showing
                        // the write-express-info button, and initReceiverInfo hides the receiver
                        // details when it is null.
                        expressInfoModel = (ExpressInfoModel) jsonArrayParser.parseObject(response.getResult(), ExpressInfoModel.class);
                        initExpressMessage(expressInfoModel);
                        initReceiverInfo(expressInfoModel);
                    }

                    @Override
                    public void onError(int errorCode) {
                    }
                });
    }

    private void initTitle() {
        // The back button goes through onClick to finishAnimation.
        findViewById(R.id.ibt_back).setOnClickListener(this);

        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText("退货详情");
        // setTextSize with a float uses sp units, so the title is 20sp.
        titleTv.setTextSize(20f);

    }

    private void cancelApply() {
        // The cancel is sent through submitApplyReturnGoods with blank fields, the flag "1" and a
        // new, empty RefundAccountModel.
        EasySupportClient.getInstance().submitApplyReturnGoods(CustomerSession.customer.getCustomerId(),
                order.getTid(), "", "", "", "", "1", order.getGoodsId(), "", new RefundAccountModel(), new ApiCallback(this) {
                    @Override
                    public void onSuccess(JSONObject response) {
                        ApiResponse apiResponse = new ApiResponse(response);
                        // On success, order lists get refresh broadcasts for 0 and 3, result code
                        // 9 is set for the caller, and the screen is redrawn locally instead of
                        // reloading from the server.
                        if (apiResponse.isSuccess()) {
                            ToastUtil.showToast(RefundGoodsOrderDetailsActivity.this, apiResponse.getMessage());
                            AppBroadcasts.sendRefreshOrder(RefundGoodsOrderDetailsActivity.this, 0);
                            AppBroadcasts.sendRefreshOrder(RefundGoodsOrderDetailsActivity.this, 3);
                            setResult(9);
                            startLoading();
                            // loadData copies this status into returnGoodsStatus. The buttons then
                            // hide, and initHead shows "取消原因：买家取消退货" because status is 3 and the
                            // reason is non-empty.
                            order.setReturnGoodsStatus("3");
                            order.setRefundRejectReason("买家取消退货");
                            loadData();
                            stopLoading();
                        } else {
                            // A rejection from the server shows its message and leaves the screen
                            // unchanged. A network failure shows a generic error instead.
                            ToastUtil.showToast(RefundGoodsOrderDetailsActivity.this, apiResponse.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(VolleyError error) {
                        ToastUtil.showError(getApplicationContext());
                    }
                });
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the analytics session; onResume resumes it.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the client to cancel requests tied to this activity once it is destroyed.
        EasySupportClient.getInstance().cancelRequests(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // Reloads the session customer if it is null, because the requests read
        // CustomerSession.customer.
        if (CustomerSession.customer == null) {
            CustomerSession.loadCustomer(this);
        }

        // Registers the three actions handled in onReceiveBroadCast through the base
        // setIntentFilter on every resume.
        IntentFilter filter = new IntentFilter();
        filter.addAction("REFUND_ACCOUNT_UPDATE_SUCCESS");
        filter.addAction("REFRESH_RETURN_GOODS_DETAIL");
        filter.addAction("REFRESH_RETURN_GOODS_EXPRESS_INFO");

        setIntentFilter(filter);
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        super.onReceiveBroadCast(context, intent);
        String action = intent.getAction();

        // Each action re-runs one request. An account update fetches the refund account again, an
        // express refresh fetches the express record, and a detail refresh reloads the whole
        // record, which redraws through loadData.
        if (action.equals("REFUND_ACCOUNT_UPDATE_SUCCESS")) {
            getRefundMode();
        } else if ("REFRESH_RETURN_GOODS_EXPRESS_INFO".equals(action)) {
            getExpressInfo();
        } else if ("REFRESH_RETURN_GOODS_DETAIL".equals(action)) {
            getReturnGoodsInfoByGoodsId();
        }
    }

    /**
     * A reply stores the parsed account for the refund type link. Errors are ignored.
     */
    private ResponseCallback refundAccountCallback = new ResponseCallback(this) {
        @Override
        public void onResult(ApiResponse response) {
            JsonArrayParser jsonArrayParser = new JsonArrayParser();
            refundAccountModel = (RefundAccountModel) jsonArrayParser.parseObject(response.getResult(), RefundAccountModel.class);
        }

        @Override
        public void onError(int errorCode) {
        }
    };

    private ResponseCallback infoCallBack = new ResponseCallback(this) {
        @Override
        public void onResult(ApiResponse response) {
            List<OrderModel> orderList = new ArrayList<OrderModel>();

            try {
                JsonArrayParser jsonArrayParser = new JsonArrayParser();
                // An empty result is skipped. Otherwise the orderList array is parsed and only its
                // first entry is used, so an empty list leaves the previous order and screen as
                // they were.
                if (!StringUtils2.isEmpty(response.getResult())) {
                    orderList = jsonArrayParser.parseList(response.getString("orderList"), OrderModel.class);
                    if (orderList.size() > 0) {
                        order = orderList.get(0);

                        loadData();
                    }
                }

            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(int errorCode) {
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back:
                finishAnimation();
                break;
            case R.id.activity_refund_goods_detail_modify_express_tv:
            // Both express buttons open the same editing screen with the order and the current
            // express record, which may be null.
            case R.id.activity_refund_goods_detail_write_express_info_tv:
                Intent expressIntent = new Intent(this, ModifyExpressInfoActivity.class);
                expressIntent.putExtra("model_order", order);
                expressIntent.putExtra("expressInfoModel", expressInfoModel);
                startActivity(expressIntent, false);
                break;
            case R.id.activity_refund_goods_detail_refund_record_tv:
                // Passes the money id and a flag marking that the screen was opened from this one.
                Intent recordIntent = new Intent(this, RefundOrderDetailActivity.class);
                recordIntent.putExtra("money_id", order.getMoneyId());
                recordIntent.putExtra("FROM_RETURN_GOODS_DETAIL", true);
                startActivity(recordIntent, false);
                break;
            case R.id.activity_refund_goods_detail_refund_type_tv:
                // Taps are ignored until the refund account has loaded. EXTRA_ENABLE_MODIFY is
                // true only for status 0 or 1; status 2, for example, passes false.
                if (refundAccountModel != null) {
                    Intent refundTypeIntent = new Intent(this, RefundTypeActivity.class);
                    refundTypeIntent.putExtra("refund_type_from", 2);
                    refundTypeIntent.putExtra("order_id", order.getTid());
                    refundTypeIntent.putExtra("return_goods_id", order.getGoodsId());
                    refundTypeIntent.putExtra("refund_account_model", refundAccountModel);
                    refundTypeIntent.putExtra ( "EXTRA_CUSTOMER_ID",order.getCustomerId () );

                    refundTypeIntent.putExtra("EXTRA_ENABLE_MODIFY", returnGoodsStatus == 0
                            || returnGoodsStatus == 1);
                    startActivity(refundTypeIntent, false);
                }

                break;
            case R.id.activity_refund_goods_detail_back_info_tv:
                Intent backInfoIntent = new Intent(this, ExpressInfoActivity.class);
                backInfoIntent.putExtra("model_order", order);
                startActivity(backInfoIntent, false);
                break;
            case R.id.activity_refund_goods_detail_goods_message_tv:
                // Switches the goods section between visible and gone, with the arrow pointing up
                // while it is open.
                if (goodsMessageRl.getVisibility() == View.VISIBLE) {
                    goodsMessageRl.setVisibility(View.GONE);
                    goodsMessageTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
                } else {
                    goodsMessageRl.setVisibility(View.VISIBLE);
                    goodsMessageTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0);
                }
                break;
            case R.id.activity_refund_goods_detail_modify_tv://修改
                // Opens the refund application for this order through PageNavigator with the
                // argument 2.
                PageNavigator.openRefundApplyForOrder(this, 2, order);
                break;
            case R.id.activity_refund_goods_detail_cancel_tv://取消
                showCancelApplyDialog();
                break;
        }
    }

    private void showCancelApplyDialog() {
        // The left button only cancels the dialog. The right button dismisses it and then calls
        // cancelApply, so the cancel request is sent only after confirmation.
        if (cancelApplyDialog == null) {
            cancelApplyDialog = new ConfirmDialog(this);
            cancelApplyDialog.getTitleView().setText("确定取消退货申请？");
            cancelApplyDialog.setLeftButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelApplyDialog.cancel();
                }
            });
            cancelApplyDialog.setRightButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelApplyDialog.dismiss();
                    cancelApply();
                }
            });
        }
        cancelApplyDialog.show();
    }
}
