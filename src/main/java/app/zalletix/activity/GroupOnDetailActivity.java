/*
 * Shows one group-buy order (status, countdown, price, goods rows, member avatars and a member
 * list) and lets the user share an invitation while the group still needs people. initData sends
 * the detail request. detailCallback stores the parsed model in detail, renders it, and only then
 * calls loadCustomers, because the member request's page size comes from the detail. Every later
 * helper reads the shared detail field, so none of them may run before a non-null detail has
 * arrived. The countdown timer and share helper live as long as the activity: onDestroy cancels
 * the timer and onNewIntent passes share results to the helper.
 */
package app.zalletix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.common.ShareHelper;
import com.android.zalletix.model.GroupOnCustomerModel;
import com.android.zalletix.model.GroupOnDetailModel;
import com.android.zalletix.model.GroupOnGoodModel;
import com.android.zalletix.util.CountDownUtil;
import com.android.zalletix.util.ImageOptionsFactory;
import com.android.zalletix.util.PageNavigator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.util.ConvertUtil;
import com.sylarix.module.util.StringUtils2;

import java.util.List;

/**
 * 拼团详情：状态与倒计时、商品、参团成员，拼团中可邀请好友。
 * extras：groupOnItemId（拼团详情 id），isInvitation（为 true 时加载后直接打开邀请分享）
 */
public class GroupOnDetailActivity extends RealBaseActivity implements View.OnClickListener {

    /** groupStauts of a group that is still collecting members. */
    private static final String GROUP_IN_PROGRESS = "1";

    /**
     * Read from the intent in initView and sent unchanged with the detail request, the member
     * request and the invitation share.
     */
    private String groupOnItemId;
    /**
     * Cleared once the share sheet has opened on its own, so a later detail result does not open
     * it again.
     */
    private boolean isInvitation;
    /**
     * Null until the first detail response parses; the render and share methods dereference it
     * without checks.
     */
    private GroupOnDetailModel detail;

    private TextView statusTv;
    private TextView contentTv;
    private TextView countdownTv;
    private TextView priceTv;
    private TextView surplusTv;
    private TextView inviteTv;
    private LinearLayout goodsLl;
    private LinearLayout avatarsLl;
    private LinearLayout customersLl;

    /**
     * Built with this activity when the instance is constructed, before onCreate runs; onCreate
     * and onNewIntent both hand it lifecycle data.
     */
    private ShareHelper shareUtil = new ShareHelper(this);
    /**
     * Built once and reused for every goods image, as headOptions is for every avatar.
     */
    private DisplayImageOptions goodsOptions = ImageOptionsFactory.buildOptions(R.drawable.list_loading_goods2);
    private DisplayImageOptions headOptions = ImageOptionsFactory.buildOptions(R.drawable.img_default_customer);
    /**
     * One timer per activity: startCountdown binds its listener and onDestroy cancels it.
     */
    private CountDownUtil countDownUtil = new CountDownUtil();

    private ResponseCallback detailCallback = new ResponseCallback(this) {
        @Override
        public void onResult(ApiResponse response) throws Exception {
            // Loading stops before parsing, so the spinner also goes away when the result yields
            // no detail.
            stopLoading();
            detail = new JsonArrayParser<GroupOnDetailModel>().parseObject(response.getResult(), GroupOnDetailModel.class);
            // A null parse leaves the screen empty and skips the member request, which needs
            // detail.getGroupNum().
            if (detail == null) {
                return;
            }
            showDetail();
            // Members come from a second request that starts only after the detail is in place.
            loadCustomers();
            // Opened from an "invite" entry: the share sheet comes up once, right after loading.
            if (isInvitation && canInvite()) {
                isInvitation = false;
                shareInvite();
            }
        }

        @Override
        public void onError(int errorCode) {
            stopLoading();
        }

        @Override
        public void onError(ApiResponse response) {
            // Unlike the error-code variant, this one first lets the base callback handle the
            // response and then stops loading.
            super.onError(response);
            stopLoading();
        }
    };

    private ResponseCallback customersCallback = new ResponseCallback(this) {
        @Override
        public void onResult(ApiResponse response) throws Exception {
            List<GroupOnCustomerModel> customers = new JsonArrayParser<GroupOnCustomerModel>()
                    .parseList(response.getString("groupCustomerList"), GroupOnCustomerModel.class);
            // Each response rebuilds every member row from this list.
            showCustomers(customers);
        }

        // Errors are ignored, so the member list keeps whatever rows it had, which is none on the
        // first load.
        @Override
        public void onError(int errorCode) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The Weibo share setup receives the saved state before the base class builds the layout.
        shareUtil.initWeibo(savedInstanceState, 2);
        super.onCreate(savedInstanceState, R.layout.activity_group_on_detail, R.layout.title_default);
    }

