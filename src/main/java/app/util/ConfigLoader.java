/*
 * Builds a key/value store from text read at a path made by hashing the string
 * AuthorityResolver.resolveAuthority returns for the context, Base64Codec-decoding it and parsing
 * it line by line. Lines that split into exactly two fields fill values, or, when the first field
 * has a given prefix and a top-level key has already been read, go into a per-key map in sections
 * under the most recent top-level key. resolveName, getValue and getSectionValue then only read
 * those maps. getInstance builds the store on its first call, so the context of that call decides
 * the content.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Loads key/value configuration from encoded data and resolves names against it.
 */
public class ConfigLoader {

    public static final String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 110);
    /**
     * getInstance assigns this only while it is null, so the context of any later call is not
     * used.
     */
    public static ConfigLoader sInstance;

    /**
     * Top-level keys, with a pattern stripped, mapped to their second field with another pattern
     * stripped; resolveName and getValue fall back to the input when a key is absent.
     */
    public HashMap<String, String> values = new HashMap<>();
    /**
     * Maps a top-level key to a raw HashMap of the prefixed lines that followed it, keyed by their
     * full, unstripped first field.
     */
    public HashMap<String, HashMap> sections = new HashMap<>();
    /**
     * Set before parsing starts, so it stays true even when no line yields an entry or reading
     * ends on an IOException.
     */
    public boolean loaded = false;

    public ConfigLoader(Context context) {
        Logger.logDebugMessage(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 245) + buildHashedPath(
                AuthorityResolver.resolveAuthority(context)));

        // The stored text is read from the same hashed path that was just logged, and then decoded
        // into the text that gets parsed.
        String metaContent = getMetaData(buildHashedPath(AuthorityResolver.resolveAuthority(context)), context);
        String decodedMeta = new String(Base64Codec.decode(metaContent));

        // On empty decoded text both maps stay empty and loaded stays false, so getValue and
        // resolveName return their input unchanged.
        if (TextUtils.isEmpty(decodedMeta)) {
            Logger.logDebugMessage(TAG, HexDecryptUtils.decrypt(new byte[]{}, 5));
            return;
        }

        loaded = true;

        InputStream inputStream = new ByteArrayInputStream(
                decodedMeta.getBytes(Charset.forName(HexDecryptUtils.decrypt(new byte[]{}, 178))));
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,
                Charset.forName(HexDecryptUtils.decrypt(new byte[]{}, 108))));

        String currentSectionKey = "";
        try {
            while (reader.ready()) {
                String line = reader.readLine();
                if (TextUtils.isEmpty(line)) continue;

                String[] parts = line.split(HexDecryptUtils.decrypt(new byte[]{}, 24));
                // A line with no separator, or with more than one, gives a length other than two
                // and is skipped; split drops a trailing empty field, so a line ending in the
                // separator is skipped too.
                if (parts == null || parts.length != 2) continue;

                // Before any top-level key has been read, a prefixed line takes the else branch
                // and becomes a top-level key itself.
                if (parts[0].startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 4)) &&
                        currentSectionKey != "") {
                    HashMap sectionMap;
                    if (!sections.containsKey(currentSectionKey)) {
                        sectionMap = new HashMap();
                        sections.put(currentSectionKey, sectionMap);
                    } else {
                        sectionMap = sections.get(currentSectionKey);
                    }
                    sectionMap.put(parts[0], parts[1]);
                } else {
                    // Each top-level line becomes the current key, so later prefixed lines group
                    // under it; a repeated key overwrites its earlier value.
                    currentSectionKey = parts[0].replaceAll(Base64DecryptUtils.decrypt(new byte[]{}, 192), "");
                    values.put(currentSectionKey, parts[1].replaceAll(HexDecryptUtils.decrypt(new byte[]{}, 68), ""));
                }
            }
            Logger.logDebugMessage(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 104) + values.size());
        } catch (IOException ignored) {
        }
    }

    /**
     * Reads the text stored under the given path, or an empty string without a context.
     */
    public static String getMetaData(String path, Context context) {
        if (context == null) {
            return "";
        }
        return EncryptedAssetLoader.readEntryText(context, path);
    }

    /**
     * Builds the instance on the first call only and returns that same object on every later call.
     */
    public static ConfigLoader getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ConfigLoader(context);
        }
        return sInstance;
    }

    /**
     * Resolves a key to its configured value.
     */
    public String resolveName(String name, boolean strictMatch) {
        String logPrefix = Base64DecryptUtils.decrypt(new byte[]{}, 14);
        Logger.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 122), logPrefix + name +
                HexDecryptUtils.decrypt(new byte[]{}, 179) + strictMatch);

        // Strict mode is an exact lookup that returns the name itself when the key is missing.
        if (strictMatch) {
            if (values.containsKey(name)) {
                return values.get(name);
            }
            return name;
        }

        // Loose mode scans keys in HashMap order and returns the value of the first key that
        // contains one marker, where the name contains another, and whose first two split fields
        // equal the name's first two; with no such key the name comes back unchanged.
        Iterator<String> keys = values.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            if (key.contains(HexDecryptUtils.decrypt(new byte[]{}, 161)) &&
                    name.contains(HexDecryptUtils.decrypt(new byte[]{}, 234))) {

                String matchDebug = HexDecryptUtils.decrypt(new byte[]{}, 53) + key;
                Logger.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 137), matchDebug);

                String[] nameParts = name.split(Base64DecryptUtils.decrypt(new byte[]{}, 140));
                String[] keyParts = key.split(HexDecryptUtils.decrypt(new byte[]{}, 249));
                // The length checks keep the index 1 access in range when either string has fewer
                // than two fields.
                if (nameParts.length >= 2 &&
                        keyParts.length >= 2 &&
                        nameParts[0].equals(keyParts[0]) &&
                        nameParts[1].equals(keyParts[1])) {
                    return values.get(key);
                }
            }
        }
        return name;
    }

    /**
     * Builds a hashed path based on the given input string.
     */
    public final String buildHashedPath(String input) {
        // Spreads the hex digest over two one-character directory levels and a remainder: a digest
        // "3fa9…" gives "3/f/a9…" with the platform separator. The empty string that digestHex
        // returns on failure makes substring throw.
        String hash = HashUtils.digestHex(input);
        return hash.substring(0, 1) + File.separator +
                hash.substring(1, 2) + File.separator +
                hash.substring(2);
    }

    /**
     * Same lookup as strict resolveName but without logging; a missing key returns the key itself.
     */
    public String getValue(String key) {
        if (values.containsKey(key)) {
            return values.get(key);
        }
        return key;
    }

    @SuppressWarnings("unchecked")
    public String getSectionValue(String section, String key) {
        // Returns "" rather than null for an empty argument, an unknown section or no matching
        // entry.
        if (TextUtils.isEmpty(section) || TextUtils.isEmpty(key)) {
            return "";
        }
        if (!sections.containsKey(section)) {
            return "";
        }
        HashMap sectionMap = sections.get(section);
        // This is a substring match: the first entry in HashMap order whose key contains the given
        // key wins, so the pick is unspecified when several entries match.
        for (Object entryKey : sectionMap.keySet()) {
            if (!((String) entryKey).contains(key)) {
                continue;
            }
            return (String) sectionMap.get(entryKey);
        }
        return "";
    }

    public boolean isLoaded() {
        return loaded;
    }
}
