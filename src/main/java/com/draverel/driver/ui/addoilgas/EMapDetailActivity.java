/*
 * Shows one gas station's name, phone and address and draws a driving route to it from the
 * device's last stored location. onCreate does all setup itself and leaves the BaseActivity hooks
 * empty. It reads three serializable extras and parses the saved "latitude,longitude" string. It
 * then calls initMap to get the AMap and a RouteSearch bound to this listener, and starts an
 * asynchronous drive query only when both ends have coordinates. The result arrives in
 * onDriveRouteSearched, which draws the first path; the loading status opened in searchRouteResult
 * is closed there, or at once when a point is missing. Clicks open a call dialog, a map dialog or
 * the consumption detail screen, and each lifecycle event is passed on to the MapView.
 */
package com.draverel.driver.ui.addoilgas;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.draverel.driver.R;
import com.draverel.driver.beans.LNG;
import com.draverel.driver.beans.OilStation;
import com.draverel.driver.ui.base.BaseActivity;
import com.draverel.driver.ui.orderList.MyDrivingRouteOverlay;
import com.draverel.driver.utils.MyTextUtil;
import com.draverel.driver.utils.SPUtils;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.log.Rlog;
import com.draverel.driver.view.CallPhoneDialog;
import com.draverel.driver.view.GasMapDialog;

