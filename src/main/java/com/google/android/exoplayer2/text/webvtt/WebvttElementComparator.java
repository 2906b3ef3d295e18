/*
 * Orders WebvttCueParser.Element values by passing each pair to Element.compareElements, using one
 * shared Comparator instance with no state.
 */
package com.google.android.exoplayer2.text.webvtt;

import java.util.Comparator;

public final class WebvttElementComparator implements Comparator {
    public static final WebvttElementComparator INSTANCE = new WebvttElementComparator();

    private WebvttElementComparator() {
    }

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        // The raw Comparator casts both arguments, so any other type fails with
        // ClassCastException.
        return WebvttCueParser.Element.compareElements((WebvttCueParser.Element) first, (WebvttCueParser.Element) second);
    }
}
