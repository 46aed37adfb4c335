/*
 * Shows one tab of the customer's orders in a pull-to-refresh list. The tab is fixed by dataType,
 * which newInstance stores and onCreate restores. onDataPrepare saves the pull direction and
 * requests a page of orders for that dataType. onLineCallBack parses the "orderList" array into
 * OrderModel items and passes them to executeOnLoadDataSuccess with the saved direction. An
 * "action_refresh_order" broadcast carrying a tab index reloads only the fragment whose dataType
 * matches that tab, and tapping the empty-state icon or text starts a new load.
 */
package com.android.zalletix.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.adapter.OrderAdapter;
import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.model.OrderModel;
import com.sylarix.module.base.BaseAbsFragment;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;
import com.sylarix.module.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends BaseAbsFragment<PullToRefreshListView> implements View.OnClickListener {

    /**
     * Read by onLineCallBack, because the response does not say which pull direction it answers.
     */
    private boolean isDrawDown;
    /**
     * Maps the tab index in a refresh broadcast to a dataType: index 0 gives 0, 1 gives 1, 2 gives
     * 3 and 3 gives 5.
     */
    private int[] dataTypes = new int[]{0, 1, 3, 5};
    private int dataType;

    public OrderFragment() {
    }

    /**
     * newInstance also stores dataType in arguments, so a fragment rebuilt by the system through
     * the no-argument constructor restores it in onCreate.
     */
    private OrderFragment(int dataType) {
        this.dataType = dataType;
    }

    public static OrderFragment newInstance(int dataType) {
        OrderFragment fragment = new OrderFragment(dataType);
        Bundle args = new Bundle();
        args.putInt("dataType", dataType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, R.layout.fragment_order, true, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The value already in the field is kept when the "dataType" key is absent.
            dataType = getArguments().getInt("dataType", dataType);
        }
    }


    @Override
    public void initView() {
        super.initView();
        OrderAdapter orderAdapter = new OrderAdapter(getActivity());
        // The adapter receives the same dataType that the requests use, so rows are drawn for the
        // tab being loaded.
        orderAdapter.setDataType(dataType);
        initAdapter(orderAdapter);
        initNoneDataView();
        // The filter is set only after the adapter and empty view are ready, so a refresh
        // broadcast finds a configured list.
        setIntentFilter(new IntentFilter("action_refresh_order"));
    }

    private void initNoneDataView() {
        ImageView ivNoneIcon = (ImageView) findViewById(R.id.empty_view_iv);
        ivNoneIcon.setImageResource(R.drawable.ic_no_order);
        TextView tvNoneInfo = (TextView) findViewById(R.id.empty_view_tv);
        tvNoneInfo.setText("您还没有相关订单");
        // Both the empty-state icon and its text act as a retry button through onClick.
        ivNoneIcon.setOnClickListener(this);
        tvNoneInfo.setOnClickListener(this);
        pullToRefreshAdapterViewBase.setEmptyView((View) ivNoneIcon.getParent());
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        super.onReceiveBroadCast(context, intent);
        String action = intent.getAction();
        // The index is -1 when the extra is missing, which fails the range test below, so nothing
        // reloads.
        int index = intent.getIntExtra("EXTRA_ORDER_TAB_ID", -1);
        Logger2.debug(TAG, "action:" + action + " -- dataType:" + dataType);

        if (index >= 0 && index < dataTypes.length) {
            // For example, index 2 maps to dataType 3, so only the fragment built with 3 calls
            // getData(true). An index of 4 or above is ignored.
            if ("action_refresh_order".equals(action) && dataType == dataTypes[index]) {
                getData(true);
            }
        }
    }

    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    protected void onDataPrepare(boolean isDrawDown) {
        // Saved before the request so that the shared callback can read it when the response
        // arrives.
        this.isDrawDown = isDrawDown;
        int customerId = CustomerSession.customer.getCustomerId();
        EasySupportClient.getInstance().getNewCustomerAllOrderList(customerId, getIndexPage(), getPageSize(), dataType, onLineCallBack);
    }

    private ResponseCallback onLineCallBack = new ResponseCallback(this) {
        @Override
        public void onResult(ApiResponse response) {
            // The list starts empty, so an empty result still reaches executeOnLoadDataSuccess
            // with no rows and the list is updated anyway.
            List<?> orderList = new ArrayList();
            try {
                JsonArrayParser<OrderModel> parser = new JsonArrayParser<OrderModel>();
                if (!StringUtils2.isEmpty(response.getResult())) {
                    orderList = parser.parseList(response.getString("orderList"),
                            OrderModel.class);
                }
                executeOnLoadDataSuccess(orderList, response.getTotal(), isDrawDown);
            } catch (Exception e) {
                e.printStackTrace();
                // A parse failure goes through onError, which stops the refresh indicator.
                onError(1);
            }
        }

        @Override
        public void onError(int errorCode) {
            pullToRefreshAdapterViewBase.onRefreshComplete();
        }
    };

    @Override
    @Deprecated
    public void onRefresh() {
    }

    @Override
    public void onClick(View v) {
        // A tap on the empty-state icon or text sets the first-loading flag and runs initData
        // again to retry the load.
        setFirstLoading(true);
        initData();
    }
}
