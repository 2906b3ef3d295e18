/*
 * Orders Format values by passing each pair to BaseTrackSelection.compareFormats, through one
 * shared Comparator instance that keeps no state.
 */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.Format;

import java.util.Comparator;

public final class BaseTrackSelectionFormatComparator implements Comparator {
    public static final BaseTrackSelectionFormatComparator INSTANCE = new BaseTrackSelectionFormatComparator();

    private BaseTrackSelectionFormatComparator() {
    }

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        // Arguments are cast to Format, so anything else passed to this raw Comparator throws
        // ClassCastException.
        return BaseTrackSelection.compareFormats((Format) first, (Format) second);
    }
}
