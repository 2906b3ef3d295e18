/*
 * Builds ChunkExtractor objects for chunk sources by handing every request to
 * BundledChunkExtractor.createBundledExtractor and returning its result unchanged.
 */
package com.google.android.exoplayer2.source.chunk;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.analytics.PlayerId;
import com.google.android.exoplayer2.extractor.TrackOutput;

import java.util.List;

public final class BundledChunkExtractorFactory implements ChunkExtractor.Factory {
    public static final BundledChunkExtractorFactory INSTANCE = new BundledChunkExtractorFactory();

    /**
     * The private constructor leaves INSTANCE as the only object; one is enough because the
     * factory keeps no fields.
     */
    private BundledChunkExtractorFactory() {
    }

    @Override // com.google.android.exoplayer2.source.chunk.ChunkExtractor.Factory
    public final ChunkExtractor createProgressiveMediaExtractor(int primaryTrackType, Format format, boolean enableEventMessageTrack, List closedCaptionFormats, TrackOutput trackOutput, PlayerId playerId) {
        // Arguments are forwarded in their original order with no checks here, so any handling of
        // the track type, format or caption list happens only in the callee.
        return BundledChunkExtractor.createBundledExtractor(primaryTrackType, format, enableEventMessageTrack, closedCaptionFormats, trackOutput, playerId);
    }
}
