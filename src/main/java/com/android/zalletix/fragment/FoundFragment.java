/*
 * Runs a store discovery screen that switches between two lists: an all-store list and a
 * nearby-branch list. The all-store list has a header of collected stores, the nearest store and a
 * recommended-store title, and the nearby list shows branches. Both lists are paged by a
 * DataLoader and filled from the same getNewCustomerFound request, whose response is cached in
 * LocalCacheDb under true for the all-store list and false for the nearby list. initView builds
 * the views and loaders and seeds the location, and initData then attaches the data sources and
 * caches. Each all-store response decides which of the two lists stays visible.
 */
package com.android.zalletix.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15585.App;
import app.zalletix.a15585.R;
import app.zalletix.activity.AddShopActivity;
import app.zalletix.activity.CollectStoreActivity;
import app.zalletix.activity.MoreSubbranchActivity;

import com.android.zalletix.adapter.CollectStoreAdapter;
import com.android.zalletix.adapter.RecommndStoreAdapter;
import com.android.zalletix.adapter.SubbranchAdapter;
import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.OnceLocation;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.common.LocalCacheDb;
import com.android.zalletix.model.FoundModel;
import com.android.zalletix.model.SubbranchInfoModel;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.base.BaseFragment;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.pulltorefresh.DataLoader;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;
import com.sylarix.module.util.ArrayUtils;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.widget.ExactlyListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现
 */
public class FoundFragment extends BaseFragment implements View.OnClickListener, OnceLocation.OnLocationListener {

    /**
     * 获取附近分店地址
     */
    private OnceLocation onceLocation = new OnceLocation();
    /**
     * Both coordinates start at zero, and the data sources treat zero for both as "no location".
     * initLocation seeds them from App and onLocation overwrites them.
     */
    private double longitude = 0d;
    private double latitude = 0d;

    /**
     * 当前城市
     */
    private String currentCity;

    /**
     * 收藏的门店
     */
    private View collectBorderView;
    /**
     * Lists the collected stores inside the all-store header. It is filled directly through
     * collectStoreAdapter.setModels, not paged by a DataLoader.
     */
    private ExactlyListView collectStoreElv;
    private CollectStoreAdapter collectStoreAdapter;
    private LinearLayout collectStoreHeadLl;
    private View moreCollectView;

    /**
     * 推荐
     */
    private TextView recommndStoreHeadTv;

    /**
     * Row for the nearest store; tapping it opens MoreSubbranchActivity through onClick.
     */
    private RelativeLayout nearlyRl;

    private TextView nearlyShopNameTv;
    private TextView nearlyShopDistanceTv;

    private PullToRefreshListView allStorePtrLv;

    private LinearLayout allStoreLl;
    private ListView allStoreLv;
    /**
     * Pages the recommended stores five at a time. A pull-down on the nearby list is also routed
     * through this loader.
     */
    private DataLoader allStoreDataLoader;
    private RecommndStoreAdapter recommndStoreAdapter;

