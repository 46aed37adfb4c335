/*
 * Uses two title tabs to switch between online orders and store (offline) purchases. Online orders
 * are a ViewPager of OrderFragments, one per status. Store purchases are a pull-to-refresh list
 * driven by a DataLoader, whose data source records the pull direction, requests a page and hands
 * the result to one shared callback. That callback parses StoreOrderModel rows, updates the header
 * notice on refresh and delivers the page back to the loader. The "order_type" extra picks the
 * starting title tab, "EXTRA_ORDER_TAB_ID" picks the starting online page, and the
 * ACTION_CHANGE_ORDER_TAB broadcast changes that page later.
 */
package app.zalletix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.fragment.OrderFragment;
import com.android.zalletix.model.StoreOrderModel;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.pulltorefresh.DataLoader;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;
import com.sylarix.module.util.ArrayUtils;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ViewHolderUtil;
import com.sylarix.module.widget.PagerSlidingTabStrip;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OrdersActivity extends RealBaseActivity {
    private View headView;
    private PullToRefreshListView offLineListView;
    private DataLoader offLineDataLoader;
    /**
     * Written by the data source before each request and read by offLineCallBack when the reply
     * arrives; the callback sees whichever value was written last.
     */
    private boolean isDrawDown;
    private LinearLayout offLineLl;
    private TextView leftTabTv, rightTabTv;
    private TextView noticeTv;//线下消费列表头部门店通知
    private ViewPager onLineViewPager;
    private PagerSlidingTabStrip onLineStrip;
    /**
     * Parallel to dataTypes: page i shows titles[i] and builds its fragment with dataTypes[i], so
     * page 2 ("待发货") uses type 3.
     */
    private String[] titles = new String[]{"全部", "待付款", "待发货", "已发货"};
    private int[] dataTypes = new int[]{0, 1, 3, 5};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_orders, R.layout.title_double_tab_grey);
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        super.onReceiveBroadCast(context, intent);
        String action = intent.getAction();
        if ("ACTION_CHANGE_ORDER_TAB".equals(action)) {
            int tabId = intent.getIntExtra("EXTRA_ORDER_TAB_ID", -1);
            // Out-of-range or missing tab ids are ignored rather than passed to the pager.
            if (tabId >= 0 && tabId < titles.length) {
                onLineViewPager.setCurrentItem(tabId);
            }
        }
    }

    @Override
    public void initView() {
        super.initView();
        initTitleBar();
        // initTitleBar, initDataLoader and initViewPage must run before toggleTab, which uses the
        // tab texts, offLineLl and the pager views they assign.
        initDataLoader();
        initViewPage();
        initNoneDataView();
        // A value of 1 opens on store purchases; any other value, including the default 0, opens
        // on online orders.
        int tabId = getIntent().getIntExtra("order_type", 0);
        toggleTab(tabId);
        IntentFilter filter = new IntentFilter("ACTION_CHANGE_ORDER_TAB");
        // Names the action that onReceiveBroadCast handles.
        setIntentFilter(filter);
    }

    private void initDataLoader() {
        offLineLl = (LinearLayout) findViewById(R.id.activity_orders_offline_ll);
        offLineListView = (PullToRefreshListView) findViewById(R.id.activity_orders_ptr_lv);
        headView = LayoutInflater.from(this).inflate(R.layout.head_off_line_order, null);
        // The notice header is added before the loader takes the list; it is only filled in when a
        // refresh returns rows.
        offLineListView.getRefreshableView().addHeaderView(headView);
        offLineDataLoader = new DataLoader(this, offLineListView);
        offLineDataLoader.setEmptyView(R.layout.empty_view_custom_default);
        offLineDataLoader.setAdapter(new OffLineOrderAdapter(this));
        offLineDataLoader.setDataSource(new DataLoader.DataSource() {
            @Override
            public void onDataPrepare(boolean isDrawDown) {
                OrdersActivity.this.isDrawDown = isDrawDown;
                // Needs a loaded customer; the page index and size come from the loader so paging
                // stays in step with it.
                int customerId = CustomerSession.customer.getCustomerId();
                EasySupportClient.getInstance().getCustomerStoreOrderList(customerId,
                        offLineDataLoader.getPageIndex(), offLineDataLoader.getPageSize(), offLineCallBack);
            }
        });
        noticeTv = (TextView) headView.findViewById(R.id.activity_orders_notice_tv);
    }

    private void initNoneDataView() {
        ImageView iv = (ImageView) findViewById(R.id.empty_view_iv);
        iv.setImageResource(R.drawable.ic_no_order);
        TextView hintTv = (TextView) findViewById(R.id.empty_view_tv);
        hintTv.setText("您还没有门店消费记录");
    }

    private void initViewPage() {
        onLineViewPager = (ViewPager) findViewById(R.id.activity_orders_viewpager);
        // With four pages, a limit of 4 keeps every status fragment alive once created instead of
        // rebuilding it on swipes.
        onLineViewPager.setOffscreenPageLimit(4);
        OrderFragmentPagerAdapter adapter = new OrderFragmentPagerAdapter(getSupportFragmentManager());
        onLineViewPager.setAdapter(adapter);
        onLineStrip = (PagerSlidingTabStrip) findViewById(R.id.activity_orders_tabstrip);
        onLineStrip.setViewPager(onLineViewPager);
        int tabId = getIntent().getIntExtra("EXTRA_ORDER_TAB_ID", 0);
        onLineViewPager.setCurrentItem(tabId);
    }

    private void initTitleBar() {
        leftTabTv = (TextView) findViewById(R.id.left_tab_tv);
        leftTabTv.setText("线上订单");
        leftTabTv.setOnClickListener(clickListener);
        rightTabTv = (TextView) findViewById(R.id.right_tab_tv);
        rightTabTv.setText("门店消费");
        rightTabTv.setOnClickListener(clickListener);
        View backIbtn = findViewById(R.id.back_ibtn);
        backIbtn.setOnClickListener(clickListener);
    }

    private void toggleTab(int index) {
        // Index 1 shows the store list and selects the right title tab; every other index shows
        // the online strip and pager.
        if (index == 1) {
            onLineStrip.setVisibility(View.GONE);
            onLineViewPager.setVisibility(View.GONE);
            offLineLl.setVisibility(View.VISIBLE);
            leftTabTv.setBackgroundResource(R.drawable.brand_mytrace_title_left);
            leftTabTv.setTextColor(Color.parseColor("#7B7B7B"));
            rightTabTv.setBackgroundResource(R.drawable.brand_mytrace_title_right_select);
            rightTabTv.setTextColor(Color.WHITE);
        } else {
            onLineStrip.setVisibility(View.VISIBLE);
            onLineViewPager.setVisibility(View.VISIBLE);
            offLineLl.setVisibility(View.GONE);
            leftTabTv.setBackgroundResource(R.drawable.brand_mytrace_title_left_select);
            leftTabTv.setTextColor(Color.WHITE);
            rightTabTv.setBackgroundResource(R.drawable.brand_mytrace_title_right);
            rightTabTv.setTextColor(Color.parseColor("#7B7B7B"));
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.left_tab_tv:
                    toggleTab(0);
                    break;
                case R.id.right_tab_tv:
                    toggleTab(1);
                    break;
                case R.id.back_ibtn:
                    finishAnimation();
                    break;
            }
        }
    };

    private ResponseCallback offLineCallBack = new ResponseCallback(this) {
        @Override
        public void onError(int error) {
            offLineListView.onRefreshComplete();
        }

        @Override
        public void onResult(ApiResponse response) {
            List<StoreOrderModel> list = new ArrayList<>();
            try {
                JsonArrayParser jsonArrayParser = new JsonArrayParser<StoreOrderModel>();
                // The list is parsed only when the order list field is non-empty; otherwise an empty
                // list is delivered.
                if (!StringUtils2.isEmpty(response.getString("storeOrderList"))) {
                    list = jsonArrayParser.parseList(response.getString("storeOrderList"), StoreOrderModel.class);
                }
                // The notice changes only on a pull-down refresh with at least one row, and names
                // the shop of the first order.
                if (isDrawDown && !ArrayUtils.isEmpty(list)) {
                    //刷新时才更新门店消费通知
                    String shopName = list.get(0).getTmallShopName();
                    String tmp = "您在  “" + shopName + "”  线下门店消费";
                    // Indices 4 to shopName.length() + 6 cover the opening quote, the name and the
                    // closing quote. For a 3-char name this is 4..9, that is the quote at index 4,
                    // the name at 5-7 and the quote at 8.
                    SpannableStringBuilder spannableString = StringUtils2.colorText(tmp,
                            getResources().getColor(R.color.main_color), 4, shopName.length() + 6);
                    spannableString = StringUtils2.setBoldSpan(spannableString, 4, shopName.length() + 6);
                    noticeTv.setText(spannableString);
                    headView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even after a parse failure, delivering the empty or partial list so the loader
            // can finish its refresh.
            offLineDataLoader.executeOnLoadDataSuccess(list, response.getTotal(), isDrawDown);
        }
    };

    /**
     * Renders one row per store order; tapping the row or its button opens ConsumeDetailActivity
     * with that order.
     */
    private class OffLineOrderAdapter extends U1CityAdapter<StoreOrderModel> {
        private DecimalFormat df;

        public OffLineOrderAdapter(Context context) {
            super(context);
            df = new DecimalFormat("0.00");
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            StoreOrderModel model = getItem(position);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_order_offline, null);
            }
            // The row and its button both carry the position tag that actionListener reads, so
            // either tap resolves the same order.
            convertView.setTag(R.id.tag_position, position);
            convertView.setOnClickListener(actionListener);
            TextView storeNameTV = ViewHolderUtil.get(convertView, R.id.item_order_offline_store_tv);
            StringUtils2.setText(storeNameTV, model.getStoreName());
            TextView dateTV = ViewHolderUtil.get(convertView, R.id.item_order_offline_date_tv);
            String time = model.getTime();
            // A time longer than 10 chars is cut to its first 10, which for a year-month-day
            // prefix keeps only the date.
            dateTV.setText(time.length() > 10 ? time.substring(0, 10) : time);
            TextView priceTV = ViewHolderUtil.get(convertView, R.id.item_order_offline_price_tv);
            // The "0.00" format always shows two decimals, so 12.5 becomes "12.50". Colouring and
            // bold both start at index 5, the currency sign, and so cover the sign and the amount
            // but not the label.
            String price = "消费金额：￥" + df.format(model.getConsumpMoney());
            SpannableStringBuilder ss = StringUtils2.colorText(price, "#ff6464", 5);
            ss = StringUtils2.setBoldSpan(ss, 5, price.length());
            priceTV.setText(ss);
            Button btn = ViewHolderUtil.get(convertView, R.id.item_order_offline_action_btn);
            btn.setTag(R.id.tag_position, position);
            btn.setOnClickListener(actionListener);
            return convertView;
        }

        private View.OnClickListener actionListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag was stored as a boxed Integer, and the cast unboxes it to look up the
                // current item.
                int position = (int) v.getTag(R.id.tag_position);
                StoreOrderModel model = getItem(position);
                Intent intent = new Intent(OrdersActivity.this, ConsumeDetailActivity.class);
                intent.putExtra("store_order", model);
                startActivity(intent);
            }
        };

    }

    private class OrderFragmentPagerAdapter extends FragmentPagerAdapter {

        public OrderFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return OrderFragment.newInstance(dataTypes[position]);
        }

        @Override
        public int getCount() {
            // The page count follows titles, which must stay the same length as dataTypes.
            return titles == null ? 0 : titles.length;
        }

    }
}
