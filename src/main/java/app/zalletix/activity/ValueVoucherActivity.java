/*
 * Shows the customer's value-adding vouchers in a pull-to-refresh list under a banner header, and
 * renders each row from a CashAddValueCouponModel. onDataPrepare saves the refresh direction and
 * sends a page request. The shared standardCallback then hands the results to the base list
 * through executeOnLoadDataSuccess. Each row sets up its own click handlers: sharing through
 * ShareHelper, opening the store list, building a code dialog, or showing a message in one reused
 * notice dialog. That notice dialog is built in initView and has to exist before dialogShow runs,
 * because dialogShow writes into its content view.
 */
package app.zalletix.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.common.ShareHelper;
import com.android.zalletix.model.CashAddValueCouponModel;
import com.android.zalletix.model.U1CityShareModel;
import com.android.zalletix.response.CashAddValueInfo;
import com.android.zalletix.widget.StandardCodeDialog;
import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.ZxingImageCreator;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;
import com.android.zalletix.util.ImageOptionsFactory;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.sylarix.module.util.ViewHolderUtil;
import com.sylarix.module.widget.BaseDialog;

public class ValueVoucherActivity extends BaseAbsActivity<PullToRefreshListView> implements View.OnClickListener {
    private static final String TAG = ValueVoucherActivity.class.getSimpleName();
    private ImageView bannerView;
    private ImageView barImage;

