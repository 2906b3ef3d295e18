/*
 * Stand-in for the host packer's marker of the game's start activity (the packer adds it at packing); named by
 * com.welnofen.ClassRegistry's keep-list.
 */
package com.android.hgj.api;

public interface IStart {
}
