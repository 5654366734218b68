/*
 * Holds process-wide static state: the current city, the application context, the server URL, user
 * role and token, and a few flags. Instance code fields get fixed values in onCreate, while
 * pageCode and dataCode stay 0 until set. onCreate starts the data service by action name within
 * this package, and onTerminate stops it and releases the lifecycle manager. route rewrites
 * request URLs to point at serverUrl once it is set.
 */
package com.draverel.driver.application;

import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDexApplication;

import com.draverel.driver.utils.AppLifecycleManager;

public class KamoApplication extends MultiDexApplication {
	
	private static String currentCity;
	public static void setCurrentCity(String currentCity) {
		KamoApplication.currentCity = currentCity;	    
	}

	private int loginCode;
	private int orderCode;
	private int statusCode;
	private int pageCode;
	private int dataCode;
	private Intent serviceIntent;

	private static Context appContext;
	/**
	 * Null until onCreate has run.
	 */
	public static Context getAppContext() {
		return appContext;
	}

	public static int versionCode;
	public static boolean debugMode = false;
	public static String serverUrl;
	public static int userRole;
	public static String userToken;

	/** The URL to call: once serverUrl is set, its scheme and host stand in place of the URL's own. */
	public static String route(String url) {
		// A null serverUrl or url leaves the url unchanged.
		if (serverUrl == null || url == null) {
			return url;
		}
		return url.replaceFirst("^[a-zA-Z]+://[^/]*/*", serverUrl.replaceAll("/+$", "") + "/");
	}

	public int getLoginCode() {
		return loginCode;
	}

	public void setLoginCode(int code) {
		this.loginCode = code;
	}

	public int getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(int code) {
		this.orderCode = code;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int code) {
		this.statusCode = code;
	}

	public int getPageCode() {
		return pageCode;
	}

	public void setPageCode(int code) {
		this.pageCode = code;
	}

	public void setDataCode(int code) {
		this.dataCode = code;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		/* 设置标识码 */
		loginCode = 303;
		orderCode = 306;
		statusCode = 309;
		
		appContext = getApplicationContext();
		serviceIntent = new Intent();
		serviceIntent.setAction("com.draverel.service.KamoInitDataService");
		// setPackage limits the service intent to this app's own package.
		serviceIntent.setPackage(getPackageName());
		this.startService(serviceIntent);
		
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		// A fresh intent with the same action and package identifies the service started in
		// onCreate.
		this.serviceIntent=new Intent();
		this.serviceIntent.setAction("com.draverel.service.KamoInitDataService");
		this.serviceIntent.setPackage(getPackageName());
		stopService(this.serviceIntent);
		
		AppLifecycleManager.getInstance(this).release();
	}
	
	private static boolean isFirstLaunch = true;
	
}
