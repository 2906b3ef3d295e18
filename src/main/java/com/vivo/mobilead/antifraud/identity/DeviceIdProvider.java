package com.vivo.mobilead.antifraud.identity;

public interface DeviceIdProvider {
    String getDeviceIdValue();
}
