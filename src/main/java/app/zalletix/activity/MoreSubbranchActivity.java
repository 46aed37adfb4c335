/*
 * Shows a paged pull-to-refresh list of branches for the current customer, loaded 20 at a time
 * with the customer's position and city sent as request parameters. initView seeds the coordinates
 * and city from the values stored on App, then starts a one-shot location request whose onLocation
 * callback overwrites them for later loads. onDataPrepare sends the request only once the customer
 * session is ready, and standardCallback parses the "list" array and hands it to the base class.
 * Tapping a row opens SubbranchInfoActivity with that row's model, and onDestroy cancels pending
 * requests and stops location.
 */
package app.zalletix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import app.zalletix.a15585.App;
import app.zalletix.a15585.R;

import com.android.zalletix.adapter.SubbranchAdapter;
import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.OnceLocation;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.model.SubbranchInfoModel;
import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 全部分店
 */
public class MoreSubbranchActivity extends BaseAbsActivity<PullToRefreshListView> implements View.OnClickListener,AdapterView.OnItemClickListener,OnceLocation.OnLocationListener {

    /**
     * Kept in a field because the response arrives later, and standardCallback must pass the same
     * pull direction to executeOnLoadDataSuccess.
     */
    private boolean isDrawDown;
    /**
     * Zero means no known position; onDataPrepare treats a pair where both values are 0 as
     * missing.
     */
    private double longitude = 0;
    private double latitude = 0;
    private String currentCity;
    private SubbranchAdapter subbranchAdapter;
    private OnceLocation onceLocation = new OnceLocation();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_more_subbranch, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("全部分店");
        title.setTextSize(20);
        ImageButton back = (ImageButton) findViewById(R.id.ibt_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);

        subbranchAdapter = new SubbranchAdapter(this);
        initAdapter(subbranchAdapter);
        //定位
        onceLocation.setLocationListener(this); //注册监听函数
        // Seeded from App so the first load has coordinates before any location fix arrives; a
        // later fix only changes these fields and does not resend a request already made.
        latitude = App.getContext().customerLat;
        longitude = App.getContext().customerLng;
        currentCity = App.getContext().customerCity;
        // The listener is registered just above, so the fix reaches onLocation.
        onceLocation.start(MoreSubbranchActivity.this);//定位监听
        pullToRefreshAdapterViewBase.setOnItemClickListener(this);
        pullToRefreshAdapterViewBase.getRefreshableView().setFooterDividersEnabled(false);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EasySupportClient.getInstance().cancelRequests(this);
        //定位结束
        onceLocation.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟
        MobclickAgent.onResume(this);
        // 初始化customer
        if (CustomerSession.customer == null) {
            CustomerSession.loadCustomer(this);
        }
    }

    /**点击事件*/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back:
                finishAnimation();
                break;
            default:
                break;
        }
    }

    /**列表点击*/
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are shifted by one against the model list, so tapping position 3 opens model
        // index 2.
        if (adapter.getCount() > position - 1) {
            MobclickAgent.onEvent(MoreSubbranchActivity.this, "discoverBranchDetailEvent");
            SubbranchInfoModel model = (SubbranchInfoModel) adapter.getModels().get(position - 1);
            Intent intent = new Intent();
            intent.setClass(MoreSubbranchActivity.this, SubbranchInfoActivity.class);
            intent.putExtra("subbranchInfo",model);
            startActivity(intent);
        }
    }

    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        // Rows come from the SubbranchAdapter given to initAdapter, so this view hook builds
        // nothing.
        return null;
    }

    /**获取数据*/
    @Override
    protected void onDataPrepare(final boolean isDrawDown) {
        this.isDrawDown = isDrawDown;
        if (CustomerSession.isCustomerReady()) {
            // Either coordinate being non-zero counts as located, so latitude 0 with longitude
            // 113.2 still sets hasLocation to true.
            subbranchAdapter.setHasLocation(latitude != 0 || longitude != 0);
            // Coordinates are sent as decimal strings, so 113.2 becomes "113.2". Each page holds
            // 20 rows at indexPage. If the session is not ready, no request is sent.
            EasySupportClient.getInstance().getNewCustomerFound(CustomerSession.customer.getCustomerId() + "", CustomerSession.customer.getGuideModel().getBusinessId(), "" + longitude, "" + latitude, currentCity, indexPage, 20, standardCallback);
        }
    }

    @Override
    public void onLocation(double latitude, double longitude, String city) {
        // Only stores the fix; the next onDataPrepare call sends it.
        this.latitude = latitude;
        this.longitude = longitude;
        this.currentCity = city;
    }

    /**接口返回数据*/
    private ResponseCallback standardCallback = new ResponseCallback(MoreSubbranchActivity.this) {
        @Override
        public void onResult(ApiResponse response) throws Exception {
            try {
                JsonArrayParser<SubbranchInfoModel> jsonArrayParser = new JsonArrayParser<>();
                // The rows come from the "list" field, and the total count comes from
                // response.getTotal().
                List<SubbranchInfoModel> subbranchInfoList = jsonArrayParser.parseList(response.getString("list"), SubbranchInfoModel.class);
                executeOnLoadDataSuccess(subbranchInfoList, response.getTotal(), isDrawDown);
            } catch (Exception e) {
                e.printStackTrace();
                // A parse failure goes through onError so the refresh indicator closes, the same
                // as for a failed request.
                this.onError(1);
            }

        }

        // Only ends the refresh animation; no message is shown and the list keeps its rows.
        @Override
        public void onError(int errorType) {
            ((PullToRefreshListView) pullToRefreshAdapterViewBase).onRefreshComplete();
        }
    };

}
