/*
 * Runs a product search screen with a refreshable goods grid in one of two modes. A positive
 * businessId extra selects shop search, with a left category drawer; otherwise it is a global
 * search with saved history and a right-hand brand filter panel. Sort buttons, history taps, the
 * editor's send/Enter action, category picks and brand confirmation each update shared filter
 * fields (orderType, orderTypeIndex, parentTypeId, childTypeId, jsonBrandId) and then call
 * getData(true). onDataPrepare reads those fields and the edit text, and sends them to one of two
 * EasySupportClient endpoints. Results go back to the base class through executeOnLoadDataSuccess.
 */
package app.zalletix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.adapter.BrandItemCategoryAdapter;
import com.android.zalletix.adapter.GoodsAdapter;
import com.android.zalletix.adapter.SearchContentAdapter;
import com.android.zalletix.response.GoodsAllBrandCallback;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.common.LocalCacheDb;
import com.android.zalletix.model.BaseModel;
import com.android.zalletix.model.GoodsAllBrandModel;
import com.android.zalletix.model.GoodsModel;
import com.android.zalletix.widget.SecondaryDrawerLayout;
import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.model.GoodsTypeModel;
import com.sylarix.module.pulltorefresh.PullToRefreshHeadableGridView;
import com.sylarix.module.util.DisplayUtils;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.widget.ClearEditText;
import com.sylarix.module.widget.HeadableGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

public class ProSearchActivity extends BaseAbsActivity<PullToRefreshHeadableGridView> implements View.OnClickListener {

    /**
     * The main search box. Its focus listener and editor action listener drive the history overlay
     * and keyword searches.
     */
    private ClearEditText searchCet;
    /**
     * A second edit text that takes focus after a history tap, so searchCet gives up focus.
     */
    private ClearEditText focusCet;
    private LinearLayout searchLl;
    /**
     * History suggestion list. It is shown in place of searchLl while searchCet has focus in
     * global mode.
     */
    private ListView searchLv;
    private SearchContentAdapter searchContentAdapter;
    private View searchListFooterView;
    private HeadableGridView refreshView;

    private ImageButton ibtBack;
    private ImageView ivShopCategory;


    private TextView tvTypeName;//分类
    private LinearLayout sortTypeLl;
    private View sortTypeBorderView;
    private ImageView priceSortIv; //价格筛选

    /**
     * Indexed in parallel with orderTypes: the button at sortBtnIds[i] selects orderTypes[i].
     */
    private int[] sortBtnIds = {R.id.head_search_ordinary_sort_btn, R.id.head_search_saling_sort_btn,
            R.id.head_search_like_sort_btn, R.id.head_search_price_sort_btn, R.id.head_search_like_brand_btn};

    private TextView tvCancel;

    private LayoutInflater layoutInflater;

    private String keyWord = "";

    /**
     * Brand filter JSON built by createString. It stays null until the brand panel is confirmed, a
     * typed search sets it to "", and only the global search request sends it.
     */
    private String jsonBrandId;
    /**
     * Created in initData. onReceiveBroadCast later reads its brand list.
     */
    private GoodsAllBrandCallback goodsAllBrandCallback;

    /**
     * 当前排序类型，取值见 orderTypes（与 sortBtnIds 一一对应）
     */
    private int orderType = 0;
    /**
     * Maps the buttons in sortBtnIds order: ordinary 0, saling 2, like 3, price 1, brand 0. The
     * brand button sends the same order type as the ordinary one. Only price sorting has value 1,
     * which onDataPrepare compares with orderTypes[3].
     */
    private int orderTypes[] = {0, 2, 3, 1, 0};

    /**
     * 0 while the falling icon shows and 1 while the ascending icon shows. onDataPrepare sends it
     * only when orderType is the price type, and 0 otherwise.
     */
    private int orderTypeIndex = 0;//价格排序
    /**
     * True until the price button is pressed once. Pressing any other button sets it back to true,
     * so the first press after switching only selects price sorting and keeps the current
     * direction.
     */
    private boolean isSortPriceFirstClick = true; //是否第一次点击排序按钮

