/*
 * Shows the goods grid with a banner header, a category tab with two-level menus and a sort tab.
 * When the customer session is ready, it fetches the category list and product pages through
 * EasySupportClient. It keeps both raw responses and caches them together once both have loaded,
 * then reads that cache back when the network is unavailable. The chosen category lives in the
 * select* fields and is mirrored into the App selectedGoods map, so getSelect can restore it when
 * the view is rebuilt. Broadcasts reset the selection and reload, and isFirstLoading plus the two
 * load flags decide when onRefresh may reload.
 */
package com.android.zalletix.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import app.zalletix.a15585.App;
import app.zalletix.a15585.R;
import app.zalletix.activity.MainActivity;
import app.zalletix.activity.ProSearchActivity;

import com.android.zalletix.adapter.BannerAdapter;
import com.android.zalletix.adapter.GoodsAdapter;
import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.AppBroadcasts;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.common.LocalCacheDb;
import com.android.zalletix.model.GoodsModel;
import com.android.zalletix.model.GuideModel;
import com.etsy.android.grid.StaggeredGridView;
import com.sylarix.module.base.BaseAbsFragment;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.expandtabview.DefaultExpandPopWindow;
import com.sylarix.module.expandtabview.ExpandTabView;
import com.sylarix.module.model.BaseModel;
import com.sylarix.module.model.GoodsTypeModel;
import com.sylarix.module.pulltorefresh.PullToRefreshBase;
import com.sylarix.module.pulltorefresh.PullToRefreshStaggeredGridView;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.widget.BannerViewPager;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品界面
 */
public class GoodsFragment extends BaseAbsFragment<PullToRefreshStaggeredGridView> implements View.OnClickListener, ExpandTabView.IRefreshCallBack {

    private ExpandTabView expandTabView;
    /**
     * Maps the sort menu's selected index to the order id sent to the server; it is the identity
     * for the five labels built in initOrderExpandTabView, so the selected index must stay within
     * 0-4.
     */
    private int[] orders = new int[]{0, 1, 2, 3, 4};
    /**
     * Set by onResume and onPause; onReceiveBroadCast uses it to decide whether a favorite-count
     * change should reload.
     */
    private boolean isPause = false;
    /**
     * Latest raw goods response, kept for cacheGoodsFragment.
     */
    private JSONObject goods = null;
    /**
     * Latest raw category response, kept for cacheGoodsFragment.
     */
    private JSONObject goodsType = null;
    /**
     * Each is set false when its request starts and true when its result is handled; caching needs
     * both true, onRefresh needs either.
     */
    private boolean isGoodsLoad = false, isGoodsTypeLoad = false;
    /**
     * While true, onRefresh does nothing; it is cleared after a category list or goods result has
     * been handled.
     */
    private boolean isFirstLoading = true;
    private HashMap<String, String> selectedGoods = null;
    private StaggeredGridView refreshView;
    private BannerViewPager bannerVp;
    private CirclePageIndicator circlePageIndicator;
    private RelativeLayout bannerRl;
    private BannerAdapter bannerAdapter;
    private ToggleButton orderTab;
    /**
     * -1 means no first-menu position was restored; loadGoodsType reselects it only when it is 0
     * or more.
     */
    public int selectPosition = -1;
    /**
     * 0 stands for all categories; used as the request cid when no first-menu item applies.
     */
    public int selectParentId = 0;
    /**
     * 0 stands for all sub-categories; used as the request sub id when no second-menu item
     * applies.
     */
    public int selectChildId = 0;
    public String selectTypeName = "";
    /**
     * Makes the next onDataPrepare ignore the adapters' selected items once, so the reset ids are
     * used.
     */
    public boolean isRefreshMain=false;

    private DefaultExpandPopWindow categaryPopWindow;

