package com.vivo.mobilead.util;

/**
 * How an attempt to open a link or an app ended: whether it opened, and if not, a code and why.
 */
public class JumpResult {

    public boolean success;
    public int code;
    public String message;
}
