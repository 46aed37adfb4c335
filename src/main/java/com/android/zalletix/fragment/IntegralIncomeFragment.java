/*
 * Shows a paged pull-to-refresh list of the customer's point earning records. onDataPrepare stores
 * the pull direction in isDrawDown and asks for page indexPage of 20 records, passing "1" as the
 * second argument. standardCallback parses "pointDetailList" into IntegralDetailModel items and
 * hands them to executeOnLoadDataSuccess together with the server total and the stored flag.
 * onGetView fills each row from the adapter's models, with a plus sign before the amount.
 */
package com.android.zalletix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.model.IntegralDetailModel;
import com.sylarix.module.base.BaseAbsFragment;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;
import com.sylarix.module.util.StringUtils2;

import java.util.List;

public class IntegralIncomeFragment extends BaseAbsFragment<PullToRefreshListView> {

    private static final String TAG = IntegralIncomeFragment.class.getSimpleName();
    /**
     * Written by onDataPrepare before the request goes out and read by standardCallback when the
     * response arrives; the response itself says nothing about pull direction.
     */
    private boolean isDrawDown;
    private TextView textNoneData;


    private ResponseCallback standardCallback = new ResponseCallback(this) {

        @Override
        public void onResult(ApiResponse response) throws Exception {
            try {
                JsonArrayParser<IntegralDetailModel> parser = new JsonArrayParser<IntegralDetailModel>();
                List<IntegralDetailModel> modelList = parser.parseList(response.getString("pointDetailList"),
                        IntegralDetailModel.class);
                executeOnLoadDataSuccess(modelList, response.getTotal(), isDrawDown);
            } catch (Exception e) {
                e.printStackTrace();
                // Parse errors reuse onError, so the pull-to-refresh indicator finishes just as it
                // does after a failed request.
                onError(1);
            }
        }

        @Override
        public void onError(int errorCode) {
            // This only ends the refresh animation; rows already in the adapter stay as they are.
            pullToRefreshAdapterViewBase.onRefreshComplete();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, R.layout.fragment_integral_income, false, true);
    }

    @Override
    public void initView() {
        super.initView();
        textNoneData = (TextView) findViewById(R.id.textNoneData);
        textNoneData.setText("暂无积分收入");
        pullToRefreshAdapterViewBase.setEmptyView(textNoneData);

        pullToRefreshAdapterViewBase.getRefreshableView().setDividerHeight(1);
        pullToRefreshAdapterViewBase.getRefreshableView().setDivider(getResources().getDrawable(R.drawable.integral_xuxian));
        // Header and footer dividers are both turned off, so the dashed divider appears only
        // between data rows.
        pullToRefreshAdapterViewBase.getRefreshableView().setHeaderDividersEnabled(false);
        pullToRefreshAdapterViewBase.getRefreshableView().setFooterDividersEnabled(false);
        initAdapter();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onRefresh() {
    }

    private void getIntegralDetail(boolean isDrawDown) {
    // The page size is fixed at "20" and the customer id is converted to a string. The only
    // difference from the spending request is the second argument: "1" here, "0" there.
    EasySupportClient.getInstance().getPointDetailList(CustomerSession.customer.getCustomerId()+"","1",indexPage,"20",standardCallback);
    }

    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        IncomeViewHolder holder = null;
        // The holder is created and stored in the tag only for a newly inflated row; recycled rows
        // reuse it from the tag.
        if (convertView == null) {
            holder = new IncomeViewHolder();
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_integral_details, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.integral_detail_title);
            holder.createdView = (TextView) convertView.findViewById(R.id.integral_detail_created);
            holder.pointNumView = (TextView) convertView.findViewById(R.id.integral_detail_pointNum);
            convertView.setTag(holder);
        } else {
            holder = (IncomeViewHolder) convertView.getTag();
        }

        // If the model is null, or the title, date or amount is empty, the matching setText is
        // skipped and that TextView keeps its earlier text.
        if (adapter.getModels().get(position) != null) {
            IntegralDetailModel model = (IntegralDetailModel) adapter.getModels().get(position);

            if (!StringUtils2.isEmpty(model.getTitle())) {
                holder.titleView.setText(model.getTitle());
            }

            if (!StringUtils2.isEmpty(model.getCreated())) {
                holder.createdView.setText(StringUtils2.formatDate(model.getCreated()));
            }

            if (!StringUtils2.isEmpty(model.getPointNum())) {
                // A point number of "30" appears as "+30 积分".
                holder.pointNumView.setText("+" + model.getPointNum() + " 积分");
            }
        }

        return convertView;
    }

    @Override
    protected void onDataPrepare(boolean isDrawDown) {
        // The flag must be saved before getIntegralDetail so that the shared callback reads the
        // direction of this request.
        this.isDrawDown = isDrawDown;
        getIntegralDetail(isDrawDown);
    }

    private class IncomeViewHolder {
        public TextView titleView;
        public TextView createdView;
        public TextView pointNumView;
    }

}
