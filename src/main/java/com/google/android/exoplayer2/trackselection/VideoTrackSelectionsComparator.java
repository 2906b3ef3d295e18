/*
 * Ranks candidate video track selections, given as Lists, by passing each pair to
 * DefaultTrackSelector.VideoTrackInfo.compareSelections through one shared Comparator instance.
 */
package com.google.android.exoplayer2.trackselection;

import java.util.Comparator;
import java.util.List;

public final class VideoTrackSelectionsComparator implements Comparator {
    public static final VideoTrackSelectionsComparator INSTANCE = new VideoTrackSelectionsComparator();

    private VideoTrackSelectionsComparator() {
    }

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        // The casts check only that each argument is a List; element types are left to
        // compareSelections.
        return DefaultTrackSelector.VideoTrackInfo.compareSelections((List) first, (List) second);
    }
}
