/*
 * Singleton that runs the manifest checks in a fixed order: permissions, a required activity, then
 * a meta-data version value. Each check throws IllegalStateException on failure, so verify stops
 * at the first failing check and the later ones do not run. The permission and activity checks
 * delegate to ManifestChecker.
 */
package com.vivo.mobilead.util.manifest;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.util.LogUtils;

public class ManifestVerifier {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object.
     */
    private static volatile ManifestVerifier instance;

    private ManifestVerifier() {
    }

    public static ManifestVerifier getInstance() {
        if (instance == null) {
            synchronized (ManifestVerifier.class) {
                if (instance == null) {
                    instance = new ManifestVerifier();
                }
            }
        }
        return instance;
    }

    private void checkManifestMetaData(Context context) {
        // This stays true if reading the meta-data throws, for example with a NullPointerException
        // when metaData is null; in that case the method returns without throwing.
        boolean exception = true;
        int apiVersion = -1;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            apiVersion = bundle.getInt(Base64DecryptUtils.decrypt(new byte[]{},44), 0);
            String tag = Base64DecryptUtils.decrypt(new byte[]{},31);
            LogUtils.logDebug(tag, Base64DecryptUtils.decrypt(new byte[]{},121) + apiVersion);
            exception = false;
        } catch (Exception e) {
            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{},246), Base64DecryptUtils.decrypt(new byte[]{},38));
        }

        // The method throws only when the read succeeded and the value is not 6151. Example: an
        // absent key returns the default 0, and since 0 != 6151 it throws; a value of 6151 passes.
        if (!exception && apiVersion != 6151) {
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{},176), Base64DecryptUtils.decrypt(new byte[]{},50));
            throw new IllegalStateException(Base64DecryptUtils.decrypt(new byte[]{},16));
        }
    }

    public void checkPermissions(Context context) {
        ManifestChecker.checkPermissions(context);
    }

    public void verify(Context context) {
        /**
         * xml permissions
         */
        checkPermissions(context);

        /**
         * Required activities
         */
        checkActivity(context);

        /**
         * Required MetaData
         */
        checkManifestMetaData(context);
    }

    public boolean checkActivity(Context context) {
        // The class name comes from a decryption call; the method returns true or throws.
        return ManifestChecker.checkActivity(context, HexDecryptUtils.decrypt(new byte[]{},175));
    }

}
