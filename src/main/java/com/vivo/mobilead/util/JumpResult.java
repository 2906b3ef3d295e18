package com.vivo.mobilead.util;

/**
 * How an attempt to open a link or an app ended: it opened, unless a failure says otherwise with
 * a code and why.
 */
public class JumpResult {

    public boolean success = true;
    public int code;
    public String message;
}
