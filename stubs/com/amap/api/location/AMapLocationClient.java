// Stand-in for AMap location 5.5.0's AMapLocationClient (the served SDK positions the device through AMap's servers,
// which this machine lacks): the position comes from the host's location service (android.location.LocationManager:
// its latest fix, else the next one it reports; a test sets it as a mock location), its address the nearest place of
// the AMap stand-ins' PlaceTable (services.district). Only the members the app calls;
// the option, listener and AMapLocation types are the served SDK's.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.district.PlaceTable;

public class AMapLocationClient {
    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private boolean started;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** Reports the latest fix of the host's providers, or waits for the next one. */
    public void startLocation() {
        started = true;
        try {
            Location latest = null;
            for (String provider : manager.getProviders(true)) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (latest == null || l.getTime() > latest.getTime())) {
                    latest = l;
                }
            }
            if (latest != null) {
                final Location fix = latest;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(fix);
                    }
                });
                return;
            }
            boolean any = false;
            for (String provider : manager.getProviders(true)) {
                if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                    manager.requestLocationUpdates(provider, 0, 0, updates, Looper.getMainLooper());
                    any = true;
                }
            }
            if (!any) {
                fail(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "定位服务未开启");
            }
        } catch (SecurityException e) {
            fail(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限");
        }
    }

    public void stopLocation() {
        started = false;
        manager.removeUpdates(updates);
    }

    /** Stops locating and lets go of the listener. */
    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void deliver(Location location) {
        if (started && listener != null) {
            AMapLocation result = new AMapLocation(location);
            result.setErrorCode(0);
            result.setAddress(PlaceTable.nearest(location.getLatitude(), location.getLongitude()).name);
            listener.onLocationChanged(result);
        }
    }

    private void fail(final int code, final String info) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    AMapLocation result = new AMapLocation("");
                    result.setErrorCode(code);
                    result.setErrorInfo(info);
                    listener.onLocationChanged(result);
                }
            }
        });
    }
}
