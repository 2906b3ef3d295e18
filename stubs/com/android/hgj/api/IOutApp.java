/*
 * Stand-in for the host packer's marker of activities that leave the app (the packer adds it at packing); named by
 * com.welnofen.ClassRegistry's keep-list.
 */
package com.android.hgj.api;

public interface IOutApp {
}
