/*
 * Extends the activity cache to track which activity is in front and to turn activity events into
 * SDK state changes on ActivityTracker. ActivityFilter splits resumed activities into a preferred
 * slot and a fallback slot, and getForegroundActivity reads them in that order. Lifecycle events
 * change the tracker only once its state has left 1. Until then the cache waits as a one-shot
 * listener and, on state 2, brings the tracker up to date from what it has already recorded.
 */
package com.vivo.unionsdk.lifecycle.cache;

import android.app.Activity;
import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.ActivityFilter;
import com.vivo.unionsdk.lifecycle.ActivityTracker;
import com.vivo.unionsdk.lifecycle.StateListener;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

public class ForegroundActivityCache extends ActivityCache implements StateListener {

    /**
     * Hash of the last resumed activity that ActivityFilter accepts, or of a restored entry in
     * stage 3; 0 until set.
     */
    private int primaryActivityHash;
    private int secondaryActivityHash;

    /**
     * Hashes that are already recorded are skipped, so live callback data wins over the supplied
     * snapshot. Registering as a listener last lets the replay see the merged map.
     */
    public void restoreActivities(SparseArray<ActivityInfo> exist) {
        for (int i = 0; i < exist.size(); i++) {
            int key = exist.keyAt(i);
            String message = Base64DecryptUtils.decrypt(new byte[]{}, 1) + key;
            LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 47), message);
            if (activities.get(key) == null) {
                activities.put(key, exist.valueAt(i));
                if (exist.valueAt(i).mState == 3) {
                    primaryActivityHash = key;
                }
            }
        }
        ActivityTracker.getInstance().addListener(this);
    }

    public Activity getForegroundActivity() {
        ActivityInfo info = activities.get(primaryActivityHash);
        String message = Base64DecryptUtils.decrypt(new byte[]{}, 202) + primaryActivityHash
                + Base64DecryptUtils.decrypt(new byte[]{}, 49) + info;
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 43), message);
        if (info != null) {
            return info.mActivity;
        }
        // Falls back to the last resumed activity the filter rejected; returns null when neither
        // slot points at a live entry, for example after both activities were destroyed.
        info = activities.get(secondaryActivityHash);
        return info == null ? null : info.mActivity;
    }

    @Override
    public void recordActivityState(Activity activity, int state) {
        int hashCode = activity.hashCode();
        boolean bSdkStart = false;
        boolean bSdkStop = false;
        boolean bSdkPause = false;
        // Checked before the entry is written, so it is true only for an event arriving while the
        // map is empty.
        if (activities.size() == 0) {
            bSdkStart = true;
        }

        // 3: resumed, 4: paused, 5: stopped
        if (state == 3) {
            if (ActivityFilter.accept(activity.getClass().getCanonicalName())) {
                LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 41),
                        HexDecryptUtils.decrypt(new byte[]{}, 184));
                primaryActivityHash = hashCode;
            } else {
                LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 191),
                        Base64DecryptUtils.decrypt(new byte[]{}, 42));
                secondaryActivityHash = hashCode;
            }
        } else if (primaryActivityHash == hashCode && state == 5) {
            LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 227),
                    Base64DecryptUtils.decrypt(new byte[]{}, 213));
            bSdkStop = true;
        } else if (primaryActivityHash == hashCode && state == 4) {
            LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 24),
                    HexDecryptUtils.decrypt(new byte[]{}, 141));
            bSdkPause = true;
        }
        String message = Base64DecryptUtils.decrypt(new byte[]{}, 6) + hashCode
                + HexDecryptUtils.decrypt(new byte[]{}, 32) + state;
        LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 101), message);
        super.recordActivityState(activity, state);
        // While the tracker is still at its initial state 1, only the map and the slots change;
        // onStateChanged brings the tracker up to date later.
        if (ActivityTracker.getInstance().getState() == 1) {
            return;
        }
        // SDK状态: 3 开始, 7 停止, 5 暂停, 4 恢复, 6 结束
        if (bSdkStart) {
            ActivityTracker.getInstance().setState(3);
        }

        if (bSdkStop) {
            ActivityTracker.getInstance().setState(7);
        }

        if (bSdkPause) {
            ActivityTracker.getInstance().setState(5);
        } else if (state == 3) {
            if (ActivityFilter.accept(activity.getClass().getCanonicalName())) {
                ActivityTracker.getInstance().setState(4);
            }
        }
        // Checked after super has removed a destroyed entry, so the last activity going away sets
        // 6. Example: one accepted activity that is created, resumed, paused, stopped and
        // destroyed yields 3, 4, 5, 7, 6.
        if (activities.size() == 0) {
            ActivityTracker.getInstance().setState(6);
        }
    }

    @Override
    public void onStateChanged(int state) {
        // Reacts only to 2 and then unregisters. It sets 3 if any activity is recorded, then 4 if
        // the preferred slot still has a live entry.
        if (state == 2) {
            ActivityTracker.getInstance().removeListener(this);
            if (activities.size() > 0) {
                ActivityTracker.getInstance().setState(3);
            }
            if (activities.get(primaryActivityHash) != null) {
                ActivityTracker.getInstance().setState(4);
            }
        }
    }
}
