/*
 * Lists the stores where a voucher can be used, in a pull-to-refresh list with a header row.
 * Before the base screen is built, the app-wide customer coordinates are copied in and a one-shot
 * location lookup is started; onLocation later overwrites those coordinates. onDataPrepare sends
 * the voucher id, business id, customer id and current coordinates to the support client, then
 * gives the parsed stores to the base list. Tapping a row reads its position tag and opens the map
 * screen for that store.
 */
package app.zalletix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.List;

public class VoucherApplyStoreActivity extends BaseAbsActivity<PullToRefreshListView>
        implements View.OnClickListener, OnceLocation.OnLocationListener {


    private OnceLocation onceLocation = new OnceLocation();
    /**
     * Zero for both coordinates means no position is known, and rows then hide the distance.
     */
    private double longitude = 0;
    private double latitude = 0;
    private String couponId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Location setup runs before the base onCreate, so coordinates are in place from the
        // start.
        initLocation();
        super.onCreate(savedInstanceState, R.layout.activity_voucher_apply_store, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();

        // Null when the intent has no "couponId" extra; it is sent as is with each store request.
        couponId = getIntent().getStringExtra("couponId");

        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setTextSize(20);
        title.setText("适用门店");

        findViewById(R.id.ibt_back).setOnClickListener(this);

        View headView = LayoutInflater.from(this).inflate(R.layout.item_voucher_apply_store_head, null);
        pullToRefreshAdapterViewBase.getRefreshableView().addHeaderView(headView);

        initAdapter();
        pullToRefreshAdapterViewBase.getRefreshableView().setOnItemClickListener(this);

    }

    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        SubbranchInfoModel detail = (SubbranchInfoModel) adapter.getItem(position);
        if (convertView == null)
            convertView = LayoutInflater.from(this).inflate(R.layout.item_voucher_apply_store, null);
        TextView storeNameTv = ViewHolderUtil.get(convertView, R.id.tv_storeName);
        TextView distanceTv = ViewHolderUtil.get(convertView, R.id.tv_distance);
        TextView addressTv = ViewHolderUtil.get(convertView, R.id.tv_address);

        // A latitude and longitude of exactly 0 and 0 hide the distance. Any other pair, even one
        // with a single zero, shows the server's distance formatted by StringUtils2.
        if (latitude == 0 && longitude == 0) {
            distanceTv.setVisibility(View.GONE);
        } else {
            distanceTv.setVisibility(View.VISIBLE);
            distanceTv.setText(StringUtils2.formatDistance(detail.getDistance()));
        }
        StringUtils2.setText(storeNameTv, detail.getStoreName());
        StringUtils2.setText(addressTv, detail.getAddress());

        View layout = ViewHolderUtil.get(convertView, R.id.voucher_apply_store_ll);
        // The row's adapter position is stored as a tag so the shared onClick can find which store
        // was tapped.
        layout.setTag(R.id.tag_position, position);
        layout.setOnClickListener(this);
        return convertView;
    }

    @Override
    protected void onDataPrepare(final boolean isDrawDown) {
        // Nothing is requested until the customer session is ready. The coordinates sent are those
        // held at call time, with longitude placed before latitude.
        if (CustomerSession.isCustomerReady()) {
            EasySupportClient.getInstance().getStoreListByCoupon(couponId, CustomerSession.customer.getGuideModel().getBusinessId(), longitude,
                    latitude, "" + CustomerSession.customer.getCustomerId(), new ResponseCallback(this) {
                        @Override
                        public void onResult(ApiResponse apiResponse) throws Exception {
                            JsonArrayParser<SubbranchInfoModel> parser = new JsonArrayParser<>();
                            // Stores come from the response's "storeList" array, and the paging
                            // total comes from the response itself.
                            List<SubbranchInfoModel> list = parser.parseList(apiResponse.getString("storeList"), SubbranchInfoModel.class);
                            executeOnLoadDataSuccess(list, apiResponse.getTotal(), isDrawDown);
                        }

                        @Override
                        public void onError(int errorCode) {
                            // An error only ends the loading state, with no message shown.
                            executeOnLoadFinish();
                        }
                    });
        }
    }

    private void initLocation() {
        onceLocation.setLocationListener(this);
        // Seeds the coordinates with the app-wide customer position so requests have a value
        // before the fresh fix arrives.
        latitude = App.getContext().customerLat;
        longitude = App.getContext().customerLng;
        onceLocation.start(this);
    }

    @Override
    public void onLocation(double latitude, double longitude, String s) {
        // Requests made after this use the new fix.
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the location lookup after the base teardown.
        onceLocation.stop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.voucher_apply_store_ll:
                // The position saved in onGetView is used to find the tapped store.
                Integer position = (Integer) v.getTag(R.id.tag_position);
                SubbranchInfoModel detail = (SubbranchInfoModel) adapter.getItem(position);
                Intent mapIntent = new Intent();
                mapIntent.setClass(this, SubbranchMapActivity.class);
                Bundle mapBundle = new Bundle();
                // The whole store model is passed as a serializable extra under
                // "detail_subbranch_info".
                mapBundle.putSerializable("detail_subbranch_info", detail);
                mapIntent.putExtras(mapBundle);
                startActivity(mapIntent);
                break;
            case R.id.ibt_back:
                finishAnimation();
                break;
        }

    }
}
