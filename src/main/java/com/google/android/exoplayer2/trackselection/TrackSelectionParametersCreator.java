/*
 * Rebuilds TrackSelectionParameters from a Bundle for the Bundleable.Creator interface, through
 * one shared instance that holds no state of its own.
 */
package com.google.android.exoplayer2.trackselection;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;

public final class TrackSelectionParametersCreator implements Bundleable.Creator {
    public static final TrackSelectionParametersCreator INSTANCE = new TrackSelectionParametersCreator();

    private TrackSelectionParametersCreator() {
    }

    @Override // com.google.android.exoplayer2.Bundleable.Creator
    public final Bundleable fromBundle(Bundle bundle) {
        // All Bundle reading happens in createTrackSelectionParameters; this method adds no checks
        // and returns that result as is.
        return TrackSelectionParameters.createTrackSelectionParameters(bundle);
    }
}
