/*
 * Builds a screen of stores that shows one of two pull-to-refresh lists in the same area. The
 * all-store list has a header with a horizontal row of stores, an optional collected-store section
 * and a paged recommended list. The nearby list shows branch stores page by page. Both lists page
 * through the same getNewCustomerFound request, sending the customer id, business id and the
 * coordinates and city held in shared fields, which the one-shot location callback updates.
 * initView must create the views, adapters and loaders before initData attaches the caches and
 * data sources. The all-store result then decides which list is shown.
 */
package com.android.zalletix.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15585.App;
import app.zalletix.a15585.R;
import app.zalletix.activity.AddShopActivity;
import app.zalletix.activity.CollectStoreActivity;
import app.zalletix.activity.MoreSubbranchActivity;
import app.zalletix.activity.SubbranchInfoActivity;

import com.android.zalletix.adapter.CollectStoreAdapter;
import com.android.zalletix.adapter.RecommndStoreAdapter;
import com.android.zalletix.adapter.SubbranchAdapter;
import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.common.LocalCacheDb;
import com.android.zalletix.common.OnceLocation;
import com.android.zalletix.common.OnceLocation.OnLocationListener;
import com.android.zalletix.model.FoundModel;
import com.android.zalletix.model.SubbranchInfoModel;
import com.android.zalletix.util.ImageOptionsFactory;
import com.android.zalletix.util.ImageUrlUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.base.BaseFragment;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.pulltorefresh.DataLoader;
import com.sylarix.module.pulltorefresh.DataLoader.DataCache;
import com.sylarix.module.pulltorefresh.DataLoader.DataSource;
import com.sylarix.module.pulltorefresh.DataLoader.ViewHandler;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;
import com.sylarix.module.util.ArrayUtils;
import com.sylarix.module.util.DisplayUtils;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.widget.ExactlyListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks on the header, title and nearby-row views in onClick, and receives position fixes
 * from the one-shot locator through onLocation.
 */
public class FoundNewFragment extends BaseFragment implements OnClickListener, OnLocationListener {

    /** 我的收藏 */
    private LinearLayout collectStoreHeadLl;

    /**
     * Shown only when the latest all-store response carries a non-empty favour store list, which
     * is the list the all-store loader pages through.
     */
    private TextView recommndStoreHeadTv;

    /**
     * moreCollectView is shown only when the customer's store total exceeds 3; collectBorderView
     * is hidden and shown together with the collected-store section.
     */
    private View moreCollectView, collectBorderView;

    /**
     * Both pull lists sit in the same area. The cache callbacks and handlerAllStoreData always
     * make one of the two wrapper layouts visible and the other gone.
     */
    private PullToRefreshListView nearByPtrLv, allStorePtrLv;
    private ListView nearByLv, allStoreLv;
    private LinearLayout nearByStoreLl, allStoreLl;

    /**
     * The nearby loader pages 10 rows at a time and the all-store loader 5, and each loader's page
     * index and size go straight into its request.
     */
    private DataLoader nearByStoreDataLoader, allStoreDataLoader;
    private NearByStoreDataSource nearByStoreDataSource;

    /** 我的收藏 */
    private ExactlyListView collectStoreElv;

    /**
     * collectStoreAdapter gets the whole collected list on every all-store response, while
     * recommndStoreAdapter is filled through the all-store loader's paging.
     */
    private CollectStoreAdapter collectStoreAdapter;
    private RecommndStoreAdapter recommndStoreAdapter;
    /** 定位位置 */
    private OnceLocation onceLocation = new OnceLocation();
    /**
     * Both data sources treat latitude and longitude both being exactly 0.0 as having no location,
     * and they pass that flag to the adapters before each request.
     */
    private double longitude = 0.0;
    private double latitude = 0.0;
    private String currentCity;

    /** 附近分店adapter */
    private SubbranchAdapter nearByStoreAdapter;
    /** 全部分店列表头部View */
    private View headView;

    /**
     * Accumulates the store list across all-store pages. A refresh clears it first, and after
     * every response the horizontal header row is rebuilt from the whole list.
     */
    private List<SubbranchInfoModel> mAllStoreList;

