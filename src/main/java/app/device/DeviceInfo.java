package app.device;

import android.os.Build;

/**
 * The device's make, model and system, read once for the analytics core.
 */
public final class DeviceInfo {
    public static final DeviceInfo INSTANCE = new DeviceInfo();
    public String brand;
    public String model;
    public String system;

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    public void loadDeviceInfo() {
        brand = Build.BRAND;
        model = Build.MODEL;
        system = Build.VERSION.RELEASE;
    }
}
