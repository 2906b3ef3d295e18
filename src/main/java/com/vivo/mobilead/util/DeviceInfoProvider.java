/*
 * Gathers device identifiers and environment values into one shared DeviceInfoModel held by the
 * process-wide instance. Most public getters return the stored value and, while it is empty, first
 * call a matching request method that fetches it on the calling thread. The user agent is the
 * exception: it is fetched on a private HandlerThread. Every request method caps its attempts with
 * an AtomicInteger, checked once without a lock and again after incrementing under its own lock. A
 * value that keeps failing therefore stops being fetched after three tries, or one for location.
 * The context comes from AdManager at construction and can be replaced through setContext.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.e.identifier.IdentifierManager;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.model.DeviceInfoModel;
import com.vivo.mobilead.model.VLocation;
import androidx.annotation.RequiresApi;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Collects device information into a {@link DeviceInfoModel}, trying each value a limited number of
 * times.
 */
public class DeviceInfoProvider {

    /**
     * One counter per value. Each counts attempts, not successes, so a fetch that stores null or
     * an empty string still uses up a try.
     */
    private final AtomicInteger imeiAttempts = new AtomicInteger(0);
    private final AtomicInteger settingsAttempts = new AtomicInteger(0);
    private final AtomicInteger locationAttempts = new AtomicInteger(0);
    private final AtomicInteger adIdAttempts = new AtomicInteger(0);
    private final AtomicInteger serialAttempts = new AtomicInteger(0);
    private final AtomicInteger tokenAttempts = new AtomicInteger(0);
    private final AtomicInteger userAgentAttempts = new AtomicInteger(0);
    /**
     * Drives requestImei, while imeiAttempts above drives requestDeviceId.
     */
    private final AtomicInteger imeiRetryCount = new AtomicInteger(0);
    private final AtomicInteger simOperatorAttempts = new AtomicInteger(0);
    private final AtomicInteger carrierAttempts = new AtomicInteger(0);

    /**
     * Zero-length arrays serve only as monitors. Separate locks let fetches of different values
     * run in parallel, while the same value is never fetched twice at once.
     */
    private final byte[] deviceIdLock = new byte[0];
    private final byte[] settingsLock = new byte[0];
    private final byte[] locationLock = new byte[0];
    private final byte[] adIdLock = new byte[0];
    private final byte[] serialLock = new byte[0];
    private final byte[] tokenLock = new byte[0];
    private final byte[] userAgentLock = new byte[0];
    private final byte[] imeiLock = new byte[0];
    private final byte[] simOperatorLock = new byte[0];
    private final byte[] carrierLock = new byte[0];

    /**
     * Time of the last serial fetch in milliseconds. getSerial reads it to space out retries, and
     * it is not synchronized.
     */
    private long lastUserAgentTime = 0;

    private DeviceInfoModel deviceInfo = new DeviceInfoModel();
    /**
     * Read once when the singleton is built. If AdManager has no context yet, the request methods
     * that check context do nothing until setContext supplies one.
     */
    private Context context = AdManager.getInstance().getContext();
    /**
     * Stays null if creating the HandlerThread throws, since the constructor swallows the
     * exception.
     */
    private Handler handler;

