/*
 * Process-wide singleton that holds AdInfoExt entries registered for this app. register stores
 * entries in infoById, keyed by each entry's packageName, but only when the given package equals
 * the app context's own package. It also maps that package to the target's key in packageToId.
 * getInfoByPackage follows that two-step lookup, and getInfo reads infoById directly. initContext
 * must run before register, which dereferences appContext.
 */
package com.vivo.sdkplugin.model;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

public class AdInfoCache {
    private static AdInfoCache instance;
    private String currentPackage;

    private Context appContext;
    private HashMap<String, String> packageToId = new HashMap<>();
    private HashMap<String, AdInfoExt> infoById = new HashMap<>();

    private AdInfoCache() {
    }

    public static synchronized AdInfoCache getInstance() {
        if (instance == null) {
            instance = new AdInfoCache();
        }
        return instance;
    }

    /**
     * Keeps only the first context's application context; later calls do nothing.
     */
    public void initContext(Context context) {
        if (appContext != null) return;
        appContext = context.getApplicationContext();
    }

    public void setCurrentPackage(String packageName) {
        this.currentPackage = packageName;
    }

    public String getCurrentPackage() {
        return currentPackage;
    }

    public void register(String packageName, AdInfoExt targetInfo, AdInfoExt parentInto) {
        String log = HexDecryptUtils.decrypt(new byte[]{ }, 66) + packageName + HexDecryptUtils.decrypt(new byte[]{ }, 190) + appContext.getPackageName();
        LOG.i(Base64DecryptUtils.decrypt(new byte[]{ }, 137), log);
        if (appContext.getPackageName().equals(packageName)) {
            // Only these writes lock infoById; the packageToId update and both lookups run without
            // a lock.
            synchronized (this.infoById) {
                this.infoById.put(targetInfo.getPackageName(), targetInfo);
                if (parentInto != null) {
                    this.infoById.put(parentInto.getPackageName(), parentInto);
                }
            }
            packageToId.put(packageName, targetInfo.getPackageName());
        }
    }

    /**
     * Removes only the package mapping and leaves the entries in infoById, so getInfo still finds
     * them while getInfoByPackage returns null. The result argument is not read.
     */
    public void unregister(String packageName, int result) {
        packageToId.remove(packageName);
    }

    public AdInfoExt getInfoByPackage(String packageName) {
        if (TextUtils.isEmpty(packageName) || packageToId.size() <= 0) {
            return null;
        }
        String id = packageToId.get(packageName);
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        return infoById.get(id);
    }

    public AdInfoExt getInfo(String packageName) {
        return infoById.get(packageName);
    }
}
