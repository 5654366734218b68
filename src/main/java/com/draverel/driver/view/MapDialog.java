/*
 * Offers the driver a choice of two navigation apps for the current order's pickup or delivery
 * address, and launches the chosen one with a marker URI. The constructor picks the address by
 * order state and at once starts an asynchronous AMap POI search. onPoiSearched stores the first
 * hit's coordinate in Point, which both click handlers read later. A package-name check decides
 * whether to launch an app or show a toast, and escape keeps the address text from breaking the
 * URI query string.
 */
package com.draverel.driver.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.draverel.driver.R;
import com.draverel.driver.beans.Address;
import com.draverel.driver.beans.OrderDetailVo;
import com.draverel.driver.utils.MyTextUtil;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.log.Rlog;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class MapDialog extends Dialog implements PoiSearch.OnPoiSearchListener {

	/** 上下文对象 */
	private Context mActivity;

	/** 实例化订单详情 对象 */
	private OrderDetailVo item;

	/** 获取对应的布局文件 */
	private View view;

	/** 选择高德地图显示 */
	private LinearLayout gaode_map;

	/** 取消按钮 */
	private Button zhidaole;

	private RelativeLayout linearLayout;

	/** 选择百度地图显示 */
	private LinearLayout baidu_map;

	private Address fromAddress;

	/**
	 * Complete text of the chosen address, used after escape as marker title, content and POI name
	 * in both launch URIs.
	 */
	private String address;

	/**
	 * Holds the pickup address for state 3 or the destination for state 4, and stays null for any
	 * other state or a null order. Its country and city values feed the POI query.
	 */
	private Address targetAddress;
	/**
	 * POI搜索的查询条件
	 */
	private PoiSearch.Query startSearchQuery;

	private PoiSearch.Query endSearchQuery;
	/**
	 * POI搜索得到的目标坐标
	 */
	private LatLonPoint Point = null;

	/**
	 * mLat and mLng are recomputed on every click just before a URI is built, from mLocation or
	 * from Point, so they only hold the last launch's coordinates.
	 */
	private double mLat;

	private double mLng;

	/**
	 * Coordinate string attached to the pickup address in latitude,longitude form. It is only
	 * assigned for state 3, so for state 4 the first map option falls back to Point.
	 */
	private String mLocation;

	public static final int LNGSTATE = 10;

	/**
	 * 有参的构造函数
	 * 
	 * @param activity
	 * @param orderDetailVo
	 */
	public MapDialog(Context activity, OrderDetailVo orderDetailVo) {
		super(activity);
		this.mActivity = activity;
		this.item = orderDetailVo;

		// 如果订单状态=3,使用发货地址
		if (item != null && item.getOrder().getState() == 3) {

			fromAddress = new Address();
			targetAddress = item.getFromAddress();
			address = item.getFromAddress().getCompleteAddress();
			mLocation = item.getFromAddress().getLocation();
			// The search starts right away so Point may be ready by the time the user taps an
			// option; a tap before the callback arrives gets the retry toast.
			endSearchResult();

		} else if (item != null && item.getOrder().getState() == 4) { // 如果订单状态=4,使用目的地地址

			fromAddress = new Address();
			targetAddress = item.getTargetAddress();
			address = item.getTargetAddress().getCompleteAddress();
			endSearchResult();

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置透明背景
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		view = getLayoutInflater().inflate(R.layout.kamojiayoujiaqidialog,
				null);
		// 直接装进布局文件
		setContentView(view);
		setViews();

	}

	private void setViews() {
		/* 获取四个控件的继承类对应的对象 */
		zhidaole = (Button) findViewById(R.id.quxiao);

		linearLayout = (RelativeLayout) findViewById(R.id.linearLayout);

		baidu_map = (LinearLayout) findViewById(R.id.baiduMap);
		gaode_map = (LinearLayout) findViewById(R.id.gaodeMap);

		// 点击”我知道啦“的点击事件
		zhidaole.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击取消 则myDialog消失
				dismiss();
			}
		});

		/**
		 * 选中"百度地图"时的点击事件
		 */
		baidu_map.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Rlog.d("------------------", targetAddress.toString());
				// The address's own coordinate is preferred, and the search result only matters
				// when it is missing.
				if (MyTextUtil.isNullOrEmpty(mLocation)) {
					if (Point == null) {
						ToastUtils.showToast("位置信息异常，请稍后再试");
						return;
					} else {
						// 没有地址自带的坐标时 使用搜索得到的坐标
						mLat = Point.getLatitude();

						mLng = Point.getLongitude();
					}
				} else {
					// 地址自带坐标时
					mLat = Double.valueOf(mLocation.split(",")[0]);// 纬度

					// Both halves come from splitting mLocation on the comma: "30.5,114.3" gives
					// mLat 30.5 and mLng 114.3.
					mLng = Double.valueOf(mLocation.split(",")[1]);// 经度
				}

				// The app is launched only when its package is installed; otherwise the dialog
				// stays open and a toast asks the user to install it.
				if (isAvilible(mActivity, "com.baidu.BaiduMap")) {
					Intent i1;
					try {
						// The location parameter puts latitude before longitude. The
						// #Intent;...;end suffix names the scheme and target package, and
						// Intent.getIntent parses them into the intent.
						i1 = Intent
								.getIntent("intent://map/marker?location="
										+ mLat // 纬度
										+ ","
										+ mLng
										+ // 经度
										"&title="
										+ escape(address)
										+ "&content="
										+ escape(address)
										+ "&src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
						mActivity.startActivity(i1); // 启动调用
					} catch (URISyntaxException e) {
						Rlog.e("intent", e.getMessage());
					}
					// The dialog is dismissed even when URI parsing failed, because the exception
					// is only logged.
					dismiss();
				} else {
					// 手机没装百度地图则 toast提示失败
					ToastUtils.showToast("没有检测到您安装百度地图，请下载百度地图");
				}
			}

		});

		/**
		 * 选中"高德地图" 时的点击事件
		 */
		gaode_map.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// This option ignores mLocation and uses only the searched coordinate, so it stays
				// unavailable until onPoiSearched has stored a hit.
				if (Point == null) {
					ToastUtils.showToast("位置信息异常，请稍后再试");
					return;
				}

				// 使用搜索得到的坐标
				mLat = Point.getLatitude();
				mLng = Point.getLongitude();

				if (isAvilible(mActivity, "com.autonavi.minimap")) {

					Intent intent1;
					try {
						// Unlike the other URI, this one passes longitude and latitude as separate
						// lon and lat parameters.
						intent1 = Intent.getIntent(
								"androidamap://viewMap?sourceApplication="
										+ escape(address) + "&poiname=" + escape(address)
										+ "&lon=" + mLng + // 经度
										"&lat=" + mLat + // 纬度
										"&dev=0");
						mActivity.startActivity(intent1);
					} catch (URISyntaxException e) {
						e.printStackTrace();
					}

					dismiss();
				} else {
					// 手机没装高德地图则 toast提示失败
					ToastUtils.showToast("没有检测到您安装高德地图，请下载高德地图");
				}

			}
		});

	}

	/** Escapes the characters that end or split a URI parameter; other text, Chinese included, stays as it is. */
	private static String escape(String text) {
		// Percent is replaced first so the %XX sequences added by later replacements are not
		// escaped again; for example "A&B #1" becomes "A%26B%20%231". Null passes through as null.
		return text == null ? null : text.replace("%", "%25").replace("#", "%23").replace("&", "%26")
				.replace("+", "%2B").replace(" ", "%20");
	}

	/** 判断手机里面是否有带app的包名 true 有 false 没有 */
	public boolean isAvilible(Context context, String packageName) {

		// Collects every installed package name into a list and checks whether packageName is in
		// it; a null package list leaves the list empty, so the result is false.
		final PackageManager packageManager = context.getPackageManager();

		/**
		 * getInstalledPackages(0) 表示获取基本信息的程序包名 放在 list集合里面
		 */
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);

		/** 用 names 集合存储已安装程序的包名 */
		List<String> names = new ArrayList<String>();
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				names.add(pn);
			}
		}
		/** 判断 packageName 是否在已安装的包名集合里面 */
		return names.contains(packageName);
	}

	/**
	 * 查询到达目的地地址信息的高德信息代码 获取目标坐标
	 */
	public void endSearchResult() {
		// The query keyword is the address's country value with an empty type, limited to its
		// city. Only the first page of up to 20 results is requested.
		endSearchQuery = new PoiSearch.Query(targetAddress.getCountry(), "",
				targetAddress.getCity());
		// 设置查第一页
		endSearchQuery.setPageNum(0);
		// 设置每页最多返回多少条poiitem
		endSearchQuery.setPageSize(20);

		PoiSearch poiSearch = new PoiSearch(mActivity, endSearchQuery);
		// The dialog itself receives the result, which arrives later through onPoiSearched.
		poiSearch.setOnPoiSearchListener(MapDialog.this);
		poiSearch.searchPOIAsyn();

	}

	/**
	 * 获取到地址经纬度坐标之后的回调方法
	 **/
	@Override
	public void onPoiSearched(PoiResult result, int rCode) {

		// A rCode other than 0, a null result or query, or an empty list leaves Point unchanged,
		// so any earlier value or null remains.
		if (rCode == 0) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				if (result.getPois() == null || result.getPois().size() <= 0) {
					return;
				}
				List<PoiItem> poiItems = result.getPois();// 取得第一页的poiitem数据，页数从数字0开始
				if (poiItems.size() > 0) {
					// Only the first POI is kept; it becomes the navigation target for both
					// options.
					Point = poiItems.get(0).getLatLonPoint();
				}
			}
		}
	}

	/**
	 * Single-item lookups are not started here, so this callback has nothing to do.
	 */
	@Override
	public void onPoiItemSearched(PoiItem poiItem, int rCode) {
	}

}