    private DeviceInfoProvider() {
        try {
            HandlerThread handlerThread = new HandlerThread(Base64DecryptUtils.decrypt(new byte[]{}, 0x2c));
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper(), new Handler.Callback() {
                @RequiresApi(api = Build.VERSION_CODES.M)
                @Override
                public boolean handleMessage(Message msg) {
                    // MSG_REQUEST_ALL fetches every value in sequence on the handler thread, and
                    // the other two codes refresh a single value.
                    switch (msg.what) {
                        case MSG_REQUEST_ALL: // 1
                            requestImei();
                            requestDeviceId();
                            requestCarrier();
                            requestSimOperator();
                            requestLocationIfPermitted();
                            requestSettings();
                            requestAdId();
                            requestSerial();
                            requestToken();
                            requestUserAgent();
                            break;
                        case MSG_REQUEST_SERIAL: // 4
                            requestSerial();
                            break;
                        case MSG_REQUEST_UA: // 7
                            requestUserAgent();
                            break;
                    }

                    // Returning false lets the Handler go on to its own handleMessage after the
                    // callback.
                    return false;
                }
            });
        } catch (Exception ignore) {
        }

    }

    /**
     * @return an instance of {@link DeviceInfoProvider}
     */
    public static DeviceInfoProvider getInstance() {
        return SingletonHolder.getInstance();
    }

    public String getSettings() {
        if (TextUtils.isEmpty(deviceInfo.getSettings())) {
            requestSettings();
        }
        return deviceInfo.getSettings() == null ? "" : deviceInfo.getSettings();
    }

    public String getCarrier() {
        if (TextUtils.isEmpty(deviceInfo.getCarrier())) {
            requestCarrier();
        }
        return deviceInfo.getCarrier() == null ? "" : deviceInfo.getCarrier();
    }

    /**
     * From Android 10 on, the IMEI is never requested and an empty string is returned. Below that,
     * a value isUnavailable counts as missing triggers another fetch.
     */
    public String getImei() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return "";
        }
        if (isUnavailable(deviceInfo.getImei())) {
            requestImei();
        }
        return deviceInfo.getImei() != null ? deviceInfo.getImei() : "";
    }

    public String getLocation() {
        if (TextUtils.isEmpty(deviceInfo.getLocation())) {
            requestLocationIfPermitted();
        }
        return deviceInfo.getLocation() == null ? "" : deviceInfo.getLocation();
    }

    public String getDeviceId() {
        if (TextUtils.isEmpty(deviceInfo.getDeviceId())) {
            requestDeviceId();
        }
        return deviceInfo.getDeviceId() == null ? "" : deviceInfo.getDeviceId();
    }

    public String getSimOperator() {
        if (TextUtils.isEmpty(deviceInfo.getSimOperator())) {
            requestSimOperator();
        }
        return deviceInfo.getSimOperator() == null ? "" : deviceInfo.getSimOperator();
    }

    public String getAdId() {
        if (TextUtils.isEmpty(deviceInfo.getAdId())) {
            requestAdId();
        }
        return deviceInfo.getAdId() == null ? "" : deviceInfo.getAdId();
    }

    /**
     * -1 marks a support type not yet fetched and triggers requestToken. After three tries, the
     * stored code is returned even if it is still -1.
     */
    public int getStatusCode() {
        if (deviceInfo.getSupportType() == -1) {
            requestToken();
        }
        return deviceInfo.getSupportType();
    }

    /**
     * Only posts MSG_REQUEST_UA, so this call returns what is stored now, which stays empty until
     * the handler thread has run requestUserAgent.
     */
    public String getUserAgent() {
        if (TextUtils.isEmpty(deviceInfo.getUserAgent())) {
            handler.sendEmptyMessage(MSG_REQUEST_UA);
        }
        return deviceInfo.getUserAgent() == null ? "" : deviceInfo.getUserAgent();
    }

    public String getSerial() {
        // Retries at most once per 260 ms. With lastUserAgentTime at 1000, a call at 1200 skips
        // the fetch, while a call at 1300 performs it and records 1300. The first call always
        // passes because the field starts at 0.
        if (TextUtils.isEmpty(deviceInfo.getSerial()) && System.currentTimeMillis() - lastUserAgentTime > 260L) {
            requestSerial();
            lastUserAgentTime = System.currentTimeMillis();
        }
        return deviceInfo.getSerial() == null ? "" : deviceInfo.getSerial();
    }

    public void setContext(Context context) {
        if (context != null) {
            this.context = context;
        }
        // The non-null check guards only this class; IdentifierManager receives the argument even
        // when it is null.
        IdentifierManager.getInstance().setContext(context);
    }

    private void requestDeviceId() {
        // Fast check outside the lock, then incrementAndGet inside it. With the counter at 2, two
        // racing threads both pass the first check: one raises it to 3 and fetches, the other
        // raises it to 4 and returns, so there are never more than three fetches.
        if (imeiAttempts.get() >= 3 || context == null) {
            return;
        }
        synchronized (deviceIdLock) {
            if (imeiAttempts.incrementAndGet() > MAX_IMEI_ATTEMPTS) {
                return;
            }
            deviceInfo.setDeviceId(MacAddressUtils.getMacAddress(context));
        }

    }

    private void requestSettings() {
        if (context == null || settingsAttempts.get() >= 3) {
            return;
        }
        synchronized (settingsLock) {
            if (settingsAttempts.incrementAndGet() > 3) {
                return;
            }
            deviceInfo.setSettings(Settings.System.getString(context.getContentResolver(),
                HexDecryptUtils.decrypt(new byte[]{}, 0x67)));
        }
    }

    private void requestLocationIfPermitted() {
        // Below Android 6 there are no runtime permissions, so the fetch goes ahead. From Android
        // 6 on, either of two decoded permissions is enough.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            requestLocation();
        } else if (context != null) {
            if (context.checkSelfPermission(HexDecryptUtils.decrypt(new byte[]{}, 0x91)) == PackageManager.PERMISSION_GRANTED
                    || context.checkSelfPermission(HexDecryptUtils.decrypt(new byte[]{}, 0xa6)) == PackageManager.PERMISSION_GRANTED) {
                requestLocation();
            }
        }
    }

    private void requestLocation() {
        // Location is tried once only. The callback fills the value later, so the getLocation call
        // that triggers it can still return empty.
        if (locationAttempts.get() >= 1 || context == null) {
            return;
        }
        synchronized (locationLock) {
            if (locationAttempts.incrementAndGet() > 1) {
                return;
            }
            LocationHelper.getInstance().startLocating(context, new LocationCallback() {
                @Override
                public void onLocation(VLocation location) {
                    // A null location stores a decoded fallback string, so the field still becomes
                    // non-empty.
                    deviceInfo.setLocation(location == null ? Base64DecryptUtils.decrypt(new byte[]{}, 0x6b)
                            : location.getLocationInfo());
                }
            });
        }
    }


    private void requestImei() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return;
        }
        // A denied permission returns before the counter is touched, so denials use up no tries
        // and a later grant can still lead to a fetch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null
                && context.checkSelfPermission(Base64DecryptUtils.decrypt(new byte[]{}, 0x6a)) == PackageManager.PERMISSION_DENIED) {
            return;
        }
        if (imeiRetryCount.get() >= 3) {
            return;
        }
        synchronized (imeiLock) {
            if (imeiRetryCount.incrementAndGet() > 3) {
                return;
            }
            String imei = SystemUtils.getImei(context);
            deviceInfo.setImei(imei);
        }
    }

    private void requestSimOperator() {
        if (context == null || simOperatorAttempts.get() >= 3) {
            return;
        }
        synchronized (simOperatorLock) {
            if (simOperatorAttempts.incrementAndGet() > 3) {
                return;
            }
            try {
                TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(
                    Base64DecryptUtils.decrypt(new byte[]{}, 0x22)));
                if (telephonyManager != null) {
                    deviceInfo.setSimOperator(telephonyManager.getSimOperator());
                }
            } catch (Exception ignore) {
            }
        }
    }

    private void requestCarrier() {
        if (context == null || carrierAttempts.get() >= 3) {
            return;
        }
        synchronized (carrierLock) {
            if (carrierAttempts.incrementAndGet() > 3) {
                return;
            }
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 0xb8));
                if (tm != null) {
                    String simOperator = tm.getSimOperator();
                    String carrier = HexDecryptUtils.decrypt(new byte[]{}, 0xb5);
                    // The carrier is picked by the prefix of the SIM operator code. A decoded
                    // default is used when no prefix matches, and a separate decoded value when
                    // the operator code is empty.
                    if (!TextUtils.isEmpty(simOperator)) {
                        if (simOperator.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 0xd5))
                                || simOperator.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 0x2a))) {
                            carrier = Base64DecryptUtils.decrypt(new byte[]{}, 0x8f);
                        } else if (simOperator.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 0xf1))) {
                            carrier = HexDecryptUtils.decrypt(new byte[]{}, 0xa7);

                        } else if (simOperator.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 0x0f))) {
                            carrier = HexDecryptUtils.decrypt(new byte[]{}, 0x20);
                        }
                    } else {
                        carrier = Base64DecryptUtils.decrypt(new byte[]{}, 0x41);
                    }
                    deviceInfo.setCarrier(carrier);
                }
            } catch (Exception ignore) {
            }
        }
    }

    private void requestAdId() {
        if (adIdAttempts.get() >= 3) {
            return;
        }
        synchronized (adIdLock) {
            if (adIdAttempts.incrementAndGet() > 3) {
                return;
            }
            String oaid = IdentifierManager.getInstance().getOaid();
            deviceInfo.setAdId(oaid);
        }
    }

    private void requestToken() {
        if (tokenAttempts.get() >= 3) {
            return;
        }
        synchronized (tokenLock) {
            if (tokenAttempts.incrementAndGet() > 3) {
                return;
            }
            int code = IdentifierManager.getInstance().getSupportType();
            deviceInfo.setSupportType(code);
        }
    }

    private void requestSerial() {
        if (serialAttempts.get() >= 3) {
            return;
        }
        synchronized (serialLock) {
            if (serialAttempts.incrementAndGet() > 3) {
                return;
            }
            String vaid = IdentifierManager.getInstance().getVaid();
            deviceInfo.setVaid(vaid);
        }
    }

    private void requestUserAgent() {
        if (userAgentAttempts.get() >= 3 || context == null) {
            return;
        }
        synchronized (userAgentLock) {
            if (userAgentAttempts.incrementAndGet() > 3) {
                return;
            }
            // In the calls shown, this runs only on the handler thread, through MSG_REQUEST_ALL or
            // MSG_REQUEST_UA.
            String ua = WebSettings.getDefaultUserAgent(context);
            deviceInfo.setUserAgent(ua);
        }
    }

    private boolean isUnavailable(String value) {
        // An empty value and a decoded placeholder both count as missing, so getImei retries in
        // either case.
        return TextUtils.isEmpty(value) || Base64DecryptUtils.decrypt(new byte[]{}, 0x28).equals(value);
    }

    private static final int MSG_REQUEST_ALL = 1;
    private static final int MSG_REQUEST_SERIAL = 4;
    private static final int MSG_REQUEST_UA = 7;
    /**
     * Only requestDeviceId uses this; the other request methods write their limit inline.
     */
    private static final int MAX_IMEI_ATTEMPTS = 3;

    public static class SingletonHolder {

        /**
         * The holder defers construction, and with it the HandlerThread start, until getInstance
         * is first called. Class initialization makes that construction happen once.
         */
        private static final DeviceInfoProvider instance = new DeviceInfoProvider();

        public static DeviceInfoProvider getInstance() {
            return instance;
        }
    }
}
