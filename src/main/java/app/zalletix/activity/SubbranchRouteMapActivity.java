package app.zalletix.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.MapsInitializer;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.overlay.BusRouteOverlay;
import com.amap.api.maps2d.overlay.DrivingRouteOverlay;
import com.amap.api.maps2d.overlay.WalkRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.android.zalletix.adapter.BrandShopStepAdapter;
import com.android.zalletix.model.RouteInfo;
import com.android.zalletix.model.RouteSearchInfo;
import com.android.zalletix.model.StepInfo;
import com.android.zalletix.util.LatLngConverter;
import com.android.zalletix.util.OfflineMapUtil;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SubbranchRouteMapActivity
  extends RealBaseActivity
  implements View.OnClickListener, AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener, AMap.OnMapClickListener, AMap.OnMarkerClickListener, PoiSearch.OnPoiSearchListener, RouteSearch.OnRouteSearchListener
{
  public ArrayAdapter<String> aAdapter;
  private AMap aMap;
  private ImageView backImageView;
  private BusRouteResult busRouteResult;
  public List<List<StepInfo>> busStepInfos = new ArrayList<List<StepInfo>>();
  private TextView distanceTxt;
  public List<StepInfo> driveStepInfos = new ArrayList<StepInfo>();
  private DriveRouteResult driveRouteResult;
  private PoiSearch.Query endSearchQuery;
  public PullToRefreshListView listview;
  private ImageView locationImageView;
  private MapView mapView;
  private TextView pathTxt;
  private RouteSearch routeSearch;
  private RouteSearchInfo rsInfo;
  private Marker startMk;
  private PoiSearch.Query startSearchQuery;
  private BrandShopStepAdapter stepAdapter;
  private Marker targetMk;
  private WalkRouteResult walkRouteResult;
  public List<StepInfo> walkStepInfos = new ArrayList<StepInfo>();
  private int routeType = 1;
  private int busRouteIndex = 0;
  private RouteInfo routeInfo = null;
  private ProgressDialog progDialog = null;
  private int busMode = 0;
  private int drivingMode = 0;
  private int walkMode = 0;
  private LatLonPoint startPoint = null;
  private LatLonPoint endPoint = null;
  private boolean isClickStart = false;
  private boolean isClickTarget = false;
  private boolean isOpen = true;

  private void dissmissProgressDialog()
  {
    if (this.progDialog != null) {
      this.progDialog.dismiss();
    }
  }

  private void initMap()
  {
    if (this.routeType == 1)
    {
      onBusRouteSearched(this.busRouteResult, 0);
    }
    else if (this.routeType == 2)
    {
      onDriveRouteSearched(this.driveRouteResult, 0);
    }
    else
    {
      onWalkRouteSearched(this.walkRouteResult, 0);
    }
    this.aMap.getUiSettings().setZoomControlsEnabled(false);
  }

  private void registerListener()
  {
  }

  private void showProgressDialog()
  {
    if (this.progDialog == null) {
      this.progDialog = new ProgressDialog(this);
    }
    this.progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    this.progDialog.setIndeterminate(false);
    this.progDialog.setCancelable(true);
    this.progDialog.setMessage("正在搜索");
    this.progDialog.show();
  }

  public View getInfoContents(Marker marker)
  {
    return null;
  }

  public View getInfoWindow(Marker marker)
  {
    return null;
  }

  public void loadStepInfo()
  {
    this.listview = ((PullToRefreshListView)findViewById(R.id.list_view_route_line));
    this.pathTxt = ((TextView)findViewById(R.id.tv_path));
    this.distanceTxt = ((TextView)findViewById(R.id.tv_distance));
    this.backImageView = ((ImageView)findViewById(R.id.iv_back));
    this.backImageView.setOnClickListener(this);
    this.locationImageView = ((ImageView)findViewById(R.id.iv_location));
    this.locationImageView.setOnClickListener(this);
    if (this.routeInfo != null)
    {
      String text = this.routeInfo.getPath();
      if (text.length() > 20) {
        text = text.substring(0, 20) + "...";
      }
      this.pathTxt.setText(text);
      float distance = this.routeInfo.getDistance() / 1000.0F;
      DecimalFormat decimalFormat = new DecimalFormat("##0.00");
      text = String.format("%s公里", decimalFormat.format(distance));
      if (this.routeType == 1) {
        this.distanceTxt.setText("步行" + text);
      } else {
        this.distanceTxt.setText(text);
      }
    }
    if (this.routeType == 1) {
      this.stepAdapter = new BrandShopStepAdapter(this, this.busStepInfos.get(this.busRouteIndex), this.routeType);
    } else if (this.routeType == 2) {
      this.stepAdapter = new BrandShopStepAdapter(this, this.driveStepInfos, this.routeType);
    } else {
      this.stepAdapter = new BrandShopStepAdapter(this, this.walkStepInfos, this.routeType);
    }
    this.listview.setAdapter(this.stepAdapter);
    this.stepAdapter.notifyDataSetChanged();
  }

  public void moveCamera(boolean zoom)
  {
    LatLng currentLatLng = new LatLng(this.rsInfo.getCurrentLatitude(), this.rsInfo.getCurrentLongitude());
    this.aMap.moveCamera(CameraUpdateFactory.changeLatLng(currentLatLng));
    if (zoom) {
      this.aMap.moveCamera(CameraUpdateFactory.zoomTo(14.0F));
    }
  }

  public void onBackPressed()
  {
    finishAnimation();
  }

  public void onBusRouteSearched(BusRouteResult result, int errorCode)
  {
    dissmissProgressDialog();
    if ((errorCode == 0) && (result != null) && (result.getPaths() != null) && (result.getPaths().size() > 0))
    {
      this.busRouteResult = result;
      BusPath busPath = this.busRouteResult.getPaths().get(this.busRouteIndex);
      this.aMap.clear();
      BusRouteOverlay overlay = new BusRouteOverlay(this, this.aMap, busPath, this.busRouteResult.getStartPos(), this.busRouteResult.getTargetPos());
      overlay.removeFromMap();
      overlay.addToMap();
      overlay.zoomToSpan();
      moveCamera(true);
    }
  }

  public void onClick(View view)
  {
    switch (view.getId())
    {
    default: 
      return;
    case R.id.iv_back: 
      finishAnimation();
      return;
    case R.id.iv_location: 
    }
    moveCamera(false);
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    MapsInitializer.sdcardDir = OfflineMapUtil.getOfflineMapPath(this);
    setContentView(R.layout.activity_subbranch_route_map);
    // route results and steps are taken over from the route list screen
    if (SubbranchRouteActivity.busRouteResult != null) {
      this.busRouteResult = SubbranchRouteActivity.busRouteResult;
    }
    if (SubbranchRouteActivity.driveRouteResult != null) {
      this.driveRouteResult = SubbranchRouteActivity.driveRouteResult;
    }
    if (SubbranchRouteActivity.walkRouteResult != null) {
      this.walkRouteResult = SubbranchRouteActivity.walkRouteResult;
    }
    if (SubbranchRouteActivity.busStepInfos != null) {
      this.busStepInfos = SubbranchRouteActivity.busStepInfos;
    }
    if (SubbranchRouteActivity.driveStepInfos != null) {
      this.driveStepInfos = SubbranchRouteActivity.driveStepInfos;
    }
    if (SubbranchRouteActivity.walkStepInfos != null) {
      this.walkStepInfos = SubbranchRouteActivity.walkStepInfos;
    }
    Intent intent = getIntent();
    this.busRouteIndex = intent.getIntExtra("busRouteIndex", 0);
    this.routeInfo = ((RouteInfo)intent.getSerializableExtra("RouteInfo"));
    this.rsInfo = ((RouteSearchInfo)intent.getSerializableExtra("routeSearchInfo"));
    this.routeType = this.rsInfo.getRouteType();
    this.startPoint = new LatLonPoint(this.rsInfo.getCurrentLatitude(), this.rsInfo.getCurrentLongitude());
    this.endPoint = new LatLonPoint(this.rsInfo.getShopLatitude(), this.rsInfo.getShopLongitude());

    this.mapView = ((MapView)findViewById(R.id.map));
    this.mapView.onCreate(savedInstanceState);
    if (this.aMap == null)
    {
      this.aMap = this.mapView.getMap();
      registerListener();
    }
    this.routeSearch = new RouteSearch(this);
    this.routeSearch.setRouteSearchListener(this);
    initMap();
    loadStepInfo();
  }

  protected void onDestroy()
  {
    super.onDestroy();
    this.mapView.onDestroy();
  }

  public void onDriveRouteSearched(DriveRouteResult result, int errorCode)
  {
    dissmissProgressDialog();
    if ((errorCode == 0) && (result != null) && (result.getPaths() != null) && (result.getPaths().size() > 0))
    {
      this.driveRouteResult = result;
      DrivePath drivePath = this.driveRouteResult.getPaths().get(0);
      this.aMap.clear();
      DrivingRouteOverlay overlay = new DrivingRouteOverlay(this, this.aMap, drivePath, this.driveRouteResult.getStartPos(), this.driveRouteResult.getTargetPos());
      overlay.removeFromMap();
      overlay.addToMap();
      overlay.zoomToSpan();
      moveCamera(true);
    }
  }

  public void onInfoWindowClick(Marker marker)
  {
    this.isClickStart = false;
    this.isClickTarget = false;
    if (marker.equals(this.startMk))
    {
      this.startPoint = LatLngConverter.toLatLonPoint(this.startMk.getPosition());
      this.startMk.hideInfoWindow();
      this.startMk.remove();
      return;
    }
    if (marker.equals(this.targetMk))
    {
      this.endPoint = LatLngConverter.toLatLonPoint(this.targetMk.getPosition());
      this.targetMk.hideInfoWindow();
      this.targetMk.remove();
    }
  }

  public boolean onMarkerClick(Marker marker)
  {
    if (marker.isInfoWindowShown()) {
      marker.hideInfoWindow();
    } else {
      marker.showInfoWindow();
    }
    return false;
  }

  public void onMapClick(LatLng latLng) {}

  public void onPoiItemDetailSearched(PoiItemDetail detail, int errorCode) {}

  public void onPoiSearched(PoiResult result, int errorCode) {}

  protected void onPause()
  {
    super.onPause();
    this.mapView.onPause();
  }

  protected void onResume()
  {
    super.onResume();
    this.mapView.onResume();
  }

  protected void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    this.mapView.onSaveInstanceState(outState);
  }

  public void onWalkRouteSearched(WalkRouteResult result, int errorCode)
  {
    dissmissProgressDialog();
    if ((errorCode == 0) && (result != null) && (result.getPaths() != null) && (result.getPaths().size() > 0))
    {
      this.walkRouteResult = result;
      WalkPath walkPath = this.walkRouteResult.getPaths().get(0);
      this.aMap.clear();
      WalkRouteOverlay overlay = new WalkRouteOverlay(this, this.aMap, walkPath, this.walkRouteResult.getStartPos(), this.walkRouteResult.getTargetPos());
      overlay.removeFromMap();
      overlay.addToMap();
      overlay.zoomToSpan();
      moveCamera(true);
    }
  }
}
