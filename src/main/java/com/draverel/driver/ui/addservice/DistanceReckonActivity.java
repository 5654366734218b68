/*
 * Finds the driving distance and time between two typed city names. A tap looks up the first
 * city's centre, then the second's, and only then asks for a driving route. The route listener
 * fills in the two texts and draws the path. The loading status started by the tap is stopped on
 * each exit path, either by centreOf or by the route listener.
 */
package com.draverel.driver.ui.addservice;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.draverel.driver.R;
import com.draverel.driver.ui.base.BaseActivity;
import com.draverel.driver.ui.orderList.MyDrivingRouteOverlay;
import com.draverel.driver.utils.AmapUtils;
import com.draverel.driver.utils.ToastUtils;

import java.text.DecimalFormat;

/**
 * 距离计算: the driving distance and time between two cities. Each city name is looked up for its
 * centre point, then a driving route between the two is planned and drawn.
 */
public class DistanceReckonActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener {
    private EditText etFrom, etTo;
    private TextView tvDistance, tvTime;
    private MapView mapView;
    private AMap aMap;
    private RouteSearch routeSearch;
    /**
     * These fields carry the two centre points from the district callbacks to the route query.
     */
    private LatLonPoint fromPoint, toPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mapView has to be found by findViews before this line, or the map cannot be created.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        routeSearch = new RouteSearch(this);
        // Drive results arrive in onDriveRouteSearched on this activity.
        routeSearch.setRouteSearchListener(this);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_distance_reckon);
    }

    @Override
    public void findViews() {
        etFrom = (EditText) findViewById(R.id.et_from);
        etTo = (EditText) findViewById(R.id.et_to);
        tvDistance = (TextView) findViewById(R.id.tv_distance);
        tvTime = (TextView) findViewById(R.id.tv_time);
        mapView = (MapView) findViewById(R.id.mapView);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setClose();
            }
        });
        findViewById(R.id.bt_reckon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reckon();
            }
        });
    }

    @Override
    public void getData() {
    }

    @Override
    public void showContent() {
    }

    @Override
    public void setClose() {
        finish();
    }

    private void reckon() {
        final String from = etFrom.getText().toString().trim();
        final String to = etTo.getText().toString().trim();
        // After trimming, a blank start or end city stops the search before any loading status
        // starts.
        if (from.length() == 0 || to.length() == 0) {
            ToastUtils.showToast("请输入起点和终点城市");
            return;
        }
        // Old results are cleared first, so a failed search leaves nothing from the last one on
        // screen.
        tvDistance.setText("");
        tvTime.setText("");
        startLoadingStatus("正在计算距离，请稍后...");
        // Both centre points are looked up one after the other; the route follows the second.
        AmapUtils.searchInMap(this, from, new DistrictSearch.OnDistrictSearchListener() {
            @Override
            public void onDistrictSearched(DistrictResult result) {
                // A null means centreOf has already stopped the loading and shown a toast, so the
                // second lookup is skipped.
                fromPoint = centreOf(result, from);
                if (fromPoint == null) {
                    return;
                }
                AmapUtils.searchInMap(DistanceReckonActivity.this, to, new DistrictSearch.OnDistrictSearchListener() {
                    @Override
                    public void onDistrictSearched(DistrictResult result) {
                        toPoint = centreOf(result, to);
                        if (toPoint != null) {
                            // The route is asked for only when both centres are found. The query's
                            // mode value and its empty avoid-lists are passed as they are.
                            routeSearch.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(
                                    new RouteSearch.FromAndTo(fromPoint, toPoint), 2, null, null, ""));
                        }
                    }
                });
            }
        });
    }

    /**
     * Takes the centre of the first district found. If the result, the list, the first entry or
     * its centre is missing, it stops the loading, names the city in a toast and returns null.
     * Both callers rely on this cleanup.
     */
    private LatLonPoint centreOf(DistrictResult result, String city) {
        if (result != null && result.getDistrict() != null && result.getDistrict().size() > 0
                && result.getDistrict().get(0).getCenter() != null) {
            return result.getDistrict().get(0).getCenter();
        }
        stopLoadingStatus();
        ToastUtils.showToast("没有找到城市：" + city);
        return null;
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // The loading stops first, whatever the outcome.
        stopLoadingStatus();
        if (errorCode == 0) {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                DrivePath drivePath = result.getPaths().get(0);
                // The distance is read as metres and shown in kilometres to one decimal place. For
                // example, 123456 becomes 123.5.
                tvDistance.setText("距离：" + new DecimalFormat("0.0").format(drivePath.getDistance() / 1000) + "公里");
                long minutes = drivePath.getDuration() / 60;
                // The duration is taken as seconds and cut to whole minutes. For example, 5000 s
                // gives 83 minutes, shown as 1 hour 23 minutes.
                tvTime.setText("用时：约" + (minutes / 60) + "小时" + (minutes % 60) + "分钟");
                // The previous route is cleared so that only the new one is drawn.
                aMap.clear();
                MyDrivingRouteOverlay overlay = new MyDrivingRouteOverlay(this, aMap, drivePath,
                        result.getStartPos(), result.getTargetPos());
                overlay.setNodeIconVisibility(false);
                overlay.addToMap();
                // The camera moves to fit the whole route.
                overlay.zoomToSpan();
            } else {
                ToastUtils.showToast("对不起，没有搜索到相关数据！");
            }
        } else if (errorCode == 27) {
            ToastUtils.showToast("搜索失败,请检查网络连接！");
        } else if (errorCode == 32) {
            ToastUtils.showToast("key验证无效！");
        } else {
            ToastUtils.showToast("未知错误，请稍后重试!错误码为" + errorCode);
        }
    }

    /**
     * Only drive queries are made, so the bus, walk and ride results are never used.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int errorCode) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view follows the activity through these forwarded lifecycle calls, and onCreate
        // forwarded the first one.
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
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
