/*
 * Installs, loads and removes a downloaded plugin archive whose file path is info.downloadUrl.
 * install verifies the file and, if the plugin is not yet enabled, extracts its native libraries
 * under a directory named after info.name.hashCode() in the app's files dir. It then marks the
 * plugin enabled and saves the record. loadClassLoader copies selected manifest meta-data into
 * SdkInitManager's config and builds a PluginClassLoader over the archive, with dex output and
 * library paths under a similar directory. clearPlugin deletes its directory and the archive file.
 */
package com.vivo.unionsdk.plugin.loader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.init.PluginClassLoader;
import com.vivo.unionsdk.init.SdkInitManager;
import com.vivo.unionsdk.plugin.info.PluginInfo;
import com.vivo.unionsdk.plugin.info.PluginStore;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.util.Set;

public class PluginLoader {

    /**
     * 安装插件 - 解压插件中的原生库到对应路径
     */
    public static boolean install(final Context context, final PluginInfo info) {
        // Verification runs on every call, even for a plugin that is already enabled.
        if (!verify(info)) return false;
        try {
            if (info.enabled) {
                return true;
            }
            // The directory name comes from the name's hashCode. Distinct names with equal hashes
            // share it, for example "Aa" and "BB", which both give 2112.
            String nativeDir = context.getFilesDir().getAbsolutePath() + Base64DecryptUtils.decrypt(new byte[]{}, 176) + info.name.hashCode();
            String libPath = nativeDir + HexDecryptUtils.decrypt(new byte[]{}, 52); // 插件so正式解压路径
            NativeLibExtractor.extract(context, info.downloadUrl, libPath);
            info.enabled = true;
            PluginStore.getInstance(context).save(info);
            return true;
        } catch (Exception e) {
            // Any exception is reported without being rethrown and install returns false. If
            // extraction throws, info.enabled stays false and nothing is saved.
            StabilityReporter.getInstance().reportException(e, false);
        }
        return false;
    }

    public static ClassLoader loadClassLoader(final Context context, final PluginInfo info) {
        PackageInfo packageArchiveInfo = context.getPackageManager().getPackageArchiveInfo(info.downloadUrl, PackageManager.GET_META_DATA);
        ApplicationInfo appInfo = packageArchiveInfo.applicationInfo;
        Bundle bundle = appInfo.metaData;
        if (bundle != null) {
            Set<String> keys = bundle.keySet();
            for (String key : keys) {
                // Only non-empty keys that start with the decrypted prefix are copied, with values
                // read through getString.
                if (!TextUtils.isEmpty(key) && key.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 246))) {
                    SdkInitManager.getInstance().putConfig(key, bundle.getString(key));
                }
            }
        }

        // The archive path is also stored in the config under a decrypted key.
        SdkInitManager.getInstance().putConfig(Base64DecryptUtils.decrypt(new byte[]{}, 4), info.downloadUrl);

        String nativeDir = context.getFilesDir().getAbsolutePath() + HexDecryptUtils.decrypt(new byte[]{}, 191)
                + info.name.hashCode();
        String libPath = nativeDir + HexDecryptUtils.decrypt(new byte[]{}, 133); // 插件so正式解压路径
        String optPath = nativeDir + HexDecryptUtils.decrypt(new byte[]{}, 31); // 插件dex解压路径
        File optFile = new File(optPath);
        optFile.mkdirs();
        // The parent loader is the one that loaded Context. The SDK's own loader is passed
        // separately as the fallback.
        PluginClassLoader pluginClassLoader = new PluginClassLoader(info.downloadUrl, optPath, libPath, Context.class.getClassLoader());
        pluginClassLoader.setFallbackLoader(PluginLoader.class.getClassLoader());
        return pluginClassLoader;
    }

    public static void clearPlugin(Context context, PluginInfo info) {
        String nativeDir = context.getFilesDir().getAbsolutePath() + Base64DecryptUtils.decrypt(new byte[]{}, 242) + info.name.hashCode();
        File clearDir = new File(nativeDir);
        FileUtils.delete(clearDir);
        File deleteFile = new File(info.downloadUrl);
        FileUtils.delete(deleteFile);
    }

    private static boolean verify(PluginInfo info) {
        if (info == null) return false;
        File file = new File(info.downloadUrl);
        // Only type 1 with versionCode above 4771 reaches the checks. For example, 4771 is
        // rejected and 4772 proceeds. In this check the packageName field holds the expected file
        // digest.
        if (1 == info.type && 4771 < info.versionCode) {
            String digest = FileUtils.digest(file, HexDecryptUtils.decrypt(new byte[]{}, 67));
            if (!TextUtils.equals(digest, info.packageName)) {
                String msg = HexDecryptUtils.decrypt(new byte[]{}, 113) + info.packageName
                        + Base64DecryptUtils.decrypt(new byte[]{}, 186) + digest;
                LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 43), msg);
                return false;
            }
            // The second check compares the archive's signature SHA-256 from Helpers with a fixed
            // decrypted value, and any mismatch rejects the plugin.
            String signature = Helpers.getSignatureSha256(info.downloadUrl);
            if (!HexDecryptUtils.decrypt(new byte[]{}, 121).equals(signature)) {
                String msg = HexDecryptUtils.decrypt(new byte[]{}, 42) + signature;
                LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 44), msg);
                return false;
            }
        } else {
            LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 142), Base64DecryptUtils.decrypt(new byte[]{}, 177));
            return false;
        }
        return true;
    }
}
