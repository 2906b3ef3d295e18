/*
 * Gets one device location for a single LocationCallback through a shared instance. startLocating
 * stops early and passes the current lastLocation to the callback when a permission,
 * secure-setting or provider check fails. Otherwise it tries the last known fix of two providers.
 * Only if both are empty does it register the listener with each enabled provider; the first
 * non-null update is stored, listening stops and the callback is notified. notifyCallback clears
 * the callback, so each registered callback receives at most one onLocation.
 */
package com.vivo.mobilead.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.model.VLocation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class LocationHelper {

    /**
     * One listener instance is registered with every provider, so a single removeUpdates call
     * stops them all.
     */
    private LocationUpdateListener locationListener = new LocationUpdateListener();
    private LocationManager locationManager = null;
    /**
     * Counts null updates; after three, updates are removed. It lives on the singleton and is
     * never reset here, so the count carries over between startLocating calls.
     */
    private final AtomicInteger retryCount = new AtomicInteger(0);
    /**
     * Keeps the previous fix between calls, so an early exit hands over whatever an earlier run
     * stored, or null before any fix.
     */
    private volatile VLocation lastLocation;
    private LocationCallback callback;

    private LocationHelper() {
    }

    public static LocationHelper getInstance() {
        return LocationHelper.SingletonHolder.get2();
    }

    @SuppressLint("MissingPermission")
    private static boolean isNetworkConnected(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 136))).getActiveNetworkInfo();
        // No active network counts as not connected.
        if (activeNetworkInfo != null) {
            return activeNetworkInfo.isConnected();
        } else {
            return false;
        }
    }

    private static boolean isSecureSettingOff(Context context) {
        // Starts as true, so a missing setting and a value of 0 both count as off.
        boolean isOff = true;
        try {
            if (Settings.Secure.getInt(context.getContentResolver(), Base64DecryptUtils.decrypt(new byte[]{}, 223)) != 0) {
                isOff = false;
            }
        } catch (Settings.SettingNotFoundException e) {
        }
        return isOff;
    }

    public void startLocating(Context context, LocationCallback callback) {
        try {
            this.callback = callback;
            // It gives up here only on API 23+ with a non-null context and only when both
            // permissions are denied; one granted permission is enough to continue.
            if (Build.VERSION.SDK_INT >= 23
                    && context != null
                    && context.checkSelfPermission(Base64DecryptUtils.decrypt(new byte[]{}, 212)) != PackageManager.PERMISSION_GRANTED &&
                    context.checkSelfPermission(Base64DecryptUtils.decrypt(new byte[]{}, 246)) != PackageManager.PERMISSION_GRANTED) {
                // Early exits still notify the callback with lastLocation rather than leaving it
                // waiting.
                notifyCallback();
                return;
            }
            if (isSecureSettingOff(context)) {
                notifyCallback();
                return;
            }
            List<String> allVProvider = getAvailableProviders(context);
            if (allVProvider.isEmpty()) {
                notifyCallback();
                return;
            }
            locationManager = (LocationManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 144));
            lastLocation = getLastKnownVLocation();
            // A cached fix ends the call at once without registering for updates.
            if (lastLocation != null) {
                notifyCallback();
                return;
            }
            Iterator<String> iterator = allVProvider.iterator();
            while (iterator.hasNext()) {
                String provider = iterator.next();
                // Updates are requested at least 200 ms apart with no minimum distance.
                locationManager.requestLocationUpdates(provider, 200L, 0, locationListener);
            }
        } catch (Exception e) {
            // Any exception is logged and swallowed; the callback isn't notified in that case and
            // stays stored.
            String errorMessage = "" + e.getMessage();
            LogUtils.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 32), errorMessage);
        }
    }

    private void notifyCallback() {
        if (callback != null) {
            callback.onLocation(lastLocation);
        }
        // Clearing the callback makes later notifications do nothing until startLocating sets a
        // new one.
        callback = null;
    }

    private static List<String> getAvailableProviders(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 93));
        List<String> providers = new ArrayList<>(2);
        if (manager.isProviderEnabled(Base64DecryptUtils.decrypt(new byte[]{}, 230))) {
            providers.add(Base64DecryptUtils.decrypt(new byte[]{}, 88));
        }
        // The second provider counts only while a network connection is active.
        if (manager.isProviderEnabled(Base64DecryptUtils.decrypt(new byte[]{}, 96)) && isNetworkConnected(context)) {
            providers.add(Base64DecryptUtils.decrypt(new byte[]{}, 186));
        }
        return providers;
    }

    @SuppressLint("MissingPermission")
    private VLocation getLastKnownVLocation() {
        if (locationManager != null) {
            // The first provider's last fix wins; the second is checked only when the first has
            // none.
            Location loc = locationManager.getLastKnownLocation(Base64DecryptUtils.decrypt(new byte[]{}, 226));
            if (loc != null) {
                return toVLocation(loc);
            }
            loc = locationManager.getLastKnownLocation(Base64DecryptUtils.decrypt(new byte[]{}, 109));
            if (loc != null) {
                return toVLocation(loc);
            }
        }
        return null;
    }

    private VLocation toVLocation(Location loc) {
        // VLocation takes longitude before latitude, then the fix time.
        return new VLocation(loc.getLongitude(), loc.getLatitude(), loc.getTime());
    }

    public static class SingletonHolder {
        /**
         * Created once, when the holder class is first used through getInstance.
         */
        private static final LocationHelper INSTANCE = new LocationHelper();

        public static LocationHelper get2() {
            return INSTANCE;
        }
    }

    public class LocationUpdateListener implements LocationListener {
        private LocationUpdateListener() {
        }

        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                lastLocation = toVLocation(location);
                // A fix stops listening on every provider before the callback runs.
                locationManager.removeUpdates(locationListener);
                notifyCallback();
            } else if (retryCount.get() >= 3) {
                locationManager.removeUpdates(locationListener);
                return;
            } else {
                retryCount.incrementAndGet();
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
        }

        @Override
        public void onProviderEnabled(String s) {
        }

        @Override
        public void onProviderDisabled(String s) {
        }
    }
}
