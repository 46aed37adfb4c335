/*
 * Lists the goods of one second-level category in a staggered grid, with sort buttons and a
 * right-hand brand drawer that filters by brand. initView reads the category ids and name, then
 * sets up the empty view, title, grid, drawer and sort buttons, in that order. initData loads all
 * brands into goodsAllBrandCallback, and an ACTION_REFRESH_GOODS_ALL_BRAND broadcast copies them
 * into the drawer. Sort clicks and the drawer's OK button set orderType, orderTypeIndex and
 * jsonBrandId and call getData(true). onDataPrepare then sends these with the category JSON and
 * the page index to the product search, 20 items per page.
 */
package app.zalletix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.adapter.GoodsAdapter;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.model.GoodsAllBrandModel;
import com.android.zalletix.model.GoodsModel;
import com.android.zalletix.response.GoodsAllBrandCallback;
import com.android.zalletix.util.AppSettings;
import com.android.zalletix.widget.SecondaryDrawerLayout;
import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.pulltorefresh.PullToRefreshStaggeredGridView;
import com.sylarix.module.util.StringUtils2;

import java.util.List;

import org.json.JSONException;

/**
 * 商品二级分类列表页
 *
 */
public class GoodsSecondaryActivity extends BaseAbsActivity<PullToRefreshStaggeredGridView> implements View.OnClickListener {

    /**
     * Matched by index to sortBtnIds: ordinary 0, sales 2, like 3, price 1. orderTypes[3] is the
     * value that marks the price sort.
     */
    private int orderTypes[] = {0, 2, 3, 1};
    private int sortBtnIds[] = {R.id.head_search_ordinary_sort_btn, R.id.head_search_saling_sort_btn, R.id.head_search_like_sort_btn, R.id.head_search_price_sort_btn};

    private ImageView priceSortIv;

    private int orderType = 0;// 排序类型
    /**
     * Sent to the server only while the price sort is chosen; otherwise 0 is sent.
     */
    private int orderTypeIndex = 0;// 默认为降序。1为升序
    /**
     * The first press on price only selects the price sort; later presses flip the direction.
     */
    private boolean isSortPriceFirstClick = true;// 是否第一次点击价格排序按钮
    /**
     * "" sends no brand filter; createString yields "-1" when no brand is checked.
     */
    private String jsonBrandId="";



