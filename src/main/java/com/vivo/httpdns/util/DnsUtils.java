/*
 * Helpers for the resolver's records and cache. buildCacheKey prefixes the host and a
 * version-specific suffix with the current network detail, so one host gets separate keys per
 * network. isIpAddress and isValidHostname screen input. filterRecordIps and isHostAllowed apply
 * blacklists by exact or full-regex match; filterRecordIps rewrites a record's addresses in place.
 * The rest join and split lists, merge or subtract string arrays, and hash strings to hex.
 */
package com.vivo.httpdns.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.manager.IpVersion;

import java.io.IOException;
import java.net.InetAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class DnsUtils {

    /**
     * Indexed by 4-bit values 0 to 15 in toHex.
     */
    private static final char[] HEX_DIGITS = Base64DecryptUtils.decrypt(new byte[]{}, 157).toCharArray();
    /**
     * Compiled once and reused by every isIpAddress call.
     */
    private static Pattern ADDRESS_PATTERN = Pattern.compile(Base64DecryptUtils.decrypt(new byte[]{}, 164));
    public static final String PUBLIC_LABEL = HexDecryptUtils.decrypt(new byte[]{}, 15);
    private static final String PRIVATE_LABEL = Base64DecryptUtils.decrypt(new byte[]{}, 91);
    private static final String LOG_TAG = HexDecryptUtils.decrypt(new byte[]{}, 90);

    /**
     * 把一个string数组按照分隔符连接成一个字符串
     * @param data
     */
    public static String join(String[] data) {
        // Null gives null and an empty array gives an empty string; the separator goes only
        // between items, so three items get two separators.
        if (data == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            if (i != 0) {
                sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 145));
            }
            sb.append(data[i]);
        }
        return sb.toString();
    }

    /**
     * 判断字符串是不是一个ip
     * @param text
     */
    public static boolean isIpAddress(String text) {
        // Text shorter than 7 or longer than 15 characters is rejected before the pattern runs, so
        // longer address forms never pass.
        if (text == null || text.length() < 7 || text.length() > 15 || text.equals(""))
            return false;
        return ADDRESS_PATTERN.matcher(text).matches();
    }

    /**
     * ping相应的域名
     * @param address
     */
    private boolean pingHost(String address) {
        try {
            long started = System.currentTimeMillis();
            // The probe waits at most 1000 ms; the logged time covers both name lookup and probe.
            InetAddress.getByName(address).isReachable(1000);
            long spent = System.currentTimeMillis() - started;
            if (Logger.sEnableDebugLog) {
                Logger
                        .info(Base64DecryptUtils.decrypt(new byte[]{}, 225), HexDecryptUtils.decrypt(new byte[]{}, 205) + spent);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 对字符串做摘要并转成十六进制字符串
     * @param value
     */
    public static String digestString(String value) {
        MessageDigest digest = null;
        try {
            // If the algorithm is unavailable the error is logged only in debug mode and the
            // method returns an empty string instead of throwing.
            digest = MessageDigest.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 121));
        } catch (NoSuchAlgorithmException e) {
            if (Logger.sEnableDebugLog) {
                Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 76),
                        HexDecryptUtils.decrypt(new byte[]{}, 34),
                        e);
            }
        }
        if (digest == null) {
            return "";
        }
        digest.update(value.getBytes(), 0, value.length());
        return toHex(digest.digest());
    }

    /**
     * 把以分隔符分割的字符串转化成数组
     * @param data
     */
    public static String[] splitList(String data) {
        if (TextUtils.isEmpty(data)) {
            return new String[0];
        }

        // String.split treats the separator as a regex and drops trailing empty strings.
        return data.split(Base64DecryptUtils.decrypt(new byte[]{}, 143));
    }

    /**
     * 用另一种摘要算法对字符串做摘要并转成十六进制字符串
     * @param value
     */
    public static String digestStringFallback(String value) {
        MessageDigest digest = null;
        try {
            // Same flow as digestString with a different algorithm name; lookup failure also
            // yields an empty string.
            digest = MessageDigest.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 235));
        } catch (NoSuchAlgorithmException e) {
            if (Logger.sEnableDebugLog) {
                Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 63),
                        Base64DecryptUtils.decrypt(new byte[]{}, 169),
                        e);
            }
        }
        if (digest == null) {
            return "";
        }
        digest.update(value.getBytes(), 0, value.length());
        return toHex(digest.digest());
    }

    /**
     * 去掉字符串中的空字符，同时做一下字符串空值的处理
     * @param value
     */
    public static String trimOrEmpty(String value) {
        return TextUtils.isEmpty(value) ? "" : value.trim();
    }

    /**
     * 把src中不在exclude里的元素追加到exclude之后，返回合并后的数组
     * @param src
     * @param exclude
     */
    public static String[] excludeAddresses(String[] src, String[] exclude) {
        // Output is exclude followed by the src items not in exclude: src [a,b,c] and exclude
        // [b,d] give [b,d,a,c]. Empty src gives an empty array even when exclude has items, and
        // empty exclude returns src itself.
        if (src == null || src.length <= 0) {
            return new String[0];
        }

        if (exclude == null || exclude.length <= 0) {
            return src;
        }

        List<String> excludeList = Arrays.asList(exclude);
        List<String> result = new ArrayList();
        result.addAll(excludeList);
        for (String item : src) {
            if (!excludeList.contains(item)) {
                result.add(item);
            }
        }
        return result.toArray(new String[0]);
    }

    /**
     * 构建缓存的key
     * @param itemHost
     * @param ipVersion
     */
    public static String buildCacheKey(String itemHost, IpVersion ipVersion) {
        // UNKNOWN has no suffix and is rejected; the default branch covers any other constant.
        if (ipVersion == IpVersion.UNKNOWN) {
            throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[]{}, 45));
        }

        StringBuilder itemHostKey = new StringBuilder();

        itemHostKey.append(itemHost);
        switch (ipVersion) {
            case IPV4:
                itemHostKey.append(Base64DecryptUtils.decrypt(new byte[]{}, 2));
                itemHostKey.append(HexDecryptUtils.decrypt(new byte[]{}, 120));
                break;
            case IPV6:
                itemHostKey.append(Base64DecryptUtils.decrypt(new byte[]{}, 151));
                itemHostKey.append(HexDecryptUtils.decrypt(new byte[]{}, 215));
                break;
            default:
                itemHostKey.append(Base64DecryptUtils.decrypt(new byte[]{}, 210));
                itemHostKey.append(Base64DecryptUtils.decrypt(new byte[]{}, 57));
        }

        // The network detail is read on every call, so the same host yields different keys on
        // different networks.
        return NetworkUtils.getNetworkDetail() + HexDecryptUtils.decrypt(new byte[]{}, 54) + itemHostKey
                .toString();
    }

    /**
     * 判断hostname是不是一个正确的域名
     * @param hostname
     */
    public static boolean isValidHostname(String hostname) {
        try {
            if (TextUtils.isEmpty(hostname)) {
                return false;
            }
            char[] chars = hostname.toCharArray();
            // Only length (1 to 255) and the character set are checked; ASCII letters, digits,
            // dots and hyphens may appear in any order.
            if (chars.length <= 0 || chars.length > 255) {
                return false;
            }
            for (char tempChar : chars) {
                if ((tempChar >= 'A'
                        && tempChar <= 'Z')
                        || (tempChar >= 'a'
                        && tempChar <= 'z')
                        || (tempChar >= '0'
                        && tempChar <= '9')
                        || (tempChar == '.')
                        || (tempChar == '-')) {
                    continue;
                }
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Each byte becomes two characters, high nibble first: byte 0xAB is masked to 171, giving
     * indexes 10 and 11.
     */
    private static String toHex(byte[] bytes) {
        char[] buf = new char[2 * bytes.length];

        for (int i = 0; i < bytes.length; ++i) {
            buf[2 * i] = HEX_DIGITS[(bytes[i] & 0xFF) >>> 4];
            buf[2 * i + 1] = HEX_DIGITS[bytes[i] & 0xF];
        }

        return new String(buf);
    }

    /**
     * 通过黑名单过滤记录中的ip
     * @param cachedRecord
     * @param blackList
     */
    public static boolean filterRecordIps(DnsRecord cachedRecord, String[] blackList) {
        // Returns false for a null or invalid record, and true without changes when there is no
        // blacklist.
        if (cachedRecord == null || cachedRecord.isInvalid()) {
            return false;
        }
        if (blackList == null || blackList.length == 0) {
            return true;
        }
        List<String> filteredList = new ArrayList<String>();
        String[] ips = cachedRecord.getIps();
        for (String ip : ips) {
            // Empty entries are dropped from the filtered result.
            if (TextUtils.isEmpty(ip)) {
                continue;
            }

            boolean hit = false;
            for (String black : blackList) {
                if (TextUtils.isEmpty(black)) {
                    continue;
                }

                // An entry with this prefix is extended in the loop variable only; the blacklist
                // array is unchanged. After that, an entry matches when it equals the ip or the
                // whole ip matches it as a regex, and an entry that is not a valid regex makes
                // matches throw.
                if (black.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 122))) {
                    black = Base64DecryptUtils.decrypt(new byte[]{}, 253) + black;
                }

                /**
                 * 把黑名单的元素和当前解析的ip相比，对相应名单作出相应的移除
                 */
                if (black.equals(ip) || ip.matches(black)) {
                    hit = true;
                    break;
                }
            }

            // 作为后续新的筛选集合
            if (!hit) {
                filteredList.add(ip);
            }
        }
        // When every address is filtered out the record keeps its old list and the caller gets
        // false.
        if (filteredList.isEmpty()) {
            return false;
        }
        String[] filteredStringList = new String[filteredList.size()];
        for (int i = 0; i < filteredStringList.length; i++) {
            filteredStringList[i] = filteredList.get(i);
        }
        // Replaces the record's addresses in place, in their original order.
        cachedRecord.setIps(filteredStringList);
        return true;
    }

    /**
     * 根据黑名单判断域名是否允许
     * @param host
     * @param list
     */
    public static boolean isHostAllowed(String host, String[] list) {
        // 如果域名为空，那么就直接返回false
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        // 如果黑名单为空，那么就直接返回true
        if (list == null) {
            return true;
        }

        // An empty list also ends at true. An entry blocks the host by exact equality first, then
        // by full regex match after the same optional prefixing as filterRecordIps: list [a.com]
        // rejects host a.com.
        for (String item : list) {
            if (TextUtils.isEmpty(item)) {
                continue;
            }

            if (item.equals(host)) {
                return false;
            }

            if (item.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 19))) {
                item = Base64DecryptUtils.decrypt(new byte[]{}, 71) + item;
            }

            if (host.matches(item)) {
                return false;
            }
        }

        return true;
    }

    /**
     * 把s数组中含有exclude数组中的元素的部分移除
     * @param s
     * @param exclude
     */
    public static String[] subtractArray(String[] s, String[] exclude) {
        // Keeps the order and duplicates of s, dropping any item found in exclude: s [a,b,a,c]
        // minus [a] gives [b,c]. Empty exclude returns s itself, not a copy.
        if (s == null || s.length <= 0) {
            return new String[0];
        }
        if (exclude == null || exclude.length <= 0) {
            return s;
        }
        List<String> excList = Arrays.asList(exclude);
        List<String> result = new ArrayList<>();
        for (String item : s) {
            if (!excList.contains(item)) {
                result.add(item);
            }
        }
        return result.toArray(new String[0]);
    }
}
