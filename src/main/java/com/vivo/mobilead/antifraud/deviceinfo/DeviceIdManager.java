/*
 * Picks one device-id reader from the lowercase Build.MANUFACTURER and returns its id, and
 * separately collects five integer extras from a sticky broadcast into a map. The Context
 * constructor runs an ordered chain of substring tests, each against a string decrypted at
 * runtime, and the first match fixes the reader. A null context or no match leaves the reader
 * null. getDeviceId passes the fixed 150 value to the chosen reader, or returns an empty string
 * when there is none. getBatteryExtras is static and uses only AppContextHolder.context, not this
 * instance's context.
 */
package com.vivo.mobilead.antifraud.deviceinfo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

public class DeviceIdManager {
    /**
     * Null after the no-argument constructor; createReader returns null in that case.
     */
    private Context context;
    /**
     * Set only in the Context constructor; while it is null, getDeviceId returns an empty string.
     */
    private IdReader reader;
    /**
     * Passed unchanged to the reader's getId on every getDeviceId call.
     */
    private static final long timeoutMillis = 150;

    /**
     * Leaves context and reader null, so getDeviceId on such an instance always returns an empty
     * string.
     */
    public DeviceIdManager() {
    }

    public DeviceIdManager(Context context) {
        this.context = context;
        // Pick the id reader that matches the device manufacturer
        IdReader created;
        if (context != null) {
            // Lowercased once, so every test below is a case-insensitive contains on the same
            // string. Order matters: a name containing two tested substrings gets the reader from
            // the earlier branch.
            String s = Build.MANUFACTURER.toLowerCase();
            if (s.contains(HexDecryptUtils.decrypt(new byte[]{}, 81))) {
                created = new ServiceIdReader(context);
            } else if (s.contains(HexDecryptUtils.decrypt(new byte[]{}, 198))) {
                created = new VendorIdReaderB(context);
            } else if (s.contains(HexDecryptUtils.decrypt(new byte[]{}, 109))) {
                created = new VendorIdReaderC(context);
            } else if (s.contains(HexDecryptUtils.decrypt(new byte[]{}, 120))) {
                created = new ProviderIdReader(context);
            } else if (s.contains(HexDecryptUtils.decrypt(new byte[]{}, 247))) {
                created = new BundleIdReader(context);
            } else if (s.contains(Base64DecryptUtils.decrypt(new byte[]{}, 28))) {
                created = new VendorIdReaderF(context);
            } else if (s.contains(HexDecryptUtils.decrypt(new byte[]{}, 3))) {
                created = new VendorIdReaderG(context);
            } else if (s.contains(Base64DecryptUtils.decrypt(new byte[]{}, 7))) {
                created = new VendorIdReaderH(context);
            } else if (s.contains(HexDecryptUtils.decrypt(new byte[]{}, 89))) {
                created = new ProviderIdReader2(context);
            } else if (s.contains(HexDecryptUtils.decrypt(new byte[]{}, 67))) {
                created = new ReflectionIdReader(context);
            } else if (s.contains(Base64DecryptUtils.decrypt(new byte[]{}, 141))) {
                created = new ServiceIdReader2(context);
            } else {
                created = null;
            }
        } else {
            created = null;
        }
        this.reader = created;
    }

    /**
     * Uses the same first-match rule as the constructor, but each test returns at once. Later
     * tests run only when all earlier ones miss, and null is returned when the context is null or
     * nothing matches.
     */
    private IdReader createReader() {
        if (context == null) {
            return null;
        }
        String s = Build.MANUFACTURER.toLowerCase();
        if (s.contains(HexDecryptUtils.decrypt(new byte[]{}, 28))) {
            return new ServiceIdReader(context);
        }

        if (s.contains(Base64DecryptUtils.decrypt(new byte[]{}, 55))) {
            return new VendorIdReaderB(context);
        }

        if (s.contains(Base64DecryptUtils.decrypt(new byte[]{}, 27))) {
            return new VendorIdReaderC(context);
        }

        if (s.contains(HexDecryptUtils.decrypt(new byte[]{}, 63))) {
            return new ProviderIdReader(context);
        }

        if (s.contains(Base64DecryptUtils.decrypt(new byte[]{}, 230))) {
            return new BundleIdReader(context);
        }

        if (s.contains(Base64DecryptUtils.decrypt(new byte[]{}, 80))) {
            return new VendorIdReaderF(context);
        }

        if (s.contains(HexDecryptUtils.decrypt(new byte[]{}, 10))) {
            return new VendorIdReaderG(context);
        }

        if (s.contains(HexDecryptUtils.decrypt(new byte[]{}, 237))) {
            return new VendorIdReaderH(context);
        }
        if (s.contains(Base64DecryptUtils.decrypt(new byte[]{}, 0))) {
            return new ProviderIdReader2(context);
        }

        if (s.contains(HexDecryptUtils.decrypt(new byte[]{}, 206))) {
            return new ReflectionIdReader(context);
        }

        if (s.contains(HexDecryptUtils.decrypt(new byte[]{}, 183))) {
            return new ServiceIdReader2(context);
        }

        return null;

    }

    /**
     * Builds a new map on each call. It is empty when AppContextHolder.context is null or no
     * matching broadcast is held. Otherwise it holds up to five entries under keys decrypted at
     * runtime.
     */
    public static Map<String, Integer> getBatteryExtras() {
        Map<String, Integer> result = new HashMap();
        if (AppContextHolder.context == null)
            return result;

        try {
            IntentFilter ifilter = new IntentFilter(Base64DecryptUtils.decrypt(new byte[]{}, 2));
            // With a null receiver, registerReceiver registers nothing and only returns the
            // current sticky Intent that matches the filter, so nothing needs unregistering.
            Intent batteryStatus = AppContextHolder.context.registerReceiver(null, ifilter);
            if (batteryStatus == null)
                return result;

            // Missing extras default to 0, except the third read, which defaults to 100.
            int level = batteryStatus.getIntExtra(HexDecryptUtils.decrypt(new byte[]{}, 129), 0);
            int status = batteryStatus.getIntExtra(HexDecryptUtils.decrypt(new byte[]{}, 134), 0);
            int scale = batteryStatus.getIntExtra(HexDecryptUtils.decrypt(new byte[]{}, 3), 100);
            int plugged = batteryStatus.getIntExtra(HexDecryptUtils.decrypt(new byte[]{}, 182), 0);
            int temperature = batteryStatus.getIntExtra(HexDecryptUtils.decrypt(new byte[]{}, 52), 0);

            // All values are read before any put. An exception while building a key therefore
            // leaves the map with only the entries already put, and that map is returned.
            String level1 = HexDecryptUtils.decrypt(new byte[]{}, 64);
            result.put(level1, level);
            String status1 = Base64DecryptUtils.decrypt(new byte[]{}, 97);
            result.put(status1, status);
            String scale1 = HexDecryptUtils.decrypt(new byte[]{}, 235);
            result.put(scale1, scale);
            String plugged1 = Base64DecryptUtils.decrypt(new byte[]{}, 80);
            result.put(plugged1, plugged);
            String temperature1 = Base64DecryptUtils.decrypt(new byte[]{}, 160);
            result.put(temperature1, temperature);
        } catch (Exception ignored) {

        }
        return result;
    }

    public final String getDeviceId() {
        // Goes to the reader on each call; nothing is cached here.
        return reader == null ? "" : reader.getId(timeoutMillis);
    }
}
