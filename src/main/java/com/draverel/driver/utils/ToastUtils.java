/*
 * Shows short messages in a toast with a custom layout. Each call inflates a fresh view holding
 * the text and sets it on one shared Toast, which is created on first use. A new message therefore
 * replaces the view of the previous one.
 */
package com.draverel.driver.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.draverel.driver.R;
import com.draverel.driver.app.KamoApp;

public class ToastUtils {
	public static View view;

	public static Toast myToastUtils;

	private ToastUtils() {

	}

	/**
	 * 自定义Toast弹出框
	 * 
	 * @param mContext
	 *            
	 * @param toast
	 *           提示信息
	 *          */

	public static void showToast(Context mContext, String toast) {
		
		view = LayoutInflater.from(mContext).inflate(R.layout.my_toast_dialog, null);
		TextView context = (TextView) view.findViewById(R.id.context);
		context.setText(toast);
		
		if (myToastUtils == null) {
			// The Toast is created on the first call, on the application context, and reused.
			myToastUtils = new Toast(mContext.getApplicationContext());
		}
		myToastUtils.setView(view);
		myToastUtils.show();
	}
	
	/**
	 * Works like the Context overload but uses the application instance both to inflate the view
	 * and to create the Toast on first use.
	 */
	public static void showToast(String toast) {
		
		view = LayoutInflater.from(KamoApp.getInstance()).inflate(R.layout.my_toast_dialog, null);
		TextView context = (TextView) view.findViewById(R.id.context);
		context.setText(toast);
		
		if (myToastUtils == null) {
			myToastUtils = new Toast(KamoApp.getInstance());
		}
		myToastUtils.setView(view);
		myToastUtils.show();
	}

	/**
	 * Shorthand for showToast(String).
	 */
	public static void show(String toast) {
		showToast(toast);
	}
}
