/*
 * Shows the driver's finished orders in a pull-to-refresh list. initData calls onRefresh, which
 * resets page to 1. Each load sends user_id and the page field to ApiUrls.ORDER_HISTORY, with a
 * new OrderListResponseListener that carries a request code (1101 for refresh, 100 for load more)
 * and a page number. refreshOrderList redraws the list from orders, and finishRefresh ends both
 * pull indicators. Tapping a row opens OrderDetailActivity and closes this screen.
 */
package com.draverel.driver.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.draverel.driver.R;
import com.draverel.driver.adapters.OrderListAdapter;
import com.draverel.driver.application.ApiUrls;
import com.draverel.driver.request.HttpRequest;
import com.draverel.driver.request.ResponseCallback;
import com.draverel.driver.utils.DateUtils;
import com.draverel.driver.utils.Logger;
import com.draverel.driver.utils.UserManager;
import com.draverel.driver.view.RefreshListView;
import com.lidroid.xutils.http.RequestParams;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class OrderFinishActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener ,RefreshListView.IXListViewListener{
	/**
	 * 历史订单布局类
	 */
	private ImageView backButton;
	private RefreshListView listView;
	private LinearLayout emptyLayout;
	OrderListAdapter orderAdapter;
	private Intent intent;
	private Bundle bundle;
	private RequestParams params;
	private String url;
	private HttpRequest requestTask;
	private ResponseCallback responseListener;
	private int userId;
	List orders;
	List extraOrders;
	int page;
	
	
	/**
	 * The query uses the page field, while pageNo only goes to the listener, so the two values can
	 * differ; see onLoadMore.
	 */
	private void loadOrders(int pageNo, int requestCode) {
		params = new RequestParams();
		params.addQueryStringParameter("user_id", userId + "");
		params.addQueryStringParameter("page", page + "");
		url = ApiUrls.ORDER_HISTORY;
		responseListener = new OrderListResponseListener(this, requestCode, pageNo);
		requestTask = new HttpRequest(this, params, url, responseListener, true);
		requestTask.execute();
	}

	/**
	 * A null or empty orders list shows the empty layout and leaves any earlier adapter in place.
	 * Otherwise a new adapter is built on every call.
	 */
	final void refreshOrderList() {
		if (orders == null || orders.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
			orderAdapter = new OrderListAdapter(this, orders);
			listView.setAdapter(orderAdapter);
		}
	}
	
	final void finishRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
		// Stamps the list header with the current time, formatted with DateUtils.TIME_FORMAT.
		String refreshTime = DateUtils.format(DateUtils.TIME_FORMAT, new Date());
		listView.setRefreshTime(refreshTime);
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_order_finish);
		// The id is unboxed into an int, so the cached user needs a non-null id.
		userId = UserManager.getInstance().getUser().getId();
	}

	@Override
	public void initViews() {
		backButton = (ImageView) findViewById(R.id.title_imageview_back);
		backButton.setOnClickListener(this);
		
		listView = (RefreshListView)findViewById(R.id.order_finsih_listview);
		listView.setOnItemClickListener(this);
		emptyLayout = (LinearLayout)findViewById(R.id.order_finsih_layout_hide);
		emptyLayout.setVisibility(View.GONE);
		// Both pull directions are enabled and reach onRefresh and onLoadMore through the listener
		// set on the next line.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
	}

	@Override
	public void initData() {
		onRefresh();
	}

	@Override
	public void showData() {
		
	}

	@Override
	public void goBack() {
		this.finish();
	}

	@Override
	public void onRefresh() {
		Logger.debug("onRefresh");
		page = 1;
		loadOrders(page, 1101);
		Logger.debug("onRefresh" + page);
	}

	@Override
	public void onLoadMore() {
		Logger.debug("onLoadMore");
		// Post-increment: with page at 1, pageNo is 1, but page is already 2 when loadOrders
		// builds the query. So page=2 is requested while the listener receives 1.
		loadOrders(page ++, 100);
		Logger.debug("onLoadMore" + page);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_imageview_back:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		intent = new Intent();
		bundle = new Bundle();
		// 列表带有下拉刷新头部，位置需减一
		bundle.putSerializable("ORDER_FINISH_ACTIVITY_BUNDLE", (Serializable)orders.get(position - 1));
		Logger.debug("OrderFinishActivity", position + "");
		intent.putExtras(bundle);
		intent.setClass(this, OrderDetailActivity.class);
		startActivity(intent);
		// This list finishes after opening the detail, so going back from the detail does not
		// return here.
		finish();
	}

}
