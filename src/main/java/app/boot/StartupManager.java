/*
 * Fans out Android application and activity lifecycle events to a fixed set of optional delegate
 * slots in AdDelegates, usually after forwarding the same event to the shared AppLauncher. Static
 * flags make attachBaseContext, dispatchApplicationCreate and initSdk each run at most once.
 * Activity callbacks do nothing until initSdk sets initialized; a resume that arrives earlier is
 * parked in pendingActivity and replayed at the end of initSdk. dispatchApplicationCreate loads a
 * block list from an asset and registers lifecycle callbacks, so later activity events are
 * filtered through isActivityAllowed. initSdk either starts the remaining delegates at once
 * through startSdk or waits for the startup service to report that it has finished.
 */
package app.boot;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.util.Logger;
import app.env.display.insets.modules.AdDelegates;
import app.env.display.insets.modules.PrimaryCutoutProvider;
import app.env.display.insets.modules.api.AppModule;
import app.env.display.insets.modules.api.LifecycleModule;
import app.env.display.insets.modules.api.ResultModule;
import app.env.display.insets.modules.api.StartupService;
import app.env.display.insets.modules.callback.StartupCallback;
import app.util.AssetUtils;

import app.util.ProcessUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StartupManager {
    /**
     * Options passed to initSdk; startSdk reads its crash flag, and it stays null until initSdk
     * runs.
     */
    public static TertiaryCutoutProvider config;
    /**
     * Filled by loadBlockList only when the asset JSON has the expected key; while null,
     * isActivityAllowed lets every activity through.
     */
    public static JSONArray blockedNames;
    /**
     * Guard that makes dispatchApplicationCreate a one-shot call.
     */
    public static boolean applicationCreated;
    /**
     * Set near the start of initSdk, before any delegate is initialized, so the pending-activity
     * replay at the end of initSdk passes the dispatch gates.
     */
    public static boolean initialized;
    // Activity resumed before initSdk ran; replayed once initialization is done.
    public static Activity pendingActivity;
    /**
     * Guard that makes attachBaseContext a one-shot call.
     */
    public static boolean baseContextAttached;


    /**
     * Runs during Application.attachBaseContext: MultiDex first, then the AppLauncher and cutout
     * provider, then preInit on every slot, then onAttachBaseContext. The quaternary slot is
     * attached only in the main process; the interstitial and startup slots get no attach call.
     */
    public static void attachBaseContext(final Application application, final Context context) {
        if (baseContextAttached) {
            return;
        }
        baseContextAttached = true;
        // Installed before any other class here is used, so that classes in secondary dex files
        // can be loaded by the calls that follow.
        MultiDex.install(context);

        AppLauncher.shared().applicationAttachBaseContext(application, context);
        PrimaryCutoutProvider.instance.attachApplication(application);

        // Every slot gets preInit before any slot gets onAttachBaseContext.
        initModules();

        LifecycleModule delegate = AdDelegates.primary;
        if (delegate != null) {
            delegate.onAttachBaseContext(application, context);
        }
        delegate = AdDelegates.secondary;
        if (delegate != null) {
            delegate.onAttachBaseContext(application, context);
        }
        delegate = AdDelegates.tertiary;
        if (delegate != null) {
            delegate.onAttachBaseContext(application, context);
        }
        // ProcessUtils decides whether this is the main process; other processes skip the
        // quaternary attach and the level-0 event report.
        if (ProcessUtils.isMainProcess(application)) {
            delegate = AdDelegates.quaternary;
            if (delegate != null) {
                delegate.onAttachBaseContext(application, context);
            }
            EventReporter.updateLevel(0);
        }
        delegate = AdDelegates.module;
        if (delegate != null) {
            delegate.onAttachBaseContext(application, context);
        }
        delegate = AdDelegates.reward;
        if (delegate != null) {
            delegate.onAttachBaseContext(application, context);
        }
    }

    /**
     * Calls preInit on seven slots in a fixed order, skipping any slot that is null; the startup
     * slot is not included.
     */
    public static void initModules() {
        LifecycleModule delegate = AdDelegates.primary;
        if (delegate != null) {
            delegate.preInit();
        }
        delegate = AdDelegates.secondary;
        if (delegate != null) {
            delegate.preInit();
        }
        delegate = AdDelegates.tertiary;
        if (delegate != null) {
            delegate.preInit();
        }
        delegate = AdDelegates.quaternary;
        if (delegate != null) {
            delegate.preInit();
        }
        delegate = AdDelegates.module;
        if (delegate != null) {
            delegate.preInit();
        }
        delegate = AdDelegates.interstitial;
        if (delegate != null) {
            delegate.preInit();
        }
        delegate = AdDelegates.reward;
        if (delegate != null) {
            delegate.preInit();
        }
    }


    /**
     * Forwards Application.onCreate to AppLauncher and then to the slots in order. In the main
     * process, EventReporter level 1 is recorded between the tertiary and quaternary calls; the
     * interstitial slot is not notified.
     */
    public static void dispatchApplicationCreate(Application application) {
        if (StartupManager.applicationCreated) {
            return;
        }
        StartupManager.applicationCreated = true;
        Logger.logDebugMessage(
                Base64DecryptUtils.decrypt(new byte[]{}, 223),
                Base64DecryptUtils.decrypt(new byte[]{}, 89) + application);
        AppLauncher.shared().applicationOnCreate(application);
        LifecycleModule delegate = AdDelegates.primary;
        if (delegate != null) {
            delegate.onApplicationCreate(application);
        }
        delegate = AdDelegates.secondary;
        if (delegate != null) {
            delegate.onApplicationCreate(application);
        }
        delegate = AdDelegates.tertiary;
        if (delegate != null) {
            delegate.onApplicationCreate(application);
        }
        if (ProcessUtils.isMainProcess(application)) {
            EventReporter.updateLevel(1);
        }
        delegate = AdDelegates.quaternary;
        if (delegate != null) {
            delegate.onApplicationCreate(application);
        }
        delegate = AdDelegates.module;
        if (delegate != null) {
            delegate.onApplicationCreate(application);
        }
        delegate = AdDelegates.reward;
        if (delegate != null) {
            delegate.onApplicationCreate(application);
        }
        delegate = AdDelegates.startup;
        if (delegate != null) {
            delegate.onApplicationCreate(application);
        }

        // The block list is loaded before the callbacks are registered, so the first activity
        // created after this point is already filtered.
        loadBlockList(application);

        // Only create, resume, pause and destroy are routed; started, stopped and save-state are
        // ignored.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull final Activity activity,
                                          @Nullable final Bundle savedInstanceState) {
                dispatchActivityCreate(activity);

            }

            @Override
            public void onActivityStarted(@NonNull final Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull final Activity activity) {
                dispatchActivityResume(activity);
            }

            @Override
            public void onActivityPaused(@NonNull final Activity activity) {
                dispatchActivityPause(activity);
            }

            @Override
            public void onActivityStopped(@NonNull final Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull final Activity activity,
                                                    @NonNull final Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull final Activity activity) {
                dispatchActivityDestroy(activity);
            }
        });
    }

    /**
     * Unlike the other activity events, destroy reaches only the primary and secondary slots and
     * is not forwarded to AppLauncher.
     */
    public static void dispatchActivityDestroy(Activity activity) {
        if (!initialized || activity == null || !isActivityAllowed(activity.getLocalClassName())) {
            return;
        }
        LifecycleModule delegate = AdDelegates.primary;
        if (delegate != null) {
            delegate.onActivityDestroy(activity);
        }
        delegate = AdDelegates.secondary;
        if (delegate != null) {
            delegate.onActivityDestroy(activity);
        }
    }

    /**
     * Empty; the callbacks registered in dispatchApplicationCreate do not call it.
     */
    public static void dispatchActivityStop(Activity activity) {

    }

    /**
     * Pause goes to AppLauncher and then to all seven activity slots in the same order used for
     * create and resume.
     */
    public static void dispatchActivityPause(Activity activity) {
        if (!initialized || activity == null || !isActivityAllowed(activity.getLocalClassName())) {
            return;
        }
        AppLauncher.shared().activityOnPause(activity);
        LifecycleModule delegate = AdDelegates.primary;
        if (delegate != null) {
            delegate.onActivityPause(activity);
        }
        delegate = AdDelegates.secondary;
        if (delegate != null) {
            delegate.onActivityPause(activity);
        }
        delegate = AdDelegates.tertiary;
        if (delegate != null) {
            delegate.onActivityPause(activity);
        }
        delegate = AdDelegates.quaternary;
        if (delegate != null) {
            delegate.onActivityPause(activity);
        }
        delegate = AdDelegates.module;
        if (delegate != null) {
            delegate.onActivityPause(activity);
        }
        delegate = AdDelegates.interstitial;
        if (delegate != null) {
            delegate.onActivityPause(activity);
        }
        delegate = AdDelegates.reward;
        if (delegate != null) {
            delegate.onActivityPause(activity);
        }
    }

    /**
     * Before initialization, the activity is stored without any null or block-list check. A later
     * early resume overwrites it, so only the most recent one is replayed, and it is filtered
     * during the replay.
     */
    public static void dispatchActivityResume(Activity activity) {
        if (!initialized) {
            pendingActivity = activity;
            return;
        }
        // Reached only after initialization, so in practice this applies the null and block-list
        // checks.
        if (!initialized || activity == null || !isActivityAllowed(activity.getLocalClassName())) {
            return;
        }
        AppLauncher.shared().activityOnResume(activity);
        LifecycleModule delegate = AdDelegates.primary;
        if (delegate != null) {
            delegate.onActivityResume(activity);
        }
        delegate = AdDelegates.secondary;
        if (delegate != null) {
            delegate.onActivityResume(activity);
        }
        delegate = AdDelegates.tertiary;
        if (delegate != null) {
            delegate.onActivityResume(activity);
        }
        delegate = AdDelegates.quaternary;
        if (delegate != null) {
            delegate.onActivityResume(activity);
        }
        delegate = AdDelegates.module;
        if (delegate != null) {
            delegate.onActivityResume(activity);
        }
        delegate = AdDelegates.interstitial;
        if (delegate != null) {
            delegate.onActivityResume(activity);
        }
        delegate = AdDelegates.reward;
        if (delegate != null) {
            delegate.onActivityResume(activity);
        }
    }

    /**
     * Empty; the callbacks registered in dispatchApplicationCreate do not call it.
     */
    public static void dispatchActivityStart(Activity activity) {
    }

    /**
     * Empty, like dispatchActivityStart.
     */
    public static void dispatchActivityRestart(Activity activity) {
    }

    /**
     * Create goes to AppLauncher first and then to the seven slots. It is also called directly by
     * initSdk when it replays a parked activity.
     */
    public static void dispatchActivityCreate(Activity activity) {
        if (!initialized || activity == null || !isActivityAllowed(activity.getLocalClassName())) {
            return;
        }
        AppLauncher.shared().activityOnCreate(activity);
        LifecycleModule delegate = AdDelegates.primary;
        if (delegate != null) {
            delegate.onActivityCreate(activity);
        }
        delegate = AdDelegates.secondary;
        if (delegate != null) {
            delegate.onActivityCreate(activity);
        }
        delegate = AdDelegates.tertiary;
        if (delegate != null) {
            delegate.onActivityCreate(activity);
        }
        delegate = AdDelegates.quaternary;
        if (delegate != null) {
            delegate.onActivityCreate(activity);
        }
        delegate = AdDelegates.module;
        if (delegate != null) {
            delegate.onActivityCreate(activity);
        }
        delegate = AdDelegates.interstitial;
        if (delegate != null) {
            delegate.onActivityCreate(activity);
        }
        delegate = AdDelegates.reward;
        if (delegate != null) {
            delegate.onActivityCreate(activity);
        }
    }

    // Returns false when the activity name matches an entry of the block list.
    public static boolean isActivityAllowed(String className) {
        String lowerCase = className;
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 194),
                HexDecryptUtils.decrypt(new byte[]{}, 74) + className);
        // A null or empty name skips the loop and is allowed. Otherwise the match is a
        // case-insensitive substring test in both directions. For example, "ui.SplashActivity"
        // becomes "ui.splashactivity" and is blocked by the entry "splash". It is also blocked by
        // the entry "com.x.ui.splashactivity", because that entry contains the name. Empty entries
        // never match.
        if (!TextUtils.isEmpty(className) && blockedNames != null) {
            for (int i = 0; i < blockedNames.length(); i++) {
                try {
                    lowerCase = lowerCase.toLowerCase();
                    final String name = blockedNames.getString(i).toLowerCase();
                    if (!TextUtils.isEmpty(name) && (lowerCase.contains(name) || name.contains(lowerCase))) {
                        Logger.logDebug(
                                Base64DecryptUtils.decrypt(new byte[]{}, 207),
                                Base64DecryptUtils.decrypt(new byte[]{}, 130) + lowerCase);
                        return false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 252),
                HexDecryptUtils.decrypt(new byte[]{}, 73) + lowerCase);
        return true;
    }

    /**
     * Reaches only the module slot and bypasses both the initialized flag and the block list.
     */
    public static void dispatchNewIntent(Activity activity, Intent intent) {
        AppModule delegate = AdDelegates.module;
        if (delegate != null) {
            delegate.onNewIntent(intent);
        }
    }

    /**
     * Result delivery goes to the module slot first and then to the quaternary slot. Like new
     * intents, it is not gated by initialization or the block list.
     */
    public static void dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        AppModule delegate = AdDelegates.module;
        if (delegate != null) {
            delegate.onActivityResult(activity, requestCode, resultCode, data);
        }
        ResultModule receiverDelegate = AdDelegates.quaternary;
        if (receiverDelegate != null) {
            receiverDelegate.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * The context argument is not used. The call only logs and then touches the EventReporter
     * flag.
     */
    public static void initTracking(Context context) {
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 98),
                Base64DecryptUtils.decrypt(new byte[]{}, 185));
        com.app.stats.EventReporter.touchFlag();
    }

    /**
     * Reads a JSON asset and stores the named array when the key exists. If parsing fails, the
     * error is printed and blockedNames keeps its previous value, so with no list every activity
     * stays allowed.
     */
    public static void loadBlockList(Context context) {
        final String readAsset = AssetUtils.readAsset(
                HexDecryptUtils.decrypt(new byte[]{}, 178), context);
        try {
            final JSONObject jsonObject = new JSONObject(readAsset);
            if (jsonObject.has(Base64DecryptUtils.decrypt(new byte[]{}, 190))) {
                blockedNames = jsonObject
                        .getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 0));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


	/**
	 * Order matters here. The config and the initialized flag are set first, then verbosity. Any
	 * parked activity is handed to AppLauncher before AppLauncher.init, and the primary slot is
	 * initialized before the startup decision. The quaternary, interstitial, reward and module
	 * slots follow, and the parked activity is replayed last.
	 */
	public static void initSdk(Context context, @NonNull TertiaryCutoutProvider options) {
		if (initialized) {
			return;
		}
		config = options;
		initialized = true;
		if (options != null) {
			app.logging.Logger.getInstance().setVerbose(options.isVerbose());
		}

		AppLauncher.shared().setLogEnabled(options.isVerbose());

		// Giving AppLauncher the parked activity before init lets its init see the activity that
		// is already on screen.
		if (pendingActivity != null) {
			AppLauncher.shared().setActivity(pendingActivity);
		}

		AppLauncher.shared().init();

		LifecycleModule delegate = AdDelegates.primary;
		if (delegate != null) {
			delegate.init(context);
		}

		// With a startup service, startSdk is deferred until that service calls onFinish. The
		// callback is added before init is called, so a finish reported during init is still
		// caught. Without the service, startSdk runs immediately, so the secondary and tertiary
		// slots are initialized before the quaternary and later slots.
		StartupService startupService = AdDelegates.startup;
		if (startupService != null) {
			startupService.addCallback(new StartupCallback() {
				@Override
				public void onFinish() {
					initWithContext(context);
				}
			});
			AdDelegates.startup.init(context);
		} else {
			startSdk(context);
		}

		delegate = AdDelegates.quaternary;
		if (delegate != null) {
			delegate.init(context);
		}

		delegate = AdDelegates.interstitial;
		if (delegate != null) {
			delegate.init(context);
		}

		delegate = AdDelegates.reward;
		if (delegate != null) {
			delegate.init(context);
		}

		delegate = AdDelegates.module;
		if (delegate != null) {
			delegate.init(context);
		}

		// The replay calls create and then resume, the order the system would have used. Because
		// initialized is now true, resume dispatches instead of parking again, and the block list
		// is applied. Clearing the field afterwards keeps the replay from running again.
		if (pendingActivity != null) {
			StartupManager.dispatchActivityCreate(pendingActivity);
			StartupManager.dispatchActivityResume(pendingActivity);
			pendingActivity = null;
		}
	}

	/**
	 * Marks AppLauncher as flagged and starts tracking. The secondary slot is initialized only
	 * when config exists and enables crash handling; the tertiary slot is initialized whenever it
	 * is present.
	 */
	public static void startSdk(Context context) {
		AppLauncher.shared().setFlagged(true);
		initTracking(context);
		if (config != null) {
			if (config.isCrashEnabled()) {
				LifecycleModule delegate = AdDelegates.secondary;
				if (delegate != null) {
					delegate.init(context);
				}
			}
		}
		LifecycleModule delegate = AdDelegates.tertiary;
		if (delegate != null) {
			delegate.init(context);
		}
	}

	/**
	 * Target of the startup service's onFinish callback; it only calls startSdk.
	 */
	public static void initWithContext(Context context) {
		startSdk(context);
	}
}
