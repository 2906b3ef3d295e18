package app.cdkey.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import ad.adapter.AdManager2;
import app.boot.StartupManager;
import app.env.display.insets.modules.AdDelegates;
import app.env.display.insets.modules.api.LifecycleModule;

/**
 * The launcher activity's lifecycle, handed on: its Lifecycle (which the bridge facade
 * observes), the game's ad layer (its module slot, AdDelegates.interstitial, and AdManager2's
 * ads) and, for new intents and results, the start's module slots (StartupManager).
 */
public class ActivityLifecycleDelegate implements LifecycleOwner {
    private final Activity activity;
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);

    public ActivityLifecycleDelegate(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public void onCreate(Bundle savedInstanceState, Activity activity) {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        LifecycleModule ads = AdDelegates.interstitial;
        if (ads != null) {
            ads.onActivityCreate(activity);
        }
    }

    public void onStart() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    public void onResume(Activity activity) {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        LifecycleModule ads = AdDelegates.interstitial;
        if (ads != null) {
            ads.onActivityResume(activity);
        }
    }

    public void onPause(Activity activity) {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        LifecycleModule ads = AdDelegates.interstitial;
        if (ads != null) {
            ads.onActivityPause(activity);
        }
    }

    public void onStop() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    public void onDestroy() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        LifecycleModule ads = AdDelegates.interstitial;
        if (ads != null) {
            ads.onActivityDestroy(activity);
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        StartupManager.dispatchNewIntent(activity, intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        StartupManager.dispatchActivityResult(activity, requestCode, resultCode, data);
    }

    // The window has focus: the ads whose load failed or has not started load again.
    public void maybeShowAd(boolean hasFocus) {
        if (hasFocus) {
            ad.adapter.AdManager.instance().showAds();
        }
    }

    // Back (the game's activity does not finish on it): the ad layer takes it while a video plays.
    public boolean onDetach() {
        return AdManager2.getInstance().onBackPressed();
    }
}
