/*
 * Lets Id3Decoder.FramePredicate callers use the static Id3Decoder.isFrameSupported check, through
 * one shared instance that holds no state.
 */
package com.google.android.exoplayer2.metadata.id3;

public final class Id3DecoderFramePredicate implements Id3Decoder.FramePredicate {
    public static final Id3DecoderFramePredicate INSTANCE = new Id3DecoderFramePredicate();

    private Id3DecoderFramePredicate() {
    }

    @Override // com.google.android.exoplayer2.metadata.id3.Id3Decoder.FramePredicate
    public final boolean evaluate(int id3, int majorVersion, int id2, int id1, int unused) {
        // Passes all five arguments on unchanged and in the same order, so the result is exactly
        // what the static check returns.
        return Id3Decoder.isFrameSupported(id3, majorVersion, id2, id1, unused);
    }
}
