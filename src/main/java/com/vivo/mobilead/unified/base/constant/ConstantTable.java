/*
 * Maps integer keys to strings produced by the decrypt helpers, and turns ints into new ints by
 * putting a decrypted prefix in front of their decimal digits. The string table is filled lazily
 * by the first lookup, and both lookup methods share it. An empty table triggers a fill, so
 * callers need no setup call. Each int method falls back to its own input whenever the prefix plus
 * digits fails to parse.
 */
package com.vivo.mobilead.unified.base.constant;

import android.text.TextUtils;
import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class ConstantTable {

    /**
     * Key-to-string cache shared by both lookup methods; it stays empty until the first lookup
     * calls initTable.
     */
    private static SparseArray<String> strings = new SparseArray<>();

    public static int decodeHexInt(int in) {
        int out = in;
        try {
            String decoded = HexDecryptUtils.decrypt(new byte[]{}, 131);
            // The parsed text is the decrypted prefix followed by the decimal form of in. A
            // non-numeric result or one beyond int range throws NumberFormatException, which is
            // swallowed so the method returns in unchanged.
            out = Integer.parseInt(decoded + in);
        } catch (Exception e) {

        }
        return out;
    }

    public static int decodeBase64Int(int in) {
        int out = in;
        try {
            String decoded = Base64DecryptUtils.decrypt(new byte[]{}, 60);
            out = Integer.parseInt(decoded + in);
        } catch (Exception e) {

        }
        return out;
    }

    public static int decodeHexIntAlt(int in) {
        int out = in;
        try {
            String decoded = HexDecryptUtils.decrypt(new byte[]{}, 245);
            out = Integer.parseInt(decoded + in);
        } catch (Exception e) {

        }
        return out;
    }

    public static int decodeBase64IntAlt(int in) {
        int out = in;
        try {
            String decoded = Base64DecryptUtils.decrypt(new byte[]{}, 172);
            out = Integer.parseInt(decoded + in);
        } catch (Exception e) {
        }
        return out;
    }

    public static String lookupString(int key) {
        // The size check is the only guard, so the table is filled once and later calls reuse it.
        if (strings.size() == 0) initTable();
        String found = strings.get(key);
        // Covers both a key absent from the table, where get returns null, and a key mapped to an
        // empty string; both fall back to a decrypted default.
        if (TextUtils.isEmpty(found)) {
            found = Base64DecryptUtils.decrypt(new byte[]{}, 101);
        }
        return found;
    }

    public static int decodeBase64IntOther(int in) {
        int out = in;
        try {
            String decoded = Base64DecryptUtils.decrypt(new byte[]{}, 94);
            out = Integer.parseInt(decoded + in);
        } catch (Exception e) {
        }
        return out;
    }

    public static String lookupStringOrDefault(int key, String defaultString) {
        if (strings.size() == 0) initTable();
        String found = strings.get(key);
        if(TextUtils.isEmpty(found)){
            // Unlike lookupString, the caller supplies the fallback, and that fallback is returned
            // as given even if it is null or empty.
            found = defaultString;
        }
        return found;
    }

    /**
     * Nine entries with sparse keys (2, 4, 5 and 20001 to 20007 without 20004), so 20004 or any
     * other key takes the lookup fallback.
     */
    private static void initTable() {
        strings.put(2, HexDecryptUtils.decrypt(new byte[]{}, 166)); strings.put(4, Base64DecryptUtils.decrypt(new byte[]{}, 218));
        strings.put(5, HexDecryptUtils.decrypt(new byte[]{}, 44));
        strings.put(20001, HexDecryptUtils.decrypt(new byte[]{}, 194));
        strings.put(20002, Base64DecryptUtils.decrypt(new byte[]{}, 206));
        strings.put(20003, Base64DecryptUtils.decrypt(new byte[]{}, 239));
        strings.put(20005, Base64DecryptUtils.decrypt(new byte[]{}, 147));
        strings.put(20006, Base64DecryptUtils.decrypt(new byte[]{}, 250));
        strings.put(20007, HexDecryptUtils.decrypt(new byte[]{}, 135));
    }
}
