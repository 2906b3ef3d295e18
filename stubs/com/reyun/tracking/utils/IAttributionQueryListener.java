/*
 * Stand-in for the reyun tracking SDK's attribution callback (the SDK is not served as a jar).
 */
package com.reyun.tracking.utils;

public interface IAttributionQueryListener {
    void onComplete(int code, String attribution);
}