    /** 图片加载 */
    DisplayImageOptions option = ImageOptionsFactory.buildOptions(R.drawable.list_loading_goods2);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated through the base class, which the later findViewById calls rely
        // on to locate every view.
        return super.onCreateView(inflater, container, R.layout.fragment_found_new, false, true);
    }

    @Override
    public void initView() {
        // Order matters. initLocation seeds the coordinates before any request is sent, and the
        // loaders, adapters and header views created here are the ones initData's caches and
        // sources use.
        super.initView();
        mAllStoreList = new ArrayList<SubbranchInfoModel>();

        initTitle();

        initBroadReciver();

        initLocation();

        initAllStoreList();

        /** 附件分店列表 */
        initNearByStoreList();
    }

    @Override
    public void initData() {
        // The all-store cache falls back to nearByStoreDataCache, and handlerAllStoreData can call
        // nearByStoreDataSource, so both nearby pieces are wired here in the same call.
        super.initData();

        /** 全部分店 */
        setAllStoreDataSource();

        /** 附件分店列表数据源 */
        setNearByStoreDataSource();
    }

    /** 附件分店列表 */
    private void initNearByStoreList() {
        nearByStoreLl = (LinearLayout) findViewById(R.id.fragment_found_nearby_store_ll);
        nearByPtrLv = (PullToRefreshListView) findViewById(R.id.fragment_found_nearby_store_ptr);
        nearByLv = nearByPtrLv.getRefreshableView();
        nearByStoreDataLoader = new DataLoader(this, nearByPtrLv);
        // When the nearby loader ends up with no rows it shows this empty layout.
        nearByStoreDataLoader.setEmptyView(R.layout.empty_view_found_all_empty);

        addNearbyStoreHeadView();

        nearByStoreAdapter = new SubbranchAdapter(getActivity());
        nearByStoreDataLoader.setAdapter(nearByStoreAdapter);
        nearByStoreDataLoader.setPageSize(10);
        nearByStoreDataLoader.setAutoLoad(false);
    }

    /** 添加附近分店头部View */
    private void addNearbyStoreHeadView() {
        View nearbyHeadView = LayoutInflater.from(getActivity()).inflate(R.layout.head_nearby_store, null);
        // The header is added before the adapter is set on the loader, and it scrolls with the
        // nearby rows.
        nearByLv.setHeaderDividersEnabled(false);
        nearByLv.addHeaderView(nearbyHeadView);

        // Without a ready session the title keeps the layout's own text, because the business name
        // comes from the session's customer.
        if (CustomerSession.isCustomerReady()) {
            TextView titleTv = (TextView) nearbyHeadView.findViewById(R.id.head_nearby_store_title_tv);
            String businessName = CustomerSession.customer.getGuideModel().getBusinessName();
            // The opening quote is at index 3 and the closing quote at index 4 plus the name
            // length. For a 4-character name the arguments are 3 and 9, which bracket the quoted
            // name.
            titleTv.setText(StringUtils2.colorText("附近的\"" + businessName + "\"分店", "#ffa031", 3, 5 + businessName.length()));
        }
    }

    /** 附件分店列表数据源 */
    private void setNearByStoreDataSource() {
        // This source is kept in a field so that handlerAllStoreData can call
        // requestNearByStoreData directly when it switches to the nearby list.
        nearByStoreDataSource = new NearByStoreDataSource();
        nearByStoreDataLoader.setDataCache(nearByStoreDataCache);
        nearByStoreDataLoader.setDataSource(nearByStoreDataSource);
    }

    /** 获取缓存 */
    private DataCache nearByStoreDataCache = new DataCache() {
        @Override
        public void cacheData() {
            // Reads the entry saved under the false key, which onResult of the nearby request
            // writes. If nothing is saved, neither list's visibility changes here.
            Object obj = LocalCacheDb.getInstance(getActivity()).getFoundFragment().get(false);
            if (null != obj) { //当附近分店有数据时
                nearByStoreLl.setVisibility(View.VISIBLE);
                allStoreLl.setVisibility(View.GONE);

                try {
                    JSONObject jObj = (JSONObject) obj;
                    ApiResponse response = new ApiResponse(jObj);
                    // Cached data is replayed as a refresh, so it replaces any rows the loader
                    // holds.
                    loadNearByStoreData(response, true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /** 附件分店请求数据 */
    private class NearByStoreDataSource implements DataSource {

        @Override
        public void onDataPrepare(final boolean isRefresh) {
            // A pull refresh on the nearby list reloads the all-store loader. The all-store result
            // then decides which list to show, and when neither collected nor favour stores are
            // present it requests the first nearby page itself.
            if (isRefresh) {
                allStoreDataLoader.reload(true);
            } else {
                // Only load-more pages reach this branch, and they take whatever coordinates the
                // fields hold at that moment.
                boolean hasLocation = !(latitude == 0.0 && longitude == 0.0);
                nearByStoreAdapter.setHasLocation(hasLocation);
                requestNearByStoreData(isRefresh);
            }
        }

        public void requestNearByStoreData(final boolean isRefresh) {
            EasySupportClient.getInstance().getNewCustomerFound(CustomerSession.customer.getCustomerId() + "",//用户ID
                    CustomerSession.customer.getGuideModel().getBusinessId(),//用户商家ID
                    longitude + "",//经度
                    latitude + "",//纬度
                    currentCity,//当前位置
                    nearByStoreDataLoader.getPageIndex(),//请求页数
                    nearByStoreDataLoader.getPageSize(),//每页显示数量
                    new ResponseCallback(FoundNewFragment.this) {
                        @Override
                        public void onResult(ApiResponse response) throws Exception {
                            // The latest nearby response is saved under the false key so the
                            // nearby cache callback can replay it on a later start.
                            LocalCacheDb.getInstance(getActivity()).saveFoundFragment(response.getJsonObject(), false);
                            loadNearByStoreData(response, isRefresh);
                        }

                        @Override
                        public void onError(int statusCode) {
                            // A failed nearby page only stops the refresh indicator and leaves the
                            // existing rows untouched.
                            nearByPtrLv.onRefreshComplete();
                        }
                    });
        }
    }

    private void loadNearByStoreData(ApiResponse response, boolean isRefresh) throws JSONException {
        // Rows come from the response's "list" array, and the response total tells the loader how
        // many pages remain.
        List<SubbranchInfoModel> list = new JsonArrayParser<SubbranchInfoModel>().parseList(response.getString("list"), SubbranchInfoModel.class);
        nearByStoreDataLoader.executeOnLoadDataSuccess(list, response.getTotal(), isRefresh);
    }

    /** 全部分店列表 */
    private void initAllStoreList() {
        allStoreLl = (LinearLayout) findViewById(R.id.fragment_found_all_store_ll);
        allStorePtrLv = (PullToRefreshListView) findViewById(R.id.fragment_found_all_store_ptr);
        allStoreLv = allStorePtrLv.getRefreshableView();
        allStoreDataLoader = new DataLoader(this, allStorePtrLv);

        addAllStoreListHeadView();

        recommndStoreAdapter = new RecommndStoreAdapter((BaseActivity) getActivity());
        allStoreDataLoader.setAdapter(recommndStoreAdapter);
        allStoreDataLoader.setPageSize(5);
        // This handler decides when the all-store footer is shown, using the page index, page size
        // and total count held by the loader.
        allStoreDataLoader.setViewHandler(new ViewHandler() {
            @Override
            public void handledView() {
                // With page size 5 and a total of 12, a page index of 3 gives 15, which is at
                // least 12, so the footer shows; a page index of 2 gives 10, so it stays hidden.
                // With a total of 0 the footer is always hidden.
                if (allStoreDataLoader.getPageIndex() * allStoreDataLoader.getPageSize() >= allStoreDataLoader.getTotalCount() && allStoreDataLoader.getTotalCount() != 0) { //当前页items小于加载的个数时
                    allStoreDataLoader.setFooterVisibility(View.VISIBLE);
                } else {
                    allStoreDataLoader.setFooterVisibility(View.GONE);
                }
            }
        });
    }

    /** 全部分店请求数据 */
    private void setAllStoreDataSource() {
        allStoreDataLoader.setDataCache(new DataCache() {
            @Override
            public void cacheData() {
                // Reads the entry saved under the true key by the all-store request. If none
                // exists, it falls through to the nearby cache instead.
                Object obj = LocalCacheDb.getInstance(getActivity()).getFoundFragment().get(true);
                if (null != obj) { //全部分店有缓存数据时
                    allStoreLl.setVisibility(View.VISIBLE);
                    nearByStoreLl.setVisibility(View.GONE);

                    try {
                        JSONObject jObj = (JSONObject) obj;
                        ApiResponse response = new ApiResponse(jObj);

                        // Cached data is replayed with hasLocation false and as a refresh, so the
                        // accumulated store list is rebuilt from the cached page alone.
                        handlerAllStoreData(response, false, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    nearByStoreDataCache.cacheData();
                }
            }
        });

        allStoreDataLoader.setDataSource(allStoreDataSource);
    }

    private DataSource allStoreDataSource = new DataSource() {
        @Override
        public void onDataPrepare(final boolean isRefresh) {
            // The flag is computed once per request and captured by the callback, so a fix
            // arriving mid-request does not change the value passed to handlerAllStoreData.
            final boolean hasLocation = !(latitude == 0.0 && longitude == 0.0);
            collectStoreAdapter.setHasLocation(hasLocation);
            recommndStoreAdapter.setHasLocation(hasLocation);

            EasySupportClient.getInstance().getNewCustomerFound(CustomerSession.customer.getCustomerId() + "",
                    CustomerSession.customer.getGuideModel().getBusinessId(),//用户商家ID
                    longitude + "",//经度
                    latitude + "",//纬度
                    currentCity,//当前位置
                    allStoreDataLoader.getPageIndex(),//请求页数
                    allStoreDataLoader.getPageSize(),//每页显示数量
                    new ResponseCallback(FoundNewFragment.this) {
                        @Override
                        public void onResult(ApiResponse response) throws Exception {
                            // Each all-store response is saved under the true key, which the
                            // all-store cache callback reads on a later start.
                            LocalCacheDb.getInstance(getActivity()).saveFoundFragment(response.getJsonObject(), true);
                            handlerAllStoreData(response, hasLocation, isRefresh);
                        }

                        @Override
                        public void onError(int statusCode) {
                            // Both indicators are stopped because this request can be started by a
                            // pull on either list, since a nearby pull refresh reloads this
                            // loader.
                            nearByPtrLv.onRefreshComplete();
                            allStorePtrLv.onRefreshComplete();
                        }
                    });
        }
    };

    private void handlerAllStoreData(ApiResponse response, boolean hasLocation, boolean isRefresh) throws Exception {
        // The whole result object is parsed into one model holding the store list, the collected
        // list, the favour list and the customer's store total.
        FoundModel foundModel = new JsonArrayParser<FoundModel>().parseObject(response.getResult(), FoundModel.class);

        // A refresh replaces the stores; a load-more page appends to them.
        if (isRefresh) {
            mAllStoreList.clear();
        }
        if (null != foundModel.getStoreList()) {
            mAllStoreList.addAll(Arrays.asList(foundModel.getStoreList()));
        }
        // The header row is rebuilt after every page because it lists the accumulated stores, not
        // only the latest page.
        initNearByStoreLeftSlide();

        Logger2.error(TAG, "mAllStoreList:" + mAllStoreList.size());

        // The collected section is fed from the add-store list and the recommended list from the
        // favour list. An array counts as present only if it is non-null and non-empty.
        boolean hasCollectStore = foundModel.getMyAddStoreList() != null && foundModel.getMyAddStoreList().length > 0;
        boolean hasRecommondStore = foundModel.getMyFavorStoreList() != null && foundModel.getMyFavorStoreList().length > 0;

        Logger2.debug(TAG, "hasCollectStore:" + hasCollectStore + " -- hasRecommondStore:" + hasRecommondStore);
        // The switch to the nearby list happens only on a refresh. A load-more page with both
        // lists empty stays in the all-store branch and is passed to the loader.
        if (isRefresh && (!hasCollectStore && !hasRecommondStore)) { //当没有我收藏和推荐的店铺时,默认展示附近分店
            allStoreLl.setVisibility(View.GONE);
            nearByStoreLl.setVisibility(View.VISIBLE);
            nearByStoreDataSource.requestNearByStoreData(true);

            // On this path the all-store loader receives no data, so its indicator has to be
            // stopped here.
            allStorePtrLv.onRefreshComplete();
        } else {
            allStoreLl.setVisibility(View.VISIBLE);
            nearByStoreLl.setVisibility(View.GONE);
            ArrayUtils.toList(foundModel.getStoreList());
            List modelArray1 = ArrayUtils.toList(foundModel.getMyAddStoreList());
            if (!hasCollectStore) { //没有收藏
                collectStoreHeadLl.setVisibility(View.GONE);
                collectStoreElv.setVisibility(View.GONE);
                collectBorderView.setVisibility(View.GONE);
            } else {
                collectStoreHeadLl.setVisibility(View.VISIBLE);
                collectStoreElv.setVisibility(View.VISIBLE);
                collectBorderView.setVisibility(View.VISIBLE);
                // A total of 3 hides the more link and makes the header unclickable. A total of 4
                // shows the link and lets header clicks reach onClick, which opens the
                // collected-store screen.
                if (foundModel.getMyStoreTotal() > 3) {
                    collectStoreHeadLl.setClickable(true);
                    moreCollectView.setVisibility(View.VISIBLE);
                } else {
                    collectStoreHeadLl.setClickable(false);
                    moreCollectView.setVisibility(View.GONE);
                }
            }

            if (!hasRecommondStore) { //没有推薦
                recommndStoreHeadTv.setVisibility(View.GONE);
            } else {
                recommndStoreHeadTv.setVisibility(View.VISIBLE);
            }
            collectStoreAdapter.setModels(modelArray1);
            List modelArray = ArrayUtils.toList(foundModel.getMyFavorStoreList());
            // Only the favour list goes through the loader's paging, and its rows and total also
            // drive the footer handler.
            allStoreDataLoader.executeOnLoadDataSuccess(modelArray, response.getTotal(), isRefresh);
        }
        // This runs on both branches because a nearby pull refresh arrives here through the
        // all-store reload, and its indicator would otherwise keep spinning.
        nearByPtrLv.onRefreshComplete();
    }

    /** 获取附近分店 */
    private void initNearByStoreLeftSlide() {
        // The listener is registered again on every rebuild. The view is looked up from the
        // fragment root, not from headView.
        findViewById(R.id.head_all_store_nearly_rl).setOnClickListener(this);

        LinearLayout contentHl = (LinearLayout) headView.findViewById(R.id.left_slide_content);
        // The row is rebuilt from the full accumulated list each time, so it is emptied first to
        // avoid duplicate items.
        contentHl.removeAllViews();
        for (int i = 0; i < mAllStoreList.size(); i++) {
            RelativeLayout itemll = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_found_all_store, null);
            final SubbranchInfoModel storeInfo = mAllStoreList.get(i);
            // Each model is prepared with transferToOldModel before it is displayed or passed on.
            storeInfo.transferToOldModel();

            TextView storeNameTv = (TextView) itemll.findViewById(R.id.store_name);
            TextView storeDistanceTv = (TextView) itemll.findViewById(R.id.store_distance);
            ImageView storeImageView = (ImageView) itemll.findViewById(R.id.store_image);
            // Each item captures its own storeInfo and opens the detail screen with that model as
            // the "subbranchInfo" extra.
            storeImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), SubbranchInfoActivity.class);
                    intent.putExtra("subbranchInfo", storeInfo);
                    startActivity(intent);
                }
            });

            if (!StringUtils2.isEmpty(storeInfo.getStoreName())) {
                storeNameTv.setText(storeInfo.getStoreName());
            }

            if (!StringUtils2.isEmpty(storeInfo.getDistance() + "")) {
                storeDistanceTv.setText(StringUtils2.formatDistance("距您", storeInfo.getDistance()) + "以内");
            }

            if (!StringUtils2.isEmpty(storeInfo.getBannerUrl())) {
                // An image is requested only when a banner URL is present; otherwise the item
                // keeps its layout's default image.
                ImageLoader.getInstance().displayImage(ImageUrlUtil.scaleImageUrl(storeInfo.getBannerUrl(), 500), storeImageView, option);
            }

            // The width is converted from 250 dp to pixels, but setMargins takes raw pixel values.
            LayoutParams params = new LayoutParams(DisplayUtils.dpToPx(getActivity(), 250.0F), LayoutParams.WRAP_CONTENT);
            params.setMargins(10, 20, 10, 20);
            itemll.setLayoutParams(params);
            contentHl.addView(itemll);
        }
    }

    /** 全部分店添加头部View */
    private void addAllStoreListHeadView() {
        // The header is inflated once and added to the all-store list. Its child views are kept in
        // fields so handlerAllStoreData can toggle them on every response.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.head_all_store, null);
        allStoreLv.addHeaderView(headView);

        collectBorderView = (View) headView.findViewById(R.id.collect_more_border_view);
        collectStoreHeadLl = (LinearLayout) headView.findViewById(R.id.ll_collect_store_head);
        collectStoreHeadLl.setOnClickListener(this);
        moreCollectView = (View) headView.findViewById(R.id.head_all_store_collect_more_tv);
        collectStoreElv = (ExactlyListView) headView.findViewById(R.id.elv_collect_store);
        collectStoreAdapter = new CollectStoreAdapter(getActivity());
        collectStoreElv.setAdapter(collectStoreAdapter);
        recommndStoreHeadTv = (TextView) headView.findViewById(R.id.tv_recommond_store_head);
    }

    private void initTitle() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("发现");
        tv_title.setTextSize(20);

        ((ImageButton) findViewById(R.id.ibt_back)).setVisibility(View.INVISIBLE);

        // The add-store button is shown only when the BUSINESS_ID string resource matches this
        // value, and its clicks go to onClick.
        if (getString(R.string.BUSINESS_ID).equals("000")) { //版本商家ID
            TextView rightBtn = (TextView) findViewById(R.id.tv_rightBtn);
            rightBtn.setText("添加门店");
            rightBtn.setTextSize(16);
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setOnClickListener(this);
        }
    }

    /** 初始化信息 */
    private void initBroadReciver() {
        // The base class receives both actions, and onReceiveBroadCast reloads the all-store
        // loader for either one.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_REFRESH_FOUND");
        filter.addAction("ACTION_REFRESH_MAINACTIVITY");
        setIntentFilter(filter);
    }

    /** 初始化地理位置信息 */
    private void initLocation() {
        // The fields are seeded from the app-wide position first, so requests sent before a fix
        // use the last known values. start then reports new fixes through onLocation.
        onceLocation.setLocationListener(this);
        latitude = App.getContext().customerLat;
        longitude = App.getContext().customerLng;
        currentCity = App.getContext().customerCity;
        onceLocation.start(getActivity());
    }

    @Override
    public void onLocation(double latitude, double longitude, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.currentCity = city;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The locator is stopped when the fragment is destroyed, so it stops reporting to this
        // listener.
        onceLocation.stop();
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        super.onReceiveBroadCast(context, intent);
        String action = intent.getAction();
        // Both actions lead to the same full reload of the all-store loader, which can switch the
        // screen back to the nearby list.
        boolean changeVipCard = action.equals("ACTION_REFRESH_MAINACTIVITY");

        if ("ACTION_REFRESH_FOUND".equals(action) || changeVipCard) {
            allStoreDataLoader.reload(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Routes the collected-store header, the nearby row and the title's add-store button to
        // their screens; the last two also log an analytics event first.
        switch (v.getId()) {
            case R.id.ll_collect_store_head://我的收藏
                startActivity(new Intent(getActivity(), CollectStoreActivity.class), false);
                break;
            case R.id.head_all_store_nearly_rl://附近分店
                MobclickAgent.onEvent(getActivity(), "discoverBranchStoreEvent");
                startActivity(new Intent(getActivity(), MoreSubbranchActivity.class), false);
                break;
            case R.id.tv_rightBtn://添加分店
                MobclickAgent.onEvent(getActivity(), "discoverAddStoreEvent");
                startActivity(new Intent(getActivity(), AddShopActivity.class), false);
                break;
            default:
                break;
        }
    }

    @Override
    @Deprecated
    public void onRefresh() {
    }
}
