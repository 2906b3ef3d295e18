/*
 * Reports whether particular third-party ad libraries are present and selected. Every public
 * method except isLegacySdkPresent first calls one of three private probes, each of which looks up
 * a marker class by decoded name and then asks a version checker. A passing probe is followed by
 * one or two more class lookups and then by the AdManager source info, which must report both the
 * matching source flag and isThird. Class.forName loads and initializes each class it finds, so a
 * successful lookup runs that class's static initializers.
 */
package com.vivo.mobilead.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.util.sdkcheck.AdSdkVersionCheck;
import com.vivo.mobilead.util.sdkcheck.KsSdkVersionCheck;
import com.vivo.mobilead.util.sdkcheck.TtSdkVersionCheck;

public class SdkLoadChecker {
    public static boolean isGdtSdkLoaded() {
        // When the Gdt probe fails, this returns false before its own lookup, and the source info
        // is never read.
        if (!isGdtProbeReady()) {
            return false;
        }
        try {
            byte[] classNameBytes = new byte[]{};
            // Only ClassNotFoundException is caught, so anything else thrown by decoding, loading
            // or AdManager reaches the caller.
            Class.forName(Base64DecryptUtils.decrypt(classNameBytes, 134));
            // A resolved class is not enough: the result is still false unless the source info has
            // both isGdt and isThird set.
            return AdManager.getInstance().getSourceInfo().isGdt() && AdManager.getInstance().getSourceInfo().isThird();
        } catch (ClassNotFoundException e) {
        }
        return false;
    }

    public static boolean isGdtSdkLoadedV2() {
        if (!isGdtProbeReady()) {
            return false;
        }
        try {
            byte[] classNameBytes = new byte[]{};
            // The steps match isGdtSdkLoaded, and only the decoded class name differs.
            Class.forName(Base64DecryptUtils.decrypt(classNameBytes, 194));
            return AdManager.getInstance().getSourceInfo().isGdt() && AdManager.getInstance().getSourceInfo().isThird();
        } catch (ClassNotFoundException e) {
        }
        return false;
    }

    public static boolean isGdtSdkLoadedHex() {
        if (!isGdtProbeReady()) {
            return false;
        }
        try {
            byte[] classNameBytes = new byte[]{};
            // The name comes from the hex decoder rather than the Base64 one, and the result rules
            // do not change.
            Class.forName(HexDecryptUtils.decrypt(classNameBytes, 2));
            return AdManager.getInstance().getSourceInfo().isGdt() && AdManager.getInstance().getSourceInfo().isThird();
        } catch (ClassNotFoundException e) {
        }
        return false;
    }

    public static boolean isGdtSdkLoadedDual() {
        if (!isGdtProbeReady()) {
            return false;
        }
        try {
            byte[] classNameBytes = new byte[]{};
            Class.forName(Base64DecryptUtils.decrypt(classNameBytes, 175));
            byte[] secondClassNameBytes = new byte[]{};
            // This second lookup runs only if the first one resolved, and either failure jumps to
            // the catch and returns false.
            Class.forName(HexDecryptUtils.decrypt(secondClassNameBytes, 78));
            return AdManager.getInstance().getSourceInfo().isGdt() && AdManager.getInstance().getSourceInfo().isThird();
        } catch (ClassNotFoundException e) {
        }
        return false;
    }

    public static boolean isGdtSdkLoadedDualHex() {
        if (!isGdtProbeReady()) {
            return false;
        }
        try {
            byte[] classNameBytes = new byte[]{};
            Class.forName(Base64DecryptUtils.decrypt(classNameBytes, 202));
            byte[] secondClassNameBytes = new byte[]{};
            // Both names must resolve, the Base64 one first and the hex one second, before the
            // source info is read.
            Class.forName(HexDecryptUtils.decrypt(secondClassNameBytes, 188));
            return AdManager.getInstance().getSourceInfo().isGdt() && AdManager.getInstance().getSourceInfo().isThird();
        } catch (ClassNotFoundException e) {
        }
        return false;
    }

    public static boolean isGdtSdkLoadedBase() {
        if (!isGdtProbeReady()) {
            return false;
        }
        try {
            byte[] classNameBytes = new byte[]{};
            // A single Base64-decoded lookup gated by the Gdt probe, and it reads the same flags
            // as the other Gdt checks.
            Class.forName(Base64DecryptUtils.decrypt(classNameBytes, 173));
            return AdManager.getInstance().getSourceInfo().isGdt() && AdManager.getInstance().getSourceInfo().isThird();
        } catch (ClassNotFoundException e) {
        }
        return false;
    }

    public static boolean isGdtSdkLoadedHexOnly() {
        if (!isGdtProbeReady()) {
            return false;
        }
        try {
            byte[] classNameBytes = new byte[]{};
            // A single hex-decoded lookup, with a missing class giving false through the catch
            // below.
            Class.forName(HexDecryptUtils.decrypt(classNameBytes, 209));
            return AdManager.getInstance().getSourceInfo().isGdt() && AdManager.getInstance().getSourceInfo().isThird();
        } catch (ClassNotFoundException e) {
        }
        return false;
    }

