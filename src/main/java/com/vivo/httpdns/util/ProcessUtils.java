/*
 * Resolves the current process's package name, pid and process name. From these it decides whether
 * this is the app's main process and builds per-process keys. getProcessName tries three sources
 * in turn: Application.getProcessName on API 28 and later, a reflective static method call, and a
 * scan of ActivityManager's running processes for its own pid. The first non-empty answer is
 * cached in the instance. getProcessSuffix, isMainProcess and buildProcessKey all compare the
 * package name with the process name. Unresolved values are empty strings rather than null.
 */
package com.vivo.httpdns.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.log.Logger;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public final class ProcessUtils {
    private static final String DEFAULT_PROCESS_NAME = null;
    private final Context context;
    /**
     * Held while the three process-name lookups run, so only one thread performs them at a time.
     */
    private final Object lock = new Object();
    /**
     * An empty string or a pid of 0 means the value has not been resolved yet.
     */
    private String cachedProcessName = "";
    private String cachedPackageName = "";
    private int cachedPid = 0;

    public ProcessUtils(Context context) {
        this.context = context;
    }

    private static String getProcessNameFromReflection() {
        String className = HexDecryptUtils.decrypt(new byte[]{}, 194);

        Class clazz;
        try {
            // Passing false loads the class without running its static initializers; if it cannot
            // be loaded, the method returns "".
            clazz = Class.forName(className, false, Application.class.getClassLoader());
        } catch (Throwable e) {
            if (Logger.sEnableDebugLog) {
                String tag = HexDecryptUtils.decrypt(new byte[]{}, 142);
                String msg = HexDecryptUtils.decrypt(new byte[]{}, 73);
                Logger.error(tag, msg, e);
            }

            return "";
        }

        String methodName = HexDecryptUtils.decrypt(new byte[]{}, 195);

        try {
            Method method = clazz.getDeclaredMethod(methodName);
            method.setAccessible(true);
            // Invokes a static no-argument method with a null receiver; a non-String or empty
            // result falls through to "".
            Object invokeObj = method.invoke(null);
            if (invokeObj instanceof String) {
                String processName = (String) invokeObj;
                return TextUtils.isEmpty(processName) ? "" : processName;
            }
        } catch (Throwable e) {
            if (Logger.sEnableDebugLog) {
                String tag = HexDecryptUtils.decrypt(new byte[]{}, 142);
                String msg = HexDecryptUtils.decrypt(new byte[]{}, 73);
                Logger.error(tag, msg, e);
            }
        }

        return "";
    }

    private static String getProcessNameApi28() {
        // Application.getProcessName exists only from API 28, so older devices skip straight to
        // "".
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                String processName = Application.getProcessName();
                if (!TextUtils.isEmpty(processName)) {
                    return processName;
                }
            } catch (Throwable e) {
                if (Logger.sEnableDebugLog) {
                    String tag = HexDecryptUtils.decrypt(new byte[]{}, 78);
                    String msg = HexDecryptUtils.decrypt(new byte[]{}, 126);
                    Logger.error(tag, msg, e);
                }
            }
        }

        return "";
    }

    public String getProcessSuffix() {
        String packageName = this.getPackageName();
        String processName = this.getProcessName();
        // The main process has no suffix. If the name is unresolved (""), indexOf gives -1, so ""
        // is returned as well.
        if (packageName.equals(processName)) {
            return "";
        } else {
            int index = processName.indexOf(HexDecryptUtils.decrypt(new byte[]{}, 55));
            // index > 0 is required: if the separator first occurs at index 7, the suffix starts
            // at index 8; if it is absent or at position 0, the whole name is returned.
            return index > 0 ? processName.substring(index + 1) : processName;
        }
    }

    public String getPackageName() {
        if (TextUtils.isEmpty(this.cachedPackageName)) {
            String packageName = this.context.getPackageName();
            // An empty name is not cached, so the context is asked again on the next call.
            if (!TextUtils.isEmpty(packageName)) {
                this.cachedPackageName = packageName;
            }
        }

        return this.cachedPackageName;
    }

    public int getPid() {
        if (this.cachedPid <= 0) {
            // The pid does not change during a process's life, so it is read once.
            this.cachedPid = android.os.Process.myPid();
        }

        return this.cachedPid;
    }

    public String getProcessName() {
        if (TextUtils.isEmpty(this.cachedProcessName)) {
            synchronized (this.lock) {
                String name = getProcessNameApi28();
                if (TextUtils.isEmpty(name)) {
                    name = getProcessNameFromReflection();
                }

                if (TextUtils.isEmpty(name)) {
                    name = getProcessNameFromActivityManager(this.context);
                }

                // An empty result is not cached, so all three lookups are retried on the next
                // call.
                if (!TextUtils.isEmpty(name)) {
                    this.cachedProcessName = name;
                }
            }
        }

        return this.cachedProcessName;
    }

    public boolean isMainProcess() {
        // Returns false while the process name is unresolved, because "" never equals a non-empty
        // package name.
        return this.getPackageName().equals(this.getProcessName());
    }

    // Appends the process suffix to the key when running outside the main process.
    public String buildProcessKey(String key) {
        String suffix = this.getProcessSuffix();
        // An unresolved process name also gives an empty suffix, so such a process gets the same
        // key as the main process.
        return TextUtils.isEmpty(suffix) ? key + Base64DecryptUtils.decrypt(new byte[]{}, 107) : key + HexDecryptUtils.decrypt(new byte[]{}, 107) + suffix + Base64DecryptUtils.decrypt(new byte[]{}, 252);
    }

    private static String getProcessNameFromActivityManager(Context context) {
        if (context == null) {
            return "";
        } else {
            try {
                // The running processes are matched by pid; the first match wins, and if none
                // matches the result is "".
                int pid = android.os.Process.myPid();
                ActivityManager am = (ActivityManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 156));
                if (am != null) {
                    List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
                    if (appProcesses != null) {
                        Iterator<ActivityManager.RunningAppProcessInfo> iterator = appProcesses.iterator();

                        String processName;
                        while (true) {
                            if (!iterator.hasNext()) {
                                processName = "";
                                break;
                            }

                            ActivityManager.RunningAppProcessInfo info = iterator.next();
                            if (info.pid == pid) {
                                processName = info.processName;
                                break;
                            }
                        }

                        return TextUtils.isEmpty(processName) ? "" : processName;
                    }
                }
            } catch (Throwable throwable) {
                if (Logger.sEnableDebugLog) {
                    String tag = Base64DecryptUtils.decrypt(new byte[]{}, 192);
                    Logger.error(tag, Base64DecryptUtils.decrypt(new byte[]{}, 196), throwable);
                }
            }

            return "";
        }
    }
}