    /**
     * Set to 1 only in initView when businessId > 0. onDataPrepare uses it to choose the shop
     * endpoint, and the editor action skips saving history while it is 1.
     */
    private int isShopGoodsSearch = 0; //是否店铺商品搜索

    private int businessId = 0; //店铺id
    private int parentTypeId = 0;//父级id
    private int childTypeId = 0;//子级id
    private String typeName = "";

    private DrawerLayout mDrawerLayout;
    private RelativeLayout relativeLayout;
    private ExpandableListView expandableListView;
    private LinearLayout llyt_brand_details_drawer;
    /**
     * Category tree for the left drawer. In shop mode initView replaces it with the goodsType
     * extra, and SearchItem indexes it by group position.
     */
    private List<GoodsTypeModel> lst = Collections.synchronizedList(new ArrayList<GoodsTypeModel>());
    /**
     * Built on the initial empty list. initCategoryListView replaces it with an adapter over the
     * list that is current at that time.
     */
    private BrandItemCategoryAdapter categoryAdapter = new BrandItemCategoryAdapter(this, lst);

    private SecondaryDrawerLayout secondaryDrawerLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class receives the layout here. setFilter then registers interest in the
        // brand-refresh broadcast handled by onReceiveBroadCast.
        super.onCreate(savedInstanceState, R.layout.activity_search, 0);
        setFilter();
    }

    private void setFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_REFRESH_GOODS_ALL_BRAND");
        setIntentFilter(intentFilter);
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        // Refills the brand panel from the callback created in initData. It relies on initData
        // having run and on initDrawerLayout having created secondaryDrawerLayout.
        if ("ACTION_REFRESH_GOODS_ALL_BRAND".equals(intent.getAction())) {
            secondaryDrawerLayout.setBrands(goodsAllBrandCallback.getBrandList());
        }
        super.onReceiveBroadCast(context, intent);
    }

    @Override
    public void initData() {
        goodsAllBrandCallback = new GoodsAllBrandCallback(this,null);
        // Requests all brands for the current customer. It reads CustomerSession.customer
        // directly, so a customer must already be loaded. GoodsAllBrandCallback receives the
        // result, which the broadcast path reads.
        EasySupportClient.getInstance().getAllBrandList(CustomerSession.customer.getCustomerId() + "", "0", goodsAllBrandCallback);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops requests that EasySupportClient tracks for this activity, so their callbacks are
        // not delivered to a finished screen.
        EasySupportClient.getInstance().cancelRequests(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (CustomerSession.customer == null) {
            CustomerSession.loadCustomer(this);
        }
    }

    @Override
    public void initView() {
        super.initView();
        layoutInflater = LayoutInflater.from(this);
        Intent intent = getIntent();
        // 店铺内搜索时由 ShopActivity 传入
        businessId = intent.getIntExtra("businessId", 0);
        ivShopCategory = (ImageView) findViewById(R.id.iv_shop_category);
        ivShopCategory.setOnClickListener(this);

        tvTypeName = (TextView) findViewById(R.id.tv_type_name);
        ibtBack = (ImageButton) findViewById(R.id.ibt_back);
        ibtBack.setOnClickListener(this);
        tvCancel = (TextView) findViewById(R.id.title_search_cancel_tv);
        tvCancel.setOnClickListener(this);
        searchCet = (ClearEditText) findViewById(R.id.title_search_cet);
        searchCet.setOnEditorActionListener(onEditorActionListener);
        searchCet.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // In shop mode, focus only swaps the title buttons. In global mode, focus reloads
                // the saved history for the current customer and shows the suggestion overlay.
                if (hasFocus) {
                    if (businessId > 0) {
                        tvCancel.setVisibility(View.VISIBLE);
                        ibtBack.setVisibility(View.GONE);
                        ivShopCategory.setVisibility(View.GONE);

                    } else {
                        if (CustomerSession.customer != null) {
                            ArrayList<BaseModel> arr = LocalCacheDb.getInstance(ProSearchActivity.this).getSearchHistory(CustomerSession.customer.getCustomerId());
                            searchContentAdapter.setModels(arr);
                        }
                        showSearchContent();
                    }
                }
            }
        });

        refreshView = pullToRefreshAdapterViewBase.getRefreshableView();

        searchLv = (ListView) findViewById(R.id.activity_search_lv);
        searchListFooterView = layoutInflater.inflate(R.layout.item_searchclear, null);
        searchListFooterView.findViewById(R.id.ll_searchclear).setOnClickListener(this);
        // The footer is the "clear history" row. showSearchContent shows it only while the list
        // has entries.
        searchLv.addFooterView(searchListFooterView);
        searchContentAdapter = new SearchContentAdapter(this);
        searchContentAdapter.setOnClickListener(onClickListener);
        searchLv.setAdapter(searchContentAdapter);
        searchLl = (LinearLayout) findViewById(R.id.activity_search_ll);
        focusCet = (ClearEditText) findViewById(R.id.title_search_focus_cet);
        // Runs after searchContentAdapter and searchLl exist, because gaining focus can fire the
        // listener above, which uses both.
        searchCet.requestFocus();

        // A 2dp blank header that adds a small gap above the first grid row.
        View headerView = new View(this);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(this, 2.0F));

        headerView.setLayoutParams(layoutParams);
        refreshView.addHeaderView(headerView);

        adapter = new GoodsAdapter(this);

        ((GoodsAdapter) adapter).setGoodsType(6);
        refreshView.setAdapter(adapter);

        // Must run before a search can return an empty result, because it installs the view the
        // pull-to-refresh shows for no items.
        initEmptyView();

        initSortButton();

        setFooterViewBgColor(R.color.expandtab_text_background_color);
        // Runs in both modes, so the brand panel and mDrawerLayout exist even in shop mode, where
        // the lines below look them up again.
        initDrawerLayout();

        //搜索分类或店铺商品
        if (businessId > 0) {

            parentTypeId = intent.getIntExtra("parentTypeId", 0);
            childTypeId = intent.getIntExtra("childTypeId", 0);
            typeName = intent.getStringExtra("typeName");
            keyWord = intent.getStringExtra("keyWord");
            // Replaces the category list with the one passed by the caller, so
            // initCategoryListView binds its adapter to this list.
            lst = (List<GoodsTypeModel>) getIntent().getSerializableExtra("goodsType");
            isShopGoodsSearch = 1;
            ibtBack.setVisibility(View.VISIBLE);
            ivShopCategory.setVisibility(View.VISIBLE);
            tvCancel.setVisibility(View.GONE);
            if (!StringUtils2.isEmpty(typeName)) {
                tvTypeName.setVisibility(View.VISIBLE);
                // The third argument is 5, which equals the length of the five-character label
                // prefix.
                tvTypeName.setText(StringUtils2.colorText("当前分类：" + typeName, "#f5463f", 5));
            }
            if (!StringUtils2.isEmpty(keyWord)) {
                searchCet.setText(keyWord);
            }
            mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            relativeLayout = (RelativeLayout) findViewById(R.id.activity_search_right_layout);
            initCategoryListView();
        }
    }

    private void initDrawerLayout() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        relativeLayout = (RelativeLayout) findViewById(R.id.activity_search_right_layout);
        secondaryDrawerLayout = new SecondaryDrawerLayout(this,relativeLayout,okClickListener);
    }

    private void initEmptyView() {
        ((ImageView) findViewById(R.id.empty_view_iv)).setImageResource(R.drawable.search_none);
        ((TextView) findViewById(R.id.empty_view_tv)).setText("没找到合适的商品，换个其他词试试吧～");
        pullToRefreshAdapterViewBase.setEmptyView((View) findViewById(R.id.empty_view_iv).getParent());
    }


    @Override
    protected void viewHandler() {
        super.viewHandler();
    }

    private void initSortButton() {
        sortTypeLl = (LinearLayout) findViewById(R.id.head_search_sort_type_ll);
        sortTypeBorderView = findViewById(R.id.head_search_sort_type_border_view);
        Button ordinarySortBtnQrf = (Button) findViewById(R.id.head_search_ordinary_sort_btn);
        Button likeSortBtnQrf = (Button) findViewById(R.id.head_search_like_sort_btn);
        Button salingSortBtnQrf = (Button) findViewById(R.id.head_search_saling_sort_btn);
        Button priceSortBtnQrf = (Button) findViewById(R.id.head_search_price_sort_btn);
        Button likeBrandBtnQrf = (Button) findViewById(R.id.head_search_like_brand_btn);
        priceSortIv = (ImageView) findViewById(R.id.head_search_price_sort_drawable_iv);
        // The like sort is offered only in global search.
        if (businessId > 0)
            likeSortBtnQrf.setVisibility(View.GONE);
        ordinarySortBtnQrf.setOnClickListener(sortBtnClickListener);
        likeSortBtnQrf.setOnClickListener(sortBtnClickListener);
        salingSortBtnQrf.setOnClickListener(sortBtnClickListener);
        priceSortBtnQrf.setOnClickListener(sortBtnClickListener);
        likeBrandBtnQrf.setOnClickListener(sortBtnClickListener);
        priceSortBtnQrf.setCompoundDrawables(null, null, getResources().getDrawable(R.drawable.btn_falling), null);
    }

    //点击事件
    private View.OnClickListener sortBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            setFirstLoading(true);
            int selectedId = view.getId();
            ((Button) view).setTextColor(Color.parseColor("#f94d4d"));
            // Sets orderType from the matching index and resets the text colour of every other
            // sort button. The pressed button was already turned red above.
            for (int i = 0; i < sortBtnIds.length; i++) {
                if (selectedId == sortBtnIds[i]) {
                    orderType = orderTypes[i];
                } else {
                    ((Button) findViewById(sortBtnIds[i])).setTextColor(getResources().getColor(R.color.normal_text_color));
                }
            }

            if (selectedId != R.id.head_search_price_sort_btn) {
                isSortPriceFirstClick = true;
            }
            // Trace, starting with orderTypeIndex 0. Press price after another button: only the
            // flag clears, so the index stays 0 (falling). Press again: index 1 (ascending icon).
            // Press a third time: back to 0 (falling).
            if (selectedId == R.id.head_search_price_sort_btn) {//价格排序
                if (isSortPriceFirstClick) {
                    isSortPriceFirstClick = false;
                } else if (orderTypeIndex == 0) {
                    orderTypeIndex = 1;
                    priceSortIv.setImageResource(R.drawable.btn_ascending);
                } else {
                    orderTypeIndex = 0;
                    priceSortIv.setImageResource(R.drawable.btn_falling);
                }
            }

            // Only the brand button unlocks the right drawer (lock mode 0 is unlocked) and toggles
            // it. Every other button closes the drawer and locks it closed (mode 1), so it cannot
            // be swiped open.
            if (selectedId == R.id.head_search_like_brand_btn) { //品牌过滤
                mDrawerLayout.setDrawerLockMode(0);
                showDrawerLayout();

            } else {
                if (mDrawerLayout.isDrawerOpen(relativeLayout)) {
                    mDrawerLayout.closeDrawer(relativeLayout);
                }
                mDrawerLayout.setDrawerLockMode(1);

            }
            getData(true);
        }
    };


    /**
     * Toggles the right brand panel: it closes the panel if open and opens it otherwise.
     */
    private void showDrawerLayout() {
        if (mDrawerLayout.isDrawerOpen(relativeLayout))
            mDrawerLayout.closeDrawer(relativeLayout);
        else {
            mDrawerLayout.openDrawer(relativeLayout);
        }
    }


    /**
     * 加载商品列表
     */
    @Override
    protected void onDataPrepare(final boolean isRefresh) {
        // Every load, including a refresh or the next page, first hides the history overlay and
        // the keyboard.
        hideSearchContent();
        // Sends nothing if the customer session is not ready, so no request or callback happens in
        // that case.
        if (CustomerSession.isCustomerReady()) {
            int finalOrderTypeIndex = 0;
            // The price direction is sent only for the price sort. Every other sort sends 0 even
            // when orderTypeIndex is 1.
            if (orderType == orderTypes[3]) finalOrderTypeIndex = orderTypeIndex;
            Logger2.debug(TAG, "orderType:" + orderType + " -- finalOrderTypeIndex:" + finalOrderTypeIndex);
            // The text in the box always wins over any keyWord set earlier, so history taps and
            // intent extras work only through setText.
            keyWord = searchCet.getText().toString();
            ResponseCallback callback = new ResponseCallback(this) {
                @Override
                public void onResult(ApiResponse response) {
                    JsonArrayParser<GoodsModel> jsonArrayParser = new JsonArrayParser<GoodsModel>();
                    try {
                        // The goods array is read from the "localItems" field. The base class then
                        // gets the list, the server total and whether this load was a refresh.
                        List<GoodsModel> arr = jsonArrayParser.parseList(response.getString("localItems"), GoodsModel.class);
                        executeOnLoadDataSuccess(arr, response.getTotal(), isRefresh);
                        // The brand filter stays set, so later sort and paging requests keep
                        // applying it until the panel is confirmed again or a keyword is typed.
                    } catch (JSONException e) {
                        // On a parse error only the stack trace is printed, and
                        // executeOnLoadDataSuccess is not called for this response.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(int status) {
                    ((PullToRefreshHeadableGridView) pullToRefreshAdapterViewBase).onRefreshComplete();
                }
            };

            // Global search sends the guider id, brand JSON and an empty string, with pages of 20.
            // Shop search sends businessId and the category ids, and no brand filter.
            if (isShopGoodsSearch == 0) {

                EasySupportClient.getInstance().getNewSearchProductListByKeyword(CustomerSession.customer.getCustomerId() + "", CustomerSession.customer.getGuideModel().getGuiderId(), keyWord, indexPage, 20,
                        orderType, finalOrderTypeIndex,jsonBrandId,
                        "",
                        callback);

            } else //店铺内搜索
                EasySupportClient.getInstance().getUpdateSearchProductListByKeyword(CustomerSession.customer.getCustomerId() + "", businessId, keyWord, indexPage, 20,
                        orderType, finalOrderTypeIndex, parentTypeId, childTypeId,callback);
        }
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden after the base back handling.
        super.onBackPressed();
        hideSoftInputFromWindow();
    }

    private void keyBoradHandler(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Hides the keyboard using the search box's window token, and only when the input method
     * manager reports it is active.
     */
    private void hideSoftInputFromWindow() {
        InputMethodManager imm = (InputMethodManager) searchCet.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(searchCet.getApplicationWindowToken(), 0);
        }
    }

    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    /**
     * 显示搜索内容列表
     */
    private void showSearchContent() {
        searchLv.setVisibility(View.VISIBLE);
        searchLl.setVisibility(View.GONE);
        // The clear-history footer is shown only when the adapter has at least one model. A null
        // or empty model list hides it.
        if (searchContentAdapter.getModels() != null && searchContentAdapter.getModels().size() > 0) {
            searchListFooterView.setVisibility(View.VISIBLE);
        } else {
            searchListFooterView.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏搜索内容列表
     */
    private void hideSearchContent() {
        searchLv.setVisibility(View.GONE);
        searchLl.setVisibility(View.VISIBLE);
        hideSoftInputFromWindow();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_searchclear:
                // Clears the adapter and, when a customer is loaded, the stored history.
                // showSearchContent then evaluates the footer again.
                searchContentAdapter.clear();
                if (CustomerSession.customer != null) {
                    LocalCacheDb.getInstance(this).deleteSearchHistory(CustomerSession.customer.getCustomerId());
                }
                showSearchContent();
                break;
            case R.id.ibt_back:
                finishAnimation();
                break;

            case R.id.iv_shop_category: //打开分类
                hideSoftInputFromWindow();
                if (mDrawerLayout != null) {
                    // mDrawerLayout is set by initDrawerLayout, and opening it from the left shows
                    // the category tree.
                    mDrawerLayout.openDrawer(Gravity.LEFT);
                }
                break;
            case R.id.title_search_cancel_tv:
                // In shop mode, cancel only leaves editing: it restores back and category, hides
                // the keyboard and drops focus. In global mode, it closes the screen.
                if (businessId > 0) {
                    tvCancel.setVisibility(View.GONE);
                    ivShopCategory.setVisibility(View.VISIBLE);
                    ibtBack.setVisibility(View.VISIBLE);
                    hideSoftInputFromWindow();
                    searchCet.clearFocus();
                } else {
                    finishAnimation();
                }
                break;
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Expects the suggestion adapter to tag each row view with its position under
            // R.id.tag_position.
            int position = (int) v.getTag(R.id.tag_position);
            BaseModel m = (BaseModel) searchContentAdapter.getItem(position);
            if (m != null) {
                keyWord = m.getContent();
                // Puts the history text in the box because onDataPrepare reads the keyword from
                // there. Moving focus to focusCet takes focus away from searchCet.
                searchCet.setText(keyWord);
                focusCet.requestFocus();
                setFirstLoading(true);
                getData(true);
            }
        }
    };

    /**
     * 输入框回车监听
     **/
    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            Logger2.debug(TAG, "onEditorAction:" + actionId);
            // Accepts either the IME send action or an Enter key event. The event can be null for
            // IME actions, hence the null check.
            if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                searchCet.setFocusable(true);
                searchCet.requestFocus();
                // 保存搜索历史
                if (!StringUtils2.isEmpty(searchCet.getText().toString())&&isShopGoodsSearch == 0 && CustomerSession.customer != null) {
                    LocalCacheDb.getInstance(ProSearchActivity.this).saveSearchHistory(searchCet.getText().toString().trim(), CustomerSession.customer.getCustomerId());
                }

                keyWord = searchCet.getText().toString();
                // A typed search drops any category or brand chosen from the drawer, both the ids
                // and the shown label.
                parentTypeId = 0;
                childTypeId = 0;
                jsonBrandId = "";

                typeName = "";
                tvTypeName.setVisibility(View.GONE);
                setFirstLoading(true);
                getData(true);

            }
            // Returns false, so the editor still runs its default handling for the action.
            return false;
        }
    };


    private void initCategoryListView() {
        try {
            mDrawerLayout.requestDisallowInterceptTouchEvent(true);
            expandableListView = (ExpandableListView) findViewById(R.id.left_drawer);
            llyt_brand_details_drawer = (LinearLayout) findViewById(R.id.llyt_brand_details_drawer);
            expandableListView.setGroupIndicator(null);
            // 绑定子项的点击事件
            expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    // Both listeners return false, so the list still expands or collapses a group
                    // as usual after SearchItem runs.
                    SearchItem(groupPosition, childPosition);
                    return false;
                }
            });
            //绑定父项的点击事件
            expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    // -1 marks a group tap, so SearchItem takes its group-only branch.
                    SearchItem(groupPosition, -1);
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even if the block above threw. It binds the adapter to lst as it stands after
        // initView replaced it.
        categoryAdapter = new BrandItemCategoryAdapter(this, lst);
        expandableListView.setAdapter(categoryAdapter);
    }

    private void SearchItem(int groupPosition, int childPosition) {
        // parentTypeId and typeName change as soon as a group exists at that position. A tap on a
        // group with a positive total and no child chosen triggers no search, but later sort
        // requests carry the new parent id.
        if (groupPosition > -1) {
            GoodsTypeModel gtm = lst.get(groupPosition);
            if (gtm != null) {
                parentTypeId = Integer.parseInt(gtm.getId());
                typeName = gtm.getName();
                // Child tap: the search uses the parent and child ids. The label keeps the parent
                // name when the child is named "全部", and shows the child's name otherwise.
                if (childPosition > -1 && gtm.getSubGoodsTypes() != null && gtm.getSubGoodsTypes().size() > 0) {
                    GoodsTypeModel.SubGoodsTypeModel stm = (GoodsTypeModel.SubGoodsTypeModel) gtm.getSubGoodsTypes().get(childPosition);
                    // childTypeId is set here and reset on an editor search or when a group with
                    // no children is searched.
                    childTypeId = Integer.parseInt(stm.getId());//子分类
                    if (!stm.getName().equals("全部")) {
                        typeName = stm.getName();
                    }
                    if (mDrawerLayout != null)
                        mDrawerLayout.closeDrawer(llyt_brand_details_drawer);
                    tvTypeName.setVisibility(View.VISIBLE);
                    tvTypeName.setText(StringUtils2.colorText("当前分类：" + typeName, "#f5463f", 5));
                    getData(true);
                } else if (gtm.getTotal() <= 0) {
                    childTypeId = 0;
                    if (mDrawerLayout != null)
                        mDrawerLayout.closeDrawer(llyt_brand_details_drawer);
                    tvTypeName.setVisibility(View.VISIBLE);
                    tvTypeName.setText(StringUtils2.colorText("当前分类：" + typeName, "#f5463f", 5));
                    getData(true);
                }
            }
        }
    }

    View.OnClickListener okClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Builds the brand filter from the panel's current selection, resets the panel's brand
            // state, closes the panel through the toggle and reloads the first page.
            jsonBrandId = createString();
            secondaryDrawerLayout.resetBrands(true);
            showDrawerLayout();
            getData(true);

        }
    };

    //拼接选中品牌的 JSON
    private String createString() {
        StringBuffer secondaryBuffer = new StringBuffer();
        SecondaryDrawerLayout.SpinnerAdapter data = secondaryDrawerLayout.getBrandAdapter();
        if (data != null) {
            for (int i = 0, length = data.getCount(); i < length; i++) {
                GoodsAllBrandModel goodsAllBrandModel = (GoodsAllBrandModel) data.getItem(i);
                // When "select all" is on, each brand is also marked checked on the model itself,
                // so every brand ends up in the filter.
                if (secondaryDrawerLayout.isAllSelected()) {
                    goodsAllBrandModel.setChecked(true);
                }
                if (goodsAllBrandModel.isChecked()) {
                    // Each checked brand adds an object followed by a comma, for example
                    // {"BrandId":"7"},{"BrandId":"9"}, for two brands.
                    secondaryBuffer.append("{\"BrandId\":\"" + goodsAllBrandModel.getBrandId() + "\"},");
                }
            }
        }
        // The last comma becomes the closing "]}". The two-brand example returns {"BrandInfo":
        // [{"BrandId":"7"},{"BrandId":"9"}]}, and with no brand checked the result is
        // {"BrandInfo": []}.
        int indexJ = secondaryBuffer.lastIndexOf(",");
        if (indexJ >= 0) {
            secondaryBuffer.replace(indexJ, indexJ + 1, "]}");
        } else {
            // 没有选中品牌时也闭合数组
            secondaryBuffer.append("]}");
        }
        Logger2.debug(TAG, "secondaryBuffer={\"BrandInfo\": ["+secondaryBuffer.toString());
        // The opening part is added only here, so the buffer alone is never a complete JSON
        // document.
        return "{\"BrandInfo\": [" + secondaryBuffer.toString();
    }


}
