/*
 * Makes HLS playlist trackers: each createTracker call builds a DefaultHlsPlaylistTracker from the
 * data source factory, load error policy and playlist parser factory it is given.
 */
package com.google.android.exoplayer2.source.hls.playlist;

import com.google.android.exoplayer2.source.hls.HlsDataSourceFactory;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;

public final class DefaultHlsPlaylistTrackerFactory implements HlsPlaylistTracker.Factory {
    public static final DefaultHlsPlaylistTrackerFactory INSTANCE = new DefaultHlsPlaylistTrackerFactory();

    /**
     * Private, so INSTANCE is the only object; the factory needs no more because it stores
     * nothing.
     */
    private DefaultHlsPlaylistTrackerFactory() {
    }

    @Override // com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistTracker.Factory
    public final HlsPlaylistTracker createTracker(HlsDataSourceFactory hlsDataSourceFactory, LoadErrorHandlingPolicy loadErrorHandlingPolicy, HlsPlaylistParserFactory hlsPlaylistParserFactory) {
        // A new tracker is built on every call, so trackers never share state through this
        // factory.
        return new DefaultHlsPlaylistTracker(hlsDataSourceFactory, loadErrorHandlingPolicy, hlsPlaylistParserFactory);
    }
}
