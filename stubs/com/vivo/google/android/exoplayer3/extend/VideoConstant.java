// Stand-in for the vendored ExoPlayer extension's constants (not served): the player types.
package com.vivo.google.android.exoplayer3.extend;

public final class VideoConstant {

    public enum PlayerType {
        EXO
    }

    private VideoConstant() {
    }
}
