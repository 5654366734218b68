/*
 * Shows cooperating stations of one type as markers on a map, around a saved position. The
 * position is read from shared preferences, the stations are fetched for it, and each station is
 * pinned with its own data on the marker. Tapping a marker's info window opens the station detail
 * with extras built from that data. The map view gets the activity's lifecycle calls forwarded to
 * it.
 */
package com.draverel.driver.ui.addservice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.draverel.driver.R;
import com.draverel.driver.app.KamoDao;
import com.draverel.driver.beans.LNG;
import com.draverel.driver.beans.OilStation;
import com.draverel.driver.service.LocationService;
import com.draverel.driver.ui.addoilgas.EMapDetailActivity;
import com.draverel.driver.ui.base.BaseActivity;
import com.draverel.driver.utils.GsonBeanFactory;
import com.draverel.driver.utils.MyTextUtil;
import com.draverel.driver.utils.SPUtils;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserAccount;
import com.draverel.driver.utils.xutils3.MyCallBack;
import com.draverel.driver.utils.xutils3.Xutils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务地图: the platform's cooperating stations of one kind ("type", 1 = 加油站) as markers around
 * the saved position. Tapping a marker's info window opens the station detail.
 */
public class ServiceMapActivity extends BaseActivity implements AMap.OnInfoWindowClickListener {
    private MapView mapView;
    private AMap aMap;
    private TextView tvTitle;
    private int type;
    /**
     * Empty strings until getData finds a saved position. They are then sent as they are with the
     * request.
     */
    private String lat = "", lng = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.setOnInfoWindowClickListener(this);
        // The camera centres on the saved position at zoom 10 only when one was found. Otherwise
        // the map keeps its default view until stations load.
        if (lat.length() > 0) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(lat), Double.valueOf(lng)), 10));
        }
        // The request uses lat and lng as they are when this runs.
        loadStations();
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_service_map);
    }

    @Override
    public void findViews() {
        mapView = (MapView) findViewById(R.id.mapView);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setClose();
            }
        });
    }

    @Override
    public void getData() {
        // With no "type" extra the page shows type 1.
        type = getIntent().getIntExtra("type", 1);
        // stored by LocationService as "latitude,longitude"; refreshed for the next visit
        String location = (String) SPUtils.get(this, "Location", "");
        // A value without a comma leaves both coordinates empty. For "31.2,121.4", lat becomes
        // "31.2" and lng becomes "121.4".
        if (location != null && location.contains(",")) {
            lat = location.split(",")[0];
            lng = location.split(",")[1];
        }
        startService(new Intent(this, LocationService.class));
    }

    @Override
    public void showContent() {
        // Any type other than 1 gets the general title.
        tvTitle.setText(type == 1 ? "加油站" : "服务地图");
    }

    @Override
    public void setClose() {
        finish();
    }

    private void loadStations() {
        Map<String, String> map = new HashMap<>();
        map.put("phone", UserAccount.getInstance().getUserPhone());
        map.put("type", String.valueOf(type));
        map.put("lat", lat);
        map.put("lng", lng);
        // Every path through the callback below stops this loading status.
        startLoadingStatus("正在获取数据，请稍后...");
        Xutils.Post(KamoDao.URL_FETCH_SERVICE_MAP, map, new MyCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                stopLoadingStatus();
                try {
                    // A code of 0 shows the stations, and any other code shows the server's msg as
                    // a toast.
                    if (result.getInt("code") == 0) {
                        showStations(GsonBeanFactory.getBeanList(result.getJSONArray("object").toString(), OilStation.class));
                    } else {
                        ToastUtils.showToast(result.getString("msg"));
                    }
                } catch (JSONException e) {
                    ToastUtils.showToast("获取数据失败" + e.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                stopLoadingStatus();
                // Network and server errors show the exception message.
                ToastUtils.showToast("获取数据失败" + ex.getMessage());
            }
        });
    }

    private void showStations(List<OilStation> stations) {
        // Old markers are cleared first, so an empty answer leaves the map bare.
        aMap.clear();
        if (stations == null || stations.size() == 0) {
            ToastUtils.showToast("附近暂无合作站点");
            return;
        }
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        int shown = 0;
        for (OilStation station : stations) {
            // Stations without both coordinates are skipped and get no marker.
            if (MyTextUtil.isNullOrEmpty(station.getLatitude()) || MyTextUtil.isNullOrEmpty(station.getLongitude())) {
                continue;
            }
            // Each coordinate is read through its text form.
            LatLng point = new LatLng(Double.valueOf(String.valueOf(station.getLatitude())),
                    Double.valueOf(String.valueOf(station.getLongitude())));
            Marker marker = aMap.addMarker(new MarkerOptions().position(point)
                    .title(station.getCompany()).snippet(station.getAddress()));
            // The marker carries its station, so the info window click can get it back.
            marker.setObject(station);
            bounds.include(point);
            shown++;
        }
        // shown counts the markers placed, so the camera is fitted only when the bounds hold at
        // least one point. The padding is 50 pixels.
        if (shown > 0) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 50));
        }
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        OilStation station = (OilStation) marker.getObject();
        // A marker with no station attached is ignored.
        if (station == null) {
            return;
        }
        // The same extras as the station list of AddOilFragment.
        LNG lngData = new LNG();
        lngData.setAddress(station.getAddress());
        lngData.setName(station.getCompany());
        lngData.setPhone(station.getPhone());
        lngData.setLongitude(station.getLongitude());
        lngData.setLatitude(station.getLatitude());
        Bundle bundle = new Bundle();
        bundle.putSerializable("OILSTATION", station);
        bundle.putSerializable("LNGActivity", lngData);
        // The detail page gets the user's saved position under these keys, not the station's
        // position. The key spellings have to stay as they are.
        bundle.putString("longtitude", lng);
        bundle.putString("latitude", lat);
        startActivity(new Intent(this, EMapDetailActivity.class).putExtras(bundle));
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
