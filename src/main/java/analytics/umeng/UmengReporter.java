/*
 * Sends analytics events to Umeng and configures the SDK at startup. initSdk runs once: it records
 * the launch time and sets up UMGameAgent, UMConfigure and a crash client. The report methods
 * build a parameter map with launch-relative and duration values. sendEvent then merges in common
 * parameters from Utils and hands the event to MobclickAgent. Page events go instead through the
 * registered AnalyticsListener, and calls made before initSdk see a launch time of 0.
 */
package analytics.umeng;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.uc.crashsdk.export.ICrashClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import app.crash.callback.CrashClientImpl;
import app.util.DeviceUtils;
import app.util.Logger;
import app.boot.AppLauncher;
import app.boot.EventReporter;
import app.sdk.core.common.service.ServiceHolder;
import app.sdk.core.common.service.listener.AnalyticsListener;

public class UmengReporter {

  /**
   * Decoded once at class initialisation and shared as a public constant.
   */
  public static final String DECRYPTED_TEXT = Base64DecryptUtils.decrypt(new byte[]{}, 62);
  private static boolean initialized = false;
  private static long launchTime = 0L;
  private static String channelId = "";

  /**
   * When the key matches one decoded key, the channel id is refreshed from Utils before the event
   * is sent with no explicit duration.
   */
  public static void reportSimpleEvent(String key) {
    if (Base64DecryptUtils.decrypt(new byte[]{}, 243).equals(key)) {
      channelId = Utils.getChannelId();
    }
    sendEvent(key, buildEventParams(key, 0));
  }

  public static void reportTimedEvent(String key, int durationSeconds) {
    sendEvent(key, buildEventParams(key, durationSeconds));
  }

  /**
   * Logs the page name, then forwards it through the listener's uploadCrash with a two-entry map;
   * if no listener is registered, the page event stops after logging.
   */
  public static void reportPageEvent(String pageName) {
    Log.d(HexDecryptUtils.decrypt(new byte[]{}, 167),
        HexDecryptUtils.decrypt(new byte[]{}, 201) + pageName);
    AnalyticsListener reporter = ServiceHolder.analyticsListener;
    if (reporter != null) {
      HashMap<String, Object> props = new HashMap<>();
      props.put(HexDecryptUtils.decrypt(new byte[]{}, 176), pageName);
      props.put(Base64DecryptUtils.decrypt(new byte[]{}, 176),
          Base64DecryptUtils.decrypt(new byte[]{}, 145));
      reporter.uploadCrash(HexDecryptUtils.decrypt(new byte[]{}, 219), props);
    }
  }

