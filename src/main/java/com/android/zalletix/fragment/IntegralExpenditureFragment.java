/*
 * Shows a paged pull-to-refresh list of the customer's point spending records. When the base
 * fragment asks for data through onDataPrepare, the pull direction is saved in isDrawDown and a
 * request for page indexPage of 20 records is sent with "0" as its second argument. The shared
 * standardCallback parses the "pointDetailList" array into IntegralDetailModel items and passes
 * them, with the server total and the saved flag, to executeOnLoadDataSuccess. onGetView then
 * draws each row from the adapter's models and prefixes the amount with a minus sign.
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

public class IntegralExpenditureFragment extends BaseAbsFragment<PullToRefreshListView> {

    private static final String TAG = IntegralIncomeFragment.class.getSimpleName();
    /**
     * Set by onDataPrepare before each request and read later by standardCallback, because the
     * response does not carry the pull direction; if requests overlap, the callback sees whichever
     * value was stored last.
     */
    private boolean isDrawDown;
    private TextView textNoneData;


    /**
     * One callback instance serves every page request of this fragment, so it keeps no per-request
     * state of its own.
     */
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
                // A parse failure is routed through onError, so the refresh indicator is stopped
                // in the same way as for a failed request instead of staying in its loading state.
                onError(1);
            }
        }

        @Override
        public void onError(int errorCode) {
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
        textNoneData.setText("暂无积分支出");
        pullToRefreshAdapterViewBase.setEmptyView(textNoneData);

        pullToRefreshAdapterViewBase.getRefreshableView().setDividerHeight(1);
        pullToRefreshAdapterViewBase.getRefreshableView().setDivider(getResources().getDrawable(R.drawable.integral_xuxian));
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
        // The customer id is sent as a string and the page size as the literal "20". The request
        // differs from the income screen's request only in its second argument, which is "0" here
        // and "1" there.
        EasySupportClient.getInstance().getPointDetailList(CustomerSession.customer.getCustomerId() + "", "0", indexPage, "20", standardCallback);
    }

    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        ExpenditureViewHolder holder = null;
        // A recycled row already carries its holder in its tag, so the three TextView lookups run
        // only when a new row is inflated.
        if (convertView == null) {
            holder = new ExpenditureViewHolder();
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_integral_details, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.integral_detail_title);
            holder.createdView = (TextView) convertView.findViewById(R.id.integral_detail_created);
            holder.pointNumView = (TextView) convertView.findViewById(R.id.integral_detail_pointNum);
            convertView.setTag(holder);
        } else {
            holder = (ExpenditureViewHolder) convertView.getTag();
        }

        // A null model leaves the row untouched. An empty title, date or amount also skips its
        // setText, so that TextView keeps whatever text it showed before.
        if (adapter.getModels().get(position) != null) {
            IntegralDetailModel model = (IntegralDetailModel) adapter.getModels().get(position);

            if (!StringUtils2.isEmpty(model.getTitle())) {
                holder.titleView.setText(model.getTitle());
            }

            if (!StringUtils2.isEmpty(model.getCreated())) {
                holder.createdView.setText(StringUtils2.formatDate(model.getCreated()));
            }

            if (!StringUtils2.isEmpty(model.getPointNum())) {
                // A point number of "50" is shown as "-50 积分".
                holder.pointNumView.setText("-" + model.getPointNum() + " 积分");
            }
        }

        return convertView;
    }

    @Override
    protected void onDataPrepare(boolean isDrawDown) {
        // The flag is stored before the request is sent, so standardCallback can read it when the
        // response arrives.
        this.isDrawDown = isDrawDown;
        getIntegralDetail(isDrawDown);
    }

    private class ExpenditureViewHolder {
        public TextView titleView;
        public TextView createdView;
        public TextView pointNumView;
    }

}
