/*
 * An empty interface with no members; it adds no behavior here.
 */
package com.google.android.exoplayer2.metadata.mp4;

public interface package_info {}
