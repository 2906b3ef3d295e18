/*
 * Tracks device connectivity in static atomic fields that other code reads without locks.
 * refreshNetworkType gets the active NetworkInfo from ConnectivityManager, maps it through
 * getNetworkTypeCode to a small integer code and stores it. is4G, hasNetwork, isWifiConnected and
 * the other checks read only that stored code, so they reflect the last refresh, not the live
 * state. Until the first refresh they see -1, meaning no network. refreshNetworkDetail likewise
 * stores a text description built by describeNetwork, and networkTypeToString turns a code into
 * display text.
 */
package com.vivo.httpdns.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.log.Logger;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class NetworkUtils {
    public static final int NETWORK_UNKNOWN = -1;
    public static final int NETWORK_2G = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_4G = 4;
    public static final int NETWORK_MOBILE_OTHER = 5;
    public static final int NETWORK_WIMAX = 6;
    /**
     * getNetworkTypeCode returns these negative codes as literals; both are below -1, so once
     * stored, hasNetwork and isNonWifiConnected report false for them.
     */
    private static final int NOT_CONNECTED = -4;
    private static final int NOT_AVAILABLE = -5;
    /**
     * These values match the TelephonyManager network subtype numbers that the switch in
     * getNetworkTypeCode tests as literals.
     */
    private static final int HSPA_SUBTYPE = 10;
    private static final int GSM_SUBTYPE = 16;
    private static final int TD_SCDMA_SUBTYPE = 17;
    private static final int IWLAN_SUBTYPE = 18;
    private static final int NR_SUBTYPE = 20;
    public static final int NETWORK_WIFI = 1;
    private static final String LOG_TAG = Base64DecryptUtils.decrypt(new byte[]{}, 126);
    private static AtomicReference<String> networkDetail = new AtomicReference<>(null);
    /**
     * Starts at -1 (unknown), so every connectivity check reports no network until
     * refreshNetworkType has run.
     */
    private static AtomicInteger networkType = new AtomicInteger(-1);
    private static AtomicReference<String> networkLabel = new AtomicReference<>(null);

    public static void onNetworkChanged(Context context, boolean isDebug) {
    }

    public static void refreshNetworkType(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        if (networkInfo == null) {
            // No active network stores -1, unlike -4 and -5, which mean a network object exists
            // but is not connected or not available.
            networkType.set(-1);
        } else {
            networkType.set(getNetworkTypeCode(networkInfo));
        }

    }

    public static boolean is4G() {
        return networkType.get() == 4;
    }

    public static boolean isWimax() {
        return networkType.get() == 6;
    }

    public static boolean hasNetwork() {
        // The "> -1" test excludes -1, -4 and -5, so every positive code, Wi-Fi or mobile, counts
        // as having a network.
        return networkType.get() > -1;
    }

    public static boolean isNonWifiConnected() {
        return networkType.get() > -1 && networkType.get() != 1;
    }

    private static boolean isWifi() {
        return networkType.get() == 1;
    }

    public static boolean isWifiConnected() {
        return networkType.get() == 1;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager connectivityManager = null;

        try {
            // Any Throwable here leaves the manager null, and the method then returns null just as
            // when no network is active.
            connectivityManager = (ConnectivityManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 62));
        } catch (Throwable e) {
            if (Logger.sEnableDebugLog) {
                String tag = Base64DecryptUtils.decrypt(new byte[]{}, 201);
                String msg = Base64DecryptUtils.decrypt(new byte[]{}, 196);
                Logger.error(tag, msg, e);
            }
        }

        if (connectivityManager == null) {
            return null;
        } else {
            NetworkInfo networkInfo = null;

            try {
                // getActiveNetworkInfo can throw, for example a SecurityException without the
                // network-state permission; the error is logged at debug level and null is
                // returned.
                networkInfo = connectivityManager.getActiveNetworkInfo();
            } catch (Exception e) {
                if (Logger.sEnableDebugLog) {
                    String tag = HexDecryptUtils.decrypt(new byte[]{}, 13);
                    String msg = Base64DecryptUtils.decrypt(new byte[]{}, 233);
                    Logger.debug(tag, msg, e);
                }
            }

            return networkInfo;
        }
    }

    public static void setMobileOther() {
        // Forces code 5 until the next refreshNetworkType call overwrites it.
        networkType.set(5);
    }

    public static int getCurrentNetworkType() {
        return networkType.get();
    }

    public static String getNetworkOperatorName(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 34));
        // Returns null when the telephony service is unavailable.
        return telephonyManager != null ? telephonyManager.getNetworkOperatorName() : null;
    }

    public static String getNetworkDetail() {
        return networkDetail.get();
    }

    public static void refreshNetworkDetail(Context context, boolean isDebug) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        if (networkInfo == null) {
            // Stores an empty string, the same value describeNetwork returns for a non-connected
            // network.
            networkDetail.set("");
        } else {
            networkDetail.set(describeNetwork(networkInfo, context, isDebug));
        }

    }

    public static int getPhoneType(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 112));
        // Returns -1 when the telephony service is unavailable.
        return telephonyManager != null ? telephonyManager.getPhoneType() : -1;
    }

    // Maps the connection and mobile subtype to one of the NETWORK_* codes.
    public static int getNetworkTypeCode(NetworkInfo networkInfo) {
        int networkType;
        // The order matters: a disconnected network yields -4 and an unavailable one -5 before its
        // type is checked, even for Wi-Fi.
        if (!networkInfo.isConnected()) {
            networkType = -4;
        } else if (!networkInfo.isAvailable()) {
            networkType = -5;
        } else if (networkInfo.getType() != 1 && networkInfo.getType() != 6) {
            if (networkInfo.getType() == 0) {
                switch (networkInfo.getSubtype()) {
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11:
                    case 16:
                        networkType = 2;
                        break;
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                    case 17:
                        networkType = 3;
                        break;
                    // Subtypes 13 (LTE) and 18 (IWLAN) map to 4.
                    case 13:
                    case 18:
                        networkType = 4;
                        break;
                    // Subtype 20 (NR) maps to 6, so isWimax returns true on an NR connection.
                    case 20:
                        networkType = 6;
                        break;
                    default:
                        String subTypeName = networkInfo.getSubtypeName();
                        // An unlisted subtype is classified by its name: any of three names yields
                        // 3, anything else 5.
                        if (!subTypeName.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 18))
                                && !subTypeName.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 32))
                                && !subTypeName.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 133))) {
                            networkType = 5;
                        } else {
                            networkType = 3;
                        }
                        break;
                }
            } else {
                // Any other connection type, such as Ethernet or Bluetooth, is stored as 5.
                networkType = 5;
            }
        } else {
            networkType = 1;
        }

        return networkType;
    }

    public static String getNetworkLabel() {
        return networkLabel.get();
    }

    public static String ipToString(int addr) {
        // Takes the low byte first. For example, 0x0100A8C0 gives 192, 168, 0 and 1 in that order,
        // joined by separators. The "& 255" mask keeps each part in 0 to 255 even for negative
        // addresses, despite the sign-extending shift.
        return (addr & 255) + HexDecryptUtils.decrypt(new byte[]{}, 148) + (addr >> 8 & 255) + Base64DecryptUtils.decrypt(new byte[]{}, 19) + (addr >> 16 & 255) + Base64DecryptUtils.decrypt(new byte[]{}, 167) + (addr >> 24 & 255);
    }

    private static String describeNetwork(NetworkInfo networkInfo, Context context, boolean isDebug) {
        // Any state other than CONNECTED returns "" before the type is examined.
        if (networkInfo.getState() != NetworkInfo.State.CONNECTED) {
            return "";
        } else {
            int type = networkInfo.getType();
            String netWorkDesc;
            if (type == 1) {
                netWorkDesc = HexDecryptUtils.decrypt(new byte[]{}, 231);
                // Outside debug mode Wi-Fi gets a fixed description; in debug mode the SSID
                // replaces it if it can be read.
                if (isDebug) {
                    try {
                        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 180));
                        if (wifiManager == null) {
                            // These early returns skip the info log below.
                            return netWorkDesc;
                        }

                        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                        if (wifiInfo == null) {
                            return netWorkDesc;
                        }

                        netWorkDesc = wifiInfo.getSSID();
                    } catch (Exception e) {
                        if (Logger.sEnableDebugLog) {
                            String msg = HexDecryptUtils.decrypt(new byte[]{}, 240) + e;
                            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 232), msg);
                        }
                    }
                }
            } else if (type == 0) {
                netWorkDesc = Base64DecryptUtils.decrypt(new byte[]{}, 16);
                if (isDebug) {
                    // The description is built from the extra info and the subtype name; a null
                    // extra info is concatenated as the text "null".
                    netWorkDesc = networkInfo.getExtraInfo() + HexDecryptUtils.decrypt(new byte[]{}, 188) + networkInfo.getSubtypeName();
                }
            } else {
                // Every other connection type gets one fixed description.
                netWorkDesc = HexDecryptUtils.decrypt(new byte[]{}, 175);
            }
            if (Logger.sEnableDebugLog) {
                String netWorkDescMsg = HexDecryptUtils.decrypt(new byte[]{}, 123) + netWorkDesc;
                Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 182), netWorkDescMsg);
            }

            return netWorkDesc;
        }
    }

    public static String networkTypeToString(int networkType) {
        String netWorkString;
        switch (networkType) {
            case -1:
                netWorkString = Base64DecryptUtils.decrypt(new byte[]{}, 223);
                break;
            case 1:
                netWorkString = Base64DecryptUtils.decrypt(new byte[]{}, 71);
                break;
            case 2:
                netWorkString = Base64DecryptUtils.decrypt(new byte[]{}, 44);
                break;
            case 3:
                netWorkString = HexDecryptUtils.decrypt(new byte[]{}, 91);
                break;
            case 4:
                netWorkString = HexDecryptUtils.decrypt(new byte[]{}, 237);
                break;
            // Code 5 shares its text with default, so -4, -5 and any unlisted code read the same
            // as 5.
            case 5:
            default:
                netWorkString = HexDecryptUtils.decrypt(new byte[]{}, 161);
                break;
            case 6:
                netWorkString = HexDecryptUtils.decrypt(new byte[]{}, 247);
        }

        return netWorkString;
    }

    public static int getNetworkType() {
        // Returns the same stored value as getCurrentNetworkType.
        return networkType.get();
    }
}