    /**
     * GDT SDK 版本探测: 探测类存在且版本校验通过时返回 true.
     */
    private static boolean isGdtProbeReady() {
        // Unlike the public checks, this catches any Exception, so a failure inside
        // AdSdkVersionCheck also counts as not ready.
        try {
            byte[] classNameBytes = new byte[]{};
            Class.forName(HexDecryptUtils.decrypt(classNameBytes, 161));
            // Reached only when the marker class resolves, after which the version check alone
            // decides the result.
            return AdSdkVersionCheck.isVersionMatch();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * KS SDK 版本探测: 探测类存在且版本校验通过时返回 true.
     */
    private static boolean isKsProbeReady() {
        // The same probe pattern for Ks, but with a Base64-decoded marker name.
        try {
            byte[] classNameBytes = new byte[]{};
            Class.forName(Base64DecryptUtils.decrypt(classNameBytes, 55));
            // A thrown version check is read as false, the same as a mismatch.
            return KsSdkVersionCheck.isVersionMatch();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * TT SDK 版本探测: 探测类存在且版本校验通过时返回 true.
     */
    private static boolean isTtProbeReady() {
        try {
            byte[] classNameBytes = new byte[]{};
            // The Tt marker name is hex-decoded, and failure to resolve it ends the probe with
            // false.
            Class.forName(HexDecryptUtils.decrypt(classNameBytes, 128));
            // Decides readiness for all seven Tt checks below.
            return TtSdkVersionCheck.isVersionMatch();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isLegacySdkPresent() {
        try {
            // The class name is kept as encoded bytes and decoded only when this method runs.
            byte[] classNameBytes = new byte[]{73, 107, 48, 103, 68, 110, 111, 102, 99, 82, 74, 51, 71, 87, 49, 68, 76, 107, 78, 116, 65, 110, 73, 88, 101, 81, 112, 117, 66, 83, 116, 69, 78, 70, 69, 47, 88, 105, 53, 72, 97, 84, 53, 109, 74, 51, 99, 43, 101, 66, 108, 54, 68, 109, 69, 84, 97, 103, 61, 61, 10};
            // Presence alone decides the result, with no version probe and no source info check,
            // unlike the other public methods.
            Class.forName(Base64DecryptUtils.decrypt(classNameBytes, 65));
            return true;
        } catch (Exception e) {
            // Any exception, not only ClassNotFoundException, is read as absent.
            return false;
        }
    }

    public static boolean isKsSdkLoaded() {
        // Every Ks check starts with this probe, so a version mismatch makes all six report false.
        if (!isKsProbeReady()) {
            return false;
        }
        try {
            byte[] classNameBytes = new byte[]{};
            Class.forName(Base64DecryptUtils.decrypt(classNameBytes, 161));
            byte[] secondClassNameBytes = new byte[]{};
            // Runs only after the Base64-named class resolved, so both classes must be loadable.
            Class.forName(HexDecryptUtils.decrypt(secondClassNameBytes, 195));
            // Requires both the isKs and isThird source flags, read after both lookups succeed.
            return AdManager.getInstance().getSourceInfo().isKs() && AdManager.getInstance().getSourceInfo().isThird();
        } catch (ClassNotFoundException e) {
        }
        return false;
    }

    public static boolean isKsSdkLoadedHex() {
        if (!isKsProbeReady()) {
            return false;
        }
        try {
            byte[] classNameBytes = new byte[]{};
            // A single hex-decoded lookup, in contrast with the Base64 ones in the later Ks
            // variants.
            Class.forName(HexDecryptUtils.decrypt(classNameBytes, 46));
            return AdManager.getInstance().getSourceInfo().isKs() && AdManager.getInstance().getSourceInfo().isThird();
        } catch (ClassNotFoundException e) {
        }
        return false;
    }

    public static boolean isKsSdkLoadedV2() {
        if (!isKsProbeReady()) {
            return false;
        }
        try {
            byte[] classNameBytes = new byte[]{};
            // The steps match isKsSdkLoadedHex apart from the decoder and the decoded name.
            Class.forName(Base64DecryptUtils.decrypt(classNameBytes, 135));
            return AdManager.getInstance().getSourceInfo().isKs() && AdManager.getInstance().getSourceInfo().isThird();
        } catch (ClassNotFoundException e) {
        }
        return false;
    }

    public static boolean isKsSdkLoadedV3() {
        if (!isKsProbeReady()) {
            return false;
        }
        try {
            byte[] classNameBytes = new byte[]{};
            // An unresolved name makes the catch return false without touching AdManager.
            Class.forName(Base64DecryptUtils.decrypt(classNameBytes, 229));
            return AdManager.getInstance().getSourceInfo().isKs() && AdManager.getInstance().getSourceInfo().isThird();
        } catch (ClassNotFoundException e) {
        }
        return false;
    }

    public static boolean isKsSdkLoadedV4() {
        if (!isKsProbeReady()) {
            return false;
        }
        try {
            byte[] classNameBytes = new byte[]{};
            // The same rule applies: the source info is consulted only once the class resolves.
            Class.forName(Base64DecryptUtils.decrypt(classNameBytes, 96));
            return AdManager.getInstance().getSourceInfo().isKs() && AdManager.getInstance().getSourceInfo().isThird();
        } catch (ClassNotFoundException e) {
        }
        return false;
    }

    public static boolean isKsSdkLoadedV5() {
        if (!isKsProbeReady()) {
            return false;
        }
        try {
            byte[] classNameBytes = new byte[]{};
            // The last Ks variant, with the same probe, lookup and source flags as the others.
            Class.forName(Base64DecryptUtils.decrypt(classNameBytes, 179));
            return AdManager.getInstance().getSourceInfo().isKs() && AdManager.getInstance().getSourceInfo().isThird();
        } catch (ClassNotFoundException e) {
        }
        return false;
    }

    public static boolean isTtSdkLoaded() {
        // A failed Tt probe short-circuits here, so no further class is loaded.
        if (!isTtProbeReady()) {
            return false;
        }
        try {
            byte[] classNameBytes = new byte[]{};
            Class.forName(Base64DecryptUtils.decrypt(classNameBytes, 3));
            // True only when the source info reports both isTt and isThird.
            return AdManager.getInstance().getSourceInfo().isTt() && AdManager.getInstance().getSourceInfo().isThird();
        } catch (ClassNotFoundException e) {
        }
        return false;
    }

    public static boolean isTtSdkLoadedDual() {
        if (!isTtProbeReady()) {
            return false;
        }
        try {
            byte[] classNameBytes = new byte[]{};
            Class.forName(Base64DecryptUtils.decrypt(classNameBytes, 22));
            byte[] secondClassNameBytes = new byte[]{};
            // The second, hex-decoded lookup is attempted only if the Base64 one resolved.
            Class.forName(HexDecryptUtils.decrypt(secondClassNameBytes, 229));
            return AdManager.getInstance().getSourceInfo().isTt() && AdManager.getInstance().getSourceInfo().isThird();
        } catch (ClassNotFoundException e) {
        }
        return false;
    }

    public static boolean isTtSdkLoadedDualHex() {
        if (!isTtProbeReady()) {
            return false;
        }
        try {
            byte[] classNameBytes = new byte[]{};
            Class.forName(HexDecryptUtils.decrypt(classNameBytes, 27));
            byte[] secondClassNameBytes = new byte[]{};
            // The order here is the reverse of isTtSdkLoadedDual, hex first then Base64, and both
            // must still resolve.
            Class.forName(Base64DecryptUtils.decrypt(secondClassNameBytes, 223));
            return AdManager.getInstance().getSourceInfo().isTt() && AdManager.getInstance().getSourceInfo().isThird();
        } catch (ClassNotFoundException e) {
        }
        return false;
    }

    public static boolean isTtSdkLoadedV2() {
        if (!isTtProbeReady()) {
            return false;
        }
        try {
            byte[] classNameBytes = new byte[]{};
            Class.forName(Base64DecryptUtils.decrypt(classNameBytes, 76));
            // A single Base64 lookup, and a missing class returns false through the catch.
            return AdManager.getInstance().getSourceInfo().isTt() && AdManager.getInstance().getSourceInfo().isThird();
        } catch (ClassNotFoundException e) {
        }
        return false;
    }

    public static boolean isTtSdkLoadedV3() {
        if (!isTtProbeReady()) {
            return false;
        }
        try {
            byte[] classNameBytes = new byte[]{};
            Class.forName(Base64DecryptUtils.decrypt(classNameBytes, 254));
            // The same shape as isTtSdkLoadedV2, and only the decoded name differs.
            return AdManager.getInstance().getSourceInfo().isTt() && AdManager.getInstance().getSourceInfo().isThird();
        } catch (ClassNotFoundException e) {
        }
        return false;
    }

    public static boolean isTtSdkLoadedHex() {
        if (!isTtProbeReady()) {
            return false;
        }
        try {
            byte[] classNameBytes = new byte[]{};
            // Uses the hex decoder for its single lookup, with the same probe and source flags.
            Class.forName(HexDecryptUtils.decrypt(classNameBytes, 122));
            return AdManager.getInstance().getSourceInfo().isTt() && AdManager.getInstance().getSourceInfo().isThird();
        } catch (ClassNotFoundException e) {
        }
        return false;
    }

    public static boolean isTtSdkLoadedHexV2() {
        if (!isTtProbeReady()) {
            return false;
        }
        try {
            byte[] classNameBytes = new byte[]{};
            // The final Tt variant, where a resolved class still needs both isTt and isThird to
            // return true.
            Class.forName(HexDecryptUtils.decrypt(classNameBytes, 24));
            return AdManager.getInstance().getSourceInfo().isTt() && AdManager.getInstance().getSourceInfo().isThird();
        } catch (ClassNotFoundException e) {
        }
        return false;
    }
}
