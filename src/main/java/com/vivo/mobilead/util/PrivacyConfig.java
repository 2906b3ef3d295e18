/*
 * Decides, for each kind of device data, whether the ad code may read it, and returns either the
 * value from DeviceInfoProvider or a fallback. The policy is held in four mask/state int pairs,
 * and AdManager's isDeviceInfoAllowed and getRestrictionLevel pick one pair per call. For a key, a
 * set state bit means the mask bit gives the answer; a cleared state bit means a per-call default
 * gives it. Those defaults come from defaultController, which forwards to an app-supplied
 * VCustomController when one is set and otherwise uses fixed or AdManager-based answers. The
 * update methods write a pair both to the fields and to ConfigManager, and setCustomController
 * reloads all eight ints from ConfigManager.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;

public class PrivacyConfig {
    private static volatile PrivacyConfig instance;

    /**
     * This pair is selected when device info is allowed and the restriction level is 1. The fields
     * change at once, so later checks use the new values without a reload.
     */
    public void updateWifiConfig(int mask, int state) {
        wifiMask = mask;
        wifiState = state;
        ConfigManager.getInstance().putInt(HexDecryptUtils.decrypt(new byte[] {}, 212), mask);
        ConfigManager.getInstance().putInt(HexDecryptUtils.decrypt(new byte[] {}, 73), state);
    }

    /**
     * This pair is selected when device info is not allowed and the restriction level is 1.
     */
    public void updateMobileConfig(int mask, int state) {
        mobileMask = mask;
        mobileState = state;
        ConfigManager.getInstance().putInt(Base64DecryptUtils.decrypt(new byte[] {}, 244), mask);
        ConfigManager.getInstance().putInt(Base64DecryptUtils.decrypt(new byte[] {}, 87), state);
    }

    /**
     * This pair is selected when device info is allowed and the restriction level is anything but
     * 1.
     */
    public void updateRoamingConfig(int mask, int state) {
        roamingMask = mask;
        roamingState = state;
        ConfigManager.getInstance().putInt(Base64DecryptUtils.decrypt(new byte[] {}, 21), mask);
        ConfigManager.getInstance().putInt(Base64DecryptUtils.decrypt(new byte[] {}, 86), state);
    }

    /**
     * This pair is selected when device info is not allowed and the restriction level is anything
     * but 1.
     */
    public void updateDefaultConfig(int mask, int state) {
        defaultMask = mask;
        defaultState = state;
        ConfigManager.getInstance().putInt(HexDecryptUtils.decrypt(new byte[] {}, 134), mask);
        ConfigManager.getInstance().putInt(HexDecryptUtils.decrypt(new byte[] {}, 230), state);
    }

    /**
     * These are the starting values until setCustomController or an update method replaces them.
     * setCustomController passes the same numbers as defaults for keys that ConfigManager has not
     * stored. Volatile makes writes from one thread visible to checks on others.
     */
    private volatile int wifiMask = 3903;
    private volatile int wifiState = 0;
    private volatile int mobileMask = 3351;
    private volatile int mobileState = 0;
    private volatile int roamingMask = 3903;
    private volatile int roamingState = 0;
    private volatile int defaultMask = 3359;
    private volatile int defaultState = 0;
    /**
     * Null until setCustomController is called; while it is null, defaultController answers every
     * question alone.
     */
    private VCustomController customController;
    // Delegates to the custom controller if set, otherwise falls back to built-in defaults
    private VCustomController defaultController = new VCustomController() {
        @Override
        public String getImei() {
            // The catch keeps an exception thrown by app-supplied controller code from reaching
            // callers; the built-in answer is returned instead.
            try {
                return customController != null ? customController.getImei() : super.getImei();
            } catch (Exception e) {
                return super.getImei();
            }
        }

        @Override
        public VLocation getLocation() {
            try {
                return customController != null ? customController.getLocation() : super.getLocation();
            } catch (Exception e) {
                return super.getLocation();
            }
        }

        @Override
        public boolean isCanUseApplist() {
            // Without a controller, or when it throws, app list, phone state, external write and
            // personal recommendation default to allowed, while IMSI and MAC default to denied.
            try {
                return customController != null ? customController.isCanUseApplist() : true;
            } catch (Exception e) {
                return true;
            }
        }

        @Override
        public boolean isCanUseAndroidId() {
            try {
                // Without a controller, Android ID and location permission follow
                // AdManager.isDeviceInfoAllowed.
                return customController != null ? customController.isCanUseAndroidId()
                        : AdManager.getInstance().isDeviceInfoAllowed();
            } catch (Exception e) {
                return AdManager.getInstance().isDeviceInfoAllowed();
            }
        }

        @Override
        public boolean isCanUseLocation() {
            try {
                return customController != null ? customController.isCanUseLocation()
                        : AdManager.getInstance().isDeviceInfoAllowed();
            } catch (Exception e) {
                return AdManager.getInstance().isDeviceInfoAllowed();
            }
        }

        @Override
        public boolean isCanUsePhoneState() {
            try {
                return customController != null ? customController.isCanUsePhoneState() : true;
            } catch (Exception e) {
                return true;
            }
        }

        @Override
        public boolean isCanUseWriteExternal() {
            try {
                return customController != null ? customController.isCanUseWriteExternal() : true;
            } catch (Exception e) {
                return true;
            }
        }

        @Override
        public boolean isCanPersonalRecommend() {
            try {
                return customController != null ? customController.isCanPersonalRecommend() : true;
            } catch (Exception e) {
                return true;
            }
        }

        @Override
        public boolean isCanUseImsi() {
            try {
                return customController != null ? customController.isCanUseImsi() : false;
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        public boolean isCanUseIp() {
            try {
                // Without a controller, IP use is allowed unless the restriction level is 1.
                return customController != null ? customController.isCanUseIp()
                        : AdManager.getInstance().getRestrictionLevel() != 1;
            } catch (Exception e) {
                return AdManager.getInstance().getRestrictionLevel() != 1;
            }
        }

        @Override
        public boolean isCanUseMac() {
            try {
                return customController != null ? customController.isCanUseMac() : false;
            } catch (Exception e) {
                return false;
            }
        }
    };

    /**
     * Private so that instances come only from getInstance.
     */
    private PrivacyConfig() {
    }

    public VLocation getLocation2() {
        return defaultController.getLocation();
    }

    public String getImeiString() {
        // The same controller answer is passed as all four defaults, so which pair is selected
        // matters only when its state bit for key 4 is set. The controller's IMEI is the fallback
        // returned when the policy denies the key; when it allows the key, DeviceInfoProvider's
        // value is returned instead.
        return resolveInfo(4, getImei2(), defaultController.isCanUsePhoneState(),
                defaultController.isCanUsePhoneState(), defaultController.isCanUsePhoneState(),
                defaultController.isCanUsePhoneState());
    }

    public String getLocationString() {
        VLocation loc = getLocation2();
        // When there is no location the fallback is an empty string; otherwise it is longitude and
        // latitude joined by a decoded separator.
        String val = loc != null
                ? loc.getLng() + Base64DecryptUtils.decrypt(new byte[] {}, 198) + loc.getLat()
                : "";
        return resolveInfo(5, val, defaultController.isCanUseLocation(), defaultController.isCanUseLocation(),
                defaultController.isCanUseLocation(), defaultController.isCanUseLocation());
    }

    public String getMacAddress() {
        return resolveInfo(1, "", defaultController.isCanUseMac(),
                defaultController.isCanUseMac(), defaultController.isCanUseMac(),
                defaultController.isCanUseMac());
    }

    public String getNetworkInfo() {
        // With all defaults true, key 13 is blocked only when the selected pair has its state bit
        // set and its mask bit cleared.
        return resolveInfo(13, "", true, true, true, true);
    }

    public String getSystemInfo() {
        return resolveInfo(10, "", true, true, true, true);
    }

    public String getDeviceVersion() {
        // Key -101 is tested against bit 10 (see isBitSet). The fallback is the string "-1", and
        // fetchInfo turns the provider's status code into a decimal string.
        return resolveInfo(-101, String.valueOf(-1), true, true, true, true);
    }

    public int getPersonalRecommendFlag() {
        return defaultController.isCanPersonalRecommend() ? 1 : 0;
    }

    public String getUniqueId() {
        String id = getImeiString();
        // An empty IMEI, or one equal to a decoded constant, is replaced by the IMEI stored in
        // ConfigManager. If the result is still empty or equals a second constant, a third decoded
        // constant is returned.
        if (TextUtils.isEmpty(id) || HexDecryptUtils.decrypt(new byte[] {}, 3).equals(id)) {
            id = ConfigManager.getInstance().getStoredImei();
        }
        return TextUtils.isEmpty(id) || TextUtils.equals(HexDecryptUtils.decrypt(new byte[] {}, 206), id)
                ? HexDecryptUtils.decrypt(new byte[] {}, 185)
                : id;
    }

    public String getBuildInfo() {
        return resolveInfo(12, "", true, true, true, true);
    }

    public String getOperatorInfo() {
        // Only the mobile-pair default is false here, so when that pair is selected and its key 11
        // state bit is clear, the operator info falls back to an empty string.
        return resolveInfo(11, "", true, false, true, true);
    }

    public void preloadInfo() {
        // Runs every policy check and fetch once and discards the returned strings.
        getMacAddress();
        getImeiString();
        getLocationString();
        getAndroidId();
        getSystemInfo();
        getOperatorInfo();
        getDeviceVersion();
        getPackageInfo();
        getNetworkInfo();
        getBuildInfo();
    }

    public boolean isAppListAllowed() {
        // Uses the same pair selection as resolveInfo but returns the decision itself instead of
        // fetching data.
        return checkPermission(
                3,
                defaultController.isCanUseApplist(),
                defaultController.isCanUseApplist(),
                defaultController.isCanUseApplist(),
                defaultController.isCanUseApplist());
    }

    public boolean isIpAllowed() {
        return checkPermission(
                2,
                defaultController.isCanUseIp(),
                defaultController.isCanUseIp(),
                defaultController.isCanUseIp(),
                defaultController.isCanUseIp());
    }

    public boolean isLocationAllowed() {
        return checkPermission(
                5,
                defaultController.isCanUseLocation(),
                defaultController.isCanUseLocation(),
                defaultController.isCanUseLocation(),
                defaultController.isCanUseLocation());
    }

    public boolean isMacAllowed() {
        return checkPermission(
                1,
                defaultController.isCanUseMac(),
                defaultController.isCanUseMac(),
                defaultController.isCanUseMac(),
                defaultController.isCanUseMac());
    }

    public boolean isSystemInfoAllowed() {
        return checkPermission(10, true, true, true, true);
    }

    public boolean isPhoneStateAllowed() {
        return checkPermission(
                4,
                defaultController.isCanUsePhoneState(),
                defaultController.isCanUsePhoneState(),
                defaultController.isCanUsePhoneState(),
                defaultController.isCanUsePhoneState());
    }

    public boolean isNetworkAllowed() {
        // Both the IP key (2) and the MAC key (1) must pass.
        return isIpAllowed() && isMacAllowed();
    }

    public boolean isWriteExternalAllowed() {
        return checkPermission(
                6,
                defaultController.isCanUseWriteExternal(),
                defaultController.isCanUseWriteExternal(),
                defaultController.isCanUseWriteExternal(),
                defaultController.isCanUseWriteExternal());
    }

    public static PrivacyConfig getInstance() {
        // Double-checked locking; the volatile instance field makes the unsynchronised first read
        // see a fully built object.
        if (instance == null) {
            synchronized (PrivacyConfig.class) {
                if (instance == null) {
                    instance = new PrivacyConfig();
                }
            }
        }
        return instance;
    }

    // Key -101 shares bit 10 with key 10
    private boolean isBitSet(int val, int polKey) {
        return getBit(val, polKey == -101 ? 10 : polKey) != 0;
    }

    public String getAndroidId() {
        return resolveInfo(
                9,
                "",
                defaultController.isCanUseAndroidId(),
                defaultController.isCanUseAndroidId(),
                defaultController.isCanUseAndroidId(),
                defaultController.isCanUseAndroidId());
    }

    public boolean isPersonalRecommendAllowed() {
        return defaultController.isCanPersonalRecommend();
    }

    public String getPackageInfo() {
        return resolveInfo(14, "", true, true, true, true);
    }

    public String getImei2() {
        return defaultController.getImei();
    }

    public void setCustomController(VCustomController customController) {
        this.customController = customController;
        // Gives DeviceInfoProvider AdManager's context, then reloads all eight policy ints. Keys
        // missing from ConfigManager take the same numbers the fields start with.
        DeviceInfoProvider.getInstance().setContext(AdManager.getInstance().getContext());
        wifiMask = ConfigManager.getInstance().getInt(HexDecryptUtils.decrypt(new byte[] {}, 46), 3903);
        wifiState = ConfigManager.getInstance().getInt(HexDecryptUtils.decrypt(new byte[] {}, 165), 0);
        mobileMask = ConfigManager.getInstance().getInt(Base64DecryptUtils.decrypt(new byte[] {}, 210), 3351);
        mobileState = ConfigManager.getInstance().getInt(Base64DecryptUtils.decrypt(new byte[] {}, 26), 0);
        roamingMask = ConfigManager.getInstance().getInt(Base64DecryptUtils.decrypt(new byte[] {}, 244), 3903);
        roamingState = ConfigManager.getInstance().getInt(Base64DecryptUtils.decrypt(new byte[] {}, 152), 0);
        defaultMask = ConfigManager.getInstance().getInt(Base64DecryptUtils.decrypt(new byte[] {}, 250), 3359);
        defaultState = ConfigManager.getInstance().getInt(Base64DecryptUtils.decrypt(new byte[] {}, 222), 0);
    }

    private String resolveInfo(int key, String fallback, boolean defWifi, boolean defMobile,
            boolean defRoam, boolean defMin) {
        // Selection: allowed and level 1 uses the wifi pair with defWifi; allowed and any other
        // level uses the roaming pair with defRoam; not allowed and level 1 uses the mobile pair
        // with defMobile; otherwise the default pair with defMin.
        if (AdManager.getInstance().isDeviceInfoAllowed()) {
            if (AdManager.getInstance().getRestrictionLevel() == 1) {
                return resolveWithMask(wifiState, wifiMask, key, fallback, defWifi);
            } else {
                return resolveWithMask(roamingState, roamingMask, key, fallback, defRoam);
            }
        } else {
            if (AdManager.getInstance().getRestrictionLevel() == 1) {
                return resolveWithMask(mobileState, mobileMask, key, fallback, defMobile);
            } else {
                return resolveWithMask(defaultState, defaultMask, key, fallback, defMin);
            }
        }
    }

    // A set state bit means the mask bit decides; otherwise the default flag decides
    private String resolveWithMask(int state, int mask, int key, String fallback, boolean def) {
        // For example, with the state bit set and the mask bit clear, the fallback is returned
        // even if def is true; with the state bit clear, def alone decides whether data is
        // fetched.
        if (isBitSet(state, key)) {
            if (isBitSet(mask, key)) {
                return fetchInfo(key);
            }
            return fallback;
        } else if (def) {
            return fetchInfo(key);
        }
        return fallback;
    }

    /**
     * Each policy key maps to one DeviceInfoProvider getter; a key with no case returns an empty
     * string. Whatever a getter returns, including null, is passed through unchanged.
     */
    private String fetchInfo(int key) {
        String res;
        switch (key) {
            case -101:
                res = String.valueOf(DeviceInfoProvider.getInstance().getStatusCode());
                break;
            case 1:
                res = DeviceInfoProvider.getInstance().getDeviceId();
                break;
            case 4:
                res = DeviceInfoProvider.getInstance().getImei();
                break;
            case 5:
                res = DeviceInfoProvider.getInstance().getLocation();
                break;
            case 9:
                res = DeviceInfoProvider.getInstance().getSettings();
                break;
            case 10:
                res = DeviceInfoProvider.getInstance().getAdId();
                break;
            case 11:
                res = DeviceInfoProvider.getInstance().getSerial();
                break;
            case 12:
                res = DeviceInfoProvider.getInstance().getUserAgent();
                break;
            case 13:
                res = DeviceInfoProvider.getInstance().getSimOperator();
                break;
            case 14:
                res = DeviceInfoProvider.getInstance().getCarrier();
                break;
            default:
                res = "";
        }
        return res;
    }

    /**
     * Public counterpart of resolveInfo's branching. It returns the mask bit when the selected
     * pair's state bit is set, and otherwise the matching default argument.
     */
    public boolean checkPermission(int key, boolean defWifi, boolean defMobile, boolean defRoam,
            boolean defMin) {
        if (AdManager.getInstance().isDeviceInfoAllowed()) {
            if (AdManager.getInstance().getRestrictionLevel() == 1) {
                if (isBitSet(wifiState, key)) {
                    return isBitSet(wifiMask, key);
                }
                return defWifi;
            } else {
                if (isBitSet(roamingState, key)) {
                    return isBitSet(roamingMask, key);
                }
                return defRoam;
            }
        } else {
            if (AdManager.getInstance().getRestrictionLevel() == 1) {
                if (isBitSet(mobileState, key)) {
                    return isBitSet(mobileMask, key);
                }
                return defMobile;
            } else {
                if (isBitSet(defaultState, key)) {
                    return isBitSet(defaultMask, key);
                }
                return defMin;
            }
        }
    }

    private int getBit(int val, int polKey) {
        // Key n reads bit n-1, counting from the lowest bit. For example, with val 12 (binary
        // 1100), key 3 gives (12 >> 2) & 1 = 1 and key 2 gives (12 >> 1) & 1 = 0.
        return (val >> (polKey - 1)) & 1;
    }
}
