/*
 * Rebuilds DefaultTrackSelector.Parameters from a Bundle for the Bundleable.Creator interface,
 * using one shared instance that holds no state of its own.
 */
package com.google.android.exoplayer2.trackselection;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;

public final class DefaultTrackSelectorParametersCreator implements Bundleable.Creator {
    public static final DefaultTrackSelectorParametersCreator INSTANCE = new DefaultTrackSelectorParametersCreator();

    private DefaultTrackSelectorParametersCreator() {
    }

    @Override // com.google.android.exoplayer2.Bundleable.Creator
    public final Bundleable fromBundle(Bundle bundle) {
        // All reading of the Bundle happens in createParametersFromBundle; this method adds no
        // checks and returns that result as is.
        return DefaultTrackSelector.Parameters.createParametersFromBundle(bundle);
    }
}
