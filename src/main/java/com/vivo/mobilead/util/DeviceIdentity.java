package com.vivo.mobilead.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.vivo.mobilead.e.identifier.IdentifierManager;
import com.vivo.mobilead.manager.AdManager;

/**
 * The device ids that the SDK's requests carry, each as far as the privacy settings allow:
 * OAID/VAID and their state from the identifier service, MAC, IMEI, Android ID, Wi-Fi SSID, ICCID.
 */
public class DeviceIdentity {

    private static final DeviceIdentity INSTANCE = new DeviceIdentity();

    public static DeviceIdentity getInstance() {
        return INSTANCE;
    }

    public String getOaid() {
        return nonNull(IdentifierManager.getInstance().getOaid());
    }

    public String getVaid() {
        return nonNull(IdentifierManager.getInstance().getVaid());
    }

    /** The identifier service's support state. */
    public int getIdState() {
        return IdentifierManager.getInstance().getSupportType();
    }

    /** The advertising id; the identifier service gives this SDK none, so "". */
    public String getAaid() {
        return "";
    }

    /** The unique device id; the identifier service gives this SDK none, so "". */
    public String getUdid() {
        return "";
    }

    public String getMacAddress() {
        Context context = AdManager.getInstance().getContext();
        if (context == null || !PrivacyConfig.getInstance().isMacAllowed()) {
            return "";
        }
        return nonNull(MacAddressUtils.getMacAddress(context));
    }

    public String getImei() {
        return PrivacyConfig.getInstance().isPhoneStateAllowed() ? nonNull(DeviceInfoUtils.getImei()) : "";
    }

    public String getAndroidId() {
        return DeviceInfoUtils.getAndroidId(AdManager.getInstance().getContext());
    }

    public String getWifiSsid() {
        Context context = AdManager.getInstance().getContext();
        if (context == null || !PrivacyConfig.getInstance().isNetworkAllowed()) {
            return "";
        }
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return info == null ? "" : nonNull(info.getSSID());
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getIccid() {
        Context context = AdManager.getInstance().getContext();
        if (context == null || !PrivacyConfig.getInstance().isPhoneStateAllowed()) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? "" : nonNull(tm.getSimSerialNumber());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
