/*
 * Lists stores with their addresses and optional distances: stores where a coupon record can be
 * used when businessType is 0, otherwise all stores of a business. initView reads the intent
 * extras, adds the header views, seeds the coordinates and starts a one-shot location lookup.
 * onDataPrepare picks one of two requests, and both report to the shared standardCallBack, which
 * parses "storeList" and writes the store count into the header. Tapping a row opens
 * SubbranchMapActivity with that store's model. No request is made until the customer session is
 * ready, and onResume loads the customer when it is missing.
 */
package app.zalletix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import app.zalletix.a15585.App;
import app.zalletix.a15585.R;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.common.OnceLocation;
import com.android.zalletix.model.SubbranchInfoModel;
import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ViewHolderUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ApplyStoreActivity extends BaseAbsActivity<PullToRefreshListView> implements
        View.OnClickListener, OnceLocation.OnLocationListener {

    private LayoutInflater inflater;
    private TextView headTitle;

    /**
     * Saved by onDataPrepare so the shared callback, built once as a field, can pass the right
     * flag to executeOnLoadDataSuccess.
     */
    private boolean isDrawDown = true;

    private int typeFrom;
    private String recordId;
    private String storeId;
    private String businessId;
    private double longitude;
    private double latitude;

    //定位
    private OnceLocation onceLocation = new OnceLocation();

    /**
     * It stays 0 when there are no extras, so that case also takes the coupon-record request.
     */
    private int businessType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_simple_list_with_emptyview_grey,R.layout.title_default);

    }

    @Override
    public void initView() {
        super.initView();
        Bundle extras = getIntent().getExtras();
        TextView title = (TextView) findViewById(R.id.tv_title);
        inflater = LayoutInflater.from(this);
        if (extras != null) {
            // typeFrom 1 hides the head title and 2 shows it; any other value leaves the inflated
            // layout's visibility.
            typeFrom = extras.getInt("typeFrom");
            storeId = extras.getString("storeId");
            businessId = extras.getString("businessId");
            businessType = extras.getInt("APPLYSTOREBUSINESSTYPE");
            // Coupon mode adds head_apply_store before initHeadView adds its own header, so it
            // sits above the store-count header.
            if (businessType == 0) {
                recordId = getIntent().getStringExtra("recordId");
                title.setText("适用门店");
                View headview = inflater.inflate(R.layout.head_apply_store,null);
                pullToRefreshAdapterViewBase.getRefreshableView().addHeaderView(headview);
            } else {
                title.setText("全部门店");
            }
        }

        title.setTextSize(20);
        findViewById(R.id.ibt_back).setOnClickListener(this);

        initHeadView();
        initLocation();
        initAdapter();
        pullToRefreshAdapterViewBase.getRefreshableView().setOnItemClickListener(this);
    }

    //初始列表头部
    private void initHeadView() {
        View headView = LayoutInflater.from(this).inflate(R.layout.item_store_list_head, null);
        pullToRefreshAdapterViewBase.getRefreshableView().addHeaderView(headView);
        headTitle = (TextView) headView.findViewById(R.id.store_list_head_title);

        if (typeFrom == 1) {
            headTitle.setVisibility(View.GONE);
        } else if (typeFrom == 2) {
            headTitle.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onceLocation.stop();
        EasySupportClient.getInstance().cancelRequests(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The customer is static session state and can be null after the process is recreated, so
        // it is reloaded here.
        if (CustomerSession.customer == null) {
            CustomerSession.loadCustomer(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        super.onItemClick(parent, view, position, id);
        if (position < 2){
            return;
        }
        if (!(position - 2 < adapter.getCount())){
            return;
        }
    }

    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {

        SubbranchInfoModel subbranchInfoModel = (SubbranchInfoModel) adapter.getItem(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_voucher_apply_store,null);
        }
        TextView storeNameView = (TextView) ViewHolderUtil.get(convertView, R.id.tv_storeName);
        TextView tvDistance = (TextView) ViewHolderUtil.get(convertView, R.id.tv_distance);
        TextView tvAddress = (TextView) ViewHolderUtil.get(convertView, R.id.tv_address);

        // A fix of exactly (0.0, 0.0) counts as no location, and the distance view is hidden; the
        // fields are read each time a row is bound, so a later fix shows distances only on rows
        // drawn after it.
        if (latitude == 0.0 && longitude == 0.0) {   //未请求到坐标则不显示距离
            tvDistance.setVisibility(View.GONE);
        } else {
            tvDistance.setText(StringUtils2.formatDistance(subbranchInfoModel.getDistance()));
            tvDistance.setVisibility(View.VISIBLE);
        }
        StringUtils2.setText(storeNameView, subbranchInfoModel.getStoreName());
        StringUtils2.setText(tvAddress, subbranchInfoModel.getAddress());
        View itemView = ViewHolderUtil.get(convertView, R.id.voucher_apply_store_ll);
        // The row's position travels as a view tag so onClick can look up the model; the row's own
        // click listener, not onItemClick, opens the map.
        itemView.setTag(R.id.tag_position, position);
        itemView.setOnClickListener(this);

        return convertView;
    }

    /**
     * Shared by both store requests; any error only ends the loading state with no new data.
     */
    private ResponseCallback standardCallBack = new ResponseCallback(this) {
        @Override
        public void onResult(ApiResponse response) throws Exception {
            JsonArrayParser<SubbranchInfoModel> jsonArrayParser =  new JsonArrayParser<SubbranchInfoModel>();
            List<SubbranchInfoModel> list = jsonArrayParser.parseList(
                    response.getString("storeList"), SubbranchInfoModel.class);
            // Uses the response total, not the size of the parsed page; a total of 12 puts the
            // number 12 into the "全部…家门店" text.
            headTitle.setText("全部" + response.getTotal() + "家门店");
            executeOnLoadDataSuccess(list, response.getTotal(), isDrawDown);
        }

        @Override
        public void onError(int errorCode) {
            executeOnLoadFinish();
        }
    };

    @Override
    protected void onDataPrepare(boolean isDrawDown) {
        this.isDrawDown = isDrawDown;
        // Nothing is requested before the customer is ready, though isDrawDown is still recorded.
        if (!CustomerSession.isCustomerReady()){
            return;
        }
        if (businessType == 0) {
            // Coupon mode sends the record id, the guide's business id, the activity's current
            // coordinates and the customer id as a string.
            EasySupportClient.getInstance().getStoreListByCoupon(recordId, CustomerSession.customer.getGuideModel().getBusinessId(), longitude, latitude,
                    CustomerSession.customer.getCustomerId() + "", standardCallBack);
        } else {
            // Business mode sends the app-wide customer coordinates as strings, so updates from
            // onLocation do not affect this request.
            EasySupportClient.getInstance().getStoreListByBusinessId(storeId, businessId, String.valueOf(App.getContext().customerLng), String.valueOf(App.getContext().customerLat), standardCallBack);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back:
                finishAnimation();
                break;
            case R.id.voucher_apply_store_ll:

                // Reads the position stored as a tag in onGetView to fetch the same model from the
                // adapter.
                int tag = (Integer) v.getTag(R.id.tag_position);
                SubbranchInfoModel subbranchInfoModel = (SubbranchInfoModel) adapter.getItem(tag);
                Intent intent = new Intent();
                intent.setClass(ApplyStoreActivity.this, SubbranchMapActivity.class);
                Bundle bundle = new Bundle();
                // The whole store model is passed as a Serializable extra under
                // "detail_subbranch_info".
                bundle.putSerializable("detail_subbranch_info", subbranchInfoModel);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    /**
     * 获取定位坐标
     */
    private void initLocation() {
        onceLocation.setLocationListener(this);
        // The app-wide customer coordinates serve as a starting value, so a request made before
        // the first fix still has coordinates.
        latitude = App.getContext().customerLat;
        longitude = App.getContext().customerLng;
        onceLocation.start(this);
    }

    @Override
    public void onLocation(double lat, double lng, String city) {
        // Only updates the fields; it triggers no new request or redraw.
        latitude = lat;
        longitude = lng;
    }

}
