/*
 * Collects device and app facts for the ad SDK and caches most of them in static fields.
 * initDeviceInfo is the entry point: it reads the display into shortSide, longSide and density,
 * derives the physical diagonal and a pixels-per-inch figure from them, then loads the package
 * version and install times, which later getters return unchanged. getDensity re-reads the display
 * when it was never marked ready. Other helpers query the system on every call (orientation,
 * brightness, battery, view positions, identifiers, boot time, immersive mode through reflection),
 * and failures fall back to fixed values such as a 1080x1920 screen at density 3, a 5-inch
 * diagonal, -1 or an empty string.
 */
package com.vivo.mobilead.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdManager;
import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

/**
 * 设备信息相关工具类
 */
public class DeviceInfoUtils {

    /**
     * Smaller and larger of widthPixels and heightPixels, so they do not depend on the current
     * rotation: a display reporting 1920 wide by 1080 high in landscape still gives shortSide 1080
     * and longSide 1920.
     */
    private static int shortSide;
    private static int longSide;
    private static float density;
    /**
     * Set to true only when initScreenSize read a positive size and density from a real Context;
     * fallback values leave it false so getDensity keeps retrying.
     */
    private static boolean sizeReady = false;
    /**
     * Zero until initDeviceInfo runs; diagonalInches is 5 whenever the physical size could not be
     * read.
     */
    private static long diagonalPpi;
    private static double diagonalInches;


    /**
     * Keeps the install and update times itself but forwards version queries to the outer class's
     * static fields.
     */
    public static class AppInfo {
        /**
         * Volatile so values written by loadPackageInfo on one thread are visible to readers on
         * another; both stay 0 until a load succeeds.
         */
        private static volatile long firstInstallTime;
        private static volatile long lastUpdateTime;

        public static int getVersionCode() {
            return DeviceInfoUtils.getVersionCode();
        }

        public static String getVersionName() {
            return DeviceInfoUtils.getVersionName();
        }

