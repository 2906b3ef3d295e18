/*
 * Stand-in for the UC crash SDK's client callback interface (the SDK is not served as a jar).
 * The app hands its client to the crash API by reflection; no member of it is called here.
 */
package com.uc.crashsdk.export;

public interface ICrashClient {
}
