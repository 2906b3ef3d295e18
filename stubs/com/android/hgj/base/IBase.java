/*
 * Stand-in for the host packer's marker interface: the activities that the host marks as its
 * own implement it.
 */
package com.android.hgj.base;

public interface IBase {
}
