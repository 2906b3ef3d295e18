/*
 * Rebuilds DefaultTrackSelector.SelectionOverride values from a Bundle for the Bundleable.Creator
 * interface, using one shared instance that keeps no state.
 */
package com.google.android.exoplayer2.trackselection;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;

public final class DefaultTrackSelectorSelectionOverrideCreator implements Bundleable.Creator {
    public static final DefaultTrackSelectorSelectionOverrideCreator INSTANCE = new DefaultTrackSelectorSelectionOverrideCreator();

    private DefaultTrackSelectorSelectionOverrideCreator() {
    }

    @Override // com.google.android.exoplayer2.Bundleable.Creator
    public final Bundleable fromBundle(Bundle bundle) {
        // All reading of the Bundle happens in createSelectionOverrideFromBundle; this method adds
        // no checks of its own and returns that result unchanged.
        return DefaultTrackSelector.SelectionOverride.createSelectionOverrideFromBundle(bundle);
    }
}
