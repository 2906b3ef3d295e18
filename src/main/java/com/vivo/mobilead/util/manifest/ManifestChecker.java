/*
 * Static checks that the host app's manifest declares what the SDK needs. Failures are signalled
 * by throwing IllegalStateException, not by returning false. checkActivity resolves an explicit
 * intent for a class in the app's own package. checkPermissions walks RequiredPermissions, using
 * hasPermission for manifest declarations and only logging permissions denied at runtime.
 */
package com.vivo.mobilead.util.manifest;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.util.LogUtils;

public class ManifestChecker {

    /**
     * Log tag shared by both Log and LogUtils calls.
     */
    private static String TAG = "CheckManifestUtils";
    public static boolean checkActivity(Context context, String className) {
        Intent intent = new Intent();
        PackageManager pm = context.getPackageManager();
        intent.setClassName(context.getPackageName(), className);
        // A null result means no activity with that class name is declared in the app's own
        // package.
        ResolveInfo resolveInfo = pm.resolveActivity(intent, 0);
        if (resolveInfo == null) {
            Log.i(TAG, className + Base64DecryptUtils.decrypt(new byte[]{},206));
            throw new IllegalStateException(Base64DecryptUtils.decrypt(new byte[]{},135) + className +
                    HexDecryptUtils.decrypt(new byte[]{},1));
        }
        // The method never returns false, because a missing activity throws instead.
        return true;
    }

    public static void checkPermissions(Context context) {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();

        // With an empty array the loop body never runs and the method returns without checking
        // anything.
        for (String permission: RequiredPermissions.requiredPermissions) {
            // Stops at the first permission not declared in the manifest.
            if (!hasPermission(permission, context)) {
                LogUtils.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[]{},248));
                throw new IllegalStateException(HexDecryptUtils.decrypt(new byte[]{},167) + permission
                        + HexDecryptUtils.decrypt(new byte[]{},243));
            }

            // A runtime grant check happens only on API 23 and above, and a denial there is
            // logged, not thrown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int perm = pm.checkPermission(permission, packageName);
                if (perm == PackageManager.PERMISSION_DENIED) {
                    LogUtils.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[]{},198) + permission);
                }
            }
        }
    }

    /**
     * Matches exactly and case-sensitively against requestedPermissions. A null array, or any
     * exception during lookup (printed), yields false.
     */
    public static boolean hasPermission(String permission, Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] ps = info.requestedPermissions;
            if (ps != null) {
                for (String p : ps) {
                    if (p.equals(permission)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
