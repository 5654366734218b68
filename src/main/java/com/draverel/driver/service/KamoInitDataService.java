/*
 * Fetches initial data when the service is created. onCreate posts InitDataTask to a Handler on
 * the main thread; startInitRequest sends an empty-parameter request to INIT_DATA_URL and reports
 * to InitDataCallback, which keeps a reference to this service. onDestroy removes the runnable if
 * it is still pending.
 */
package com.draverel.driver.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.draverel.driver.application.ApiUrls;
import com.draverel.driver.request.HttpRequest;
import com.draverel.driver.request.ResponseCallback;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

public class KamoInitDataService extends Service {

	Context context;
	
	List dataList;

	private Handler handler;

	private Runnable initRunnable = new InitDataTask(
			KamoInitDataService.this);

	private ResponseCallback httpCallback = new InitDataCallback(KamoInitDataService.this);

	private HttpRequest httpTask;

	private RequestParams requestParams;

	private String requestUrl;

	public void startInitRequest() {
		requestParams = new RequestParams();
		requestUrl = ApiUrls.INIT_DATA_URL;
		httpTask = new HttpRequest(KamoInitDataService.this, requestParams,
				requestUrl, httpCallback,true);
		httpTask.execute();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		context = KamoInitDataService.this;

		handler = new Handler();

		handler.post(initRunnable);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This cancels only a post that has not yet run; an HTTP task that has already started is
		// not stopped here.
		handler.removeCallbacks(initRunnable);
	}
}
