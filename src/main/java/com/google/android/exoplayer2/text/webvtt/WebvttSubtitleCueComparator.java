/*
 * Orders WebvttCueInfo values by handing each pair to WebvttSubtitle.compareCueInfos, through one
 * shared Comparator instance that holds no state.
 */
package com.google.android.exoplayer2.text.webvtt;

import java.util.Comparator;

public final class WebvttSubtitleCueComparator implements Comparator {
    public static final WebvttSubtitleCueComparator INSTANCE = new WebvttSubtitleCueComparator();

    private WebvttSubtitleCueComparator() {
    }

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        // Both casts throw ClassCastException if a non-WebvttCueInfo reaches this raw Comparator.
        return WebvttSubtitle.compareCueInfos((WebvttCueInfo) first, (WebvttCueInfo) second);
    }
}
