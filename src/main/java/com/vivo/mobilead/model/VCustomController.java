package com.vivo.mobilead.model;

/**
 * What the app lets the ad SDK collect. The app overrides the answers it wants to change; by
 * default every item may be used, and the SDK reads the IMEI and the location itself.
 */
public abstract class VCustomController {

    public boolean isCanUseLocation() {
        return true;
    }

    /** A location the app hands in instead of the SDK's own; null: none. */
    public VLocation getLocation() {
        return null;
    }

    public boolean isCanUsePhoneState() {
        return true;
    }

    /** An IMEI the app hands in instead of the SDK's own; null: none. */
    public String getImei() {
        return null;
    }

    public boolean isCanUseMac() {
        return true;
    }

    public boolean isCanUseImsi() {
        return true;
    }

    public boolean isCanUseApplist() {
        return true;
    }

    public boolean isCanUseAndroidId() {
        return true;
    }

    public boolean isCanUseIp() {
        return true;
    }

    public boolean isCanUseWriteExternal() {
        return true;
    }

    public boolean isCanPersonalRecommend() {
        return true;
    }
}
