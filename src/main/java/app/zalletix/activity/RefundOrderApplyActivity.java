/*
 * Screen for submitting or editing an after-sales request on an order, either a goods return
 * (action types 0 and 2) or a refund (types 1, 3 and 4), chosen by the REFUND_APPLY_TYPE intent
 * extra. initView reads the order from the intent and sets up the title, reason, remark, payment
 * and evidence-picture views for that type. initData then fetches the reason list and the customer
 * refund-account data, first loading the order by money id for type 4, and fills the
 * returned-goods list. Pressing apply checks the chosen reason and the account form, uploads each
 * evidence bitmap, and once the successful upload count reaches the picture count posts to the
 * return or refund endpoint. The success dialog sends refresh broadcasts and closes the screen.
 */
package app.zalletix.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.AppBroadcasts;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.common.RefundAccountForm;
import com.android.zalletix.model.OrderGoodsModel;
import com.android.zalletix.model.OrderModel;
import com.android.zalletix.model.RefundAccountModel;
import com.android.zalletix.model.RefundCauseModel;
import com.android.zalletix.util.BitmapSparseCache;
import com.android.zalletix.util.OrderAmountUtil;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.common.ApiCallback;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.common.picturetaker.PictureTakeDialog;
import com.sylarix.module.common.picturetaker.PictureTaker;
import com.sylarix.module.util.BitmapUtil;
import com.sylarix.module.util.ClickThrottle;
import com.sylarix.module.util.ConvertUtil;
import com.sylarix.module.util.DisplayUtils;
import com.sylarix.module.util.ArrayUtils;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.sylarix.module.util.ViewHolderUtil;
import com.sylarix.module.widget.ExactlyGridView;
import com.sylarix.module.widget.ExactlyListView;
import com.sylarix.module.widget.LoadingDialog;
import com.sylarix.module.widget.OnSinglePickedListener;
import com.sylarix.module.widget.SinglePickerDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 申请退款/退货
 */
public class RefundOrderApplyActivity extends RealBaseActivity implements View.OnClickListener {
    /**
     * Mode read from the REFUND_APPLY_TYPE extra, -1 when absent. 0 and 2 count as return-goods
     * types and 1, 3 and 4 as refund types, with 2 and 3 editing an existing request. A value
     * outside 0..4 matches neither group, so most type-specific branches below are skipped for it.
     */
    private int actionType;
    /**
     * Order the request is about, read from the model_order extra; for type 4 it is replaced by
     * the first order that getRefundInfoByMoneyId returns. Most setup and request methods do
     * nothing when it is null.
     */
    private OrderModel orderModel;
    /**
     * Guards the apply button so a quick second tap does not start a second upload and submit
     * cycle.
     */
    private ClickThrottle fastClickAvoider = new ClickThrottle();
    private LoadingDialog loadingDialog;
    private PicAdapter adapter;
    /**
     * Evidence pictures keyed by grid position. Its size sets the grid's slot count, the number of
     * uploads in submitApplyRefund and the target that uploadImage compares its success count
     * against.
     */
    private BitmapSparseCache bitmapContainer;
    /**
     * Picture addresses returned by the upload service, filled by uploadImage and joined with
     * commas into picInfo for a return request; cleared at the start of each submit.
     */
    private ArrayList<String> urlList;
    private PictureTakeDialog pictureTakeDialog;
    private PictureTaker pictureTaker;
    private SinglePickerDialog reasonPickerDialog;
    /**
     * Account form bound to refundAccountModel once an account response arrives; on apply it
     * supplies the copy stored in resultAccountModel and validates it.
     */
    private RefundAccountForm refundAccountPresenter;
    /**
     * Starts as an empty model so code that reads it before the first account response has an
     * object; each response replaces it with the parsed result, and that callback returns early
     * when the parse gives null.
     */
    private RefundAccountModel refundAccountModel = new RefundAccountModel();
    /**
     * Copy of the form data taken when apply is pressed; both submit methods send it with the
     * request.
     */
    private RefundAccountModel resultAccountModel;
    /**
     * Grid slot the user tapped to add a picture; the picture taker's listener stores the new
     * bitmap under this key.
     */
    private int picIndex = 0;
    /**
     * Number of successful uploads in the current submit; reset in submitApplyRefund and compared
     * with the cache size after each success.
     */
    private int uploadImageCount = 0;
    /**
     * Filled by refundCauseCallback as reason id to reason text. setReasonId maps the text shown
     * in refundCauseTv back to an id by scanning these values, so when two ids share the same text
     * the one scanned last is used.
     */
    private SparseArray<String> causeArray = new SparseArray<>();//存储退款原因
    private List<String> causeTexts = new ArrayList<>();//退款原因文本
    /**
     * Sent as the reason parameter. setReasonId changes it only on a text match, so unmatched text
     * keeps its previous value, 0 before any match.
     */
    private int reasonId; //原因
    private String returnGoodsId = "0"; //售后id (申请售后由app自动生成，修改售后由售后单id）

    // 空账户布局
    private LinearLayout emptyAccountIntoLL;

    // 退款原因
    private TextView refundCauseTv;

    /**
     * 退款说明
     */
    private EditText refundRemarkTv;

    // 退货商品列表
    private LinearLayout goodsListLl;
    /**
     * Header row of the returned-goods list; tapping it toggles goodsElv, the arrow icon, the
     * header text and titleBorderView in onClick. These views stay null unless
     * initReturnGoodsListView ran for a return type.
     */
    private LinearLayout goodsListTitleLl;
    private TextView goodsMoneyTv;
    private TextView goodsExpandTv;
    private ExactlyListView goodsElv;
    private View goodsListFooterView;
    private View titleBorderView;

