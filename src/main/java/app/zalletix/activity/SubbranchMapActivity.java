/*
 * Shows one store as a marker on an AMap 2D map and offers a route from the customer's located
 * position to it. initView reads the store from a serializable extra and looks up mapView.
 * onCreate then forwards the lifecycle to mapView, takes its AMap and places the marker, so both
 * fields must already be set when those lines run. Tapping the route text builds a RouteSearchInfo
 * from the store and the app-wide customer position and hands it to SubbranchRouteActivity. Each
 * lifecycle override passes the call on to the MapView after the super call.
 */
package app.zalletix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.zalletix.a15585.App;
import app.zalletix.a15585.R;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.android.zalletix.model.RouteSearchInfo;
import com.android.zalletix.model.SubbranchInfoModel;
import com.sylarix.module.util.ConvertUtil;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;

/**
 * 门店在地图上的位置，可查看从我的位置到门店的路线。
 * 只用到 detail_subbranch_info 的 storeName、address、lat、lng，有的调用方只填这四项。
 */
public class SubbranchMapActivity extends RealBaseActivity implements View.OnClickListener {

    /**
     * Assigned in initView; every lifecycle override below relays to it.
     */
    private MapView mapView;
    private AMap aMap;
    /**
     * Read from the intent in initView. A missing extra leaves it null, and the getStoreName call
     * there then throws a NullPointerException.
     */
    private SubbranchInfoModel subbranchInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_subbranch_map, R.layout.title_default);
        // MapView has to receive the activity lifecycle calls itself, starting with onCreate.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        // setUpMap reads both subbranchInfo and aMap, so it has to come after both are set.
        setUpMap();
    }

    @Override
    public void initView() {
        subbranchInfo = (SubbranchInfoModel) getIntent().getSerializableExtra("detail_subbranch_info");
        findViewById(R.id.ibt_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("门店位置");
        StringUtils2.setText((TextView) findViewById(R.id.subbranch_map_name_tv), subbranchInfo.getStoreName());
        StringUtils2.setText((TextView) findViewById(R.id.subbranch_map_address_tv), subbranchInfo.getAddress());
        findViewById(R.id.subbranch_map_route_tv).setOnClickListener(this);
        mapView = (MapView) findViewById(R.id.map);
    }

    @Override
    public void initData() {
        // Nothing is loaded: the store comes with the intent, so no loading dialog is shown.
    }

    /**
     * 门店标记（标题为店名，说明为地址），视角移到门店
     */
    private void setUpMap() {
        LatLng storeLatLng = new LatLng(ConvertUtil.toDouble(subbranchInfo.getLat()),
                ConvertUtil.toDouble(subbranchInfo.getLng()));
        aMap.addMarker(new MarkerOptions().position(storeLatLng)
                .title(subbranchInfo.getStoreName())
                .snippet(subbranchInfo.getAddress())).showInfoWindow();
        // Centres the camera on the store at zoom level 16.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(storeLatLng, 16));
    }

    /**
     * 打开从我的位置到门店的路线（默认公交）
     */
    private void openRoute() {
        App app = App.getContext();
        // 0,0 is the value before the first location fix; a route from there means nothing.
        if (app.customerLat == 0 && app.customerLng == 0) {
            ToastUtil.showToast(this, "暂未获取到您的位置，请稍后再试");
            // Asks for a location fix so that a later tap can succeed; this tap still ends here
            // without opening a route.
            app.getLocation();
            return;
        }
        RouteSearchInfo routeSearchInfo = new RouteSearchInfo();
        routeSearchInfo.setShopName(subbranchInfo.getStoreName());
        routeSearchInfo.setShopLatitude(ConvertUtil.toDouble(subbranchInfo.getLat()));
        routeSearchInfo.setShopLongitude(ConvertUtil.toDouble(subbranchInfo.getLng()));
        routeSearchInfo.setCurrentLatitude(app.customerLat);
        routeSearchInfo.setCurrentLongitude(app.customerLng);
        // The bus search is limited to one city: the customer's located city.
        routeSearchInfo.setCityCode(app.customerCity);
        // Type 1 is the bus mode named in the method comment, which is why the city code above is
        // needed.
        routeSearchInfo.setRouteType(1);
        Intent intent = new Intent(this, SubbranchRouteActivity.class);
        intent.putExtra("routeSearchInfo", routeSearchInfo);
        startActivity(intent, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back:
                finishAnimation();
                break;
            case R.id.subbranch_map_route_tv:
                openRoute();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view resumes and pauses together with the activity.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map view store its own state in the same bundle that mapView.onCreate receives
        // later.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the map view's lifecycle together with the activity's.
        mapView.onDestroy();
    }
}
