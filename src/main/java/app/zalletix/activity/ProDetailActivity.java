/*
 * Loads one product's details from the server and fills a scrolling page with them. The page shows
 * images, prices, presale and cross-border notes, the nearest store, a coupon, promotion and
 * free-shipping bar, the first review, and an HTML body in a WebView. The item id, item type and
 * store id come from the launching intent. showProData stores each parsed response in
 * proDetailModel, and almost every click handler and helper reads that field afterwards. The
 * buttons open a ProSkuDialog with a numeric button state, and the dialog calls addCart or buyNow
 * back, which run a server pre-check before adding to the cart or opening order confirmation.
 * Broadcasts, the end of a countdown and some error codes reload the data, and a non-empty group
 * activity id switches the page to the group-buy layout.
 */
package app.zalletix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.zalletix.a15585.App;
import app.zalletix.a15585.R;

import com.android.zalletix.adapter.BannerAdapter;
import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.AppBroadcasts;
import com.android.zalletix.common.BadgeCountLoader;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.common.im.IMManager;
import com.android.zalletix.common.im.IMMessageConverter;
import com.android.zalletix.common.im.LatestVisitGoodsCache;
import com.android.zalletix.common.ShareHelper;
import com.android.zalletix.model.ProDetailCouponModel;
import com.android.zalletix.model.ProDetailModel;
import com.android.zalletix.model.ProEvaluationModel;
import com.android.zalletix.model.RequestParamsModel;
import com.android.zalletix.model.StoreModel;
import com.android.zalletix.model.SubbranchInfoModel;
import com.android.zalletix.model.U1CityShareModel;
import com.android.zalletix.util.CountDownUtil;
import com.android.zalletix.util.TextUtil;
import com.android.zalletix.util.LocationUtil;
import com.android.zalletix.util.ImageOptionsFactory;
import com.android.zalletix.util.PageNavigator;
import com.android.zalletix.widget.GroupTipsDialog;
import com.android.zalletix.widget.ProFreeShippingRegionDiaolog;
import com.android.zalletix.widget.ProSkuDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.model.BaseModel;
import com.sylarix.module.util.ArrayUtils;
import com.sylarix.module.util.ConvertUtil;
import com.sylarix.module.util.DisplayUtils;
import com.sylarix.module.util.EventTracker;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.sylarix.module.util.ViewHolderUtil;
import com.sylarix.module.widget.BannerViewPager;
import com.sylarix.module.widget.ExactlyGridView;
import com.sylarix.module.widget.ExactlyListView;
import com.sylarix.module.widget.MagnifyImageSaveTool;
import com.sylarix.module.widget.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品详情
 */

