/*
 * Ranks candidate audio track selections, given as Lists, by passing each pair to
 * DefaultTrackSelector.AudioTrackInfo.compareSelections through one shared Comparator instance.
 */
package com.google.android.exoplayer2.trackselection;

import java.util.Comparator;
import java.util.List;

public final class AudioTrackSelectionsComparator implements Comparator {
    public static final AudioTrackSelectionsComparator INSTANCE = new AudioTrackSelectionsComparator();

    private AudioTrackSelectionsComparator() {
    }

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        // The raw List casts check only that each argument is a List; element types are left to
        // compareSelections.
        return DefaultTrackSelector.AudioTrackInfo.compareSelections((List) first, (List) second);
    }
}
