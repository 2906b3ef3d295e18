/*
 * Reads a sticky broadcast Intent and copies five of its int extras into a map under decoded keys.
 * Calling registerReceiver with a null receiver registers nothing and returns the current sticky
 * Intent that matches the filter, or null. The result is empty when no context has been set or no
 * sticky Intent exists. All five reads happen before any put, so an exception thrown while reading
 * leaves the map empty.
 */
package com.vivo.mobilead.antifraud.appinfo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * 读取粘性广播中的整型附加值
 */
public final class StickyBroadcastInfo {
    public static Map<String, Integer> getIntExtras() {
        Map<String, Integer> extrasMap = new HashMap<String, Integer>();
        // The context comes from a shared static holder, which must be filled before this call
        // gives any data.
        Context context = AppContextHolder.context;
        if (context == null) {
            return extrasMap;
        }
        try {
            Intent stickyIntent = context.registerReceiver(null, new IntentFilter(Base64DecryptUtils.decrypt(new byte[]{}, 75)));

            if (null != stickyIntent) {
                int firstExtra = stickyIntent.getIntExtra(HexDecryptUtils.decrypt(new byte[]{}, 231), 0);
                int secondExtra = stickyIntent.getIntExtra(HexDecryptUtils.decrypt(new byte[]{}, 151), 0);
                // Unlike the other four extras, a missing third extra defaults to 100, not 0.
                int thirdExtra = stickyIntent.getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 73), 100);
                int fourthExtra = stickyIntent.getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 149), 0);
                int fifthExtra = stickyIntent.getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 195), 0);
                // The map keys are decoded separately from the extra names, so a key need not
                // match the name it was read from.
                extrasMap.put(HexDecryptUtils.decrypt(new byte[]{}, 104), firstExtra);
                extrasMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 236), secondExtra);
                extrasMap.put(HexDecryptUtils.decrypt(new byte[]{}, 113), thirdExtra);
                extrasMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 38), fourthExtra);
                extrasMap.put(HexDecryptUtils.decrypt(new byte[]{}, 132), fifthExtra);
            }

        } catch (Exception e) {
            // 出错时返回已收集的部分
        }
        return extrasMap;
    }

}
