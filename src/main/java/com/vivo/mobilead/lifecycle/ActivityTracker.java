/*
 * Tracks the app's activities through lifecycle callbacks to keep a stack of class names, a paused
 * flag and the last resumed activity, and uses them to offer a jump popup for packages the caller
 * has queued. addPageToCache records a package name with a timestamp, registerPackageReceiver
 * listens for package broadcasts, and the receiver calls onPackageChanged. That method marks the
 * entry ready and, if the app is in the foreground and the minimum interval has passed, shows the
 * first fresh ready entry through loadPage on the main thread. The page cache is read and written
 * only inside tasks posted to the worker handler. registerLifecycle must run first, because
 * registering and loading do nothing until some activity has resumed.
 */
package com.vivo.mobilead.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.manager.TaskManager;
import com.vivo.mobilead.util.AppJumpPopup;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ActivityTracker {
    private static final String logTag = Base64DecryptUtils.decrypt(new byte[]{}, 17);

    /**
     * 当前的activity的引用
     * 作用: 用于获取应用信息及显示弹框
     */
    private Activity currentActivity;

    /**
     * 是否处于暂停状态
     */
    private boolean paused = false;


    /**
     * 包变化广播接收器的引用
     */
    private PackageChangeReceiver receiver;


    /**
     * 广播接收器的注册计数
     */
    private AtomicInteger receiverCount = new AtomicInteger(0);

    /**
     * 主线程
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 页面加载的最小时间间隔
     */
    private long intervalMillis = 5 * 60 * 1000L;



    /**
     * 上次加载页面的时间
     */
    private long lastSwitchTime;

    /**
     * 是否可用
     */
    private boolean enabled = true;


    /**
     * 当前活动栈的名称列表
     */
    private final LinkedList<String> activityNames = new LinkedList<>();

    /**
     * 缓存的页面
     */
    private LinkedHashMap<String, PageEntry> pageCache;


    /**
     * 前后台监听回调
     */
    private ActivityStateListener listener;


    /**
     * 跳转的弹框
     */
    private AppJumpPopup adHelper;


    /**
     * 工作线程
     */
    private HandlerThread workerThread;
    /**
     * Runs tasks one at a time on workerThread, which is what keeps the cache and the receiver
     * count check in order.
     */
    private Handler workerHandler;


    /**
     * 私有构造函数
     */
    private ActivityTracker() {
        pageCache = new LinkedHashMap<>();
        // The thread must be started before getLooper is called, since HandlerThread has no looper
        // until it runs.
        workerThread = new HandlerThread(Base64DecryptUtils.decrypt(new byte[]{}, 234));
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    /**
     * 是否是目标activity
     *
     * @param activity 目标activity
     * @return 结果
     */
    public boolean isTopActivity(Activity activity) {
        //无法判断时按是处理
        if (activityNames.size() == 0 || activity == null || activity.getClass() == null || TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            // When the answer is unknown it returns true, so onActivityPaused still marks the app
            // paused.
            return true;
        }
        //检测class名称与最近添加的一个是否一致
        String name = activity.getClass().getSimpleName();
        // Compares simple names only. With the stack [Main, Detail], a Detail instance returns
        // true and a Main instance returns false.
        return name.equals(activityNames.get(activityNames.size() - 1));
    }


    /**
     * @param application 传入真实有效的application
     */
    public void registerLifecycle(Application application) {
        if (application == null) {
            return;
        }
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }


    /**
     * 生命周期监听
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            addActivity(activity);
        }


        @Override
        public void onActivityDestroyed(Activity activity) {
            // Any destroyed activity dismisses and drops the popup, even if it was not the one
            // showing it.
            if (adHelper != null) {
                adHelper.dismiss2();
                adHelper = null;
            }
            removeActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
            //判断当前的activity是否是最新的activity
            if (isTopActivity(activity)) {
                paused = true;
                if (listener != null) {
                    listener.onPaused();
                }
                //暂停任务
                TaskManager.getInstance().pause();
                //更改状态
                TaskManager.getInstance().setRunning(!paused);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Unlike pausing, any resumed activity clears the flag, whether or not it is on top.
            paused = false;
            if (listener != null) {
                listener.onResumed();
            }
            //恢复任务
            TaskManager.getInstance().resume();
            //更改状态
            TaskManager.getInstance().setRunning(!paused);
            // Kept as the context for package lookups, receiver registration and the popup.
            currentActivity = activity;

        }
    };

    /**
     * 是否处于暂停状态
     *
     * @return 结果
     */
    public boolean isPausedState() {
        return paused;
    }

    /**
     * 加入activity，不能重复添加，否则缓存和实际不一致
     *
     * @param activity
     */
    private void addActivity(Activity activity) {
        if (activity == null || activity.getClass() == null || TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            return;
        }

        // Removing before adding moves an existing name to the end. Creating Main on [Main,
        // Detail] gives [Detail, Main], and two live instances of one class share a single entry.
        String name = activity.getClass().getSimpleName();
        // 已在栈中的名称移到栈顶
        activityNames.remove(name);
        activityNames.add(name);
    }


    /**
     * 取消注册广播
     */
    public void unregisterPackageReceiver() {
        if (currentActivity == null) {
            return;
        }
        // Only unregisters when a registration was counted.
        if (receiverCount.get() > 0) {
            // The count drops before the call, so a failed unregister still lets
            // registerPackageReceiver register again.
            receiverCount.decrementAndGet();
            try {
                Context application = currentActivity.getApplicationContext();
                application.unregisterReceiver(receiver);
            } catch (Exception e) {
                LogUtils.logWarn(logTag, HexDecryptUtils.decrypt(new byte[]{}, 253));
            }
        }
    }

    /**
     * 移除方法
     *
     * @param activity
     */
    private void removeActivity(Activity activity) {
        if (activity == null || activity.getClass() == null || TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            return;
        }
        String name = activity.getClass().getSimpleName();
        // Because each name is stored once, destroying one of two instances of the same class
        // removes the name for both.
        activityNames.remove(name);
    }

    /**
     * 获取当前activity栈
     *
     * @return
     */
    public LinkedList<String> getActivityNames() {
        // Returns the live list, so changes made by the caller affect isTopActivity and
        // getTopActivityName.
        return activityNames;
    }


    /**
     * 获取当前最上层的activity name
     *
     * @return
     */
    public String getTopActivityName() {
        if (activityNames.isEmpty()) {
            return "";
        }
        return activityNames.getLast();
    }

    /**
     * 单例持有者
     */
    public static class InstanceHolder {
        /**
         * Created once, when InstanceHolder is first loaded, which also starts the worker thread.
         */
        private static final ActivityTracker instance = new ActivityTracker();

        public static ActivityTracker getInstance() {
            return instance;
        }
    }

    /**
     * 获取单例实例
     *
     * @return 实例
     */
    public static ActivityTracker getInstance() {
        return InstanceHolder.getInstance();
    }


    /**
     * onPaused fires only when the top activity pauses, while onResumed fires on every resume.
     * Both come from the lifecycle callbacks.
     */
    public interface ActivityStateListener {

        void onResumed();

        void onPaused();
    }

    public void setListener(ActivityStateListener listener) {
        this.listener = listener;
    }


    /**
     * 注册包变化广播接收器
     */
    public void registerPackageReceiver() {
        //判断是否需要注册广播
        if (!enabled || currentActivity == null) {
            return;
        }

        workerHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                //避免重复注册
                if (receiverCount.get() == 0) {
                    // Raising the count from 0 to 1 before registering means repeated calls
                    // register at most one receiver until unregisterPackageReceiver returns the
                    // count to 0. The count stays at 1 even if registration throws.
                    receiverCount.incrementAndGet();
                    //注册intentFilter
                    IntentFilter intentFilter = new IntentFilter();

                    intentFilter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 236));

                    intentFilter.addDataScheme(Base64DecryptUtils.decrypt(new byte[]{}, 44));

                    // Replaces the instance that unregisterPackageReceiver will later unregister.
                    receiver = new PackageChangeReceiver();

                    try {

                        // The registerReceiver overload that takes flags exists from API 26, so
                        // lower levels use the two-argument form.
                        if (Build.VERSION.SDK_INT >= 26) {
                            //带导出标记注册
                            currentActivity.getApplicationContext().registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
                        } else {
                            currentActivity.getApplicationContext().registerReceiver(receiver, intentFilter);

                        }
                    } catch (Exception e) {
                        LogUtils.logWarn(Base64DecryptUtils.decrypt(new byte[]{}, 12), HexDecryptUtils.decrypt(new byte[]{}, 142));
                    }
                }
            }
        });
    }


    /**
     * 功能：加载页面
     *
     * @param pageName 包名
     */
    public void loadPage(String pageName) {
        //判断当前的application的状态
        if (currentActivity == null) {
            return;
        }
        //需要在主线程刷新ui
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    // An empty label means the package could not be resolved, so no popup is
                    // shown.
                    String appLabel = getAppLabel(pageName);
                    if (TextUtils.isEmpty(appLabel)) {
                        return;
                    }

                    if (adHelper != null) {
                        //移除前一个弹框
                        adHelper.dismiss2();
                    }

                    //显示跳转弹框
                    adHelper = new AppJumpPopup(currentActivity);
                    adHelper.show(pageName, appLabel);
                } catch (Exception e) {
                    LogUtils.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 243), HexDecryptUtils.decrypt(new byte[]{}, 57));
                }
            }
        });
    }

    /**
     * 功能：加入缓存
     *
     * @param pageName 包名
     */
    public void addPageToCache(String pageName) {
        //判断是否启用
        if (!enabled) {
            // Disabling blocks only new cache entries and receiver registration. onPackageChanged
            // and loadPage do not check this flag.
            return;
        }
        workerHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (TextUtils.isEmpty(pageName)) {
                    return;
                }
                PageEntry pageEntry = pageCache.get(pageName);
                // A repeated name keeps its first entry, so its timestamp and ready flag are not
                // reset.
                if (pageEntry == null) {
                    PageEntry entry = new PageEntry();
                    entry.setPageName(pageName);
                    entry.setTime(System.currentTimeMillis());
                    entry.setReady(false);
                    pageCache.put(pageName, entry);
                }
            }
        });
    }

    /**
     * 功能：移除缓存
     *
     * @param pageName 包名
     */
    private void removeCachedPage(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        // Called only from the worker task in onPackageChanged.
        pageCache.remove(pageName);
    }


    /**
     * 设置为false，将不允许应用间跳转
     *
     * @param val
     */
    public void setEnabled(boolean val) {
        this.enabled = val;
    }

    /**
     * 根据包名获取到应用名称
     *
     * @param pkgName 包名
     * @return 名称
     */
    private String getAppLabel(String pkgName) {
        // Returns an empty string when there is no activity, when the lookup throws (for example,
        // the package is not installed) or when no info is returned.
        if (currentActivity == null) {
            return "";
        }
        PackageManager packageManager = currentActivity.getApplicationContext().getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(pkgName, 0);
            if (applicationInfo != null) {
                return packageManager.getApplicationLabel(applicationInfo).toString();
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    /**
     * 包变化触发回调
     *
     * @param packageName 包名
     */
    public void onPackageChanged(String packageName) {

        workerHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (TextUtils.isEmpty(packageName)) {
                    return;
                }
                //安装包更变
                PageEntry pageEntry = pageCache.get(packageName);
                //未缓存的包名不处理
                if (pageEntry == null) {
                    return;
                }
                //更改状态
                pageEntry.setReady(true);

                //检测是否满足了间隔事件
                boolean isLongEnough = (System.currentTimeMillis() - lastSwitchTime) > intervalMillis;
                //可以进行页面加载的条件：
                //1. 当前处于前台
                //2. 满足了间隔
                if (isResumed() && isLongEnough) {
                    try {
                        //遍历副本，循环中会移除条目
                        for (Map.Entry<String, PageEntry> entry : new ArrayList<>(pageCache.entrySet())) {

                            PageEntry cachedEntry = entry.getValue();
                            //跳过未就绪的条目
                            if (!cachedEntry.isReady()) {
                                continue;
                            }

                            String key = entry.getKey();
                            //无论过期与否，直接移除
                            removeCachedPage(key);
                            //检测是否超时，若是时间过长则不进行push
                            if ((System.currentTimeMillis() - cachedEntry.getTime()) > (10 * 60 * 1000L)) {
                                continue;
                            }

                            //刷新标记
                            lastSwitchTime = System.currentTimeMillis();
                            //加载页面
                            loadPage(key);
                            // At most one popup per broadcast. Other ready entries wait for a
                            // later broadcast.
                            break;
                        }
                    } catch (Exception e) {
                        String msg = HexDecryptUtils.decrypt(new byte[]{}, 23) + e.getMessage();
                        LogUtils.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 252), msg);
                    }

                    // Checked only inside the foreground and interval branch, so the receiver can
                    // stay registered after the cache has emptied by other paths.
                    if (pageCache.size() == 0) {
                        //缓存为空时，取消注册广播
                        unregisterPackageReceiver();
                    }
                }
            }
        });
    }

    public boolean isResumed() {
        return !paused;
    }

    public void setIntervalMillis(long intervalMillis) {
        // Negative values are ignored. With zero, any broadcast at least one millisecond after the
        // last switch can show a popup.
        if (intervalMillis < 0) {
            return;
        }
        this.intervalMillis = intervalMillis;
    }

    /**
     * 获取当前页面的引用（非必要情况下请勿使用）
     *
     * @return 引用对象
     */
    public Activity getCurrentActivityInstance() {
        // Null until the first activity resumes.
        return currentActivity;
    }
}
