/*
 * Keeps one process-wide SDK state code, starting at 1, and pushes each change to registered
 * StateListener objects. initialize hooks a ForegroundActivityCache into the application's
 * activity lifecycle callbacks. That cache drives setState from activity events and also registers
 * itself as a listener, and getCurrentActivity reads its foreground entry. A listener added late
 * first gets the earlier states replayed on the UI thread.
 */
package com.vivo.unionsdk.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.unionsdk.lifecycle.cache.ForegroundActivityCache;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理Activity的生命周期
 *
 */
public class ActivityTracker {

    /**
     * 维护SDK所有的state
     */
    private int state = 1;

    /**
     * 注册回调
     */
    private List<StateListener> listeners = new ArrayList<>();
    /**
     * Created with the tracker, but it receives no events until initialize registers it.
     */
    private ForegroundActivityCache cache = new ForegroundActivityCache();

    private ActivityTracker() {

    }

    public static class SingletonHolder {
        private static final ActivityTracker instance = new ActivityTracker();

        public static ActivityTracker getInstance() {
            return instance;
        }
    }

    public static ActivityTracker getInstance() {
        return SingletonHolder.getInstance();
    }

    public int getState() {
        return state;
    }

    public void removeListener(StateListener listener) {
        listeners.remove(listener);
    }

    /**
     * 按当前状态依次补发之前经过的状态
     */
    private void dispatchStateTo(final StateListener listener) {
        // Snapshot taken now, so the replay matches the state at registration even if it changes
        // before the UI-thread task runs. Example: state 4 replays 1, 2, 3, 4; states 2 and 6
        // replay 1, 2; states 3 and 5 replay 1, 2, 3; any other code, such as 7, replays only 1.
        final int currentState = state;
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                listener.onStateChanged(1);
                if (currentState == 2
                        || currentState == 6) {
                    listener.onStateChanged(2);
                }
                if (currentState == 3
                        || currentState == 5) {
                    listener.onStateChanged(2);
                    listener.onStateChanged(3);
                }
                if (currentState == 4) {
                    listener.onStateChanged(2);
                    listener.onStateChanged(3);
                    listener.onStateChanged(4);
                }
            }
        });
    }

    /**
     * 初始化ActivityTracker
     */
    public void initialize(Context context, SparseArray<ActivityInfo> exist) {
        cache.register(context);
        cache.restoreActivities(exist);
    }

    /**
     * 获得当前最顶层的Activity
     *
     * @return 当前的Activity
     */
    public Activity getCurrentActivity() {

        return cache.getForegroundActivity();
    }

    /**
     * 添加listener 用于监听
     */
    public void addListener(StateListener listener) {

        // Duplicates are not stored, but the replay runs on every call, so adding a listener again
        // makes it see the states again.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        dispatchStateTo(listener);
    }

    /***
     * 更新状态 同时通知给listeners
     */
    public void setState(int state) {
        // A repeated value is only logged, so this method never notifies the same state twice in a
        // row.
        if (this.state == state) {
            String message = Base64DecryptUtils.decrypt(new byte[]{}, 194) + state;
            LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 159), message);
            return;
        }
        this.state = state;
        String message = Base64DecryptUtils.decrypt(new byte[]{}, 222) + state;
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 178), message);
        // Listeners run synchronously on the caller's thread over a copy, because one may remove
        // itself or call setState again while being notified, as ForegroundActivityCache does on
        // state 2.
        List<StateListener> listenerCopies = new ArrayList<>(listeners);
        for (StateListener listener : listenerCopies) {
            listener.onStateChanged(state);
        }
    }

}
