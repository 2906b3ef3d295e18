package com.vivo.unionsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// Keeps each account's session cookie AES-encrypted in the app's private preferences.
public class CookieEncryptUtil {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("unionsdk_cookies", Context.MODE_PRIVATE);
    }

    private static SecretKeySpec key(Context context) {
        SharedPreferences p = prefs(context);
        String k = p.getString("key", null);
        if (k == null) {
            byte[] raw = new byte[16];
            new SecureRandom().nextBytes(raw);
            k = Base64.encodeToString(raw, Base64.NO_WRAP);
            p.edit().putString("key", k).commit();
        }
        return new SecretKeySpec(Base64.decode(k, Base64.NO_WRAP), "AES");
    }

    public static boolean encrypt(Context context, String account, String cookie) throws Exception {
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key(context), new GCMParameterSpec(128, iv));
        byte[] enc = cipher.doFinal(cookie.getBytes("UTF-8"));
        String value = Base64.encodeToString(iv, Base64.NO_WRAP) + ":" + Base64.encodeToString(enc, Base64.NO_WRAP);
        return prefs(context).edit().putString("c_" + account, value).commit();
    }

    public static String decrypt(Context context, String account) {
        String value = prefs(context).getString("c_" + account, null);
        if (value == null) {
            return null;
        }
        try {
            String[] parts = value.split(":");
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key(context),
                    new GCMParameterSpec(128, Base64.decode(parts[0], Base64.NO_WRAP)));
            return new String(cipher.doFinal(Base64.decode(parts[1], Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public static void updateLastAccount(Context context, String account) {
        prefs(context).edit().putString("last_account", account).apply();
    }

    public static String getLastAccount(Context context) {
        return prefs(context).getString("last_account", null);
    }
}
