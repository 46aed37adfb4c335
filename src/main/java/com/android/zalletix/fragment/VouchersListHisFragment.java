/*
 * Shows one customer's coupon history in a paged pull-to-refresh list inside a tabbed screen that
 * scrolls together with a shared header. onDataPrepare asks EasySupportClient for 20 records per
 * page of the current couponType; the callback sets the empty-state text, rebuilds the list's
 * spacer header and hands the page to executeOnLoadDataSuccess. A refresh broadcast can switch
 * couponType and page and reload. setPage fixes index, which picks the spacer header height and
 * the row offset used by onItemClick and adjustScroll. VouchersAdapter fills one of four card
 * layouts per row.
 */
package com.android.zalletix.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.zalletix.a15585.R;
import app.zalletix.activity.VoucherDetailNewActivity;

import com.android.zalletix.adapter.ScrollTab;
import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.model.CashAddValueCouponModel;
import com.android.zalletix.response.CashAddValueInfo;
import com.android.zalletix.util.ImageOptionsFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;
import com.sylarix.module.util.DisplayUtils;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ViewHolderUtil;

/**
 * 代金券、礼券
 */

public class VouchersListHisFragment extends ScrollTabHolderFragment {

    /**
     * Coupon category sent with each list request and used to pick the empty text and the default
     * card layout; -2 holds until initView reads the activity's "CouponType" extra, and a refresh
     * broadcast can replace it later.
     */
    private int couponType = -2;
    /**
     * Display options for the back picture of the 礼 card, using list_loading_goods2 as the loading
     * image.
     */
    private DisplayImageOptions goodsOptions = ImageOptionsFactory.buildOptions(R.drawable.list_loading_goods2);

    /**
     * Spacer header of common_header_height; null whenever it is not attached, so removeAllHolder
     * can tell whether to detach it.
     */
    private LinearLayout commonHolderView;

    private int type = -1;
    private boolean isPlaceIn = true;
    /**
     * Tab position set through setPage; -1 means no spacer header, 5 means the taller transparent
     * one, and any other value means the common one.
     */
    private int index;

    /**
     * Text of the custom empty view, rewritten by the callback for each known couponType.
     */
    private TextView emptyView;
    private VouchersAdapter mAdapter;
    private PullToRefreshListView mListView;

    /**
     * The fragment id set here is passed with every scroll event so the holder can tell which tab
     * moved.
     */
    public VouchersListHisFragment() {
        setFragmentId(ScrollTab.PAGE_TAB2.fragmentId);//后面跟上当前tab对应的编号常量
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers interest in the "ACTION_REFRESH_VOUCHERS" broadcast; the filter is set before
        // super.onCreateView is called, and onReceiveBroadCast checks for the same action.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_REFRESH_VOUCHERS");
        setIntentFilter(intentFilter);
        return super.onCreateView(inflater, container, R.layout.fragment_vouchers_list_his, false, true);

    }

    @Override
    public void initView() {
        super.initView();

        // A missing extra gives 0, which the callback maps to the generic "no coupon data" empty
        // text.
        couponType = getActivity().getIntent().getIntExtra("CouponType", 0);
        type = couponType;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findViews must run first because setListViewListener attaches listeners to the mListView
        // it looks up.
        findViews();
        setListViewListener();
    }

    @SuppressLint("InflateParams")
    private void findViews() {
        mListView = (PullToRefreshListView) getView().findViewById(R.id.pull_to_refresh_adapter_view);
        mAdapter = new VouchersAdapter();
        // Binds the adapter through the base class, which keeps it as adapter; viewHandler and
        // onItemClick read the count from there.
        initAdapter(mAdapter);
        setFooterViewBgColor(R.color.order_bg_color);

        // Replaces the empty-view image with the vouchers illustration; the text beside it is
        // filled in once a response arrives.
        ImageView emptyIv = (ImageView) findViewById(R.id.empty_view_iv);
        emptyIv.setImageResource(R.drawable.ic_empty_vouchers);
        emptyView = (TextView) findViewById(R.id.empty_view_tv);
        pullToRefreshAdapterViewBase.setEmptyView(getCustomEmptyView());

    }

