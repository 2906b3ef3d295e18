package com.vivo.mobilead.model;

/**
 * The device values that {@code DeviceInfoProvider} gathers in the background, each as it arrives.
 */
public class DeviceInfoModel {

    private volatile String settings;
    private volatile String carrier;
    private volatile String imei;
    private volatile String location;
    private volatile String deviceId;
    private volatile String simOperator;
    private volatile String adId;
    private volatile int supportType;
    private volatile String vaid;
    private volatile String userAgent;

    public String getSettings() {
        return settings;
    }

    public void setSettings(String settings) {
        this.settings = settings;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSimOperator() {
        return simOperator;
    }

    public void setSimOperator(String simOperator) {
        this.simOperator = simOperator;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public int getSupportType() {
        return supportType;
    }

    public void setSupportType(int supportType) {
        this.supportType = supportType;
    }

    public void setVaid(String vaid) {
        this.vaid = vaid;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    /** The VAID, which the provider sets with {@link #setVaid} and reads as its serial. */
    public String getSerial() {
        return vaid;
    }
}
