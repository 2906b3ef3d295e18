/*
 * Plugin reporting pay type 107. When the application is created in the main process, it reads the
 * launcher's ad config and may stop early on one configured value. Otherwise it starts a
 * background wait for the top activity, runs two account-manager setup calls and marks itself
 * initialised. Other processes only log.
 */
package com.sdk.init;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.sdk.base.BaseSdkPlugin;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.util.Logger;
import app.util.ProcessUtils;
import app.task.ThreadPoolManager;
import ads.config.XmlMap;
import app.boot.AppLauncher;
import app.hook.dialog.InstrumentationHook;
import sdk.vivo.account.core.VivoAccountManager;

public class SdkInitPlugin extends BaseSdkPlugin
{
    @Override
    public int getPayType()
    {
        return 107;
    }
    @Override
    public void attachBaseContext(Application application, Context base)
    {
        // Only logs; no setup happens at attach time.
        Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 67), Base64DecryptUtils.decrypt(new byte[]{}, 31));
    }

    @Override
    public void onCreate(Application application)
    {
        Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 102), HexDecryptUtils.decrypt(new byte[]{}, 72));
        // Setup runs only in the main process; other processes skip it and leave the plugin
        // uninitialised.
        if (ProcessUtils.isMainProcess(application.getApplicationContext()))
        {
            XmlMap adConfig = AppLauncher.shared().getAdConfig();
            String msg = Base64DecryptUtils.decrypt(new byte[]{}, 30) + adConfig;
            Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 193), msg);
            if (adConfig != null)
            {
                // Reads a config value by a decrypted key, passing a second decrypted argument.
                // When that value matches a decrypted constant, onCreate returns before any setup,
                // so isInited stays false.
                String vendor = adConfig.getValue(HexDecryptUtils.decrypt(new byte[]{}, 227), HexDecryptUtils.decrypt(new byte[]{}, 253));
                String msg2 = Base64DecryptUtils.decrypt(new byte[]{}, 229) + vendor;
                Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 160), msg2);

                if (Base64DecryptUtils.decrypt(new byte[]{}, 51).equals(vendor))
                {
                    return;
                }
            }
            // The activity wait runs on a pool thread and does not block, so the account-manager
            // calls and onInitFinish can run before any activity is hooked.
            waitForActivity();
            VivoAccountManager.getInstance().checkPrivacyAgreement(application);
            VivoAccountManager.getInstance().registerMissOrderHandler(application);
            this.onInitFinish();
        }
        else
        {
            Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 58), Base64DecryptUtils.decrypt(new byte[]{}, 41));
        }
    }

    // Polls in the background until an activity is on top, then hooks it
    public final void waitForActivity()
    {
        ThreadPoolManager.getInstance().execute(new Runnable()
        {
            @Override
            public void run()
            {
                // Checks every 10 ms for a top activity and hooks the first non-null one, once.
                // The loop ends only then; an interrupt is caught and ignored, so polling goes on.
                while (true)
                {
                    Activity activity = AppLauncher.shared().getTopActivity();
                    if (activity != null)
                    {
                        InstrumentationHook.hookDelayed(activity);
                        break;
                    }
                    try
                    {
                        Thread.sleep(10);
                    }
                    catch (InterruptedException e)
                    {

                    }
                }
            }
        });
    }
}
