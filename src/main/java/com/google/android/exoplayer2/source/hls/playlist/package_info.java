/*
 * An empty interface with no members, adding no behavior.
 */
package com.google.android.exoplayer2.source.hls.playlist;

public interface package_info {}
