/*
 * Orders Integer values by passing each pair to DefaultTrackSelector.compareIntegersReversed,
 * exposed as one shared Comparator instance that holds no state.
 */
package com.google.android.exoplayer2.trackselection;

import java.util.Comparator;

public final class DefaultTrackSelectorReverseIntegerComparator implements Comparator {
    public static final DefaultTrackSelectorReverseIntegerComparator INSTANCE = new DefaultTrackSelectorReverseIntegerComparator();

    private DefaultTrackSelectorReverseIntegerComparator() {
    }

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        // Both arguments are cast to Integer, so other types passed to this raw Comparator throw
        // ClassCastException.
        return DefaultTrackSelector.compareIntegersReversed((Integer) first, (Integer) second);
    }
}
