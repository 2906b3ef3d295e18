/*
 * Stand-in for the closed channel/device-parameter library that the app is packed with.
 * It answers from what this device and this app report: the package, its version, the
 * device's id, its network and the store that installed the app.
 */
package com.sztz.agh.xxy.wqe.xxx;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

import app.boot.AppLauncher;

public final class Utils {
    public static Context context() {
        return AppLauncher.shared().getContext();
    }

    // The app's parameters that go with a limited event, as JSON.
    public static String getEventParams() {
        JSONObject params = new JSONObject();
        try {
            PackageInfo info = context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
            params.put("package", info.packageName);
            params.put("version", info.versionName);
        } catch (PackageManager.NameNotFoundException | JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    public static String getAdInfo() {
        return Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getSignalInfo() {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network == null ? "none" : network.getTypeName();
    }

    public static String getOrgInfo() {
        return context().getPackageManager().getInstallerPackageName(context().getPackageName());
    }
}
