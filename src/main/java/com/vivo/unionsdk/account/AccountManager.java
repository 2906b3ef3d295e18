/*
 * Keeps one process-wide account hub. init stores the application context and hooks activity
 * lifecycle callbacks, and activities register a login callback keyed by their class name.
 * dispatchLoginResult persists a login flag, saves the target id and passes the result to each
 * non-null registered callback, posting a stat report for logins and cancels. Lifecycle tracking
 * remembers the login activity in front, so jumpToUrl can launch from it, and drops a registration
 * when its activity class is destroyed. init should run before dispatching or reporting, which
 * read the stored context, package name and app type.
 */
package com.vivo.unionsdk.account;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.model.AdInfoExt;
import com.vivo.unionsdk.ActivityFilter;
import com.vivo.unionsdk.PrefsHelper;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.report.StatReporter;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class  AccountManager
{
    // 保存调用者在自己app的activity中注册的登陆登出回调
    private HashMap<String, VivoAccountCallback> callbacks = null;

    private Context context;

    private static AccountManager instance;
    private AdInfoExt accountInfo;

    private boolean resumed;
    /**
     * Set when an activity that ActivityFilter classifies as a login activity resumes, and cleared
     * when that same instance is destroyed; jumpToUrl prefers it over its own argument.
     */
    private Activity loginActivity = null;

    private int appType;
    private String packageName;

    /**
     * Maps activity class name to resumed state. Only login activities are ever written true,
     * while any paused activity is written false.
     */
    private HashMap<String, Boolean> activityStates = new HashMap<String, Boolean>();

    public AdInfoExt getAccountInfo() {
        return accountInfo;
    }

    /**
     * True while at least one login activity class has resumed and not yet paused.
     */
    public boolean isAnyActivityResumed() {
        return activityStates.containsValue(true);
    }

    /**
     * Lazily creates the instance; synchronized so concurrent first calls still share one object.
     */
    public static synchronized AccountManager getInstance()
    {
        if (instance == null)
        {
            instance = new AccountManager();
        }
        return instance;
    }

    public void init(Context context, VivoConfigInfo configInfo)
    {
        // 避免重复初始化
        if (this.context != null)
        {
            // A non-null context marks a finished init, so a second call only logs, keeping the
            // first package name and app type.
            LOG.w(HexDecryptUtils.decrypt(new byte[]{}, 240), HexDecryptUtils.decrypt(new byte[]{}, 103));
            return;
        }

        // 保存应用级Context
        this.context = context.getApplicationContext();

        packageName = this.context.getPackageName();
        appType = configInfo.getAppType();

        String initInfo = HexDecryptUtils.decrypt(new byte[]{}, 191) + packageName + Base64DecryptUtils.decrypt(new byte[]{}, 3)
                + appType;
        LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 34), initInfo);

        // The cast needs the application context to be an Application, and the guard above keeps
        // the lifecycle hooks from being registered twice.
        registerLifecycleCallbacks((Application)this.context);
    }

    public void registerCallback(Activity activity, VivoAccountCallback callback)
    {
        // A null activity is ignored, while a null callback is stored but skipped during dispatch.
        if (null == activity)
        {
            return;
        }


        if (callbacks == null)
        {
            callbacks = new HashMap<String, VivoAccountCallback>();
        }
        callbacks.put(activity.getClass().getCanonicalName(), callback);

    }

    public void dispatchLoginResult(int eventType, AdInfoExt info, int callbackType)
    {
        if (null != context)
        {
            // The flag is true only for eventType 0 with non-null info. commit writes
            // synchronously, so the value is saved before any callback runs.
            PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 255), eventType == 0 && info != null).commit();
        }

        // 保存账号的目标id
        if (null != info)
        {
            PrefsHelper.getInstance(context).setTargetId(info.getTargetId());
        }

        if (callbacks != null)
        {
            // Reporting happens inside the loop, so with two registered callbacks a successful
            // login posts two reports.
            for (Map.Entry<String, VivoAccountCallback> entry : callbacks.entrySet()){
                VivoAccountCallback callback = entry.getValue();
                if (callback == null)
                {
                	continue;
                }
                if (null != entry.getKey() && entry.getKey() instanceof String)
                {
                    String key = entry.getKey();
                    LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 23), Base64DecryptUtils.decrypt(new byte[]{}, 170) + key);
                }
                LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 51), HexDecryptUtils.decrypt(new byte[]{}, 164) + callback.toString());

                // eventType 0 with null info falls through to the cancel branch. eventType 2
                // notifies logout with callbackType and posts no report.
                if ((eventType == 0) && info != null) {
                    callback.onVivoAccountLogin(info.getUid(), info.getUserName(), info.getToken());
                    reportLoginState(eventType, info.getTargetId(), info.getUserName());
                } else if (eventType == 2) {
                    callback.onVivoAccountLogout(callbackType);
                } else {
                    callback.onVivoAccountLoginCancel();
                    reportLoginState(eventType, null, null);
                }
            }
        }


    }

    private void reportLoginState(int eventType, String userId, String nick) {
        String loginResult = null;
        if (eventType == 0) {
            loginResult = Base64DecryptUtils.decrypt(new byte[]{}, 142);
        } else if (eventType == 2) {
            // 登出时不设置结果值
        } else {
            loginResult = HexDecryptUtils.decrypt(new byte[]{}, 70);
        }

        final HashMap<String, String> item = new HashMap<String, String>();
        item.put(HexDecryptUtils.decrypt(new byte[]{}, 209), HexDecryptUtils.decrypt(new byte[]{}, 197));
        item.put(Base64DecryptUtils.decrypt(new byte[]{}, 244), loginResult);
        item.put(Base64DecryptUtils.decrypt(new byte[]{}, 249), Base64DecryptUtils.decrypt(new byte[]{}, 30));
        // Relies on appType and packageName captured by init; before init they are 0 and null.
        StatReporter.postReport(item, context, appType, packageName, userId, nick);
    }

    public void reportEvent(String event) {
        // The event text itself is not sent: only whether it is empty chooses which of two values
        // is reported.
        StatReporter.sendReport(context, HexDecryptUtils.decrypt(new byte[]{}, 172),
                new String[]{TextUtils.isEmpty(event) ? HexDecryptUtils.decrypt(new byte[]{}, 40) : Base64DecryptUtils.decrypt(new byte[]{}, 202)});
    }

    /**
     * @param activity 登录界面不存在时用于跳转的Activity
     * @param jumpLink 跳转链接
     */
    public void jumpToUrl(Activity activity, String jumpLink, int logRublicFlag) {

        // isNetworkUrl accepts only http and https URLs, so null or other schemes return silently.
        if (!URLUtil.isNetworkUrl(jumpLink)) {
            return;
        }

        final HashMap<String, String> extra = new HashMap<String, String>();
        String jumpType = String.valueOf(1001);
        extra.put(HexDecryptUtils.decrypt(new byte[]{}, 223), jumpType);
        extra.put(HexDecryptUtils.decrypt(new byte[]{}, 241), jumpLink);
        String logFlag = String.valueOf(logRublicFlag);
        extra.put(Base64DecryptUtils.decrypt(new byte[]{}, 53), logFlag);

        // activity must be non-null even when a login activity is used, because the package name
        // is always read from the argument.
        Activity targetActivity = loginActivity == null ? activity : loginActivity;
        String packageName = activity.getPackageName();
        JumpUtils.jumpToClientActivity(targetActivity,
                Base64DecryptUtils.decrypt(new byte[]{}, 242), packageName, extra);
    }

    public void setAccountInfo(AdInfoExt info) {
        this.accountInfo = info;
    }

    private void registerLifecycleCallbacks(Application application)
    {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks()
        {
            @Override
            public void onActivityStopped(Activity activity)
            {
                // resumed is true only between a login activity's onResume and the next lifecycle
                // event of any activity.
                resumed = false;
            }

            @Override
            public void onActivityStarted(Activity activity)
            {
                resumed = false;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState)
            {
                resumed = false;
            }

            @Override
            public void onActivityResumed(Activity activity)
            {
                if (ActivityFilter.isLoginActivity(activity.getClass().getCanonicalName())) {
                    loginActivity = activity;
                    resumed = true;
                    activityStates.put(activity.getClass().getCanonicalName(), true);
                }
            }

            @Override
            public void onActivityPaused(Activity activity)
            {
                resumed = false;
                // Non-login activities are also recorded here, always as false, so they never
                // affect isAnyActivityResumed.
                activityStates.put(activity.getClass().getCanonicalName(), false);
            }

            @Override
            public void onActivityDestroyed(Activity activity)
            {
                resumed = false;

                if (activity == loginActivity)
                {
                    loginActivity = null;
                }

                if (callbacks != null)
                {
                    // Removal is by class name, so destroying one instance also drops a callback
                    // registered by another instance of the same class.
                    callbacks.remove(activity.getClass().getCanonicalName());
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState)
            {
                resumed = false;
            }
        });
    }
}
