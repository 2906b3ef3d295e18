/*
 * Gathers facts about the running app: target SDK, the debuggable flag, version name, data
 * directory and signing-certificate data, returned as single values or in a map. Every lookup
 * reads the shared AppContextHolder.context and falls back to 0, "", null or an error entry when
 * it is null. getAppInfoMap is the main collector: it records the APK path, checks it against the
 * data directory, hashes the first certificate found in the APK signing block through
 * ApkSignatureVerifier, then adds the platform's signer hashes. Map keys and the method and field
 * names passed to ReflectUtils are decrypted and decoded at run time.
 */
package com.vivo.mobilead.antifraud.appinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.antifraud.zip.ApkSignatureVerifier;
import com.vivo.mobilead.antifraud.log.ReflectUtils;
import com.vivo.mobilead.antifraud.log.StringUtils;
import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.io.ByteArrayInputStream;
import java.io.RandomAccessFile;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AppInfoHelper {
    /**
     * Map keys shared by getAppInfoMap, putApkSignature and putSignatures, decoded once when the
     * class loads; errorKey holds at most one message, so a later error replaces an earlier one.
     */
    private static final String errorKey = decodeString(Base64DecryptUtils.decrypt(new byte[]{}, 216));
    private static final String signatureHashKey = decodeString(Base64DecryptUtils.decrypt(new byte[]{}, 244));
    private static final String pathKey = decodeString(Base64DecryptUtils.decrypt(new byte[]{}, 112));
    private static final String signaturesKey = decodeString(Base64DecryptUtils.decrypt(new byte[]{}, 237));

    public static int getTargetSdkVersion() {
        // Without a context no ApplicationInfo exists, so 0 stands for unknown.
        Context c = AppContextHolder.context;
        if (c == null) {
            return 0;
        }
        return c.getApplicationInfo().targetSdkVersion;
    }

    public static String getCertSubject(Object sig) {
        if (sig == null) {
            return "";
        }
        try {
            // The signature's encoded bytes are fetched by a reflected method and parsed as a
            // certificate; any failure, including a null result or a wrong cast, falls into the
            // catch and yields "".
            byte[] encoded = (byte[]) ReflectUtils.invokeMethod(sig, decodeString(Base64DecryptUtils.decrypt(new byte[]{}, 243)));
            CertificateFactory factory = CertificateFactory.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 234));
            X509Certificate certificate = (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(encoded));
            return certificate.getSubjectDN().toString();

        } catch (Exception e) {
            return "";
        }
    }

    private static void putSignatures(Map<String, Object> map) {
        Context c = AppContextHolder.context;
        if (c == null) {
            return;
        }
        try {
            // signingInfo needs API 28, so on older devices nothing is added under signaturesKey.
            if (Build.VERSION.SDK_INT >= 28) {
                // 0x8000000 requests the signing certificates of the package
                PackageInfo packageInfo = c.getPackageManager().getPackageInfo(c.getPackageName(), 0x8000000);
                Signature[] apkContentsSigners = packageInfo.signingInfo.getApkContentsSigners();
                List<Integer> list = new ArrayList<Integer>();
                // One hash per signer, in the order the platform returns them; Signature.hashCode
                // is computed from the certificate bytes, not a cryptographic digest.
                for (Signature signature : apkContentsSigners) {
                    list.add(signature.hashCode());
                }
                map.put(signaturesKey, list);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    private static void putApkSignature(Map<String, Object> map, String param) {
        if (TextUtils.isEmpty(param)) {
            map.put(errorKey, decodeString(Base64DecryptUtils.decrypt(new byte[]{}, 38)));
            return;
        }

        // The path is recorded before any check, so it is present even when later steps fail.
        map.put(pathKey, param);

        // A path outside the expected data-directory prefix only records an error; hashing still
        // goes ahead.
        if (!param.startsWith(decodeString(Base64DecryptUtils.decrypt(new byte[]{}, 203)) + getDataDirPath())) {
            map.put(errorKey, decodeString(HexDecryptUtils.decrypt(new byte[]{}, 9)) + getDataDirPath() + HexDecryptUtils.decrypt(new byte[]{}, 54));
        }

        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile(param, Base64DecryptUtils.decrypt(new byte[]{}, 247));
            // findSigningBlock locates the block and verify returns the signer chains; [0][0] is
            // the first certificate of the first signer. A missing block or an empty chain throws
            // and lands in the catch.
            X509Certificate certificate = ApkSignatureVerifier.verify(file,
                    ApkSignatureVerifier.findSigningBlock(file)).certificateChains[0][0];
            Signature signature = new Signature(certificate.getEncoded());
            map.put(signatureHashKey, signature.hashCode());
        } catch (Throwable e) {
            // getMessage may be null; HashMap stores the null, and it replaces any prefix error
            // put above.
            map.put(errorKey, e.getMessage());
        } finally {
            // Close failures are ignored because the map already holds the result.
            if (file != null) {
                try {
                    file.close();
                } catch (Exception e1) {

                }
            }
        }
    }

    private static Object[] getPackageSignatures(String packageName) {
        Context c = AppContextHolder.context;
        if (c == null) {
            return null;
        }
        try {
            PackageManager packageManager = c.getPackageManager();
            // Reflective (String, int) call on PackageManager with GET_SIGNATURES; the array is
            // then read from a field of the returned object.
            Object pi = ReflectUtils.invokeMethod(packageManager,
                    decodeString(Base64DecryptUtils.decrypt(new byte[]{}, 73)), new Class[]{String.class, int.class}, new Object[]{packageName, PackageManager.GET_SIGNATURES});
            if (pi == null) {
                return null;
            }
            Object[] signatures = (Object[]) ReflectUtils.getFieldValue(pi, decodeString(HexDecryptUtils.decrypt(new byte[]{}, 202)));
            // Null, an empty array and any Throwable all end in null, so callers test for null
            // only.
            if (signatures != null && signatures.length > 0) {
                return signatures;
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    public static String getDataDirPath() {
        Context c = AppContextHolder.context;
        if (c == null) {
            return "";
        }
        try {
            return (String) ReflectUtils.invokeMethod(c, decodeString(HexDecryptUtils.decrypt(new byte[]{}, 207)));
        } catch (Exception e) {
            return "";
        }
    }

    public static Object getFirstPackageSignature() {
        Context c = AppContextHolder.context;
        if (c == null) {
            return null;
        }
        Object[] pis = getPackageSignatures(c.getPackageName());
        // Only the first signer is used; further signers are ignored.
        if (pis != null && pis.length > 0) {
            return pis[0];
        }
        return null;
    }

    public static String getVersionName() {
        Context c = AppContextHolder.context;
        if (c == null) {
            return "";
        }
        try {
            String versionName = c.getPackageManager().getPackageInfo(getDataDirPath(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (Exception e) {
            return "";
        }
    }

    private static String encodeSignatureHex(Object sig) {
        if (sig == null) {
            return "";
        }
        try {
            StringBuilder sb = new StringBuilder();
            // pi is the signature's raw bytes obtained by reflection; they are fed to the digest
            // object below.
            Object pi = ReflectUtils.invokeMethod(sig, decodeString(Base64DecryptUtils.decrypt(new byte[]{}, 145)));
            // A static factory reached by reflection builds the digest object from one decoded
            // string argument, then three reflected calls follow in order: one with no arguments,
            // one passing pi, and one returning the result bytes.
            Object digest = ReflectUtils.invokeStaticMethod(decodeString(Base64DecryptUtils.decrypt(new byte[]{}, 185)),
                    decodeString(HexDecryptUtils.decrypt(new byte[]{}, 101)), new Class[]{ String.class }, new String[]{ decodeString(Base64DecryptUtils.decrypt(new byte[]{}, 88)) });
            ReflectUtils.invokeMethod(digest, decodeString(Base64DecryptUtils.decrypt(new byte[]{}, 175)));
            ReflectUtils.invokeMethod(digest, decodeString(HexDecryptUtils.decrypt(new byte[]{}, 184)),
                    new Class[]{ byte[].class }, new Object[]{ pi });
            byte[] bytes = (byte[]) ReflectUtils.invokeMethod(digest, decodeString(HexDecryptUtils.decrypt(new byte[]{}, 73)));
            for (byte sig1 : bytes) {
                // Masking turns a signed byte into 0..255, e.g. -1 gives 255 and "ff" rather than
                // a negative value.
                int val = sig1 & 0xFF;
                // Values below 16 give one hex digit (10 gives "a"), so a decoded string is
                // appended before them to keep each byte the same width.
                if (Integer.toHexString(val).length() == 1) {
                    sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 20));
                }
                sb.append(Integer.toHexString(val));
            }
            return sb.toString();
        } catch (Throwable ignored) {
            return "";
        }
    }

    private static String decodeString(String encoded) {
        // Most decrypted strings in this class pass through here before use; a few are used as
        // decrypted.
        return StringUtils.decodeText(encoded);
    }

    public static Map<String, Object> getAppInfoMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        Context c = AppContextHolder.context;
        if (c == null) {
            // With no context only the error entry is returned, and putSignatures is skipped.
            map.put(errorKey, decodeString(Base64DecryptUtils.decrypt(new byte[]{}, 103)));
            return map;
        }
        String sourceDir = c.getApplicationInfo().sourceDir;
        // An empty sourceDir records an error and skips the path and the hash, but putSignatures
        // still runs.
        if (TextUtils.isEmpty(sourceDir)) {
            map.put(errorKey, decodeString(HexDecryptUtils.decrypt(new byte[]{}, 156)));
        } else {
            map.put(pathKey, sourceDir);
            if (!sourceDir.startsWith(decodeString(HexDecryptUtils.decrypt(new byte[]{}, 2)) + getDataDirPath())) {
                map.put(errorKey, decodeString(Base64DecryptUtils.decrypt(new byte[]{}, 63)) + getDataDirPath() + HexDecryptUtils.decrypt(new byte[]{}, 207));
            }

            RandomAccessFile file = null;
            try {
                // Same steps as putApkSignature, applied to the installed APK's sourceDir.
                file = new RandomAccessFile(sourceDir, Base64DecryptUtils.decrypt(new byte[]{}, 216));
                X509Certificate certificate = ApkSignatureVerifier.verify(file,
                        ApkSignatureVerifier.findSigningBlock(file)).certificateChains[0][0];
                Signature signature = new Signature(certificate.getEncoded());
                map.put(signatureHashKey, signature.hashCode());
            } catch (Throwable e) {
                map.put(errorKey, e.getMessage());
            } finally {
                if (file != null) {
                    try {
                        file.close();
                    } catch (Exception e1) {

                    }
                }
            }
        }

        // Runs last, so signaturesKey is added after the file-based hash whenever a context
        // exists.
        putSignatures(map);
        return map;
    }

    public static int isDebuggable() {
        Context c = AppContextHolder.context;
        if (c == null) {
            return 0;
        }
        // FLAG_DEBUGGABLE is a single bit; any nonzero result of the mask means the app is
        // debuggable, reported as 1, otherwise 0.
        boolean debuggable = (c.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) > 0;
        return debuggable ? 1 : 0;
    }

    /**
     * Holds a label, a start and end that both begin at 0, a list of names and an extras map; this
     * class sets no values on it.
     */
    public static final class InfoHolder {
        private String label;
        private int start = 0;
        private int end = 0;
        private List<String> names;
        private Map<String, Object> extras;
    }
}