    ImageView codeImage;
    TextView code;
    private StandardCodeDialog codeDialog;
    private boolean codeDialogIsShow = false;
    private View headerView;
    private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions = ImageOptionsFactory.buildOptions(R.drawable.list_loading_goods2);
    /**
     * The share helper is created with this activity when the field is set up, so it already
     * exists when onCreate calls initWeibo.
     */
    private ShareHelper shareHelper = new ShareHelper(this);
    private ZxingImageCreator createZxingImage = new ZxingImageCreator();
    private BaseDialog dialog;
    private ImageView dialogCloseView;
    private TextView dialogContentView;
    private TextView dialogOkButton;
    /**
     * Holds the direction passed to onDataPrepare so that standardCallback, a shared field with no
     * such parameter, can pass it on to executeOnLoadDataSuccess.
     */
    private boolean isDrawDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The Weibo setup gets the saved state before the base class builds the screen from the
        // activity and title layouts.
        shareHelper.initWeibo(savedInstanceState, 1);
        super.onCreate(savedInstanceState, R.layout.activity_voucher_value, R.layout.title_default);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Share results that come back to this activity as a new intent are handed to the share
        // helper.
        shareHelper.onActivityResult(intent);
    }

    @Override
    public void initView() {
        super.initView();
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("福利券");
        title.setTextSize(20);
        findViewById(R.id.ibt_back).setOnClickListener(this);
        // The header is inflated without a parent and added to the list before initAdapter is
        // called, so it sits above every voucher row.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_voucher_value, null);
        bannerView = (ImageView) headerView.findViewById(R.id.voucher_value_banner_iv);
        bannerView.setBackgroundResource(R.drawable.img_banner_2);
        pullToRefreshAdapterViewBase.getRefreshableView().addHeaderView(headerView);
        setFooterViewBgColor(R.color.white);
        initAdapter();
        // One notice dialog is reused for every message; its initView stores the content text view
        // and the button in the activity's fields, which dialogShow later writes to.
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
                // dialogCloseView is never assigned anywhere in this class, so the listener is
                // set only when it is present.
                if (dialogCloseView != null) {
                    dialogCloseView.setOnClickListener(this);
                }
                dialogContentView = (TextView) findViewById(R.id.dialog_content_tv);
                dialogOkButton = (TextView) findViewById(R.id.dialog_know_btn);
                dialogOkButton.setOnClickListener(this);
            }
        };
        // Touches outside do not close the dialog, so the button handled in its onClick is what
        // dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        // This is done once, before any row exists, so the dialog is prepared before a row click
        // can reach dialogShow.
        dialog.init();
    }

    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a convertView is reused as it is and only inflated when null, so a
        // field that is not set again for a row keeps the previous voucher's value.
        if (convertView == null)
            convertView = LayoutInflater.from(this).inflate(R.layout.item_voucher_value, null);
        TextView alreadyReceived = ViewHolderUtil.get(convertView, R.id.has_receive_nums_tv);
        TextView seeNumberTv = ViewHolderUtil.get(convertView, R.id.voucher_value_see_number_tv);
        TextView myMoneyTv = ViewHolderUtil.get(convertView, R.id.voucher_ticket_money_tv);
        TextView useLimit = ViewHolderUtil.get(convertView, R.id.voucher_use_limit_tv);
        TextView shopLimit = ViewHolderUtil.get(convertView, R.id.voucher_shop_limit_tv);
        TextView limitTime = ViewHolderUtil.get(convertView, R.id.voucher_limit_time_tv);
        TextView applyStoreTv = ViewHolderUtil.get(convertView, R.id.voucher_see_shop_tv);
        applyStoreTv.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        final RelativeLayout shareToFriends = ViewHolderUtil.get(convertView, R.id.share_to_friends_rl);
        // The model is read straight from the adapter's model list at this position.
        final CashAddValueCouponModel model = (CashAddValueCouponModel) adapter.getModels().get(position);

        if (model != null) {
            // Shows the claimed count over the total, then the amount each claim adds, in a
            // highlight colour.
            alreadyReceived.setText(Html.fromHtml("<font color='#FFFFFF'>已有 " + model.getAlreadyIncrementCoupon() + "/" + model.getTotalIncrementCoupon() + "人领取福利，每次增值</font><font color='#FCC46B'>" + model.getShareAddValue() + "元</font>"));
            // Shows "?" until someone has claimed. For example, 0 claims gives "?", while 3 claims
            // with an added total of 15 gives "15".
            String addValueStr = model.getAlreadyIncrementCoupon() == 0 ? "?" : ("" + model.getTotalIncrementValue());
            // The base value is cast to int, which drops any fraction, so 9.9 shows as 9.
            String valueTxt = "<font color='#FFFFFF' style='font-size:75px;'>" + (int) model.getCouponValue()
                    + "</font><font color='#ffffff' style='font-size:24px;'> + </font><font color='#FAE96F' style='font-size:75px;'>" +
                    addValueStr + "</font><font color='#ffffff' style='font-size:30px'>元</font>";
            myMoneyTv.setText(Html.fromHtml(valueTxt));
            // The parsed text is styled again with spans: every character but the last gets 37sp,
            // and the final unit character gets 15sp. For a base of 10 and no claims the text is
            // "10 + ?元", length 7, so 0..6 is large and 6..7 is small. The unit character is
            // always appended, so the length is at least 1.
            int priceTextLen = myMoneyTv.getText().length();
            Spannable word = new SpannableString(myMoneyTv.getText());
            word.setSpan(new AbsoluteSizeSpan(37, true), 0, priceTextLen - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            word.setSpan(new AbsoluteSizeSpan(15, true), priceTextLen - 1, priceTextLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            myMoneyTv.setText(word);
            if (!StringUtils2.isEmpty(model.getTitle())) {
                useLimit.setText(model.getTitle());
            }

            // The shop-limit line is only changed when range tips exist. With an applicable
            // category it shows a fixed prompt with an arrow at its right end, and a tap then
            // shows the category.
            if (!StringUtils2.isEmpty(model.getUseRangeTips())) {
                if (!StringUtils2.isEmpty(model.getApplicableCategory())) {
                    shopLimit.setText("指定类目商品可用");
                    Drawable leftDrawable = getResources().getDrawable(R.drawable.ic_left_arrow);
                    // setCompoundDrawables needs explicit bounds; here they come from the
                    // drawable's minimum size.
                    leftDrawable.setBounds(1, 1, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
                    shopLimit.setCompoundDrawablePadding(10);
                    shopLimit.setCompoundDrawables(null, null, leftDrawable, null);
                } else {
                    // Clearing the drawable matters for a recycled row that showed the category
                    // arrow before.
                    shopLimit.setCompoundDrawables(null, null, null, null);
                    shopLimit.setText(model.getUseRangeTips());
                }
            }
            // If both times are set, the range is shown with dots. If both are empty, fixed
            // no-expiry text is shown. If only one is set, the view keeps whatever it had.
            if (!StringUtils2.isEmpty(model.getStartTime()) && !StringUtils2.isEmpty(model.getEndTime())) {
                limitTime.setText(parseTime(model.getStartTime()) + " - " + parseTime(model.getEndTime()));
            } else if (StringUtils2.isEmpty(model.getStartTime()) && StringUtils2.isEmpty(model.getEndTime())) {
                limitTime.setText("永久有效,兑完即止");
            }
        }
        seeNumberTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes this row's coupon type and record id to showCodeDialog.
                showCodeDialog(model.getCouponType(), model.getRecordId());
            }
        });
        shareToFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (model != null) {
                    // Equal counts mean the share quota is used up, so the notice dialog explains
                    // this instead of opening the share.
                    if (model.getAlreadyIncrementCoupon() == model.getTotalIncrementCoupon()
                            ) {
                        dialogShow(0, "该券分享领取次数已达上限，不能分享了哦~");
                    } else {
                        String shopLogoUrl = CustomerSession.getShopLogo();
                        // The share link is the H5 base URL plus a claim page path that carries
                        // the voucher's record id.
                        String targetUrl = CustomerSession.getH5Url() + "/coupon/vacToGet?couponDetailId=" + model.getRecordId();
                        U1CityShareModel shareModel = new U1CityShareModel();
                        shareModel.setTitle("快来领取云朵小铺门店优惠券吧!");
                        shareModel.setSummary("领取云朵小铺门店优惠券，线下门店消费时直接抵用，赶紧来领取~");
                        shareModel.setImageurl(shopLogoUrl);
                        shareModel.setTargeturl(targetUrl);
                        // Extra text for the share helper that tells the sharer how much each
                        // friend's claim adds.
                        String text = "<font color='#343434'>每个好友成功领取后,该券都将获得</font><font color='#FF0000'>" + model.getShareAddValue() + "元</font><font color='#343434'>增值</font>";
                        shareHelper.share(shareModel, text);
                    }
                }
            }
        });
        applyStoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The store list only opens when the voucher has a record id, which is passed as
                // the "recordId" extra.
                if(! StringUtils2.isEmpty(model.getRecordId())) {
                    Intent intent = new Intent(ValueVoucherActivity.this, ApplyStoreActivity.class);
                    intent.putExtra("recordId",model.getRecordId());
                    startActivity(intent, false);
                }
            }
        });
        shopLimit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap does nothing unless the voucher has an applicable category, which is then
                // shown in the notice dialog.
                if (!StringUtils2.isEmpty(model.getApplicableCategory())) {
                    dialogShow(1, model.getApplicableCategory());
                }
            }
        });
        return convertView;
    }

    /**
     * Builds a new StandardCodeDialog on every call, replacing the one held in codeDialog, and
     * gives it the coupon type and record id.
     */
    protected void showCodeDialog(int couponType, String couponDetailId) {

        codeDialog = new StandardCodeDialog(this);
        codeDialog.setStandCode(couponType, couponDetailId);
    }


    @Override
    protected void onDataPrepare(boolean isDrawDown) {
        // Saved here so the shared callback can report whether this load was a pull-down refresh.
        this.isDrawDown = isDrawDown;
        // Requests page indexPage at 20 items per page for the current customer id, with 2 as the
        // list-type argument.
        EasySupportClient.getInstance().getNewCouponList("" + CustomerSession.customer.getCustomerId(), 2, indexPage, 20, standardCallback);
    }

    /**
     * Each response is wrapped in CashAddValueInfo. Only a successful one passes its coupon list
     * and total to the base list, together with the saved direction.
     */
    private ResponseCallback standardCallback = new ResponseCallback(this) {
        @Override
        public void onResult(ApiResponse apiResponse) throws Exception {
            CashAddValueInfo cashAddValueInfo = new CashAddValueInfo(apiResponse);
            if (apiResponse.isSuccess()) {
                executeOnLoadDataSuccess(cashAddValueInfo.getCouponList(), cashAddValueInfo.getTotalAmount(), isDrawDown);
            }
        }

        @Override
        public void onError(int idName) {
            ToastUtil.showError(ValueVoucherActivity.this);
            ((PullToRefreshListView) pullToRefreshAdapterViewBase).onRefreshComplete();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back:
                finishAnimation();
                break;
        }
    }


    private String parseTime(String time) {
        // Replaces every hyphen with a dot, so a hyphen-separated date shows with dots.
        return time.replace("-", ".");
    }


    /**
     * Puts the message into the shared dialog's text view and shows the dialog.
     */
    private void dialogShow(int type, String content) {
        dialogContentView.setText(content);
        dialog.show();
    }

}
