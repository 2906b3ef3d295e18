/*
 * Supplies the app identifier sent with each device-ID request.
 */
package com.vivo.mobilead.antifraud.identity;

public interface AppIdProvider {
    String getAppId();
}
