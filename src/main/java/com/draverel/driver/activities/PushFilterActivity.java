/*
 * Lets the driver choose which goods types and areas push notifications are filtered by, then
 * sends those choices to the server. initData reads the stored origin and target strings from
 * UserManager into lists. showData turns the saved filter names into a selectable grid, marking
 * those already in the origin list, puts the target list in a second grid, and builds a
 * province/city popup. The query button reads the stored strings again and sends them with the
 * user id. loadFilterItems reads fromList and the two grids, so initViews and initData must run
 * before showData.
 */
package com.draverel.driver.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.draverel.driver.R;
import com.draverel.driver.adapters.FilterGridAdapter;
import com.draverel.driver.adapters.FilterSelectListener;
import com.draverel.driver.adapters.LocationGridAdapter;
import com.draverel.driver.adapters.StringListAdapter;
import com.draverel.driver.application.ApiUrls;
import com.draverel.driver.beans.FilterItem;
import com.draverel.driver.request.HttpRequest;
import com.draverel.driver.request.ResponseCallback;
import com.draverel.driver.utils.CityCacheUtils;
import com.draverel.driver.utils.ListConverter;
import com.draverel.driver.utils.Logger;
import com.draverel.driver.utils.UserManager;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushFilterActivity extends BaseActivity implements
		View.OnClickListener {
	private Intent intent;
	private Bundle extras;
	/**
	 * Set to 24 only when the launching intent carries the TAG_ACTIVITY_QIANG_ORDER_STRING extra;
	 * otherwise it keeps its default 0 and goBack takes no action.
	 */
	private int activityFlag;

	private Button queryButton;
	private ImageView backButton;

	private GridView filterGrid;
	private GridView locationGrid;

	/** 筛选条件缓存 */
	String fromLocation;// from
	String location;// location
	String[] provinces;
	String selectedFrom;
	String selectedTarget;
	String[] cities;

	List savedFilters;// 筛选条件列表
	List fromList;
	List locationList;// 当前地区列表
	private List filterItemList;

	private FilterItem filterItem;

	private FilterGridAdapter filterAdapter;
	LocationGridAdapter locationAdapter;
	private FilterSelectListener filterSelectListener = new FilterSelectHandler(
			this);

	
	private RequestParams requestParams;
	private String requestUrl;
	private HttpRequest requestTask;

	/** 注意province和city是一对多的数据结构，因此使用Map来存放 */
	Map cityMap = new HashMap();
	private ResponseCallback cityCallback = new CitiesResponseHandler(
			this);
	private ResponseCallback filterCallback = new FilterResponseHandler(
			this);

	ListView cityListView;

	
	/**
	 * Writes the same joined string to the field and to UserManager, so the two stay in step.
	 */
	void saveLocation(List list) {
		location = ListConverter.listToString(list);
		UserManager.getInstance().saveLocation(location);
	}

	private void setupGridListeners() {
		// The popup is built here, after showData has set both grid adapters; this method creates
		// it but does not show it.
		setupPopup();
		
		locationGrid.setOnItemClickListener(new GoodsItemClickListener(this));
	}

	private void submitQuery() {
		// Read again from UserManager instead of using the values initData loaded, so anything
		// stored since then is what gets sent.
		fromLocation = UserManager.getInstance().getFromLocation();
		location = UserManager.getInstance().getTargetCities();
		Logger.debug("pt", fromLocation);
		Logger.debug("pt", location);
		requestParams = new RequestParams();
		requestParams.addQueryStringParameter("user_id", String
				.valueOf(UserManager.getInstance().getUser().getId().intValue()));
		// The time parameter is always sent empty.
		requestParams.addQueryStringParameter("time", "");
		requestParams.addQueryStringParameter("from", fromLocation);
		requestParams.addQueryStringParameter("location", location);
		requestUrl = ApiUrls.PUSH_FILTER_URL;
		// The response goes to filterCallback.
		requestTask = new HttpRequest(this, requestParams, requestUrl, filterCallback,true);
		requestTask.send();
	}

	/**
	 * Passes 25 under TAG_ACTIVITY_PUSH_FILTER_STRING to QiangOrderActivity and finishes this
	 * screen, so it does not stay on the back stack.
	 */
	final void openQiangOrder() {
		intent = new Intent();
		extras = new Bundle();
		extras.putInt("TAG_ACTIVITY_PUSH_FILTER_STRING", 25);
		intent.putExtras(extras);
		intent.setClass(PushFilterActivity.this, QiangOrderActivity.class);
		startActivity(intent);
		this.finish();
	}

	@SuppressWarnings("unchecked")
	void loadFilterItems() {
		savedFilters = ListConverter.stringToList(UserManager.getInstance().getSavedFilters());
		// With no saved filters a filter-options request is sent first; the second check then
		// decides whether there is anything to show.
		if (savedFilters == null || savedFilters.size() == 0) {
			requestFilters();
		}

		// Returns without giving filterGrid an adapter while the list is still null or empty.
		if (savedFilters == null || savedFilters.size() == 0) {
			return;
		}

		filterItemList = new ArrayList();
		for (int i = 0; i < savedFilters.size(); i++) {
			// Each saved name becomes an item that is selected only when it also appears in
			// fromList; e.g. saved [A, B] with fromList [B] gives A unselected and B selected.
			// fromList is not null here because initData replaces null with an empty list.
			if (fromList.size() != 0) {
				if (fromList.contains(savedFilters.get(i)))
					filterItem = new FilterItem(
							(String) savedFilters.get(i), true);
				else
					filterItem = new FilterItem(
							(String) savedFilters.get(i), false);
			} else {
				filterItem = new FilterItem((String) savedFilters.get(i),
						false);
			}
			filterItemList.add(filterItem);
		}
		filterAdapter = new FilterGridAdapter(this, filterItemList,
				filterSelectListener);

		filterGrid.setAdapter(filterAdapter);
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_push_filter);
	}

	@Override
	public void initViews() {
		queryButton = (Button) findViewById(R.id.button_push_filter_query);
		queryButton.setOnClickListener(this);
		queryButton.setOnTouchListener(new QueryTouchListener(this));

		backButton = (ImageView) findViewById(R.id.imageView_push_filter_back);
		backButton.setOnClickListener(this);

		filterGrid = (GridView) findViewById(R.id.gridView_push_filter_type);
		locationGrid = (GridView) findViewById(R.id.gridView_push_filter_from);
	}

	@Override
	public void initData() {
		intent = getIntent();
		extras = intent.getExtras();
		if (extras != null
				&& extras.containsKey("TAG_ACTIVITY_QIANG_ORDER_STRING")) {
			activityFlag = 24;
		}

		fromLocation = UserManager.getInstance().getFromLocation();
		location = UserManager.getInstance().getTargetCities();
		fromList = ListConverter.stringToList(fromLocation);
		// stringToList can return null; an empty list keeps the size and contains calls in
		// loadFilterItems working.
		if (fromList == null) {
			fromList = new ArrayList();
		}
		Logger.debug("PushFilterActivity", fromList.toString());
		locationList = ListConverter.stringToList(location);
		if (locationList == null)
			locationList = new ArrayList();
	}

	@Override
	public void showData() {
		// Uses filterGrid, locationGrid, fromList and locationList, so initViews and initData must
		// already have run.
		loadFilterItems();
		locationAdapter = new LocationGridAdapter(this, locationList);
		locationGrid.setAdapter(locationAdapter);
		setupGridListeners();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_push_filter_query:
			submitQuery();
			break;
		case R.id.imageView_push_filter_back:
			goBack();
			break;
		}
	}

	@Override
	public void goBack() {
		// Only flag 24 finishes the activity; with any other flag the back image does nothing.
		switch (activityFlag) {
		case 24:
			finish();
			break;
		}
	}

	PopupWindow popupWindow;

	View filterView;
	private View popupRoot;
	private ImageButton popupCloseButton;

	private ListView provinceListView;

	/**
	 * 初始化弹出窗口
	 */
	public void setupPopup() {
		// 初始化省、市数据
		provinces = CityCacheUtils.getInstance(this).getProvinces();
		// Replaces the empty map created when the field was initialised with the cached
		// province-to-cities map.
		cityMap = CityCacheUtils.getInstance(this).getCityMap();
		// 获取布局
		popupRoot = LayoutInflater.from(this).inflate(
				R.layout.view_push_filter_popup, null);
		// 初始化控件
		provinceListView = (ListView) popupRoot
				.findViewById(R.id.listView_push_filter_popup_province);
		cityListView = (ListView) popupRoot
				.findViewById(R.id.listView_push_filter_popup_city);
		popupCloseButton = (ImageButton) popupRoot
				.findViewById(R.id.imageButton_push_filter_popup_close);
		// 半透明背景
		popupRoot.invalidate();
		// An alpha of 200 out of 255 leaves the popup background partly see-through, about 78
		// percent opaque.
		popupRoot.getBackground().setAlpha(200);
		popupWindow = new PopupWindow(popupRoot, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		// A focusable popup receives touches and key events such as back.
		popupWindow.setFocusable(true);

		StringListAdapter provinceAdapter = new StringListAdapter(this,
				provinces);
		provinceListView.setAdapter(provinceAdapter);
		// The city list starts with an empty array; nothing in this method fills it.
		cities = new String[0];
		StringListAdapter cityAdapter = new StringListAdapter(this, cities);
		cityListView.setAdapter(cityAdapter);
		provinceListView.setOnItemClickListener(new ProvinceClickListener(
				this));
		cityListView.setOnItemClickListener(new CityClickListener(this));
		popupCloseButton.setOnClickListener(new PopupCloseListener(this));
	}

	public void requestFilters() {
		requestParams = new RequestParams();
		requestUrl = ApiUrls.FILTER_OPTIONS_URL;
		// Sent with no parameters; the response is handled by cityCallback, not filterCallback.
		requestTask = new HttpRequest(this, requestParams, requestUrl, cityCallback,true);
		requestTask.send();
	}

}
