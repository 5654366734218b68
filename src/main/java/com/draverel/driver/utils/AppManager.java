/*
 * Keeps one list of activities, without duplicates, under the instance lock and finishes all of
 * them on request.
 */
package com.draverel.driver.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The live activities, added in onCreate and removed in onDestroy. */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();
    private final List<Activity> activities = new ArrayList<>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addActicity(Activity activity) {
        // Adding the same activity twice leaves a single entry.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every activity listed now; one started afterwards stays. */
    public void finishAllActivities() {
        List<Activity> copy;
        // The list is copied and emptied under the lock, and finish runs outside it; a later
        // removeActivity for those activities finds nothing to remove.
        synchronized (this) {
            copy = new ArrayList<>(activities);
            activities.clear();
        }
        for (Activity activity : copy) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
