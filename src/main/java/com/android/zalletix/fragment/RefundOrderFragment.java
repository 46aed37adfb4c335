/*
 * Shows a pull-to-refresh, paged list of the current customer's return orders (dataType 8) or
 * refund orders (dataType 9), and opens the matching detail screen when a row is tapped. The base
 * fragment drives paging through onDataPrepare, which requests one page. The callback parses
 * "orderList", passes it to executeOnLoadDataSuccess with the total and the stored isDrawDown
 * flag, and reports a count to the hosting RefundListActivity. Some broadcasts and some
 * detail-screen results trigger a reload through getData(true).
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
import app.zalletix.activity.RefundGoodsOrderDetailsActivity;
import app.zalletix.activity.RefundListActivity;
import app.zalletix.activity.RefundOrderDetailActivity;

import com.android.zalletix.adapter.ReimbursedAdapter;
import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.model.OrderModel;
import com.sylarix.module.base.BaseAbsFragment;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;
import com.sylarix.module.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class RefundOrderFragment extends BaseAbsFragment<PullToRefreshListView> {

    /**
     * Set in onDataPrepare and read by the callback, so the callback always sees the flag of the
     * most recent request.
     */
    private boolean isDrawDown;
    // 订单类型: 8、退货 9、退款
    private int dataType;
    /**
     * Row click listener given to the adapter. Each clicked view's tag must be its OrderModel.
     * Clicks on the action button are ignored.
     */
    private View.OnClickListener actionListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_order_bill_action_btn:
                    break;

                default:
                    // Return orders open the goods detail keyed by goods id with request code 9.
                    // Any other type opens the refund detail keyed by money id with request code 1
                    // and the from_refund_list flag.
                    if (dataType == 8) {
                        OrderModel orderModel = (OrderModel) v.getTag();
                        Intent toRefundDetailIntent = new Intent(getActivity(), RefundGoodsOrderDetailsActivity.class);
                        toRefundDetailIntent.putExtra("return_goods_id", orderModel.getGoodsId());
                        startActivityForResult(toRefundDetailIntent, 9, false);
                    } else {
                        Intent toRefundDetailIntent = new Intent(getActivity(), RefundOrderDetailActivity.class);
                        toRefundDetailIntent.putExtra("money_id", ((OrderModel) v.getTag()).getMoneyId());
                        toRefundDetailIntent.putExtra("from_refund_list", true);
                        startActivityForResult(toRefundDetailIntent, 1, false);
                    }
                    break;
            }

        }
    };

    private ResponseCallback callback = new ResponseCallback(this) {
        @Override
        public void onError(int code) {
            ((PullToRefreshListView) pullToRefreshAdapterViewBase).onRefreshComplete();
        }

        @Override
        public void onResult(ApiResponse response) {
            // Starts empty, so a blank result still passes an empty list to
            // executeOnLoadDataSuccess instead of skipping it.
            List<OrderModel> list = new ArrayList<OrderModel>();
            try {
                JsonArrayParser<OrderModel> parser = new JsonArrayParser<OrderModel>();
                if (!StringUtils2.isEmpty(response.getResult())) {
                    String array = response.getString("orderList");
                    list = parser.parseList(array, OrderModel.class);
                }
                // The list is delivered before the count is read. If reading returnOrRefundTotal
                // or the cast below throws, the list stays delivered and onError still runs.
                executeOnLoadDataSuccess(list, response.getTotal(), isDrawDown);

                //设置退货退款数量
                int total = response.getInt("returnOrRefundTotal");
                ((RefundListActivity) getActivity()).setReturnOrRefundTotal(dataType, total);
            } catch (Exception e) {
                e.printStackTrace();
                // onError only ends the refresh animation. Any exception from parsing, delivery or
                // the host cast ends up here.
                onError(1);
            }

        }
    };


    public static RefundOrderFragment newInstance(int dataType) {
        RefundOrderFragment fragment = new RefundOrderFragment(dataType);
        Bundle args = new Bundle();
        args.putInt("dataType", dataType);
        fragment.setArguments(args);
        return fragment;
    }

    public RefundOrderFragment() {
    }

    /**
     * newInstance also stores dataType in arguments, so a fragment rebuilt through the public
     * no-arg constructor restores it in onCreate.
     */
    private RefundOrderFragment(int dataType) {
        this.dataType = dataType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The current field value is the fallback, so a missing key keeps what the constructor
            // set, which is 0 for the no-arg constructor.
            dataType = getArguments().getInt("dataType", dataType);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, R.layout.fragment_order, true, false);
    }

    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        // Returns null. Rows are built by the ReimbursedAdapter set in initView.
        return null;
    }

    @Override
    public void initView() {
        super.initView();

        ReimbursedAdapter adapter = new ReimbursedAdapter(getActivity(), actionListener, dataType);
        initAdapter(adapter);
        initNoneDataView();

        IntentFilter filter = new IntentFilter("REFUND_ACCOUNT_UPDATE_SUCCESS");
        filter.addAction("REFRESH_RETURN_GOODS_DETAIL");
        filter.addAction("REFRESH_REFUND_DETAIL");
        // Hands these actions to the base class, whose broadcasts arrive in onReceiveBroadCast.
        setIntentFilter(filter);
    }

    //设置空订单时的显示
    private void initNoneDataView() {
        ((ImageView) findViewById(R.id.empty_view_iv)).setImageResource(R.drawable.ic_no_order);
        ((TextView) findViewById(R.id.empty_view_tv)).setText("您还没有相关订单");
        // The empty view is the container holding both the image and the text, so both show
        // together.
        pullToRefreshAdapterViewBase.setEmptyView((View) findViewById(R.id.empty_view_iv).getParent());
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        super.onReceiveBroadCast(context, intent);

        String action = intent.getAction();
        // An account update reloads both list types. A goods-detail refresh reloads only the
        // return list, and a refund-detail refresh reloads only the refund list.
        boolean refundAccountUpdate = action.equals("REFUND_ACCOUNT_UPDATE_SUCCESS");    //更新收款账号
        boolean refundGoodsUpdate = action.equals("REFRESH_RETURN_GOODS_DETAIL") && dataType == 8;  //刷新退货详情
        boolean refundDetailUpdate = action.equals("REFRESH_REFUND_DETAIL") && dataType == 9;   //刷新退款详情

        if (refundAccountUpdate || refundGoodsUpdate || refundDetailUpdate) {
            getData(true);
        }
    }

    /**
     * Left empty; loading goes through onDataPrepare.
     */
    @Deprecated
    @Override
    public void onRefresh() {
    }

    @Override
    protected void onDataPrepare(boolean isDrawDown) {
        // Dereferences CustomerSession.customer directly, so a customer must be set before any
        // load, or this throws NullPointerException.
        int customerId = CustomerSession.customer.getCustomerId();
        this.isDrawDown = isDrawDown;
        // Page index and size come from the base class. dataType tells the server which order type
        // to list.
        EasySupportClient.getInstance().getNewCustomerAllOrderList(customerId, getIndexPage(), getPageSize(), dataType, callback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads are keyed on resultCode, not requestCode. A result of 1 reloads only a type-9
        // list and a result of 9 only a type-8 list. For example, resultCode 9 arriving in a
        // type-9 fragment does nothing.
        super.onActivityResult(requestCode, resultCode, data);

        // 刷新退货退款列表
        if (resultCode == 1 && dataType == 9) {
            getData(true);
        } else if (resultCode == 9 && dataType == 8) {
            getData(true);
        }
    }
}
