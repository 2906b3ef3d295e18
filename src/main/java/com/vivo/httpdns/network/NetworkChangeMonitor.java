/*
 * Watches for connectivity changes, refreshing the network type held by NetworkUtils and then
 * notifying a NetworkListener. On API 23 and above it registers a
 * ConnectivityManager.NetworkCallback; below that it registers a BroadcastReceiver. Each instance
 * registers at most once, and later register calls return false.
 */
package com.vivo.httpdns.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.util.NetworkUtils;

/**
 * 网络变化监听
 * Wi-Fi 变化监听和 数据变化监听
 */
public class NetworkChangeMonitor {
    private static final String TAG = null;

    /**
     * Used to get the ConnectivityManager, to register the receiver and for the refreshes done in
     * the callbacks.
     */
    public Context context;
    private ConnectivityManager.NetworkCallback networkCallback;
    private BroadcastReceiver receiver;

    public NetworkChangeMonitor(Context context) {
        this.context = context;
    }

    /**
     * 注册网络变化的监听器
     * @param listener 网络变化时回调
     * @return 是否注册成功
     */
    public boolean register(final NetworkListener listener) {
        // Stays false when a callback or receiver already exists or when registration throws.
        boolean result = false;
        if (Build.VERSION.SDK_INT >= 23) {
            // A non-null callback means registration was already attempted, so this call does
            // nothing and returns false.
            if (networkCallback == null) {
                try {
                    networkCallback = new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(Network network) {
                            // 网络发生变化，重新获取一遍网络
                            NetworkUtils.refreshNetworkType(context);
                            // The type is refreshed before the listener runs, so the listener
                            // reads the new value.
                            listener.onChanged();
                        }

                        @Override
                        public void onLost(Network network) {
                            // 网络变化
                            NetworkUtils.refreshNetworkType(context);
                            // A lost network is reported the same way as a new one; the listener
                            // is not told which happened.
                            listener.onChanged();
                        }
                    };
                    // Refreshing before registration gives a current type before the first
                    // callback arrives.
                    NetworkUtils.refreshNetworkType(this.context);
                    ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService(
                            Base64DecryptUtils.decrypt(new byte[]{}, 121));
                    // API 24 and above track only the system default network; on API 23 a request
                    // built with default settings is used instead.
                    if (Build.VERSION.SDK_INT >= 24) {
                        // 注册网络的监听
                        connectivityManager.registerDefaultNetworkCallback(this.networkCallback);
                        result = true;
                    } else {
                        connectivityManager.registerNetworkCallback(
                                new NetworkRequest.Builder().build(), this.networkCallback);
                        result = true;
                    }
                } catch (Throwable th) {
                    // Failures are logged only when debug logging is on; in every case register
                    // returns false.
                    if (Logger.sEnableDebugLog) {
                        Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 139),
                                Base64DecryptUtils.decrypt(new byte[]{}, 153), th);
                    }
                    // After a failed registration the type is set through setMobileOther, since no
                    // change events will refresh it.
                    NetworkUtils.setMobileOther();
                }
            }
        } else if (this.receiver == null) {
            try {
                // onReceive refreshes with the context it is given, not the stored field.
                this.receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // 网络发生了变化，回调
                        NetworkUtils.refreshNetworkType(context);
                        listener.onChanged();
                    }
                };
                NetworkUtils.refreshNetworkType(this.context);
                this.context.registerReceiver(this.receiver,
                        new IntentFilter(Base64DecryptUtils.decrypt(new byte[]{}, 65)));
                result = true;
            } catch (Throwable th) {
                // Unlike the callback branch, a failure here leaves the type as last refreshed.
                if (Logger.sEnableDebugLog) {
                    Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 198),
                            Base64DecryptUtils.decrypt(new byte[]{}, 136), th);
                }
            }
        }
        return result;
    }
}
