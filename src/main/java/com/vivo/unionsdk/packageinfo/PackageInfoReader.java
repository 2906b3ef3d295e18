/*
 * Builds an AppManifest for the running app by reading its own APK through reflection.
 * readPackageInfo looks up the ApplicationInfo, creates an instance of a class named by a decoded
 * string, and invokes a method on it with the APK file. It then reads fields of the returned
 * object and adds them to the manifest: two activity-style lists (the second filed as services), a
 * service list, a name list and the meta-data Bundle. Any reflection failure is logged and yields
 * null, never a partial manifest.
 */
package com.vivo.unionsdk.packageinfo;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.AppManifest;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class PackageInfoReader {

    /**
     * @param context a {@link Context} object.
     * @return a {@link AppManifest} object.
     */
    public static AppManifest readPackageInfo(Context context) {
        ApplicationInfo appInfo = null;
        try {
            // Only sourceDir is used, so flags 0 is enough. A missing package leaves appInfo null.
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        if (appInfo == null) {
            return null;
        }

        // Holds the caught exception so it is logged once, outside the try.
        Exception loge;
        try {
            final AppManifest appManifest = new AppManifest();
            boolean isOldVersion = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
            // 低版本使用带源路径参数的构造方法和四参数的方法
            Class[] paramTypes = isOldVersion ? new Class[] {
                    String.class, } : null;
            Object[] paramValues = isOldVersion ? new Object[] {
                    appInfo.sourceDir, } : null;
            // With null types and values, createInstance uses the no-argument constructor, which
            // is the API 21+ path.
            Object instance = createInstance(HexDecryptUtils.decrypt(new byte[] {}, 242),
                    paramTypes, paramValues);
            Method method = isOldVersion ? findMethod(
                    instance, Base64DecryptUtils.decrypt(new byte[] {}, 73),
                    File.class, String.class, DisplayMetrics.class, int.class) : findMethod(instance,
                    HexDecryptUtils.decrypt(new byte[] {}, 232), File.class, int.class);
            DisplayMetrics metrics = new DisplayMetrics();
            metrics.setToDefaults();

            // The argument list on each path must match the signature chosen in findMethod above.
            Object parsed = isOldVersion ? method.invoke(
                    instance, new File(appInfo.sourceDir), appInfo.sourceDir, metrics, 0)
                    : method.invoke(instance, new File(appInfo.sourceDir), 0);

            // The first list becomes components and the second, through the same activity logic,
            // becomes services with intent filters. A missing field throws, and the whole read
            // returns null.
            addActivities(appManifest,
                    findDeclaredField(parsed, Base64DecryptUtils.decrypt(new byte[] {}, 235)).get(parsed), false);
            addActivities(appManifest,
                    findDeclaredField(parsed, HexDecryptUtils.decrypt(new byte[] {}, 56)).get(parsed), true);
            addServices(appManifest,
                    findDeclaredField(parsed, Base64DecryptUtils.decrypt(new byte[] {}, 171)).get(parsed));
            // If the field holds something that is not an ArrayList, the cast throws
            // ClassCastException, which the catch below handles.
            addNames(appManifest,
                    (ArrayList<String>) findDeclaredField(parsed, HexDecryptUtils.decrypt(new byte[] {}, 42))
                            .get(parsed));
            addMetaData(appManifest,
                    (Bundle) findDeclaredField(parsed, Base64DecryptUtils.decrypt(new byte[] {}, 223)).get(parsed));
            return appManifest;

        } catch (Exception e) {
            loge = e;
        }
        LOG.e(HexDecryptUtils.decrypt(new byte[] {}, 171),
                Base64DecryptUtils.decrypt(new byte[] {}, 98), loge);
        return null;
    }

    /**
     * Uses getField, so public fields inherited from superclasses are found as well.
     */
    private static Field findPublicField(Object instance, String fieldName) throws NoSuchFieldException {
        Class<?> cl = instance.getClass();

        Field f = cl.getField(fieldName);
        f.setAccessible(true);

        return f;
    }
    
    /**
     * Each element holds an ActivityInfo in a declared field and an IntentFilter list in a public
     * field. Each element becomes an ActivityEntry with its name, theme and non-null filters.
     * asService only chooses addService or addComponent. A null list adds nothing.
     */
    private static void addActivities(AppManifest appManifest, Object aI, boolean asService) throws IllegalAccessException, NoSuchFieldException {
        ArrayList<Object> activity = (ArrayList<Object>) aI;
        if (activity == null) {
            return;
        }

        for (Object aii : activity) {
            ActivityInfo ai = (ActivityInfo) findDeclaredField(aii, Base64DecryptUtils.decrypt(new byte[] {}, 219)).get(aii);
            ActivityEntry entry = new ActivityEntry(ai.name);
            entry.setTheme(ai.theme);
            ArrayList<IntentFilter> intents = (ArrayList<IntentFilter>) findPublicField(aii,
                    Base64DecryptUtils.decrypt(new byte[] {}, 105)).get(aii);
            // A null filter list just leaves the entry without filters.
            if (intents != null) {
                for (IntentFilter intent : intents) {
                    entry.addIntentFilter(intent);
                }
            }
            if (asService) {
                appManifest.addService(entry);
            } else {
                appManifest.addComponent(entry);
            }
        }
    }
    
    /**
     * Only the ServiceInfo name is kept, as a plain ComponentInfo with no filters or theme.
     */
    private static void addServices(AppManifest appManifest, Object sI) throws IllegalAccessException, NoSuchFieldException {
        ArrayList<Object> services = (ArrayList<Object>) sI;
        if (services == null) {
            return;
        }
        for (Object s : services) {
            ServiceInfo serviceInfo = (ServiceInfo) findDeclaredField(s, HexDecryptUtils.decrypt(new byte[] {}, 252)).get(s);
            appManifest.addService(new ComponentInfo(serviceInfo.name));
        }
    }
    
    /**
     * Each name becomes a plain ComponentInfo in the component list.
     */
    private static void addNames(AppManifest appManifest, ArrayList<String> names) {
        if (names == null) {
            return;
        }
        for (String name : names) {
            appManifest.addComponent(new ComponentInfo(name));
        }
    }
    
    /**
     * A null Bundle leaves the manifest's meta-data as it was instead of clearing it.
     */
    private static void addMetaData(AppManifest appManifest, Bundle metaData) {
        if (metaData == null) {
            return;
        }
        appManifest.setMetaData(metaData);
    }

    /**
     * @param className a {@link String} object.
     * @param paramTypes an array of {@link Class} objects.
     * @param paramValues an array of {@link Object} objects.
     * @return a {@link Object} object.
     * @throws ClassNotFoundException if any.
     * @throws IllegalAccessException if any.
     * @throws InstantiationException if any.
     * @throws NoSuchMethodException if any.
     * @throws InvocationTargetException if any.
     */
    private static Object createInstance(String className, Class<?>[] paramTypes, Object[] paramValues)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException {
        // paramTypes and paramValues should be null together or non-null together. Null picks the
        // no-argument constructor and calls it with no arguments.
        Class cl = Class.forName(className);

        Constructor constructor;
        if (paramTypes == null) {
            constructor = cl.getDeclaredConstructor();
        } else {
            constructor = cl.getDeclaredConstructor(paramTypes);
        }

        if (paramValues == null) {
            return constructor.newInstance();
        } else {
            return constructor.newInstance(paramValues);
        }
    }
    
    private static Method findMethod(Object instance, String methodName, Class<?>... parameterTypes)
            throws NoSuchMethodException {
        Class<?> cl = instance.getClass();

        // Searches only the object's runtime class, not its superclasses. setAccessible allows
        // private methods to be invoked.
        Method m = cl.getDeclaredMethod(methodName, parameterTypes);
        m.setAccessible(true);
        return m;
    }
    
    private static Field findDeclaredField(Object instance, String fieldName) throws NoSuchFieldException {
        Class<?> cl = instance.getClass();

        // Looks only at fields declared on the runtime class, and setAccessible below makes
        // private ones readable.
        Field f = cl.getDeclaredField(fieldName);
        if (f == null) {
            f = cl.getField(fieldName);
        }

        f.setAccessible(true);
        return f;
    }
    
}
