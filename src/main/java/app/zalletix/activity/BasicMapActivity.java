/*
 * Shows one marker on an AMap 2D map at the coordinates and title passed in the intent extras,
 * with the camera centred on it at zoom 16. Missing coordinates default to 0, which puts the
 * marker at (0, 0). Each lifecycle callback is passed on to the MapView.
 */
package app.zalletix.activity;

import android.app.Activity;
import android.os.Bundle;

import app.zalletix.a15585.R;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;

/**
 * 地图的基本使用
 */
public class BasicMapActivity extends Activity {

    private MapView mapView;

    private AMap aMap;

    private double lat; //纬度
    private double lng; //经度
    private String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basicmap_activity);

        mapView = (MapView) findViewById(R.id.map);
        // The map view gets the saved state before init asks it for the map.
        mapView.onCreate(savedInstanceState);
        lat =  getIntent().getDoubleExtra("AMAP_LAT",0);
        lng =  getIntent().getDoubleExtra("AMAP_LNG",0);
        address = getIntent().getStringExtra("AMAP_ADDRESS");
        init();
    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        // An existing AMap instance is kept, and only the marker and camera setup runs again.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        setUpMap();
    }

    /**
     * 添加地址标记并移动视角
     */
    private void setUpMap() {
        LatLng amap = new LatLng(lat, lng);
        aMap.addMarker(new MarkerOptions().position(amap)
                .title(address));
        // Zoom level 16 centres a close street view on the marker.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(amap,16));
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();

    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }



}
