/*
 * Static helpers that start the app's background services at different moments, such as after
 * login, or when loading banners, orders, adverts, price addresses or vehicle data. Each helper
 * first asks UserAccount.isServiceWorked whether the service is running and calls startService
 * only when it is reported absent. Repeated calls therefore avoid a second start of a running
 * service. StartLoginSuccess starts the largest group and also binds the push alias to the user's
 * phone number.
 */
package com.draverel.driver.app;

import android.content.Context;
import android.content.Intent;

import com.draverel.driver.service.AdvertisDownloadService;
import com.draverel.driver.service.BannerUrlService;
import com.draverel.driver.service.GetAllGoodsService;
import com.draverel.driver.service.GetFinishOrderService;
import com.draverel.driver.service.GetFleetService;
import com.draverel.driver.service.GetIllegaVehicleService;
import com.draverel.driver.service.GetOrderService;
import com.draverel.driver.service.GetTvPriceAddressService;
import com.draverel.driver.service.LocationService;
import com.draverel.driver.service.LoginService;
import com.draverel.driver.service.UpDateUserService;
import com.draverel.driver.utils.GetuiUtils;
import com.draverel.driver.utils.UserAccount;

public class KamoStartService {
    /**
     * Each check names the service by its simple class name as a string literal, which the
     * compiler does not tie to the class, so a rename must update both.
     */
    public static void StartUserUpDate(Context context) {
        if (!UserAccount.isServiceWorked(context, "UpDateUserService")) {
            context.startService(new Intent(context, UpDateUserService.class));
        }
    }

    /**
     * Login and user-update services start first, then the push alias is bound to the stored
     * phone, then location, goods and fleet services start.
     */
    public static void StartLoginSuccess(Context context) {
        if (!UserAccount.isServiceWorked(context, "LoginService")) {
            context.startService(new Intent(context, LoginService.class));
        }
        if (!UserAccount.isServiceWorked(context, "UpDateUserService")) {
            context.startService(new Intent(context, UpDateUserService.class));
        }
        // Runs on every call, whether or not any service was started.
        GetuiUtils.bindAlias(UserAccount.getInstance().getUserPhone());
        if (!UserAccount.isServiceWorked(context, "LocationService")) {
            context.startService(new Intent(context, LocationService.class));
        }
        if (!UserAccount.isServiceWorked(context, "GetAllGoodsService")) {
            context.startService(new Intent(context, GetAllGoodsService.class));
        }
        //登录成功后加载车队数据
        if (!UserAccount.isServiceWorked(context, "GetFleetService")) {
            context.startService(new Intent(context, GetFleetService.class));
        }
    }

    public static void getBannerUrl(Context context) {
        if (!UserAccount.isServiceWorked(context, "BannerUrlService")) {
            context.startService(new Intent(context, BannerUrlService.class));
        }
    }

    /**
     * Starts the ongoing-order and finished-order services independently; either may already be
     * running.
     */
    public static void isOrderWork(Context context) {
        if (!UserAccount.isServiceWorked(context, "GetOrderService")) {
            context.startService(new Intent(context, GetOrderService.class));
        }
        if (!UserAccount.isServiceWorked(context, "GetFinishOrderService")) {
            context.startService(new Intent(context, GetFinishOrderService.class));
        }
    }

    public static void isPlayAdvertising(Context context) {
        if (!UserAccount.isServiceWorked(context, "AdvertisDownloadService")) {
            context.startService(new Intent(context, AdvertisDownloadService.class));
        }

    }

    public static void isTvPriceAddress(Context context) {
        if (!UserAccount.isServiceWorked(context, "GetTvPriceAddressService")) {
            context.startService(new Intent(context, GetTvPriceAddressService.class));
        }
    }

    public static void isGetIllegaVehicle(Context context) {
        if (!UserAccount.isServiceWorked(context, "GetIllegaVehicleService")) {
            context.startService(new Intent(context, GetIllegaVehicleService.class));
        }
    }

}
