package com.vivo.unionsdk.account;

// What CookieSync.syncCookies tells when the cookies are in place.
public interface AdPackageHelper {
    void finish();
}
