/*
 * Lists route options between the current position and a shop, in either direction, for bus, drive
 * or walk modes. onCreate reads a RouteSearchInfo extra for the route type, shop name and both end
 * points, then builds the views and starts loading. An async RouteSearch query returns through the
 * on*RouteSearched callbacks. Each callback turns the result into RouteInfo summary rows and
 * StepInfo instruction lists, and refresh then rebuilds the list adapter for the current mode.
 * Tapping a row opens SubbranchRouteMapActivity, and the raw results and step lists are kept in
 * public static fields.
 */
package app.zalletix.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.MapsInitializer;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteBusWalkItem;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.android.zalletix.adapter.BrandShopRouteAdapter;
import com.android.zalletix.model.RouteInfo;
import com.android.zalletix.model.RouteSearchInfo;
import com.android.zalletix.model.StepInfo;
import com.android.zalletix.util.LatLngConverter;
import com.android.zalletix.util.OfflineMapUtil;
import com.sylarix.module.pulltorefresh.PullToRefreshBase;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 从我的位置到分店的路线
 */
public class SubbranchRouteActivity extends RealBaseActivity implements
        View.OnClickListener, AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener,
        AMap.OnMapClickListener, AMap.OnMarkerClickListener, PoiSearch.OnPoiSearchListener,
        RouteSearch.OnRouteSearchListener {
    private ProgressDialog progDialog = null;
    private MapView mapView;
    private AMap aMap;
    /**
     * Created in onCreate with this activity as its listener, so every async bus, drive or walk
     * query reports back to the on*RouteSearched methods below.
     */
    private RouteSearch routeSearch;

    /**
     * Latest result per mode. Each is set only when a search succeeds with at least one path, so a
     * failed search leaves the previous result in place.
     */
    public static BusRouteResult busRouteResult;
    public static DriveRouteResult driveRouteResult;
    public static WalkRouteResult walkRouteResult;

    private int busMode = RouteSearch.BusDefault;// 公交默认模式
    // 驾车路径计算的计算模式
    private int drivingMode = RouteSearch.DrivingDefault;
    private int walkMode = RouteSearch.WalkDefault;
    /**
     * routeType chooses the cache, adapter, query and highlighted tab. initData, loadData,
     * setDrawable, refresh and the row listener treat any value other than 1 or 2 as walk, while
     * searchRouteResult sends a query only for exactly 1, 2 or 3.
     */
    private int routeType = 1;// 1代表公交模式，2代表驾车模式，3代表步行模式

    private ImageView exchangeImageView;
    private TextView busTxt;
    private ImageView tabSelectImageView1;
    private TextView driveTxt;
    private ImageView tabSelectImageView2;
    private TextView walkTxt;
    private ImageView tabSelectImageView3;
    /**
     * The unselected and selected tab icons. initView gives each one bounds because
     * setCompoundDrawables only draws drawables that already have bounds set.
     */
    private Drawable busNoSelect, driveNoSelect, walkNoSelect, busSelect, driveSelect, walkSelect;

    public PullToRefreshListView listView;
    private BrandShopRouteAdapter routeAdapter;
    public ArrayAdapter<String> aAdapter;
    private ProgressBar loadingPb;
    private TextView locationMyTxt;
    private TextView locationShopTxt;
    /**
     * The search info passed in the intent. Its city code feeds the bus query, and the row
     * listener forwards it to the map screen with routeType written back into it.
     */
    private RouteSearchInfo rsInfo;

    /**
     * Filled from the intent's current and shop coordinates. searchRoute does nothing while either
     * one is null, and it swaps the two while isExchange is true.
     */
    private LatLonPoint startPoint = null;// 起点
    private LatLonPoint endPoint = null;// 终点
    private PoiSearch.Query startSearchQuery;
    private PoiSearch.Query endSearchQuery;
    /**
     * onInfoWindowClick compares the clicked marker against these two. A match replaces the
     * matching endpoint with the marker's position.
     */
    private Marker startMk;
    private Marker targetMk;
    private boolean isClickStart = false; // 是否选择起点查询
    private boolean isClickTarget = false; // 是否选择终点查询

    /**
     * Holds one instruction list per bus row, in the same order as busRouteInfos, so row i and
     * busStepInfos.get(i) describe the same path. Drive and walk keep one flat list because they
     * only ever build a single row.
     */
    public static List<List<StepInfo>> busStepInfos = new ArrayList<List<StepInfo>>();
    public static List<StepInfo> driveStepInfos = new ArrayList<StepInfo>();
    public static List<StepInfo> walkStepInfos = new ArrayList<StepInfo>();
    /**
     * Summary rows per mode. refresh hands these same lists to a new adapter. If the current
     * mode's list is empty, loadData runs a new search instead of reusing the rows.
     */
    public List<RouteInfo> busRouteInfos = Collections.synchronizedList(new ArrayList<RouteInfo>());
    public List<RouteInfo> driveRouteInfos = Collections
            .synchronizedList(new ArrayList<RouteInfo>());
    public List<RouteInfo> walkRouteInfos = Collections
            .synchronizedList(new ArrayList<RouteInfo>());
    /**
     * False means the route runs from the current position to the shop. True swaps both the two
     * labels and the query's start and end.
     */
    private boolean isExchange = false;
    private String locationMyText = "我的位置";
    /**
     * Filled from the intent's shop name. It is shown in the second label, or in the first one
     * while isExchange is true.
     */
    private String locationShopText = "";


    @Override
    protected void onCreate(Bundle bundle) {
        // Points the map SDK at the offline map directory. This is done first, ahead of the layout
        // and MapView setup below.
        MapsInitializer.sdcardDir = OfflineMapUtil.getOfflineMapPath(this);
        super.onCreate(bundle, R.layout.activity_subbranch_route, R.layout.title_default);

        // 获取传递值
        Intent intent = getIntent();
        // The extra must be a RouteSearchInfo. If it is missing, rsInfo is null and the very next
        // line throws.
        rsInfo = (RouteSearchInfo) intent.getSerializableExtra("routeSearchInfo");
        routeType = rsInfo.getRouteType();
        locationShopText = rsInfo.getShopName();
        startPoint = new LatLonPoint(rsInfo.getCurrentLatitude(), rsInfo.getCurrentLongitude());
        endPoint = new LatLonPoint(rsInfo.getShopLatitude(), rsInfo.getShopLongitude());

        // initView must run before setDrawable, because setDrawable uses the TextViews, image
        // views and drawables that initView looks up.
        initView();
        setDrawable();

        mapView = (MapView) findViewById(R.id.map);
        // The MapView gets the saved bundle here. onDestroy pairs this call with
        // mapView.onDestroy.
        mapView.onCreate(bundle);// 此方法必须重写
        if (aMap == null) {
            aMap = mapView.getMap();
            registerListener();
        }
        // The listener is set before initData, because initData may start a search whose results
        // must come back to this activity.
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        initData();
    }

    @Override
    public void initView() {
        ((ImageButton) findViewById(R.id.ibt_back)).setOnClickListener(this);
        TextView textView = ((TextView) findViewById(R.id.tv_title));
        textView.setText("查看路线");
        textView.setTextSize(20);

        listView = (PullToRefreshListView) findViewById(R.id.list_view_shop_route);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);

        locationMyTxt = (TextView) findViewById(R.id.tv_location_my);
        locationMyTxt.setText(locationMyText);
        locationShopTxt = (TextView) findViewById(R.id.tv_location_shop);
        locationShopTxt.setText(locationShopText);
        exchangeImageView = (ImageView) findViewById(R.id.iv_exchange);
        exchangeImageView.setOnClickListener(this);

        busTxt = (TextView) findViewById(R.id.tv_bus);
        busTxt.setOnClickListener(this);
        driveTxt = (TextView) findViewById(R.id.tv_drive);
        driveTxt.setOnClickListener(this);
        walkTxt = (TextView) findViewById(R.id.tv_walk);
        walkTxt.setOnClickListener(this);
        tabSelectImageView1 = (ImageView) findViewById(R.id.iv_tab_select1);
        tabSelectImageView2 = (ImageView) findViewById(R.id.iv_tab_select2);
        tabSelectImageView3 = (ImageView) findViewById(R.id.iv_tab_select3);
        loadingPb = (ProgressBar) findViewById(R.id.pb_loading);

        // Each icon gets bounds at its minimum size, which setCompoundDrawables needs to show it.
        busNoSelect = getResources().getDrawable(R.drawable.map_tab_bus2);
        busNoSelect.setBounds(0, 0, busNoSelect.getMinimumWidth(), busNoSelect.getMinimumHeight());
        driveNoSelect = getResources().getDrawable(R.drawable.map_tab_drive2);
        driveNoSelect.setBounds(0, 0, driveNoSelect.getMinimumWidth(), driveNoSelect.getMinimumHeight());
        walkNoSelect = getResources().getDrawable(R.drawable.map_tab_walk2);
        walkNoSelect.setBounds(0, 0, walkNoSelect.getMinimumWidth(), walkNoSelect.getMinimumHeight());

        busSelect = getResources().getDrawable(R.drawable.map_tab_bus1);
        busSelect.setBounds(0, 0, busSelect.getMinimumWidth(), busSelect.getMinimumHeight());
        driveSelect = getResources().getDrawable(R.drawable.map_tab_drive1);
        driveSelect.setBounds(0, 0, driveSelect.getMinimumWidth(), driveSelect.getMinimumHeight());
        walkSelect = getResources().getDrawable(R.drawable.map_tab_walk1);
        walkSelect.setBounds(0, 0, walkSelect.getMinimumWidth(), walkSelect.getMinimumHeight());
    }

    @Override
    public void initData() {
        if (routeType == 1) {
            routeAdapter = new BrandShopRouteAdapter(this, busRouteInfos, routeType);
        } else if (routeType == 2) {
            routeAdapter = new BrandShopRouteAdapter(this, driveRouteInfos, routeType);
        } else {
            routeAdapter = new BrandShopRouteAdapter(this, walkRouteInfos, routeType);
        }

        loadData();
    }

    /**
     * Reuses cached rows when the current mode has any, otherwise it queries. Example: after bus
     * rows load, switching to drive and back to bus shows busRouteInfos again with no new search,
     * unless the exchange button cleared them. The tab highlight changes only through refresh, so
     * on a fresh search it updates once results arrive.
     */
    public void loadData() {
        if (routeType == 1) {
            busMode = RouteSearch.BusDefault;
            if (busRouteInfos != null && busRouteInfos.size() > 0) {
                refresh();
            } else {
                searchRoute();
            }
        } else if (routeType == 2) {
            drivingMode = 1;
            if (driveRouteInfos != null && driveRouteInfos.size() > 0) {
                refresh();
            } else {
                searchRoute();
            }
        } else {
            walkMode = 1;
            if (walkRouteInfos != null && walkRouteInfos.size() > 0) {
                refresh();
            } else {
                searchRoute();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_bus:
                routeType = 1;
                loadData();
                break;
            case R.id.tv_drive:
                routeType = 2;
                loadData();
                break;
            case R.id.tv_walk:
                routeType = 3;
                loadData();
                break;
            case R.id.iv_exchange:
                // All three caches are cleared so that no mode reuses rows from the old direction.
                // Only the current mode is searched now; the others search again when their tab is
                // chosen.
                busRouteInfos.clear();
                driveRouteInfos.clear();
                walkRouteInfos.clear();
                if (isExchange == false) {
                    isExchange = true;
                    locationMyTxt.setText(locationShopText);
                    locationShopTxt.setText(locationMyText);
                } else {
                    isExchange = false;
                    locationMyTxt.setText(locationMyText);
                    locationShopTxt.setText(locationShopText);
                }
                searchRoute();
                break;
            case R.id.ibt_back:
                finishAnimation();
                break;

        }
    }

    /**
     * Resets all three tabs to the unselected icon with the indicator hidden, then highlights the
     * one routeType picks.
     */
    public void setDrawable() {
        busTxt.setCompoundDrawables(busNoSelect, null, null, null);
        driveTxt.setCompoundDrawables(driveNoSelect, null, null, null);
        walkTxt.setCompoundDrawables(walkNoSelect, null, null, null);
        tabSelectImageView1.setVisibility(View.GONE);
        tabSelectImageView2.setVisibility(View.GONE);
        tabSelectImageView3.setVisibility(View.GONE);
        if (routeType == 1) {
            tabSelectImageView1.setVisibility(View.VISIBLE);
            busTxt.setCompoundDrawables(busSelect, null, null, null);
        } else if (routeType == 2) {
            tabSelectImageView2.setVisibility(View.VISIBLE);
            driveTxt.setCompoundDrawables(driveSelect, null, null, null);
        } else {
            tabSelectImageView3.setVisibility(View.VISIBLE);
            walkTxt.setCompoundDrawables(walkSelect, null, null, null);
        }
    }

    @Override
    public void startLoading() {
        if (loadingPb != null) {
            if (loadingPb.getVisibility() == View.GONE) {
                loadingPb.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void stopLoading() {
        if (loadingPb != null) {
            if (loadingPb.getVisibility() == View.VISIBLE) {
                loadingPb.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Picks the direction from isExchange. Example: with isExchange true, the shop's point becomes
     * the start and the current position becomes the end.
     */
    public void searchRoute() {
        if (startPoint != null && endPoint != null) {
            if (isExchange == true) {
                searchRouteResult(endPoint, startPoint);
            } else {
                searchRouteResult(startPoint, endPoint);
            }
        }
    }


    /**
     * Shows the loading bar and sends one async query for the current mode. The bar is hidden
     * again in the matching result callback.
     */
    public void searchRouteResult(LatLonPoint startPoint, LatLonPoint endPoint) {
        startLoading();
        // The parameters are named like the fields, so the caller's order decides direction, not
        // the startPoint and endPoint fields.
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                startPoint, endPoint);
        if (routeType == 1) {// 公交路径规划
            RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo,
                    busMode, rsInfo.getCityCode(), 0);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市区号，第四个参数表示是否计算夜班车，0表示不计算
            routeSearch.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
        } else if (routeType == 2) {// 驾车路径规划
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo,
                    drivingMode, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        } else if (routeType == 3) {// 步行路径规划
            RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo,
                    walkMode);
            routeSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {
        stopLoading();
        if (errorCode == 0) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    busRouteResult = result;
                    final BusPath busPath = busRouteResult.getPaths().get(0);
                    // Every bus path is turned into a row, whereas drive and walk use only their
                    // first path.
                    getBusPath(busRouteResult.getPaths());
                }
            }
        }
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        stopLoading();
        if (errorCode == 0) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    driveRouteResult = result;
                    // Only the first drive path's steps are used, so drive mode always shows one
                    // row.
                    getDriveStep(driveRouteResult.getPaths().get(0).getSteps());
                }
            }
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
        stopLoading();
        if (errorCode == 0) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    walkRouteResult = result;
                    getWalkStep(walkRouteResult.getPaths().get(0).getSteps());
                }
            }
        }
    }

    public void getBusPath(List<BusPath> busPaths) {
        if (busPaths != null) {
            // The static step list and busRouteInfos are both cleared, so the route rows and the
            // step lists always start over together.
            busStepInfos.clear();
            busRouteInfos.clear();
            for (int i = 0; i < busPaths.size(); i++) {
                List<BusStep> steps = busPaths.get(i).getSteps();
                if (steps != null) {
                    float distance = 0.0f;
                    float duration = 0.0f;
                    List<StepInfo> stepInfos = new ArrayList<StepInfo>();
                    String path = "";
                    for (int j = 0; j < steps.size(); j++) {
                        BusStep busStep = steps.get(j);
                        StepInfo stepInfo = null;
                        RouteBusWalkItem walkItem = busStep.getWalk();
                        RouteBusLineItem lineItems = busStep.getBusLine();
                        if (walkItem != null) {
                            // Only walking segments add to the distance. Bus-line segments add to
                            // the duration alone.
                            distance = distance + walkItem.getDistance();
                            duration = duration + walkItem.getDuration();
                            List<WalkStep> walkSteps = walkItem.getSteps();
                            if (walkSteps != null) {
                                for (int k = 0; k < walkSteps.size(); k++) {
                                    stepInfo = new StepInfo();
                                    WalkStep walStep = walkSteps.get(k);
                                    stepInfo.setRouteDes(walStep.getInstruction());
                                    stepInfo.setRouteType(3);
                                    stepInfos.add(stepInfo);
                                }
                            }
                        }
                        if (lineItems != null) {
                            String pathname = "";
                            duration = duration + lineItems.getDuration();
                            String busLineName = lineItems.getBusLineName();
                            if (!busLineName.isEmpty()) {
                                // Everything from the first "(" onward is removed from the line
                                // name. parenIndex > 0 means a name that starts with "(" is kept whole.
                                int parenIndex = busLineName.indexOf("(");
                                if (parenIndex > 0) {
                                    busLineName = busLineName.substring(0, parenIndex);
                                }
                                if (!path.isEmpty()) {
                                    path += ("-" + busLineName);
                                } else {
                                    path += busLineName;
                                }
                                // pathname stays empty when the line name is empty, so that line's
                                // station steps begin with a space.
                                pathname = busLineName;
                            }
                            BusStationItem station = lineItems
                                    .getDepartureBusStation();
                            // The boarding step is added before the alighting step, so the
                            // instructions follow the ride in order.
                            if (station != null) {
                                stepInfo = new StepInfo();
                                stepInfo.setRouteDes(pathname + " "
                                        + station.getBusStationName() + " 上车");
                                stepInfo.setRouteType(1);
                                stepInfos.add(stepInfo);
                            }
                            station = lineItems.getArrivalBusStation();
                            if (station != null) {
                                stepInfo = new StepInfo();
                                stepInfo.setRouteDes(pathname + " "
                                        + station.getBusStationName() + " 下车");
                                stepInfo.setRouteType(1);
                                stepInfos.add(stepInfo);
                            }
                        }
                    }
                    // Added once per path, after all of its steps, which keeps index i here
                    // matching row i in busRouteInfos.
                    busStepInfos.add(stepInfos);
                    RouteInfo busRouteInfo = new RouteInfo();
                    busRouteInfo.setPath(path);
                    busRouteInfo.setDuration(duration);
                    busRouteInfo.setDistance(distance);
                    busRouteInfos.add(busRouteInfo);
                }
            }
            // Runs even when no path had steps, and then shows an empty list.
            refresh();
        }
    }

    /**
     * Builds a single drive row from all the steps. The distance and duration are sums over every
     * step, and each instruction becomes a type 2 step.
     */
    public void getDriveStep(List<DriveStep> driveSteps) {
        if (driveSteps != null) {
            driveStepInfos.clear();
            driveRouteInfos.clear();
            float distance = 0.0f;
            float duration = 0.0f;
            int num = 0;
            String pathName = "";
            String oldRoadName = "";
            for (int i = 0; i < driveSteps.size(); i++) {
                DriveStep ds = driveSteps.get(i);
                String roadName = ds.getRoad();
                // Empty road names are skipped without updating oldRoadName, so only back-to-back
                // repeats are merged. Example: roads "A", "A", "", "A", "B", "A" give "A-B-A".
                if (!roadName.equals("") && !roadName.equals(oldRoadName)) {
                    if (!pathName.isEmpty()) {
                        pathName += ("-" + roadName);
                    } else {
                        pathName += roadName;
                    }
                    num++;
                    oldRoadName = roadName;
                }
                distance = distance + ds.getDistance();
                duration = duration + ds.getDuration();
                StepInfo stepInfo = new StepInfo();
                stepInfo.setRouteDes(ds.getInstruction());
                stepInfo.setRouteType(2);
                driveStepInfos.add(stepInfo);
            }
            // A row is added even for an empty step list, and it then has an empty path and zero
            // distance and duration.
            RouteInfo busRouteInfo = new RouteInfo();
            busRouteInfo.setPath(pathName);
            busRouteInfo.setDuration(duration);
            busRouteInfo.setDistance(distance);
            driveRouteInfos.add(busRouteInfo);
            refresh();
        }
    }

    /**
     * Works like getDriveStep, but fills the walk caches and tags steps as type 3. The road names
     * merge the same way, and the distance and duration sum over every step.
     */
    public void getWalkStep(List<WalkStep> walkSteps) {
        if (walkSteps != null) {
            walkStepInfos.clear();
            walkRouteInfos.clear();

            float distance = 0.0f;
            float duration = 0.0f;
            int num = 0;
            String pathName = "";
            String oldRoadName = "";
            for (int i = 0; i < walkSteps.size(); i++) {
                WalkStep ws = walkSteps.get(i);
                String roadName = ws.getRoad();
                if (!roadName.equals("") && !roadName.equals(oldRoadName)) {
                    if (!pathName.isEmpty()) {
                        pathName += ("-" + roadName);
                    } else {
                        pathName += roadName;
                    }
                    num++;
                    oldRoadName = roadName;
                }
                distance = distance + ws.getDistance();
                duration = duration + ws.getDuration();
                StepInfo stepInfo = new StepInfo();
                stepInfo.setRouteDes(ws.getInstruction());
                stepInfo.setRouteType(3);
                walkStepInfos.add(stepInfo);
            }
            // Always adds exactly one walk row, even for an empty step list.
            RouteInfo busRouteInfo = new RouteInfo();
            busRouteInfo.setPath(pathName);
            busRouteInfo.setDuration(duration);
            busRouteInfo.setDistance(distance);
            walkRouteInfos.add(busRouteInfo);
            refresh();
        }
    }

    /**
     * Highlights the tab, then builds a new adapter over the current mode's rows and sets it on
     * the list together with the row listener. Because the row lists are fields, a cached mode's
     * rows show again at once.
     */
    public void refresh() {
        setDrawable();
        if (routeType == 1) {
            routeAdapter = new BrandShopRouteAdapter(this, busRouteInfos, routeType);
        } else if (routeType == 2) {
            routeAdapter = new BrandShopRouteAdapter(this, driveRouteInfos, routeType);
        } else {
            routeAdapter = new BrandShopRouteAdapter(this, walkRouteInfos, routeType);
        }
        listView.setAdapter(routeAdapter);
        listView.setOnItemClickListener(mICKListener);
        routeAdapter.notifyDataSetChanged();
    }

    private AdapterView.OnItemClickListener mICKListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int i,
                                long l) {
            // List positions are shifted down by one, so position 1 maps to row 0. Position 0 and
            // any position past the current mode's row count are ignored.
            i = i - 1;
            if (i >= 0) {
                RouteInfo info = null;
                if (routeType == 1) {
                    if (i < busRouteInfos.size()) {
                        info = busRouteInfos.get(i);
                    } else {
                        return;
                    }
                } else if (routeType == 2) {
                    if (i < driveRouteInfos.size()) {
                        info = driveRouteInfos.get(i);
                    } else {
                        return;
                    }
                } else {
                    if (i < walkRouteInfos.size()) {
                        info = walkRouteInfos.get(i);
                    } else {
                        return;
                    }
                }

                Intent intent = new Intent(SubbranchRouteActivity.this,
                        SubbranchRouteMapActivity.class);
                // The row index, which for bus rows is also the index of the matching list in
                // busStepInfos.
                intent.putExtra("busRouteIndex", i);
                intent.putExtra("RouteInfo", info);
                // Writes the current mode into the shared rsInfo before it is sent. The same
                // object stays in use here for later bus queries.
                rsInfo.setRouteType(routeType);
                intent.putExtra("routeSearchInfo", rsInfo);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the screen with a slide-to-the-right transition. This method
        // returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        return false;
    }


    private void registerListener() {

    }

    @Override
    public void onMapClick(LatLng latng) {
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int rCode) {
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    /**
     * 消息框点击事件
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        isClickStart = false;
        isClickTarget = false;
        if (marker.equals(startMk)) {
            startPoint = LatLngConverter.toLatLonPoint(startMk.getPosition());
            startMk.hideInfoWindow();
            startMk.remove();
        } else if (marker.equals(targetMk)) {
            endPoint = LatLngConverter.toLatLonPoint(targetMk.getPosition());
            targetMk.hideInfoWindow();
            targetMk.remove();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Toggles the marker's info window. It returns false, so the event is not marked as
        // consumed.
        if (marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
        } else {
            marker.showInfoWindow();
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Releases the MapView before the base class tears down, matching the mapView.onCreate
        // call in onCreate.
        mapView.onDestroy();
        super.onDestroy();

    }
}
