package app.cdkey.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Lifecycling;

import java.util.LinkedHashMap;
import java.util.Map;

import ad.adapter.AdManager2;
import app.boot.StartupManager;
import app.env.display.insets.modules.AdDelegates;
import app.env.display.insets.modules.api.LifecycleModule;

/**
 * The launcher activity's lifecycle, handed on: its own Lifecycle (which the bridge facade
 * observes), the game's ad layer (its module slot, AdDelegates.interstitial, and AdManager2's
 * ads) and, for new intents and results, the start's module slots (StartupManager).
 */
public class ActivityLifecycleDelegate implements LifecycleOwner {
    private final Activity activity;
    private final Map<LifecycleObserver, LifecycleEventObserver> observers = new LinkedHashMap<>();
    private Lifecycle.State state = Lifecycle.State.INITIALIZED;

    private final Lifecycle lifecycle = new Lifecycle() {
        @Override
        public void addObserver(LifecycleObserver observer) {
            LifecycleEventObserver eventObserver = Lifecycling.lifecycleEventObserver(observer);
            observers.put(observer, eventObserver);
            for (State s = State.INITIALIZED; s.compareTo(state) < 0; ) {
                Event up = Event.upFrom(s);
                eventObserver.onStateChanged(ActivityLifecycleDelegate.this, up);
                s = up.getTargetState();
            }
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
            observers.remove(observer);
        }

        @Override
        public State getCurrentState() {
            return state;
        }
    };

    public ActivityLifecycleDelegate(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    private void move(Lifecycle.Event event) {
        state = event.getTargetState();
        for (LifecycleEventObserver observer : observers.values().toArray(new LifecycleEventObserver[0])) {
            observer.onStateChanged(this, event);
        }
    }

    public void onCreate(Bundle savedInstanceState, Activity activity) {
        move(Lifecycle.Event.ON_CREATE);
        LifecycleModule ads = AdDelegates.interstitial;
        if (ads != null) {
            ads.onActivityCreate(activity);
        }
    }

    public void onStart() {
        move(Lifecycle.Event.ON_START);
    }

    public void onResume(Activity activity) {
        move(Lifecycle.Event.ON_RESUME);
        LifecycleModule ads = AdDelegates.interstitial;
        if (ads != null) {
            ads.onActivityResume(activity);
        }
    }

    public void onPause(Activity activity) {
        move(Lifecycle.Event.ON_PAUSE);
        LifecycleModule ads = AdDelegates.interstitial;
        if (ads != null) {
            ads.onActivityPause(activity);
        }
    }

    public void onStop() {
        move(Lifecycle.Event.ON_STOP);
    }

    public void onDestroy() {
        move(Lifecycle.Event.ON_DESTROY);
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
