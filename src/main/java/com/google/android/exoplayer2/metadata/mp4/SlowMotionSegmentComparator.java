/*
 * Orders SlowMotionData.Segment values by handing each pair to Segment.compareSegments, through
 * one shared Comparator instance that holds no state.
 */
package com.google.android.exoplayer2.metadata.mp4;

import java.util.Comparator;

public final class SlowMotionSegmentComparator implements Comparator {
    public static final SlowMotionSegmentComparator INSTANCE = new SlowMotionSegmentComparator();

    private SlowMotionSegmentComparator() {
    }

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        // Because the Comparator is raw, an element that is not a Segment fails this cast with
        // ClassCastException.
        return SlowMotionData.Segment.compareSegments((SlowMotionData.Segment) first, (SlowMotionData.Segment) second);
    }
}
