/*
 * Obtains, caches and reports a server-issued device identifier. One shared instance, built
 * through InstanceHolder, owns a single reusable DeviceIdRequest whose two providers are the
 * manager itself, so every report sends getDeviceIdValue() as payload along with the configured
 * app id. refreshDeviceId() waits for AppStatus readiness in one-second steps before submitting a
 * DeviceIdReportTask. The response callback checks the status and passes good replies to
 * parseResponse, which stores the id and notifies the server-id callback; on failure it saves the
 * request for retry and reports a negative error code. getDeviceId() answers synchronously from
 * the first non-empty source in a fixed order, falling back to a locally generated or
 * error-derived string.
 */
package com.vivo.mobilead.antifraud.identity;

import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.appinfo.AppStatus;
import com.vivo.mobilead.antifraud.log.HexEncoder;
import com.vivo.mobilead.antifraud.log.StringUtils;
import com.vivo.mobilead.antifraud.net.RequestInfo;
import com.vivo.mobilead.antifraud.report.AppContextHolder;
import com.vivo.mobilead.antifraud.report.CrashReporter;
import com.vivo.mobilead.antifraud.report.ServerConfig;
import com.vivo.mobilead.antifraud.report.ServerConfigManager;
import com.vivo.mobilead.antifraud.report.config.ConfigStore;
import com.vivo.mobilead.antifraud.report.retry.RetryStore;
import com.vivo.mobilead.antifraud.thread.ScheduledTask;
import com.vivo.mobilead.antifraud.thread.ThreadManager;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class DeviceIdManager implements DeviceIdProvider, AppIdProvider {

    private static final String DEFAULT_TAG = null;

    /**
     * Negative codes passed to the server-id callback's onError; the status-to-code mapping is in
     * responseCallback.onFailure.
     */
    private static final int ERROR_TYPE_ONE = -1;
    private static final int ERROR_TYPE_TWO = -2;
    private static final int ERROR_TYPE_THREE = -3;
    private static int ERROR_TYPE_FOUR = -4;

    /**
     * Counts readiness retries in refreshTask and is reset to zero once the task goes ahead, so
     * each refresh starts with a fresh budget of getMaxRetry() attempts.
     */
    private AtomicInteger callCount = new AtomicInteger(0);
    /**
     * The one request reused by every refresh; it is built last in the constructor because it
     * needs responseCallback to be assigned already.
     */
    private DeviceIdManager.DeviceIdRequest request;
    private RequestInfo.ResultCallback responseCallback;
    private ScheduledTask refreshTask;

    /**
     * Holds the single instance; class initialization on the first getInstance call creates it
     * once, with no explicit locking needed.
     */
    public static final class InstanceHolder {
        private static final DeviceIdManager INSTANCE = new DeviceIdManager((byte) 0);

        private InstanceHolder() {
        }

        public static DeviceIdManager getInstance() {
            return INSTANCE;
        }
    }

    public static DeviceIdManager getInstance() {
        return InstanceHolder.getInstance();
    }

    private DeviceIdManager() {

        // Delays the report until AppStatus reports ready or the retry budget runs out, then
        // reports regardless.
        refreshTask = new ScheduledTask(true, 1) {
            @Override
            public final void run() {
                try {
                    ServerConfig serverConfig = ServerConfigManager.getInstance().getConfig();
                    // A missing config or a max retry of zero skips the readiness wait and reports
                    // at once.
                    if (serverConfig != null && serverConfig.getMaxRetry() > 0) {
                        // Re-run after one second while the check fails, up to the configured count
                        if (!AppStatus.isReady() && callCount.incrementAndGet() <= serverConfig.getMaxRetry()) {
                            ThreadManager.getInstance().postDelayed(this, 1, 1000L, false);
                            return;
                        }
                    }
                    // Example: with getMaxRetry() of 3 and the app never ready, counts 1 to 3
                    // reschedule, and on the fourth run the counter resets and the report goes out
                    // about three seconds late.
                    callCount.set(0);
                    DeviceIdManager.DeviceIdRequest request = DeviceIdManager.this.request;
                    boolean needsRefresh = request.needsRefresh;
                    // Reporting is gated on the option flag; when it is disabled, the refresh does
                    // nothing more.
                    if (VivoAntiFraud.option.isReportEnabled()) {
                        new DeviceIdReportTask(request, needsRefresh, request.retryLimit, false, 0L, false).submit();
                    }
                } catch (Exception e) {
                    //IGNORE
                }
            }
        };

        // Handles the server reply for each request; success needs status 1100 and a non-empty id
        // in the reply.
        responseCallback = new RequestInfo.ResultCallback<Object>(true, 2) {

            @Override
            public final void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The status key name is decoded at runtime; a missing key throws, and the
                    // catch below drops the reply with no callback.
                    int status = jsonObject.getInt(HexDecryptUtils.decrypt(new byte[]{}, 85));
                    // Any status other than 1100 goes down the failure path with that status, so
                    // retry and error reporting apply to it.
                    if (status != 1100) {
                        onFailure("", status);
                        return;
                    }
                    // A request cancelled while in flight reports -3 instead of storing the id.
                    if (this.requestState.cancelled) {
                        VivoAntiFraud.getServerIdCallback().onError(-3);
                        return;
                    }
                    // A 1100 reply without a usable id counts as a failure and keeps status 1100,
                    // which maps to error -3 below.
                    if (!parseResponse(jsonObject)) {
                        onFailure("", status);
                    }
                } catch (Exception e) {
                    //IGNORE
                }
            }

            @Override
            public final boolean onFailure(String response, int status) {
                // On status 1902 with retries left, the body is regenerated so the next attempt
                // sends a new payload; internal mode selects generator mode 1.
                if (status == 1902) {
                    RequestInfo.RequestState state = this.requestState;
                    // Example: with maxRetries 3, the body is regenerated only when retryCount is
                    // 0 or 1.
                    if (state.retryCount + 1 < state.maxRetries) {
                        int i = 0;
                        if (VivoAntiFraud.option.isInternalEnabled()) {
                            i = 1;
                        }
                        String generate = DeviceIdGenerator.getInstance().generate(i);
                        state.body = generate.getBytes();
                    }
                }
                // The body is saved to RetryStore with its target, and an error code reported,
                // only when the base onFailure returns true.
                boolean result = super.onFailure(response, status);
                if (result) {
                    RetryStore.getInstance().save(new String(this.requestState.body), this.requestState.target);
                    int error = DeviceIdManager.ERROR_TYPE_THREE;
                    // Statuses 0 and 1 map to -1, 2 and 3 map to -2, and every other status,
                    // including 1902 and 1100, maps to -3.
                    switch (status) {
                        case 0:
                        case 1:
                            error = DeviceIdManager.ERROR_TYPE_ONE;
                            break;
                        default:
                            switch (status) {
                                case 2:
                                case 3:
                                    error = DeviceIdManager.ERROR_TYPE_TWO;
                                    break;
                                default:
                                    break;
                            }
                    }
                    if (VivoAntiFraud.getServerIdCallback() != null) {
                        VivoAntiFraud.getServerIdCallback().onError(error);
                    }
                }
                return result;
            }
        };

        // Both providers are this manager, so a report task takes its payload from
        // getDeviceIdValue and its app id from getAppId.
        request = new DeviceIdRequest(this, this, true, 1, responseCallback, "");
    }

    /**
     * Carries the providers, callback and last-fetched payload and app id for a report; the static
     * accessors let DeviceIdReportTask read and write its private fields.
     */
    public static class DeviceIdRequest {

        public boolean needsRefresh;

        public int retryLimit;

        public RequestInfo.ResultCallback<?> callback;

        private DeviceIdProvider deviceIdProvider;

        private AppIdProvider appIdProvider;

        private String payload;

        private String appId;

        private String requestTag;

        public DeviceIdRequest() {
        }

        /**
         * Stores the providers, callback and tag; payload and app id stay null until a report task
         * fills them.
         */
        public DeviceIdRequest(DeviceIdProvider deviceIdProvider, AppIdProvider appIdProvider, boolean refresh, int retryLimit, RequestInfo.ResultCallback<?> callback, String tag) {
            payload = null;
            appId = null;
            this.appIdProvider = null;
            this.callback = null;
            this.deviceIdProvider = deviceIdProvider;
            this.appIdProvider = appIdProvider;
            needsRefresh = true;
            this.retryLimit = 1;
            this.callback = callback;
            this.requestTag = tag;
        }

        public static DeviceIdProvider getDeviceIdProvider(DeviceIdRequest request) {
            return request.deviceIdProvider;
        }

        public static String setPayload(DeviceIdRequest request, String payload) {
            request.payload = payload;
            return payload;
        }

        public static String getAppId(DeviceIdRequest request) {
            return request.appId;
        }

        public static String getPayload(DeviceIdRequest request) {
            return request.payload;
        }

        public static AppIdProvider getAppIdProvider(DeviceIdRequest request) {
            return request.appIdProvider;
        }

        public static String setAppId(DeviceIdRequest request, String appId) {
            request.appId = appId;
            return appId;
        }

        /**
         * Starts a report straight away with this request's needsRefresh flag, without the
         * readiness wait that refreshTask applies.
         */
        public final void send() {
            startTask(needsRefresh);
        }

        private void startTask(boolean needsRefresh) {
            if (VivoAntiFraud.option.isReportEnabled()) {
                new DeviceIdReportTask(this, needsRefresh, retryLimit, false, 0L, false).submit();
            }
        }

        public static boolean internalEnabled;

        private static boolean debugEnabled;

        private static String SUFFIX = "";

        public static String PACKAGE_NAME = "com.vivo.mobilead.antifraud";

        public static String BUILD_TYPE = "release";

        private static int DEFAULT_CODE = -1;

        private static String PREFIX = "";
    }

    /**
     * Used by InstanceHolder; it delegates to the private constructor.
     */
    public DeviceIdManager(byte b) {
        this();
    }

    /**
     * Joins a prefix and a value behind a decoded lead-in string chosen from the prefix's form and
     * the appendIds flag.
     */
    public static String concatWithPrefix(String prefix, String value, boolean appendIds) {
        // An empty value yields null; an empty prefix is replaced by a decoded default before any
        // checks.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        if (TextUtils.isEmpty(prefix)) {
            prefix = Base64DecryptUtils.decrypt(new byte[]{}, 183);
        }
        // A value that already starts with a decoded marker comes back unchanged, so repeated
        // calls leave it as it is.
        if (value.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 190))) {
            return value;
        }
        StringBuilder builder;
        // Prefixes starting with a second marker get no lead-in; otherwise a prefix equal to the
        // value is swapped for a decoded substitute before the lead-in is chosen.
        if (prefix.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 125))) {
            builder = new StringBuilder();
        } else {
            if (prefix.equals(value)) {
                prefix = HexDecryptUtils.decrypt(new byte[]{}, 158);
            }
            builder = appendIds
                    ? new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 124))
                    : new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 24));
        }
        return builder.append(prefix).append(value).toString();
    }

    /**
     * Static accessors that expose the retry counter and the shared request to callers outside the
     * instance.
     */
    public static AtomicInteger getCallCount(DeviceIdManager manager) {
        return manager.callCount;
    }

    public static DeviceIdRequest getRequest(DeviceIdManager manager) {
        return manager.request;
    }

    /**
     * Saves two top-level integers to ConfigStore only when both are present and non-negative;
     * optInt's default of -1 marks a missing key.
     */
    private static void saveConfig(JSONObject responseObj) {
        int appId = responseObj.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 222), -1);
        int configVer = responseObj.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 9), -1);
        if (appId >= 0 && configVer >= 0) {
            ConfigStore.getInstance().save(configVer, appId);
        }
    }

    /**
     * Each call starts a new thread for DeviceIdCallbackTask, so the work runs off the caller's
     * thread.
     */
    public final void requestDeviceId(VivoAntiFraud.IDeviceIdCallback callback, boolean refresh) {
        new Thread(new DeviceIdCallbackTask(this, refresh, callback)).start();
    }

    /**
     * Returns true once a non-empty id is found, even if storing it or notifying the callback then
     * throws; returns false when the nested object is missing or the id is empty.
     */
    public final boolean parseResponse(JSONObject responseObj) {
        String deviceIdValue;
        try {
            JSONObject nestedObj = responseObj.getJSONObject(StringUtils.decodeText(HexDecryptUtils.decrypt(new byte[]{}, 28)));
            deviceIdValue = nestedObj.optString(StringUtils.decodeText(HexDecryptUtils.decrypt(new byte[]{}, 75)));
            // The two config integers are saved before the id check, so a reply without an id can
            // still update ConfigStore.
            int errorCode = nestedObj.optInt(HexDecryptUtils.decrypt(new byte[]{}, 106), -1);
            int configVer = nestedObj.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 152), -1);
            if (errorCode >= 0 && configVer >= 0) {
                ConfigStore.getInstance().save(configVer, errorCode);
            }
            if (TextUtils.isEmpty(deviceIdValue)) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        try {
            // The id goes to every store first; lastResponse and the success callback are updated
            // only when a server-id callback is registered.
            IdentifierManager.getInstance().saveToAll(deviceIdValue);
            if (VivoAntiFraud.getServerIdCallback() != null) {
                AppContextHolder.lastResponse = deviceIdValue;
                VivoAntiFraud.getServerIdCallback().onSuccess(Base64DecryptUtils.decrypt(new byte[]{}, 104) + deviceIdValue);
            }
            // Inside the same try, so an exception from the success callback skips releaseAll.
            ThreadManager.releaseAll();
        } catch (Exception ignored) {
            //IGNORE
        }
        return true;
    }

    /**
     * Tries sources in order: the in-memory lastResponse, IdentifierManager's first stored id
     * (then cached in lastResponse), the generator's cached value, and finally a fresh generation
     * or an error report; each branch adds its own decoded prefix.
     */
    public final synchronized String getDeviceId() {
        if (!TextUtils.isEmpty(AppContextHolder.lastResponse)) {
            return HexDecryptUtils.decrypt(new byte[]{}, 54) + AppContextHolder.lastResponse;
        }
        String firstId = IdentifierManager.getInstance().getFirstId();
        if (!TextUtils.isEmpty(firstId)) {
            AppContextHolder.lastResponse = firstId;
            return HexDecryptUtils.decrypt(new byte[]{}, 22) + AppContextHolder.lastResponse;
        }
        DeviceIdGenerator generator = DeviceIdGenerator.getInstance();
        // The generator's cached value is returned without being copied into lastResponse, unlike
        // the stored id above.
        String arc = generator.readCached();
        if (!TextUtils.isEmpty(arc)) {
            return HexDecryptUtils.decrypt(new byte[]{}, 35) + arc;
        }
        VivoAntiFraud.VivoOption vivoOption = VivoAntiFraud.option;
        // With no option set, the result encodes a crash report for an IllegalAccessException; if
        // reporting throws, the Base64 of the message plus the exception text is returned instead.
        if (vivoOption == null) {
            String payload = StringUtils.decodeText(Base64DecryptUtils.decrypt(new byte[]{}, 12));
            try {
                return Base64DecryptUtils.decrypt(new byte[]{}, 17) + HexEncoder.encode(CrashReporter.getInstance().reportError(new IllegalAccessException(payload)).getBytes());
            } catch (Exception e) {
                return Base64DecryptUtils.decrypt(new byte[]{}, 58) + Base64.encodeToString((payload + HexDecryptUtils.decrypt(new byte[]{}, 35) + e).getBytes(), 0);
            }
        } else {
            // FLAG_INTERNAL is passed only when the option enables internal mode; otherwise the
            // flags stay 0.
            byte flags = 0;
            if (vivoOption.isInternalEnabled()) {
                flags = DeviceIdGenerator.FLAG_INTERNAL;
            }
            String generate = generator.generate(flags);
            // A generated value is hex-encoded behind a prefix; if encoding throws, that error is
            // reported, and if reporting also throws, the Base64 of the report failure is
            // returned.
            if (!TextUtils.isEmpty(generate)) {
                try {
                    return Base64DecryptUtils.decrypt(new byte[]{}, 164) + HexEncoder.encode(generate.getBytes());
                } catch (Exception encodeError) {
                    try {
                        return Base64DecryptUtils.decrypt(new byte[]{}, 203) + HexEncoder.encode(CrashReporter.getInstance().reportError(encodeError).getBytes());
                    } catch (Exception reportFailure) {
                        return HexDecryptUtils.decrypt(new byte[]{}, 194) + Base64.encodeToString(reportFailure.toString().getBytes(), 0);
                    }
                }
            } else {
                // An empty generation is reported as an IllegalStateException, and the report is
                // returned hex-encoded.
                try {
                    return Base64DecryptUtils.decrypt(new byte[]{}, 203) + HexEncoder.encode(CrashReporter.getInstance().reportError(new IllegalStateException()).getBytes());
                } catch (IOException e) {
                    return Base64DecryptUtils.decrypt(new byte[]{}, 95) + Base64.encodeToString(e.toString().getBytes(), 0);
                }
            }
        }
    }

    /**
     * Builds generator flags as bits: 1 for internal mode, and 2 unless the server config
     * explicitly disables it, so a missing config counts as enabled. For example, internal mode
     * with no config gives 1 | 2 = 3.
     */
    @Override
    public String getDeviceIdValue() {
        boolean enabled = true;
        ServerConfig serverConfig = ServerConfigManager.getInstance().getConfig();
        if (serverConfig != null && !serverConfig.isEnabled()) {
            enabled = false;
        }
        int flags = 0;
        if (VivoAntiFraud.option.isInternalEnabled()) {
            flags = 1;
        }
        if (enabled) {
            flags |= 2;
        }
        return DeviceIdGenerator.getInstance().generate(flags);
    }

    /**
     * Because callCount is shared, overlapping refreshes draw on one retry budget.
     */
    public final void refreshDeviceId() {
        this.refreshTask.submit();
    }

    /**
     * Reads the app id from the global option on each call, so a later option change reaches the
     * next report.
     */
    @Override
    public String getAppId() {
        return VivoAntiFraud.option.getAppId();
    }
}
