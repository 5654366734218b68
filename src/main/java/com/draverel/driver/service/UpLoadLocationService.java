/*
 * Sends the driver's position to the server once a minute through a self-posting Runnable on the
 * service's own Handler. Each tick reads the last known position and uploads it only when there is
 * one and a user is logged in. Answers from the server are ignored.
 */
package com.draverel.driver.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.IBinder;

import com.draverel.driver.application.ApiUrls;
import com.draverel.driver.request.HttpRequest;
import com.draverel.driver.request.ResponseCallback;
import com.draverel.driver.utils.UserManager;
import com.lidroid.xutils.http.RequestParams;

/**
 * Uploads the logged-in driver's last known position (GPS, else network) every minute while it
 * runs; started at boot by BootBroadcastReceiver through its action.
 */
public class UpLoadLocationService extends Service implements Runnable, ResponseCallback {
	/**
	 * One minute, in milliseconds.
	 */
	static final long INTERVAL = 60 * 1000;
	/**
	 * Created with no looper given, so it uses the looper of the thread that builds the service,
	 * and run executes there.
	 */
	private final Handler handler = new Handler();

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so the service can be started but not bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The first upload runs right away, not after the first minute.
		handler.post(this);
	}

	@Override
	public void onDestroy() {
		// Removing the pending run stops the loop. Otherwise it would keep posting itself after
		// the service is gone.
		handler.removeCallbacks(this);
		super.onDestroy();
	}

	@Override
	public void run() {
		Location location = lastLocation();
		// With no position or no login this tick sends nothing but still schedules the next one.
		if (location != null && UserManager.getInstance().isLogin()) {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("user_id", UserManager.getInstance().getUser().getId() + "");
			params.addQueryStringParameter("lng", location.getLongitude() + "");
			params.addQueryStringParameter("lat", location.getLatitude() + "");
			new HttpRequest(this, params, ApiUrls.UPLOAD_LOCATION_URL, this, false).execute();
		}
		handler.postDelayed(this, INTERVAL);
	}

	@SuppressWarnings("MissingPermission")
	private Location lastLocation() {
		LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		try {
			Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			// GPS is preferred. When it has no fix the network position is used, and when neither
			// has one the result is null.
			return gps != null ? gps : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (SecurityException e) {
			// Without location permission the tick just finds no position.
			return null;
		}
	}

	@Override
	public void onSuccess(String result) {
	}

	@Override
	public void onFailure(String msg) {
	}
}
