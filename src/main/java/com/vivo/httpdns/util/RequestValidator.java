package com.vivo.httpdns.util;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.DnsHttpRequest;
import com.vivo.httpdns.http.DnsRequest;

import java.util.Map;

/**
 * Request validator utility class
 * <p>
 * This class provides utility methods that check requests against the configured provider.
 * </p>
 */
public class RequestValidator {
    private static final String TAG = null;

    /**
     * For a {@link DnsHttpRequest} with provider 3, returns the config's HTTPS flag
     *
     * @param request The request to validate
     * @param config  The config instance
     * @return {@code config.isHttps()} for that case, {@code true} otherwise
     */
    public static boolean isHttpsRequired(@NonNull DnsRequest request, @NonNull Config config) {
        if (request instanceof DnsHttpRequest && config.getProvider() == 3) {
            return config.isHttps();
        } else {
            return true;
        }
    }

    /**
     * For a {@link DnsHttpRequest} with provider 1, checks that the map holds all four required keys
     *
     * @param request The request to validate
     * @param params  The parameter map, may be null
     * @param config  The config instance
     * @return {@code true} if the request has all required parameters or needs none, {@code false} otherwise
     */
    public static boolean hasRequiredParams(@NonNull DnsRequest request, Map<String, String> params, @NonNull Config config) {
        if (!(request instanceof DnsHttpRequest)
                || config.getProvider() != 1) {
            return true;
        }

        return params != null && params.containsKey(Base64DecryptUtils.decrypt(new byte[]{

        }, 0xd1))
                && params.containsKey(HexDecryptUtils.decrypt(new byte[]{

        }, 0x9f))
                && params.containsKey(HexDecryptUtils.decrypt(new byte[]{

        }, 0xb1))
                && params.containsKey(HexDecryptUtils.decrypt(new byte[]{

        }, 0x21));
    }
}
