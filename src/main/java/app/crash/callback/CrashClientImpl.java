package app.crash.callback;

import com.uc.crashsdk.export.ICrashClient;

/**
 * The app's client for the crash SDK, which UmengReporter registers by reflection.
 */
public class CrashClientImpl implements ICrashClient {
}
