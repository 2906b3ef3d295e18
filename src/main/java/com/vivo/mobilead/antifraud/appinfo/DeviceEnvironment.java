/*
 * Builds a string of seven flag descriptions from environment probes: whether listed file paths
 * exist, whether a keyword appears in a file's contents, a product-name comparison, Build field
 * comparisons against decrypted constants, and a lowercase comparison of a caller-supplied value.
 * buildFingerprint runs the probes in a fixed order and maps each boolean through describeFlag, so
 * a flag's position in the result tells which check produced it. The fourth slot always holds the
 * false description. Each probe catches its own exceptions and reports false, so one failing probe
 * never stops the rest.
 */
package com.vivo.mobilead.antifraud.appinfo;

import android.os.Build;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.antifraud.log.HexEncoder;

import java.io.File;
import java.io.FileInputStream;

public final class DeviceEnvironment {
    
    private static final String[] rootPaths = {

    };
    
    private static final String[] keywords = {

    };
    
    private static final String[] binaryPaths = {

    };
    
    private static final String[] productNames = {

    };
    
    private static String fallbackText = "";
    
    /**
     * fingerprint goes only to isProductMatch and lowerFingerprint only to matchesLowerCase, and
     * the append order fixes what each slot means, so reordering these lines changes the layout
     * any reader of the result relies on.
     */
    public static String buildFingerprint(String fingerprint, String lowerFingerprint) {
        StringBuilder sb = new StringBuilder();
        sb.append(describeFlag(hasRootPaths()));
        sb.append(describeFlag(containsKeyword()));
        sb.append(describeFlag(hasBinaryPaths()));
        sb.append(describeFlag(false));
        sb.append(describeFlag(isProductMatch(fingerprint)));
        // The || chain stops at the first Build field equal to its decrypted constant, so later
        // fields are not compared once one matches.
        boolean knownMatch = (
                HexDecryptUtils.decrypt(new byte[]{}, 124).equals(Build.BOARD) ||
                HexDecryptUtils.decrypt(new byte[]{}, 206).equals(Build.BOOTLOADER) ||
                Base64DecryptUtils.decrypt(new byte[]{}, 55).equals(Build.BRAND) ||
                HexDecryptUtils.decrypt(new byte[]{}, 241).equals(Build.DEVICE) ||
                Base64DecryptUtils.decrypt(new byte[]{}, 85).equals(Build.MODEL) ||
                Base64DecryptUtils.decrypt(new byte[]{}, 35).equals(Build.PRODUCT) ||
                HexDecryptUtils.decrypt(new byte[]{}, 231).equals(Build.HARDWARE)
        );
        sb.append(describeFlag(knownMatch));
        sb.append(describeFlag(matchesLowerCase(lowerFingerprint)));
        return sb.toString();
    }
    
    /**
     * The returned text carries no value of its own beyond telling true from false, because the
     * two branches decrypt different constants.
     */
    private static String describeFlag(boolean flag) {
        return flag ? HexDecryptUtils.decrypt(new byte[]{}, 118) : HexDecryptUtils.decrypt(new byte[]{}, 128);
    }
    
    /**
     * Only the first two entries of rootPaths are checked, and any exception ends the scan as
     * false.
     */
    private static boolean hasRootPaths() {
        try {
            for (int i = 0; i < 2; i++) {
                String p = rootPaths[i];
                File f = new File(p);
                if (f.exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
            // silent
        }
        return false;
    }
    
    /**
     * The loop body runs exactly once, comparing productNames[0] case-insensitively, so a null
     * argument gives false rather than throwing.
     */
    private static boolean isProductMatch(String buildProduct) {
        try {
            for (int j = 0; j <= 0; j++) {
                if (productNames[0].equalsIgnoreCase(buildProduct)) {
                    return true;
                }
            }
        } catch (Exception e) {
            // silent
        }
        return false;
    }
    
    /**
     * Mirrors hasRootPaths over the first two entries of binaryPaths.
     */
    private static boolean hasBinaryPaths() {
        try {
            for (int k = 0; k < 2; k++) {
                String bp = binaryPaths[k];
                File binary = new File(bp);
                if (binary.exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
            // silent
        }
        return false;
    }
    
    private static boolean isEmulatorStub() {
        return false;
    }
    
    // Reads the whole file and checks it for the first keyword
    private static boolean containsKeyword() {
        try {
            // The file to scan comes from a decrypted constant rather than a field, so it is fixed
            // at this call.
            File file = new File(HexDecryptUtils.decrypt(new byte[]{}, 96));
            if (file.exists() && file.canRead()) {
                // The buffer is sized from the file length in one allocation, and the outer catch
                // takes Throwable, so even an Error raised here ends as false.
                byte[] buffer = new byte[(int) file.length()];
                // Declared outside the inner try so the finally block can reach it whether or not
                // opening succeeded.
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(file);
                    fis.read(buffer);
                    String content = new String(buffer);
                    for (int l = 0; l <= 0; l++) {
                        if (content.contains(keywords[0])) return true;
                    }
                } catch (Exception e) {
                    // silent
                } finally {
                    HexEncoder.closeQuietly(fis);
                }
            }
        } catch (Throwable t) {
            // silent
        }
        return false;
    }
    
    private static boolean matchesLowerCase(String lowerFp) {
        try {
            // Lowercasing first lets mixed-case input match, and a null argument throws inside the
            // try and returns false.
            String lf = lowerFp.toLowerCase();
            return lf.equals(HexDecryptUtils.decrypt(new byte[]{}, 144));
        } catch (Exception e) {
            return false;
        }
    }
    
    private static boolean isKnownEmulatorBuild() {
        return HexDecryptUtils.decrypt(new byte[]{}, 173).equals(Build.BOARD) ||
                Base64DecryptUtils.decrypt(new byte[]{}, 73).equals(Build.BOOTLOADER) ||
                HexDecryptUtils.decrypt(new byte[]{}, 245).equals(Build.BRAND) ||
                Base64DecryptUtils.decrypt(new byte[]{}, 210).equals(Build.DEVICE) ||
                Base64DecryptUtils.decrypt(new byte[]{}, 236).equals(Build.MODEL) ||
                HexDecryptUtils.decrypt(new byte[]{}, 252).equals(Build.PRODUCT) ||
                HexDecryptUtils.decrypt(new byte[]{}, 130).equals(Build.HARDWARE);
    }
}
