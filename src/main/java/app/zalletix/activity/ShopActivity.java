/*
 * Shows one shop's home page: a header with background image, logo, name and signature, four tabs
 * (products, articles, branches, introduction) sharing one pull-to-refresh list, a search box, a
 * category drawer, a cart badge and a share button. Each getDatas call sends one request whose
 * response carries the header data, the three item totals and one page of each of the three lists.
 * The shared callback reads the fields type and isDropDown set by the most recent getDatas call;
 * it replaces all three lists on a drop-down load and otherwise appends to the list of the
 * requested tab. Tab clicks swap the list adapter and item click listener without sending a
 * request. Keyboard searches and drawer searches both open the product search screen through
 * StartSearch, passing along the category list fetched by LoadCategory.
 */
package app.zalletix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import app.zalletix.a15585.R;

import com.android.zalletix.adapter.BrandBaikeAdapter;
import com.android.zalletix.adapter.BrandIntroduceAdapter;
import com.android.zalletix.adapter.BrandItemCategoryAdapter;
import com.android.zalletix.adapter.BrandProductAdapter;
import com.android.zalletix.adapter.BrandShopAdapter;
import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.BadgeCountLoader;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.common.ShareHelper;
import com.android.zalletix.model.ArticleInfoModel;
import com.android.zalletix.model.GoodsModel;
import com.android.zalletix.model.SubbranchInfoModel;
import com.android.zalletix.model.U1CityShareModel;
import com.android.zalletix.response.ShopHomeInfo;
import com.android.zalletix.util.ImageOptionsFactory;
import com.android.zalletix.util.PageNavigator;
import com.android.zalletix.widget.KeyBoradState;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.common.ApiCallback;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.model.GoodsTypeModel;
import com.sylarix.module.pulltorefresh.PullToRefreshBase;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;
import com.sylarix.module.util.ConvertUtil;
import com.sylarix.module.util.EventTracker;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.widget.ClearEditText;
import com.sylarix.module.widget.RoundedImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

/**
 * 品牌详情类
 */

public class ShopActivity extends RealBaseActivity implements OnClickListener {


    /**
     * Tab the last getDatas call was made for (0 products, 1 articles, 2 branches, 3
     * introduction); the response callback reads it to pick the list to append to and the adapter
     * to bind.
     */
    private int type;
    /**
     * Tab on screen, numbered like type; set by the tab clicks and read by pull-down refresh,
     * paging and viewHandler.
     */
    private int currentView = 0;
    private BrandProductAdapter productAdapter;
    private BrandBaikeAdapter articleAdapter;
    private BrandShopAdapter shopAdapter;
    private BrandIntroduceAdapter introduceAdapter;
    /**
     * Items per page in every request; together with the page index it also decides when paging
     * stops, as traced in onLastItemVisible.
     */
    private static final int pageSize = 5;
    private ImageButton ibtBack;
    private ImageView ivCategory;
    private ClearEditText searchCet;
    private RelativeLayout layoutRl;
    private InputMethodManager imm;
    private ImageView ivBrandBg;
    private RoundedImageView rivBrandPic;
    private TextView tvBrandName;
    private TextView tvBrandIntro;
    private TextView tvTabProduct;
    private TextView tvTabBaike;
    private TextView tvTabShop;
    private TextView tvTabIntroduce;
    private ImageView ivNodata;
    private TextView tvNodata;
    private PullToRefreshListView list_view;
    public TextView tvBottom;
    private TextView tvGotop;
    private TextView tvCartCount;
    private ImageView ivShare;
    private LinearLayout llytCart;
    /**
     * Item lists for the three list tabs, handed to their adapters in initData; the response
     * callback clears or appends to them before calling notifyDataSetChanged, and the item click
     * listeners index into them.
     */
    private List<GoodsModel> products = Collections.synchronizedList(new ArrayList<GoodsModel>());
    private List<ArticleInfoModel> articles = Collections.synchronizedList(new ArrayList<ArticleInfoModel>());
    private List<SubbranchInfoModel> shops = Collections.synchronizedList(new ArrayList<SubbranchInfoModel>());
    /**
     * Page last requested per tab, starting at 1; raised by one before each load-more request and
     * reset to 1 by a pull-down.
     */
    private int pageIndexGoods = 1;
    private int pageIndexBaike = 1;
    private int pageIndexShop = 1;
    /**
     * Totals from the latest response, compared with page index times pageSize to decide whether
     * another page exists.
     */
    private int allProductCount = 0;
    private int allArticleCount = 0;
    private int allShopCount = 0;
    /**
     * Whether the last getDatas call was a first-page load; the callback then refreshes the header
     * and replaces the lists instead of appending.
     */
    private boolean isDropDown;
    private int businessId = 0;
    /**
     * Coordinates sent with each shop request as strings; they stay "0" unless the stored location
     * splits into at least two comma-separated parts.
     */
    private String longitude = "0";
    private String latitude = "0";
    private DrawerLayout mDrawerLayout;
    private ExpandableListView expandableListView;
    /**
     * Built with the activity at construction, before onCreate runs; the Weibo setup, sharing and
     * incoming intents all go through it.
     */
    private ShareHelper shareUtil = new ShareHelper(this);
    /**
     * Header values set only by drop-down responses; sharing stays inactive until shopName and
     * shopSignature are both non-empty, and the background tap needs logoLink.
     */
    private String shopPic = "";
    private String shopName = "";
    private String shopSignature = "";
    private String logoLink = "";
    /**
     * Only assigned here, so the cart badge is always loaded with store 0 in this class.
     */
    private int storeId = 0;