    /**
     * Formats amounts with exactly two decimals, e.g. 12.5 becomes 12.50 and 3.456 becomes 3.46;
     * DecimalFormat rounds half-even by default, so 0.125 becomes 0.12.
     */
    private DecimalFormat df = new DecimalFormat("0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The filter is handed to the base class before its onCreate runs;
        // REFUND_ACCOUNT_UPDATE_SUCCESS is the only action it lists, and onReceiveBroadCast
        // answers it by requesting the account data again.
        IntentFilter filter = new IntentFilter();
        filter.addAction("REFUND_ACCOUNT_UPDATE_SUCCESS");
        this.setIntentFilter(filter);
        super.onCreate(savedInstanceState, R.layout.activity_refund_order_apply, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();

        // Both extras are read before any helper runs, because each helper below branches on
        // actionType and most of them read orderModel.
        Intent intent = getIntent();
        actionType = intent.getIntExtra("REFUND_APPLY_TYPE", -1);
        orderModel = (OrderModel) intent.getSerializableExtra("model_order");

        loadingDialog = new LoadingDialog(this);
        refundAccountPresenter = new RefundAccountForm(this);

        // Order matters here: setPicGv creates the cache and adapter that setPicInfo's load
        // callbacks and the picture taker write into, and initRefundAccountInfo looks up
        // emptyAccountIntoLL, which handleRefundAccountLl later reads when account data arrives.
        initTitle(actionType);
        setPaymentDescription(actionType);
        setPayment(orderModel);
        setRefundReason(actionType, orderModel);
        setReFundRemark(actionType, orderModel);
        setReturnGoodsId(actionType, orderModel);
        setPicGv(actionType);
        setApplyButton(actionType);
        initRefundAccountInfo();
    }

    /**
     * 售后凭证图片
     */
    private void setPicGv(int actionType) {
        // A new cache and URL list are created on each call; setPicInfo and the picture taker fill
        // the cache, and PicAdapter reads it.
        bitmapContainer = new BitmapSparseCache();
        urlList = new ArrayList<>();
        // 售后照片
        ExactlyGridView picGv = (ExactlyGridView) findViewById(R.id.gv_refund_pic);
        adapter = new PicAdapter();
        picGv.setAdapter(adapter);

        // 售后凭证状态
        LinearLayout activityRefundOrderApplyPicinfoLl = (LinearLayout) findViewById(R.id.activity_refund_order_apply_picinfo_ll);
        View picinfoBorderView = findViewById(R.id.picinfo_border_view);

        // 分类显示
        if (isReturnGoods(actionType)) {
            picGv.setVisibility(View.VISIBLE);
            activityRefundOrderApplyPicinfoLl.setVisibility(View.VISIBLE);
            picinfoBorderView.setVisibility(View.VISIBLE);
        } else if (isReFund(actionType)) {
            picGv.setVisibility(View.GONE);
            activityRefundOrderApplyPicinfoLl.setVisibility(View.GONE);
            picinfoBorderView.setVisibility(View.GONE);
        }
        // 修改凭证
        if (actionType == 2) {
            setPicInfo();
        } else if (actionType == 3) {
            setPicInfo();
        }
        // The picture taker is created after the adapter and cache, because its listener writes
        // into both.
        initPictureTaker();
    }

    /**
     * ** 售后 售后id (申请售后由app自动生成，修改售后由售后单id）
     * @param actionType 类型
     * @param model 订单model
     */
    private void setReturnGoodsId(int actionType, OrderModel model) {
        // Type 2 sends the order's goods id so the existing return request is updated; type 0
        // sends "0". Other types, and type 2 with a null model, keep the field's initial "0".
        if (actionType == 0) {
            returnGoodsId = "0";
        } else if (actionType == 2) {
            if(model != null){
                returnGoodsId = model.getGoodsId();
            }
        }
    }

    /**
     * 退款（与退货相对应）
     * @param actionType 退款类型
     * @return bool
     */
    private boolean isReFund(int actionType) {
        // True for refund types 1, 3 and 4. It never overlaps isReturnGoods, and values such as -1
        // satisfy neither.
        return ((actionType == 1) || (actionType == 3)
                || (actionType == 4));
    }

    /**
     * 退货（与退款相对应）
     * @param actionType 退货类型
     * @return bool
     */
    private boolean isReturnGoods(int actionType) {
        return ((actionType == 0) || (actionType == 2));
    }

    /**
     * 获取账户类型：
     * 0 退款/退货
     * 1 修改退货申请
     * 2 修改退款申请、完善退款信息
     */
    private int getOrderType() {
        // Maps the action type to the orderType of the account query: 0 and 1 give 0, 2 gives 1, 3
        // and 4 give 2, any other value gives 0. For example type 3 yields 2, so getTypeId then
        // sends the money id.
        int orderType;
        if (actionType == 1 || actionType == 0) {
            orderType = 0;
        } else if (actionType == 3 || actionType == 4) {
            orderType = 2;
        } else if (actionType == 2) {
            orderType = 1;
        } else {
            orderType = 0;
        }
        return orderType;
    }

    /**
     * 根据账户类型获取Id：
     * 0 退款/退货(订单Id)
     * 1 修改退货申请(售后单Id)
     * 2 修改退款申请、完善退款信息(货款Id)
     */
    private String getTypeId(int orderType) {
        // Returns "" without an order; otherwise the tid for orderType 0, the goods id for 1 and
        // the money id for 2, with the tid for any other value.
        return orderModel == null ? "" : (orderType == 0) ? orderModel.getTid() : (orderType == 1) ? orderModel.getGoodsId() : (orderType == 2) ? orderModel.getMoneyId() : orderModel.getTid();
    }

    /*
     * 获取商品信息参数
     * */
    private String getJsonItemInfo(int orderType) {
        String jsObj;
        // Builds the ItemInfo body only for orderType 0 with an order present; every other case
        // sends "". Type 0 uses each item's selected count and type 1 its full count, while an
        // unknown action type adds no itemNum. E.g. two items selected 1 and 2 give
        // {"ItemInfo":[{"itemOrderId":…,"itemNum":1},{"itemOrderId":…,"itemNum":2}]}.
        if ((orderType == 0) && (orderModel != null)) {
            JSONArray jsArr = new JSONArray();
            final OrderGoodsModel[] orderGoodsModels = orderModel.getItemList();
            for (int i = 0; i < orderGoodsModels.length; ++i) {
                OrderGoodsModel model = orderGoodsModels[i];
                JSONObject jsob = new JSONObject();
                jsob.put("itemOrderId", model.getItemOrderId());
                if (actionType == 0) {
                    jsob.put("itemNum", model.getSeletedNum());
                } else if (actionType == 1) {
                    jsob.put("itemNum", model.getNum());
                }
                // The index passed always equals the current array size, so each item is appended
                // in item-list order.
                jsArr.add(i, jsob);
            }
            JSONObject json = new JSONObject();
            json.put("ItemInfo", jsArr);
            Logger2.debug(TAG, "ItemInfo:" + json.toJSONString());
            jsObj = json.toJSONString();
        } else {
            jsObj = "";
        }
        return jsObj;
    }

    /**
     * 处理退货/退款账户信息
     *
     * @param hasAccountAmount 是否有退款到钱包的金额
     * @param hasExtraAmount 是否有退款到其他账户的金额
     */
    private void handleRefundTypeAndAccount(boolean hasAccountAmount, boolean hasExtraAmount) {
        // The back-track panel is refreshed first in every case. The refund-destination section is
        // shown only when the model says the refund does not go back along the original path, and
        // then its rows and the account entry panel are updated from the caller's two flags.
        handleBackTrack();
        if (!refundAccountModel.isEnableReturnBack()) {
            // 显示退款到哪个账户用户界面
            findViewById(R.id.ll_refund_info).setVisibility(View.VISIBLE);
            handleRefundType(hasAccountAmount, hasExtraAmount);
            handleRefundAccountLl(hasAccountAmount, hasExtraAmount);
        } else {
            findViewById(R.id.ll_refund_info).setVisibility(View.GONE);
        }
    }

    /**
     * 原路退回信息
     */
    private void handleBackTrack() {
        // The amount flags here come from the model itself, not from the caller. Each amount row
        // shows only when its amount is positive, and each tip row also needs non-empty tip text,
        // e.g. a positive wallet amount with an empty tip shows the amount but hides the notice.
        if (refundAccountModel != null) {
            LinearLayout llBackTrackInfo = (LinearLayout) findViewById(R.id.ll_back_track_info);
            if (refundAccountModel.isEnableReturnBack()) {
                llBackTrackInfo.setVisibility(View.VISIBLE);
            } else {
                llBackTrackInfo.setVisibility(View.GONE);
            }
            boolean hasAccountMoney = refundAccountModel.getAccountAmount() > 0.0d;
            boolean hasExtraMoney = refundAccountModel.getExtraAmount() > 0.0d;
            boolean hasAccountType = !StringUtils2.isEmpty(refundAccountModel.getRetundByAccountAmountTips());
            boolean hasRefundMethod = !StringUtils2.isEmpty(refundAccountModel.getRefundMethodTips());
            boolean hasReceiveMoney = !StringUtils2.isEmpty(refundAccountModel.getReceiveAccountMoneyTips());
            // A 10dp bottom padding is added only when the extra-amount block follows the wallet
            // rows.
            if (hasExtraMoney) {
                llBackTrackInfo.setPadding(DisplayUtils.dpToPx(this, 15), 0, 0, DisplayUtils.dpToPx(this, 10));
            } else {
                llBackTrackInfo.setPadding(DisplayUtils.dpToPx(this, 15), 0, 0, 0);
            }
            TextView walletPaymentTv = (TextView) findViewById(R.id.refund_apply_backtrack_wallet_payment_tv);
            TextView walletAccoutNoticeTv = (TextView) findViewById(R.id.refund_apply_backtrack_wallet_notice_tv);

            walletPaymentTv.setVisibility(hasAccountMoney ? View.VISIBLE : View.GONE);
            walletAccoutNoticeTv.setVisibility(hasAccountMoney && hasAccountType ? View.VISIBLE : View.GONE);

            findViewById(R.id.refund_apply_backtrack_wallet_tv).setVisibility(hasAccountMoney ? View.VISIBLE : View.GONE);
            walletPaymentTv.setText("￥" + df.format(refundAccountModel.getAccountAmount()));
            StringUtils2.setText(walletAccoutNoticeTv, refundAccountModel.getRetundByAccountAmountTips());

            // The divider between the wallet block and the extra-amount block appears only when
            // both amounts are positive.
            findViewById(R.id.backtrack_border_view).setVisibility(hasAccountMoney && hasExtraMoney ? View.VISIBLE : View.GONE);

            TextView tvBackTrackPayment = (TextView) findViewById(R.id.refund_apply_backtrack_account_payment_tv);
            TextView tvBackTrackWaynoticeTv = (TextView) findViewById(R.id.refund_apply_backtrack_method_tips_tv);
            TextView tvBackTrackCouponnoticeTv = (TextView) findViewById(R.id.refund_apply_backtrack_money_tips_tv);

            findViewById(R.id.refund_apply_backtrack_account_tv).setVisibility(hasExtraMoney ? View.VISIBLE : View.GONE);
            tvBackTrackPayment.setVisibility(hasExtraMoney ? View.VISIBLE : View.GONE);
            tvBackTrackWaynoticeTv.setVisibility(hasExtraMoney && hasRefundMethod ? View.VISIBLE : View.GONE);
            tvBackTrackCouponnoticeTv.setVisibility(hasExtraMoney && hasReceiveMoney ? View.VISIBLE : View.GONE);

            tvBackTrackPayment.setText("￥" + df.format(refundAccountModel.getExtraAmount()));
            StringUtils2.setText(tvBackTrackWaynoticeTv, refundAccountModel.getRefundMethodTips());
            StringUtils2.setText(tvBackTrackCouponnoticeTv, refundAccountModel.getReceiveAccountMoneyTips());
        }
    }

    /**
     * 判断退款到哪个账户(钱包，其他账户)
     *
     * @param hasAccountAmount 存在退款到钱包
     * @param hasExtraAmount 存在退款到其他账户
     */
    private void handleRefundType(boolean hasAccountAmount, boolean hasExtraAmount) {
        if (orderModel != null) {
            // isCancel is true for an order cancelled after a failed pay-by-account when
            // OrderAmountUtil also reports account type five. In that case the wallet amount is
            // hidden and the other-account label and amount are shown whatever the flags say.
            boolean isCancel = orderModel.isOrderCancleByPayAccountFail() && OrderAmountUtil.isAccountTypeFive(refundAccountModel);
            // 有退款到钱包
            boolean hasWalletRefune = hasAccountAmount && !isCancel;
            TextView refundToWalletPaymentTv = (TextView) findViewById(R.id.refund_to_wallet_payment_tv);
            refundToWalletPaymentTv.setText("￥" + df.format(refundAccountModel.getAccountAmount()));
            TextView refundToOtherPaymentTv = (TextView) findViewById(R.id.refund_to_other_account_payment_tv);
            refundToOtherPaymentTv.setText("￥" + df.format(refundAccountModel.getExtraAmount()));
            // Both amount texts are set before this branch, so only visibility differs between the
            // normal and cancelled cases.
            if (!isCancel) {
                findViewById(R.id.refund_to_wallet_account_tv).setVisibility(hasWalletRefune ? View.VISIBLE : View.GONE);
                findViewById(R.id.refund_to_wallet_account_notice_tv).setVisibility(hasWalletRefune ? View.VISIBLE : View.GONE);
                refundToWalletPaymentTv.setVisibility(hasWalletRefune ? View.VISIBLE : View.GONE);
                findViewById(R.id.refund_to_other_account_tv).setVisibility(hasExtraAmount ? View.VISIBLE : View.GONE);
                refundToOtherPaymentTv.setVisibility(hasExtraAmount ? View.VISIBLE : View.GONE);

                // 退款到钱包和退款到其他账户分割线显示
                findViewById(R.id.wallect_account_border_view).setVisibility(hasWalletRefune && hasExtraAmount ? View.VISIBLE : View.GONE);
            } else {
                refundToWalletPaymentTv.setVisibility(View.GONE);
                findViewById(R.id.refund_to_other_account_tv).setVisibility(View.VISIBLE);
                refundToOtherPaymentTv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 退款账户信息——显示或隐藏
     *
     * @param hasAccount 是否有退款到钱包的金额
     * @param hasExtra 是否有退款到其他账户的金额
     */
    private void handleRefundAccountLl(boolean hasAccount, boolean hasExtra) {
        if (orderModel != null && refundAccountModel != null) {
            boolean isCancel = orderModel.isOrderCancleByPayAccountFail() && OrderAmountUtil.isAccountTypeFive(refundAccountModel);
            if (!isCancel) {
                // noRefundMoneyToWallet is true when neither amount exists. The entry panel is
                // hidden only when there is a wallet amount and no extra amount: (true,false)
                // hides it, while (false,false), (false,true) and (true,true) show it. The
                // cancelled case always shows it.
                boolean noRefundMoneyToWallet = !(hasAccount || hasExtra);
                // 只退款到钱包时隐藏
                if (!noRefundMoneyToWallet && !hasExtra) {
                    emptyAccountIntoLL.setVisibility(View.GONE);

                } else {
                    emptyAccountIntoLL.setVisibility(View.VISIBLE);
                }
            } else {
                emptyAccountIntoLL.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 退货/退款原因
     */
    private void setRefundReason(int actionType, OrderModel model) {
        // The prompt text set here acts as a marker: onClick refuses to submit while refundCauseTv
        // still shows either select-reason prompt, so changing a prompt string here requires the
        // same change in onClick.
        refundCauseTv = (TextView) findViewById(R.id.tv_refund_cause);
        TextView reasonDescriptionTv = (TextView) findViewById(R.id.tv_refund_reason_description);
        if (isReturnGoods(actionType)) {
            // 退货
            reasonDescriptionTv.setText("退货原因：");
            refundCauseTv.setText("请选择退货原因");
        } else if (isReFund(actionType)) {
            // 退款
            reasonDescriptionTv.setText("退款原因：");
            // 钱包支付失败后取消了订单
            if (model != null && !model.isOrderCancleByPayAccountFail()) {
                // For a refund on an order cancelled after a failed pay-by-account no prompt is
                // set; the stored refund reason is filled in just below instead.
                refundCauseTv.setText("请选择退款原因");
            }
        }
        // 显示订单退货原因
        if (model != null) {
            // Edit modes show the earlier reason: the back reason for type 2, and the refund
            // reason for type 3 or for a pay-fail cancellation of any other type.
            if (actionType == 2) {
                StringUtils2.setText(refundCauseTv, model.getBackReason());
            } else if ((actionType == 3) || (model.isOrderCancleByPayAccountFail())) {
                StringUtils2.setText(refundCauseTv, model.getRefundReason());
            }
        }

        // True for a group order detail (id above 0) with refund status 3 that may not go back
        // along the original path; applyRequestRefund applies the same test as hasAuditBack to
        // reuse the order's reason id.
        boolean receptionCodeFailRefund = false;
        if (model != null) {
            receptionCodeFailRefund = ((model.getGroupDetailId() > 0) && (model.getRefundStatus() == 3) && !model.isEnabledReturnBack());
        }
        // 钱包支付失败退款
        if (model != null && (model.isOrderCancleByPayAccountFail() || receptionCodeFailRefund)) {
            // In these cases the reason cannot be changed: the row is made non-clickable without a
            // listener and the picker arrow is hidden. Otherwise the row opens
            // showReasonPickerDialog through onClick.
            findViewById(R.id.ll_refund_cause).setClickable(false);
            // 钱包支付失败后取消订单
            findViewById(R.id.ic_choose_refund).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ic_choose_refund).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_refund_cause).setOnClickListener(this);
        }
    }

    /**
     * 退货/退款说明
     */
    private void setReFundRemark(int actionType, OrderModel model) {
        // The hint depends on the type group; an unknown type keeps the layout's hint.
        refundRemarkTv = (EditText) findViewById(R.id.et_refund_remark);
        // 分类设置
        if (isReturnGoods(actionType)) {
            // 退货
            refundRemarkTv.setHint("请填写退货说明");
        } else if (isReFund(actionType)) {
            // 退款
            refundRemarkTv.setHint("请填写退款说明");
        }

        // Edit modes prefill the remark from the earlier request. The pay-fail hint is applied
        // last, so it replaces the type hint set above.
        if (model != null) {
            if (actionType == 2) {
                StringUtils2.setText(refundRemarkTv, model.getBackRemark());
            } else if (actionType == 3) {
                StringUtils2.setText(refundRemarkTv, model.getRefundRemark());
            }
            if (model.isOrderCancleByPayAccountFail()) {
                // 钱包支付失败后取消订单
                refundRemarkTv.setHint("请填写备注信息");
            }
        }
    }

    /**
     * 预计退款金额说明
     */
    private void setPaymentDescription(int actionType) {
        TextView tvPaymentDescription = (TextView) findViewById(R.id.activity_refund_order_apply_paymen_description_tv);
        // True when the order's goods id converts to a positive number. Type 4 always gets the
        // label without a colon, while other refund types get the label with a colon only when
        // this is true; return types keep the layout text.
        boolean hasGoodsAmountModify = (orderModel != null && ConvertUtil.toInt(orderModel.getGoodsId()) > 0);
        if (actionType == 4) {
            // 预计退款金额
            tvPaymentDescription.setText("预计退款金额");
        } else if (isReFund(actionType) && hasGoodsAmountModify) {
            tvPaymentDescription.setText("预计退款金额：");
        }
    }

    /**
     * 标题
     */
    private void initTitle(int actionType) {
        // Each known type sets its own title; an unknown type keeps the layout's title. The back
        // button is wired in every case.
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setTextSize(20);
        if (actionType == 0) {
            tvTitle.setText("申请退货");
        } else if (actionType == 1) {
            tvTitle.setText("申请退款");
        } else if (actionType == 2 || actionType == 3) {
            tvTitle.setText("修改申请");
        } else if (actionType == 4) {
            tvTitle.setText("完善退款信息");
        }
        ((ImageButton) findViewById(R.id.ibt_back)).setOnClickListener(this);
    }

    /**
     * 申请按钮
     */
    private void setApplyButton(int actionType) {
        // New requests (0, 1), edits (2, 3) and type 4 each get their own button text; the click
        // listener is attached whatever the type.
        TextView applyTv = (TextView) findViewById(R.id.tv_apply_btn);
        applyTv.setOnClickListener(this);
        if (actionType == 1 || actionType == 0) {
            applyTv.setText("提交申请");
        } else if (actionType == 3 || actionType == 2) {
            applyTv.setText("保存修改");
        } else if (actionType == 4) {
            applyTv.setText("确认修改");
        }
    }

    /**
     * 你将会退款到那个账户？
     */
    private void initRefundAccountInfo() {
        emptyAccountIntoLL = (LinearLayout) findViewById(R.id.ll_empty_account_info);
        // The panel is shown for every type except 4; for type 4 it keeps its layout visibility
        // until an account response reaches handleRefundAccountLl.
        if (actionType != 4) {
            emptyAccountIntoLL.setVisibility(View.VISIBLE);
        }
    }

    /*
     * 退款-1  退货-0
     * */
    private int getReasonType() {
        // Returns 1 for refund types and 0 for return types and unknown values. It picks the
        // reason list to fetch and is also sent as the count in the success broadcast.
        return !isReturnGoods(actionType) && isReFund(actionType) ? 1 : 0;
    }

    /**
     * 退货商品列表
     */
    private void initReturnGoodsListView() {
        // Looks up the goods-list views and attaches the footer. initData calls this only while
        // goodsListLl is null, so running initData again does not add a second footer.
        goodsListLl = (LinearLayout) findViewById(R.id.activity_refund_order_apply_ll);
        goodsListTitleLl = (LinearLayout) findViewById(R.id.activity_refund_order_apply_title_ll);
        goodsMoneyTv = (TextView) findViewById(R.id.activity_refund_order_apply_money_tv);
        goodsExpandTv = (TextView) findViewById(R.id.activity_refund_order_apply_expand_tv);
        goodsElv = (ExactlyListView) findViewById(R.id.activity_refund_order_apply_elv);
        titleBorderView = findViewById(R.id.activity_refund_order_apply_title_border_view);

        // 设置尾部样式
        final LayoutInflater layoutInflater = LayoutInflater.from(this);
        goodsListFooterView = layoutInflater.inflate(R.layout.head_refund_order_apply_goods, null);
        goodsElv.addFooterView(goodsListFooterView);

        goodsListTitleLl.setOnClickListener(this);
    }

    /**
     * 退货商品列表
     */
    private void setReturnGoodsListView() {
        // Shows the goods list in place of the plain payment row. Type 0 computes the expected
        // refund with OrderAmountUtil and type 2 shows the stored back money; 7 is the length of
        // the label before the currency sign. Any other type leaves the header empty.
        if (orderModel != null) {
            goodsListLl.setVisibility(View.VISIBLE);
            findViewById(R.id.activity_refund_order_apply_payment_ll).setVisibility(View.GONE);
            // 计算退货金额
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            if (actionType == 0) {
                double money = OrderAmountUtil.calculateGoodsAmount(orderModel, actionType);
                String moneyText = "预计退款金额：￥" + df.format(money);
                ssb = StringUtils2.colorText(moneyText, getResources().getColor(R.color.main_color), 7);
            } else if (actionType == 2) {
                String moneyText = "预计退款金额：￥" + orderModel.getBackMoney();
                ssb = StringUtils2.colorText(moneyText, getResources().getColor(R.color.main_color), 7);
            }
            goodsMoneyTv.setText(ssb);

            // 填充商品列表
            final OrderGoodsModel[] goodsModels = orderModel.getItemList();
            // The adapter is set only when the order has items; an empty or null list leaves the
            // list without data.
            if (goodsModels != null && goodsModels.length > 0) {
                goodsElv.setAdapter(new GoodsListAdapter(this, Arrays.asList(goodsModels)));
            }

            // 设置尾部金额
            TextView textView = (TextView) goodsListFooterView.findViewById(R.id.head_refund_order_apply_goods_money_tv);
            SpannableStringBuilder footerSsb;
            // With a positive coupon two spans are tinted, from 5 (length of the coupon label) to
            // couponValueLength and from couponValueLength + 5 to the end. E.g. coupon "10" and
            // payment "90" give 订单优惠：￥10，实付款：￥90, couponValueLength 8, and spans 5..8 for ￥10 and
            // 13..16 for ￥90.
            if (ConvertUtil.toDouble(orderModel.getCouponValue()) > 0) {
                // 订单优惠金额
                String footerMoneyText = "订单优惠：￥" + orderModel.getCouponValue() + "，实付款：￥" + orderModel.getPayment();
                int couponValueLength = ("订单优惠：￥" + orderModel.getCouponValue()).length(); // 订单优惠金额长度
                footerSsb = StringUtils2.colorText(footerMoneyText, getResources().getColor(R.color.main_color), 5, couponValueLength);
                StringUtils2.setSpanColor(footerSsb, getResources().getColor(R.color.main_color), couponValueLength + 5, footerSsb.length());
            } else {
                String paymentText = "实付款：￥" + orderModel.getPayment();
                // 4 is the length of the paid label before the currency sign.
                footerSsb = StringUtils2.colorText(paymentText, getResources().getColor(R.color.main_color), 4);
            }
            textView.setText(footerSsb);
        }
    }

    /**
     * 售后凭证状态（修改凭证）
     */
    private void setPicInfo() {
        // Loads each stored picture asynchronously. Every callback stores its bitmap under the
        // index captured for it, so slots keep the server's order even when loads finish out of
        // order; failed or cancelled loads store nothing.
        if (orderModel != null) {
            final String[] picUrls = orderModel.getPicInfoList();
            if (picUrls != null) {
                for (int i = 0; i < picUrls.length; i++) {
                    final int index = i;
                    ImageLoader.getInstance().loadImage(picUrls[i], new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // Each completed load redraws the grid, so pictures appear one by one
                            // as they arrive.
                            bitmapContainer.putBitmap(index, loadedImage);
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });
                }
            }
        }
    }

    /**
     * 预计退款金额
     *
     * @param orderModel 订单信息
     */
    private void setPayment(OrderModel orderModel) {
        TextView paymentTv = (TextView) findViewById(R.id.tv_refund_payment);
        if (orderModel != null) {
            // Normal orders show the payment; orders cancelled after a failed pay-by-account show
            // the refund money. getRefundInfoByMoneyId calls this again once the type 4 order is
            // loaded.
            if (!orderModel.isOrderCancleByPayAccountFail()) {
                paymentTv.setText("￥" + orderModel.getPayment());
            } else {
                paymentTv.setText("￥" + orderModel.getRefundMoney());
            }
        }
    }

    private void initPictureTaker() {
        // Cropping is off. A non-null picture is stored under picIndex, the slot chosen in
        // addPicListener, and the grid is redrawn; a null result is ignored.
        pictureTaker = new PictureTaker(this, "/LDY");
        pictureTaker.setCropEnabled(false);
        pictureTaker.setOnTakePictureListener(new PictureTaker.OnTakePictureListener() {
            @Override
            public void onPictureTaked(Bitmap bitmap) {
                if (bitmap != null) {
                    bitmapContainer.putBitmap(picIndex, bitmap);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void showPictureTakerDialog() {
        // The dialog is created once on first use and reused for later taps.
        if (pictureTakeDialog == null) {
            pictureTakeDialog = new PictureTakeDialog(this, pictureTaker);
        }
        pictureTakeDialog.show();
    }

    private boolean openOrderListIfPayFail() {
        // When opened with FROM_PAY_FAIL, this starts OrdersActivity and broadcasts a change to
        // order tab 0. The flag is returned so the success dialog skips its own refresh broadcasts
        // in that case.
        boolean fromPayFail = getIntent().getBooleanExtra("FROM_PAY_FAIL", false);
        if (fromPayFail) {
            new Intent(this, OrdersActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(new Intent(this, OrdersActivity.class), false);
            AppBroadcasts.sendChangeOrderTab(this, 0);
        }
        return fromPayFail;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_refund_cause:
                showReasonPickerDialog();
                break;
            case R.id.activity_refund_order_apply_title_ll:
                // Toggles the goods list and its border together, with the arrow pointing down and
                // the text "details" while collapsed.
                if (goodsElv.getVisibility() == View.VISIBLE) {
                    goodsElv.setVisibility(View.GONE);
                    goodsExpandTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
                    goodsExpandTv.setText("详情");

                    titleBorderView.setVisibility(View.GONE);
                } else {
                    goodsElv.setVisibility(View.VISIBLE);
                    goodsExpandTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0);
                    goodsExpandTv.setText("收起");

                    titleBorderView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_apply_btn:
                // 申请/保存
                if (!fastClickAvoider.isFastClick()) {
                    // The loading dialog is shown before any check and dismissed on each early
                    // exit. The checks compare refundCauseTv with the prompts set in
                    // setRefundReason; on the submit path the dialog stays up until an upload
                    // fails or a request callback dismisses it.
                    loadingDialog.show();
                    // 退货请求
                    if ("请选择退货原因".equals(refundCauseTv.getText().toString())) {
                        ToastUtil.showToast(this, "请选择退货原因");
                        loadingDialog.dismiss();
                    } else if ("请选择退款原因".equals(refundCauseTv.getText().toString())) {
                        // 退款请求
                        ToastUtil.showToast(this, "请选择退款原因");
                        loadingDialog.dismiss();
                    } else {
                        // 获取账户信息
                        resultAccountModel = refundAccountPresenter.getRefundAccountCopy();
                        if (refundAccountPresenter.validateInput(resultAccountModel)) {
                            submitApplyRefund();
                        } else {
                            loadingDialog.dismiss();
                        }
                    }
                }
                break;
            case R.id.ibt_back:
                finishAnimation();
                break;
            default:
                break;
        }
    }

    /*
    * 修改退款申请、完善退款信息"2"，其他"0"
    * */
    private String getRefundType() {
        // Returns "2" for types 3 and 4 and "0" otherwise. The refund callback also uses it to
        // decide whether the response carries a new moneyId.
        return ((actionType == 3) || (actionType == 4)) ? "2" : "0";
    }


    /*
    * 显示退款/退货 原因选择
    * */
    private void showReasonPickerDialog() {
        // Does nothing until refundCauseCallback has filled both reason collections, so a tap
        // before the reason list has loaded, or after a silent failed fetch, opens nothing.
        if (!ArrayUtils.isEmpty(causeTexts) && (causeArray.size() > 0)) {
            String title = isReturnGoods(actionType) ? "请选择退货原因" : "请选择退款原因";
            //注意：只会创建一次，避免多次点击重复创建，但是也就导致dialog上次选择的位置不好更新；
            if (reasonPickerDialog == null) {
                // The title and reason list are fixed when the dialog is first built; picking an
                // item only changes refundCauseTv, and the id is looked up from that text at
                // submit time.
                reasonPickerDialog = new SinglePickerDialog(this);
                reasonPickerDialog.getTitleTv().setText(title);
                reasonPickerDialog.setDatas(causeTexts);
                reasonPickerDialog.setOnSinglePickedListener(new OnSinglePickedListener() {
                    @Override
                    public void onPicked(String reason) {
                        refundCauseTv.setText(reason);
                    }
                });
                // Edit modes 2 and 3 try to preselect the order's back reason; -1 means it was not
                // found and the picker keeps its default item.
                if ((actionType == 3) || (actionType == 2)) {
                    if (orderModel != null) {
                        int index = causeArray.indexOfValue(orderModel.getBackReason());
                        if (index != -1) {
                            reasonPickerDialog.getPickerView().setCurrentItem((index));
                        }
                    }
                }
            }
            reasonPickerDialog.show();
        }
    }

    private void setReasonId(String reason) {
        if (reason != null) {
            // Scans every entry without stopping at a match, so the last match wins; null or
            // unmatched text leaves reasonId unchanged.
            for (int i = 0; i < causeArray.size(); i++) {
                String cause = causeArray.valueAt(i);
                if (reason.equals(cause)) {
                    reasonId = causeArray.keyAt(i);
                }
            }
        }
    }

    /* 凭证图片适配器*/
    class PicAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // One slot per stored picture plus an add slot, capped at three: 0 pictures give 1
            // slot, 2 give 3, and 3 give 3 with no add slot.
            int checkNums = 3;
            int imageSize = bitmapContainer != null ? bitmapContainer.size() : 0;
            int resultCount = imageSize < checkNums ? imageSize + 1 : checkNums;
            return resultCount <= checkNums ? resultCount : checkNums;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(RefundOrderApplyActivity.this).inflate(R.layout.item_refund_pic, null);
            }
            // Both image views are tagged with their position so the two shared listeners know
            // which slot was tapped.
            final ImageView evidencePicIv = (ImageView) ViewHolderUtil.get(convertView, R.id.iv_evidence_pic);
            evidencePicIv.setTag(R.id.tag_position, position);
            evidencePicIv.setOnClickListener(addPicListener);
            final ImageView deletePicIv = (ImageView) ViewHolderUtil.get(convertView, R.id.iv_del_pic);
            deletePicIv.setTag(R.id.tag_position, position);
            deletePicIv.setOnClickListener(delPicListener);
            // Slots below the cache size show their picture and a delete button. The rest show the
            // upload placeholder with the delete button INVISIBLE, which still keeps its space.
            if (position < bitmapContainer.size()) {
                Bitmap bitmap = bitmapContainer.getBitmap(position);
                if (bitmap != null) {
                    evidencePicIv.setImageBitmap(bitmap);
                }
                deletePicIv.setVisibility(View.VISIBLE);
            } else {
                evidencePicIv.setImageResource(R.drawable.img_upload);
                deletePicIv.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }
    }

    private View.OnClickListener addPicListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // picIndex is recorded first so the taken picture lands in this slot. The capture
            // dialog opens only for the add slot at or past the cache size; tapping an existing
            // picture does nothing.
            Integer tag = (Integer) v.getTag(R.id.tag_position);
            picIndex = tag;
            if (picIndex >= bitmapContainer.size()) {
                showPictureTakerDialog();
            }
        }
    };

    private View.OnClickListener delPicListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the adapter position, which is the cache key removed if the user
            // confirms.
            Integer tag = (Integer) v.getTag(R.id.tag_position);
            showDelPicDialog(tag);
        }
    };

    /* 删除图片弹窗*/
    public void showDelPicDialog(final int position) {
        // The custom layout is set after show(), so it replaces the content AlertDialog installs
        // when first shown.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_refund_success);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView ok = (TextView) dialog.getWindow().findViewById(R.id.tv_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal is skipped when the cache is empty; the grid is redrawn and the dialog
                // closed either way.
                if (bitmapContainer.size() > 0) {
                    bitmapContainer.removeBitmap(position);
                }
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        TextView cancel = (TextView) dialog.getWindow().findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 生成售后单提交成功提示
     *
     * @param refundId 售后ID
     */
    public void submitApplySuccessDialog(final String refundId) {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_refund_apply_success);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView title = (TextView) dialog.getWindow().findViewById(R.id.tv_refund_apply_title);
        // Edit types 2 and 3 get the modified title and all others the submitted title.
        if ((actionType == 3) || (actionType == 2)) {
            title.setText("修改成功");
        } else {
            title.setText("申请提交成功，商家会尽快为您处理，请耐心等待~");
        }
        TextView ok = (TextView) dialog.getWindow().findViewById(R.id.tv_apply_ok);
        final AlertDialog finalDialog = dialog;
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The success broadcast carries getReasonType and the new request id. Unless the
                // screen came from a failed payment, refresh broadcasts follow for tab 0 and then
                // 3 for returns or 2 for refunds, and the screen closes last.
                int refundCount = getReasonType();
                AppBroadcasts.sendRefundApplySuccess(RefundOrderApplyActivity.this, refundCount, refundId);
                if (!openOrderListIfPayFail()) {
                    AppBroadcasts.sendRefreshOrder(RefundOrderApplyActivity.this, 0);
                    if (isReturnGoods(actionType)) {
                        AppBroadcasts.sendRefreshOrder(RefundOrderApplyActivity.this, 3);
                    } else if (isReFund(actionType)) {
                        AppBroadcasts.sendRefreshOrder(RefundOrderApplyActivity.this, 2);
                    }
                }
                finalDialog.dismiss();
                finishAnimation();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the camera or gallery result to the picture taker, which reports the bitmap
        // through the listener set in initPictureTaker.
        pictureTaker.handleActivityResult(data, requestCode);
    }

    /**
     * 上传售后凭证，然后再将地址传到后台
     */
    private void submitApplyRefund() {
        // Both counters are reset before any upload starts, so a retry after a failed attempt
        // begins from zero.
        uploadImageCount = 0;
        urlList.clear();
        // One upload per cached picture is started in parallel, and the success that brings the
        // count up to the cache size submits the request. With no pictures it submits at once.
        if (bitmapContainer.size() > 0) {
            for (int i = 0; i < bitmapContainer.size(); i++) {
                uploadImage(bitmapContainer.getBitmap(i));
            }
        } else if (bitmapContainer.size() == 0) {
            switchTypeAndApply();
        }
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        super.onReceiveBroadCast(context, intent);
        String action = intent.getAction();
        // The form account was updated elsewhere, so the account data is requested again with the
        // current order and type.
        if ("REFUND_ACCOUNT_UPDATE_SUCCESS".equals(action)) {
            // 退款账户已更新
            requestCustomerRefundAccount();
        }
    }

    /**
     * 上传图片之后，调取相应接口提交售后
     */
    private void switchTypeAndApply() {
        // Return types post a return request and refund types a refund request; an unknown type
        // sends nothing.
        if (isReturnGoods(actionType)) {
            // 退货
            applyRequestRefundGoods();
        } else if (isReFund(actionType)) {
            // 退款
            applyRequestRefund();
        }
    }

    /**
     * 获取配置相关参数
     * (1)退货、退款原因
     * (2)退货列表
     * (3)账户信息
     */
    @Override
    public void initData() {
        super.initData();
        // Reasons are fetched only for orders not cancelled after a pay-by-account failure,
        // matching setRefundReason, which locks the reason in that case.
        if (orderModel != null && (!orderModel.isOrderCancleByPayAccountFail())) {
            // 获取退货、退款原因
            getRefundCauseList();
        }
        // Type 4 loads the order by money id first and requests the account data from that
        // callback, since for type 4 getTypeId sends the order's money id.
        if (actionType == 4) {
            // 根据货款Id获取相关的订单信息
            getRefundInfoByMoneyId();
        } else {
            // 获取顾客退款账户信息
            requestCustomerRefundAccount();
        }
        // 是否退货并有商品列表
        if (isReturnGoods(actionType)) {
            // The goods-list views are created once; later calls only refill them.
            if (goodsListLl == null) {
                initReturnGoodsListView();
            }
            setReturnGoodsListView();
        }
    }

    /**
     * 根据货款Id获取订单信息
     */
    public void getRefundInfoByMoneyId() {
        String moneyId = getIntent().getStringExtra("money_id");
        // Skipped when no customer session is ready or the money_id extra does not convert to a
        // positive number.
        if (CustomerSession.isCustomerReady() && !(ConvertUtil.toDouble(moneyId) <= 0)) {
            String customerId = "" + CustomerSession.customer.getCustomerId();
            EasySupportClient.getInstance().getRefundInfoByMoneyId(customerId, moneyId, new ResponseCallback(this) {
                @Override
                public void onResult(ApiResponse apiResponse) throws Exception {
                    List<OrderModel> orderInfoResults = new ArrayList<>();
                    JsonArrayParser<OrderModel> parser = new JsonArrayParser<>();
                    if (!StringUtils2.isEmpty(apiResponse.getResult())) {
                        String data = apiResponse.getString("orderList");
                        orderInfoResults = parser.parseList(data, OrderModel.class);
                        // The first returned order replaces orderModel, and the reason and payment
                        // views are set up again for it; an empty list changes nothing.
                        if (orderInfoResults.size() > 0) {
                            orderModel = orderInfoResults.get(0);
                            setRefundReason(actionType, orderModel);
                            setPayment(orderModel);
                            // 顾客账户信息
                            requestCustomerRefundAccount();
                        }
                    }
                }

                @Override
                public void onError(int code) {
                }
            });
        }
    }

    /**
     * 获取顾客账户信息
     */
    private void requestCustomerRefundAccount() {
        // Query values come from the current type and order, e.g. action 2 sends orderType 1, the
        // order's goods id and an empty item info.
        int orderType = getOrderType();
        String typeId = getTypeId(orderType);
        String itemInfo = getJsonItemInfo(orderType);
        EasySupportClient.getInstance().getNewCustomerRefundAccount("" + CustomerSession.customer.getCustomerId(), orderType, typeId, itemInfo, new ResponseCallback(this) {
            @Override
            public void onResult(ApiResponse response) {
                JsonArrayParser<RefundAccountModel> parser = new JsonArrayParser<>();
                // The parsed model replaces the field even when the parse gives null; the method
                // then returns without touching the screen.
                refundAccountModel = parser.parseObject(response.getResult(), RefundAccountModel.class);
                if (refundAccountModel == null) {
                    return;
                }
                // Both flags are taken before the account-type change below, so they reflect the
                // response as received.
                boolean hasWalletMoney = OrderAmountUtil.hasAccountAmount(refundAccountModel);
                boolean hasExtraMoney = OrderAmountUtil.hasExtraAmount(refundAccountModel);
                if (refundAccountModel != null) {
                    // 退款到钱包金额为0时转换账户类型
                    if (refundAccountModel.getAccountAmount() == 0) {
                        // With no wallet amount, account types 6, 3 and 8 become "0" and type 4
                        // becomes "1" before the form is bound; other types pass through
                        // unchanged.
                        int accountType = refundAccountModel.getAccountType();
                        if (accountType == 6 || accountType == 3 || accountType == 8) {
                            refundAccountModel.setAccountType("0");
                        } else if (accountType == 4) {
                            refundAccountModel.setAccountType("1");
                        }
                    }
                    // The form is bound before the views are updated, so a later apply reads the
                    // adjusted model.
                    refundAccountPresenter.bindModel(refundAccountModel);
                }
                // 处理退款账户信息
                handleRefundTypeAndAccount(hasWalletMoney, hasExtraMoney);
            }

            @Override
            public void onError(int code) {
            }
        });

    }

    /**
     * 提交退款申请(货款)
     */
    private void applyRequestRefund() {
        if (orderModel != null) {
            long detailId = orderModel.getGroupDetailId();
            // Same test as receptionCodeFailRefund in setRefundReason, where such orders get a
            // locked reason row.
            boolean hasAuditBack = (detailId > 0) && (orderModel.getRefundStatus() == 3) && (!orderModel.isEnabledReturnBack());

            // Locked-reason cases reuse the order's own reason id; all others look it up from the
            // text shown in refundCauseTv.
            if (orderModel.isOrderCancleByPayAccountFail() || hasAuditBack) {
                reasonId = orderModel.getReasonId();
            } else {
                setReasonId(refundCauseTv.getText().toString());
            }
            String customerId = "" + CustomerSession.customer.getCustomerId();
            final String tid = orderModel.getTid();
            String reason = "" + reasonId;
            String remark = refundRemarkTv.getText().toString().trim();
            String refundType = getRefundType();
            String moneyId = orderModel.getMoneyId();
            EasySupportClient.getInstance().submitApplyRefund(customerId, tid, reason, remark, refundType, moneyId, resultAccountModel, new ResponseCallback(this, true, true) {
                @Override
                public void onResult(ApiResponse response) throws Exception {
                    loadingDialog.dismiss();
                    String resultId = "";
                    // A new refund reads the id from the response's moneyId, keeping "" if reading
                    // it fails; edits reuse the order's money id.
                    if("0".equals(getRefundType())) {
                        try {
                            resultId = response.getString("moneyId");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        resultId = orderModel.getMoneyId();
                    }

                    submitApplySuccessDialog(resultId);
                    AppBroadcasts.sendRefreshRefundDetail(RefundOrderApplyActivity.this);
                }

                @Override
                public void onError(int code) {
                    loadingDialog.dismiss();
                }
            });
        }
    }

    /**
     * 提交退货申请
     * (1) get returnType 确认退货类型  0- 申请，2- 修改
     * (2) get picInfo  凭证
     * (3) post itemsInof 退货商品
     */
    private void applyRequestRefundGoods() {
        if (orderModel != null) {
            // returnType is "2" only for type 2 and "0" for a new return.
            String returnType = "0";
            if (actionType == 2) {
                returnType = "2";
            }
            // 退货商品
            List<Map<String, String>> goodsList = new ArrayList<>();

            for (int i = 0; i < orderModel.getItemList().length; i++) {
                Map<String, String> goodsDescList = new HashMap<>();
                goodsDescList.put("itemOrderId", orderModel.getItemList()[i].getItemOrderId());
                // Type 0 sends each item's selected count; other types send its return count.
                if (actionType == 0) {
                    goodsDescList.put("itemNum", "" + orderModel.getItemList()[i].getSeletedNum());
                } else {
                    goodsDescList.put("itemNum", "" + orderModel.getItemList()[i].getReturnNum());
                }
                goodsList.add(goodsDescList);
            }

            // The body becomes {"ItemInfo":[{"itemOrderId":…,"itemNum":"2"}]}; unlike
            // getJsonItemInfo, counts here are strings.
            Map<String, Object> itemInfo = new HashMap<>();
            itemInfo.put("ItemInfo", goodsList);

            String itemsInof = JSON.toJSONString(itemInfo);

            // Joins the uploaded addresses with commas, e.g. a, b and c become "a,b,c"; an empty
            // list gives "".
            StringBuffer picInfoBuffer = new StringBuffer();
            for (int i = 0; i < urlList.size(); i++) {
                picInfoBuffer.append(urlList.get(i));
                if (i != urlList.size() - 1) {
                    picInfoBuffer.append(",");
                }
            }

            String picInfo = picInfoBuffer.toString();
            Logger2.debug("api4", "picInfo:" + picInfo);
            Logger2.debug("api4", "urlList.size():" + urlList.size());
            // 本地获取退货原因
            setReasonId(refundCauseTv.getText().toString());
            // The reason id is resolved from the shown text just before the request, and
            // returnGoodsId comes from setReturnGoodsId.
            EasySupportClient.getInstance().submitApplyReturnGoods(CustomerSession.customer.getCustomerId(),
                    orderModel.getTid(), "" + reasonId,
                    refundRemarkTv.getText().toString().trim(), itemsInof, picInfo, returnType, "" + returnGoodsId,
                    orderModel.getTmallShopId(), resultAccountModel, new ResponseCallback(this, true, true) {
                @Override
                public void onResult(ApiResponse response) throws Exception {
                    loadingDialog.dismiss();
                    // An empty goodsId in the response falls back to the order's existing goods
                    // id.
                    String goodsId = response.getString("goodsId");
                    if (StringUtils2.isEmpty(goodsId)) {
                        goodsId = orderModel.getGoodsId();
                    }
                    submitApplySuccessDialog("" + goodsId);
                    // 退货详情
                    AppBroadcasts.sendRefreshReturnGoodsDetail(RefundOrderApplyActivity.this);
                }

                @Override
                public void onError(int code) {
                    loadingDialog.dismiss();
                }
            });
        }
    }

    /**
     *  获取退货/退款原因
     *  get refundResonList
     */
    public void getRefundCauseList() {
        // Error toasts are turned off, so a failed reason fetch stays silent and the picker simply
        // never opens.
        refundCauseCallback.setEnableToastError(false);
        if (CustomerSession.isCustomerReady()) {
            EasySupportClient.getInstance().getReasonList(CustomerSession.customer.getCustomerId(), getReasonType(), refundCauseCallback);
        }
    }

    /**
     * 退货/退款原因回调
     */
    private ResponseCallback refundCauseCallback = new ResponseCallback(this) {
        // Each response appends to causeArray and causeTexts without clearing them first.
        @Override
        public void onResult(ApiResponse apiResponse) throws Exception {
            String data = apiResponse.getString("refundResonList");
            JsonArrayParser<RefundCauseModel> parser = new JsonArrayParser<>();
            List<RefundCauseModel> refundCauseModels = parser.parseList(data, RefundCauseModel.class);

            for (RefundCauseModel refundCauseModel : refundCauseModels) {
                // A repeated reason id overwrites its text in causeArray, while causeTexts still
                // receives both texts.
                causeArray.put(refundCauseModel.getReasonId(), refundCauseModel.getReasonRemark());
                causeTexts.add(refundCauseModel.getReasonRemark());
            }
        }

        @Override
        public void onError(int code) {
        }
    };

    private void uploadImage(Bitmap bitmap) {
        // The customer is reloaded for the mobile number used in the file name, which joins the
        // mobile, the current epoch milliseconds and a fixed suffix.
        CustomerSession.loadCustomer(this);
        String fileName = CustomerSession.customer.getMobile() + "_" + new Date().getTime() + "_self_photo.jpg";
        EasySupportClient.getInstance().postEasyPostImageTwoUrl(BitmapUtil.bitmapToBase64(bitmap, 75), fileName, new ApiCallback(this) {
            @Override
            public void onSuccess(org.json.JSONObject jsonObject) {
                Logger2.debug("api4", "kkk" + jsonObject.toString());
                ApiResponse response = new ApiResponse(jsonObject);
                // Only a success response adds a URL and raises the count; an unsuccessful
                // response closes the loading dialog and shows a retry toast.
                if (response.isSuccess()) {
                    try {
                        // Backslashes are removed from the returned all field before it is stored.
                        urlList.add(response.getString("all").replace("\\", ""));
                        //判断数据是否录入完成
                        uploadImageCount++;
                        // The request is submitted only when the successful upload count reaches
                        // the number of pictures. A failed or rejected upload shows a toast and
                        // closes the loading dialog.
                        if (uploadImageCount == bitmapContainer.size()) {
                            // 将售后凭证图片地址发给后台
                            switchTypeAndApply();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    loadingDialog.dismiss();
                    ToastUtil.showToast(RefundOrderApplyActivity.this, "上传凭证失败，请重试");

                }
            }

            @Override
            public void onFailure(VolleyError error) {
                // A network failure also closes the dialog with the same toast; the other uploads
                // already started still run.
                loadingDialog.dismiss();
                ToastUtil.showToast(RefundOrderApplyActivity.this, "上传凭证失败，请重试");
            }
        });
    }

    /**
     * 退货商品列表 适配器
     */
    private class GoodsListAdapter extends U1CityAdapter<OrderGoodsModel> {

        /**
         * Rows show the item title, its quantity and a refund of quantity times product price
         * minus average coupon discount.
         */
        public GoodsListAdapter(Context context, List<OrderGoodsModel> dataSet) {
            super(context, dataSet);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_refund_order_apply_goods, null);
            }
            final OrderGoodsModel model = (OrderGoodsModel) getItem(position);
            if (model != null) {
                TextView goodsNameTv = (TextView) ViewHolderUtil.get(convertView, R.id.item_refund_order_apply_goods_name_tv);
                TextView goodsNumTv = (TextView) ViewHolderUtil.get(convertView, R.id.item_refund_order_apply_goods_num_tv);
                TextView goodsMoneyTv = (TextView) ViewHolderUtil.get(convertView, R.id.item_refund_order_apply_goods_money_tv);

                // 商品名称
                StringUtils2.setText(goodsNameTv, model.getTitle());

                // Type 0 shows the selected count and other types the return count; e.g. 2 ×
                // (30.00 − 5.00) is shown as 50.00.
                int num = actionType == 0 ? model.getSeletedNum() : model.getReturnNum();
                // 商品数量
                goodsNumTv.setText("数量：" + num);
                // 退款金额
                String moneyText = "退款金额：￥" + df.format(num * (model.getProductPrice() - model.getAvgCouponDiscountFee()));
                // 5 is the length of the refund label before the currency sign.
                SpannableStringBuilder ssb = StringUtils2.colorText(moneyText, RefundOrderApplyActivity.this.getResources().getColor(R.color.main_color), 5);
                goodsMoneyTv.setText(ssb);
            }
            return convertView;
        }
    }
}
