package com.vivo.mobilead.antifraud.identity;

import android.content.Context;
import android.os.Build;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.appinfo.AppInfoHelper;
import com.vivo.mobilead.antifraud.appinfo.CellInfoCollector;
import com.vivo.mobilead.antifraud.appinfo.DeviceEnvironment;
import com.vivo.mobilead.antifraud.appinfo.FieldInfo;
import com.vivo.mobilead.antifraud.appinfo.StickyBroadcastInfo;
import com.vivo.mobilead.antifraud.deviceinfo.DeviceIdManager;
import com.vivo.mobilead.antifraud.log.HexEncoder;
import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.util.Set;

import org.json.JSONObject;

/**
 * Builds the device payload that the id server gets: the stored ids, and with flag 2 (the server
 * config allows it) what the device and app collectors read; flag 1 asks for the detailed build
 * fields. Sources that the app's option does not allow to collect, and those that fail, stay out.
 * The last payload is kept for {@link #readCached()}.
 */
public final class DeviceIdGenerator {

    public static final int FLAG_INTERNAL = 1;
    public static final int FLAG_COLLECT = 2;

    private static final DeviceIdGenerator INSTANCE = new DeviceIdGenerator();
    private static final String PREFS = "antifraud_device";

    public static DeviceIdGenerator getInstance() {
        return INSTANCE;
    }

    public synchronized String generate(int flags) {
        final Context context = AppContextHolder.context;
        final boolean detailed = (flags & FLAG_INTERNAL) != 0;
        JSONObject payload = new JSONObject();
        put(payload, "ids", () -> {
            ReportInfo ids = new ReportInfo();
            try {
                IdentifierManager.getInstance().fillReport(ids);
            } catch (Exception ignored) {
                // a store that init could not make stays empty
            }
            return HexEncoder.serialize(ids);
        });
        put(payload, "model", () -> Build.MODEL);
        put(payload, "osVersion", () -> Build.VERSION.RELEASE);
        if ((flags & FLAG_COLLECT) != 0 && context != null) {
            put(payload, "build", () -> new JSONObject(FieldInfo.collectStaticFields(detailed)));
            put(payload, "app", () -> {
                JSONObject app = new JSONObject();
                app.put("targetSdk", AppInfoHelper.getTargetSdkVersion());
                app.put("debuggable", AppInfoHelper.isDebuggable());
                app.put("versionName", AppInfoHelper.getVersionName());
                app.put("certSubject", AppInfoHelper.getCertSubject(AppInfoHelper.getFirstPackageSignature()));
                app.put("apk", new JSONObject(AppInfoHelper.getAppInfoMap()));
                return app;
            });
            put(payload, "environment", () -> DeviceEnvironment.buildFingerprint(Build.PRODUCT, Build.FINGERPRINT));
            put(payload, "cell", () -> new JSONObject(new CellInfoCollector().getCellInfo()));
            put(payload, "battery", () -> new JSONObject(StickyBroadcastInfo.getIntExtras()));
            put(payload, "vendorId", () -> new DeviceIdManager(context).getDeviceId());
        }
        String result = payload.toString();
        if (context != null) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("payload", result).apply();
        }
        return result;
    }

    /** The payload generated last, also by an earlier run of the app. */
    public String readCached() {
        Context context = AppContextHolder.context;
        return context == null ? "" : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("payload", "");
    }

    private interface Source {
        Object read() throws Exception;
    }

    /** Adds what the source reads, unless the app does not allow it; a source that fails stays out. */
    private static void put(JSONObject payload, String name, Source source) {
        if (allowed(name)) {
            try {
                payload.put(name, source.read());
            } catch (Exception ignored) {
            }
        }
    }

    private static boolean allowed(String source) {
        Set<String> disabled = VivoAntiFraud.option == null ? null : VivoAntiFraud.option.getDisabledSources();
        return disabled == null || !disabled.contains(source);
    }
}