public class ProDetailActivity extends RealBaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
        ProSkuDialog.IProSkuOperatorListener {

    private ImageView ivBack;
    private TextView tvTitle;
    private ImageView ivShare;
    private ImageView ivLove;
    private RelativeLayout rlTitle;

    private BannerViewPager bvpProductDetail;
    private TextView tvPageCount;
    private TextView tvProName;
    private TextView tvCurrentPrice;
    private TextView tvOriginalPrice;
    private TextView tvSameOriginalprice;
    private TextView tvLevelName;
    private LinearLayout llPresellTip;
    private TextView tvPresellTipText;
    private TextView tvProEvaluateNum;
    private RoundedImageView rivEvaluateCustomer;
    private TextView tvEvaluateCustomerName;
    private TextView tvEvaluateCustomerLevel;
    private TextView tvEvaluationContent;
    private TextView tvEvaluationTime;
    private TextView tvEvaluationSku;
    private ExactlyGridView gvEvaluationPicList;
    private TextView tvNoExistProEvaluateTip;
    private LinearLayout llytProEvaluate;

    private RoundedImageView rivShopImage;
    private TextView tvShopName;
    private TextView tvBrandProCount;
    private TextView tvStoreName;
    private TextView tvStoreDistance;
    private TextView tvStoreAddress;
    private TextView tvShowallStore;

    private WebView wvProductDetail;
    private LinearLayout llProDetailContent;

    private Button btnAddcart;
    private Button btnBuyNow;

    private RelativeLayout rlAddCart;
    /**
     * Created in initView and reused for every add-to-cart, buy and group action; the button state
     * set before each show tells it which callback path the user is on.
     */
    private ProSkuDialog proSelectSkuDialog;

    private TextView tvCartProCount;

    private ExactlyListView elvProDetailCoupon;

    /**
     * Replaced on every successful parse in showProData; click handlers and helpers dereference it
     * directly, so they depend on a response having arrived first.
     */
    private ProDetailModel proDetailModel;

    /**
     * Rebuilt by initBannerData on each load; onPageSelected reads its count for the page counter.
     */
    private BannerAdapter bannerAdapter;

    private ImageView ivArrow;

    private LinearLayout llPromotionInfo;

    private LinearLayout llytOperation;
    private LinearLayout llCouponList;

    private LinearLayout llytCrossBorderProductTips;

    private Button btnCannotOperation;
    private LinearLayout llCannotOperation;

    private TextView tvPromotionLable;
    private TextView tvCouponLable;

    private TextView tvPromotionLableTip;

    private LinearLayout llPromotionInfoDetail;
    private LinearLayout llDiscountnfo;
    private LinearLayout llPinkageInfo;
    private TextView tvPinkageLable;
    private TextView tvPinkageInfoLable;
    private TextView tvPinkageTip;
    private TextView tvCrossBorderProductTips;
    private TextView tvPinkageRemark;
    private MagnifyImageSaveTool imageSaveTool;


    private RoundedImageView rivBrand;
    private TextView tvBrandName;
    private RelativeLayout rlContactGuider;
    private ScrollView svProDetrail;

    private ProgressBar loadingBar;

    /**
     * 是否显示更多优惠信息，true：展开状态，false：隐藏状态
     */
    private boolean isShowPromotionInfo = false;

    /**
     * 是否刷新商品详情信息
     */
    private boolean refreshProDetailInfo = false;
    /**
     * One countdown shared by the promotion and group timers; setCountDownTime swaps its listener,
     * and onDestroy cancels it.
     */
    private CountDownUtil countDownUtil = new CountDownUtil();

    /**
     * proId and proType are sent unchanged in every request; storeId is the store context passed
     * to navigation, cart and favourite calls.
     */
    private String proType, proId, storeId;

    private LinearLayout llytBrand;

    /**
     * Image options with a no-picture placeholder, used for shop, brand, banner-independent
     * product and review pictures; portraitOptions uses a default-customer placeholder for
     * reviewer avatars.
     */
    private DisplayImageOptions options = ImageOptionsFactory.buildOptions(R.drawable.ic_no_picture);
    private DisplayImageOptions portraitOptions = ImageOptionsFactory.buildOptions(R.drawable.img_default_customer);
    /**
     * Created with this activity and used for product and group-invite sharing; onCreate and
     * onNewIntent also pass lifecycle data to it.
     */
    private ShareHelper shareUtil = new ShareHelper(this);
    private RelativeLayout rlProductSpecification;
    private TextView tvPinkageArrow;
    private TextView tvNearShop;
    private TextView tvPresellLable;
    private TextView tvNearShopArrowRight;

    private TextView unReadTv;
    private TextView saleNumLabelView, groupTipsView, countDownTypeView, countDownTimeView;
    private LinearLayout groupIntroduceLayout, groupBiaoqianLayout;
    private Button groupJoinBtn, buyDirectBtn;
    private TextView groupTotalNumView;
    /**
     * Values stored as the tag of groupJoinBtn; onClick switches on the tag to decide whether the
     * join button shares an invite or opens the SKU dialog.
     */
    private final static int JOIN_GROUP_STATE = 0;
    private final static int SHARE_GROUP_STATE = 1;
    private final static int WAIT_GROUP_STATE = 2;
    /**
     * Shown instead of the scroll view when the detail request fails with code 003 or 006.
     */
    private LinearLayout emptyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The share helper gets the saved state before the base class builds the screen from the
        // layout.
        shareUtil.initWeibo(savedInstanceState, 2);
        super.onCreate(savedInstanceState, R.layout.activity_product_detail, 0);
    }

    @Override
    public void init() {
        // setListener registers handlers on views that initView looks up, so those fields must
        // already be assigned when this runs.
        super.init();

        setListener();
    }

    @Override
    public void initView() {
        super.initView();

        tvTitle = (TextView) findViewById(R.id.tv_title);
        // The title is cut with an ellipsis at the end, limited to a width of 10 ems and shown at
        // size 20; it only ever shows the fixed caption set by titleHandler.
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvTitle.setEms(10);
        tvTitle.setTextSize(20);

        ivShare = (ImageView) findViewById(R.id.iv_share);
        ivLove = (ImageView) findViewById(R.id.iv_love);
        rlTitle = (RelativeLayout) findViewById(R.id.rlTitle);

        bvpProductDetail = (BannerViewPager) findViewById(R.id.bvp_product_detail);
        // Page changes of the banner update the "n/total" counter through onPageSelected.
        bvpProductDetail.setOnPageChangeListener(this);
        rlProductSpecification = (RelativeLayout) findViewById(R.id.rl_productspecification);
        tvPageCount = (TextView) findViewById(R.id.tv_pagecount);
        tvProName = (TextView) findViewById(R.id.tv_proname);
        tvCurrentPrice = (TextView) findViewById(R.id.tv_currentprice);
        tvOriginalPrice = (TextView) findViewById(R.id.tv_originalprice);
        tvLevelName = (TextView) findViewById(R.id.tv_levename);
        rivShopImage = (RoundedImageView) findViewById(R.id.riv_shop_image);
        tvShopName = (TextView) findViewById(R.id.tv_shopname);
        tvStoreName = (TextView) findViewById(R.id.tv_storename);
        tvStoreDistance = (TextView) findViewById(R.id.tv_storedistance);
        tvStoreAddress = (TextView) findViewById(R.id.tv_storeaddress);
        tvShowallStore = (TextView) findViewById(R.id.tv_showallstore);

        llytOperation = (LinearLayout) findViewById(R.id.llytOperation);

        llPresellTip = (LinearLayout) findViewById(R.id.ll_preselltip);
        tvPresellTipText = (TextView) findViewById(R.id.tv_preselltiptext);

        llProDetailContent = (LinearLayout) findViewById(R.id.ll_prodetailcontent);

        wvProductDetail = (WebView) findViewById(R.id.wv_productdetail);

        llCannotOperation = (LinearLayout) findViewById(R.id.ll_CannotOperation);

        // Built here so setListener can attach this activity as its operator listener before any
        // data arrives; showProData fills it later.
        proSelectSkuDialog = new ProSkuDialog(this);

        tvCartProCount = (TextView) findViewById(R.id.tv_cart_proCount);

        elvProDetailCoupon = (ExactlyListView) findViewById(R.id.elv_ProDetailCoupon);

        ivArrow = (ImageView) findViewById(R.id.iv_Arrow);

        btnCannotOperation = (Button) findViewById(R.id.btn_CannotOperation);

        tvPromotionLable = (TextView) findViewById(R.id.tvPromotionLable);

        tvCouponLable = (TextView) findViewById(R.id.tvCouponLable);

        llPromotionInfo = (LinearLayout) findViewById(R.id.llPromotionInfo);

        tvPromotionLableTip = (TextView) findViewById(R.id.tvPromotionLableTip);

        llCouponList = (LinearLayout) findViewById(R.id.llCouponList);

        llDiscountnfo = (LinearLayout) findViewById(R.id.llDiscountnfo);

        llPromotionInfoDetail = (LinearLayout) findViewById(R.id.llPromotionInfoDetail);

        tvPinkageTip = (TextView) findViewById(R.id.tvPinkageTip);

        llPinkageInfo = (LinearLayout) findViewById(R.id.llPinkageInfo);
        tvPinkageLable = (TextView) findViewById(R.id.tvPinkageLable);
        tvPinkageInfoLable = (TextView) findViewById(R.id.tvPinkageInfoLable);

        llytCrossBorderProductTips = (LinearLayout) findViewById(R.id.llytCrossBorderProductTips);
        tvCrossBorderProductTips = (TextView) findViewById(R.id.tvCrossBorderProductTips);
        tvPinkageRemark = (TextView) findViewById(R.id.tvPinkageRemark);
        rivBrand = (RoundedImageView) findViewById(R.id.rivBrand);
        tvBrandName = (TextView) findViewById(R.id.tvBrandName);
        rlContactGuider = (RelativeLayout) findViewById(R.id.rlContactGuider);
        svProDetrail = (ScrollView) findViewById(R.id.svProDetrail);
        loadingBar = (ProgressBar) findViewById(R.id.pb_loading);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        llytBrand = (LinearLayout) findViewById(R.id.llytBrand);
        tvPinkageArrow = (TextView) findViewById(R.id.tvPinkageArrow);
        tvNearShop = (TextView) findViewById(R.id.tvNearShop);
        tvPresellLable = (TextView) findViewById(R.id.tvPresellLable);
        btnAddcart = (Button) findViewById(R.id.btn_addcart);
        btnBuyNow = (Button) findViewById(R.id.btn_bugnow);
        rlAddCart = (RelativeLayout) findViewById(R.id.rlAddCart);
        tvNearShopArrowRight = (TextView) findViewById(R.id.tvNearShopArrowRight);
        unReadTv = (TextView) findViewById(R.id.product_detail_im_notice_tv);

        // Review section: llytExistProEvaluate holds the first review, rlytNoExistProEvaluate the
        // no-review tip, and llytProEvaluate wraps the whole section.
        llytExistProEvaluate = (LinearLayout) findViewById(R.id.llytExistProEvaluate);
        rlytNoExistProEvaluate = (RelativeLayout) findViewById(R.id.rlytNoExistProEvaluate);
        tvProEvaluateNum = (TextView) findViewById(R.id.tvProEvaluateNum);
        rivEvaluateCustomer = (RoundedImageView) findViewById(R.id.rivEvaluateCustomer);
        tvEvaluateCustomerName = (TextView) findViewById(R.id.tvEvaluateCustomerName);
        tvEvaluateCustomerLevel = (TextView) findViewById(R.id.tvEvaluateCustomerLevel);
        tvEvaluationContent = (TextView) findViewById(R.id.tvEvaluationContent);
        tvEvaluationTime = (TextView) findViewById(R.id.tvEvaluationTime);
        tvEvaluationSku = (TextView) findViewById(R.id.tvEvaluationSku);
        gvEvaluationPicList = (ExactlyGridView) findViewById(R.id.gvEvaluationPicList);
        tvNoExistProEvaluateTip = (TextView) findViewById(R.id.tvNoExistProEvaluateTip);
        llytProEvaluate = (LinearLayout) findViewById(R.id.llytProEvaluate);
        // The same view is looked up again as countDownTimeView below; countdown ticks are written
        // through this field.
        tvCountdownTime = (TextView) findViewById(R.id.tvCountdownTime);

        tvSellPointTips = (TextView) findViewById(R.id.tvSellPointTips);
        tvBusinessShopNotice = (TextView) findViewById(R.id.tvBusinessShopNotice);
        tvBrandProCount = (TextView) findViewById(R.id.tvBrandProCount);
        tvSameOriginalprice = (TextView) findViewById(R.id.tvSameOriginalprice);

        ivFlagIconUrl = (ImageView) findViewById(R.id.ivFlagIconUrl);
        tvCrossBorderNation = (TextView) findViewById(R.id.tvCrossBorderNation);
        imageSaveTool = new MagnifyImageSaveTool();
        // The unread-message dot starts from the stored "UN_READ_COUNT" value, default 0, and is
        // shown only for a positive count; the IM read and unread broadcasts toggle it afterwards.
        int num = EventTracker.getInt(this, "UN_READ_COUNT", 0);
        if (num > 0) {
            unReadTv.setVisibility(View.VISIBLE);
        } else {
            unReadTv.setVisibility(View.GONE);
        }
        // Both sections start hidden, and no code in this class sets them visible again.
        findViewById(R.id.rl_shop).setVisibility(View.GONE);
        findViewById(R.id.near_store_info_ll).setVisibility(View.GONE);

        saleNumLabelView = (TextView) findViewById(R.id.sale_num_label_tv);
        groupTipsView = (TextView) findViewById(R.id.pro_group_tips_info_tv);
        countDownTypeView = (TextView) findViewById(R.id.pro_count_down_type_tv);
        countDownTimeView = (TextView) findViewById(R.id.tvCountdownTime);
        groupIntroduceLayout = (LinearLayout) findViewById(R.id.pro_group_introduce_ll);
        groupBiaoqianLayout = (LinearLayout) findViewById(R.id.pro_group_biaoqian_ll);
        groupTotalNumView = (TextView) findViewById(R.id.pro_groups_total_tv);

        // group
        groupJoinBtn = (Button) findViewById(R.id.btn_join_group);
        buyDirectBtn = (Button) findViewById(R.id.btn_buy_direct);
        // The join button starts in the waiting state so a click before any group data is shown
        // still maps to a handled case; the tag is cast to int in onClick, so it must always hold
        // an Integer.
        groupJoinBtn.setTag(WAIT_GROUP_STATE);
        emptyLayout = (LinearLayout) findViewById(R.id.pro_empty_ll);
    }

    private void setListener() {
        // All click targets route to onClick, which tells them apart by view id.
        rlProductSpecification.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        findViewById(R.id.rlBack).setOnClickListener(this);
        findViewById(R.id.rl_showallstore).setOnClickListener(this);
        findViewById(R.id.rl_shop).setOnClickListener(this);
        findViewById(R.id.rl_store).setOnClickListener(this);
        btnCannotOperation.setOnClickListener(this);
        llCannotOperation.setOnClickListener(this);
        rlAddCart.setOnClickListener(this);
        rlContactGuider.setOnClickListener(this);

        ivLove.setOnClickListener(this);

        btnAddcart.setOnClickListener(this);
        btnBuyNow.setOnClickListener(this);

        findViewById(R.id.llPromotionInfo).setOnClickListener(this);

        ivShare.setOnClickListener(this);

        llytOperation.setOnClickListener(this);

        // The dialog reports the user's confirmed choice back through addCart or buyNow on this
        // activity.
        proSelectSkuDialog.setIProSkuOperatorListener(this);

        // Links clicked inside the product body are loaded by the WebView itself.
        wvProductDetail.setWebViewClient(new ProDetailWebViewClient());

        llytBrand.setOnClickListener(this);

        rlContactGuider.setOnClickListener(this);
        // Scroll movement is watched to switch the title bar between its transparent top style and
        // its solid scrolled style.
        svProDetrail.setOnTouchListener(new TitleScrollTouchListener());

        llPinkageInfo.setOnClickListener(this);

        findViewById(R.id.rlTitle).setOnClickListener(this);
        findViewById(R.id.rlytProEvaluateNum).setOnClickListener(this);

        // group
        findViewById(R.id.btn_buy_direct).setOnClickListener(this);
        findViewById(R.id.btn_join_group).setOnClickListener(this);
        findViewById(R.id.pro_group_introduce_info_rl).setOnClickListener(this);
        findViewById(R.id.more_group_rl).setOnClickListener(this);
        // The countdown row is always clickable; for promotions setCountDownTime registers the
        // same listener again when the promotion has its own page.
        findViewById(R.id.rlCountdown).setOnClickListener(this);

    }

    @Override
    public void initData() {
        super.initData();

        // Without extras nothing is requested and no broadcast actions are registered, so the
        // loading bar stays on screen.
        final Bundle bundle = this.getIntent().getExtras();

        if (bundle != null) {
            proId = bundle.getString("itemId");
            proType = bundle.getString("ItemType");
            storeId = bundle.getString("storeId");

            // A missing item type defaults to "1", and a missing store id falls back to the store
            // of the current customer's guide.
            if (StringUtils2.isEmpty(proType)) {
                proType = "1";
            }
            if (StringUtils2.isEmpty(storeId))
                storeId = CustomerSession.customer.getGuideModel().getStoreId();
            // The first load starts before the broadcast actions are registered.
            iniProData();

            //注册广播
            IntentFilter intentFilter = new IntentFilter();
            // These four actions are the ones onReceiveBroadCast tells apart: cart badge refresh,
            // detail reload, and the IM read and unread states.
            intentFilter.addAction("ACTION_REFRESH_SHOP_CAR_NUM");
            intentFilter.addAction("ACTION_REFRESH_PRODETAILINFO");
            intentFilter.addAction("action_im_has_read");
            intentFilter.addAction("action_im_has_un_read");
            setIntentFilter(intentFilter);
        }
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        // Each broadcast recomputes refreshProDetailInfo, so any action other than the
        // detail-refresh one sets it back to false.
        String action = intent.getAction();

        boolean isGetShopCarProNum = action.equals("ACTION_REFRESH_SHOP_CAR_NUM");
        refreshProDetailInfo = action.equals("ACTION_REFRESH_PRODETAILINFO");

        if (isGetShopCarProNum) {
            // Refetches the cart badge count for this product's business and store.
            setShopCarNum();
        }
        if (refreshProDetailInfo) {
            // Reloads with the refresh flag set, so showProData clears the SKU dialog's views
            // before giving it the new model.
            iniProData();
        }
        if ("action_im_has_read".equals(action)) {
            if (null != unReadTv)
                unReadTv.setVisibility(View.GONE);
        } else if ("action_im_has_un_read".equals(action)) {
            if (null != unReadTv)
                unReadTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlCountdown:
                // A group product leads to the user's group list; any other product opens its
                // promotion page with the promotion id and the current store id.
                String groupActivityId = proDetailModel.getGroupActivityId();
                if (!StringUtils2.isEmpty(groupActivityId)) {// 团产品 跳入我的团页面
                    startActivity(new Intent(this, GroupOnActivity.class), false);
                } else {
                    PageNavigator.openPromotionItem(this, String.valueOf(proDetailModel.getPromotionId()), storeId);
                }
                break;
            case R.id.llPromotionInfo:
                // Collapsing restores each summary label only when its condition holds, using the
                // same tests showProData used to show the promotion bar: coupons present,
                // promotion flag 1, or either free-shipping flag 1. Expanding hides all three
                // labels and shows the detail block instead.
                if (isShowPromotionInfo) {
                    tvPromotionLableTip.setVisibility(View.GONE);
                    llPromotionInfoDetail.setVisibility(View.GONE);
                    ivArrow.setBackgroundResource(R.drawable.ic_arrow_down);

                    if (proDetailModel.getCouponList() != null && proDetailModel.getCouponList().length > 0) {
                        tvCouponLable.setVisibility(View.VISIBLE);
                    }

                    if (proDetailModel.getIsPromotion() == 1) {
                        tvPromotionLable.setVisibility(View.VISIBLE);
                    }

                    if (proDetailModel.getIsFreeShipping() == 1 || proDetailModel.getIsFreeShippingByItem() == 1) {
                        tvPinkageLable.setVisibility(View.VISIBLE);
                    }
                } else {
                    tvPromotionLableTip.setVisibility(View.VISIBLE);
                    llPromotionInfoDetail.setVisibility(View.VISIBLE);
                    tvCouponLable.setVisibility(View.GONE);
                    tvPromotionLable.setVisibility(View.GONE);
                    tvPinkageLable.setVisibility(View.GONE);
                    ivArrow.setBackgroundResource(R.drawable.ic_arrow_up);
                }
                // The flag is flipped after the views change, so on the next click it describes
                // the state the panel is in now.
                isShowPromotionInfo = !isShowPromotionInfo;
                break;
            case R.id.llPinkageInfo: // 快递包邮

                // The region dialog is built on the first click and reused afterwards. Its title
                // is chosen only when it is built, while the region list is set again before every
                // show. With no regions the click does nothing.
                if (proDetailModel.getFreeShippingRegionList() != null && proDetailModel.getFreeShippingRegionList().length > 0) {
                    if (proFreeShippingRegionDiaolog == null) {
                        proFreeShippingRegionDiaolog = new ProFreeShippingRegionDiaolog(this);
                        /*设置满件包邮标题,同样数据结构的不同显示文字逻辑*/
                        if (proDetailModel.getIsFreeShippingByItem() == 1) {
                            proFreeShippingRegionDiaolog.setTitle("满件包邮指定区域：");
                        }
                    }
                    proFreeShippingRegionDiaolog.setData(proDetailModel.getFreeShippingRegionList());
                    proFreeShippingRegionDiaolog.show();
                }
                break;
            case R.id.pro_group_introduce_info_rl: {
                // Opens the group introduction in the in-app web view with load type 44 and the
                // group activity id.
                RequestParamsModel model = new RequestParamsModel();
                model.setLoadType(44);
                model.setId(proDetailModel.getGroupActivityId());
                PageNavigator.openU1CityWebView(this, model, false);
                break;
            }
            case R.id.llytBrand:
                // The brand page gets the brand id and the store id converted to int.
                PageNavigator.openBrandPrefecture(this, proDetailModel.getBrandId(), ConvertUtil.toInt(storeId));
                break;
            case R.id.rl_productspecification:
                // Button state 0 opens the dialog from the specification row; the other buttons
                // pass 1 for add to cart, 2 for buy now and more groups, 3 for opening a group and
                // 4 for direct purchase.
                MobclickAgent.onEvent(this, "goodsDetailSKUEvent");
                proSelectSkuDialog.setBtnState(0);
                proSelectSkuDialog.show();
                break;
            case R.id.rlytProEvaluateNum:
                // The review list is keyed by the local item id converted to int.
                PageNavigator.openProEvaluationList(this, ConvertUtil.toInt(proDetailModel.getLocalItemId()));
                break;
            case R.id.rl_shop: // 进入商铺首页
                MobclickAgent.onEvent(this, "goodsDetailStoreEvent");
                PageNavigator.openStoreHome(this, proDetailModel.getBusinessId(), null, false, ConvertUtil.toInt(storeId));
                break;
            case R.id.rl_showallstore:
                MobclickAgent.onEvent(this, "goodsDetailAllStoreEvent");
                // The store list screen receives the applicable-store type 1, the store and
                // business ids as strings, and source type 2.
                Intent intent1 = new Intent();
                Bundle b = new Bundle();
                b.putInt("APPLYSTOREBUSINESSTYPE", 1);//适用门店
                b.putString("storeId", String.valueOf(storeId));
                b.putString("businessId", String.valueOf(proDetailModel.getBusinessId()));
                b.putInt("typeFrom", 2);
                intent1.setClass(this, ApplyStoreActivity.class);
                intent1.putExtras(b);
                startActivity(intent1, false);
                break;
            case R.id.rl_store:
                // Only the first store in the list is passed to the map screen; its latitude and
                // longitude are turned into strings by concatenation. With an empty or missing
                // list the click does nothing.
                StoreModel[] storeModels = proDetailModel.getStoreList();
                if (!ArrayUtils.isEmpty(storeModels)) {
                    MobclickAgent.onEvent(ProDetailActivity.this, "goodsDetailStoreAddressEvent");
                    Intent intent = new Intent();
                    intent.setClass(this, SubbranchMapActivity.class);
                    Bundle mBundle = new Bundle();
                    SubbranchInfoModel subbranchInfoModel = new SubbranchInfoModel();
                    StoreModel storeModel = storeModels[0];
                    subbranchInfoModel.address = storeModel.getAddress();
                    subbranchInfoModel.storeName = storeModel.getStoreName();
                    subbranchInfoModel.lat = storeModel.getLat() + "";
                    subbranchInfoModel.lng = storeModel.getLng() + "";
                    mBundle.putSerializable("detail_subbranch_info", subbranchInfoModel);
                    intent.putExtras(mBundle);
                    startActivity(intent, false);
                }
                break;
            case R.id.rlContactGuider:
                // The product is cached as the latest visited goods and marked as the chat's
                // origin before the chat opens.
                LatestVisitGoodsCache.saveLatestVisitedGoods(
                        IMMessageConverter.fromProDetailModel(proDetailModel));
                LatestVisitGoodsCache.setFromProduct(true);
                MobclickAgent.onEvent(this, "goodsDetailContactEvent");
                IMManager.getInstance().openChatFromProduct(this, null);
                break;
            case R.id.rlAddCart:
                MobclickAgent.onEvent(this, "goodsDetailCartEvent");
                // The cart screen opens for this product's business and the current store.
                PageNavigator.openShoppingCart(this, proDetailModel.getBusinessId(), ConvertUtil.toInt(storeId));
                break;
            case R.id.more_group_rl:
                proSelectSkuDialog.setBtnState(2);
                proSelectSkuDialog.show();
                break;
            case R.id.btn_addcart:
                proSelectSkuDialog.setBtnState(1);
                proSelectSkuDialog.show();
                break;
            case R.id.btn_bugnow:
                proSelectSkuDialog.setBtnState(2);
                proSelectSkuDialog.show();
                break;
            case R.id.btn_buy_direct: // 直接购买
                // The button text decides the action: "直接购买" opens the SKU dialog in direct-buy
                // state 4. Any other text, which showGroupInfo sets to "查看我的团" for group status 1,
                // opens the group detail using the group detail id, or the activity id when that
                // is empty.
                if (buyDirectBtn.getText().equals("直接购买")) {
                    proSelectSkuDialog.setBtnState(4);
                    proSelectSkuDialog.show();
                } else {
                    // 跳转到一个团的详情页面
                    PageNavigator.openGroupOnDetail(this, StringUtils2.isEmpty(proDetailModel.getGroupDetailId()) ? proDetailModel.getGroupActivityId() : proDetailModel.getGroupDetailId(),
                            proDetailModel.getGroupStauts());
                }
                break;
            case R.id.btn_join_group:// 邀请好友or 立即显示规格选择页面
                // The tag set by showGroupInfo selects the action: SHARE_GROUP_STATE sends an
                // invite with the remaining member count and the guide's store, and
                // WAIT_GROUP_STATE opens the dialog in state 3.
                switch ((int) groupJoinBtn.getTag()) {
                    case SHARE_GROUP_STATE:
                        PageNavigator.shareGroupOnInvite(shareUtil, proDetailModel.getGroupDetailId(), "" + proDetailModel.getSurplusNum(), "",
                                CustomerSession.customer.getGuideModel().getStoreId(),
                                proDetailModel.getTitle(),
                                proDetailModel.getPicUrl());
                        break;
                    case WAIT_GROUP_STATE:
                        proSelectSkuDialog.setBtnState(3);
                        // A product with no SKU properties and a group limit of 1 skips the dialog
                        // entirely and buys one unit through limitOneNoSku; the return leaves
                        // onClick at once, so the dialog is not shown.
                        if (proDetailModel.getSkuProps() == null || proDetailModel.getSkuProps().length == 0) {
                            if (proDetailModel.getGroupLimitQuantity() == 1) {
                                buy(limitOneNoSku(), groupJoinBtn);
                                return;
                            }
                        }
                        proSelectSkuDialog.show();
                        break;
                    default:
                        proSelectSkuDialog.setBtnState(2);
                        proSelectSkuDialog.show();
                        break;
                }
                break;
            case R.id.btn_CannotOperation:
                // The status is written by showProData (1 off shelf, 2 sold out) and by
                // setPresellInfo (3 presale ended); any other value shows no toast.
                switch (proDetailModel.getProStatus()) {
                    case 1:
                        ToastUtil.showToast(ProDetailActivity.this, "抱歉，您来晚啦，您心仪的宝贝已下架");
                        break;
                    case 2:
                        ToastUtil.showToast(ProDetailActivity.this, "抱歉，您来晚啦，您心仪的宝贝已售罄");
                        break;
                    case 3:
                        ToastUtil.showToast(ProDetailActivity.this, "抱歉，您来晚啦，您心仪的宝贝预售已结束");
                        break;

                }
                break;
            case R.id.rlBack:// 返回按钮
            case R.id.iv_back:
                finishAnimation();
                break;
            case R.id.iv_love:
                setHasLikeStatus();
                break;

            case R.id.iv_share:
                // Sharing runs only when the product has a title. The link path depends on item
                // type: 0 uses itemDetail, 1 and 2 use businessItemDetail, and other types leave
                // the link empty.
                if (!StringUtils2.isEmpty(proDetailModel.getTitle())) {
                    MobclickAgent.onEvent(ProDetailActivity.this, "goodsDetailShareEvent");
                    String title = proDetailModel.getTitle();
                    String content = proDetailModel.getBusinessName();
                    String targetUrl = "";

                    switch (proDetailModel.getItemType()) {
                        case 0:
                            // For example item type 1, local item 88, customer 5 and store 3 give
                            // "<h5
                            // base>/businessItemDetail?businessItemId=88&itemType=1&shareAgentId=5&app=1&storeId=3".
                            targetUrl = String.format("%s/itemDetail?localItemId=%s&itemType=%s&shareAgentId=%s&app=1&storeId=%s",
                                    CustomerSession.getH5Url(), proDetailModel.getLocalItemId(), proDetailModel.getItemType(),
                                    CustomerSession.customer.getCustomerId(), storeId);
                            break;
                        case 1:
                        case 2:
                            targetUrl = String.format("%s/businessItemDetail?businessItemId=%s&itemType=%s&shareAgentId=%s&app=1&storeId=%s",
                                    CustomerSession.getH5Url(), proDetailModel.getLocalItemId(), proDetailModel.getItemType(),
                                    CustomerSession.customer.getCustomerId(), storeId);
                            break;
                    }

                    // A missing picture URL becomes an empty string.
                    String imgUrl = StringUtils2.isEmpty(proDetailModel.getPicUrl()) ? "" : proDetailModel.getPicUrl();

                    U1CityShareModel model = new U1CityShareModel();
                    model.setTitle(title);
                    model.setSummary(content);
                    model.setImageurl(imgUrl);
                    model.setRemark("扫码查看更多商品信息");

                    // When the product's business differs from the guide's business,
                    // "&fromFound=1" is appended to the link.
                    if (proDetailModel.getBusinessId() == ConvertUtil.toInt(CustomerSession.customer.getGuideModel().getBusinessId())) {
                        model.setTargeturl(targetUrl);
                    } else {
                        model.setTargeturl(targetUrl + "&fromFound=1");
                    }

                    shareUtil.share(model, false);
                }
                break;
        }
    }

    /**
     * 商品详情请求接口
     */
    private void iniProData() {
        // The customer's current coordinates go with the request alongside the customer, item,
        // type and store ids.
        Map<String, String> params = new HashMap<>();
        params.put("CustomerId", String.valueOf(CustomerSession.customer.getCustomerId()));
        params.put("ItemId", proId);
        params.put("ItemType", proType);
        params.put("StoreId", storeId);
        params.put("Longitude", String.valueOf(App.getContext().customerLng));
        params.put("Latitude", String.valueOf(App.getContext().customerLat));

        // A success renders the data as a normal product. Error code 002 still renders the
        // returned data, but with type 1, which forces the off-shelf bar. Codes 003 and 006
        // replace the page with the empty layout.
        ResponseCallback responseCallback = new ResponseCallback(this){

            @Override
            public void onResult(ApiResponse response) {
                showProData(response,0);
            }

            @Override
            public void onError(ApiResponse response) {
                if(response.getCode().equals("002")){
                    showProData(response,1);
                }else if(response.getCode().equals("003")||response.getCode().equals("006")){
                    loadingBar.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    svProDetrail.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int errorCode) {}
        };

        // Error toasts are switched off, so error codes other than those handled below leave the
        // loading bar showing with no message.
        responseCallback.setEnableToastError(false);

        EasySupportClient.getInstance().getNewItemDetail(params, responseCallback);
    }

    private void showProData(ApiResponse response,final int type) {
        // The countdown row is hidden first; it only reappears if this load starts a countdown or
        // the product is a group product.
        findViewById(R.id.rlCountdown).setVisibility(View.GONE);
        JsonArrayParser<ProDetailModel> parser = new JsonArrayParser<ProDetailModel>();
        // When parsing yields null nothing on the page changes.
        proDetailModel = (ProDetailModel) parser.parseObject(response.getResult(), ProDetailModel.class);
        if (proDetailModel != null) {
            //商品所属商铺与导购所在商铺相同时显示联系入口
            if (proDetailModel.getBusinessId() == ConvertUtil.toInt(CustomerSession.customer.getGuideModel().getBusinessId()))
                rlContactGuider.setVisibility(View.VISIBLE);

            // The selling-point and shop-notice lines are only turned visible here and are never
            // hidden on a later reload.
            if (!StringUtils2.isEmpty(proDetailModel.getSellPointTips())) {
                tvSellPointTips.setText(proDetailModel.getSellPointTips());
                tvSellPointTips.setVisibility(View.VISIBLE);
            }
            if (!StringUtils2.isEmpty(proDetailModel.getBusinessShopNotice())) {
                tvBusinessShopNotice.setText(proDetailModel.getBusinessShopNotice());
                tvBusinessShopNotice.setVisibility(View.VISIBLE);
            }

            // indexOf finds the first occurrence of the count. For example a count of 12 gives
            // "共有商品12件", the number starts at index 4, and characters 4 to 6 are coloured #ffa72d.
            String brandProCount = String.format("共有商品%s件", proDetailModel.getBrandItemNum());
            int startIndex = brandProCount.indexOf(String.valueOf(proDetailModel.getBrandItemNum()));

            if (startIndex != -1) {
                SpannableStringBuilder style =
                        StringUtils2.colorText(brandProCount, "#ffa72d", startIndex, startIndex + String.valueOf(proDetailModel.getBrandItemNum()).length());
                tvBrandProCount.setText(style);
            }

            // The banner and its adapter are rebuilt on every load.
            initBannerData();
            // On a reload the dialog's existing views are removed before the new model is set into
            // it.
            if (refreshProDetailInfo)
                proSelectSkuDialog.removeAllProSkuView();
            proSelectSkuDialog.setProData(proDetailModel, 0);

            // The normal buy bar needs stock in stores and a successful response. Otherwise a
            // store count of 0 or less marks the product sold out (status 2). A positive count
            // with type 1 marks it off shelf (status 1); for example a count of 5 with code 002
            // shows "商品已下架".
            if (proDetailModel.getStoreCount() > 0 && type != 1) {

                llCannotOperation.setVisibility(View.GONE);
                llytOperation.setVisibility(View.VISIBLE);
            } else {
                if (proDetailModel.getStoreCount() <= 0) {
                    proDetailModel.setProStatus("2");
                    btnCannotOperation.setText("商品已售罄");
                } else {
                    proDetailModel.setProStatus("1");
                    btnCannotOperation.setText("商品已下架");
                }
                llCannotOperation.setVisibility(View.VISIBLE);
                llytOperation.setVisibility(View.GONE);
            }

            // Equal member and list prices show one price. Otherwise the member price is the
            // current price and the list price is struck through: a range containing "~", such as
            // "59~99", goes in tvOriginalPrice, and a single price goes in tvSameOriginalprice.
            if (StringUtils2.isEqual(proDetailModel.getMemberPrice(), proDetailModel.getPrice())) {
                StringUtils2.setText(tvCurrentPrice, proDetailModel.getPrice());
            } else {
                StringUtils2.setText(tvCurrentPrice, proDetailModel.getMemberPrice());
                if (proDetailModel.getPrice().contains("~")) {
                    tvOriginalPrice.setVisibility(View.VISIBLE);
                    StringUtils2.setText(tvOriginalPrice, "￥" + proDetailModel.getPrice());
                    tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中间横线
                } else {
                    tvSameOriginalprice.setVisibility(View.VISIBLE);
                    StringUtils2.setText(tvSameOriginalprice, "￥" + proDetailModel.getPrice());
                    tvSameOriginalprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中间横线
                }
            }

            // The level label set here can be changed again later by setSalesPromotionInfo or
            // hidden by showGroupInfo.
            setLevelInfo();
            // setPresellInfo runs after the stock check, so an ended presale overwrites status 1
            // or 2 with 3.
            if (proDetailModel.getIsPreSale() == 1) {
                setPresellInfo();
            }

            StringUtils2.setText(tvProName, proDetailModel.getTitle());
            StringUtils2.setText(tvShopName, proDetailModel.getBusinessName());
            ImageLoader.getInstance().displayImage(proDetailModel.getBusinessLogo(), rivShopImage, options);

            // The brand row appears only for a positive brand id.
            if (proDetailModel.getBrandId() > 0) {

                llytBrand.setVisibility(View.VISIBLE);
                StringUtils2.setText(tvBrandName, proDetailModel.getBrandName());
                ImageLoader.getInstance().displayImage(proDetailModel.getBrandLogo(), rivBrand, options);

            }

            initStoreInfo();
            // 当券列表有数据、有促销或者有邮费优惠的情况下展示优惠条
            List<ProDetailCouponModel> proDetailCouponModelList = ArrayUtils.toList(proDetailModel.getCouponList());

            // The promotion bar appears when there are coupons, an active promotion, or either
            // kind of free shipping. The region arrow is shown only when a region list exists,
            // which matches the click handler that opens the region dialog only then.
            if (!ArrayUtils.isEmpty(proDetailCouponModelList) || proDetailModel.getIsPromotion() == 1 || proDetailModel.getIsFreeShipping() == 1 || proDetailModel.getIsFreeShippingByItem() == 1) {
                llPromotionInfo.setVisibility(View.VISIBLE);

                if (!ArrayUtils.isEmpty(proDetailCouponModelList))
                    initCouponList(proDetailCouponModelList);

                if (proDetailModel.getIsFreeShipping() == 1 || proDetailModel.getIsFreeShippingByItem() == 1) {
                    setPinkageInfo();
                }
                /*快递包邮显示*/
                if (proDetailModel.getFreeShippingRegionList()!=null&&proDetailModel.getFreeShippingRegionList().length>0){
                    tvPinkageArrow.setVisibility(View.VISIBLE);
                }
            }

            initCrossBorderInfo();

            initEvaluationInfo();

            // The local like state is copied from the model (0 not liked, 1 liked) before the icon
            // is drawn.
            hasLike = proDetailModel.getHasLike(); // 0  未收藏，  1 收藏
            setHasLikeDrawable();

            // The HTML body page is addressed by local item id and item type under the H5 base
            // URL.
            String proUrl = String.format("%s/pageDetail?itemId=%s&itemType=%s", CustomerSession.getH5Url(), proDetailModel.getLocalItemId(), proDetailModel.getItemType());

            wvProductDetail.loadUrl(proUrl);

            llProDetailContent.setVisibility(View.VISIBLE);
            svProDetrail.setVisibility(View.VISIBLE);
            ivShare.setVisibility(View.VISIBLE);
            ivLove.setVisibility(View.VISIBLE);

            loadingBar.setVisibility(View.GONE);

            // The badge is loaded only now because setShopCarNum reads the business id from the
            // model.
            setShopCarNum();

            // Promotion labels and the promotion countdown apply only to products without a group
            // activity id.
            if (StringUtils2.isEmpty(proDetailModel.getGroupActivityId())) {// 是不是团
                showGroupInfo(false);
                setSalesPromotionInfo();
            } else {// 团
                showGroupInfo(true);
            }
        }
    }

    // 团的显示
    private void showGroupInfo(boolean isGroup) {
        // The group layout hides the cart entry and the level label and always shows the countdown
        // row with the group icon; the timer starts only when both the end time and the server
        // time are present and the group status is not 3.
        if (isGroup) {
            findViewById(R.id.rlAddCart).setVisibility(View.GONE);
            findViewById(R.id.more_group_rl).setVisibility(View.GONE);
            findViewById(R.id.normal_pro_detail_ll).setVisibility(View.GONE);
            findViewById(R.id.group_pro_detail_ll).setVisibility(View.VISIBLE);
            groupTipsView.setVisibility(View.VISIBLE);
            groupIntroduceLayout.setVisibility(View.VISIBLE);
            groupBiaoqianLayout.setVisibility(View.VISIBLE);
            tvLevelName.setVisibility(View.GONE);

            findViewById(R.id.rlCountdown).setVisibility(View.VISIBLE);
            Drawable drawable = getResources().getDrawable(R.drawable.ic_pintuan);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            countDownTypeView.setCompoundDrawables(drawable, null, null, null);
            if (!StringUtils2.isEmpty(proDetailModel.getGroupEndTime()) && !StringUtils2.isEmpty(proDetailModel.getServerTime())) {
                if (proDetailModel.getGroupStauts() != 3)
                    setCountDownTime(proDetailModel.getGroupEndTime(), proDetailModel.getServerTime(), 2);
            }
            // The group size is shown as the count followed by "人".
            groupTotalNumView.setText(proDetailModel.getGroupNum() + "人");

            if (!StringUtils2.isEmpty(proDetailModel.getGroupDetailId())) {// 这个字段表明是不是在某一个团里面

            }

            // Equal group and list prices show one price. Otherwise priceFormat shows the group
            // price with two decimals, for example "9.9~19" becomes "9.90~19.00", and the list
            // price is struck through in the same way as for normal products.
            if (!StringUtils2.isEmpty(proDetailModel.getGroupPrice())) {
                if (StringUtils2.isEqual(proDetailModel.getGroupPrice(), proDetailModel.getPrice())) {
                    StringUtils2.setText(tvCurrentPrice, proDetailModel.getPrice());
                } else {
                    priceFormat(proDetailModel.getGroupPrice());
                    if (proDetailModel.getPrice().contains("~")) {
                        tvOriginalPrice.setVisibility(View.VISIBLE);
                        StringUtils2.setText(tvOriginalPrice, "￥" + proDetailModel.getPrice());
                        tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中间横线
                    } else {
                        tvSameOriginalprice.setVisibility(View.VISIBLE);
                        StringUtils2.setText(tvSameOriginalprice, "￥" + proDetailModel.getPrice());
                        tvSameOriginalprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中间横线
                    }
                }
            }

            // Status 1 sets invite and "view my group" on the two buttons and shows the
            // more-groups row; every other status sets "open group" and "buy directly". The text
            // and tag chosen here drive the btn_buy_direct and btn_join_group cases in onClick.
            switch (proDetailModel.getGroupStauts()) {
                case 1:
                    groupJoinBtn.setText("邀请好友");
                    groupJoinBtn.setTag(SHARE_GROUP_STATE);
                    buyDirectBtn.setText("查看我的团");
                    findViewById(R.id.more_group_rl).setVisibility(View.VISIBLE);
                    break;
                default:
                    groupJoinBtn.setText("立即开团");
                    groupJoinBtn.setTag(WAIT_GROUP_STATE);
                    buyDirectBtn.setText("直接购买");
                    findViewById(R.id.more_group_rl).setVisibility(View.GONE);
                    break;
            }
            saleNumLabelView.setText("已售：" + proDetailModel.getSaleNum() + " 件");

            // The highlighted parts are cut from the server's tips text with
            // TextUtil.extractBetween. The member count comes from the tips only when the surplus
            // number is 0; otherwise it is the surplus followed by "人".
            String groupTips = proDetailModel.getGroupTips();
            String groupH = null, groupNum = null;
            if (!StringUtils2.isEmpty(groupTips)) {
                groupH = TextUtil.extractBetween("支付成功后", "邀请", groupTips);
                if (proDetailModel.getSurplusNum() == 0) {
                    groupNum = TextUtil.extractBetween("邀请", "参团", groupTips);
                } else {
                    groupNum = proDetailModel.getSurplusNum() + "人";
                }
            }
            // The line is rebuilt from fixed fragments with the coloured parts appended between
            // them, so a reload replaces rather than extends it.
            groupTipsView.setText("支付成功后", TextView.BufferType.EDITABLE);
            // groupH and groupNum stay null when the tips are empty, and then their coloured parts
            // are left out. The tips are also expected to contain the markers "支付成功后",
            // "邀请" and "参团".
            if (!TextUtils.isEmpty(groupH))
                groupTipsView.append(StringUtils2.colorText(groupH, getResources().getColor(R.color.main_color), 0, groupH.length()));
            groupTipsView.append("邀请");
            if (!TextUtils.isEmpty(groupNum))
                groupTipsView.append(StringUtils2.colorText(groupNum, getResources().getColor(R.color.main_color), 0, groupNum.length()));
            groupTipsView.append("参团，人数不足将退款");
        } else {
            // The normal layout uses the clock icon and hides the countdown arrow;
            // setSalesPromotionInfo runs after this and may show the arrow again for a promotion
            // that has its own page.
            findViewById(R.id.rlAddCart).setVisibility(View.VISIBLE);
            findViewById(R.id.more_group_rl).setVisibility(View.GONE);
            findViewById(R.id.normal_pro_detail_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.group_pro_detail_ll).setVisibility(View.GONE);
            groupTipsView.setVisibility(View.GONE);
            groupIntroduceLayout.setVisibility(View.GONE);
            groupBiaoqianLayout.setVisibility(View.GONE);
            tvLevelName.setVisibility(View.VISIBLE);
            Drawable drawable = getResources().getDrawable(R.drawable.ic_clock);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            countDownTypeView.setCompoundDrawables(drawable, null, null, null);
            findViewById(R.id.tvCountdownArrow).setVisibility(View.GONE);
            saleNumLabelView.setText("已售：" + proDetailModel.getSaleNum() + " 件");
        }
    }


    /**
     * 显示跨境商品提示框
     */
    private void initCrossBorderInfo() {
        // Only a cross-border business shows the block, and only when tax tips exist; with empty
        // tips the block's visibility is left as it was.
        if (proDetailModel.getIsCrossBorderBusiness() == 1) {//如果当前商铺是跨境商铺


            if (!StringUtils2.isEmpty(proDetailModel.getItemTaxTips())) {
                if (!StringUtils2.isEmpty(proDetailModel.getFlagIconUrl()))
                    ImageLoader.getInstance().displayImage(proDetailModel.getFlagIconUrl(), ivFlagIconUrl, options);

                TextView crossBorderProductTips_two = (TextView) findViewById(R.id.tvCrossBorderProductTips_Two);

                if (!StringUtils2.isEmpty(proDetailModel.getCountry())) {
                    StringUtils2.setText(tvCrossBorderNation, proDetailModel.getCountry());
                    // A country name longer than 6 characters switches the tips to the second text
                    // view and hides the first; shorter or missing names use the first view.
                    if (proDetailModel.getCountry().length() > 6) {
                        crossBorderProductTips_two.setVisibility(View.VISIBLE);
                        tvCrossBorderProductTips.setVisibility(View.GONE);
                    } else {
                        crossBorderProductTips_two.setVisibility(View.GONE);
                        tvCrossBorderProductTips.setVisibility(View.VISIBLE);
                    }
                } else {
                    crossBorderProductTips_two.setVisibility(View.GONE);
                    tvCrossBorderProductTips.setVisibility(View.VISIBLE);
                }


                llytCrossBorderProductTips.setVisibility(View.VISIBLE);
                // The highlight runs one character past the fee. For example tips "税费约12.50元" with
                // fee "12.50" give start 3 and end 3 + 5 + 1 = 9, colouring "12.50元". A fee
                // converting to 0 or less, or one not found in the tips, shows the plain tips.
                if (ConvertUtil.toDoubleOrDefault(0, proDetailModel.getTaxFee()) > 0) {
                    int indexStart = proDetailModel.getItemTaxTips().indexOf(proDetailModel.getTaxFee());
                    if (indexStart != -1) {
                        int indexEnd = proDetailModel.getTaxFee().length() + indexStart + 1;//高亮范围多包含一个字符

                        SpannableStringBuilder ss = StringUtils2.colorText(proDetailModel.getItemTaxTips(),
                                getResources().getColor(R.color.main_color), indexStart, indexEnd);
                        tvCrossBorderProductTips.setText(ss);
                        crossBorderProductTips_two.setText(ss);
                    } else {
                        StringUtils2.setText(tvCrossBorderProductTips, proDetailModel.getItemTaxTips());
                        StringUtils2.setText(crossBorderProductTips_two, proDetailModel.getItemTaxTips());
                    }
                } else {
                    StringUtils2.setText(tvCrossBorderProductTips, proDetailModel.getItemTaxTips());
                    StringUtils2.setText(crossBorderProductTips_two, proDetailModel.getItemTaxTips());
                }
            }
        } else {
            llytCrossBorderProductTips.setVisibility(View.GONE);
        }
    }

    /**
     * 根据门店数据初始化门店信息
     */
    private void initStoreInfo() {
        // Only the first store is displayed; the header shows the total store count.
        StoreModel[] storeModels = proDetailModel.getStoreList();

        if (storeModels != null && storeModels.length > 0) {

            tvNearShop.setText("线下门店(" + proDetailModel.getTotalStoreCount() + ")");

            findViewById(R.id.llyt_storeInfo).setVisibility(View.VISIBLE);

            final StoreModel storeModel = storeModels[0];

            StringUtils2.setText(tvStoreName, storeModel.getStoreName());

            // A distance is shown only when location is enabled and the stored coordinates are not
            // both 0; otherwise the nearest-store line and the distance label are hidden and the
            // distance reads "大于0米".
            if (LocationUtil.isLocationEnabled(this) && (App.getContext().customerLng != 0 || App.getContext().customerLat != 0)) {
                Drawable topDrawable = this.getResources().getDrawable(R.drawable.ic_location_orange);
                Drawable topDrawable1 = this.getResources().getDrawable(R.drawable.ic_arrow_right);

                topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
                topDrawable1.setBounds(0, 0, topDrawable1.getMinimumWidth(), topDrawable1.getMinimumHeight());
                tvNearShopArrowRight.setCompoundDrawables(topDrawable, null, topDrawable1, null);

                // The raw distance is shown in metres below 1000 and in kilometres from there on,
                // both with two decimals: 850 gives "850.00米" and 2300 gives "2.30公里".
                double distance = ConvertUtil.toDouble(storeModel.getDistance()) / 1000;
                DecimalFormat df = new DecimalFormat("0.00");
                if (distance < 1) {
                    tvNearShopArrowRight.setText(String.format("最近门店距您%s以内", df.format(ConvertUtil.toDouble(storeModel.getDistance())) + "米"));
                    StringUtils2.setText(tvStoreDistance, df.format(ConvertUtil.toDouble(storeModel.getDistance())) + "米");
                } else {
                    tvNearShopArrowRight.setText(String.format("最近门店距您%s以内", df.format(distance) + "公里"));
                    StringUtils2.setText(tvStoreDistance, df.format(distance) + "公里");
                }
            } else {
                findViewById(R.id.llytLatestStoreInfo).setVisibility(View.GONE);
                findViewById(R.id.tv_ClosestDistance).setVisibility(View.GONE);
                StringUtils2.setText(tvStoreDistance, "大于0米");
            }
            StringUtils2.setText(tvStoreAddress, storeModel.getAddress());
        }
    }

    /**
     * 显示促销的相应信息
     */
    private void setSalesPromotionInfo() {

        // The promotion label is always shown for non-group products. The level name then shows
        // only when the promotion flag is not 0 and a level name exists, replacing whatever
        // setLevelInfo chose.
        tvPromotionLable.setVisibility(View.VISIBLE);

        if (proDetailModel.getIsPromotion() == 0) {
            tvLevelName.setVisibility(View.GONE);

        } else {
            if (StringUtils2.isEmpty(proDetailModel.getLevelName())) {
                tvLevelName.setVisibility(View.GONE);
            } else {
                tvLevelName.setVisibility(View.VISIBLE);
                StringUtils2.setText(tvLevelName, proDetailModel.getLevelName());
            }
        }

        llDiscountnfo.setVisibility(View.VISIBLE);

        // The promotion countdown needs both times present and a promotion status of 2.
        if (!StringUtils2.isEmpty(proDetailModel.getPromotionEndTime()) && !StringUtils2.isEmpty(proDetailModel.getServerTime())) {
            if (proDetailModel.getPromotionStatus() == 2
                    && StringUtils2.isEmpty(proDetailModel.getGroupActivityId()))//是拼团商品的不走此处
                setCountDownTime(proDetailModel.getPromotionEndTime(), proDetailModel.getServerTime(), 1);
        }
    }

    /**
     * 设置倒计时时间，proType 为 1 时是促销倒计时，为 2 时是拼团倒计时
     */
    private void setCountDownTime(String promotionEndTime, String serverTime, int proType) {
        // Each call replaces the listener on the shared countdown. When it finishes the page
        // reloads with the refresh flag set, so prices and buttons change once the promotion or
        // group ends.
        countDownUtil.setCountdownListener(new CountDownUtil.CountdownListener() {
            @Override
            public void onTick(CharSequence text) {
                tvCountdownTime.setText(text);
            }

            @Override
            public void onFinish() {
                refreshProDetailInfo = true;
                iniProData();
            }
        });

        try {
            // The remaining time is end minus server time, so the device clock does not affect it;
            // an end one hour after the server time gives 3,600,000 ms, ticking every 1000 ms. A
            // parse failure skips starting the timer and showing the row.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date endTime = format.parse(promotionEndTime);
            Date serTime = format.parse(serverTime);
            countDownUtil.start(endTime.getTime() - serTime.getTime(), 1000, 1);
            RelativeLayout rlCountdown = (RelativeLayout) findViewById(R.id.rlCountdown);
            findViewById(R.id.rlCountdown).setVisibility(View.VISIBLE);
            // The proType parameter hides the field of the same name. A promotion shows the arrow
            // and the click only when it has its own page, while a group always shows the arrow.
            switch (proType) {
                case 1:
                    if(proDetailModel.getIsPromotionPage()==1) {
                        findViewById(R.id.tvCountdownArrow).setVisibility(View.VISIBLE);
                        rlCountdown.setOnClickListener(this);
                    }
                    break;
                case 2:
                    findViewById(R.id.tvCountdownArrow).setVisibility(View.VISIBLE);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置快递包邮信息
     */
    private void setPinkageInfo() {
        // Free shipping by item count relabels both the summary and the detail labels as "满件包邮";
        // otherwise they keep the text from the layout. The memo line appears only when a memo
        // exists, while the tip text is set on every call.
        llPinkageInfo.setVisibility(View.VISIBLE);
        tvPinkageLable.setVisibility(View.VISIBLE);
        /*满件包邮文字显示*/
        if (proDetailModel.getIsFreeShippingByItem() == 1) {
            tvPinkageLable.setText("满件包邮");
            tvPinkageInfoLable.setText("满件包邮");
        }

        if (!StringUtils2.isEmpty(proDetailModel.getFreeShippingMemo())) {
            tvPinkageRemark.setVisibility(View.VISIBLE);
            StringUtils2.setText(tvPinkageRemark, proDetailModel.getFreeShippingMemo());
        }

        StringUtils2.setText(tvPinkageTip, proDetailModel.getFreeShippingTips());
    }

    /**
     * 设置等级信息
     */
    private void setLevelInfo() {
        // The level label appears only when all four conditions hold: the product belongs to the
        // guide's business, the member price differs from the list price, the item type is 1, and
        // a level name exists.
        if (proDetailModel.getBusinessId() == ConvertUtil.toInt(CustomerSession.customer.getGuideModel().getBusinessId())
                && !StringUtils2.isEqual(proDetailModel.getMemberPrice(), proDetailModel.getPrice())
                && proDetailModel.getItemType() == 1
                && !StringUtils2.isEmpty(proDetailModel.getLevelName())) {
            tvLevelName.setVisibility(View.VISIBLE);
            StringUtils2.setText(tvLevelName, proDetailModel.getLevelName());
        }
    }

    /**
     * 当商品为预售商品时，显示预售商品的相关信息
     */
    private void setPresellInfo() {
        // Presale items cannot be added to the cart, so both cart entries are hidden.
        llPresellTip.setVisibility(View.VISIBLE);

        btnAddcart.setVisibility(View.GONE);
        rlAddCart.setVisibility(View.GONE);

        // An ended presale disables and greys the buy button and sets status 3, so the
        // cannot-operation toast reports the presale as ended.
        if (proDetailModel.getIsPreSaleEnd() == 1) {
            btnBuyNow.setText("预售结束");
            btnBuyNow.setEnabled(false);
            btnBuyNow.setBackgroundColor(getResources().getColor(R.color.light_text_color));
            tvPresellLable.setText("预售结束");
            tvPresellLable.setBackgroundResource(R.drawable.bg_textview_presellpast_corners_graybg);
            proDetailModel.setProStatus("3");
        } else {
            tvPresellLable.setText("预售");
            btnBuyNow.setBackgroundColor(Color.parseColor("#ffa72d"));
        }

        if (!StringUtils2.isEmpty(proDetailModel.getPreSaleTips())) {
            StringUtils2.setText(tvPresellTipText, proDetailModel.getPreSaleTips());
            tvPresellTipText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化商品的顶部图片
     */
    private void initBannerData() {
        // The main picture is always the first slide, and list entries equal to it are skipped to
        // avoid showing it twice. For example main A with list [A, B, C] gives [A, B, C], and with
        // list [B] gives [A, B].
        String[] picUrlPaths = proDetailModel.getPicsPathList();
        ArrayList<BaseModel> bannerModels = new ArrayList<>();
        BaseModel baseModel = new BaseModel();
        baseModel.setPicUrl(proDetailModel.getPicUrl());
        bannerModels.add(baseModel);
        if (picUrlPaths != null && picUrlPaths.length > 0) {
            for (int i = 0; i < picUrlPaths.length; i++) {
                if (!StringUtils2.isEqual(picUrlPaths[i], proDetailModel.getPicUrl())) {
                    BaseModel model = new BaseModel();
                    model.setPicUrl(picUrlPaths[i]);
                    bannerModels.add(model);
                }
            }
        }

        // Slides are 350 dp high and centre-cropped; the counter starts at "1/" plus the slide
        // count.
        int imgHeight = DisplayUtils.dpToPx(this, 350);
        bannerAdapter = new BannerAdapter(ProDetailActivity.this, bannerModels, imgHeight, ImageView.ScaleType.CENTER_CROP, 1);
        bvpProductDetail.setAdapter(bannerAdapter);
        tvPageCount.setText("1/" + bannerAdapter.getCount());
    }

    /**
     * 根据返回的优惠信息进行优惠信息的填充
     *
     * @param proDetailCouponModels 优惠券的list
     */
    private void initCouponList(List<ProDetailCouponModel> proDetailCouponModels) {
        llCouponList.setVisibility(View.VISIBLE);
        tvCouponLable.setVisibility(View.VISIBLE);
        ivArrow.setVisibility(View.VISIBLE);

        // Each row is inflated anew on every request, ignoring the recycled view, and gets a type
        // icon and the coupon name.
        final U1CityAdapter<ProDetailCouponModel> adapter = new U1CityAdapter();
        adapter.addData(proDetailCouponModels);

        adapter.setOnGetViewListener(new U1CityAdapter.OnGetViewListener() {
            @Override
            public View onGetView(int position, View convertView, ViewGroup parent) {

                convertView = LayoutInflater.from(ProDetailActivity.this).inflate(R.layout.list_item_coupon, null);

                ProDetailCouponModel model = adapter.getItem(position);

                ImageView ivCouponType = (ImageView) convertView.findViewById(R.id.iv_CouponType);
                setCouponImage(ivCouponType, model.getCouponType());


                TextView tvCouponName = (TextView) convertView.findViewById(R.id.tv_CouponName);
                StringUtils2.setText(tvCouponName, model.getCouponName());

                return convertView;
            }
        });

        elvProDetailCoupon.setAdapter(adapter);
        elvProDetailCoupon.setVisibility(View.VISIBLE);
    }

    /**
     * 根据商品评论的数据初始化商品评论的相关信息
     */
    private void initEvaluationInfo() {

        // Only the first review is shown, with the total in the header. A positive total with an
        // empty list shows the review block with its layout defaults. With no reviews the tip is
        // shown, or the whole section is hidden when there is no tip either.
        if (proDetailModel.getEvaluationTotal() > 0) {
            llytExistProEvaluate.setVisibility(View.VISIBLE);
            rlytNoExistProEvaluate.setVisibility(View.GONE);

            if (proDetailModel.getEvaluationList() != null && proDetailModel.getEvaluationList().length > 0) {
                final ProEvaluationModel proEvaluationModel = proDetailModel.getEvaluationList()[0];

                StringUtils2.setText(tvProEvaluateNum, String.format("商品评价（%s）", proDetailModel.getEvaluationTotal()));
                ImageLoader.getInstance().displayImage(proEvaluationModel.getCustomerLogo(), rivEvaluateCustomer, portraitOptions);
                StringUtils2.setText(tvEvaluateCustomerName, proEvaluationModel.getCustomerName());

                // The level and SKU lines are filled only when present; otherwise they keep their
                // layout state.
                if (!StringUtils2.isEmpty(proEvaluationModel.getVipLevel())) {
                    tvEvaluateCustomerLevel.setVisibility(View.VISIBLE);
                    StringUtils2.setText(tvEvaluateCustomerLevel, "Lv." + proEvaluationModel.getVipLevel());
                }
                StringUtils2.setText(tvEvaluationContent, proEvaluationModel.getEvaluationContent());
                StringUtils2.setText(tvEvaluationTime, proEvaluationModel.getEvaluationTime());

                if (!StringUtils2.isEmpty(proEvaluationModel.getSku())) {
                    StringUtils2.setText(tvEvaluationSku, proEvaluationModel.getSku());
                }

                if (!ArrayUtils.isEmpty(proEvaluationModel.getPicUrlList())) {
                    gvEvaluationPicList.setVisibility(View.VISIBLE);

                    // One picture list is built for the viewer and shared by every cell, so a tap
                    // opens the viewer at the tapped position.
                    final List<BaseModel> imageModels = new ArrayList<>();
                    List<String> model = Arrays.asList(proEvaluationModel.getPicUrlList());
                    for (int i = 0; i < model.size(); i++) {
                        BaseModel proEvaluationPicList = new BaseModel();
                        proEvaluationPicList.setPicUrl(model.get(i));
                        imageModels.add(proEvaluationPicList);
                    }

                    final U1CityAdapter<String> adapter = new U1CityAdapter<>();
                    adapter.addData(Arrays.asList(proEvaluationModel.getPicUrlList()));
                    gvEvaluationPicList.setAdapter(adapter);

                    adapter.setOnGetViewListener(new U1CityAdapter.OnGetViewListener() {
                        @Override
                        public View onGetView(final int position, View convertView, ViewGroup parent) {
                            if (convertView == null) {
                                convertView = LayoutInflater.from(ProDetailActivity.this).inflate(R.layout.item_proevaluationpic, null);
                            }

                            final ImageView ivProEvaluation = (ImageView) ViewHolderUtil.get(convertView, R.id.ivProEvaluation);
                            ViewGroup.LayoutParams para = ivProEvaluation.getLayoutParams();
                            // Each picture is a quarter of the screen width minus 95 dp. For
                            // example a 1080 px screen at density 3 gives (1080 − 285) / 4 = 198
                            // px. Only the height is set; the width comes from the layout.
                            para.height = (DisplayUtils.getScreenWidth(ProDetailActivity.this) - DisplayUtils.dpToPx(ProDetailActivity.this, 95)) / 4;
                            ivProEvaluation.setLayoutParams(para);

                            String strProEvaPic = adapter.getItem(position);
                            ImageLoader.getInstance().displayImage(strProEvaPic, ivProEvaluation, options);
                            ivProEvaluation.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    imageSaveTool.setDatas(ProDetailActivity.this, imageModels, position);
                                    imageSaveTool.setShowDown(ivProEvaluation);
                                }
                            });
                            return convertView;
                        }
                    });
                }
            }
        } else {
            if (!StringUtils2.isEmpty(proDetailModel.getEvaluationTips())) {
                llytExistProEvaluate.setVisibility(View.GONE);
                rlytNoExistProEvaluate.setVisibility(View.VISIBLE);
                tvNoExistProEvaluateTip.setText(proDetailModel.getEvaluationTips());
            } else {
                llytProEvaluate.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置优惠券的背景
     */
    private void setCouponImage(ImageView iv, int couponType) {
        // Types 1, 3 and 4 each have their own icon; any other type leaves the icon from the
        // freshly inflated row layout.
        switch (couponType) {
            case 1:
                iv.setImageResource(R.drawable.ic_vouchers_prodetail);
                break;
            case 3:
                iv.setImageResource(R.drawable.ic_welfare_prodetail);
                break;
            case 4:
                iv.setImageResource(R.drawable.ic_gift_prodetail);
                break;
        }
    }

    /**
     * 根据返回的商铺购物车的数量设置相应的数据
     */
    private void setShopCarNum() {

        // A new loader is used on each call and shows the cart count for this product's business
        // and the current store.
        BadgeCountLoader badgeCountLoader = new BadgeCountLoader();
        badgeCountLoader.loadBadge(this, tvCartProCount, proDetailModel.getBusinessId(), ConvertUtil.toInt(storeId));
    }

    /**
     * 点击加入购物车后要执行的网络请求
     */
    private void addCartData(Map<String, String> params, Button btnOperation) {
        // Adding to the cart takes two requests: submitBuyItem checks the selection, and only on
        // success does addShoppingCart run with the same fields plus the store number. The
        // quantity and SKU id come from the dialog's map under PRONNUM and SELECTSKUID.
        Map<String, String> param = new HashMap<>();

        param.put("CustomerId", String.valueOf(CustomerSession.customer.getCustomerId()));
        param.put("ItemId", proId);
        param.put("ItemType", proType);
        param.put("ItemCount", params.get("PRONNUM"));
        param.put("SkuId", params.get("SELECTSKUID"));
        param.put("StoreId", storeId);
        // Operation type 3 is the open-group path, which asks the server to verify an existing
        // group order.
        if (proSelectSkuDialog.getOperatottpeType() == 3) {
            param.put("IsVerifyExistGroupOrder", "1");
        } else {
            param.put("IsVerifyExistGroupOrder", "0");
        }

        ResponseCallback submitBuyItemCallback = new ResponseCallback(this, true) {

            @Override
            public void onError(int errorCode) {
            }

            @Override
            public void onError(ApiResponse response) {
                // Code 001 reloads the page with the refresh flag set, so stock and SKU data are
                // refetched.
                if (response.getCode().equals("001")) {
                    refreshProDetailInfo = true;
                    iniProData();
                }
            }

            @Override
            public void onResult(ApiResponse response) {

                MobclickAgent.onEvent(ProDetailActivity.this, "goodsDetailAddCartEvent");
                Map<String, String> addCartParam = new HashMap<>();
                addCartParam.put("CustomerId", String.valueOf(CustomerSession.customer.getCustomerId()));
                addCartParam.put("ItemId", proId);
                addCartParam.put("ItemType", proType);
                addCartParam.put("StoreNo", proDetailModel.getStoreNo());
                addCartParam.put("StoreId", storeId);

                String count = params.get("PRONNUM");

                addCartParam.put("ItemCount", count);
                addCartParam.put("SkuId", params.get("SELECTSKUID"));

                if (proSelectSkuDialog.getOperatottpeType() == 3) {
                    addCartParam.put("IsVerifyExistGroupOrder", "1");
                } else {
                    addCartParam.put("IsVerifyExistGroupOrder", "0");
                }

                ResponseCallback addShoppingCartCallback = new ResponseCallback(ProDetailActivity.this, true) {

                    @Override
                    public void onError(int errorCode) {
                    }

                    @Override
                    public void onResult(ApiResponse response) {
                        ToastUtil.showToast(context, "添加购物车成功");
                        // The refresh broadcast reaches this activity's own receiver as well,
                        // which reloads the cart badge.
                        AppBroadcasts.sendRefreshShopCartNum(ProDetailActivity.this);
                    }
                };

                EasySupportClient.getInstance().addShoppingCart(addCartParam, addShoppingCartCallback);
            }
        }.setSafeBtn(btnOperation);

        EasySupportClient.getInstance().submitBuyItem(param, submitBuyItemCallback);
    }

    /**
     * 点击立即购买按钮后要执行的网络请求
     */
    private void buy(Map<String, String> params, Button btnOperation) {

        // Buying sends the same pre-check as adding to the cart; on the open-group path it also
        // carries the group activity id and asks for an existing-order check.
        Map<String, String> buyParam = new HashMap<>();
        buyParam.put("CustomerId", String.valueOf(CustomerSession.customer.getCustomerId()));
        buyParam.put("ItemId", proId);
        buyParam.put("ItemType", proType);
        buyParam.put("ItemCount", params.get("PRONNUM"));
        buyParam.put("SkuId", params.get("SELECTSKUID"));
        buyParam.put("StoreId", storeId);
        if (proSelectSkuDialog.getOperatottpeType() == 3) {
            buyParam.put("GroupActivityId", proDetailModel.getGroupActivityId());
            buyParam.put("IsVerifyExistGroupOrder", "1");
        } else {
            buyParam.put("IsVerifyExistGroupOrder", "0");
        }

        ResponseCallback submitBuyItemCallback = new ResponseCallback(this, false, false) {

            @Override
            public void onResult(ApiResponse response) {
                // On success the order confirmation opens with the query string from
                // getBugH5Params and the item type.
                MobclickAgent.onEvent(ProDetailActivity.this, "goodsDetailBuyEvent");
                String h5Params = getBugH5Params(params);
                PageNavigator.openOrderCheck(ProDetailActivity.this, h5Params, proDetailModel.getItemType());
            }

            @Override
            public void onError(int errorCode) {
            }

            @Override
            public void onError(ApiResponse response) {
                String h5Params = getBugH5Params(params);

                // Codes 001 and 004 reload the page and show the server message. Codes 005, 006,
                // 007 and 008 open a group tips dialog in modes 0, 2, 1 and 3 with the response
                // result; any other code does nothing visible.
                if (response.getCode().equals("001") || response.getCode().equals("004")) {
                    refreshProDetailInfo = true;
                    iniProData();
                    ToastUtil.showToast(context, response.getMessage());

                } else {
                    if (response.getCode().equals("005")) {
                        new GroupTipsDialog((Activity) context).setProData(proDetailModel, 0,
                                h5Params, response.getResult());
                    } else if (response.getCode().equals("006")) {
                        new GroupTipsDialog((Activity) context).setProData(proDetailModel, 2,
                                h5Params, response.getResult());
                    } else if (response.getCode().equals("007")) {
                        new GroupTipsDialog((Activity) context).setProData(proDetailModel, 1,
                                h5Params, response.getResult());
                    } else if (response.getCode().equals("008")) {
                        new GroupTipsDialog((Activity) context).setProData(proDetailModel, 3,
                                h5Params, response.getResult());
                    }
                }
            }
        }.setSafeBtn(btnOperation);

        EasySupportClient.getInstance().submitBuyItem(buyParam, submitBuyItemCallback);
    }

    /**
     * 点击立即购买按钮后，拼接出的网页端需要的购买参数
     */
    private String getBugH5Params(Map<String, String> params) {
        // Builds the query string order confirmation reads for one cart item. For example quantity
        // 2, SKU 10, business 7, local item 88, store number S1 and store 3 give
        // "storeCartItems[0].checked=true&storeCartItems[0].addQuantity=2&storeCartItems[0].skuId=10&storeCartItems[0].tmallShopId=7&storeCartItems[0].localItemId=88&storeCartItems[0].storeNo=S1&storeId=3".
        // Values are inserted without URL encoding.
        StringBuffer strDetailParam = new StringBuffer();
        strDetailParam.append(String.format("storeCartItems[0].checked=%s", "true"));
        strDetailParam.append(String.format("&storeCartItems[0].addQuantity=%s", params.get("PRONNUM")));
        strDetailParam.append(String.format("&storeCartItems[0].skuId=%s", params.get("SELECTSKUID")));
        strDetailParam.append(String.format("&storeCartItems[0].tmallShopId=%s", proDetailModel.getBusinessId()));
        strDetailParam.append(String.format("&storeCartItems[0].localItemId=%s", proDetailModel.getLocalItemId()));
        strDetailParam.append(String.format("&storeCartItems[0].storeNo=%s", proDetailModel.getStoreNo()));
        strDetailParam.append(String.format("&storeId=%s", storeId));

        // Only item type 1 adds price, type, picture, SKU names, the cross-border flag and
        // promotion fields.
        if (proDetailModel.getItemType() == 1) {
            strDetailParam.append(String.format("&storeCartItems[0].price=%s", params.get("SELECTSKUPRICE")));
            strDetailParam.append(String.format("&storeCartItems[0].itemType=%s", proDetailModel.getItemType()));
            strDetailParam.append(String.format("&storeCartItems[0].picUrl=%s", proDetailModel.getPicUrl()));
            strDetailParam.append(String.format("&storeCartItems[0].skuList=%s", params.get("SELECTSKUNAMEGROUP")));
            strDetailParam.append(String.format("&storeCartItems[0].isCrossBorder=%s", proDetailModel.getIsCrossBorderProduct()));

            if (StringUtils2.isEmpty(proDetailModel.getGroupActivityId())) {// 非团购的商品
                // For non-group products isPromotion is "1" when the map has no
                // SELECTSKUIDGRISPROMOTION entry and "0" when it has one. For group products,
                // opening a group sends the activity id with isPromotion 1, and other paths pass
                // the map value through, which String.format writes as "null" when it is absent.
                strDetailParam.append(String.format("&isPromotion=%s", params.get("SELECTSKUIDGRISPROMOTION") == null ? "1" : "0"));
            } else {
                if (proSelectSkuDialog.getOperatottpeType() == 3) {
                    strDetailParam.append(String.format("&groupActivityId=%s", proDetailModel.getGroupActivityId())); // 团购活动的id
                    strDetailParam.append(String.format("&isPromotion=%s", "1"));
                } else {
                    strDetailParam.append(String.format("&isPromotion=%s", params.get("SELECTSKUIDGRISPROMOTION")));
                }
            }
        }
        return strDetailParam.toString();
    }

    /**
     * 商品收藏操作的网络请求
     */
    private void setHasLikeStatus() {

        // The request asks for the opposite of the current state; the local state, the model and
        // the icon only change after the server accepts it.
        int curHasLike = hasLike == 0 ? 1 : 0;

        ResponseCallback responseCallback = new ResponseCallback(this) {
            @Override
            public void onError(int errorCode) {
            }

            @Override
            public void onResult(ApiResponse response) {
                hasLike = hasLike == 0 ? 1 : 0;
                if (hasLike == 1) {
                    MobclickAgent.onEvent(ProDetailActivity.this, "goodsDetailLikeEvent");
                    ToastUtil.showToast(context, "成功喜欢该宝贝~");
                } else {
                    MobclickAgent.onEvent(ProDetailActivity.this, "goodsDetailCancelLikeEvent");
                    ToastUtil.showToast(context, "不再喜欢该宝贝~");
                }
                // The model is updated as well because titleHandler reads the like state from the
                // model rather than from this field.
                proDetailModel.setHasLike(hasLike + "");
                setHasLikeDrawable();

                Intent intent = new Intent();
                // Other screens showing favourite counts are told to refresh.
                intent.setAction("ACTION_REFRESH_FAVOR_NUM");
                context.sendBroadcast(intent);
            }
        }.setSafeBtn(ivLove);

        // proType is parsed with Integer.parseInt, so it must be numeric here; initData makes it
        // "1" when it is missing.
        EasySupportClient.getInstance().submitNewCustomerFavor(Integer.parseInt(proType), String.valueOf(CustomerSession.customer.getCustomerId()), proId, curHasLike, ConvertUtil.toInt(storeId), responseCallback);
    }


    /**
     * hasLike holds 0 or 1 and mirrors the model's like state; isTop records whether the scroll
     * view was last seen at the top.
     */
    private int hasLike;
    private boolean isTop = true;
    private RelativeLayout rlytNoExistProEvaluate;
    private LinearLayout llytExistProEvaluate;
    private TextView tvSellPointTips;
    private TextView tvBusinessShopNotice;
    private TextView tvCountdownTime;
    private ImageView ivFlagIconUrl;
    private TextView tvCrossBorderNation;

    /**
     * 设置收藏标志
     */
    private void setHasLikeDrawable() {
        // An unliked product shows a white outline at the top of the page and a dark outline once
        // scrolled; a liked product always shows the filled icon.
        Drawable drawable = null;
        if (hasLike == 0) {
            if (isTop) {
                drawable = getResources().getDrawable(R.drawable.ic_collection_white);
            } else {
                drawable = getResources().getDrawable(R.drawable.ic_love);
            }
        } else
            drawable = getResources().getDrawable(R.drawable.ic_loved);
        ivLove.setImageDrawable(drawable);
    }

    /**
     * arg1 1 switches to the scrolled style with a solid background, dark icons and the "商品详情"
     * caption; 0 returns to the gradient style with white icons and no caption. A liked icon is
     * left unchanged in both styles.
     */
    private Handler titleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 1) {
                rlTitle.setBackgroundColor(getResources().getColor(R.color.background_color));
                ivBack.setImageResource(R.drawable.ic_back);

                if (proDetailModel.getHasLike() == 0) {
                    ivLove.setImageResource(R.drawable.ic_love);
                }

                ivShare.setImageResource(R.drawable.ic_title_share);
                tvTitle.setText("商品详情");
            } else {
                rlTitle.setBackgroundResource(R.drawable.bg_gradient_uptodown);

                if (proDetailModel.getHasLike() == 0) {
                    ivLove.setImageResource(R.drawable.ic_collection_white);
                }

                ivShare.setImageResource(R.drawable.ic_share_white);
                ivBack.setImageResource(R.drawable.ic_back_white);
                tvTitle.setText("");
            }
        }
    };

    /**
     * 监听scrollview界面的滑动事件，改变头标题
     */
    private class TitleScrollTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only move events are examined. At scroll 0 the top style is posted on every move,
            // while the scrolled style is posted once when the view first leaves the top.
            // Returning false lets the ScrollView handle the touch normally.
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE: {
                    int scrollY = v.getScrollY();
                    int height = v.getHeight();
                    int scrollViewMeasuredHeight = svProDetrail.getChildAt(0).getMeasuredHeight();

                    if (scrollY == 0) {
                        isTop = true;
                        Message msg1 = titleHandler.obtainMessage();
                        msg1.arg1 = 0;
                        titleHandler.sendMessage(msg1);
                    } else if ((scrollY > 0) && isTop) {
                        isTop = false;
                        Message msg = titleHandler.obtainMessage();
                        msg.arg1 = 1;
                        titleHandler.sendMessage(msg);
                    }
                    break;
                }
            }

            return false;
        }
    }

    /**
     * 下面是Banner监听触发的事件
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // Positions are 0-based, so the first slide reads "1/n".
        int maxCount = bannerAdapter.getCount();
        tvPageCount.setText((arg0 + 1) + "/" + maxCount);
    }

    /**
     * 下面是商品确定框对应的操作
     */
    @Override
    public void addCart(Map<String, String> params, Button btnOperation) {
        // Called by the SKU dialog once the user confirms adding to the cart; the map holds the
        // dialog's selection.
        addCartData(params, btnOperation);
    }

    @Override
    public void buyNow(Map<String, String> params, Button btnOperation) {
        // Called by the SKU dialog for buy-now, direct-buy and open-group confirmations.
        buy(params, btnOperation);
    }

    /**
     * Returning false from shouldOverrideUrlLoading makes the product body's WebView load every
     * clicked link itself rather than handing it to another app.
     */
    class ProDetailWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            return false;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is handed to the share helper so it can finish a share that returned to
        // this activity.
        shareUtil.onActivityResult(intent);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        if (proSelectSkuDialog != null) {
            // The dialog's receiver is unregistered and the countdown cancelled, so onFinish
            // cannot reload a destroyed screen; pending requests tied to this activity are
            // cancelled last.
            proSelectSkuDialog.unRegisterBroadCast();
        }
        countDownUtil.cancel();

        EasySupportClient.getInstance().cancelRequests(this);
    }

    private Map<String, String> limitOneNoSku() {
        // Produces the same keys the SKU dialog passes back: quantity 1, SKU id "0" and no SKU
        // names. The price is the group price for a group product and the member price otherwise,
        // and the promotion flag is the model's value as a string.
        Map<String, String> map = new HashMap<>();

        map.put("PRONNUM", "1");
        map.put("SELECTSKUID", "0");
        map.put("SELECTSKUNAMEGROUP", "");

        if (!StringUtils2.isEmpty(proDetailModel.getGroupActivityId())) {
            map.put("SELECTSKUPRICE", proDetailModel.getGroupPrice());
        } else {
            map.put("SELECTSKUPRICE", proDetailModel.getMemberPrice());
        }
        map.put("SELECTSKUIDGRISPROMOTION", String.valueOf(proDetailModel.getIsPromotion()));

        return map;
    }

    /**
     * 包邮区域弹框
     */
    private ProFreeShippingRegionDiaolog proFreeShippingRegionDiaolog;

    /**
     * Two-decimal pattern used only by priceFormat for group prices.
     */
    private DecimalFormat format = new DecimalFormat("0.00");

    private void priceFormat(String groupPrice) {
        // A range is split on "~" and both ends are formatted separately, so "9.9~19" becomes
        // "9.90~19.00"; a single price such as "9.9" becomes "9.90".
        if (groupPrice.contains("~")) {
            String[] stringsGroup = groupPrice.split("~");
            StringUtils2.setText(tvCurrentPrice,
                    format.format(ConvertUtil.toDouble(stringsGroup[0])) + "~" + format.format(ConvertUtil.toDouble(stringsGroup[1])));
        } else {
            StringUtils2.setText(tvCurrentPrice,
                    format.format(ConvertUtil.toDouble(groupPrice)));
        }
    }
}
