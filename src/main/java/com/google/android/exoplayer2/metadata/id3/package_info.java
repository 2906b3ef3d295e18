/*
 * Declares an empty interface with no members, so nothing here runs.
 */
package com.google.android.exoplayer2.metadata.id3;

public interface package_info {}
