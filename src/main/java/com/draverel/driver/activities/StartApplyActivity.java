/*
 * Lets a driver pick a start date within the next seven days and a set of service areas, then
 * submits both to the start-apply endpoint. The dates come from seven DateItemView cells, matched
 * against the apply date saved in UserManager. The areas come from the location string saved
 * there, a comma-separated list of area ids. A bundled areaList.json asset is parsed into Area
 * objects that feed a two-list popup and put names on the saved ids. submitApply reads the date
 * and location back from UserManager rather than from the views, so any selection has to be stored
 * there before submit.
 */
package com.draverel.driver.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.draverel.driver.R;
import com.draverel.driver.adapters.AreaAdapter;
import com.draverel.driver.adapters.ChosenLineAdapter;
import com.draverel.driver.application.ApiUrls;
import com.draverel.driver.beans.Area;
import com.draverel.driver.beans.LineItem;
import com.draverel.driver.request.HttpRequest;
import com.draverel.driver.request.ResponseCallback;
import com.draverel.driver.utils.ToastUtils;
import com.draverel.driver.utils.UserManager;
import com.draverel.driver.view.DateItemView;
import com.lidroid.xutils.http.RequestParams;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartApplyActivity extends BaseActivity implements OnClickListener {
	private DateItemView dayItem0;
	private DateItemView dayItem1;
	private DateItemView dayItem2;
	private DateItemView dayItem3;
	private DateItemView dayItem4;
	private DateItemView dayItem5;
	private DateItemView dayItem6;
	private Intent intent;
	private Bundle extras;
	private RequestParams params;
	private String url;
	private HttpRequest request;
	private Button submitButton;
	private ImageView backImage;
	/**
	 * Set in initData from whichever known intent extra key is present and read by goBack; it
	 * stays 0 when none of the keys is present.
	 */
	private int source;
	private GridView tagGrid;
	private AreaAdapter areaAdapter;
	AreaAdapter subAreaAdapter;
	PopupWindow areaPopup;
	private ListView provinceList;
	private ListView cityList;
	private View popupView;
	View anchorView;
	private ImageButton popupCloseButton;
	ChosenLineAdapter tagAdapter;
	private String areaJson;
	List tags;
	ArrayList areas;
	ArrayList cities;
	ArrayList subAreas;
	private Area area;
	String time;
	DateItemView[] dayItems = new DateItemView[7];
	/**
	 * dates[i] holds the day shown in dayItems[i], with index 0 being today.
	 */
	private Date[] dates = new Date[dayItems.length];
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
			Locale.CHINA);
	/**
	 * 10 lies outside the 0 to 6 cell range and marks that no cell has been selected yet.
	 */
	int selectedIndex = 10;
	private String location;
	String date;
	private String savedLocation;
	private ResponseCallback submitCallback = new ApplyCallback(this);

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_start_apply);
	}

	/**
	 * Reads the whole asset in a single read sized by available(), decodes it as UTF-8, and
	 * returns an empty string if opening or reading throws.
	 */
	public String readAsset(String path) {
		String json = "";
		try {
			InputStream is = getResources().getAssets().open(path);
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			json = EncodingUtils.getString(buffer, "UTF-8");
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public void initViews() {
		submitButton = (Button) findViewById(R.id.submitButton);
		submitButton.setOnClickListener(this);
		backImage = (ImageView) findViewById(R.id.backImage);
		backImage.setOnClickListener(this);
	}

	@Override
	public void initData() {
		intent = getIntent();
		extras = intent.getExtras();
		if (extras != null) {
			// The checks run in this order and each later match overwrites source, so if both the
			// main key and the last key are present, source ends as 24.
			if (extras.containsKey("TAG_ACTIVITY_MAIN_STRING")) {
				source = 8;
			}
			if (extras.containsKey("TAG_ACTIVITY_ORDER_DETAIL_STRING")) {
				source = 1;
			}
			if (extras.containsKey("TAG_ACTIVITY_RECEIVE_CODE_AUTH_STRING")) {
				source = 14;
			}
			if (extras.containsKey("TAG_ACTIVITY_QIANG_ORDER_STRING")) {
				source = 24;
			}
		}
	}

	@Override
	public void showData() {
		initDateItems();
		initTags();
	}

	@Override
	public void goBack() {
		// Sources 1, 8 and 14 go to MainActivity and 24 goes to QiangOrderActivity, each finishing
		// this screen. Any other value, including the default 0, leaves the screen open.
		switch (source) {
		case 1:
			goMain();
			break;
		case 8:
			goMain();
			break;
		case 14:
			goMain();
			break;
		case 24:
			goQiangOrder();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submitButton:
			// The toast appears before the request is built.
			ToastUtils.show("正在提交请稍后！");
			submitApply();
			break;
		case R.id.backImage:
			goBack();
			break;
		default:
			break;
		}
	}

	private Date getDate(int index) {
		// Returns the current moment plus index days, keeping the current time of day; only the
		// date part matters once it is formatted.
		Calendar cal = Calendar.getInstance();// 使用日历类
		cal.add(Calendar.DAY_OF_YEAR, index);
		return cal.getTime();
	}

	@SuppressWarnings("rawtypes")
	void saveTags(List tags) {
		String areaIds = "";
		if (tags == null || tags.size() == 0) {
			areaIds = "";
		} else {
			areaIds = "";
			for (Iterator iterator = tags.iterator(); iterator.hasNext();) {
				LineItem lineItem = (LineItem) iterator.next();
				areaIds += lineItem.getAreaId() + ",";
			}
		}
		UserManager.getInstance().setLocation(areaIds);
	}

	/**
	 * Acts only when passed true, in which case it marks cell 0 selected, sets the date field to
	 * today and sets selectedIndex to 0; false does nothing.
	 */
	private void selectToday(boolean isSelected) {
		if (isSelected) {
			dayItems[0].setSelcected();
			date = dateFormat.format(new Date(System.currentTimeMillis()));
			selectedIndex = 0;
		}
	}

	private void initDateItems() {
		dayItem0 = (DateItemView) findViewById(R.id.dayItem0);
		dayItem1 = (DateItemView) findViewById(R.id.dayItem1);
		dayItem2 = (DateItemView) findViewById(R.id.dayItem2);
		dayItem3 = (DateItemView) findViewById(R.id.dayItem3);
		dayItem4 = (DateItemView) findViewById(R.id.dayItem4);
		dayItem5 = (DateItemView) findViewById(R.id.dayItem5);
		dayItem6 = (DateItemView) findViewById(R.id.dayItem6);

		dayItems[0] = dayItem0;
		dayItems[1] = dayItem1;
		dayItems[2] = dayItem2;
		dayItems[3] = dayItem3;
		dayItems[4] = dayItem4;
		dayItems[5] = dayItem5;
		dayItems[6] = dayItem6;

		Date today = new Date();
		dates[0] = today;
		// Cells 1 to 6 get the following days, so the strip covers today plus six more days.
		for (int i = 1; i < dayItems.length; i++) {
			dates[i] = getDate(i);
		}

		date = UserManager.getInstance().getApplyDate();
		if (date == null || date.equals("")) {
			selectToday(true);
		} else {
			for (int i = 0; i < dayItems.length; i++) {
				// The saved yyyy-MM-dd string is compared with each formatted cell date, and a
				// match selects that cell.
				if (date.equals(dateFormat.format(dates[i]).toString())) {
					dayItems[i].setSelcected();
					selectedIndex = i;
				} else {
					selectToday(false);
				}
			}
			// If no cell matched and the saved date sorts before today, today is selected;
			// yyyy-MM-dd strings compare in date order. A saved date later than the last cell
			// matches nothing and leaves every cell unselected.
			selectToday(selectedIndex == 10 && date.compareTo(dateFormat.format(dates[0])) < 0);
		}
		for (int i = 0; i < dayItems.length; i++) {
			// Each cell receives its index, its date and a new DateSelectListener bound to this
			// activity.
			dayItems[i].setContent(i, dates[i], new DateSelectListener(this));
		}
	}

	private void initTags() {
		tagGrid = (GridView) findViewById(R.id.tagGridView);
		savedLocation = UserManager.getInstance().getLocation();
		tags = new ArrayList();
		if (!TextUtils.isEmpty(savedLocation)) {
			// String.split drops trailing empty strings, so the trailing comma that saveTags
			// writes does not produce an empty tag.
			String[] tagStrings = savedLocation.split(",");
			for (int i = 0; i < tagStrings.length; i++) {
				LineItem tagItem = new LineItem(tagStrings[i]);
				tags.add(tagItem);
			}
		}
		tagAdapter = new ChosenLineAdapter(this, tags);
		tagGrid.setAdapter(tagAdapter);
		cities = new ArrayList();
		areas = new ArrayList();
		subAreas = new ArrayList();
		// The popup must load before the loop below because it is what fills cities. LineItem
		// names are set only for ids that match an Area's areaid.
		initAreaPopup();
		for (Object tag : tags) {
			for (Object city : cities) {
				if (((Area) city).getAreaid().equals(((LineItem) tag).getAreaId())) {
					((LineItem) tag).setName(((Area) city).getName());
				}
			}
		}
		tagGrid.setOnItemClickListener(new AreaGridClickListener(this));
	}

	/**
	 * Opens MainActivity and finishes this screen.
	 */
	private void goMain() {
		intent = new Intent();
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	final void goQiangOrder() {
		Intent intent = new Intent();
		intent.setClass(this, QiangOrderActivity.class);
		startActivity(intent);
		finish();
	}

	private void submitApply() {
		location = UserManager.getInstance().getLocation();
		date = UserManager.getInstance().getApplyDate();
		// Falls back to today in yyyy-MM-dd when no date was saved or the saved date is past.
		// The location is sent as stored, including its trailing comma.
		if (date == null || date.equals("")
				|| date.compareTo(dateFormat.format(new Date())) < 0) {
			date = dateFormat.format(new Date());
		}
		params = new RequestParams();
		// The user id is taken from UserManager, so a logged-in user must be present.
		params.addQueryStringParameter("user_id", UserManager.getInstance()
				.getUser().getId().intValue() + "");
		params.addQueryStringParameter("time", date);
		params.addQueryStringParameter("location", location);
		url = ApiUrls.START_APPLY;
		request = new HttpRequest(this, params, url, submitCallback, true);
		request.send();
	}

	public void initAreaPopup() {
		popupView = LayoutInflater.from(this).inflate(R.layout.popup_layout,
				null);
		provinceList = (ListView) popupView.findViewById(R.id.provinceList);
		cityList = (ListView) popupView.findViewById(R.id.cityList);
		popupCloseButton = (ImageButton) popupView
				.findViewById(R.id.popupCloseButton);
		popupView.invalidate();
		// Drawable alpha runs from 0 to 255, so 200 leaves the popup background partly
		// transparent.
		popupView.getBackground().setAlpha(200);
		areaPopup = new PopupWindow(popupView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		// An empty string from readAsset makes the JSONObject constructor throw. The catch below
		// absorbs that, and both lists are left without adapters or listeners.
		areaJson = readAsset("areaList.json");

		try {
			JSONObject object = new JSONObject(areaJson);
			// areaBeans is read as a string and parsed a second time as an array. optString
			// returns an empty string for a missing key, so later getType calls never see null.
			String areaBeans = object.getString("areaBeans");
			JSONArray array = new JSONArray(areaBeans);
			for (int i = 0; i < array.length(); i++) {
				area = new Area();
				object = (JSONObject) array.get(i);
				area.setAreaid(object.optString("areaid"));
				area.setName(object.optString("name"));
				area.setPinyin(object.optString("pinyin"));
				area.setShortpinyin(object.optString("shortpinyin"));
				area.setType(object.optString("type"));
				area.setParentId(object.optString("parentId"));
				cities.add(i, area);
			}
			for (int j = 0; j < cities.size(); j++) {
				// Only entries whose type is "s" go into the first list; subAreas starts empty and
				// backs the second list.
				if (((Area) cities.get(j)).getType().equals("s")) {
					areas.add(cities.get(j));
				}
			}
			areaPopup.setFocusable(true);
			areaAdapter = new AreaAdapter(this, areas);
			subAreaAdapter = new AreaAdapter(this, subAreas);
			provinceList.setAdapter(areaAdapter);
			cityList.setAdapter(subAreaAdapter);
			provinceList.setOnItemClickListener(new ProvinceClickListener2(
					this));
			cityList.setOnItemClickListener(new CityClickListener2(this));
			popupCloseButton.setOnClickListener(new PopupCloseListener2(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
