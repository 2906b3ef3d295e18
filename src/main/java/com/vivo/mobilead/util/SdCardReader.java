/*
 * Fetches a single string value through a content provider call while bounding how long the caller
 * waits. getWithTimeout submits queryValue to a worker pool and waits for a number of milliseconds
 * picked by its type argument. The per-type limits live on the one shared instance and can be
 * changed through the setters. A wait that times out, is interrupted or fails is logged and yields
 * an empty string, while the query itself is not cancelled.
 */
package com.vivo.mobilead.util;

import com.vivo.mobilead.util.threading.ThreadUtils2;
import android.net.Uri;
import android.os.Bundle;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import com.vivo.mobilead.manager.AdManager;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class SdCardReader {
    private static String tag = "SdCardUtils";
    /**
     * Wait limits in milliseconds: type 3 gets 50, types 4, 5 and 9 get 20, and type 2 and any
     * other type use the 10 ms default.
     */
    private int case3Timeout = 50;
    private int defaultTimeout = 10;
    private int case4Timeout = 20;
    private int case5Timeout = 20;
    private int case9Timeout = 20;

    public static SdCardReader getInstance() {
        return InstanceHolder.getInstance();
    }

    private SdCardReader() {
    }

    /**
     * -1 means keep the current limit; any other value, including 0 or another negative, is stored
     * as given. The other setters follow the same rule.
     */
    public void setTimeoutCase3(int timeout) {
        if (timeout == -1) {
            return;
        }

        this.case3Timeout = timeout;
    }

    public void setDefaultTimeout(int timeout) {
        if (timeout == -1) {
            return;
        }

        this.defaultTimeout = timeout;
    }

    public void setTimeoutCase4(int timeout) {
        if (timeout == -1) {
            return;
        }

        this.case4Timeout = timeout;
    }

    public void setTimeoutCase5(int timeout) {
        if (timeout == -1) {
            return;
        }

        this.case5Timeout = timeout;
    }

    public void setTimeoutCase9(int timeout) {
        if (timeout == -1) {
            return;
        }

        this.case9Timeout = timeout;
    }

    public void setReserved(int value) {
    }

    // Runs the provider query in the background and waits for it with a timeout chosen by type.
    public String getWithTimeout(final int type) {
        String result = "";

        try {
            // Each call submits its own query; nothing is cached between calls.
            Future future = ThreadUtils2.submit2(new Callable() {
                public String call() throws Exception {
                    return SdCardReader.this.queryValue();
                }
            });
            // Type 9 is tested apart from the switch, and type 2 shares the default branch with
            // unknown types. Example: type 3 waits up to 50 ms unless setTimeoutCase3 changed it.
            if (type != 9) {
                switch (type) {
                    case 2:
                        result = (String) future.get((long) this.defaultTimeout, TimeUnit.MILLISECONDS);
                        break;
                    case 3:
                        result = (String) future.get((long) this.case3Timeout, TimeUnit.MILLISECONDS);
                        break;
                    case 4:
                        result = (String) future.get((long) this.case4Timeout, TimeUnit.MILLISECONDS);
                        break;
                    case 5:
                        result = (String) future.get((long) this.case5Timeout, TimeUnit.MILLISECONDS);
                        break;
                    default:
                        result = (String) future.get((long) this.defaultTimeout, TimeUnit.MILLISECONDS);
                }
            } else {
                result = (String) future.get((long) this.case9Timeout, TimeUnit.MILLISECONDS);
            }
        } catch (ExecutionException e) {
            // Each of the three failures is logged with its own prefix and leaves result as the
            // empty string.
            LogUtils.logWarn(tag, HexDecryptUtils.decrypt(new byte[0], 215) + e.getMessage());
        } catch (InterruptedException e) {
            LogUtils.logWarn(tag, Base64DecryptUtils.decrypt(new byte[0], 33) + e.getMessage());
        } catch (TimeoutException e) {
            LogUtils.logWarn(tag, Base64DecryptUtils.decrypt(new byte[0], 241) + e.getMessage());
        }

        // Can also be null when the provider's bundle lacks the key, since Bundle.getString
        // returns null for a missing key.
        return result;
    }

    /**
     * Returns an empty string when AdManager has no context, when the provider returns no bundle,
     * or when the call throws.
     */
    private String queryValue() {
        if (AdManager.getInstance().getContext() == null) {
            return "";
        }

        try {
            Uri uri = Uri.parse(Base64DecryptUtils.decrypt(new byte[0], 7));
            // ContentResolver.call invokes a named method on the provider at the fixed URI with no
            // argument and no extras.
            Bundle bundle = AdManager.getInstance().getContext().getContentResolver().call(uri, Base64DecryptUtils.decrypt(new byte[0], 125), (String) null, (Bundle) null);
            if (bundle != null) {
                String value = bundle.getString(HexDecryptUtils.decrypt(new byte[0], 199));
                return value;
            }
        } catch (Exception e) {
            LogUtils.logWarn(tag, HexDecryptUtils.decrypt(new byte[0], 49));
        }

        return "";
    }

    public static class InstanceHolder {
        /**
         * The holder idiom creates the instance when the holder class is first used, and class
         * initialisation guarantees it is built once.
         */
        private static final SdCardReader instance = new SdCardReader();

        public static SdCardReader getInstance() {
            return instance;
        }
    }
}