    private DrawerLayout drawerLayout;// 品牌drawerLayout
    private RelativeLayout relativeLayout;// drawer布局
    private SecondaryDrawerLayout secondaryDrawerLayout;
    private String firstLevelId;
    private String secondLevelName;// 二级分类名
    private String secondLevelId;
    private GoodsAllBrandCallback goodsAllBrandCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_goods_secondary, R.layout.title_last_point);
        setFilter();
    }

    /**
     * 注册广播过滤器
     */
    private void setFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_REFRESH_GOODS_ALL_BRAND");
        setIntentFilter(intentFilter);
    }


    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {


        if ("ACTION_REFRESH_GOODS_ALL_BRAND".equals(intent.getAction())) {
            // Needs initData to have created goodsAllBrandCallback and initView to have built
            // secondaryDrawerLayout.
            secondaryDrawerLayout.setBrands(goodsAllBrandCallback.getBrandList());
        }
        super.onReceiveBroadCast(context,intent);
    }

    @Override
    public void initView() {
        super.initView();
        Intent intent = getIntent();
        firstLevelId = intent.getStringExtra("firstLevelId");
        secondLevelId = intent.getStringExtra("secondLevelId");
        secondLevelName = intent.getStringExtra("secondLevelName");
        initEmpty();
        initTitle();
        initGridView();
        // Must run before initSortButton, which locks drawerLayout.
        initDrawerLayout();
        initSortButton();
    }

    @Override
    public void initData() {
        super.initData();
        goodsAllBrandCallback = new GoodsAllBrandCallback(this,null);
        // Class id "0" is sent, as GoodsBrandAllActivity does for an empty one.
        EasySupportClient.getInstance().getAllBrandList(""+CustomerSession.customer.getCustomerId(),"0", goodsAllBrandCallback);


    }

    private void initDrawerLayout() {
        drawerLayout = (DrawerLayout) findViewById(R.id.activity_goods_secondary_drawer_layout);
        relativeLayout = (RelativeLayout) findViewById(R.id.activity_goods_secondary_right_layout);
        // okClickListener is handed to the drawer and builds the brand filter when pressed.
        secondaryDrawerLayout =new SecondaryDrawerLayout(this, relativeLayout, okClickListener);
    }

    private void initSortButton() {
        LinearLayout screeningLayout = (LinearLayout) findViewById(R.id.head_secondary_screening_ll);

        Button screeingButton = (Button) findViewById(R.id.head_secondary_screening_btn);
        Button ordinaryButton = (Button) findViewById(R.id.head_search_ordinary_sort_btn);
        Button likeButton = (Button) findViewById(R.id.head_search_like_sort_btn);
        Button salingButton = (Button) findViewById(R.id.head_search_saling_sort_btn);
        Button priceButton = (Button) findViewById(R.id.head_search_price_sort_btn);
        priceSortIv = (ImageView) findViewById(R.id.head_search_price_sort_drawable_iv);

        ordinaryButton.setOnClickListener(sortBtnClickListener);
        likeButton.setOnClickListener(sortBtnClickListener);
        salingButton.setOnClickListener(sortBtnClickListener);
        priceButton.setOnClickListener(sortBtnClickListener);
        screeingButton.setOnClickListener(this);
        // 默认排序的图标
        priceButton.setCompoundDrawables(null, null, getResources().getDrawable(R.drawable.btn_falling), null);
        // The drawer stays locked closed, so it cannot be swiped open; only the screening button
        // unlocks it, in setBrand.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // The screening row is shown only when AppSettings.isBrandOpen() is true.
        if(AppSettings.isBrandOpen()){
            screeningLayout.setVisibility(View.VISIBLE);
        }else screeningLayout.setVisibility(View.GONE);


    }

    private View.OnClickListener sortBtnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            setFirstLoading(true);

            int id = v.getId();
            ((Button) v).setTextColor(Color.parseColor("#f94d4d"));

            // Sets orderType from the index of the pressed button and resets the text colour of
            // the other three.
            for (int i = 0; i < sortBtnIds.length; i++) {
                if (id == sortBtnIds[i]) {
                    orderType = orderTypes[i];
                } else {
                    Button button = (Button) findViewById(sortBtnIds[i]);
                    button.setTextColor(getResources().getColor(R.color.normal_text_color));
                }
            }

            // Leaving the price sort resets the first-press flag but keeps orderTypeIndex.
            // Example: price (selected), price (index 1, ascending), ordinary, price selects price
            // again with index still 1.
            if (id != R.id.head_search_price_sort_btn) {
                isSortPriceFirstClick = true;
            }
            if (id == R.id.head_search_price_sort_btn) {
                if (isSortPriceFirstClick) {
                    isSortPriceFirstClick = false;
                } else {
                    if (orderTypeIndex == 0) {
                        orderTypeIndex = 1;
                        priceSortIv.setImageResource(R.drawable.btn_ascending);
                    } else {
                        orderTypeIndex = 0;
                        priceSortIv.setImageResource(R.drawable.btn_falling);
                    }
                }
            }

            // Relocks the drawer, since setBrand may have unlocked it.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            // true asks the base class for a refresh load.
            getData(true);
        }
    };


    private void showDrawerLayout() {
        if (drawerLayout.isDrawerOpen(relativeLayout)) {
            drawerLayout.closeDrawer(relativeLayout);
        } else {
            drawerLayout.openDrawer(relativeLayout);
        }
    }



    /**
     * 初始化标题
     */
    private void initTitle() {
        findViewById(R.id.ibt_back).setOnClickListener(this);
        StringUtils2.setText(((TextView) findViewById(R.id.tv_title)), secondLevelName);
    }

    private void initEmpty() {
        TextView emptyTextView = (TextView) findViewById(R.id.empty_view_tv);
        ImageView emptyImageView = (ImageView) findViewById(R.id.empty_view_iv);
        emptyTextView.setText("暂无相关商品，先去其他地方去逛逛吧");
        emptyImageView.setImageResource(R.drawable.search_none);
        // The image's parent holds both empty-view widgets, so it serves as the empty view.
        pullToRefreshAdapterViewBase.setEmptyView((View) emptyImageView.getParent());
    }

    private void initGridView() {
        GoodsAdapter adapter = new GoodsAdapter(this);
        adapter.setGoodsType(7);
        initAdapter(adapter);
        setFooterViewBgColor(R.color.background_color);
    }

    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    protected void onDataPrepare(final boolean isRefresh) {
        // Nothing is requested until the customer session is ready.
        if (CustomerSession.isCustomerReady()) {
            // ItemCategoryId
            String jsonItemCategoryId = generateJsonItemCategoryId();
            // 只有价格排序时才使用升降序
            int finalOrderTypeIndex = orderType == orderTypes[3] ? orderTypeIndex : 0;
            // The "no brand checked" marker is turned back into "" here, so the request carries no
            // brand filter.
            if ("-1".equals(jsonBrandId)) {
                jsonBrandId = "";
            }
            Logger2.debug(TAG, "GetNewSearchProductListByKeyword:" + orderType + " -- finalOrderTypeIndex:" + finalOrderTypeIndex + "jsonBrandId=" + jsonBrandId + "jsonItemCategoryId=" + jsonItemCategoryId);
            ResponseCallback callback = new ResponseCallback(this, false, false) {
                @Override
                public void onResult(ApiResponse response) {
                    List<GoodsModel> goodsListModels = null;
                    JsonArrayParser<GoodsModel> parse = new JsonArrayParser<>();
                    try {
                        // Reads the "localItems" array and passes it with the server total to the
                        // base class's paging.
                        goodsListModels = parse.parseList(response.getString("localItems"), GoodsModel.class);
                        executeOnLoadDataSuccess(goodsListModels, response.getTotal(), isRefresh);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(int code) {
                    // An error counts as an empty load with a total of 0, and the refresh
                    // indicator is stopped.
                    executeOnLoadDataSuccess(null, 0, isRefresh);
                    pullToRefreshAdapterViewBase.onRefreshComplete();
                }
            };
            // Sends an empty keyword, the base class's indexPage, a page size of 20, the sort, the
            // brand JSON and the category JSON.
            EasySupportClient.getInstance().getNewSearchProductListByKeyword("" + CustomerSession.customer.getCustomerId(), CustomerSession.customer.getGuideModel().getGuiderId(), "", indexPage, 20, orderType, finalOrderTypeIndex, jsonBrandId, jsonItemCategoryId, callback);
        }
    }


    /**
     * Builds the JSON by plain concatenation; ids "12" and "34" give
     * {"CategoryInfo":[{"FirstCategoryId":"12","SecondCategoryId":"34"}]}, and a null id turns
     * into the text null inside quotes.
     */
    private String generateJsonItemCategoryId() {
        StringBuffer sb = new StringBuffer();
        sb.append("{\"CategoryInfo\":[{\"FirstCategoryId\":\"" + firstLevelId + "\",\"SecondCategoryId\":\"" + secondLevelId + "\"}]}");
        Logger2.debug(TAG, "GetNewSearchProductListByKeyword stringBuffer=" + sb.toString());
        return sb.toString();
    }

    /**
     * Builds the brand filter from the drawer's checked brands. With brands 5 and 9 checked, the
     * buffer ends as {"BrandId":"5"},{"BrandId":"9"}, and the result is {"BrandInfo":
     * [{"BrandId":"5"},{"BrandId":"9"}]}. With none checked it returns "-1".
     */
    private String createString() {
        StringBuffer secondaryBuffer = new StringBuffer();

        SecondaryDrawerLayout.SpinnerAdapter brandAdapter=secondaryDrawerLayout.getBrandAdapter();
        if (brandAdapter != null) {
            int count = brandAdapter.getCount();
            for (int i = 0; i < count; i++) {
                GoodsAllBrandModel brandModel = (GoodsAllBrandModel) brandAdapter.getItem(i);
                // When "all" is selected, each brand is checked just for this append and then set
                // unchecked again.
                if(secondaryDrawerLayout.isAllSelected()){
                    brandModel.setChecked(true);
                }
                if (brandModel.isChecked()) {
                    secondaryBuffer.append("{\"BrandId\":\"" + brandModel.getBrandId() + "\"},");
                }
                if(secondaryDrawerLayout.isAllSelected()){
                    brandModel.setChecked(false);
                }
            }
        }

        int i = secondaryBuffer.lastIndexOf(",");
        String secondaryBufferEnd;
        if (-1 != i) {
            // The trailing comma becomes "]}", which closes both the array and the object.
            secondaryBuffer.replace(i, i + 1, "]}");
            secondaryBufferEnd = "{\"BrandInfo\": [" + secondaryBuffer.toString();
        } else {
            secondaryBufferEnd = "-1";
        }

        Logger2.debug(TAG, "GetNewSearchProductListByKeyword secondaryBuffer=" + "{\"BrandInfo\": [" + secondaryBuffer.toString());
        return secondaryBufferEnd;

    }


    View.OnClickListener okClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            jsonBrandId = createString();
            showDrawerLayout();
            // With no brand checked, the drawer is still toggled but nothing reloads; the stored
            // "-1" becomes "" at the next load.
            if (!"-1".equals(jsonBrandId)) {
                getData(true);
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled: it closes the drawer if it is open, otherwise it
        // finishes; the method returns false either way.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (drawerLayout.isDrawerOpen(relativeLayout)) {
                drawerLayout.closeDrawer(relativeLayout);
            } else {
                finishAnimation();
            }
        }
        return false;
    }


    private void setBrand(){
        // Unlocks the drawer so openDrawer can take effect, then toggles it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        showDrawerLayout();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back:
                finishAnimation();
                break;
            case R.id.head_secondary_screening_btn:
              setBrand();
                break;
            default:
                break;
        }
    }


}
