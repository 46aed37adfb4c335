/*
 * Shows a pull-to-refresh list of the customer's coupons that are about to expire, filtered by the
 * coupon type passed in the starting intent. From each row the user can open the coupon's detail,
 * view its code, read its category limits or share it. onDataPrepare requests a page from
 * EasySupportClient, and the shared callback hands the result to the inherited list loader, which
 * then draws each row through onGetView. onGetView fills one of four row blocks, chosen by
 * couponType, and wires click handlers that use one reusable info dialog and ShareHelper. That
 * dialog is built and initialised in initView, and row clicks that call dialogShow depend on it.
 */
package app.zalletix.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.common.ShareHelper;
import com.android.zalletix.model.CashAddValueCouponModel;
import com.android.zalletix.model.U1CityShareModel;
import com.android.zalletix.response.CashAddValueInfo;
import com.android.zalletix.util.ImageOptionsFactory;
import com.android.zalletix.widget.StandardCodeDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ViewHolderUtil;
import com.sylarix.module.widget.BaseDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * The list view type is the generic argument; adapter, indexPage and pullToRefreshAdapterViewBase
 * are not declared here and come from the base class.
 */
public class OverdueVouchersActivity extends BaseAbsActivity<PullToRefreshListView> implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * One info dialog shared by every row; dialogShow swaps its text before each show.
     */
    private BaseDialog dialog;

    /**
     * Assigned inside the dialog's initView, so it stays null until dialog.init() has run.
     */
    private TextView dialogContentView;

    private TextView dialogOkButton;

    private int fromType = 0;

    private DisplayImageOptions goodsOptions = ImageOptionsFactory
            .buildOptions(R.drawable.list_loading_goods2);
    /**
     * Flag from the latest onDataPrepare call, kept so the asynchronous callback can pass the same
     * value on when the page arrives.
     */
    private boolean isDrawDown;

    private TextView code;

    private ImageView codeImage;
    /**
     * Replaced with a new dialog each time a row's code link is tapped.
     */
    private StandardCodeDialog codeDialog;

    /**
     * Read from the CouponType intent extra, or 0 when absent; it picks the visible row block and
     * is sent with every list request.
     */
    private int couponType;

    /**
     * A failed response or a transport error only stops the refresh animation, so the rows already
     * shown stay as they were.
     */
    private ResponseCallback callback = new ResponseCallback(this) {

        @Override
        public void onResult(ApiResponse response) throws Exception {
            CashAddValueInfo info = new CashAddValueInfo(response);
            if (response.isSuccess()) {
                // The parsed list and total go to the base class together with the flag stored by
                // the request that produced them.
                executeOnLoadDataSuccess(info.getCouponList(), info.getTotalAmount(), isDrawDown);
            } else {
                pullToRefreshAdapterViewBase.onRefreshComplete();
            }
        }

        @Override
        public void onError(int errorCode) {
            pullToRefreshAdapterViewBase.onRefreshComplete();
        }
    };
    /**
     * Created along with the activity; onCreate and onNewIntent feed it the lifecycle data sharing
     * needs.
     */
    ShareHelper shareUtil = new ShareHelper(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Weibo sharing is initialised with the saved state ahead of the base class setup.
        shareUtil.initWeibo(savedInstanceState, 1);
        super.onCreate(savedInstanceState, R.layout.activity_overdue_vouchers, R.layout.title_default);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A share result that comes back as a new intent is forwarded to the share helper.
        shareUtil.onActivityResult(intent);
    }

    @Override
    public void initView() {
        super.initView();

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("即将过期");
        tv_title.setTextSize(20);

        findViewById(R.id.ibt_back).setOnClickListener(this);
        // Read before the adapter is set up, so rows and requests see the right type.
        couponType = getIntent().getIntExtra("CouponType", 0);
        initAdapter();
        // The list handles item taps itself; onItemClick corrects for the header offset.
        pullToRefreshAdapterViewBase.setOnItemClickListener(OverdueVouchersActivity.this);

        // The dialog inflates the given layout and style. Its initView binds the content text and
        // OK button into this activity's fields, and the OK button only dismisses the dialog.
        dialog = new BaseDialog(this, R.layout.dialog_voucher_value, R.style.dialog_common) {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.dialog_know_btn:
                        dialog.dismiss();
                        break;
                }
            }

            @Override
            public void initView() {
                super.initView();
                dialogContentView = (TextView) findViewById(R.id.dialog_content_tv);
                dialogOkButton = (TextView) findViewById(R.id.dialog_know_btn);
                dialogOkButton.setOnClickListener(this);
            }
        };
        // Taps outside the dialog do not close it, so the OK button is the way out.
        dialog.setCanceledOnTouchOutside(false);
        // Runs the dialog's initView above; without it dialogContentView stays null and dialogShow
        // cannot set text.
        dialog.init();
    }

    /**
     * Every row uses one layout that holds all four coupon styles. couponType decides which block
     * is visible, but all blocks are filled from the model, so changing the style needs no new
     * binding code.
     */
    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // A recycled view is reused as it is, so only the contents of its child views change
            // below.
            convertView = LayoutInflater.from(this).inflate(R.layout.item_vouchers_list_2, null);
        }

        // A null item leaves the row unfilled and without click handlers.
        final CashAddValueCouponModel model = (CashAddValueCouponModel) adapter.getItem(position);
        if (model != null) {

            final LinearLayout dai = ViewHolderUtil.get(convertView, R.id.ll_dai);
            LinearLayout li = ViewHolderUtil.get(convertView, R.id.ll_li);
            LinearLayout you = ViewHolderUtil.get(convertView, R.id.ll_you);
            RelativeLayout fu = ViewHolderUtil.get(convertView, R.id.rl_fu);

            // Types 1, 3, 4 and 5 each show exactly one block. Any other value changes no
            // visibility, so the blocks keep the layout's or the recycled row's settings.
            switch (couponType) {
                case 1:
                    dai.setVisibility(View.VISIBLE);
                    li.setVisibility(View.GONE);
                    you.setVisibility(View.GONE);
                    fu.setVisibility(View.GONE);
                    break;
                case 3:
                    dai.setVisibility(View.GONE);
                    li.setVisibility(View.GONE);
                    you.setVisibility(View.VISIBLE);
                    fu.setVisibility(View.GONE);
                    break;
                case 4:
                    dai.setVisibility(View.GONE);
                    li.setVisibility(View.VISIBLE);
                    you.setVisibility(View.GONE);
                    fu.setVisibility(View.GONE);
                    break;
                case 5:
                    dai.setVisibility(View.GONE);
                    li.setVisibility(View.GONE);
                    you.setVisibility(View.GONE);
                    fu.setVisibility(View.VISIBLE);
                    break;
            }

            /**
             * 第一：
             */
            // 代金卡money
            final TextView daiMoney = ViewHolderUtil.get(convertView, R.id.tv_dai_money);
            final TextView daiTime = ViewHolderUtil.get(convertView, R.id.tv_dai_time);
            final TextView daiTag = ViewHolderUtil.get(convertView, R.id.tv_dai_tag);
            final TextView daiTitle = ViewHolderUtil.get(convertView, R.id.tv_dai_title);
            final TextView daiSubTitle = ViewHolderUtil.get(convertView, R.id.tv_dai_sub_title);
            final ImageView daiImg = ViewHolderUtil.get(convertView, R.id.iv_dai_img);

            /** 副标题Tag */

            if (StringUtils2.isEmpty(model.getSubTitle())) {
                // INVISIBLE rather than GONE keeps the subtitle's space, so rows with and without
                // a subtitle line up the same.
                daiSubTitle.setVisibility(View.INVISIBLE);
            } else {
                daiSubTitle.setVisibility(View.VISIBLE);
                daiSubTitle.setText(model.getSubTitle());
            }

            /** 角标 */
            // 生日券角标
            if (!StringUtils2.isEmpty(model.getCouponFrom() + "") && model.getCouponFrom() == 4) {
                // Source 4 gets the birthday badge and sources 6 and 7 the shoppers badge; any
                // other source hides the badge.
                daiImg.setImageResource(R.drawable.img_birthday);
                daiImg.setVisibility(View.VISIBLE);

            } else if (!StringUtils2.isEmpty(model.getCouponFrom() + "")
                    && (model.getCouponFrom() == 6 || model.getCouponFrom() == 7)) {

                daiImg.setImageResource(R.drawable.img_shoppers);
                daiImg.setVisibility(View.VISIBLE);
            } else {
                daiImg.setVisibility(View.GONE);
            }

            /** 面值 */
            if (!StringUtils2.isEmpty(model.getCouponValue() + ""))
                daiMoney.setText((int) model.getCouponValue() + "");

            /** 主标题 */
            if (!StringUtils2.isEmpty(model.getTitle() + ""))
                daiTitle.setText(model.getTitle() + "");

            /** Tag标签 */
            if (!StringUtils2.isEmpty(model.getUseCouponTerminalTips() + "")) {
                daiTag.setText(model.getUseCouponTerminalTips() + "");
            }

            /** 有效期 */
            if (StringUtils2.isEmpty(model.getStartTime()) && StringUtils2.isEmpty(model.getEndTime())) {
                // With neither start nor end time the coupon is shown as permanent. When only one
                // of the two is present, neither branch runs and the text is left unchanged.
                daiTime.setText("使用期限：永久");

            } else if (!StringUtils2.isEmpty(model.getStartTime()) && !StringUtils2.isEmpty(model.getEndTime())) {

                // Each '-' inside both times becomes '.', and the two are joined by '-', so a dash
                // only separates start from end.
                daiTime.setText(model.getStartTime().replace("-", ".") + "-" + model.getEndTime().replace("-", "."));
            }

            /**
             * 第二：
             */
            final TextView liTitle = ViewHolderUtil.get(convertView, R.id.tv_li_title);
            final TextView liTag = ViewHolderUtil.get(convertView, R.id.tv_li_tag);
            final TextView liTime = ViewHolderUtil.get(convertView, R.id.tv_li_time);
            final ImageView liPic = ViewHolderUtil.get(convertView, R.id.iv_li_pic);
            final TextView liSubTitle = ViewHolderUtil.get(convertView, R.id.tv_li_sub_title);

            // 副标题
            if (StringUtils2.isEmpty(model.getSubTitle())) {
                liSubTitle.setVisibility(View.INVISIBLE);
            } else {
                liSubTitle.setVisibility(View.VISIBLE);
                liSubTitle.setText(model.getSubTitle());
            }

            if (!StringUtils2.isEmpty(model.getTitle() + ""))// 标题
                liTitle.setText(model.getTitle() + "");

            if (!StringUtils2.isEmpty(model.getUseCouponTerminalTips() + ""))// Tag标签
                liTag.setText(model.getUseCouponTerminalTips() + "");

            if (StringUtils2.isEmpty(model.getStartTime()) && StringUtils2.isEmpty(model.getEndTime())) {// 使用期限:永久
                liTime.setText("使用期限：永久");

            } else if (!StringUtils2.isEmpty(model.getStartTime()) && !StringUtils2.isEmpty(model.getEndTime())) {// 使用期限:按时间
                liTime.setText(model.getStartTime().replace("-", ".") + "-" + model.getEndTime().replace("-", "."));
            }

            // The background picture loads asynchronously with goodsOptions, which is built from
            // the loading drawable.
            ImageLoader.getInstance().displayImage(model.getBackPic(), liPic, goodsOptions);// 背景图片

            /**
             * 第三：
             */
            final TextView youMoney = ViewHolderUtil.get(convertView, R.id.tv_you_money);
            final TextView youTitle = ViewHolderUtil.get(convertView, R.id.tv_you_title);
            final TextView youTag = ViewHolderUtil.get(convertView, R.id.tv_you_tag);
            final TextView youTime = ViewHolderUtil.get(convertView, R.id.tv_you_time);
            final ImageView youImg = ViewHolderUtil.get(convertView, R.id.iv_you_img);
            final TextView youSubTitle = ViewHolderUtil.get(convertView, R.id.tv_you_sub_title);

            /** 角标 */
            // 生日券角标
            if (!StringUtils2.isEmpty(model.getCouponFrom() + "") && model.getCouponFrom() == 4) {
                // Same badge rules as the first block.
                youImg.setImageResource(R.drawable.img_birthday);
                youImg.setVisibility(View.VISIBLE);

            } else if (!StringUtils2.isEmpty(model.getCouponFrom() + "")
                    && (model.getCouponFrom() == 6 || model.getCouponFrom() == 7)) {
                youImg.setImageResource(R.drawable.img_shoppers);
                youImg.setVisibility(View.VISIBLE);
            } else {
                youImg.setVisibility(View.GONE);
            }

            // 面值
            if (!StringUtils2.isEmpty(model.getCouponValue() + ""))
                youMoney.setText((int) model.getCouponValue() + "");

            // 标题
            if (!StringUtils2.isEmpty(model.getTitle() + ""))
                youTitle.setText(model.getTitle() + "");

            // 副标题(标签)
            if (StringUtils2.isEmpty(model.getSubTitle())) {
                youSubTitle.setVisibility(View.INVISIBLE);
            } else {
                youSubTitle.setVisibility(View.VISIBLE);
                youSubTitle.setText(model.getSubTitle());
            }

            // Tag标签(使用终端)
            if (!StringUtils2.isEmpty(model.getUseCouponTerminalTips() + ""))
                youTag.setText(model.getUseCouponTerminalTips() + "");

            // Same validity rules as the first block.
            if (StringUtils2.isEmpty(model.getStartTime()) && StringUtils2.isEmpty(model.getEndTime())) {/** 有效期：永久 */
                youTime.setText("使用期限：永久");
            } else if (!StringUtils2.isEmpty(model.getStartTime()) && !StringUtils2.isEmpty(model.getEndTime())) {// 有效期:按时间

                youTime.setText(model.getStartTime().replace("-", ".") + "-" + model.getEndTime().replace("-", "."));
            }

            /**
             * 第四：
             */
            final TextView hasReceiveNumsTv = ViewHolderUtil.get(convertView, R.id.has_receive_nums_tv);

            // Tapping this opens the coupon's code dialog.
            final TextView seeNumTv = ViewHolderUtil.get(convertView, R.id.voucher_value_see_number_tv);// 点击查看码
            final TextView fuMoneyTv = ViewHolderUtil.get(convertView, R.id.voucher_ticket_money_tv);
            final TextView ticketUseLimitTv = ViewHolderUtil.get(convertView, R.id.voucher_use_limit_tv);// 使用限制
            final TextView ticketShopLimitTv = ViewHolderUtil.get(convertView, R.id.voucher_shop_limit_tv);
            final TextView detailTimeTv = ViewHolderUtil.get(convertView, R.id.voucher_limit_time_tv);// 适用时间
            final TextView seeShopNameTv = ViewHolderUtil.get(convertView, R.id.voucher_see_shop_tv);
            // Tapping this area starts a share unless the share limit has been reached.
            final RelativeLayout shareLayoutRl = ViewHolderUtil.get(convertView, R.id.rl_fu_share);// 点击分享背景弹出框;

            if (model != null) {
                // White text shows claims so far over the claim limit, followed by the added value
                // per share in the highlight colour.
                hasReceiveNumsTv.setText(Html.fromHtml("<font color='#FFFFFF'>" + "已有 "
                        + model.getAlreadyIncrementCoupon() + "/" + model.getTotalIncrementCoupon()
                        + "人领取福利，每次增值" + "</font>" + "<font color='#FCC46B'>" + model.getShareAddValue() + "元"
                        + "</font>"));
                // 增值
                String moneyRiceOne;
                // With no claims yet, the added amount is shown as '?' instead of a total.
                if (model.getAlreadyIncrementCoupon() == 0) {
                    moneyRiceOne = "?";
                } else {
                    moneyRiceOne = model.getTotalIncrementValue() + "";
                }

                // Shows the face value, cut to an int so any fraction is dropped, plus the added
                // amount, ending in the currency character.
                fuMoneyTv.setText(Html.fromHtml("<font color='#FFFFFF' style='font-size:75px;'>"
                        + (int) model.getCouponValue() + "</font>"
                        + "<font color='#ffffff' style='font-size:24px;'> + " + "</font>"
                        + "<font color='#FAE96F' style='font-size:75px;'>" + moneyRiceOne + "</font>"
                        + "<font color='#ffffff' style='font-size:30px'>元</font>"));

                // The sizes are then reset with spans: every character but the last gets 37dp and
                // the final currency character 15dp. For a face value of 50 and no claims the text
                // reads '50 + ?元', so l is 7; indices 0 to 5 get 37dp and index 6 gets 15dp. The
                // text always ends in that character, so l is at least 1.
                int l = fuMoneyTv.getText().length();
                Spannable span = new SpannableString(fuMoneyTv.getText());
                span.setSpan(new AbsoluteSizeSpan(37, true), 0, l - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new AbsoluteSizeSpan(15, true), l - 1, l, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                fuMoneyTv.setText(span);

                if (!StringUtils2.isEmpty(model.getTitle())) {
                    ticketUseLimitTv.setText(model.getTitle());
                }

                // Changes the row only when range tips exist. A non-empty applicable category
                // shows a fixed category label with an arrow drawn at its right end, and the label
                // becomes tappable below. Otherwise the tips text is shown.
                if (!StringUtils2.isEmpty(model.getUseRangeTips())) {
                    if(!StringUtils2.isEmpty(model.getApplicableCategory())){
                        ticketShopLimitTv.setText("指定类目商品可用");

                        Drawable drawable = getResources().getDrawable(R.drawable.ic_left_arrow);
                        drawable.setBounds(1, 1, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        ticketShopLimitTv.setCompoundDrawablePadding(10);
                        ticketShopLimitTv.setCompoundDrawables(null, null, drawable, null);
                    }else{
                        // Clearing the drawable matters for recycled rows that showed the arrow
                        // before.
                        ticketShopLimitTv.setCompoundDrawables(null, null, null, null);
                        ticketShopLimitTv.setText(model.getUseRangeTips());
                    }
                    
                }

                // Same time formatting as above but with spaces around the separator, and a
                // different text for a permanent coupon.
                if (!StringUtils2.isEmpty(model.getStartTime()) && !StringUtils2.isEmpty(model.getEndTime())) {
                    detailTimeTv.setText(
                            model.getStartTime().replace("-", ".") + " - " + model.getEndTime().replace("-", "."));
                } else if (StringUtils2.isEmpty(model.getStartTime()) && StringUtils2.isEmpty(model.getEndTime())) {
                    detailTimeTv.setText("永久有效,兑完即止");
                }
            }

            shareLayoutRl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (model != null) {
                        // Equal counts mean the share quota is used up, so a notice dialog is
                        // shown instead of sharing.
                        if (model.getAlreadyIncrementCoupon() == model.getTotalIncrementCoupon()) {

                            dialogShow(0, "该券分享领取次数已达上限，不能分享了哦~");

                        } else {

                            String logo = CustomerSession.getShopLogo();
                            // Loads the customer when it is missing; the business name is read
                            // from it right after.
                            if (CustomerSession.customer == null || CustomerSession.customer.getGuideModel() == null)
                                CustomerSession.loadCustomer(OverdueVouchersActivity.this);
                            String title = "快来领取" + CustomerSession.customer.getGuideModel().getBusinessName() + "的优惠券吧!";
                            // Link to the H5 page for this coupon, keyed by its record id.
                            String targeturl = CustomerSession.getH5Url() + "/coupon/vacToGet?" + "couponDetailId="
                                    + model.getRecordId();
                            String summary = "领取" + CustomerSession.customer.getGuideModel().getBusinessName()
                                    + "的优惠券，线下门店消费时直接抵用，赶紧来领取~";
                            U1CityShareModel shareModel = new U1CityShareModel();
                            shareModel.setTitle(title);
                            shareModel.setSummary(summary);
                            shareModel.setImageurl(logo);
                            shareModel.setTargeturl(targeturl);

                            // Prompt passed to the share helper, with the added value per friend
                            // in red.
                            String message = "<font color='#343434'>"
                                    + "每个好友成功领取后,该券都将获得" + "</font>" + "<font color='#FF0000'>" + model.getShareAddValue()
                                    + "元" + "</font>" + "<font color='#343434'>" + "增值" + "</font>";

                            shareUtil.share(shareModel, message);
                        }
                    }
                }
            });

            // Captures this row's final model, so each row's link opens its own coupon's code.
            seeNumTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 弹出Dialog
                    showCodeDialog(model.getCouponType(), model.getRecordId());
                }
            });

            // Terminal tips for the fourth style; the text is left unchanged when the tips are
            // empty.
            if (!StringUtils2.isEmpty(model.getUseCouponTerminalTips())) {
                seeShopNameTv.setText(model.getUseCouponTerminalTips());
            }

            // 指定类目商品可用 -> 可用商品的弹框
            ticketShopLimitTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Taps do nothing unless the coupon names applicable categories; the category
                    // text becomes the dialog content.
                    if(!StringUtils2.isEmpty(model.getApplicableCategory())){
                        dialogShow(1, model.getApplicableCategory());
                    }
                }
            });
        }

        return convertView;
    }

    // 获取即将过期优惠券列表
    @Override
    protected void onDataPrepare(boolean isDrawDown) {
        // Stored so the callback, which runs later, passes the same flag to
        // executeOnLoadDataSuccess.
        this.isDrawDown = isDrawDown;
        // Requests page indexPage with 20 items for this customer and coupon type. Needs
        // CustomerSession.customer to be set; onResume loads it when it is null.
        EasySupportClient.getInstance().getUpdateCouponList(CustomerSession.customer.getCustomerId() + "", 2,
                couponType, indexPage, 20, callback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ibt_back:
                // The title back button finishes with the activity's animation.
                finishAnimation();
                break;
        }
    }

    /** fromType==0->分享弹框 ; fromType==1->可用商品弹框 ; */
    private void dialogShow(int fromType, String content) {

        // Callers pass 0 for the share-limit notice and 1 for the category list; only the content
        // text changes between uses.
        dialogContentView.setText(content);
        dialog.show();
    }

    protected void showCodeDialog(int couponType, String couponCode) {
        // A new code dialog is made on each call and given the type and record id.
        codeDialog = new StandardCodeDialog(this);
        codeDialog.setStandCode(couponType, couponCode);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics pause, paired with the resume call in onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels this activity's pending requests once it is destroyed.
        EasySupportClient.getInstance().cancelRequests(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Loads the customer when the session has none, since list requests and sharing read it.
        if(CustomerSession.customer == null ){
            CustomerSession.loadCustomer(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are offset by one row ahead of the items, so the item index is position - 1;
        // taps on position 0 or past the last item are ignored.
        if (position >= 1 && (position - 1) < adapter.getCount()) {
            final CashAddValueCouponModel info = (CashAddValueCouponModel) adapter.getModels().get(position - 1);
            Intent intent = new Intent();
            // The detail screen receives this coupon's type, record id, code and terminal.
            intent.putExtra("CouponType", info.getCouponType());
            intent.putExtra("recordId", info.getRecordId());
            intent.putExtra("couponCode", info.getCouponCode());
            intent.putExtra("useCouponTerminal", info.getUseCouponTerminal());
            intent.setClass(this, VoucherDetailNewActivity.class);
            startActivity(intent, false);
        }
    }
}
