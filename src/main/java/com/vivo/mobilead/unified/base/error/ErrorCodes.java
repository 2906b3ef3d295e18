package com.vivo.mobilead.unified.base.error;

/** The ad's error code for a video player's error. */
public final class ErrorCodes {

    /** The SDK's code of a video that can't go on playing (the reward video's stall). */
    private static final int VIDEO_PLAY_ERROR = 40221;

    private ErrorCodes() {
    }

    /** A player error keeps its own code when it has one, else it is the SDK's play error. */
    public static int toAdErrorCode(int what) {
        return what != 0 ? what : VIDEO_PLAY_ERROR;
    }
}
