/*
 * Shows a goods catalogue screen with two modes picked by a top indicator: a left list of
 * first-level categories beside a grid of their second-level categories, and a pull-to-refresh
 * brand list. Category data is requested through EasySupportClient into a GoodsCategoryCallback,
 * and the screen is redrawn from that callback's cached list by setRefreshCategory. That redraw
 * runs when a left item is clicked or when an "ACTION_REFRESH_GOODS_CATEGORY" broadcast arrives.
 * categoryPosition and goodsCategoryModel are shared by the grid click, the empty-state button and
 * the mode switch. Brand pages are loaded by a DataLoader whose data source calls the API with the
 * loader's page index and size.
 */
package com.android.zalletix.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import app.zalletix.a15585.R;
import app.zalletix.activity.BrandPrefectureActivity;
import app.zalletix.activity.GoodsBrandAllActivity;
import app.zalletix.activity.GoodsSecondaryActivity;
import app.zalletix.activity.ProSearchActivity;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.adapter.GoodsBrandAdapter;
import com.android.zalletix.adapter.GoodsCategoryAdapter;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.response.GoodsBrandCallback;
import com.android.zalletix.response.GoodsCategoryCallback;
import com.android.zalletix.model.GoodsBrandModel;
import com.android.zalletix.model.GoodsCategoryModel;
import com.android.zalletix.util.AppSettings;
import com.android.zalletix.widget.GoodsCategoryIndicator;
import com.android.zalletix.widget.GoodsLabelIndicator;
import com.sylarix.module.base.BaseAbsFragment;
import com.sylarix.module.pulltorefresh.DataLoader;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;
import com.sylarix.module.util.ConvertUtil;
import com.sylarix.module.util.StringUtils2;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 类名：GoodsCategoryFragment
 * 类的功能描述：商品分类
 */
