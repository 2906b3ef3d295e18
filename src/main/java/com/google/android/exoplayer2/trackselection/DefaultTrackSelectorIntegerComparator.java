/*
 * Orders Integer values by passing each pair to DefaultTrackSelector.compareIntegers, through one
 * shared Comparator instance that holds no state.
 */
package com.google.android.exoplayer2.trackselection;

import java.util.Comparator;

public final class DefaultTrackSelectorIntegerComparator implements Comparator {
    public static final DefaultTrackSelectorIntegerComparator INSTANCE = new DefaultTrackSelectorIntegerComparator();

    private DefaultTrackSelectorIntegerComparator() {
    }

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        // Arguments that are not Integer fail these casts with ClassCastException.
        return DefaultTrackSelector.compareIntegers((Integer) first, (Integer) second);
    }
}
