/*
 * Builds an intent that opens a permission management screen. It picks a vendor-specific target by
 * comparing Build.BRAND against six brand strings, and any other brand falls back to the system
 * Settings screen. The intent is stored in a shared static field and also returned, while a
 * separate static flag tracks whether location has started.
 */
package com.draverel.driver.utils;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

public class LocationPermissions {
    /**
     * Shared by every caller; each call to goToPermissions replaces it.
     */
    public static Intent intent;
    /**
     * Read through isLoactionPermissions; starts out false.
     */
    public static boolean LoactionStart = false;

    public static boolean isLoactionPermissions() {
        return LoactionStart;
    }

    public static String getPhoneName() {
        return Build.BRAND;
    }

    // 按手机品牌跳转到对应的权限管理页面
    public static Intent goToPermissions() {
        // Matching uses exact, case-sensitive equals on the brand, so a brand reported in
        // different case takes the Settings fallback.
        if (getPhoneName().equals("Huawei")) {
            intent = new Intent();
            // NEW_TASK allows the intent to be started from a context that is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Each vendor intent passes this app's package name under the packageName extra.
            intent.putExtra("packageName", "com.draverel.driver");
            ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
            intent.setComponent(comp);
        } else if (getPhoneName().equals("Meizu")) {
            // This branch targets an action name with the default category instead of an explicit
            // component, and sets no NEW_TASK flag.
            intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName", "com.draverel.driver");
        } else if (getPhoneName().equals("Sony")) {
            intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("packageName", "com.draverel.driver");
            ComponentName comp = new ComponentName("com.sonymobile.cta", "com.sonymobile.cta.SomcCTAMainActivity");
            intent.setComponent(comp);
        } else if (getPhoneName().equals("OPPO")) {
            intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("packageName", "com.draverel.driver");
            ComponentName comp = new ComponentName("com.color.safecenter", "com.color.safecenter.permission.PermissionManagerActivity");
            intent.setComponent(comp);
        } else if (getPhoneName().equals("LG")) {
            intent = new Intent("android.intent.action.MAIN");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("packageName", "com.draverel.driver");
            ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.Settings$AccessLockSummaryActivity");
            intent.setComponent(comp);
        } else if (getPhoneName().equals("Letv")) {
            intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("packageName", "com.draverel.driver");
            ComponentName comp = new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.PermissionAndApps");
            intent.setComponent(comp);
        } else {
            // Any unmatched brand gets the general Settings screen, with no package extra.
            intent = new Intent(Settings.ACTION_SETTINGS);
        }
        return intent;
    }
}