public class GoodsCategoryFragment extends BaseAbsFragment<PullToRefreshListView>
        implements View.OnClickListener, GoodsCategoryIndicator.TopIndicatorListener, GoodsLabelIndicator.LeftItemListener {
    /**
     * Brand list; hidden at start and shown only in brand mode when brands exist.
     */
    private PullToRefreshListView mListView;
    /**
     * Header inflated into the brand list that holds the "all brands" entry; visible only in brand
     * mode.
     */
    private View headView;
    /**
     * 品牌分类
     */
    private DataLoader brandDataLoader;
    private GoodsBrandCallback brandCallBack;
    /**
     * 商品分类
     */
    private GridView mGridView;
    /**
     * Index of the selected first-level category in categoryCallBack's list. It is 0 until a
     * broadcast or left click sets it, and the grid click uses it to pick the parent category.
     */
    private int categoryPosition;
    private GoodsCategoryAdapter typeAdapter;
    private GoodsCategoryCallback categoryCallBack;

    /**
     * First-level category currently rendered. It stays null until setRefreshCategory finds a list
     * longer than the position, and the empty-state button does nothing while it is null.
     */
    private GoodsCategoryModel goodsCategoryModel;

    private GoodsCategoryIndicator topIndicator;
    private GoodsLabelIndicator leftIndicator;
    /**
     * Container of the left category list, hidden in brand mode.
     */
    private View lvRl;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, R.layout.fragment_goods_category, false, true);
    }

    @Override
    public void initView() {
        // The order matters: initOther fetches lvRl before any mode switch can use it, and
        // initTypeAdapter runs last because it creates categoryCallBack and immediately starts the
        // first category request.
        super.initView();
        setFilters();
        initSearchTitle();
        initTopIndicator();
        initLeftIndicator();
        initOther();
        initBrandAdapter();
        initTypeAdapter();
    }

    /**
     * Registers only the category refresh action through the base class, so onReceiveBroadCast
     * sees just that action from this filter.
     */
    private void setFilters() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_REFRESH_GOODS_CATEGORY");
        setIntentFilter(intentFilter);
    }

    /**
     * Left empty because loading is started by refreshCategoryData and by the brand DataLoader's
     * own data source.
     */
    @Override
    protected void onDataPrepare(boolean isLoadingMore) {

    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        // A missing "position" extra falls back to 0, so the first category is shown.
        if ("ACTION_REFRESH_GOODS_CATEGORY".equals(intent.getAction())) {
            categoryPosition = intent.getIntExtra("position", 0);
            setRefreshCategory(categoryPosition);
        }
        super.onReceiveBroadCast(context, intent);
    }

    private void initSearchTitle() {
        View searchLayout = findViewById(R.id.title_search_btn);
        searchLayout.setOnClickListener(this);
    }

    /**
     * Handles a grid tap. The grid position indexes the second-level list of the category at
     * categoryPosition, which is the list setRefreshCategory put into the adapter. It opens
     * GoodsSecondaryActivity with both level ids and the second-level name.
     */
    AdapterView.OnItemClickListener categoryItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            List<GoodsCategoryModel> list = categoryCallBack.getCategoryList();
            // With no cached categories the tap is ignored.
            if (!list.isEmpty()) {
                String firstLevelId = list.get(categoryPosition).getFirstLevelId();

                GoodsCategoryModel.CategoryModel categoryModel = list.get(categoryPosition).getSecondLevelList().get(position);
                String secondLevelId = categoryModel.getSecondLevelId();
                String secondLevelName = categoryModel.getSecondLevelName();

                Intent intent = new Intent(getActivity(), GoodsSecondaryActivity.class);
                intent.putExtra("firstLevelId", firstLevelId);
                intent.putExtra("secondLevelId", secondLevelId);
                intent.putExtra("secondLevelName", secondLevelName);
                startActivity(intent, false);
            }
        }
    };

    /**
     * Wraps the left ListView. The indicator is created once and kept if initView runs again,
     * while the listener is reattached each time.
     */
    private void initLeftIndicator() {
        ListView leftList = (ListView) findViewById(R.id.fragment_goods_new_lv);
        if (leftIndicator == null)
            leftIndicator = new GoodsLabelIndicator(getActivity(), leftList);
        leftIndicator.setLeftItemListener(this);
    }

    /**
     * 顶部指示器
     */
    private void initTopIndicator() {
        View goodsLl = findViewById(R.id.fragment_goods_operate_ll);
        TextView openCat = (TextView) findViewById(R.id.fragment_goods_new_type_Tv);
        View openCatLine = findViewById(R.id.fragment_goods_new_type_indicator_v);
        TextView openBrand = (TextView) findViewById(R.id.fragment_goods_new_brand_Tv);
        View openBrandLine = findViewById(R.id.fragment_goods_new_brand_indicator_v);
        View openCatRl = findViewById(R.id.fragment_goods_new_type_rl);
        View openBrandRl = findViewById(R.id.fragment_goods_new_brand_rl);
        // The operate row holding the category/brand switch is shown only when
        // AppSettings.isBrandOpen() is true.
        if (AppSettings.isBrandOpen()) {
            goodsLl.setVisibility(View.VISIBLE);
        } else {
            goodsLl.setVisibility(View.GONE);
        }
        // Created once and reused like the left indicator.
        if (topIndicator == null)
            topIndicator = new GoodsCategoryIndicator(getActivity(), openCat, openCatLine, openBrand, openBrandLine, openCatRl, openBrandRl);
        topIndicator.setTopIndicatorListener(this);
    }

    /**
     * The grid adapter starts empty and is filled only by setRefreshCategory.
     */
    private void initTypeAdapter() {
        mGridView = (GridView) findViewById(R.id.pull_to_refresh_adapter_grid_view);

        mGridView.setOnItemClickListener(categoryItemClickListener);
        categoryCallBack = new GoodsCategoryCallback(this);
        typeAdapter = new GoodsCategoryAdapter(getActivity());
        mGridView.setAdapter(typeAdapter);

        // The first request uses categoryPosition, which is 0 on first creation.
        refreshCategoryData(categoryPosition);
    }


    /**
     * Stores the position on the callback before the asynchronous request is sent. Customer id and
     * current store id are turned into strings by appending "".
     */
    private void refreshCategoryData(int position) {
        categoryCallBack.setPosition(position);

        EasySupportClient.getInstance().getItemCategoryList(CustomerSession.customer.getCustomerId() + "",
                AppSettings.getCurrentStoreId(getActivity()) + "", "0", categoryCallBack);
    }

    /**
     * Redraws from the cached list without a request. For example, with 3 cached categories,
     * position 2 shows the third one and position 3 resets the left indicator. An empty
     * second-level list hides the grid and shows the empty panel. A null list takes the
     * visible-grid branch and is still passed to setModels.
     */
    private void setRefreshCategory(int position) {
        List<GoodsCategoryModel> list = categoryCallBack.getCategoryList();
        if (list.size() > position) {
            goodsCategoryModel = list.get(position);
            List<GoodsCategoryModel.CategoryModel> categoryList = goodsCategoryModel.getSecondLevelList();
            if (categoryList != null && categoryList.size() == 0) {
                mGridView.setVisibility(View.GONE);
                goneCategory();
            } else {
                mGridView.setVisibility(View.VISIBLE);
                findViewById(R.id.goods_category_empty_rl).setVisibility(View.GONE);
            }
            // The adapter is cleared before the new models are set so the grid holds only the
            // chosen category's children.
            typeAdapter.clear();
            typeAdapter.setModels(categoryList);
            leftIndicator.setCategoryList(list);
        } else {
            leftIndicator.reset();
        }
    }

    /**
     * Shows the empty panel with its button and the text "no lower-level categories, view all
     * goods of this category". The button is handled in onClick.
     */
    private void goneCategory() {
        findViewById(R.id.goods_category_empty_rl).setVisibility(View.VISIBLE);
        findViewById(R.id.goods_category_empty_bt).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.goods_category_empty_tv)).setText("暂无下级分类" + "\n" + "查当前分类所有商品");
    }

    /**
     * 品牌分类
     */
    private void initBrandAdapter() {
        // Sets up the brand list. The header is added before the DataLoader attaches the adapter,
        // because older ListView versions reject headers added after an adapter is set.
        mListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_adapter_view);
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.head_goods_category, null);
        headView.findViewById(R.id.fragment_goods_new_all_brand_rl).setOnClickListener(this);
        mListView.getRefreshableView().addHeaderView(headView);
        brandDataLoader = new DataLoader(this, mListView);
        brandCallBack = new GoodsBrandCallback(this);
        GoodsBrandAdapter adapter = new GoodsBrandAdapter(getActivity(), clickListener);
        // The callback gets the loader so a response can be fed into it.
        brandCallBack.setDataLoader(brandDataLoader);
        brandDataLoader.setAdapter(adapter);
        mListView.setVisibility(View.GONE);
        // Each load, first or more, requests the page given by the loader's current index and
        // size.
        brandDataLoader.setDataSource(new DataLoader.DataSource() {
            @Override
            public void onDataPrepare(boolean isLoadingMore) {
                EasySupportClient.getInstance().getBrandClassList(
                        CustomerSession.customer.getCustomerId() + "", brandDataLoader.getPageIndex() + "",
                        brandDataLoader.getPageSize() + "", brandCallBack);
            }
        });
        // All three branches hide the footer, so it stays hidden whatever the counts. For example,
        // page 1 of size 20 with a total of 45 takes the first branch and still hides it.
        brandDataLoader.setViewHandler(new DataLoader.ViewHandler() {
            @Override
            public void handledView() {
                if (brandDataLoader.getPageIndex() * brandDataLoader.getPageSize() < brandDataLoader.getTotalCount())
                    brandDataLoader.setFooterVisibility(View.GONE);
                else
                if (brandDataLoader.getAdapter() == null || brandDataLoader.getAdapter().getCount() <= 0)
                    brandDataLoader.setFooterVisibility(View.GONE);
                else
                    brandDataLoader.setFooterVisibility(View.GONE);
            }
        });
        brandDataLoader.setBackgroundColorResource(R.color.white);
    }

    private void initOther() {
        lvRl = findViewById(R.id.fragment_goods_new_rl);
        findViewById(R.id.goods_category_empty_bt).setOnClickListener(this);
    }

    /**
     * Returns no row view; rows here come from GoodsCategoryAdapter and GoodsBrandAdapter.
     */
    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    /**
     * Only the exact name "分类" (category) selects category mode; any other name selects brand
     * mode. Category mode re-requests data when the current category has an empty child list and
     * otherwise hides the empty panel. Brand mode shows the list or a "no brands" panel with the
     * category button hidden.
     */
    @Override
    public void typeTopListener(String name) {//切换分类/品牌
        if ("分类".equals(name)) {
            headView.setVisibility(View.GONE);
            lvRl.setVisibility(View.VISIBLE);
            mGridView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);

            if (goodsCategoryModel != null && goodsCategoryModel.getSecondLevelList() != null
                    && goodsCategoryModel.getSecondLevelList().isEmpty()) {
                goneCategory();
                refreshCategoryData(categoryPosition);
            } else
                findViewById(R.id.goods_category_empty_rl).setVisibility(View.GONE);

        } else {//品牌分类
            mGridView.setVisibility(View.GONE);
            headView.setVisibility(View.VISIBLE);
            lvRl.setVisibility(View.GONE);
            List<GoodsBrandModel> brandList = brandCallBack.getBrandList();
            if (brandList != null && brandList.size() > 0) {
                mListView.setVisibility(View.VISIBLE);
                findViewById(R.id.goods_category_empty_rl).setVisibility(View.GONE);
            } else {
                mListView.setVisibility(View.GONE);
                findViewById(R.id.goods_category_empty_rl).setVisibility(View.VISIBLE);
                findViewById(R.id.goods_category_empty_bt).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.goods_category_empty_tv)).setText("暂无品牌");
            }
            // Feeds the callback's cached brands and total into the loader on every switch to
            // brand mode, even when the list is null or empty.
            brandDataLoader.executeOnLoadDataSuccess(brandList, brandCallBack.getTotal(), brandDataLoader.isDrawDown());
        }
    }

    /**
     * The request is started with the new position first. setRefreshCategory then redraws at once
     * from the list cached by earlier responses.
     */
    @Override
    public void onLeftItemClick(int position) {
        refreshCategoryData(position);
        categoryPosition = position;
        setRefreshCategory(position);
    }

    /**
     * Search logs the "goodsSearchEvent" analytics event before opening the search screen. The
     * empty-state button opens all goods of the current first-level category by passing "0" as the
     * second-level id and the first-level name.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_search_btn:
                MobclickAgent.onEvent(getActivity(), "goodsSearchEvent");
                startActivity(new Intent(getActivity(), ProSearchActivity.class), false);
                break;
            case R.id.fragment_goods_new_all_brand_rl://全部品牌
                startActivity(new Intent(getActivity(), GoodsBrandAllActivity.class), false);
                break;
            case R.id.goods_category_empty_bt:
                if (goodsCategoryModel != null) {
                    Intent intent = new Intent(getActivity(), GoodsSecondaryActivity.class);
                    intent.putExtra("firstLevelId", goodsCategoryModel.getFirstLevelId());
                    intent.putExtra("secondLevelId", "0");
                    intent.putExtra("secondLevelName", goodsCategoryModel.getFirstLevelName());
                    startActivity(intent, false);
                }
                break;
        }
    }


    @Override
    public void onRefresh() {

    }

    /**
     * Brand item taps read a GoodsBrandModel.BrandList from the view tag, and a missing tag does
     * nothing.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GoodsBrandModel.BrandList brandList = (GoodsBrandModel.BrandList) v.getTag();
            if (brandList != null) {
                String brandClassName = brandList.getOtherTag();
                // An entry at position 15 whose showMore is "1" opens the full brand list for its
                // class. An "其他" ("other") tag switches the class id to "0".
                if (15 == brandList.getPosition() && "1".equals(brandList.getShowMore())) {
                    String brandClassId = brandList.getFirstClassId();
                    if (!StringUtils2.isEmpty(brandClassName) && "其他".equals(brandClassName))
                        brandClassId = "0";
                    Intent intent = new Intent(getActivity(), GoodsBrandAllActivity.class);
                    intent.putExtra("BrandClassId", brandClassId);
                    intent.putExtra("BrandName", brandClassName);
                    startActivity(intent, false);
                } else {
                    // Any other entry opens the brand page, with the brand id and the customer
                    // guide's store id converted to ints.
                    Intent intent = new Intent(getActivity(), BrandPrefectureActivity.class);
                    intent.putExtra("isBrand", "brand");
                    intent.putExtra("CURRENT_BRAND_ID", ConvertUtil.toInt(brandList.getBrandId()));
                    intent.putExtra("CURRENT_BRAND_STOREID", ConvertUtil.toInt(CustomerSession.customer.getGuideModel().getStoreId()));
                    startActivity(intent, false);
                }
            }
        }
    };
}