    private LinearLayout nearByStoreLl;
    private ListView nearByLv;
    private PullToRefreshListView nearByPtrLv;
    /**
     * Pages the nearby branches ten at a time. Auto-load is off, so its first page comes from
     * requestNearByStores(true) or from its cache.
     */
    private DataLoader nearByStoreDataLoader;
    private SubbranchAdapter nearByStoreAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, R.layout.fragment_found, false, true);
    }

    /**
     * The location is seeded before the lists are built so that the first requests carry
     * coordinates and a city.
     */
    @Override
    public void initView() {
        super.initView();

        initTitle();
        initBroadReciver();
        initLocation();

        initAllStoreList();
        initNearByStoreList();
    }

    @Override
    public void initData() {
        super.initData();

        // The all-store cache falls back to nearByStoreDataCache when it has nothing, so both data
        // sources are set up here together.
        setAllStoreDataSource();

        setNearByStoreDataSource();
    }

    /**
     * Sets up the nearby panel. The header is added through the ListView before the adapter is
     * handed to the loader, because Android's ListView expects headers to be added before its
     * adapter is set.
     */
    private void initNearByStoreList() {
        nearByStoreLl = (LinearLayout) findViewById(R.id.fragment_found_nearby_store_ll);

        nearByPtrLv = (PullToRefreshListView) findViewById(R.id.fragment_found_nearby_store_ptr);
        nearByLv = nearByPtrLv.getRefreshableView();

        nearByStoreDataLoader = new DataLoader(this, nearByPtrLv);
        nearByStoreDataLoader.setEmptyView(R.layout.empty_view_found_all_empty);
        addNearbyStoreHeadView();

        nearByStoreAdapter = new SubbranchAdapter(getActivity());
        nearByStoreDataLoader.setAdapter(nearByStoreAdapter);

        nearByStoreDataLoader.setPageSize(10);
        nearByStoreDataLoader.setAutoLoad(false);
    }

    /**
     * On a pull-down refresh this reloads the all-store loader instead of the nearby one, so a
     * fresh all-store response decides again which panel shows. Only load-more requests for later
     * pages fetch nearby branches here.
     */
    private class NearByStoreDataSource implements DataLoader.DataSource {

        @Override
        public void onDataPrepare(final boolean refresh) {
            if (refresh) {
                allStoreDataLoader.reload(true);
            } else {
                // A point counts as located unless both values are zero; for example latitude 0
                // with longitude 120 still counts as located.
                boolean hasLocation = !(latitude == 0 && longitude == 0);

                nearByStoreAdapter.setHasLocation(hasLocation);

                requestNearByStores(refresh);
            }
        }

        /**
         * Uses the same endpoint as the all-store list, but with the nearby loader's page index
         * and size. It stores the response under the false cache key and parses it with
         * loadNearByStoreData.
         */
        public void requestNearByStores(final boolean refresh) {
            EasySupportClient.getInstance().getNewCustomerFound(CustomerSession.customer.getCustomerId() + "", CustomerSession.customer.getGuideModel().getBusinessId()
                    , longitude + "", latitude + "", currentCity, nearByStoreDataLoader.getPageIndex(), nearByStoreDataLoader.getPageSize(), new ResponseCallback(FoundFragment.this) {
                        @Override
                        public void onResult(ApiResponse response) throws Exception {
                            // 缓存数据
                            LocalCacheDb.getInstance(getActivity()).saveFoundFragment(response.getJsonObject(), false);

                            loadNearByStoreData(response, refresh);
                        }

                        @Override
                        public void onError(int errorCode) {
                            // On failure it only stops the pull-to-refresh spinner, and the list
                            // keeps its current rows.
                            nearByPtrLv.onRefreshComplete();
                        }
                    });
        }
    }

    /**
     * The header is inflated with no parent and added to the list. Its title is only filled when a
     * customer is ready; otherwise it keeps the layout's text.
     */
    private void addNearbyStoreHeadView() {
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.head_nearby_store, null);
        nearByLv.setHeaderDividersEnabled(false);
        nearByLv.addHeaderView(headView);

        if (CustomerSession.isCustomerReady()) {
            TextView titleTv = (TextView) headView.findViewById(R.id.head_nearby_store_title_tv);
            String storeNo = CustomerSession.customer.getGuideModel().getBusinessName();
            // In the title, index 3 is the opening quote and 5 + name length is one past the
            // closing quote. For a 2-character name the range is 3 to 7, covering both quotes and
            // the name.
            SpannableStringBuilder titleBuilder = StringUtils2.colorText("附近的" + "\"" + storeNo + "\"" + "分店", "#ffa031", 3, 5 + storeNo.length());
            titleTv.setText(titleBuilder);
        }
    }

    /**
     * Sets nearByStoreDataSource, which handlerAllStoreData uses in its fallback branch to request
     * the first nearby page.
     */
    private void setNearByStoreDataSource() {
        nearByStoreDataSource = new NearByStoreDataSource();

        nearByStoreDataLoader.setDataCache(nearByStoreDataCache);
        nearByStoreDataLoader.setDataSource(nearByStoreDataSource);
    }

    /**
     * Shows the last cached nearby response, switching to the nearby panel first. Nothing changes
     * when no response was cached.
     */
    private DataLoader.DataCache nearByStoreDataCache = new DataLoader.DataCache() {
        @Override
        public void cacheData() {
            JSONObject data = (JSONObject) LocalCacheDb.getInstance(getActivity()).getFoundFragment().get(false);
            if (data != null) {
                nearByStoreLl.setVisibility(View.VISIBLE);
                allStoreLl.setVisibility(View.GONE);
                try {
                    // A JSON error here is only printed, leaving the panels switched but the list
                    // unfilled.
                    loadNearByStoreData(new ApiResponse(data), true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Stays null until setNearByStoreDataSource runs from initData.
     */
    private NearByStoreDataSource nearByStoreDataSource;

    private void loadNearByStoreData(ApiResponse response, boolean refresh) throws JSONException {
        // Reads the "list" array into branch models and passes the response total so the loader
        // can tell whether more pages exist.
        List<SubbranchInfoModel> nearByStores = new JsonArrayParser<SubbranchInfoModel>().parseList(response.getString("list"), SubbranchInfoModel.class);
        nearByStoreDataLoader.executeOnLoadDataSuccess(nearByStores, response.getTotal(), refresh);
    }

    /**
     * The header is built before setAdapter so its views exist when the first data arrives.
     */
    private void initAllStoreList() {
        allStoreLl = (LinearLayout) findViewById(R.id.fragment_found_all_store_ll);
        allStorePtrLv = (PullToRefreshListView) findViewById(R.id.fragment_found_all_store_ptr);
        allStoreLv = allStorePtrLv.getRefreshableView();
        allStoreDataLoader = new DataLoader(this, allStorePtrLv);
        addAllStoreListHeadView();

        recommndStoreAdapter = new RecommndStoreAdapter((BaseActivity) getActivity());
        allStoreDataLoader.setAdapter(recommndStoreAdapter);
        allStoreDataLoader.setPageSize(5);

        allStoreDataLoader.setViewHandler(new DataLoader.ViewHandler() {
            @Override
            public void handledView() {
                // Shows the footer once the loaded pages cover the total. For example, with a page
                // size of 5 and a total of 12, page index 3 gives 15 ≥ 12 and the footer shows,
                // while index 2 gives 10 < 12 and it hides. A total of zero keeps it hidden.
                if (allStoreDataLoader.getPageIndex() * allStoreDataLoader.getPageSize() >= allStoreDataLoader.getTotalCount() && allStoreDataLoader.getTotalCount() != 0) {
                    allStoreDataLoader.setFooterVisibility(View.VISIBLE);
                } else {
                    allStoreDataLoader.setFooterVisibility(View.GONE);
                }
            }
        });
    }

    private DataLoader.DataSource allStoreDataSource = new DataLoader.DataSource() {
        @Override
        public void onDataPrepare(final boolean refresh) {
            // The location flag is computed when the request is made and captured for the
            // callback. Both adapters are told whether distances are available.
            final boolean hasLocation = !(latitude == 0 && longitude == 0);

            collectStoreAdapter.setHasLocation(hasLocation);
            recommndStoreAdapter.setHasLocation(hasLocation);

            EasySupportClient.getInstance().getNewCustomerFound("" + CustomerSession.customer.getCustomerId(), CustomerSession.customer.getGuideModel().getBusinessId()
                    , longitude + "", latitude + "", currentCity, allStoreDataLoader.getPageIndex(), allStoreDataLoader.getPageSize(), new ResponseCallback(FoundFragment.this) {
                        @Override
                        public void onResult(ApiResponse response) throws Exception {
                            // 缓存数据
                            LocalCacheDb.getInstance(getActivity()).saveFoundFragment(response.getJsonObject(), true);

                            handlerAllStoreData(response, hasLocation, refresh);
                        }

                        @Override
                        public void onError(int errorCode) {
                            // Both spinners are stopped because a nearby pull-down also ends up in
                            // this request.
                            nearByPtrLv.onRefreshComplete();

                            allStorePtrLv.onRefreshComplete();
                        }
                    });
        }
    };

    private void setAllStoreDataSource() {
        // Shows the cached all-store response if one exists, and otherwise falls back to the
        // cached nearby response.
        allStoreDataLoader.setDataCache(new DataLoader.DataCache() {
            @Override
            public void cacheData() {
                JSONObject data = (JSONObject) LocalCacheDb.getInstance(getActivity()).getFoundFragment().get(true);

                if (data != null) {
                    allStoreLl.setVisibility(View.VISIBLE);
                    nearByStoreLl.setVisibility(View.GONE);
                    try {
                        // Passing refresh false forces the all-store branch of
                        // handlerAllStoreData, so cached data never triggers a nearby network
                        // request. Passing hasLocation false shows the city instead of a distance.
                        handlerAllStoreData(new ApiResponse(data), false, true);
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

    /**
     * Parses the result into a FoundModel and fills the all-store header and rows. On a refresh
     * that has no collected or recommended stores, it switches to the nearby panel instead.
     */
    private void handlerAllStoreData(ApiResponse response, boolean hasLocation, boolean refresh) throws Exception {
        final FoundModel model = new JsonArrayParser<FoundModel>().parseObject(response.getResult(), FoundModel.class);

        boolean hasCollectStore = (model.getMyAddStoreList() != null && model.getMyAddStoreList().length > 0);
        boolean hasRecommondStore = (model.getMyFavorStoreList() != null && model.getMyFavorStoreList().length > 0);

        Logger2.log(TAG, "hasCollectStore:" + hasCollectStore + " -- hasRecommondStore:" + hasRecommondStore);

        // For example, a refresh whose collected and recommended arrays are both empty or null
        // goes to the else branch. Any non-refresh load, or any store in either array, keeps the
        // all-store panel.
        if (!refresh || (hasCollectStore || hasRecommondStore)) {
            allStoreLl.setVisibility(View.VISIBLE);
            nearByStoreLl.setVisibility(View.GONE);

            List<SubbranchInfoModel> storeList = ArrayUtils.toList(model.getStoreList());
            List collectStoreList = ArrayUtils.toList(model.getMyAddStoreList());
            if (storeList.size() > 0) {
                // 显示最近
                nearlyRl.setVisibility(View.VISIBLE);
                // The first entry of the store list is shown as the nearest store.
                SubbranchInfoModel subbranch = storeList.get(0);
                // 离分店距离
                if (hasLocation) {
                    // With a location, the distance is formatted after a fixed prefix; without
                    // one, the store's city is shown instead.
                    String nearlyStoreDistance = StringUtils2.formatDistance("最近的门店距您", subbranch.getDistance());
                    nearlyShopDistanceTv.setText(nearlyStoreDistance);
                } else {
                    StringUtils2.setText(nearlyShopDistanceTv, subbranch.getCity());
                }
                // The name text is bolded over its full length and cleared when no business name
                // is available.
                if (CustomerSession.isCustomerReady() && !StringUtils2.isEmpty(CustomerSession.customer.getGuideModel().getBusinessName())) {
                    String nearlyShopName = "附近的“" + CustomerSession.customer.getGuideModel().getBusinessName() + "”门店";
                    SpannableStringBuilder nearlyShopNameBuilder = new SpannableStringBuilder(nearlyShopName);
                    nearlyShopNameTv.setText(StringUtils2.setBoldSpan(nearlyShopNameBuilder, 0, nearlyShopName.length()));
                } else {
                    nearlyShopNameTv.setText("");
                }
            } else {
                nearlyRl.setVisibility(View.GONE);
            }

            if (!hasCollectStore) {
                collectStoreHeadLl.setVisibility(View.GONE);
                collectStoreElv.setVisibility(View.GONE);
                collectBorderView.setVisibility(View.GONE);
            } else {
                collectStoreHeadLl.setVisibility(View.VISIBLE);
                collectStoreElv.setVisibility(View.VISIBLE);
                collectBorderView.setVisibility(View.VISIBLE);
                // A total above three makes the header clickable and shows the more marker. For
                // example, a total of 4 enables the tap, while a total of 3 does not.
                if (model.getMyStoreTotal() > 3) {
                    collectStoreHeadLl.setClickable(true);
                    moreCollectView.setVisibility(View.VISIBLE);
                } else {
                    collectStoreHeadLl.setClickable(false);
                    moreCollectView.setVisibility(View.GONE);
                }
            }

            if (!hasRecommondStore)
                recommndStoreHeadTv.setVisibility(View.GONE);
            else
                recommndStoreHeadTv.setVisibility(View.VISIBLE);

            // Collected stores replace the header adapter's rows, while recommended stores go
            // through the loader as paged rows using the response total.
            collectStoreAdapter.setModels(collectStoreList);
            allStoreDataLoader.executeOnLoadDataSuccess(ArrayUtils.toList(model.getMyFavorStoreList()), response.getTotal(), refresh);
        } else {
            allStoreLl.setVisibility(View.GONE);
            nearByStoreLl.setVisibility(View.VISIBLE);
            // refresh true asks the nearby loader to treat this as its first page.
            nearByStoreDataSource.requestNearByStores(true);

            // The all-store loader gets no success call in this branch, so its spinner is stopped
            // here.
            allStorePtrLv.onRefreshComplete();
        }

        // Runs in both branches because a nearby pull-down also arrives here through the all-store
        // reload.
        nearByPtrLv.onRefreshComplete();
    }

    /**
     * Finds every header view used by handlerAllStoreData. The fragment is the click listener for
     * the collect-store head and the nearest-store row.
     */
    private void addAllStoreListHeadView() {
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.head_all_store, null);
        allStoreLv.addHeaderView(headView);

        // 门店收藏
        collectBorderView = headView.findViewById(R.id.collect_more_border_view);

        collectStoreHeadLl = (LinearLayout) headView.findViewById(R.id.ll_collect_store_head);
        collectStoreHeadLl.setOnClickListener(this);
        moreCollectView = headView.findViewById(R.id.head_all_store_collect_more_tv);

        // 最近的门店
        nearlyRl = (RelativeLayout) headView.findViewById(R.id.head_all_store_nearly_rl);
        nearlyRl.setOnClickListener(this);
        nearlyShopNameTv = (TextView) headView.findViewById(R.id.head_all_store_nearly_shop_name_tv);
        nearlyShopDistanceTv = (TextView) headView.findViewById(R.id.head_all_store_nearly_shop_distance_tv);

        collectStoreElv = (ExactlyListView) headView.findViewById(R.id.elv_collect_store);
        collectStoreAdapter = new CollectStoreAdapter(getActivity());
        collectStoreElv.setAdapter(collectStoreAdapter);

        recommndStoreHeadTv = (TextView) headView.findViewById(R.id.tv_recommond_store_head);
    }

    private void initTitle() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("发现");
        tv_title.setTextSize(20.0f);
        ImageButton ibt_back = (ImageButton) findViewById(R.id.ibt_back);
        ibt_back.setVisibility(View.INVISIBLE);

        // The add-store button is only shown and wired when the BUSINESS_ID string resource equals
        // the literal checked here.
        if (getString(R.string.BUSINESS_ID).equals("000")) {
            TextView tv_rightBtn = (TextView) findViewById(R.id.tv_rightBtn);
            tv_rightBtn.setText("添加门店");
            tv_rightBtn.setTextSize(16.0f);
            tv_rightBtn.setVisibility(View.VISIBLE);
            tv_rightBtn.setOnClickListener(this);
        }
    }

    /**
     * Hands the two actions to the base fragment, which delivers matching broadcasts to
     * onReceiveBroadCast.
     */
    private void initBroadReciver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_REFRESH_FOUND");
        filter.addAction("ACTION_REFRESH_MAINACTIVITY");
        this.setIntentFilter(filter);
    }

    @Override
    @Deprecated
    public void onRefresh() {
    }

    /**
     * The stored customer position and city are used until OnceLocation reports. The listener is
     * set before start so the first report is not missed.
     */
    private void initLocation() {
        onceLocation.setLocationListener(this);
        latitude = App.getContext().customerLat;
        longitude = App.getContext().customerLng;
        currentCity = App.getContext().customerCity;
        onceLocation.start(getActivity());
    }

    /**
     * Only updates the fields and does not reload, so new coordinates take effect with the next
     * request.
     */
    @Override
    public void onLocation(double latitude, double longitude, String currentCity) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.currentCity = currentCity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the one-shot locator so it does not report to a destroyed fragment.
        onceLocation.stop();
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        super.onReceiveBroadCast(context, intent);
        String action = intent.getAction();

        boolean isRefreshMainActivity = action.equals("ACTION_REFRESH_MAINACTIVITY");
        // Either action reloads the all-store list as a refresh. That can switch the screen back
        // to the nearby panel if the collected and recommended lists come back empty.
        if ("ACTION_REFRESH_FOUND".equals(action) || isRefreshMainActivity) {
            allStoreDataLoader.reload(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Each tap is dispatched by view id. The nearest-store and add-store taps also log an
        // analytics event before opening their screens.
        switch (v.getId()) {
            case R.id.head_all_store_nearly_rl:
                MobclickAgent.onEvent(getActivity(), "discoverBranchStoreEvent");
                startActivity(new Intent(getActivity(), MoreSubbranchActivity.class), false);
                break;
            case R.id.tv_rightBtn:
                MobclickAgent.onEvent(getActivity(), "discoverAddStoreEvent");
                startActivity(new Intent(getActivity(), AddShopActivity.class), false);
                break;
            case R.id.ll_collect_store_head:
                startActivity(new Intent(getActivity(), CollectStoreActivity.class), false);
                break;
        }
    }
}