    @Override
    public void initView() {
        // Without the extra this is null and is sent as it is in the requests.
        groupOnItemId = getIntent().getStringExtra("groupOnItemId");
        isInvitation = getIntent().getBooleanExtra("isInvitation", false);
        findViewById(R.id.ibt_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("拼团详情");
        statusTv = (TextView) findViewById(R.id.group_on_detail_status_tv);
        contentTv = (TextView) findViewById(R.id.group_on_detail_content_tv);
        countdownTv = (TextView) findViewById(R.id.group_on_detail_countdown_tv);
        priceTv = (TextView) findViewById(R.id.group_on_detail_price_tv);
        surplusTv = (TextView) findViewById(R.id.group_on_detail_surplus_tv);
        inviteTv = (TextView) findViewById(R.id.group_on_detail_invite_tv);
        inviteTv.setOnClickListener(this);
        goodsLl = (LinearLayout) findViewById(R.id.group_on_detail_goods_ll);
        avatarsLl = (LinearLayout) findViewById(R.id.group_on_detail_avatars_ll);
        customersLl = (LinearLayout) findViewById(R.id.group_on_detail_customers_ll);
    }

    @Override
    public void initData() {
        super.initData();
        // CustomerSession.customer is dereferenced here, so a customer must already be loaded; its
        // id becomes text by string concatenation.
        EasySupportClient.getInstance().getCustomerGroupDetail(CustomerSession.customer.getCustomerId() + "",
                groupOnItemId, detailCallback);
    }

    /**
     * 一页取完：一个团的成员不超过成团人数
     */
    private void loadCustomers() {
        // Example: groupNum "3" asks for page "1" with size "3", so the whole group fits in one
        // page; a value that converts to 0 or less asks for 10.
        int groupNum = ConvertUtil.toInt(detail.getGroupNum());
        EasySupportClient.getInstance().getGroupCustomerList(CustomerSession.customer.getCustomerId() + "",
                groupOnItemId, "1", String.valueOf(groupNum > 0 ? groupNum : 10), customersCallback);
    }

    /**
     * 拼团中且还差人时可邀请
     */
    private boolean canInvite() {
        // Status must be "1", surplusNum must convert above 0, and the goods list must be non-null
        // and non-empty, because shareInvite reads its first item.
        return GROUP_IN_PROGRESS.equals(detail.getGroupStauts()) && ConvertUtil.toInt(detail.getSurplusNum()) > 0
                && detail.getItemList() != null && !detail.getItemList().isEmpty();
    }

    private void showDetail() {
        StringUtils2.setText(statusTv, detail.getGroupStautsLabel());
        StringUtils2.setTextOrHide(contentTv, detail.getGroupStatusContent());
        StringUtils2.setTextOrHide(surplusTv, detail.getSurplusNumLabel());

        // e.g. "3人成团价：￥59.9" with the price in red
        SpannableStringBuilder price = new SpannableStringBuilder(StringUtils2.getSafeText(detail.getGroupNum()) + "人成团价：");
        String groupPrice = "￥" + StringUtils2.getSafeText(detail.getGroupPrice());
        // The colour span runs from 0 to groupPrice.length(), so the whole "￥59.9" part is red and
        // the "3人成团价：" prefix keeps the default colour.
        price.append(StringUtils2.colorText(groupPrice, getResources().getColor(R.color.main_color), 0, groupPrice.length()));
        priceTv.setText(price);

        showGoods();
        showAvatars();
        // Recomputed on every render, so the button disappears once the group is full or no longer
        // in progress.
        inviteTv.setVisibility(canInvite() ? View.VISIBLE : View.GONE);

        // The countdown needs both time strings; a group not in status "1", or missing either
        // time, hides the view instead.
        if (GROUP_IN_PROGRESS.equals(detail.getGroupStauts())
                && !StringUtils2.isEmpty(detail.getServerTime()) && !StringUtils2.isEmpty(detail.getEndTime())) {
            startCountdown();
        } else {
            countdownTv.setVisibility(View.GONE);
        }
    }

    /**
     * 剩余时间按服务器时间算，手机时间不准也不影响
     */
    private void startCountdown() {
        countdownTv.setVisibility(View.VISIBLE);
        // The start value is the gap between the two times from the response, computed once; later
        // ticks count down from it.
        long millis = countDownUtil.getIntervalMillis(detail.getServerTime(), detail.getEndTime());
        countDownUtil.setCountdownListener(new CountDownUtil.CountdownListener() {
            @Override
            public void onTick(CharSequence time) {
                // Each tick rewrites the whole label with the remaining time as CountDownUtil
                // formats it.
                countdownTv.setText("剩余 " + time + " 结束");
            }

            @Override
            public void onFinish() {
                // At the end the label is set to all zeros rather than left at the last tick.
                countdownTv.setText("剩余 00:00:00 结束");
            }
        });
        // Counts down from the computed interval, ticking every 1000 ms.
        countDownUtil.start(millis, 1000, 3);
    }

    /**
     * 商品行，点击打开商品详情
     */
    private void showGoods() {
        // Old rows are removed first, so a second render does not stack duplicates.
        goodsLl.removeAllViews();
        if (detail.getItemList() == null) {
            return;
        }
        for (final GroupOnGoodModel goods : detail.getItemList()) {
            // Inflated against the container but not attached, so the row gets the container's
            // layout params; addView attaches it at the end of the loop body.
            View row = getLayoutInflater().inflate(R.layout.item_group_good, goodsLl, false);
            ImageLoader.getInstance().displayImage(goods.getPicUrl(), (ImageView) row.findViewById(R.id.iv_goods), goodsOptions);
            StringUtils2.setText((TextView) row.findViewById(R.id.tv_goods_msg), goods.getTitle());
            StringUtils2.setText((TextView) row.findViewById(R.id.tv_sku), goods.getProductSKU());
            ((TextView) row.findViewById(R.id.tv_num)).setText(String.format("×%s", StringUtils2.getSafeText(goods.getNum())));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // localItemId is converted to an int for the product page.
                    PageNavigator.openProductDetail(GroupOnDetailActivity.this, ConvertUtil.toInt(goods.getLocalItemId()), 1);
                }
            });
            goodsLl.addView(row);
        }
    }

    /**
     * 已参团成员的头像
     */
    private void showAvatars() {
        // Avatars come from the list inside the detail response, not from the separate member
        // request.
        avatarsLl.removeAllViews();
        if (detail.getGroupCustomerList() == null) {
            return;
        }
        for (GroupOnDetailModel.CustomerModel customer : detail.getGroupCustomerList()) {
            ImageView avatar = (ImageView) getLayoutInflater().inflate(R.layout.item_group_on_avatar, avatarsLl, false);
            ImageLoader.getInstance().displayImage(customer.getPicUrl(), avatar, headOptions);
            avatarsLl.addView(avatar);
        }
    }

    /**
     * 成员列表：头像、昵称、身份（如团长）、支付时间
     */
    private void showCustomers(List<GroupOnCustomerModel> customers) {
        // Cleared first, so each member response fully replaces the rows.
        customersLl.removeAllViews();
        for (GroupOnCustomerModel customer : customers) {
            View row = getLayoutInflater().inflate(R.layout.item_group_on_customer, customersLl, false);
            ImageLoader.getInstance().displayImage(customer.getPicUrl(),
                    (ImageView) row.findViewById(R.id.item_group_on_customer_iv), headOptions);
            StringUtils2.setText((TextView) row.findViewById(R.id.item_group_on_customer_name_tv), customer.getCustomerName());
            StringUtils2.setTextOrHide((TextView) row.findViewById(R.id.item_group_on_customer_role_tv), customer.getCustomerRoleTypeLabel());
            StringUtils2.setText((TextView) row.findViewById(R.id.item_group_on_customer_time_tv), customer.getPayTime());
            customersLl.addView(row);
        }
    }

    /**
     * 邀请好友：分享第一件商品和还差的人数
     */
    private void shareInvite() {
        // Index 0 exists on both paths here. The automatic share checks canInvite first, and the
        // invite button is visible only when canInvite is true.
        GroupOnGoodModel goods = detail.getItemList().get(0);
        // The invitation carries the remaining head count, an empty string argument, the store id
        // from the customer's guide, and the first item's title and picture.
        PageNavigator.shareGroupOnInvite(shareUtil, groupOnItemId, detail.getSurplusNum(), "",
                CustomerSession.customer.getGuideModel().getStoreId(), goods.getTitle(), goods.getPicUrl());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back:
                // Back closes the screen through the base class's finishAnimation.
                finishAnimation();
                break;
            case R.id.group_on_detail_invite_tv:
                shareInvite();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes a returning share intent to the share helper set up in onCreate.
        shareUtil.onActivityResult(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops further ticks from writing into the destroyed screen's
        // countdown view.
        countDownUtil.cancel();
    }
}
