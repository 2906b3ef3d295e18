/*
 * Ranks candidate text track selections, given as Lists, by passing each pair to
 * DefaultTrackSelector.TextTrackInfo.compareSelections through one shared Comparator.
 */
package com.google.android.exoplayer2.trackselection;

import java.util.Comparator;
import java.util.List;

public final class TextTrackSelectionsComparator implements Comparator {
    public static final TextTrackSelectionsComparator INSTANCE = new TextTrackSelectionsComparator();

    private TextTrackSelectionsComparator() {
    }

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        // The casts check only that each argument is a List; element types are left to
        // compareSelections.
        return DefaultTrackSelector.TextTrackInfo.compareSelections((List) first, (List) second);
    }
}
