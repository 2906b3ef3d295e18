/*
 * Orders DefaultTrackSelector.VideoTrackInfo values by passing each pair to
 * VideoTrackInfo.compareVideoTrackInfoSecond, through one shared Comparator instance that holds no
 * state.
 */
package com.google.android.exoplayer2.trackselection;

import java.util.Comparator;

public final class VideoTrackInfoSecondComparator implements Comparator {
    public static final VideoTrackInfoSecondComparator INSTANCE = new VideoTrackInfoSecondComparator();

    private VideoTrackInfoSecondComparator() {
    }

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        // The raw Comparator casts both arguments, so any other type fails with ClassCastException
        // before the comparison runs.
        return DefaultTrackSelector.VideoTrackInfo.compareVideoTrackInfoSecond((DefaultTrackSelector.VideoTrackInfo) first, (DefaultTrackSelector.VideoTrackInfo) second);
    }
}