        /**
         * Reads the calling app's own PackageInfo with no extra flags and copies version code,
         * version name and both timestamps; on any exception it only logs, so earlier values
         * (initially -1, "0" and 0) stay in place. A null context throws before the try.
         */
        public static void loadPackageInfo(Context context) {

            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                try {
                    PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
                    if (packageInfo != null) {
                        setVersionCode(packageInfo.versionCode);
                        setVersionName(packageInfo.versionName);
                        firstInstallTime = packageInfo.firstInstallTime;
                        lastUpdateTime = packageInfo.lastUpdateTime;
                    }
                } catch (Exception e) {
                    String sb = HexDecryptUtils.decrypt(new byte[]{}, 110) + e;
                    LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 222), sb);
                }
            }
        }

        public static long getLastUpdateTime() {
            return lastUpdateTime;
        }

        public static long getFirstInstallTime() {
            return firstInstallTime;
        }
    }

    /**
     * Stays empty until initDeviceInfo gets past loadPackageInfo.
     */
    private static String packageName = "";

    /**
     * -1 here and "0" below are what the getters return before loadPackageInfo succeeds.
     */
    private static int versionCode = -1;

    private static String versionName = "0";

    public static int getVersionCode() {
        return versionCode;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static String getPackageName() {
        return packageName;
    }

    /**
     * initScreenSize must run before the ppi step, which reads shortSide and longSide. Any
     * exception, such as a null context reaching loadPackageInfo, is logged and resets
     * diagonalInches to 5, while diagonalPpi keeps whatever was already assigned.
     */
    public static void initDeviceInfo(Context context) {
        try {
            initScreenSize();
            diagonalInches = getDiagonalInches();
            // Pixel diagonal over inches, rounded: 1080x1920 gives sqrt(1166400 + 3686400) ≈
            // 2202.9, and over a 5-inch diagonal that is 440.6, rounded to 441.
            diagonalPpi = Math.round(Math
                    .sqrt(Math.pow(shortSide, 2) + Math.pow(longSide, 2)) / diagonalInches);

            // 获取厂商
            String manufacturer = Build.MANUFACTURER;

            // Get package info
            AppInfo.loadPackageInfo(context);
            packageName = context.getPackageName();
        } catch (Exception e) {
            LogUtils.logWarnWithCause(HexDecryptUtils.decrypt(new byte[]{}, 136), Base64DecryptUtils.decrypt(new byte[]{}, 13), e);
            diagonalInches = 5;
        }
    }

    /**
     * 获取设备物理尺寸
     */
    private static double getDiagonalInches() {
        // Display.getRealSize needs API 17, so older systems get the 5-inch default.
        if (Build.VERSION.SDK_INT < 17) {
            return 5;
        }
        Context context = AdManager.getInstance().getContext();
        if (context == null) {
            return 5;
        }
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 209));
            Point outPoint = new Point();
            // getRealSize gives the full display size, not reduced by system bar areas as
            // DisplayMetrics sizes can be.
            windowManager.getDefaultDisplay().getRealSize(outPoint);

            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Each int pixel count divided by the float dpi gives inches per axis: 1080 / 420 ≈
            // 2.571 and 2340 / 420 ≈ 5.571, so the diagonal is sqrt(6.61 + 31.04) ≈ 6.14 inches.
            double x = Math.pow(outPoint.x / dm.xdpi, 2);
            double y = Math.pow(outPoint.y / dm.ydpi, 2);
            return Math.sqrt(x + y);
        } catch (Exception e) {
            LogUtils.logWarn(Base64DecryptUtils.decrypt(new byte[]{}, 142), "" + e.getMessage());
        }
        return 5;
    }

    /**
     * Returns the int width from ScreenUtils.getScreenWidth for the SDK's stored Context; the
     * boolean orientation check is isLandscape(Context).
     */
    public static int isLandscape() {
        return ScreenUtils.getScreenWidth(AdManager.getInstance().getContext());
    }

    /**
     * Only on devices SystemUtils.isVivoPhone accepts, the second reader's line is placed before
     * the first's; elsewhere the result is empty. A null line from either reader becomes the text
     * "null" through string concatenation.
     */
    public static String getRomInfo() {
        String info = "";
        if (SystemUtils.isVivoPhone()) {
            String sb = readSecondShellLine() +
                    readFirstShellLine();
            info = sb;
        }
        return info;
    }

    /**
     * Runs a command and returns only the first line of its standard output, null when it printed
     * nothing, or "" on any exception; only the reader is closed here.
     */
    @Nullable
    private static String readFirstShellLine() {
        BufferedReader reader = null;
        try {
            Process process = Runtime.getRuntime().exec(Base64DecryptUtils.decrypt(new byte[]{}, 128));
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            String line = reader.readLine();
            return line;
        } catch (Exception e) {
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
            }

        }

        return "";
    }

    @Nullable
    private static String readSecondShellLine() {
        BufferedReader reader = null;
        try {
            Process process = Runtime.getRuntime().exec(HexDecryptUtils.decrypt(new byte[]{}, 227));
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            String line = reader.readLine();
            return line;
        } catch (Exception e) {
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
            }

        }

        return "";
    }

    /**
     * methodName is used as a fully qualified class name and param as the name of a public
     * no-argument method, invoked on object (which reflection allows to be null for a static
     * method). A missing class or method or any invocation error yields null.
     */
    private static Object invokeMethodByName(Object object, String methodName,
                                             String param) {
        Class<?> clazz;
        Method method;
        try {
            clazz = Class.forName(methodName);
            method = clazz.getMethod(param);
            if (method != null) {
                method.setAccessible(true);
                return method.invoke(object);
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return null;
    }

    /**
     * Three outcomes: no Context sets 1080x1920 at density 3 and returns before logging; a
     * readable Context fills the fields from DisplayMetrics; an exception sets the same defaults
     * and still logs. Only the second can set sizeReady.
     */
    private static void initScreenSize() {
        try {
            if (AdManager.getInstance().getContext() == null) {
                shortSide = 1080;
                longSide = 1920;
                density = 3f;
                return;
            } else {
                int versionWidth = AdManager.getInstance().getContext().getResources().getDisplayMetrics().widthPixels;
                int versionHeight = AdManager.getInstance().getContext().getResources().getDisplayMetrics().heightPixels;
                // Orientation is normalised here so shortSide is always the smaller dimension.
                if (versionHeight < versionWidth) {
                    shortSide = versionHeight;
                    longSide = versionWidth;
                } else {
                    shortSide = versionWidth;
                    longSide = versionHeight;
                }
                density = AdManager.getInstance().getContext().getResources().getDisplayMetrics().density;
                // sizeReady is only ever set to true here, never reset by a later failure.
                if (shortSide > 0 && longSide > 0 && density > 0) {
                    sizeReady = true;
                }
            }
        } catch (Exception e) {
            LogUtils.logWarnWithCause(HexDecryptUtils.decrypt(new byte[]{}, 28), HexDecryptUtils.decrypt(new byte[]{}, 219), e);
            shortSide = 1080;
            longSide = 1920;
            density = 3f;
        }
        String sb = Base64DecryptUtils.decrypt(new byte[]{}, 248) + shortSide +
                Base64DecryptUtils.decrypt(new byte[]{}, 74) + longSide +
                Base64DecryptUtils.decrypt(new byte[]{}, 124) + density;
        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 236), sb);
    }

    /**
     * Both setters return their argument; loadPackageInfo ignores it. versionName may become null,
     * since PackageInfo.versionName can be null.
     */
    public static int setVersionCode(int version) {
        versionCode = version;
        return version;
    }

    public static String setVersionName(String version) {
        versionName = version;
        return version;
    }

    /**
     * Reads an integer system setting by name; a missing setting or any error leaves -1.
     */
    public static int getScreenBrightness(Context context) {
        ContentResolver cv = context.getContentResolver();
        int brightness = -1;
        try {
            brightness = Settings.System.getInt(cv, Base64DecryptUtils.decrypt(new byte[]{}, 231));
        } catch (Exception e) {
        }

        return brightness;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        // Each null along context, resources, metrics or configuration falls back to 1080 dp
        // converted by ScreenUtils.dp2px; the configuration is only null-checked, not read.
        if (context == null) {
            return ScreenUtils.dp2px(context, 1080.0F);
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return ScreenUtils.dp2px(context, 1080.0F);
        }
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        if (displayMetrics == null) {
            return ScreenUtils.dp2px(context, 1080.0F);
        }
        Configuration configuration = resources.getConfiguration();
        if (configuration == null) {
            return ScreenUtils.dp2px(context, 1080.0F);
        }
        // widthPixels follows the current rotation, so this value changes when the device turns.
        return displayMetrics.widthPixels;
    }

    /**
     * 横屏时返回高度, 否则返回宽度
     */
    public static int getScreenHeight(Context context) {
        if (context == null) {
            return ScreenUtils.dp2px(context, 1080.0F);
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return ScreenUtils.dp2px(context, 1080.0F);
        }
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        if (displayMetrics == null) {
            return ScreenUtils.dp2px(context, 1080.0F);
        }
        Configuration configuration = resources.getConfiguration();
        if (configuration == null) {
            return ScreenUtils.dp2px(context, 1080.0F);
        }
        // Landscape returns heightPixels and portrait widthPixels, so on a 1080x2340 phone both
        // cases give 1080.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return displayMetrics.heightPixels;
        }
        return displayMetrics.widthPixels;
    }

    /** The screen's short side (px), once the size is read. */
    public static int getShortSide() {
        return shortSide;
    }

    public static int getNavigationBarHeight() {
        // Returns whatever ScreenUtils.getScreenHeight gives for the stored SDK Context, with no
        // further arithmetic.
        int height = ScreenUtils.getScreenHeight(AdManager.getInstance().getContext());
        return height;
    }

    /**
     * 获取系统的密度因子
     */
    public static float getDensity() {
        // Retries initScreenSize while density is not positive or sizeReady is false; after a
        // no-Context fallback every call retries, so density switches from 3 to the real value
        // once a Context is available.
        if (density <= 0 || !sizeReady) {
            initScreenSize();
        }
        return density;
    }

    /**
     * Zero until initDeviceInfo has computed it.
     */
    public static long getDiagonalPpi() {
        return diagonalPpi;
    }

    public static long getElapsedRealtime() {
        // Milliseconds since boot, counting time spent in deep sleep.
        return SystemClock.elapsedRealtime();
    }

    public static String getBatteryCapacity(Context context) {
        // BatteryManager.getIntProperty needs API 21. Property 4 is BatteryManager's capacity
        // property, the remaining charge in percent; a missing service gives "-1", while older
        // systems and exceptions get the decrypted fallback string.
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                String capacity;
                BatteryManager batteryManager = (BatteryManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 77));
                int battery = batteryManager != null ? batteryManager.getIntProperty(4) : -1;
                capacity = String.valueOf(battery);
                return capacity;
            } catch (Exception e) {
                LogUtils.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 69), "" + e.getMessage());
            }
        }
        return HexDecryptUtils.decrypt(new byte[]{}, 61);

    }

    /**
     * Returns [right, bottom] of the view's visible part in global coordinates; the boolean saying
     * whether any part is visible is not checked.
     */
    public static int[] getVisibleRightBottom(View view) {
        int[] ret = new int[2];
        Rect out = new Rect();
        view.getGlobalVisibleRect(out);
        ret[0] = out.right;
        ret[1] = out.bottom;
        return ret;
    }

    public static int[] getViewScreenLocation(View view) {
        int[] ret = new int[2];
        // Fills [x, y] of the view's top-left corner in screen coordinates.
        view.getLocationOnScreen(ret);

        return ret;
    }

    public static int getViewScreenY(View view) {
        int[] array = new int[2];
        view.getLocationOnScreen(array);
        // Only the y of getLocationOnScreen, so a view scrolled above the screen gives a negative
        // number.
        return array[1];
    }

    public static boolean isLandscape(Context context) {
        if (context == null) {
            return false;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return false;
        }
        Configuration configuration = resources.getConfiguration();
        if (configuration == null) {
            return false;
        }
        // 2 equals Configuration.ORIENTATION_LANDSCAPE; a null at any step above returns false.
        return configuration.orientation == 2;
    }

    public static boolean isImmersive(Activity activity) {
        // Every path below, including both catch blocks, overwrites this initial true before it is
        // returned.
        boolean fullScreen = true;

        try {
            if (Build.VERSION.SDK_INT < 30) {
                Object result;
                if (Build.VERSION.SDK_INT >= 28) {
                    result = invokeMethodByName(activity, HexDecryptUtils.decrypt(new byte[]{}, 190), HexDecryptUtils.decrypt(new byte[]{}, 235));
                    // API 28 and 29 expect a Boolean and older systems an Integer equal to 2; a
                    // null reflective result counts as not immersive.
                    fullScreen = result != null && (Boolean) result;
                } else {
                    result = invokeMethodByName(activity, Base64DecryptUtils.decrypt(new byte[]{}, 138), Base64DecryptUtils.decrypt(new byte[]{}, 115));
                    fullScreen = result != null && (Integer) result == 2;
                }
            } else {
                // API 30 and up take two reflective steps: a named method declared on the window
                // class's superclass is invoked on the window, then a named method declared on
                // that result's class is invoked on the result.
                Window window = activity.getWindow();
                Method targetMethod = null;

                try {
                    Class<?> windowClass = window.getClass();
                    if (windowClass != null && windowClass.getSuperclass() != null) {
                        Method[] methods = windowClass.getSuperclass().getDeclaredMethods();
                        int count = methods.length;

                        // The loop keeps scanning after a match, so the last method with that name
                        // wins.
                        for (int index = 0; index < count; ++index) {
                            Method method = methods[index];
                            if (method != null && Base64DecryptUtils.decrypt(new byte[]{}, 27).equals(method.getName())) {
                                targetMethod = method;
                            }
                        }
                    }

                    // Without the first method the check is logged and reported as false.
                    if (targetMethod == null) {
                        LogUtils.logWarn(Base64DecryptUtils.decrypt(new byte[]{}, 111), HexDecryptUtils.decrypt(new byte[]{}, 206));
                        fullScreen = false;
                    } else {
                        Object result = targetMethod.invoke(window);
                        if (result != null) {
                            Method[] methods = result.getClass().getDeclaredMethods();
                            int count = methods.length;

                            for (int index = 0; index < count; ++index) {
                                Method method = methods[index];
                                if (method != null && HexDecryptUtils.decrypt(new byte[]{}, 125).equals(method.getName())) {
                                    targetMethod = method;
                                }
                            }

                            // Unboxing a null return throws, and the catch below turns that into
                            // false; the outer Throwable catch covers cast failures on every path.
                            fullScreen = (Boolean) targetMethod.invoke(result);
                        } else {
                            fullScreen = false;
                        }
                    }
                } catch (Exception e) {
                    LogUtils.logWarnWithCause(Base64DecryptUtils.decrypt(new byte[]{}, 120), HexDecryptUtils.decrypt(new byte[]{}, 65), e);
                    fullScreen = false;
                }
            }
        } catch (Throwable t) {
            fullScreen = false;
        }

        // Logs the result on every path before returning it.
        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 52), Base64DecryptUtils.decrypt(new byte[]{}, 99) + fullScreen);
        return fullScreen;
    }

    /** The Android version. */
    public static class SystemInfo {
        public static int getOsVersion() {
            return Build.VERSION.SDK_INT;
        }

        public static String getOsVersionName() {
            // The release string shown to users, not the API level from getOsVersion.
            return Build.VERSION.RELEASE;
        }
    }

    /** The screen's height in pixels, as {@link #getScreenHeight} gives the screen's long side in landscape. */
    public static int getScreenHeightCode(Context context) {
        if (context == null) {
            return 0;
        }
        // heightPixels of the current rotation, or 0 for a null context; unlike getScreenHeight it
        // never switches to the width.
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getImei() {
        Context context = AdManager.getInstance().getContext();
        // Uses the SDK's stored Context rather than a caller's, returning "" until one is set.
        return context == null ? "" : com.vivo.ic.SystemUtils.getImei(context);
    }

    public static String getAndroidId(Context context) {
        if (context == null) {
            return "";
        }
        String id = android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        // A null from Settings.Secure is turned into "" so callers never see null.
        return id == null ? "" : id;
    }

    /** When the phone booted, in milliseconds since the epoch. */
    public static long getBootTime() {
        // Wall clock minus time since boot: 5,000,000 ms now and 3,600,000 ms since boot give
        // 1,400,000; changing the wall clock shifts the result.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }
}
