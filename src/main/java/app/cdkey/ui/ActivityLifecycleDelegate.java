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

/**
 * The launcher activity's lifecycle, handed on: its own Lifecycle (which the bridge facade
 * observes), the game's ad layer (AdManager2) and, for new intents and results, the start's
 * module slots (StartupManager).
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
        AdManager2.getInstance().activityOnCreate(activity);
    }

    public void onStart() {
        move(Lifecycle.Event.ON_START);
        AdManager2.getInstance().activityOnStart(activity);
    }

    public void onResume(Activity activity) {
        move(Lifecycle.Event.ON_RESUME);
        AdManager2.getInstance().activityOnResume(activity);
    }

    public void onPause(Activity activity) {
        move(Lifecycle.Event.ON_PAUSE);
        AdManager2.getInstance().activityOnPause(activity);
    }

    public void onStop() {
        move(Lifecycle.Event.ON_STOP);
    }

    public void onDestroy() {
        move(Lifecycle.Event.ON_DESTROY);
        AdManager2.getInstance().activityOnDestroy(activity);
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