  public static void initSdk(Context context) {
    // The flag is set before any SDK call, so a second call returns early even if the first one
    // threw partway through.
    if (initialized) {
      return;
    }
    initialized = true;
    launchTime = System.currentTimeMillis();
    UMGameAgent.init(context);

    // The app key and secret are read from meta-data through DeviceUtils.
    String appKey =
        DeviceUtils.getMetaDataString(context, HexDecryptUtils.decrypt(new byte[]{}, 194));
    String appSecret = DeviceUtils.getMetaDataString(context,
        Base64DecryptUtils.decrypt(new byte[]{}, 0));
    String channel = Utils.getChannel();
    Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 57),
        HexDecryptUtils.decrypt(new byte[]{}, 53) + channel);
    UMConfigure.init(context,
        appKey,
        channel,
        UMConfigure.DEVICE_TYPE_PHONE,
        appSecret);

    // Logging is on only when the flag is exactly 1; any other value, such as 0 or 2, turns it
    // off.
    boolean enabled = Utils.getLogFlag() == 1;
    Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 221),
        HexDecryptUtils.decrypt(new byte[]{}, 173) + enabled);
    UMConfigure.setLogEnabled(enabled);
    UMConfigure.setProcessEvent(true);
    MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
    registerCrashClient();
  }

  // Registers the crash callback through reflection
  private static void registerCrashClient() {
    // Any Throwable, including a missing class or method, is caught and logged so initSdk still
    // finishes; invoke with a null target requires the located method to be static.
    try {
      CrashClientImpl client = new CrashClientImpl();
      Class<?> crashApiClazz = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 58));
      Method method = crashApiClazz.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 72),
          ICrashClient.class);
      method.invoke(null, client);
      Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 237),
          Base64DecryptUtils.decrypt(new byte[]{}, 192));
    } catch (Throwable e) {
      e.printStackTrace();
      Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 2),
          Base64DecryptUtils.decrypt(new byte[]{}, 182) + e);
    }
  }

  private static HashMap<String, Object> buildEventParams(String key, int durationSeconds) {
    HashMap<String, Object> params = buildCommonStringParams(null);
    // Milliseconds since initSdk, cast to int and clamped to 0 when the current time reads earlier
    // than launchTime.
    int stayTime = (int) (System.currentTimeMillis() - launchTime);
    if (stayTime < 0) {
      stayTime = 0;
    }
    params.put(Base64DecryptUtils.decrypt(new byte[]{}, 63), stayTime);

    // A duration of 0 means none was given, so seconds since EventReporter's start time are used
    // instead. A start 75000 ms ago gives 75, which the branch below caps to 40 and records under
    // three keys. A value of 12 is stored once as an int and once as a string.
    int sampledDuration = durationSeconds;
    if (sampledDuration == 0) {
      sampledDuration =
          ((int) (System.currentTimeMillis() - EventReporter.getStartTime())) / 1000;
    }
    // Durations above 40 seconds are reported as 40
    if (sampledDuration > 40) {
      sampledDuration = 40;
      params.put(Base64DecryptUtils.decrypt(new byte[]{}, 97), 40);
      params.put(HexDecryptUtils.decrypt(new byte[]{}, 89), "" + sampledDuration);
      params.put(HexDecryptUtils.decrypt(new byte[]{}, 210),
          HexDecryptUtils.decrypt(new byte[]{}, 23));
    } else {
      params.put(Base64DecryptUtils.decrypt(new byte[]{}, 71), sampledDuration);
      params.put(HexDecryptUtils.decrypt(new byte[]{}, 75), sampledDuration + "");
    }
    return params;
  }

  /**
   * Caller entries are added after the computed ones, so a matching key in extraParams overrides
   * the computed value.
   */
  public static void reportEvent(String key, Map<String, Object> extraParams) {
    HashMap<String, Object> params = buildEventParams(key, 0);
    if (extraParams != null) {
      params.putAll(extraParams);
    }
    sendEvent(key, params);
  }

  /**
   * Logs the call, then drops the event if AppLauncher has no context yet. A non-null map is
   * merged with the common parameters, the caller's values winning on shared keys, and sent with
   * onEventObject; a null map sends a bare onEvent.
   */
  public static void sendEvent(String key, Map<String, Object> params) {
    Log.i(Base64DecryptUtils.decrypt(new byte[]{}, 134),
        Base64DecryptUtils.decrypt(new byte[]{}, 206) + key + Base64DecryptUtils.decrypt(new byte[]{}, 220) + params);
    Context context = AppLauncher.getInstance().getContext();
    if (context == null) {
      return;
    }
    if (params != null) {
      Map<String, Object> common = buildCommonParams(params);
      MobclickAgent.onEventObject(context, key, common);
    } else {
      MobclickAgent.onEvent(context, key);
    }
  }

  /**
   * Starts from the base and tail parameters and adds the optional and extra ones only when
   * non-empty. The caller's entries are then copied over them, and a null map yields just the
   * common entries.
   */
  public static HashMap<String, Object> buildCommonStringParams(
      Map<String, String> map
  ) {
    HashMap<String, Object> params = new HashMap<>();
    params.put(Base64DecryptUtils.decrypt(new byte[]{}, 106), Utils.getBaseParam());
    if (!TextUtils.isEmpty(Utils.getOptionalParam())) {
      params.put(HexDecryptUtils.decrypt(new byte[]{}, 255), Utils.getOptionalParam());
    }
    if (!TextUtils.isEmpty(Utils.getExtraParam())) {
      params.put(HexDecryptUtils.decrypt(new byte[]{}, 35), Utils.getExtraParam());
    }
    params.put(Base64DecryptUtils.decrypt(new byte[]{}, 181), Utils.getTailParam());
    if (map != null) {
      for (String key : map.keySet()) {
        params.put(key, map.get(key));
      }
    }
    return params;
  }

  /**
   * Same steps as buildCommonStringParams, but under separately decoded keys and accepting object
   * values.
   */
  public static HashMap<String, Object> buildCommonParams(Map<String, Object> map) {
    HashMap<String, Object> params = new HashMap<>();
    params.put(HexDecryptUtils.decrypt(new byte[]{}, 226), Utils.getBaseParam());
    if (!TextUtils.isEmpty(Utils.getOptionalParam())) {
      params.put(Base64DecryptUtils.decrypt(new byte[]{}, 2),
          Utils.getOptionalParam());
    }
    if (!TextUtils.isEmpty(Utils.getExtraParam())) {
      params.put(HexDecryptUtils.decrypt(new byte[]{}, 68), Utils.getExtraParam());
    }
    params.put(Base64DecryptUtils.decrypt(new byte[]{}, 82), Utils.getTailParam());
    if (map != null) {
      for (String key : map.keySet()) {
        params.put(key, map.get(key));
      }
    }
    return params;
  }
}