public class EMapDetailActivity extends BaseActivity implements
		RouteSearch.OnRouteSearchListener, View.OnClickListener {
	private TextView btnAddOil;
	private LatLonPoint fromPoint = null;
	private LatLonPoint targetPoint = null;
	private TextView textName;
	private TextView textPhone;
	private TextView textAddress;
	private LinearLayout call_phone;
	private AMap aMap;
	private static final String TAG = "MapDetailActivity";
	private RouteSearch routeSearch;
	private DriveRouteResult driveRouteResult;
	private DrivePath drivePath;
	/**
	 * Passed as the mode argument of the DriveRouteQuery built in searchRouteResult.
	 */
	private final int DRIVINGMODE = 2;
	private ImageView iv_back;
	/**
	 * Taken from the "LNG" extra and used only to supply the station UUID when the add-oil button
	 * is pressed; when it is empty, oilStation's UUID is used instead.
	 */
	LNG lng;
	OilStation oilStation;
	/**
	 * Taken from the "LNGActivity" extra; supplies the displayed name, phone and address, the
	 * route's target coordinates and the data for both dialogs.
	 */
	private LNG LNGData;
	/**
	 * Device position parsed from preferences; both stay null when no location string is stored,
	 * and then onCreate skips route planning.
	 */
	private Double latitude;
	private Double longtitude;
	private LinearLayout map;
	private MapView mapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_detail);
		iv_back = (ImageView) findViewById(R.id.map_detail_iv_back);
		textName = (TextView) findViewById(R.id.text_name);
		textPhone = (TextView) findViewById(R.id.textPhone);
		textAddress = (TextView) findViewById(R.id.textAddress);
		call_phone = (LinearLayout) findViewById(R.id.phone_call);
		btnAddOil = (TextView) findViewById(R.id.btn_add_oil);
		btnAddOil.setOnClickListener(this);
		map = (LinearLayout) findViewById(R.id.map);
		iv_back.setOnClickListener(this);
		call_phone.setOnClickListener(this);
		map.setOnClickListener(this);

		mapView = (MapView) findViewById(R.id.mapView);
		// The MapView must receive onCreate with the saved state before initMap calls getMap; the
		// other lifecycle calls are forwarded further down.
		mapView.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		lng = (LNG) bundle.getSerializable("LNG");
		oilStation = (OilStation) bundle.getSerializable("OILSTATION");
		// stored as "latitude,longitude"
		String lngPoint = (String) SPUtils.get(this,
				"Location", "");
		if (lngPoint != null && lngPoint.length() != 0) {
			// Example: a stored "31.2,121.5" yields latitude 31.2 and longitude 121.5, with the
			// string split once for each half.
			latitude = Double.valueOf(lngPoint.split(",")[0]);

			longtitude = Double.valueOf(lngPoint.split(",")[1]);
		}

		if (bundle != null) {
			LNGData = (LNG) bundle.getSerializable("LNGActivity");
			textName.setText(LNGData.getName());
			textPhone.setText(LNGData.getPhone());
			textAddress.setText(LNGData.getAddress());
		} else {
			ToastUtils.showToast("数据错误，请联系客服！");
		}
		// initMap has to run before searchRouteResult, because the query is sent through the
		// RouteSearch it creates and the result is drawn on its aMap.
		initMap();
		// Route planning needs both the device's and the station's coordinates; if any of the four
		// is missing, only a location-failure toast is shown and the map gets no route.
		if (MyTextUtil.isNullOrEmpty(longtitude)
				|| MyTextUtil.isNullOrEmpty(latitude)
				|| MyTextUtil.isNullOrEmpty(LNGData.getLatitude())
				|| MyTextUtil.isNullOrEmpty(LNGData.getLongitude())) {
			ToastUtils.showToast("定位失败！");
		} else {
			fromPoint = new LatLonPoint(latitude, longtitude);
			targetPoint = new LatLonPoint(Double.valueOf(LNGData.getLatitude()),
					Double.valueOf(LNGData.getLongitude()));
			Rlog.d(TAG, "fromPoint==" + fromPoint);
			Rlog.d(TAG, "targetPoint==" + targetPoint);
			searchRouteResult();// 路径规划
		}

	}

	@Override
	public void setContentView() {
	}

	@Override
	public void findViews() {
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

	private void initMap() {
		// The map object is fetched only once and reused after that, while a new RouteSearch with
		// this activity as listener is created on every call.
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);
	}

	private void searchRouteResult() {
		startLoadingStatus("正在规划路线，请稍后...");
		// If either point is null no query is sent, so the loading status is stopped right away
		// instead of waiting for a callback that will not come.
		if (fromPoint != null && targetPoint != null) {
			RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(fromPoint, targetPoint);
			RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo,
					DRIVINGMODE, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
			routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
		} else {
			stopLoadingStatus();
		}
	}

	@Override
	public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
		stopLoadingStatus();
		// Only errorCode 0 counts as success; 27 and 32 get their own network and key messages,
		// and any other code is shown in the generic error toast.
		if (errorCode == 0) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				driveRouteResult = result;
				drivePath = driveRouteResult.getPaths().get(0);// 默认选取坐标为0的路线
				aMap.clear();// 清理地图上的所有覆盖物
				MyDrivingRouteOverlay drivingRouteOverlay = new MyDrivingRouteOverlay(
						this, aMap, drivePath,
						driveRouteResult.getStartPos(),
						driveRouteResult.getTargetPos());
				// The overlay is built fresh, then cleared, configured and added, and zoomToSpan
				// comes last so the camera fits the route once it is on the map.
				drivingRouteOverlay.removeFromMap();
				drivingRouteOverlay.setNodeIconVisibility(false);// 设置节点marker是否显示
				drivingRouteOverlay.setThroughPointIconVisibility(true);
				drivingRouteOverlay.addToMap();
				drivingRouteOverlay.zoomToSpan();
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

	@Override
	public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {
	}

	@Override
	public void onRideRouteSearched(com.amap.api.services.route.RideRouteResult rideRouteResult, int errorCode) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.map_detail_iv_back:
			setClose();
			break;
		case R.id.phone_call:
			// The call dialog shows the station name and phone taken from LNGData.
			new CallPhoneDialog(this, LNGData.getName(), LNGData.getPhone())
					.show();
			break;
		case R.id.map:
			// The dialog gets a new LNG holding only the name (as company) and coordinates of this station.
			LNG lng = new LNG();
			lng.setCompany(LNGData.getName());
			lng.setLongitude(LNGData.getLongitude());
			lng.setLatitude(LNGData.getLatitude());
			new GasMapDialog(this, lng).show();

			break;
		case R.id.btn_add_oil:

			Intent intent = new Intent();
			intent.setClass(EMapDetailActivity.this,
					OilGasConsumptDetailActivity.class);
			// Prefers the UUID from the "LNG" extra; when that is empty, the UUID comes from the
			// oilStation extra.
			if (!MyTextUtil.isNullOrEmpty(this.lng)) {
				intent.putExtra("KEY_STATION_UUID", this.lng.getUuid());
			} else {
				intent.putExtra("KEY_STATION_UUID",
						oilStation.getUuid());
			}
			startActivity(intent);
			break;
		default:
			break;
		}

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
		mapView.onDestroy();
	}

}
