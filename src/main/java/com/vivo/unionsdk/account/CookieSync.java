/*
 * Stores per-account cookie strings through CookieEncryptUtil and replays the current account's
 * stored cookies into the WebView CookieManager. getInstance records the application context in a
 * static field that the instance methods use, so it has to be called first. saveCookie writes a
 * cookie and marks its account as the last one; syncCookies resolves an account from CookieHelper,
 * falling back to that last account, parses the stored string with parseCookies, sets each pair
 * and signals the helper when done.
 */
package com.vivo.unionsdk.account;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.model.AdInfoExt;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.utils.CookieEncryptUtil;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class CookieSync {
    /**
     * Overwritten on each getInstance call, so the most recent caller's application context is the
     * one used.
     */
    private static Context appContext;

    public static CookieSync getInstance(Context context) {
        appContext = context.getApplicationContext();
        return CookieHolder.getInstance();
    }

    private CookieSync() {
    }

    /**
     * Splits the payload into entries, then each entry into key and value; an entry without
     * exactly two parts, such as a value containing the separator, is dropped. Keys are trimmed
     * but values are not, and a repeated key keeps its last value. Both splits take regular
     * expressions.
     */
    private static Map<String, String> parseCookies(String payload) {
        Map<String, String> result = new HashMap<>();
        if (TextUtils.isEmpty(payload)) {
            return result;
        }
        String[] entries = payload.split(HexDecryptUtils.decrypt(new byte[]{}, 233));
        for (String entry : entries) {
            if (!TextUtils.isEmpty(entry)) {
                String[] pair = entry.split(Base64DecryptUtils.decrypt(new byte[]{}, 216));
                if (pair.length == 2) {
                    result.put(pair[0].trim(), pair[1]);
                }
            }
        }
        return result;
    }

    /**
     * Returns false without touching storage for a null info, empty id or empty cookie; the last
     * account is updated even when encrypt returns false, and any exception yields false.
     */
    public boolean saveCookie(AdInfoExt info, String cookie) {
        String targetId = info != null ? info.getTargetId() : null;
        boolean isStored = false;
        if (!TextUtils.isEmpty(targetId) && !TextUtils.isEmpty(cookie)) {
            try {
                boolean encrypted = CookieEncryptUtil.encrypt(appContext, targetId, cookie);
                CookieEncryptUtil.updateLastAccount(appContext, targetId);
                isStored = encrypted;
            } catch (Exception e) {
                LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 5), HexDecryptUtils.decrypt(new byte[]{}, 161) + e.toString());
            }
        }
        return isStored;
    }

    public void syncCookies(final AdPackageHelper helper) {
        if (helper == null) {
            return;
        }

        AdInfoExt info = CookieHelper.parsePayResult(HexDecryptUtils.decrypt(new byte[]{}, 106));
        String account = null;
        if (info != null) {
            account = info.getTargetId();
            // Fall back to the last stored account when the current one has no id.
            if (TextUtils.isEmpty(account)) {
                account = CookieEncryptUtil.getLastAccount(appContext);
                LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 230),
                        HexDecryptUtils.decrypt(new byte[]{}, 131) + account);
                AccountManager.getInstance().reportEvent(account);
            }
        }

        // Also reached when parsePayResult returns null, since the last-account fallback is tried
        // only for a non-null info.
        if (TextUtils.isEmpty(account)) {
            LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 159),
                    HexDecryptUtils.decrypt(new byte[]{}, 197));
            helper.finish();
            return;
        }

        // From here the finally block calls finish exactly once, including on an empty stored
        // cookie or an exception; before this only the empty-account branch calls it.
        try {
            String cookie = CookieEncryptUtil.decrypt(appContext, account);
            if (TextUtils.isEmpty(cookie)) {
                return;
            }
            CookieManager.getInstance().setAcceptCookie(true);
            Map<String, String> cookies = parseCookies(cookie);
            for (Map.Entry<String, String> entry : cookies.entrySet()) {
                CookieManager.getInstance().setCookie(
                        Base64DecryptUtils.decrypt(new byte[]{}, 105),
                        entry.getKey() + HexDecryptUtils.decrypt(new byte[]{}, 227) + entry.getValue()
                );
            }
            // CookieManager.flush exists from API 21, so on older versions no flush is attempted.
            if (Build.VERSION.SDK_INT >= 21) {
                CookieManager.getInstance().flush();
            }
        } catch (Exception e) {
            LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 170), Base64DecryptUtils.decrypt(new byte[]{}, 39) + e.toString());
        } finally {
            helper.finish();
        }
    }

    public String getLastAccount() {
        return CookieEncryptUtil.getLastAccount(appContext);
    }

    public static final class CookieHolder {
        private final static CookieSync instance = new CookieSync();

        public static CookieSync getInstance() {
            return instance;
        }
    }
}
