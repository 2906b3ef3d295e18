/*
 * Rebuilds a single TrackSelectionOverrides.TrackSelectionOverride from a Bundle for the
 * Bundleable.Creator interface, using one shared instance that keeps no state.
 */
package com.google.android.exoplayer2.trackselection;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;

public final class TrackSelectionOverridesTrackSelectionOverrideCreator implements Bundleable.Creator {
    public static final TrackSelectionOverridesTrackSelectionOverrideCreator INSTANCE = new TrackSelectionOverridesTrackSelectionOverrideCreator();

    private TrackSelectionOverridesTrackSelectionOverrideCreator() {
    }

    @Override // com.google.android.exoplayer2.Bundleable.Creator
    public final Bundleable fromBundle(Bundle bundle) {
        // All reading of the Bundle is done by createTrackSelectionOverride; this method adds no
        // checks of its own and returns its result unchanged.
        return TrackSelectionOverrides.TrackSelectionOverride.createTrackSelectionOverride(bundle);
    }
}
