/*
 * Shows a pull-to-refresh, load-more list of reward records for the logged-in user. initData and
 * onRefresh reset the page field to 1 and request that page, and onLoadMore requests further
 * pages. Each request builds a new RewordsLoadCallback that carries a request code (1101 for a
 * first page, 100 for more) and a page number. initAdapter binds the shared items list to a
 * RewordsAdapter, and finishRefresh stops both loading indicators and stamps the refresh time.
 */
package com.draverel.driver.activities;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draverel.driver.R;
import com.draverel.driver.adapters.RewordsAdapter;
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

public class RewordsActivity extends BaseActivity implements OnClickListener,
		PullRefreshListener {
	private RefreshListView listView;
	TextView titleText;
	private ImageView backImage;
	private RequestParams params;
	private String url;
	private HttpRequest request;
	int page;
	private ResponseCallback loadCallback;
	String title;
	/**
	 * Shared list passed to the adapter in initAdapter, so the adapter works over this same list
	 * object.
	 */
	List items = new ArrayList();
	List dataList;
	RewordsAdapter adapter;
	LinearLayout emptyLayout;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_rewords);
	}

	@Override
	public void initView() {
		emptyLayout = (LinearLayout) findViewById(R.id.emptyLayout);
		listView = (RefreshListView) findViewById(R.id.itemListView);
		titleText = (TextView) findViewById(R.id.titleTextView);

		backImage = (ImageView) findViewById(R.id.backImage);
		backImage.setOnClickListener(this);
		// Enables both pull-down refresh and pull-up load-more, and this activity receives both
		// events.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
	}

	@Override
	public void initData() {
		page = 1;
		loadPage(page, 1101);
	}

	// The request always asks for the current page field; the passed page goes to the callback
	private void loadPage(int page, int requestCode) {
		params = new RequestParams();
		// The user id is sent as a decimal string, so a user must already be stored in
		// UserManager.
		params.addQueryStringParameter("user_id", UserManager.getInstance()
				.getUser().getId().intValue() + "");
		params.addQueryStringParameter("page", this.page + "");
		url = ApiUrls.REWORDS;
		// A new callback per request ties each response to its requestCode and page; the shared
		// loadCallback field keeps only the latest one.
		loadCallback = new RewordsLoadCallback(this, requestCode, page);
		request = new HttpRequest(this, params, url, loadCallback, true);
		request.send();
	}

	@Override
	public void setViewData() {

	}

	@Override
	public void onBack() {
		finish();
	}

	final void initAdapter() {
		adapter = new RewordsAdapter(this, items);
		listView.setAdapter(adapter);
	}

	final void finishRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
		// The refresh label shows the current time in DateUtils.TIME_FORMAT.
		String date = DateUtils.formatDate(DateUtils.TIME_FORMAT, new Date());
		listView.setRefreshTime(date);
	}

	@Override
	public void onRefresh() {
		Logger.debug("onRefresh");
		page = 1;
		loadPage(page, 1101);
		Logger.debug("onRefresh" + page);
	}

	@Override
	public void onLoadMore() {
		Logger.debug("onLoadMore");
		// page++ passes the current value and increments the field before loadPage runs. With page
		// 1, the callback receives 1 while the request asks for page 2.
		loadPage(page++, 100);
		Logger.debug("onLoadMore" + page);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backImage:
			finish();
			break;
		default:
			break;
		}
	}

}
