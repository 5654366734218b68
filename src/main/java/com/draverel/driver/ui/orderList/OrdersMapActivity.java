/*
 * Shows nearby goods as markers on a 2D AMap map. findViews sets up the map and, if the driver's
 * last position is stored, marks it and centres on it. getData posts the user's phone to the map
 * order list and passes the parsed goods to showGoods. showGoods gives each goods' marker its id
 * as the marker object, and onMarkerClick uses that id to open the detail screen with request
 * 1008. The map view is told about each lifecycle step, as the AMap MapView requires.
 */
package com.draverel.driver.ui.orderList;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.draverel.driver.R;
import com.draverel.driver.app.KamoDao;
import com.draverel.driver.beans.Goods;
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
 * Available goods on a map, one marker at each goods' loading address ("lat,lng" in
 * Address.location). Tapping a marker opens GoodsDetailActivity; a grab made there (TAG 104/105
 * with RESULT_OK) is handed back to OrderListActivity.
 */
public class OrdersMapActivity extends BaseActivity implements AMap.OnMarkerClickListener {
    private MapView mapView;
    private AMap aMap;
    /**
     * findViews takes no arguments, so the saved state is kept here for mapView.onCreate; it is
     * assigned before super.onCreate so it is already set whenever findViews runs.
     */
    private Bundle savedState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        savedState = savedInstanceState;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_orders_map);
    }

    @Override
    public void findViews() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setClose();
            }
        });
        mapView = (MapView) findViewById(R.id.mapView);
        mapView.onCreate(savedState);
        aMap = mapView.getMap();
        aMap.setOnMarkerClickListener(this);
        // The driver's own position, saved by LocationService as "latitude,longitude".
        String location = (String) SPUtils.get(this, "Location", "");
        if (!MyTextUtil.isNullOrEmpty(location) && location.contains(",")) {
            // For example, "30.5,114.3" gives latitude 30.5 and longitude 114.3; the camera then
            // moves there at zoom level 8.
            LatLng me = new LatLng(Double.valueOf(location.split(",")[0]), Double.valueOf(location.split(",")[1]));
            // This marker has no attached object, so onMarkerClick returns false for it and opens
            // nothing.
            aMap.addMarker(new MarkerOptions().position(me).title("我的位置")
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(me, 8));
        }
    }

    @Override
    public void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("phone", UserAccount.getInstance().getUserPhone());
        startLoadingStatus("正在获取附近货源，请稍后...");
        Xutils.Post(KamoDao.URL_FETCH_MAP_ORDER_LIST, map, new MyCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                stopLoadingStatus();
                try {
                    // Code 0 means success with the goods list in "object"; any other code only
                    // shows the server's msg.
                    if (result.getInt("code") == 0) {
                        List<Goods> goodsList = GsonBeanFactory.getBeanList(result.getJSONArray("object").toString(), Goods.class);
                        showGoods(goodsList);
                    } else {
                        ToastUtils.showToast(result.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast("获取货源失败" + e.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                stopLoadingStatus();
                ToastUtils.showToast("获取货源失败" + ex.getMessage());
            }
        });
    }

    /**
     * Goods without a usable loading location get no marker.
     */
    private void showGoods(List<Goods> goodsList) {
        int shown = 0;
        if (goodsList != null) {
            for (Goods goods : goodsList) {
                // Goods without an id are skipped because the id is what makes the marker open a
                // detail screen.
                if (goods.getSendAddress() == null || goods.getId() == null) {
                    continue;
                }
                String location = goods.getSendAddress().getLocation();
                if (MyTextUtil.isNullOrEmpty(location) || !location.contains(",")) {
                    continue;
                }
                // Same "lat,lng" layout as the stored driver position: the first part is latitude
                // and the second is longitude.
                LatLng position = new LatLng(Double.valueOf(location.split(",")[0]), Double.valueOf(location.split(",")[1]));
                Marker marker = aMap.addMarker(new MarkerOptions().position(position)
                        .title(goods.getSendAddress().getProvinceAndCity() + " → "
                                + (goods.getReceiveAddress() == null ? "" : goods.getReceiveAddress().getProvinceAndCity()))
                        .snippet(goods.getType()));
                // Stored as a String because onMarkerClick casts the object to String for the
                // goods_id extra.
                marker.setObject(String.valueOf(goods.getId()));
                shown++;
            }
        }
        // Zero covers a null list, an empty list and a list where every goods was skipped.
        if (shown == 0) {
            ToastUtils.showToast("附近暂无货源");
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the click to the map's default handling; returning true below
        // consumes it.
        if (marker.getObject() == null) {
            return false;
        }
        Intent intent = new Intent(this, GoodsDetailActivity.class);
        // This extra tells GoodsDetailActivity that it was opened from this map.
        intent.putExtra("OrdersMapActivity", "OrdersMapActivity");
        intent.putExtra("goods_id", (String) marker.getObject());
        startActivityForResult(intent, 1008);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen's data is passed on unchanged, so the caller sees the same result that
        // the detail screen returned.
        if (requestCode == 1008 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void showContent() {
    }

    @Override
    public void setClose() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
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
        // The map view is destroyed after the activity's own onDestroy.
        mapView.onDestroy();
    }
}
