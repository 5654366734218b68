/*
 * Shows a pull-to-refresh list of orders for the current user, fetched page by page from
 * ApiUrls.GOODS_LIST_URL. initData and onRefresh request page 1 with flag 1101, and onLoadMore
 * requests with flag 100. Each request passes its flag and page to a new OrderListCallback.
 * setupAdapter binds dataList to the list, and finishRefresh stops the loading indicators; neither
 * is called inside this class.
 */
package com.draverel.driver.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draverel.driver.R;
import com.draverel.driver.adapters.OrderAdapter;
import com.draverel.driver.application.ApiUrls;
import com.draverel.driver.request.HttpRequest;
import com.draverel.driver.request.ResponseCallback;
import com.draverel.driver.utils.DateUtils;
import com.draverel.driver.utils.Logger;
import com.draverel.driver.utils.UserManager;
import com.draverel.driver.views.PullRefreshListener;
import com.draverel.driver.views.RefreshListView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class KaBiActivity extends BaseActivity implements View.OnClickListener,
		PullRefreshListener {
	// 返回按钮
	private ImageView backButton;

	// 标签
	TextView titleText;

	private RefreshListView listView;

	List dataList = new ArrayList();

	int pageIndex;

	private HttpRequest requestTask;

	private RequestParams requestParams;

	private String requestUrl;

	private ResponseCallback responseHandler;

	// 没有查询到结果时显示的面板
	LinearLayout emptyLayout;

	OrderAdapter adapter;

	String unusedText;

	List unusedList;

	@Override
	public void initLayout() {

		setContentView(R.layout.activity_shuakabi);

	}

	@Override
	public void initView() {
		emptyLayout = (LinearLayout) findViewById(R.id.layout_ka_bi_empty);
		listView = (RefreshListView) findViewById(R.id.list_ka_bi);
		titleText = (TextView) findViewById(R.id.text_title_in_shuakabi);
		backButton = (ImageView) findViewById(R.id.button_back_in_identification_activity);
		backButton.setOnClickListener(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
	}

	@Override
	public void initData() {
		pageIndex = 1;
		requestPage(pageIndex, 1101);

	}

	@Override
	public void refreshView() {

	}

	@Override
	public void finishPage() {
		finish();
	}

	/**
	 * The query's page parameter reads the field pageIndex, not the page argument. The argument
	 * goes only to the callback, together with flag.
	 */
	private void requestPage(int page, int flag) {
		requestParams = new RequestParams();
		requestParams.addQueryStringParameter("user_id", UserManager
				.getInstance().getUser().getId().intValue() + "");
		requestParams.addQueryStringParameter("page", pageIndex + "");
		requestUrl = ApiUrls.GOODS_LIST_URL;
		responseHandler = new OrderListCallback(this, flag, page);
		requestTask = new HttpRequest(this, requestParams, requestUrl,
				responseHandler, true);
		requestTask.execute();

	}

	@Override
	public void onRefresh() {
		Logger.log("onRefresh");
		pageIndex = 1;
		requestPage(pageIndex, 1101);
		Logger.log("onRefresh" + pageIndex);
	}

	@Override
	public void onLoadMore() {
		Logger.log("onLoadMore");
		// The argument is taken before the increment, but the query reads the field after it. With
		// pageIndex at 1, the callback gets page 1 while the request asks for page 2.
		requestPage(pageIndex++, 100);
		Logger.log("onLoadMore" + pageIndex);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back_in_identification_activity:
			finishPage();
			break;
		}
	}

	final void setupAdapter() {
		adapter = new OrderAdapter(this, dataList);
		listView.setAdapter(adapter);
	}

	/**
	 * Stops both the refresh and load-more indicators, then shows the current time formatted with
	 * DateUtils.DATE_FORMAT as the refresh time.
	 */
	final void finishRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
		String time = DateUtils.format(DateUtils.DATE_FORMAT, new Date());
		listView.setRefreshTime(time);
	}

}