    private DefaultExpandPopWindow orderPopWindow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These three actions are the ones handled in onReceiveBroadCast.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_REFRESH_SHOP_CAR_NUM");
        filter.addAction("ACTION_REFRESH_FAVOR_NUM");
        filter.addAction("ACTION_REFRESH_MAINACTIVITY");
        setIntentFilter(filter);
        return super.onCreateView(inflater, container, R.layout.fragment_goods, false, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        String action = intent.getAction();
        int currentTab = ((MainActivity) getActivity()).getCurrentTab();
        // Since && binds tighter than ||, this reduces to currentTab != 1 || isPause: a favorite
        // change reloads unless tab 1 is showing and resumed, e.g. tab 1 while paused reloads, tab
        // 1 while resumed does not.
        if ("ACTION_REFRESH_FAVOR_NUM".equals(action) && (currentTab != 1 || currentTab == 1 && isPause)) {
            loadData();
        } else if (!"ACTION_REFRESH_SHOP_CAR_NUM".equals(action)) {
            if (intent.getAction().equals("ACTION_REFRESH_MAINACTIVITY")) {
                // 主界面刷新时重置分类和排序选择
                isRefreshMain=true;
                selectPosition = -1;
                selectParentId = 0;
                selectChildId = 0;
                // Order selection goes back to index 0, which matches the first label restored on
                // the sort tab below.
                orderPopWindow.getFirstMenuAdapter().setSelectedId(0);
                orderTab.setText("默认排序");
                // Both categories and goods are reloaded so the menu and grid reflect the reset
                // selection.
                getGoodsType();
                loadData();
            }
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Must run before initCategaryExpandTabView, because the category tab title is taken from
        // selectTypeName.
        getSelect();
        findViewById(R.id.title_search_btn).setOnClickListener(this);
        initHeadView();
        expandTabView = (ExpandTabView) findViewById(R.id.fragment_goods_etv);
        initCategaryExpandTabView();
        initOrderExpandTabView();
        expandTabView.windowTouchIntercepte();
        // Type 5 is handed to the adapter as it stands.
        adapter = new GoodsAdapter(getActivity());
        ((GoodsAdapter) adapter).setGoodsType(5);
        pullToRefreshAdapterViewBase.setAdapter(adapter);
    }

    private void initHeadView() {
        refreshView = pullToRefreshAdapterViewBase.getRefreshableView();
        // Inflated without a parent and added as a grid header; the banner starts empty and is
        // filled by loadGoods.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.head_goods, null);
        bannerVp = (BannerViewPager) headView.findViewById(R.id.head_goods_fragment_banner_bvp);
        circlePageIndicator = (CirclePageIndicator) headView.findViewById(R.id.head_goods_fragment_indicator);
        ArrayList<BaseModel> list = new ArrayList<>();
        bannerAdapter = new BannerAdapter(getActivity(), list);
        bannerVp.setAdapter(bannerAdapter);
        circlePageIndicator.setViewPager(bannerVp);
        bannerRl = (RelativeLayout) headView.findViewById(R.id.head_goods_fragment_banner_rl);
        refreshView.addHeaderView(headView);
    }

    @Override
    public void initData() {
        // Set before super.initData so onRefresh stays inactive until the first result is handled.
        isFirstLoading = true;
        super.initData();
        getGoodsType();
    }

    private void initCategaryExpandTabView() {
        String title = "";
        // The tab shows the restored category name, or the all-categories label when none was
        // restored.
        if (!StringUtils.isEmpty(selectTypeName)) {
            title = selectTypeName;
        } else
            title = "全部分类";
        ToggleButton categaryTab = expandTabView.newTab(R.layout.expandtab_toggle_button, title);
        categaryTab.setBackgroundResource(R.drawable.expand_tab_left_selector);


        categaryPopWindow = new DefaultExpandPopWindow(getActivity(), categaryTab) {
            @Override
            public String onGetFirstMenuItemText(int position) {
                // Every time a first-menu row text is requested, a positive selected id is copied
                // into selectPosition, so a later loadGoodsType can reselect it.
                int currentId = categaryPopWindow.getFirstMenuAdapter().getSelectedId();
                if (currentId > 0) {
                    selectPosition = currentId;
                }


                return ((GoodsTypeModel) getFirstMenuAdapter().getItem(position)).getName();
            }

            @Override
            public void refresh() {
                // Picking a category goes through onRefresh, which reloads only after the first
                // load has finished.
                GoodsFragment.this.onRefresh();
            }

            @Override
            public String onGetSecondMenuItemText(int position) {
                return ((GoodsTypeModel.SubGoodsTypeModel) getSecondMenuAdapter()
                        .getItem(position)).getName();
            }

            @Override
            public List getSecondMenuItems(Object firstMenu) {
                return ((GoodsTypeModel) firstMenu).getSubGoodsTypes();
            }
        };
        categaryPopWindow.setSecondMenuEnable(true);
        categaryPopWindow
                .setContentBackgroundColor(getResources().getColor(
                        R.color.over_lay_color));
        // The fragment is passed as the tab's refresh callback.
        expandTabView.addTab(categaryTab, categaryPopWindow, true, this);
    }

    private void initOrderExpandTabView() {
        // Created with empty text; a main refresh later sets it to the first order label.
        orderTab = expandTabView.newTab(R.layout.expandtab_toggle_button, "");
        orderTab.setBackgroundResource(R.drawable.expand_tab_right_selector);


        orderPopWindow = new DefaultExpandPopWindow(getActivity(), orderTab) {
            @Override
            public String onGetFirstMenuItemText(int position) {
                return (String) getFirstMenuAdapter().getItem(position);
            }

            @Override
            public void refresh() {
                // Records an analytics event for each sort change before refreshing.
                MobclickAgent.onEvent(GoodsFragment.this.getActivity(), "goodsSortEvent");
                GoodsFragment.this.onRefresh();
            }
        };
        orderPopWindow.setSecondMenuEnable(false);
        // Label positions 0-4 line up with the orders array used in onDataPrepare.
        List<String> orders = Arrays.asList("默认排序", "最受喜欢", "销量优先", "价格由高到低", "价格由低到高");
        orderPopWindow.setFirstMenuItems(orders, "");
        orderPopWindow
                .setContentBackgroundColor(getResources().getColor(
                        R.color.over_lay_color));
        expandTabView.addTab(orderTab, orderPopWindow, false, null);
    }

    private void getGoodsType() {
        // With no ready session no request is sent, and isGoodsTypeLoad keeps its previous value.
        if (CustomerSession.isCustomerReady()) {
            isGoodsTypeLoad = false;
            ResponseCallback responseCallback = new ResponseCallback(this) {
                @Override
                public void onResult(ApiResponse response) {
                    isGoodsTypeLoad = true;
                    loadGoodsType(response.getJsonObject());
                }

                @Override
                public void onError(int state) {
                }
            };
            EasySupportClient.getInstance().getCustomerProTypeList(CustomerSession.customer.getCustomerId() + "",
                    CustomerSession.customer.getGuideModel().getBusinessId(), responseCallback);
        }
    }

    @Override
    public void onNetNotAvailable() {
        // Offline, the grid and menus are filled from the last cached responses instead.
        getCache();
    }

    private void getCache() {
        // Goods are read at key 0 and categories at key 1; each is applied only if present.
        SparseArray<JSONObject> cache = LocalCacheDb.getInstance(App.getContext()).getGoodsFragment();
        if (cache != null) {
            JSONObject goodsCache = cache.get(0);
            JSONObject goodsTypeCache = cache.get(1);
            if (goodsCache != null) {
                Logger2.debug(TAG, "getCache:" + goodsCache.toString());
                // Cached goods are applied with isFiltered false and isLoadMore true.
                loadGoods(goodsCache, false, true);
            }
            if (goodsTypeCache != null) {
                Logger2.debug(TAG, "getCache:" + goodsTypeCache.toString());
                loadGoodsType(goodsTypeCache);
            }
        }
    }

    private void loadGoodsType(JSONObject jsonObjectGoodsType) {
        goodsType = jsonObjectGoodsType;
        JsonArrayParser<GoodsTypeModel> parser = new JsonArrayParser<>();
        try {
            // Result holds JSON text that is parsed again, and its oneTypes array becomes the
            // first-menu items; a JSONException here skips every later step, so isFirstLoading
            // stays true.
            List<GoodsTypeModel> goodsTypeArray = parser.parseList(new JSONObject(jsonObjectGoodsType.optString("Result").toString()).getString("oneTypes").toString(), GoodsTypeModel.class);
            categaryPopWindow.setFirstMenuItems(goodsTypeArray, selectTypeName);
            categaryPopWindow.getFirstMenuAdapter().notifyDataSetChanged();
            // Writes the cache only if the goods response has also arrived.
            cacheGoodsFragment();
            // Reselects the position restored from getSelect or captured in
            // onGetFirstMenuItemText.
            if (selectPosition >= 0) {
                categaryPopWindow.getFirstMenuAdapter().setSelectedId(selectPosition);
            }


            isFirstLoading = false;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDataPrepare(final boolean isLoadMore) {
        // Both menu selections are read first; isRefreshMain may discard them below.
        GoodsTypeModel firstMenuItem = ((GoodsTypeModel) categaryPopWindow
                .getFirstMenuAdapter().getSelectedItem());
        GoodsTypeModel.SubGoodsTypeModel secondMenuItem = ((GoodsTypeModel.SubGoodsTypeModel) categaryPopWindow
                .getSecondMenuAdapter().getSelectedItem());
        String cid = "";
        String oid = "";
        String catTitle = "";
        String sonStr = "";

        // 主界面刷新后忽略当前选中的分类，使用保存的分类id
        if(isRefreshMain){
            isRefreshMain=false;
            secondMenuItem=null;
            firstMenuItem=null;
        }

        boolean isFirstMenuOnClick = categaryPopWindow.getFirstMenuAdapter().getIsItemOnClick();
        // Because && binds tighter than ||, a first-menu item is used when its id is positive or
        // it was just clicked; e.g. an id-0 all entry picked by click sets selectParentId to 0,
        // while an unclicked id-0 item falls back to the saved selectParentId. A non-numeric id
        // throws NumberFormatException.
        if (firstMenuItem != null && Integer.parseInt(firstMenuItem.getId()) > 0 || firstMenuItem != null && isFirstMenuOnClick) {
            cid = firstMenuItem.getId();
            selectParentId = Integer.parseInt(cid);
            catTitle = firstMenuItem.getName();
        } else {
            cid = selectParentId + "";
        }
        // Unlike the first menu, a sub-category id of 0 is accepted here.
        if (secondMenuItem != null && Integer.parseInt(secondMenuItem.getId()) >= 0) {
            sonStr = secondMenuItem.getId();
            selectChildId = Integer.parseInt(sonStr);
            oid = secondMenuItem.getName();
        } else {
            sonStr = selectChildId + "";
        }

        // The sub-category name wins unless it is the all entry or empty; then the first-menu name
        // is used, which is empty when no first-menu item applied.
        if ((!"全部".equals(oid)) && (!StringUtils.isEmpty(oid))) {
            selectTypeName = oid;
        } else {
            selectTypeName = catTitle;
        }

        // All categories resets position to 0 and drops any sub-category.
        if (selectParentId == 0) {
            selectPosition = 0;
            selectChildId=0;
        }

        App.getContext().selectedGoods.clear();
        if (selectedGoods == null) {
            selectedGoods = new HashMap<>();
        }
        selectedGoods.clear();
        // These four keys are the ones getSelect reads back to restore the selection.
        selectedGoods.put("GOODS_TYPE_SELECT_POSITION", selectPosition + "");
        selectedGoods.put("GOODS_TYPE_SELECT_PARENTID", selectParentId + "");
        selectedGoods.put("GOODS_TYPE_SELECT_CHILDID", selectChildId + "");
        selectedGoods.put("GOODS_TYPE_SELECT_TYPENAME", selectTypeName);
        App.getContext().setSelectedGoods(selectedGoods);

        // With all categories, the sub id is forced to 0 so no stale sub-category is sent.
        if ("0".equals(cid)) {
            sonStr = "0";
        }

        int currentOrderId = orderPopWindow.getFirstMenuAdapter().getSelectedId();
        // The selected index picks the order id; an index outside 0-4 would fall outside the
        // orders array.
        int orderId = orders[currentOrderId];

        boolean isFiltered = true;
        // Only the all/all combination counts as unfiltered; the flag is passed on to loadGoods.
        if ("0".equals(cid) && "0".equals(sonStr)) {
            isFiltered = false;

        }

        if (CustomerSession.isCustomerReady()) {
            GuideModel guideModel = CustomerSession.customer.getGuideModel();
            isGoodsLoad = false;
            final boolean filteredArg = isFiltered;
            ResponseCallback responseCallback = new ResponseCallback(this) {
                @Override
                public void onResult(ApiResponse response) {
                    isGoodsLoad = true;
                    loadGoods(response.getJsonObject(), filteredArg, isLoadMore);
                    isFirstLoading = false;
                    // Clearing the click flag makes the next refresh without a click use the saved
                    // ids.
                    categaryPopWindow.getFirstMenuAdapter().setIsItemOnClick(false);
                }

                @Override
                public void onError(int state) {
                    // A failed request only ends the refresh indicator; isGoodsLoad stays false.
                    pullToRefreshAdapterViewBase.onRefreshComplete();
                }
            };

            Logger2.log(isFiltered+"一级分类"+cid+"; 二级分类"+sonStr+"; 排序"+orderId);
            // indexPage comes from the base class and selects the page being requested.
            EasySupportClient.getInstance().getNewCustomerProductList(CustomerSession.customer.getCustomerId() + "",
                    indexPage,cid, sonStr, guideModel.getBusinessId(), orderId, responseCallback);
        }
    }

    private void loadGoods(JSONObject jsonObjectGoods, boolean isFiltered, boolean isLoadMore) {
        JsonArrayParser<GoodsModel> parser = new JsonArrayParser<>();
        try {
            goods = jsonObjectGoods;
            // Result is JSON text parsed again; items become the grid rows and
            // advertisementApiListModels become banners, and a missing key throws JSONException so
            // nothing below runs.
            JSONObject jsonObject = new JSONObject(jsonObjectGoods.getString("Result").toString());
            List<GoodsModel> goodsArr = parser.parseList(jsonObject.getString("items").toString(), GoodsModel.class);
            JSONArray advertisementApiArray = jsonObject.getJSONArray("advertisementApiListModels");
            List<BaseModel>  advertisementModelArrayList=new ArrayList<BaseModel>();
            for (int i=0;i<advertisementApiArray.length();i++){
                JSONObject advertisementApiModel= (JSONObject) advertisementApiArray.opt(i);
                if(advertisementApiModel!=null) {
                    BaseModel advertisementModel = new BaseModel();
                    advertisementModel.setType(advertisementApiModel.optInt("advertisementType"));
                    advertisementModel.setId(advertisementApiModel.optInt("itemType"));
                    advertisementModel.setPicUrl(advertisementApiModel.optString("bannerUrl"));
                    // The url is set from linkId only when that text is non-empty; linkId is also
                    // stored as an int, 0 when it is not a number.
                    if (!StringUtils2.isEmpty(advertisementApiModel.optString("linkId"))) {
                        advertisementModel.setUrl(advertisementApiModel.optString("linkId"));
                    }
                    advertisementModel.setLinkId(advertisementApiModel.optInt("linkId"));
                    advertisementModel.setTitle(advertisementApiModel.optString("title"));
                    advertisementModel.setLinkValue(advertisementApiModel.optString("linkValue"));
                    advertisementModelArrayList.add(advertisementModel);
                }
            }
            isGoodsLoad = true;
            Logger2.log("记录总数"+goodsArr.size());
            // total lets the base class work out whether more pages remain.
            executeOnLoadDataSuccess(goodsArr, jsonObject.optInt("total"), isLoadMore);
            if (advertisementModelArrayList.size()>0) {

                // The page indicator is hidden when there is a single banner.
                if(advertisementModelArrayList.size()==1){
                    circlePageIndicator.setVisibility(View.GONE);
                }else{
                    circlePageIndicator.setVisibility(View.VISIBLE);
                }
                bannerAdapter.setBanners(advertisementModelArrayList);
                // Setting the adapter again makes the pager rebuild its pages from the new
                // banners.
                bannerVp.setAdapter(bannerAdapter);
                bannerRl.setVisibility(View.VISIBLE);
            } else {
                bannerRl.setVisibility(View.GONE);
            }
            cacheGoodsFragment();
            categaryPopWindow.getFirstMenuAdapter().setIsItemOnClick(false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 商品和分类都加载完成后才写入缓存
    private void cacheGoodsFragment() {
        // Both loaders call this, so whichever response is handled second writes the pair.
        if (isGoodsLoad && isGoodsTypeLoad) {
            LocalCacheDb.getInstance(getActivity()).saveGoodsFragment(goods, goodsType);
        }
    }

    @Override
    public View onGetView(int position, View currentView, ViewGroup parent) {
        // Returns null; rows are drawn by GoodsAdapter.
        return null;
    }

    @Override
    public void onRefresh() {
        // Example: after the first goods result, isFirstLoading is false and isGoodsLoad true, so
        // the grid reloads and a shopping-cart refresh broadcast is sent.
        if (!isFirstLoading && (isGoodsLoad || isGoodsTypeLoad)) {
            loadData();
            AppBroadcasts.sendRefreshShoppingCart(getActivity());
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Gates onRefresh until the pulled-down load returns a result.
        isFirstLoading = true;
        super.onPullDownToRefresh(refreshView);
        AppBroadcasts.sendChangeLineRefreshShopCarNum(getActivity());
    }

    private void loadData() {
        startLoading();
        getData(true);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_search_btn:
                MobclickAgent.onEvent(getActivity(), "goodsSearchEvent");
                startActivity(new Intent(getActivity(), ProSearchActivity.class), false);
                break;
            default:
                break;
        }
    }

    @Override
    public void refreshData() {
        isFirstLoading = true;
        // Only the category list is re-fetched here; goods are not reloaded.
        getGoodsType();
    }




    public void getSelect() {
        selectedGoods = App.getContext().getSelectedGoods();
        if (selectedGoods != null && selectedGoods.size() > 0) {
            // Throws NumberFormatException if any of the three numeric keys is missing; all four
            // are written together in onDataPrepare.
            selectPosition = Integer.parseInt(selectedGoods.get("GOODS_TYPE_SELECT_POSITION"));
            selectParentId = Integer.parseInt(selectedGoods.get("GOODS_TYPE_SELECT_PARENTID"));
            selectChildId = Integer.parseInt(selectedGoods.get("GOODS_TYPE_SELECT_CHILDID"));
            selectTypeName = selectedGoods.get("GOODS_TYPE_SELECT_TYPENAME");
        } else {
            selectPosition = -1;
            selectParentId = 0;
            selectChildId = 0;
            selectTypeName = "";
        }

    }

    @Override
    protected void viewHandler() {
        super.viewHandler();
        // Footer is hidden while more pages remain, e.g. page 2 with size 10 and total 25 gives 20
        // < 25; otherwise a no-more-data footer shows if rows exist, or the empty layout if none.
        if (getIndexPage() * getPageSize() < getTotalCount()) {
            setFooter(R.layout.footer_adapterview_none_data);
            setFooterViewBgColor(R.color.white);
            setFooterVisible(View.GONE);
        } else {
            if (getCount() > 0) {
                setFooter(R.layout.footer_adapterview_none_data);
                setFooterViewBgColor(R.color.white);
            } else {
                setFooter(R.layout.header_empty_view_custom_default);
                setFooterViewBgColor(R.color.order_bg_color);
            }
            setFooterVisible(View.VISIBLE);
        }
    }

}