    /**
     * The share helper is set up with the saved state before the base class is handed the layout
     * resource.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        shareUtil.initWeibo(savedInstanceState, 2);
        super.onCreate(savedInstanceState, R.layout.activity_shop, 0);
    }

    @Override
    public void initView() {
        // A missing businessId extra leaves 0, which is then sent in every request of this screen.
        businessId = getIntent().getIntExtra("businessId", 0);
        // The stored value is read as "latitude,longitude": for "31.2,121.4" latitude becomes
        // "31.2" and longitude "121.4"; a value without a comma splits into one part and the "0"
        // defaults stay.
        String curLocationString = EventTracker.getString(this, "CurrentLocation", "0,0");
        String[] location = curLocationString.split(",");
        if (location != null && location.length > 1) {
            longitude = location[1];
            latitude = location[0];
        }
        layoutRl = (RelativeLayout) findViewById(R.id.rlyt_cart_layout);
        ibtBack = (ImageButton) findViewById(R.id.ibt_back);
        ibtBack.setOnClickListener(this);
        final View bg_view = (View) findViewById(R.id.activity_shop_background_v);
        KeyBoradState keyBoradStateLl = (KeyBoradState) findViewById(R.id.key_borad_state_ll);
        // While the soft keyboard is up, the background overlay covers the page and the cart
        // layout is hidden; when the keyboard goes down the two are swapped back. The first-show
        // and later-show callbacks do the same thing.
        keyBoradStateLl.setOnSoftKeyboardListener(new KeyBoradState.OnSoftKeyboardListener() {
            @Override
            public void onShownFarist() {
                bg_view.setVisibility(View.VISIBLE);
                layoutRl.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onShown() {
                Logger2.debug(TAG, "-----1---KeyBoradState--------getState---------if--------");
                bg_view.setVisibility(View.VISIBLE);
                layoutRl.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onHidden() {
                bg_view.setVisibility(View.INVISIBLE);
                layoutRl.setVisibility(View.VISIBLE);
                Logger2.debug(TAG, "------2---KeyBoradState-------getState---------if--------=");
            }
        });
        searchCet = (ClearEditText) findViewById(R.id.title_search_cet);
        // Tapping the overlay dismisses the keyboard by hand and brings the cart layout back; it
        // uses imm, which keyBoradHandler assigns further down in initView.
        bg_view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                layoutRl.setVisibility(View.VISIBLE);
                bg_view.setVisibility(View.GONE);
                imm.hideSoftInputFromWindow(searchCet.getWindowToken(), 0);
            }
        });
        searchCet.setOnEditorActionListener(onEditorActionListener);
        // Also stores the InputMethodManager in imm, so this call must stay ahead of any use of
        // imm.
        keyBoradHandler(searchCet);
        ivCategory = (ImageView) findViewById(R.id.iv_goods_category);
        ivCategory.setOnClickListener(this);
        ivShare = (ImageView) findViewById(R.id.iv_shop_share);
        ivShare.setOnClickListener(this);

        list_view = (PullToRefreshListView) findViewById(R.id.list_view_shop);
        // The shop header becomes the first list row, ahead of the no-data row that viewHandler
        // adds later; the item click listeners rely on this row order.
        addHeaderView();
        AddBottomView();
        llytCart = (LinearLayout) findViewById(R.id.llyt_cart);
        llytCart.setOnClickListener(this);
        // Keeps the floating cart button drawn above the list.
        llytCart.bringToFront();
        tvCartCount = (TextView) findViewById(R.id.tv_cart_proCount);
        /**返回置顶按钮**/
        tvGotop = (TextView) findViewById(R.id.tv_gotop);
        tvGotop.setOnClickListener(this);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        initCategoryListView();
        setListener();
    }

    @Override
    public void initData() {

        // One adapter per tab; the introduction adapter gets only the shop id as a string.
        productAdapter = new BrandProductAdapter(this, products);
        articleAdapter = new BrandBaikeAdapter(this, articles);
        shopAdapter = new BrandShopAdapter(this, shops);
        introduceAdapter = new BrandIntroduceAdapter(this, businessId + "");

        // The first load runs as a drop-down for tab 0, so it fills the header and all three lists
        // and binds the product adapter.
        getDatas(true, currentView);
        getShopCartCount();
        // The drawer is filled only when a customer session is ready.
        LoadCategory();
        /**订阅购物车数量刷新*/
        IntentFilter updateTimeIntentFilter = new IntentFilter();
        // Reloads of the cart badge are triggered through onReceiveBroadCast further down.
        updateTimeIntentFilter.addAction("ACTION_REFRESH_SHOP_CAR_NUM");
        setIntentFilter(updateTimeIntentFilter);
    }

    /**
     * Starts a request for the current page of the given tab; tab 3 and any other value ask for
     * page 1. The same page index applies to all three lists in the response, and the callback
     * keeps only what it needs.
     */
    private void getDatas(boolean isDropDown, int type) {
        int pageIndex = 1;
        if (type == 0) {
            pageIndex = pageIndexGoods;
        } else if (type == 1) {
            pageIndex = pageIndexBaike;
        } else if (type == 2) {
            pageIndex = pageIndexShop;

        }

        // isDropDown and type are kept in fields rather than passed along, so the callback handles
        // a response with the values of the most recent call.
        this.isDropDown = isDropDown;
        this.type = type;

        EasySupportClient.getInstance().getCustomerTmallShopInfo(CustomerSession.customer.getCustomerId(), businessId, pageIndex, pageSize, longitude, latitude, callback);
    }

    /**
     * Loads the cart count into tvCartCount for this shop; runs at start and again on each
     * received broadcast.
     */
    public void getShopCartCount() {
        BadgeCountLoader badgeUtil = new BadgeCountLoader();
        badgeUtil.loadBadge(this, tvCartCount, businessId, storeId);
    }

    // 定义第一个tab 区域的view
    private void addHeaderView() {

        // Inflated without a parent and added as a list header so it scrolls with the items; it
        // holds the brand images, name, signature and the four tab buttons.
        View headView = LayoutInflater.from(this).inflate(R.layout.head_shop_details, null);
        ivBrandBg = (ImageView) headView.findViewById(R.id.iv_brand_bg);
        ivBrandBg.setOnClickListener(this);
        rivBrandPic = (RoundedImageView) headView.findViewById(R.id.iv_brand_pic);

        tvBrandName = (TextView) headView.findViewById(R.id.tv_brand_name);
        tvBrandIntro = (TextView) headView.findViewById(R.id.tv_brand_intro);

        tvTabProduct = (TextView) headView.findViewById(R.id.tv_title_product);
        tvTabProduct.setOnClickListener(this);
        tvTabBaike = (TextView) headView.findViewById(R.id.tv_title_baike);
        tvTabBaike.setOnClickListener(this);
        tvTabShop = (TextView) headView.findViewById(R.id.tv_title_shop);
        tvTabShop.setOnClickListener(this);
        tvTabIntroduce = (TextView) headView.findViewById(R.id.tv_title_introduce);
        tvTabIntroduce.setOnClickListener(this);

        list_view.getRefreshableView().addHeaderView(headView);

    }

    /**
     * Wires the left drawer's category list. Any exception while finding or wiring the views is
     * printed, and the screen carries on without the drawer handlers.
     */
    private void initCategoryListView() {
        try {
            // Asks the drawer's parent not to intercept touch events.
            mDrawerLayout.requestDisallowInterceptTouchEvent(true);
            expandableListView = (ExpandableListView) findViewById(R.id.left_drawer);
            llyt_brand_details_drawer = (LinearLayout) findViewById(R.id.llyt_brand_details_drawer);

            // Removes the default expand arrow from group rows.
            expandableListView.setGroupIndicator(null);
            expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    SearchItem(groupPosition, childPosition);
                    // Returning false leaves the click to the list's default handling.
                    return false;
                }

            });

            expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    // Group clicks pass -1 as the child, so SearchItem treats them as a
                    // parent-category search; returning false lets the list still expand or
                    // collapse the group.
                    SearchItem(groupPosition, -1);
                    return false;
                }

            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private BrandItemCategoryAdapter categoryAdapter;
    private SimpleAdapter brandAdapter;
    private LinearLayout llyt_brand_details_drawer;
    /**
     * Category tree from the last LoadCategory result; SearchItem and StartSearch read it by
     * position, so its order must match what the drawer adapter shows.
     */
    private List<GoodsTypeModel> lst = Collections.synchronizedList(new ArrayList<GoodsTypeModel>());

    {
        // Instance initializer: it runs during construction with the still-empty lst, and this
        // adapter is never set on the drawer list, which only gets the one created in
        // LoadCategory.
        categoryAdapter = new BrandItemCategoryAdapter(this, lst);
    }

    /**
     * Requests this shop's top-level categories and shows them in the drawer. Nothing happens
     * without a ready customer session, and an error leaves the drawer as it was.
     */
    private void LoadCategory() {

        if (CustomerSession.isCustomerReady()) {
            ApiCallback oneTypesCallback = new ResponseCallback(this) {

                @Override
                public void onResult(ApiResponse response) {

                    JsonArrayParser parser = new JsonArrayParser();
                    try {
                        // A JSONException is printed and lst keeps its previous contents, since
                        // the clear below is then skipped.
                        List<GoodsTypeModel> resultFromPage = parser.parseList(response.getString("oneTypes"), GoodsTypeModel.class);
                        // 分类点击时按位置从 lst 取数据
                        lst.clear();
                        if (resultFromPage != null) {
                            lst.addAll(resultFromPage);
                        }
                        // The adapter gets the parsed list itself while lst holds the same items
                        // in the same order, so drawer positions map onto lst.
                        categoryAdapter = new BrandItemCategoryAdapter(ShopActivity.this, resultFromPage);
                        expandableListView.setAdapter(categoryAdapter);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(int error) {

                }
            };
            EasySupportClient.getInstance().getCustomerProTypeList(CustomerSession.customer.getCustomerId() + "", businessId + "", oneTypesCallback);
        }

    }

    /**
     * Stores the input method service in imm and asks it to show the keyboard for the given view
     * with SHOW_FORCED.
     */
    private void keyBoradHandler(View view) {
        // 打开软键盘
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);

    }

    /**
     * Turns the keyboard's Send action, or an Enter key event, into a keyword search and then
     * clears the box.
     */
    private OnEditorActionListener onEditorActionListener = new OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            Logger2.debug(TAG, "onEditorAction:" + actionId);
            if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                String s = searchCet.getText().toString();
                StartSearch(0, 0, "", s);
                searchCet.setText("");
            }
            // Returning false leaves the action unconsumed, so the editor's default handling also
            // runs.
            return false;
        }
    };

    /**
     * Opens the product search screen for this shop. Drawer searches pass category ids and a name
     * with an empty keyword; the search box passes 0, 0 and an empty name with the typed keyword.
     */
    public void StartSearch(int parentTypeId, int childTypeId, String typeName, String keyWord) {
        Intent intent = new Intent();
        intent.setClass(ShopActivity.this, ProSearchActivity.class);
        intent.putExtra("businessId", businessId);
        intent.putExtra("parentTypeId", parentTypeId);
        intent.putExtra("childTypeId", childTypeId);
        intent.putExtra("typeName", typeName);
        intent.putExtra("keyWord", keyWord);
        // The cast holds because the Collections.synchronizedList wrapper is Serializable; the
        // whole category tree goes along.
        intent.putExtra("goodsType", (Serializable) lst);
        ShopActivity.this.startActivity(intent);
    }

    /**
     * Maps a drawer click to a search. A child click searches the sub-category, and one named "全部"
     * takes the parent's name: parent "Shoes" id 12 with child "全部" id 30 searches 12/30 under
     * "Shoes". A group click searches only when the group's total is 0 or less; other group clicks
     * just expand or collapse. Ids go through Integer.parseInt, so a non-numeric id throws.
     */
    private void SearchItem(int groupPosition, int childPosition) {
        if (groupPosition > -1) {
            GoodsTypeModel goodsType = lst.get(groupPosition);
            if (goodsType != null) {
                int typeID = Integer.parseInt(goodsType.getId());
                String typeName = goodsType.getName();
                // A child position is used only when the group has a non-empty sub-category list.
                if (childPosition > -1 && goodsType.getSubGoodsTypes() != null && goodsType.getSubGoodsTypes().size() > 0) {

                    GoodsTypeModel.SubGoodsTypeModel sub_categoty = goodsType.getSubGoodsTypes().get(childPosition);
                    int sub_typeId = Integer.parseInt(sub_categoty.getId());
                    String sub_typeName;
                    sub_typeName = !sub_categoty.getName().equals("全部") ? sub_categoty.getName() : typeName;
                    if (mDrawerLayout != null)
                        mDrawerLayout.closeDrawer(llyt_brand_details_drawer);
                    StartSearch(typeID, sub_typeId, sub_typeName, "");
                } else {
                    if (goodsType.getTotal() <= 0) {
                        if (mDrawerLayout != null)
                            mDrawerLayout.closeDrawer(llyt_brand_details_drawer);
                        StartSearch(typeID, 0, typeName, "");
                    }
                }
            }
        }
    }

    /**
     * Sets the pull-down refresh, load-more and go-to-top handlers on the list.
     */
    public void setListener() {
        /**刷新数据*/
        list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The refresh label shows the current date and time in abbreviated form.
                String label = DateUtils.formatDateTime(ShopActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // A pull-down resets all three page counters, since the response replaces all
                // three lists with their first page.
                pageIndexGoods = 1;
                pageIndexBaike = 1;
                pageIndexShop = 1;
                getDatas(true, currentView);
            }
        });
        /**添加分页*/
        /**添加加载更多  刷新监听器*/
        list_view.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Load more: the footer is hidden first and shown again only when the tab has
                // nothing left. With pageSize 5 and 12 products, pages 2 and 3 load (5 < 12, 10 <
                // 12), then 15 < 12 fails and the footer appears. The page index is raised before
                // the request is sent; the introduction tab loads no further pages.
                tvBottom.setVisibility(View.GONE);
                if (currentView == 0) {
                    if (pageIndexGoods * pageSize < allProductCount) {
                        pageIndexGoods++;
                        getDatas(false, currentView);
                    } else {
                        tvBottom.setVisibility(View.VISIBLE);
                    }
                } else if (currentView == 1) {
                    if (pageIndexBaike * pageSize < allArticleCount) {
                        pageIndexBaike++;
                        getDatas(false, currentView);
                    } else {
                        tvBottom.setVisibility(View.VISIBLE);
                    }

                } else if (currentView == 2) {
                    if (pageIndexShop * pageSize < allShopCount) {
                        pageIndexShop++;
                        getDatas(false, currentView);
                    } else {
                        tvBottom.setVisibility(View.VISIBLE);
                    }

                }

            }
        });
        /**返回顶部**/
        list_view.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The go-to-top button hides at the first row and shows past row 10; while the
                // first visible row is between 1 and 10 it keeps its current state.
                if (firstVisibleItem == 0) {
                    tvGotop.setVisibility(View.GONE);
                }
                if (firstVisibleItem > 10) {
                    tvGotop.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llyt_cart:
                // The cart is opened with the store id of the customer's guide, converted with
                // ConvertUtil.toInt, not with storeId.
                PageNavigator.openShoppingCart(this, businessId, ConvertUtil.toInt(CustomerSession.customer.getGuideModel().getStoreId()));
                break;
            case R.id.tv_gotop:
                ListView topListView = list_view.getRefreshableView();
                // Switching stackFromBottom on and then off makes the list lay itself out again;
                // this pair is what the button uses to bring the list back to its first row.
                if (!topListView.isStackFromBottom()) {
                    topListView.setStackFromBottom(true);
                }
                topListView.setStackFromBottom(false);
                tvGotop.setVisibility(View.GONE);
                break;
            case R.id.iv_brand_bg:
                // logoLink comes from the latest drop-down response; while it is empty the tap
                // does nothing.
                if (!StringUtils2.isEmpty(logoLink))
                    PageNavigator.openH5Detail(this,2,"0","",logoLink);

                break;
            // Tab clicks only swap the adapter and restyle the tabs; no request is sent, so a tab
            // shows what the last response left in its list.
            case R.id.tv_title_product:
                currentView = 0;
                list_view.setAdapter(productAdapter);
                tabViewHandler(currentView);
                break;
            case R.id.tv_title_baike:
                currentView = 1;
                list_view.setAdapter(articleAdapter);
                tabViewHandler(currentView);

                break;
            case R.id.tv_title_shop:
                currentView = 2;
                list_view.setAdapter(shopAdapter);
                tabViewHandler(currentView);
                break;
            case R.id.tv_title_introduce:
                currentView = 3;
                list_view.setAdapter(introduceAdapter);
                tabViewHandler(currentView);
                // The introduction tab has no paging, so the end-of-list footer is hidden.
                tvBottom.setVisibility(View.GONE);
                break;
            case R.id.ibt_back:
                finishAnimation();
                break;
            case R.id.iv_goods_category:
                if (mDrawerLayout != null)
                    mDrawerLayout.openDrawer(Gravity.LEFT);
                break;
            case R.id.iv_shop_share:
                // Sharing needs both name and signature, which only drop-down responses set; until
                // the first one arrives the button does nothing.
                if (!StringUtils2.isEmpty(shopName) && !StringUtils2.isEmpty(shopSignature)) {
                    String title = shopName;
                    String description = shopSignature;

                    // Example: with businessId 42 the target is the H5 base plus
                    // "/home?tmallShopId=42", and "&fromFound=1" is added below when the
                    // customer's guide belongs to another business.
                    String targetUrl = CustomerSession.getH5Url() + "/home?tmallShopId=" + businessId;

                    String imageUrl;
                    // Falls back to the session's shop logo when the response gave none.
                    if (!StringUtils2.isEmpty(shopPic)) {
                        imageUrl = shopPic;
                    } else {
                        imageUrl = CustomerSession.getShopLogo();
                    }
                    U1CityShareModel u1CityShareModel = new U1CityShareModel();
                    u1CityShareModel.setTitle(title);
                    u1CityShareModel.setSummary(description);
                    u1CityShareModel.setImageurl(imageUrl);
                    u1CityShareModel.setTargeturl(targetUrl);
                    if (businessId == ConvertUtil.toInt(CustomerSession.customer.getGuideModel().getBusinessId())) {
                        u1CityShareModel.setTargeturl(targetUrl);
                    } else
                        u1CityShareModel.setTargeturl(targetUrl + "&fromFound=1");
                    shareUtil.share(u1CityShareModel, false);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Paints all four tabs grey and unselected, then marks the given one red and selected, and
     * finally syncs the list with currentView through viewHandler.
     */
    private void tabViewHandler(int position) {
        tvTabProduct.setTextColor(Color.GRAY);
        tvTabBaike.setTextColor(Color.GRAY);
        tvTabShop.setTextColor(Color.GRAY);
        tvTabIntroduce.setTextColor(Color.GRAY);
        tvTabProduct.setBackgroundResource(R.drawable.brand_notselect_style);
        tvTabBaike.setBackgroundResource(R.drawable.brand_notselect_style);
        tvTabShop.setBackgroundResource(R.drawable.brand_notselect_style);
        tvTabIntroduce.setBackgroundResource(R.drawable.brand_notselect_style);
        switch (position) {
            case 0:
                tvTabProduct.setTextColor(Color.RED);
                tvTabProduct.setBackgroundResource(R.drawable.brand_select_style);
                break;
            case 1:
                tvTabBaike.setTextColor(Color.RED);
                tvTabBaike.setBackgroundResource(R.drawable.brand_select_style);
                break;
            case 2:
                tvTabShop.setTextColor(Color.RED);
                tvTabShop.setBackgroundResource(R.drawable.brand_select_style);
                break;
            case 3:
                tvTabIntroduce.setTextColor(Color.RED);
                tvTabIntroduce.setBackgroundResource(R.drawable.brand_select_style);
                break;
            default:
                break;
        }
        viewHandler();
    }

    /**
     * Set once the no-data row exists, so viewHandler adds it only on its first call.
     */
    private boolean isAddNoneDate = false;

    /**
     * Brings the list in line with currentView: shows the no-data image and text when that tab's
     * list is empty, binds its item click listener, notifies its adapter and ends any running
     * refresh. The introduction tab never shows the no-data row and has no item clicks.
     */
    private void viewHandler() {
        // The no-data views are created here on first use, so ivNodata and tvNodata stay null
        // until this line has run once.
        if (!isAddNoneDate) AddNoneDate();
        ivNodata.setVisibility(View.GONE);
        tvNodata.setVisibility(View.GONE);

        if (currentView == 0) {
            if (products.size() == 0) {
                ivNodata.setVisibility(View.VISIBLE);
                tvNodata.setVisibility(View.VISIBLE);
            }
            list_view.setOnItemClickListener(goodsCKListener);
            productAdapter.notifyDataSetChanged();
        }
        if (currentView == 1) {
            if (articles.size() == 0) {
                ivNodata.setVisibility(View.VISIBLE);
                tvNodata.setVisibility(View.VISIBLE);
            }
            list_view.setOnItemClickListener(mICKListener);
            articleAdapter.notifyDataSetChanged();
        }
        if (currentView == 2) {
            if (shops.size() == 0) {
                ivNodata.setVisibility(View.VISIBLE);
                tvNodata.setVisibility(View.VISIBLE);
            }
            list_view.setOnItemClickListener(shopCKListener);
            shopAdapter.notifyDataSetChanged();
        }
        if (currentView == 3) {
            ivNodata.setVisibility(View.GONE);
            tvNodata.setVisibility(View.GONE);
            list_view.setOnItemClickListener(null);
            introduceAdapter.notifyDataSetChanged();
        }

        list_view.onRefreshComplete();
    }

    /**
     * 无数据处理
     */
    private void AddNoneDate() {
        isAddNoneDate = true;
        // Added as a list header after the shop header, so it sits just above the first item; its
        // views are only hidden, never removed.
        View headView = LayoutInflater.from(this).inflate(R.layout.list_none_shop, null);
        ivNodata = (ImageView) headView.findViewById(R.id.iv_nodata);
        tvNodata = (TextView) headView.findViewById(R.id.tv_nodata);
        list_view.getRefreshableView().addHeaderView(headView);
    }

    /**
     * 底部动态生成
     */
    private void AddBottomView() {
        // Footer shown when paging reaches the end of a tab; the padding values are in pixels.
        tvBottom = new TextView(this);
        tvBottom.setGravity(Gravity.CENTER);
        tvBottom.setText("亲，没有更多内容了");
        tvBottom.setPadding(0, 15, 0, 15);
        tvBottom.setTextColor(this.getResources().getColor(R.color.light_text_color));
        tvBottom.setVisibility(View.GONE);
        list_view.getRefreshableView().addFooterView(tvBottom);
    }

    /**
     * The share helper receives each new intent delivered to this activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        shareUtil.onActivityResult(intent);
    }

    /**
     * DESC:商品的点击事件
     */
    private OnItemClickListener goodsCKListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The clicked position counts three rows before the first product, so 3 is taken off
            // and row 3 becomes products[0]. Results below 0 are header rows and a result equal to
            // products.size() is the footer, so both are ignored.
            position = position - 3;
            if (position < 0 || position == products.size()) {
                return;
            }
            GoodsModel goods = products.get(position);
            // The local item id goes through Integer.parseInt, so a non-numeric id throws.
            PageNavigator.openProductDetail(ShopActivity.this, Integer.parseInt(goods.getLocalItemId()), goods.getItemType());
        }
    };
    /**
     * DESC:文章的点击事件
     */
    private OnItemClickListener mICKListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            position -= 3;
            // Same offset of 3 as for products; null entries are skipped.
            if (position >= 0 && position != articles.size()) {
                ArticleInfoModel article = articles.get(position);
                if (article != null) {
                    PageNavigator.openArticle(ShopActivity.this, article, false);
                }
            }
        }
    };
    /**
     * DESC:分点的点击事件
     */
    private OnItemClickListener shopCKListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            position -= 3;
            // Same offset of 3; the chosen branch is passed whole as a Serializable extra to the
            // branch detail screen.
            if (position >= 0 && position != shops.size()) {
                SubbranchInfoModel shopItem = shops.get(position);
                Intent intent = new Intent();
                intent.setClass(ShopActivity.this, SubbranchInfoActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("subbranchInfo", shopItem);
                intent.putExtras(bundle1);
                ShopActivity.this.startActivity(intent);
            }
        }
    };
    /**
     * Handles every shop request from getDatas, reading isDropDown and type from the fields as
     * they are when the response arrives.
     */
    private ResponseCallback callback = new ResponseCallback(ShopActivity.this) {
        @Override
        public void onResult(ApiResponse response) throws Exception {
            ShopHomeInfo shopHomeInfo = new ShopHomeInfo(response);
            // Header data is refreshed only on drop-down loads; load-more responses leave it
            // unchanged.
            if (isDropDown) {
                String bgImage = shopHomeInfo.getShopBgImage();
                shopPic = shopHomeInfo.getShopLogo();
                shopName = shopHomeInfo.getShopName();
                shopSignature = shopHomeInfo.getShopSignature();
                logoLink = shopHomeInfo.getShopLogoLink();

                if (!StringUtils2.isEmpty(bgImage)) {
                    ImageLoader.getInstance().displayImage(bgImage, ivBrandBg, ImageOptionsFactory.buildOptions(R.drawable.ic_img_default));
                } else {
                    // Without a background image the image view is hidden and the logo row gets
                    // the full screen width with a 10 pixel top margin.
                    ivBrandBg.setVisibility(View.GONE);
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    int screenWidth = dm.widthPixels;
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    param.setMargins(0, 10, 0, 0);
                    param.width = screenWidth;
                    LinearLayout BrandPicLayout = (LinearLayout) findViewById(R.id.llyt_brand_pic);
                    BrandPicLayout.setLayoutParams(param);
                }
                ImageLoader.getInstance().displayImage(shopPic, rivBrandPic, ImageOptionsFactory.buildOptions(R.drawable.ic_no_picture));
                tvBrandName.setText(shopName);
                tvBrandIntro.setText(shopSignature);
            }
            // Totals are updated on every response and feed the next load-more check.
            allProductCount = shopHomeInfo.getGoodsCount();
            allArticleCount = shopHomeInfo.getArticleCount();
            allShopCount = shopHomeInfo.getSubbranchCount();

            // A drop-down replaces all three lists with this response's pages, which is why a
            // pull-down resets all three page counters.
            if (isDropDown) {
                products.clear();
                articles.clear();
                shops.clear();
                products.addAll(shopHomeInfo.getGoodsList());
                articles.addAll(shopHomeInfo.getArticleList());
                shops.addAll(shopHomeInfo.getSubbranchList());
            } else {
                // The append goes to type, the tab the request was made for, as does the adapter
                // choice below. It may differ from currentView if the tab changed while the
                // request was still running.
                if ((type) == 0) {
                    products.addAll(shopHomeInfo.getGoodsList());
                } else if (type == 1) {
                    articles.addAll(shopHomeInfo.getArticleList());
                } else if (type == 2) {
                    shops.addAll(shopHomeInfo.getSubbranchList());
                }
            }
            // On a drop-down the tab's adapter and click listener are bound again, which puts the
            // list back at its top; a load-more only notifies the adapter, so the list keeps its
            // position. Type 3 always rebinds the introduction adapter.
            if (type == 0) {
                if (isDropDown) {
                    list_view.setAdapter(productAdapter);
                    list_view.setOnItemClickListener(goodsCKListener);
                }
                productAdapter.notifyDataSetChanged();
            } else if (type == 1) {
                if (isDropDown) {
                    list_view.setAdapter(articleAdapter);
                    list_view.setOnItemClickListener(mICKListener);
                }
                articleAdapter.notifyDataSetChanged();
            } else if (type == 2) {
                if (isDropDown) {
                    list_view.setAdapter(shopAdapter);
                    list_view.setOnItemClickListener(shopCKListener);
                }
                shopAdapter.notifyDataSetChanged();
            } else {
                list_view.setAdapter(introduceAdapter);
                list_view.setOnItemClickListener(null);
                introduceAdapter.notifyDataSetChanged();
            }

            // viewHandler works on currentView, which may differ from type if the tab changed
            // while the request was running.
            viewHandler();
            list_view.onRefreshComplete();
        }

        // On failure only the refresh indicator is stopped; the lists and page indexes are left as
        // they are.
        @Override
        public void onError(int time) {
            list_view.onRefreshComplete();
        }
    };


    /**
     * Reloads the cart badge for any broadcast received; initData registers the
     * ACTION_REFRESH_SHOP_CAR_NUM filter.
     */
    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        getShopCartCount();
    }


}
