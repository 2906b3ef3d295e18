/*
 * Copies a plugin archive's native libraries into a target directory for a single ABI.
 * listSupportedAbis reads the host APK's entries to learn which ABIs it ships. It keeps the device
 * ABIs found among them, in the device's order, or a single decrypted default when none match.
 * extractForAbis then tries each ABI in that order against the plugin archive and stops at the
 * first one that extractEntries reports as successful. Files are written into the target directory
 * under their entry's base name, without subfolders.
 */
package com.vivo.unionsdk.plugin.loader;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class NativeLibExtractor {
    public static void extract(Context context, String soPath, String targetSoDir) throws IOException {
        File destDir = new File(targetSoDir);
        // The result of mkdirs is not checked, so a directory that cannot be created only shows up
        // when a copy fails.
        destDir.mkdirs();
        ArrayList<String> abiList = listSupportedAbis(context);
        extractForAbis(soPath, destDir, abiList);
    }

    private static void extractForAbis(String inputFile, File destDir, ArrayList<String> abiList) throws IOException {
        // try-with-resources closes the plugin archive even when a copy throws an IOException.
        try (ZipFile inputZipFile = new ZipFile(inputFile)) {
            for (String abi : abiList) {
                if (extractEntries(inputZipFile, abi, destDir)) {
                    LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 241), Base64DecryptUtils.decrypt(new byte[]{}, 145) + abi);
                    // 如果抽取到了一个ABI架构的so，就停止，不需要再去抽取其他架构的so
                    break;
                }
            }
        }
    }

    private static ArrayList<String> listSupportedAbis(Context ctx) throws IOException {
        // ABIs packaged in the host APK
        ArrayList<String> apkAbis = new ArrayList<>();
        try (ZipFile zf = new ZipFile(ctx.getApplicationInfo().sourceDir)) {
            for (Enumeration<? extends ZipEntry> entries = zf.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                // An entry counts only if it has the decrypted prefix and suffix and splits into
                // exactly three parts. The middle part is taken as the ABI name and is added once.
                // Names with more or fewer separators are ignored.
                if (entryName.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 194))
                        && entryName.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 44))) {
                    String[] split = entryName.split(HexDecryptUtils.decrypt(new byte[]{}, 251));
                    if (split.length == 3 && !apkAbis.contains(split[1])) {
                        apkAbis.add(split[1]);
                    }
                }
            }
        }
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 168), HexDecryptUtils.decrypt(new byte[]{}, 178) + apkAbis);

        ArrayList<String> abis = new ArrayList<>();
        // From API 21 the platform exposes a preference-ordered ABI array. Older releases report
        // only a primary ABI and an optional secondary one.
        if (Build.VERSION.SDK_INT >= 21) {
            abis.addAll(Arrays.asList(Build.SUPPORTED_ABIS));
        } else {
            abis.add(Build.CPU_ABI);
            String secondaryAbi = Build.CPU_ABI2;
            if (!TextUtils.isEmpty(secondaryAbi)) {
                abis.add(secondaryAbi);
            }
        }
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 157), Base64DecryptUtils.decrypt(new byte[]{}, 107) + abis);

        // device ABIs that the APK also ships, in device preference order
        ArrayList<String> abiList = new ArrayList<>();
        // The order follows the device list, not the APK. For example, device [A, B] and APK ABIs
        // [B, A] give [A, B], so A is tried first.
        for (String abi : abis) {
            if (apkAbis.contains(abi)) {
                abiList.add(abi);
            }
        }
        // The default entry guarantees that extractForAbis tries at least one ABI.
        if (abiList.isEmpty()) {
            abiList.add(Base64DecryptUtils.decrypt(new byte[]{}, 31));
        }

        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 107), HexDecryptUtils.decrypt(new byte[]{}, 76) + abiList);

        return abiList;
    }

    private static boolean extractEntries(ZipFile inputZipFile, String abi, File destDir) throws IOException {
        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 227), HexDecryptUtils.decrypt(new byte[]{}, 124) + abi);
        // Putting abi between two decrypted pieces limits the matches to entries under that one
        // ABI.
        final String libPrefix = Base64DecryptUtils.decrypt(new byte[]{}, 42) + abi + Base64DecryptUtils.decrypt(new byte[]{}, 129);
        boolean firstPkgLine = false;
        byte[] buffer = null;
        boolean found = false;
        for (Enumeration<? extends ZipEntry> entries = inputZipFile.entries(); entries.hasMoreElements(); ) {
            ZipEntry entry = entries.nextElement();
            String entryName = entry.getName();
            // These two checks skip every entry whose name does not start with 'l' before any
            // string comparison is done.
            if (entryName.charAt(0) < 'l') {
                continue;
            }
            if (entryName.charAt(0) > 'l') {
                continue;
            }
            // firstPkgLine becomes true at the first entry that starts with the decrypted prefix
            // and stays true. Entries before that point are skipped. Later entries are filtered
            // only by the suffix and by libPrefix.
            if (!firstPkgLine) {
                if (!entryName.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 201))) {
                    continue;
                } else {
                    firstPkgLine = true;
                }
            }

            if (!entryName.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 0))
                    || !entryName.startsWith(libPrefix)) {
                continue;
            }

            // The first matching entry sets found, so the method returns true for this ABI even if
            // more entries follow.
            if (buffer == null) {
                LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 210), Base64DecryptUtils.decrypt(new byte[]{}, 206) + abi);

                buffer = new byte[8192];
                found = true;
            }

            // Only the text after the last '/' is kept. An entry named x/y/z.ext is therefore
            // copied to destDir/z.ext.
            String name = entryName.substring(entryName.lastIndexOf("/") + 1);
            File destFile = new File(destDir, name);

            LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 41), HexDecryptUtils.decrypt(new byte[]{}, 29) + entry.getName()
                    + Base64DecryptUtils.decrypt(new byte[]{}, 131) + abi);


            FileUtils.copyToFile(inputZipFile.getInputStream(entry), destFile, true);
        }

        // If no entry ever started with the decrypted prefix, the method still returns true.
        // extractForAbis then stops after the first ABI and copies nothing.
        if (!firstPkgLine) {
            LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 111), HexDecryptUtils.decrypt(new byte[]{}, 28));
            found = true;
        }
        return found;
    }
}