    /**
     * Forwards list scrolling and header pull movement to scrollTabHolder so the shared tab header
     * can follow this list.
     */
    private void setListViewListener() {
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Each scroll is passed on only while a holder is attached, tagged with this tab's
                // fragment id.
                if (scrollTabHolder != null)
                    scrollTabHolder.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, getFragmentId());
            }
        });

        mListView.setOnHeaderScrollListener(new PullToRefreshListView.OnHeaderScrollListener() {
            @Override
            public void onHeaderScroll(boolean mfromScrollView, boolean isFinished, int scrollY) {
                // Header movement is reported only when the pull has finished, not for every
                // intermediate offset.
                if (scrollTabHolder != null && isFinished)
                    scrollTabHolder.onHeaderScroll(mfromScrollView, scrollY, getFragmentId());
            }
        });
    }

    /**
     * 正常加一个普头
     */
    private void listViewAddCommonHeader() {
        // The container is empty and its only job is to take up common_header_height of space
        // above the first row.
        commonHolderView = new LinearLayout(getActivity());
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.common_header_height));
        commonHolderView.setLayoutParams(layoutParams);
        mListView.getRefreshableView().addHeaderView(commonHolderView);
    }

    /**
     * 加一个透明充位头
     */
    private View placeHolderView;

    /**
     * Adds an empty header max_header_height tall, used when index is 5 so the first row starts
     * below the tallest form of the shared header.
     */
    private void listViewAddHeader() {
        placeHolderView = new LinearLayout(getActivity());
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.max_header_height));
        placeHolderView.setLayoutParams(layoutParams);
        mListView.getRefreshableView().addHeaderView(placeHolderView);
    }

    /**
     * Detaches whichever spacers are attached and nulls their fields, so setVisiao can add a fresh
     * one without stacking headers on repeated calls.
     */
    private void removeAllHolder() {
        if (commonHolderView != null) {
            mListView.getRefreshableView().removeHeaderView(commonHolderView);
            commonHolderView = null;
        }
        if (placeHolderView != null) {
            mListView.getRefreshableView().removeHeaderView(placeHolderView);
            placeHolderView = null;
        }
    }

    @Override
    protected void viewHandler() {
        super.viewHandler();
        // With no rows and a spacer header in place (index not -1), the empty view is pushed down
        // 100 dp, presumably to keep it clear of the shared header; otherwise its padding is reset
        // to zero.
        if (adapter.getCount() <= 0 && index != -1)
            getCustomEmptyView().setPadding(0, DisplayUtils.dpToPx(getActivity(), 100.0F), 0, 0);
        else
            getCustomEmptyView().setPadding(0, 0, 0, 0);
    }

    public void setVisiao() {
        Logger2.debug(TAG, "---------setVisiao=" + index + ";" + commonHolderView + ";" + placeHolderView);
        // setVisiao runs on every successful response and every refresh broadcast, so old spacers
        // are removed first and at most one remains.
        removeAllHolder();
        // Example: index 5 adds the max-height spacer, index 0 adds the common one, and index -1
        // leaves the list with no spacer.
        if (index != -1) {
            if (index == 5) listViewAddHeader();
            else listViewAddCommonHeader();
        }
    }

    @Override
    public void adjustScroll(int scrollHeight) {
        //主要是处理粘贴标签在头部位置
        if (scrollHeight == 0 && mListView.getRefreshableView().getFirstVisiblePosition() >= 2) {
            // When the holder asks for the top position while this list is already scrolled to row
            // 2 or further, the list is left where it is, so switching tabs does not jump back.
            return;
        }

        // Places list row 2 scrollHeight pixels below the top, lining this list up with the shared
        // header; row 2 is also where onItemClick expects the first item when a spacer is present.
        mListView.getRefreshableView().setSelectionFromTop(2, scrollHeight);
    }

    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        // Rows are built by VouchersAdapter, which registers itself as its own view listener, so
        // this hook is not used to build views and returns null.
        return null;
    }

    @Override
    public void onDataPrepare(boolean isDrawDown) {
        // Stored so the asynchronous callback can tell executeOnLoadDataSuccess whether this load
        // was a pull-down refresh.
        this.isDrawDown = isDrawDown;
        // Requests page getIndexPage() of 20 records for the logged-in customer and the current
        // couponType; the literal 1 is passed as is, and the result arrives in callback.
        EasySupportClient.getInstance().getUpdateCouponList(CustomerSession.customer.getCustomerId() + "", 1, couponType, getIndexPage(), 20, callback);
    }

    @Override
    @Deprecated
    public void onRefresh() {
    }

    private boolean isDrawDown;

    /**
     * Handles list responses: it parses the result into CashAddValueInfo, updates the empty text,
     * rebuilds the spacer header, then passes the coupon list and total to the base class.
     */
    private ResponseCallback callback = new ResponseCallback(this) {
        @Override
        public void onResult(ApiResponse apiResponse) throws Exception {
            Logger2.info("历史券", apiResponse.getResult());
            CashAddValueInfo info = new CashAddValueInfo(apiResponse);
            // Types 0, 1, 3, 4 and 5 each get their own "no coupons" message (general, 代金券, 优惠券,
            // 礼品券, 福利券); any other value keeps the previous text.
            switch (couponType) {
                case 0:
                    emptyView.setText("暂无相关券数据哦！");
                    break;
                case 1:
                    emptyView.setText("暂无相关代金券哦！");
                    break;
                case 3:
                    emptyView.setText("暂无相关优惠券哦！");
                    break;
                case 4:
                    emptyView.setText("暂无相关礼品券哦！");
                    break;
                case 5:
                    emptyView.setText("暂无相关福利券哦！");
                    break;
            }
            // Headers are rebuilt before the data is applied, so the row offsets used by
            // onItemClick match the new list.
            setVisiao();
            // The total amount is passed along with the rows and the pull-down flag so the base
            // class can handle paging and refresh.
            executeOnLoadDataSuccess(info.getCouponList(), info.getTotalAmount(), isDrawDown);
        }

        // On failure only the pull-to-refresh indicator is stopped; the rows already shown and the
        // empty text stay as they were.
        @Override
        public void onError(int errorType) {
            ((PullToRefreshListView) pullToRefreshAdapterViewBase).onRefreshComplete();
        }
    };

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        super.onReceiveBroadCast(context, intent);
        if ("ACTION_REFRESH_VOUCHERS".equals(intent.getAction())) {
            // The broadcast can switch the category; a missing extra falls back to 0, as in
            // initView.
            couponType = intent.getIntExtra("CouponType", 0);
            // Sets the page the next request will ask for; a missing extra means page 1.
            indexPage = intent.getIntExtra("indexPage", 1);
            setVisiao();
            // Reloads with the pull-down flag set, after the headers have been rebuilt for the
            // current index.
            getData(true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Converts a list position into an adapter index: items start at row 2 when a spacer
        // header is present and at row 1 when index is -1. Example: with index 0, tapping position
        // 3 opens item 1.
        int startIndex = 2;
        if (index == -1)
            startIndex = 1;
        // Taps on header rows or past the last item are ignored, so getItem is called only with 0
        // to getCount() - 1.
        if ((position - startIndex) < 0 || (position - startIndex) > (adapter.getCount() - 1))
            return;

        // The detail screen receives the item's own coupon type, record id, coupon code and
        // usable-terminal value.
        CashAddValueCouponModel item = (CashAddValueCouponModel) mAdapter.getItem(position - startIndex);
        if (item != null) {
            Intent intent = new Intent();
            intent.putExtra("CouponType", item.getCouponType());
            intent.putExtra("recordId", item.getRecordId());
            intent.putExtra("couponCode", item.getCouponCode());
            intent.putExtra("useCouponTerminal", item.getUseCouponTerminal());
            intent.setClass(getActivity(), VoucherDetailNewActivity.class);
            startActivity(intent, false);
        }
    }

    /**
     * Called by the owner to set the tab position that decides header layout and row offsets; type
     * is also stored, but in this code only read from the field it overwrites.
     */
    public void setPage(int position, int type) {
        this.type = type;
        index = position;
    }

    /**
     * Builds each history row from item_vouchers_list_used, which holds four card layouts (代, 礼,
     * 优, 福); one is shown and all four are filled from the same model.
     */
    public class VouchersAdapter extends U1CityAdapter<CashAddValueCouponModel> implements U1CityAdapter.OnGetViewListener {

        public VouchersAdapter() {
            setOnGetViewListener(this);
        }

        @Override
        public View onGetView(int position, View view, ViewGroup parent) {
            if (view == null) {
                // Inflated without a parent so the list can assign its own layout params; recycled
                // views skip this and keep whatever the last row left in them.
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_vouchers_list_used, null);
            }

            // Reads the model straight from mAdapter's list, the same instance that getView runs
            // on.
            final CashAddValueCouponModel item = mAdapter.getModels().get(position);

            ViewHolderUtil.get(view, R.id.item_vouchers_btn_ll);

            LinearLayout llDaiUsed = ViewHolderUtil.get(view, R.id.ll_dai_used);
            LinearLayout llLiUsed = ViewHolderUtil.get(view, R.id.ll_li_used);
            LinearLayout llYouUsed = ViewHolderUtil.get(view, R.id.ll_you_used);
            LinearLayout llFuUsed = ViewHolderUtil.get(view, R.id.ll_fu_used);
            // First picks the card for the fragment's couponType: 1 shows 代, 3 shows 优, 4 shows 礼
            // and 5 shows 福.
            switch (couponType) {
                case 1:
                    llDaiUsed.setVisibility(View.VISIBLE);
                    llLiUsed.setVisibility(View.GONE);
                    llYouUsed.setVisibility(View.GONE);
                    llFuUsed.setVisibility(View.GONE);
                    break;
                case 3:
                    llDaiUsed.setVisibility(View.GONE);
                    llLiUsed.setVisibility(View.GONE);
                    llYouUsed.setVisibility(View.VISIBLE);
                    llFuUsed.setVisibility(View.GONE);
                    break;
                case 4:
                    llDaiUsed.setVisibility(View.GONE);
                    llLiUsed.setVisibility(View.VISIBLE);
                    llYouUsed.setVisibility(View.GONE);
                    llFuUsed.setVisibility(View.GONE);
                    break;
                case 5:
                    llDaiUsed.setVisibility(View.GONE);
                    llLiUsed.setVisibility(View.GONE);
                    llYouUsed.setVisibility(View.GONE);
                    llFuUsed.setVisibility(View.VISIBLE);
                    break;
            }
            // The item's own coupon type then overrides that choice. Example: couponType 0 with an
            // item of type 4 shows the 礼 card. If neither value is 1, 3, 4 or 5, visibility stays
            // as the inflated or recycled view had it.
            switch (item.getCouponType()) {
                case 1:
                    llDaiUsed.setVisibility(View.VISIBLE);
                    llLiUsed.setVisibility(View.GONE);
                    llYouUsed.setVisibility(View.GONE);
                    llFuUsed.setVisibility(View.GONE);
                    break;
                case 3:
                    llDaiUsed.setVisibility(View.GONE);
                    llLiUsed.setVisibility(View.GONE);
                    llYouUsed.setVisibility(View.VISIBLE);
                    llFuUsed.setVisibility(View.GONE);
                    break;
                case 4:
                    llDaiUsed.setVisibility(View.GONE);
                    llLiUsed.setVisibility(View.VISIBLE);
                    llYouUsed.setVisibility(View.GONE);
                    llFuUsed.setVisibility(View.GONE);
                    break;
                case 5:
                    llDaiUsed.setVisibility(View.GONE);
                    llLiUsed.setVisibility(View.GONE);
                    llYouUsed.setVisibility(View.GONE);
                    llFuUsed.setVisibility(View.VISIBLE);
                    break;
            }
            TextView tvDaiMoney = ViewHolderUtil.get(view, R.id.tv_dai_money);
            TextView tvDaiTime = ViewHolderUtil.get(view, R.id.tv_dai_time);
            TextView tvDaiTag = ViewHolderUtil.get(view, R.id.tv_dai_tag);
            TextView tvDaiTitle = ViewHolderUtil.get(view, R.id.tv_dai_title);
            TextView tvDaiSubTitle = ViewHolderUtil.get(view, R.id.tv_dai_sub_title);
            ImageView ivDaiStatus = ViewHolderUtil.get(view, R.id.iv_dai_status);
            ImageView daiTagPic = ViewHolderUtil.get(view, R.id.dai_tag_pic);
            if (!StringUtils2.isEmpty(item.getCouponValue() + "")) {
                // The value is cast to int, dropping any fraction, so 12.9 is shown as "12".
                int couponValue = (int) item.getCouponValue();
                tvDaiMoney.setText(couponValue + "");
            }
            if (!StringUtils2.isEmpty(item.getTitle() + "")) {
                tvDaiTitle.setText(item.getTitle() + "");
            }
            if (!StringUtils2.isEmpty(item.getSubTitle() + "")) {
                tvDaiSubTitle.setVisibility(View.VISIBLE);
                tvDaiSubTitle.setText(item.getSubTitle() + "");
            } else tvDaiSubTitle.setVisibility(View.INVISIBLE);
            if (!StringUtils2.isEmpty(item.getUseCouponTerminalTips() + "")) {
                tvDaiTag.setText(item.getUseCouponTerminalTips() + "");
            }
            // With no start and no end time the validity reads "使用期限：永久" (valid permanently); with
            // both, each hyphen becomes a dot, as in "Y.M.D - Y.M.D". If only one is set, the text
            // is not updated and keeps what the view held before.
            if (StringUtils2.isEmpty(item.getStartTime()) && StringUtils2.isEmpty(item.getEndTime())) {
                tvDaiTime.setText("使用期限：" + "永久");
            } else if (!StringUtils2.isEmpty(item.getStartTime()) && !StringUtils2.isEmpty(item.getEndTime())) {
                tvDaiTime.setText(item.getStartTime().replace("-", ".") + " - " + item.getEndTime().replace("-", "."));
            }
            // Status 1, 2 and 3 pick the used, expired and invalid stamps; any other status leaves
            // the stamp image unchanged.
            if (!StringUtils2.isEmpty(item.getStatus() + "") && item.getStatus() == 1) {
                ivDaiStatus.setImageResource(R.drawable.img_use);
            } else if (!StringUtils2.isEmpty(item.getStatus() + "") && item.getStatus() == 2) {
                ivDaiStatus.setImageResource(R.drawable.img_overdue);
            } else if (!StringUtils2.isEmpty(item.getStatus() + "") && item.getStatus() == 3) {
                ivDaiStatus.setImageResource(R.drawable.img_failure);
            }
            // Coupon source 4 shows the birthday tag, 6 or 7 shows the shoppers tag, and any other
            // source hides the tag.
            if (!StringUtils2.isEmpty(item.getCouponFrom() + "") && item.getCouponFrom() == 4) {
                daiTagPic.setImageResource(R.drawable.img_birthday);
                daiTagPic.setVisibility(View.VISIBLE);
            } else if (!StringUtils2.isEmpty(item.getCouponFrom() + "") && (item.getCouponFrom() == 6 || item.getCouponFrom() == 7)) {
                daiTagPic.setImageResource(R.drawable.img_shoppers);
                daiTagPic.setVisibility(View.VISIBLE);
            } else daiTagPic.setVisibility(View.GONE);

            // The 礼 card uses the same rules for title, tag, subtitle, validity and status as the
            // 代 card, and also shows a back picture instead of a value.
            TextView tvLiTitle = ViewHolderUtil.get(view, R.id.tv_li_title);
            TextView tvLiSubTitle = ViewHolderUtil.get(view, R.id.tv_li_sub_title);
            TextView tvLiTag = ViewHolderUtil.get(view, R.id.tv_li_tag);
            TextView tvLiTime = ViewHolderUtil.get(view, R.id.tv_li_time);
            ImageView ivLiPic = ViewHolderUtil.get(view, R.id.iv_li_pic);
            ImageView ivLiStatus = ViewHolderUtil.get(view, R.id.iv_li_status);
            ImageView liTagPic = ViewHolderUtil.get(view, R.id.li_tag_pic);
            if (!StringUtils2.isEmpty(item.getTitle() + "")) {
                tvLiTitle.setText(item.getTitle() + "");
            }
            if (!StringUtils2.isEmpty(item.getCouponFrom() + "") && item.getCouponFrom() == 4) {
                liTagPic.setImageResource(R.drawable.img_birthday);
                liTagPic.setVisibility(View.VISIBLE);
            } else if (!StringUtils2.isEmpty(item.getCouponFrom() + "") && (item.getCouponFrom() == 6 || item.getCouponFrom() == 7)) {
                liTagPic.setImageResource(R.drawable.img_shoppers);
                liTagPic.setVisibility(View.VISIBLE);
            } else liTagPic.setVisibility(View.GONE);
            if (!StringUtils2.isEmpty(item.getSubTitle() + "")) {
                tvLiSubTitle.setVisibility(View.VISIBLE);
                tvLiSubTitle.setText(item.getSubTitle() + "");
            } else tvLiSubTitle.setVisibility(View.INVISIBLE);
            if (!StringUtils2.isEmpty(item.getUseCouponTerminalTips() + "")) {
                tvLiTag.setText(item.getUseCouponTerminalTips() + "");
            }
            if (StringUtils2.isEmpty(item.getStartTime()) && StringUtils2.isEmpty(item.getEndTime())) {
                tvLiTime.setText("使用期限：" + "永久");
            } else if (!StringUtils2.isEmpty(item.getStartTime()) && !StringUtils2.isEmpty(item.getEndTime())) {
                tvLiTime.setText(item.getStartTime().replace("-", ".") + " - " + item.getEndTime().replace("-", "."));
            }
            // Loads the back picture through ImageLoader with the loading placeholder set in
            // goodsOptions.
            ImageLoader.getInstance().displayImage(item.getBackPic(), ivLiPic, goodsOptions);
            if (!StringUtils2.isEmpty(item.getStatus() + "") && item.getStatus() == 1) {
                ivLiStatus.setImageResource(R.drawable.img_use);
            } else if (!StringUtils2.isEmpty(item.getStatus() + "") && item.getStatus() == 2) {
                ivLiStatus.setImageResource(R.drawable.img_overdue);
            } else if (!StringUtils2.isEmpty(item.getStatus() + "") && item.getStatus() == 3) {
                ivLiStatus.setImageResource(R.drawable.img_failure);
            }
            // The 优 card repeats the value, tag, title, validity and status rules of the 代 card.
            TextView tvYouMoney = ViewHolderUtil.get(view, R.id.tv_you_money);
            TextView tvYouTitle = ViewHolderUtil.get(view, R.id.tv_you_title);
            TextView tvYouSubTitle = ViewHolderUtil.get(view, R.id.tv_you_sub_title);
            TextView tvYouTag = ViewHolderUtil.get(view, R.id.tv_you_tag);
            TextView tvYouTime = ViewHolderUtil.get(view, R.id.tv_you_time);
            ImageView ivYouStatus = ViewHolderUtil.get(view, R.id.iv_you_status);
            ImageView youTagPic = ViewHolderUtil.get(view, R.id.you_tag_pic);
            if (!StringUtils2.isEmpty(item.getCouponFrom() + "") && item.getCouponFrom() == 4) {
                youTagPic.setImageResource(R.drawable.img_birthday);
                youTagPic.setVisibility(View.VISIBLE);
            } else if (!StringUtils2.isEmpty(item.getCouponFrom() + "") && (item.getCouponFrom() == 6 || item.getCouponFrom() == 7)) {
                youTagPic.setImageResource(R.drawable.img_shoppers);
                youTagPic.setVisibility(View.VISIBLE);
            } else youTagPic.setVisibility(View.GONE);
            if (!StringUtils2.isEmpty(item.getCouponValue() + "")) {
                int couponValue = (int) item.getCouponValue();
                tvYouMoney.setText(couponValue + "");
            }
            if (!StringUtils2.isEmpty(item.getTitle() + "")) {
                tvYouTitle.setText(item.getTitle() + "");
            }
            if (!StringUtils2.isEmpty(item.getSubTitle() + "")) {
                tvYouSubTitle.setVisibility(View.VISIBLE);
                tvYouSubTitle.setText(item.getSubTitle() + "");
            } else tvYouSubTitle.setVisibility(View.INVISIBLE);
            if (!StringUtils2.isEmpty(item.getUseCouponTerminalTips() + "")) {
                tvYouTag.setText(item.getUseCouponTerminalTips() + "");
            }
            if (StringUtils2.isEmpty(item.getStartTime()) && StringUtils2.isEmpty(item.getEndTime())) {
                tvYouTime.setText("使用期限：" + "永久");
            } else if (!StringUtils2.isEmpty(item.getStartTime()) && !StringUtils2.isEmpty(item.getEndTime())) {
                tvYouTime.setText(item.getStartTime().replace("-", ".") + " - " + item.getEndTime().replace("-", "."));
            }
            if (!StringUtils2.isEmpty(item.getStatus() + "") && item.getStatus() == 1) {
                ivYouStatus.setImageResource(R.drawable.img_use);
            } else if (!StringUtils2.isEmpty(item.getStatus() + "") && item.getStatus() == 2) {
                ivYouStatus.setImageResource(R.drawable.img_overdue);
            } else if (!StringUtils2.isEmpty(item.getStatus() + "") && item.getStatus() == 3) {
                ivYouStatus.setImageResource(R.drawable.img_failure);
            }
            // The 福 card has no source tag; its tag line is used for the sharing progress instead.
            TextView tvFuMoney = ViewHolderUtil.get(view, R.id.tv_fu_money);
            TextView tvFuTitle = ViewHolderUtil.get(view, R.id.tv_fu_title);
            TextView tvFuSubTitle = ViewHolderUtil.get(view, R.id.tv_fu_sub_title);
            TextView tvFuTag = ViewHolderUtil.get(view, R.id.tv_fu_tag);
            TextView tvFuTime = ViewHolderUtil.get(view, R.id.tv_fu_time);
            ImageView ivFuStatus = ViewHolderUtil.get(view, R.id.iv_fu_status);
            if (!StringUtils2.isEmpty(item.getCouponValue() + "")) {
                int couponValue = (int) item.getCouponValue();
                tvFuMoney.setText(couponValue + "");
            }
            if (!StringUtils2.isEmpty(item.getTitle() + "")) {
                tvFuTitle.setText(item.getTitle() + "");
            }
            if (!StringUtils2.isEmpty(item.getSubTitle() + "")) {
                tvFuSubTitle.setVisibility(View.VISIBLE);
                tvFuSubTitle.setText(item.getSubTitle() + "");
            } else tvFuSubTitle.setVisibility(View.INVISIBLE);
            if (StringUtils2.isEmpty(item.getStartTime()) && StringUtils2.isEmpty(item.getEndTime())) {
                tvFuTime.setText("使用期限：" + "永久");
            } else if (!StringUtils2.isEmpty(item.getStartTime()) && !StringUtils2.isEmpty(item.getEndTime())) {
                tvFuTime.setText(item.getStartTime().replace("-", ".") + " - " + item.getEndTime().replace("-", "."));
            }
            if (!StringUtils2.isEmpty(item.getStatus() + "") && item.getStatus() == 1) {
                ivFuStatus.setImageResource(R.drawable.img_use);
            } else if (!StringUtils2.isEmpty(item.getStatus() + "") && item.getStatus() == 2) {
                ivFuStatus.setImageResource(R.drawable.img_overdue);
            } else if (!StringUtils2.isEmpty(item.getStatus() + "") && item.getStatus() == 3) {
                ivFuStatus.setImageResource(R.drawable.img_failure);
            }
            // Builds coloured HTML text: the claim count in grey and the per-share value in a
            // highlight colour. Example: 3 already claimed of 10, with 5 per share, reads "已有
            // 3/10人领取福利，每次增值5元".
            if (!StringUtils2.isEmpty(item.getAlreadyIncrementCoupon() + "") && !StringUtils2.isEmpty(item.getTotalIncrementCoupon() + "")) {
                tvFuTag.setText(Html.fromHtml("<font color='#999999'>已有 " + item.getAlreadyIncrementCoupon() + "/" + item.getTotalIncrementCoupon() + "人领取福利，每次增值</font><font color='#FCC46B'>" + item.getShareAddValue() + "元</font>"));
            }
            return view;
        }
    }

}
