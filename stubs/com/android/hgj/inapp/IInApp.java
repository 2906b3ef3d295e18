/*
 * Stand-in for the host packer's marker of the game's in-app activities (the packer adds it to
 * them at packing).
 */
package com.android.hgj.inapp;

public interface IInApp {
}
