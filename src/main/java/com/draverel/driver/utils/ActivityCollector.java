/*
 * Every call goes to the AppManager singleton, so activities added here or there share one list,
 * and finishAll ends all of them.
 */
package com.draverel.driver.utils;

import android.app.Activity;

/** The old screens' activity stack: the same one as AppManager. */
public class ActivityCollector {
	private static final ActivityCollector INSTANCE = new ActivityCollector();

	public static ActivityCollector getInstance() {
		return INSTANCE;
	}

	public void addActivity(Activity activity) {
		AppManager.getInstance().addActicity(activity);
	}

	public void removeActivity(Activity activity) {
		AppManager.getInstance().removeActivity(activity);
	}

	public void finishAll() {
		AppManager.getInstance().finishAllActivities();
	}
}
