/*
 * Downloads a plugin archive, writes it into the app's files directory and checks it before
 * handing it to the loader. install queues a download. Its callback copies the stream to disk and
 * calls verifyPackage. verifyPackage reads a nonzero type from the archive's meta-data and
 * compares a digest of the file with the update info's checksum. Only then does it build a
 * PluginInfo for PluginLoader.install. After a stream arrives, each outcome is reported through
 * StabilityReporter2 with a numeric code.
 */
package com.vivo.unionsdk.plugin.install;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter2;
import com.vivo.unionsdk.net.DownloadCallback;
import com.vivo.unionsdk.net.HttpRequester;
import com.vivo.unionsdk.net.LoadError;
import com.vivo.unionsdk.plugin.loader.PluginLoader;
import com.vivo.unionsdk.plugin.info.update.info.PluginUpdateInfo;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.InputStream;

public class PluginInstaller {

    /**
     * Checks the package at the given path and installs it.
     * Returns 0 on success, -1 for missing arguments, 2 when the meta-data holds no usable type,
     * 3 when the archive cannot be read, 4 when the digest is missing or does not match and 5 when installing fails.
     */
    public static int verifyPackage(Context context, String packagePath, PluginUpdateInfo remoteInfo) {
        // Delegates straight to doVerify, so callers get the codes listed above.
        return doVerify(context, packagePath, remoteInfo);
    }

    /**
     * Checks run in a fixed order, each returning on failure: arguments, archive readability,
     * meta-data type, digest, then install. packagePath itself is not null-checked and goes
     * straight to the package manager.
     */
    private static int doVerify(Context context, String packagePath, PluginUpdateInfo remoteInfo) {
        if (context != null && remoteInfo != null) {
            int localType = 0;

            try {
                // Flag 128 is PackageManager.GET_META_DATA; without it applicationInfo.metaData
                // would not be filled for the lookup below.
                PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(packagePath, 128);
                if (packageInfo == null) {
                    LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 244),
                            HexDecryptUtils.decrypt(new byte[]{}, 87));
                    return 3;
                }

                // If metaData is null this throws, the catch swallows it, localType stays 0 and
                // the method returns 2 instead of failing.
                Object meta = packageInfo.applicationInfo.metaData.get(Base64DecryptUtils.decrypt(new byte[]{}, 24));
                if (meta != null) {
                    // The helper gets 0 as its fallback, and any 0 result ends in the return-2
                    // branch.
                    localType = Helpers.stringToInt(meta.toString(), 0);
                }
            } catch (Exception e) {
                LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 44),
                        HexDecryptUtils.decrypt(new byte[]{}, 59),
                        e);
            }

            if (localType == 0) {
                LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 199),
                        Base64DecryptUtils.decrypt(new byte[]{}, 116));
                return 2;
            } else {
                File apkFile = new File(packagePath);
                String localDigest = FileUtils.digest(apkFile, Base64DecryptUtils.decrypt(new byte[]{}, 245));
                // Both values must be non-empty and equal ignoring case, so a checksum "AB12"
                // matches a digest "ab12". An empty checksum in the update info fails with 4
                // rather than skipping the check.
                if (TextUtils.isEmpty(remoteInfo.checksum) || TextUtils.isEmpty(localDigest) || !remoteInfo.checksum.equalsIgnoreCase(localDigest)) {
                    LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 174),
                            Base64DecryptUtils.decrypt(new byte[]{}, 115));
                    return 4;
                } else {
                    com.vivo.unionsdk.plugin.info.PluginInfo pluginInfo = new com.vivo.unionsdk.plugin.info.PluginInfo();
                    pluginInfo.size = -1;
                    // packageName is not read from the manifest; it is a second digest of the
                    // archive, taken with a different algorithm argument.
                    pluginInfo.packageName = FileUtils.digest(apkFile, Base64DecryptUtils.decrypt(new byte[]{}, 204));
                    pluginInfo.name = remoteInfo.name;
                    pluginInfo.versionCode = remoteInfo.versionCode;
                    pluginInfo.type = localType;
                    // downloadUrl carries the local file path, so the loader's record points at
                    // the copied file, not the remote source.
                    pluginInfo.downloadUrl = packagePath;

                    boolean installResult = PluginLoader.install(context, pluginInfo);
                    String resultMessage = HexDecryptUtils.decrypt(new byte[]{}, 217) + installResult;
                    LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 27), resultMessage);
                    return installResult ? 0 : 5;
                }
            }
        } else {
            LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 164),
                    HexDecryptUtils.decrypt(new byte[]{}, 113));
            return -1;
        }
    }

    /**
     * Returns right after queueing the download, so the outcome is visible only through the
     * reports made in the callback. A null info is only logged.
     */
    public static void install(final Context context, final PluginUpdateInfo info) {
        if (info == null) {
            LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 205),
                    HexDecryptUtils.decrypt(new byte[]{}, 60));
        } else {
            String startMessage = HexDecryptUtils.decrypt(new byte[]{}, 247) + info.name;
            LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 174), startMessage);
            HttpRequester.download(info.downloadUrl, 1, null, new DownloadCallback() {
                @Override
                public void onStreamReceived(InputStream inStream) {
                    com.vivo.unionsdk.plugin.info.PluginInfo localInfo = new com.vivo.unionsdk.plugin.info.PluginInfo();
                    // The chained assignment puts info.versionCode into both the record and
                    // localVersion. Its string form feeds every report below.
                    int localVersion = localInfo.versionCode = info.versionCode;
                    localInfo.name = info.name;
                    localInfo.size = -1;
                    String versionCodeStr = String.valueOf(localVersion);
                    StabilityReporter2.reportInstallStart(context, String.valueOf(localInfo.versionCode));
                    // The path joins the files directory, a fixed segment and info.name, so a
                    // later download with the same name targets the same file.
                    String destPath = context.getFilesDir().getAbsolutePath() + Base64DecryptUtils.decrypt(new byte[]{}, 206) + info.name;
                    if (FileUtils.copyToFile(inStream, new File(destPath), false)) {
                        int result = PluginInstaller.verifyPackage(context, destPath, info);
                        // Any nonzero verify code counts as failure. The record passed to
                        // clearPlugin holds only name, version and size taken from the update
                        // info.
                        if (result != 0) {
                            LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 49),
                                    HexDecryptUtils.decrypt(new byte[]{}, 161));
                            try {
                                PluginLoader.clearPlugin(context, localInfo);
                            } catch (Exception e) {
                                LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 156),
                                        HexDecryptUtils.decrypt(new byte[]{}, 88));
                            }
                            // Status 1 is sent with the verify code, for example 4 after a
                            // checksum mismatch. Success below sends status 0 with code 0.
                            StabilityReporter2.reportInstallResult(context, 1, result, versionCodeStr);
                        } else {
                            LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 39),
                                    HexDecryptUtils.decrypt(new byte[]{}, 234));
                            StabilityReporter2.reportInstallResult(context, 0, result, versionCodeStr);
                        }
                    } else {
                        // verifyPackage never returns 1, so code 1 here marks a failed copy of the
                        // stream to disk.
                        StabilityReporter2.reportInstallResult(context, 1, 1, versionCodeStr);
                        LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 171),
                                Base64DecryptUtils.decrypt(new byte[]{}, 244));
                    }

                }

                @Override
                public void onDataLoadFailed(LoadError loadError) {
                    // A failed download is only logged; no StabilityReporter2 call happens on this
                    // path.
                    LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 158),
                            Base64DecryptUtils.decrypt(new byte[]{}, 168));
                }

            }, null);
        }

    }
}
