/*
 * Builds the string parameter maps sent with HTTP DNS requests. It combines values fixed per
 * device, gathered once when the object is built, with values computed for each request according
 * to the configured provider mode. The constructor creates a DeviceInfo, which fills a fixed set
 * of Param entries and keeps a generated identifier in SharedPreferences. getDeviceParams and
 * getCommonParams copy those values into new HashMaps. buildParams picks one of four private
 * builders by config.getProvider(). Three of them add an expiry two hours ahead and a lowercased
 * digest over the domain, the configured secret and that expiry. Every insertion goes through
 * ParamsBuilder, which drops entries whose key or value is null or empty.
 */
package com.vivo.httpdns.params;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.util.AppInfoUtils;
import com.vivo.httpdns.util.DnsUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestParams implements ParamProvider {

  private static final String TAG = null;

  /**
   * Config values such as secret, account id and provider are read on each call rather than cached
   * here.
   */
  private final Config config;
  /**
   * Built once per RequestParams and shared by every method below; maps receive copies of its
   * string values, not the Param objects.
   */
  private final DeviceInfo deviceInfo;

  /**
   * Building DeviceInfo reads, and on first use writes, SharedPreferences, so construction touches
   * app storage; absPkg goes to AppInfoUtils.getPackageNameOrDefault.
   */
  public RequestParams(@NonNull Context ctx, @Nullable String absPkg, @NonNull Config config) {
    deviceInfo = new DeviceInfo(ctx, absPkg);
    this.config = config;
  }

  /**
   * 获取imei
   */
  @Override
  public String getImei() {
    // Returns whatever value DeviceInfo stored in its imei Param at construction, which may be
    // null.
    return DeviceInfo.getImei(deviceInfo).value;
  }

  @Override
  public Map<String, String> getCommonParams() {
    // getDeviceParams returns a new HashMap on each call, so the entries added here never leak
    // into maps built elsewhere.
    Map<String, String> commonParams = getDeviceParams();

    ParamsBuilder paramsBuilder = new ParamsBuilder();
    // Like every addParam call, this adds an entry only when both key and value are non-empty.
    paramsBuilder.addParam(
        commonParams, HexDecryptUtils.decrypt(new byte[]{}, 105), HexDecryptUtils.decrypt(new byte[]{}, 92));

    // data version
    String dataVersion = config.getDataVersion();
    // When config returns a null or empty data version, no entry is added and the map simply lacks
    // it.
    paramsBuilder.addParam(commonParams, Base64DecryptUtils.decrypt(new byte[]{}, 101), dataVersion);

    String uuid = getUuid();
    // The identifier is the one DeviceInfo loaded from or saved to preferences, so it stays the
    // same across instances that share that preferences store.
    paramsBuilder.addParam(commonParams, Base64DecryptUtils.decrypt(new byte[]{}, 218), uuid);

    paramsBuilder.addParam(commonParams, Base64DecryptUtils.decrypt(new byte[]{}, 176), Base64DecryptUtils.decrypt(new byte[]{}, 185));

    return commonParams;
  }

  /**
   * 获取uuid
   */
  @Override
  public String getUuid() {
    return DeviceInfo.getUuid(deviceInfo).value;
  }

  /**
   * 获取packageName
   */
  @Override
  public String getPackageName() {
    return deviceInfo.packageName.value;
  }

  /**
   * 获取设备信息参数
   */
  @NonNull
  @Override
  public Map<String, String> getDeviceParams() {
    // Eight entries are attempted, but any Param whose value is null or empty is skipped, for
    // example region when the device name was empty, so the map may hold fewer.
    Map<String, String> params = new HashMap<>();

    ParamsBuilder paramsBuilder = new ParamsBuilder();
    paramsBuilder.addEntryParam(params, DeviceInfo.getOsVersion(deviceInfo));
    paramsBuilder.addEntryParam(params, DeviceInfo.getImei(deviceInfo));
    paramsBuilder.addEntryParam(params, DeviceInfo.getModel(deviceInfo));
    paramsBuilder.addEntryParam(params, DeviceInfo.getRegion(deviceInfo));
    paramsBuilder.addEntryParam(params, DeviceInfo.getRomVersion(deviceInfo));
    paramsBuilder.addEntryParam(params, deviceInfo.packageName);
    paramsBuilder.addEntryParam(params, DeviceInfo.getSdkVersion(deviceInfo));
    paramsBuilder.addEntryParam(params, DeviceInfo.getCarrier(deviceInfo));
    return params;
  }

  @Override
  public String getSdkVersion() {
    return DeviceInfo.getSdkVersion(deviceInfo).value;
  }

  @NonNull
  private Map<String, String> buildAccountParams(@NonNull DnsRequest dnsRequest) {
    // Account-and-secret mode, selected when the provider is 4: account id, domain and expiry,
    // plus a digest when a secret exists.
    Map<String, String> map = new HashMap<>();
    ParamsBuilder paramsBuilder = new ParamsBuilder();

    // account id
    String accountId = config.getAccountId();
    paramsBuilder.addEntryParam(map, new Param(HexDecryptUtils.decrypt(new byte[]{}, 215), accountId));

    // domain
    String domainString = dnsRequest.getDomain();
    paramsBuilder.addEntryParam(map, new Param(HexDecryptUtils.decrypt(new byte[]{}, 47), domainString));

    // expiry time in seconds (now + 2 hours)
    long timeStamp = System.currentTimeMillis();
    // Integer division drops the milliseconds before two hours (7200 s) are added; for example,
    // 1700000000123 ms gives 1700000000 + 7200 = 1700007200.
    String unixTime = String.valueOf(timeStamp / 1000 + TimeUnit.HOURS.toSeconds(2));
    paramsBuilder.addEntryParam(map, new Param(HexDecryptUtils.decrypt(new byte[]{}, 27), unixTime));

    String secret = config.getSecret();
    // With an empty secret only an error is logged, so the map carries no digest entry and holds
    // just account id, domain and expiry.
    if (TextUtils.isEmpty(secret)) {
      if (Logger.sEnableDebugLog) {
        Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 200), HexDecryptUtils.decrypt(new byte[]{}, 184));
      }
    } else {
      if (Logger.sEnableFeature) {
        Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 100), HexDecryptUtils.decrypt(new byte[]{}, 21) + dnsRequest.getDomain());
      }

      if (Logger.sEnableFeature) {
        // The secret is never written to the log; a fixed mask is appended in its place.
        Logger.info(HexDecryptUtils.decrypt(new byte[]{}, 216), Base64DecryptUtils.decrypt(new byte[]{}, 121) + "***");
      }

      // signature over domain, secret and expiry time
      String domainSign = DnsUtils
          .digestString(
              dnsRequest.getDomain() + Base64DecryptUtils.decrypt(new byte[]{}, 124) + config.getSecret() + HexDecryptUtils.decrypt(new byte[]{}, 115)
                  + unixTime).toLowerCase();
      // The digest input embeds the same unixTime string already put in the map, so the expiry
      // sent and the expiry digested always match; the result is lowercased before use.
      Param sigParam = new Param(HexDecryptUtils.decrypt(new byte[]{}, 137), domainSign);

      if (Logger.sEnableFeature) {
        Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 188),
            Base64DecryptUtils.decrypt(new byte[]{}, 89) + domainSign);
      }

      paramsBuilder.addEntryParam(map, sigParam);
    }

    return map;
  }

  @NonNull
  private Map<String, String> buildHttpsParams(DnsRequest dnsRequest) throws Exception {

    // Declared to throw so that buildParams can catch any failure from Config or the request in
    // one place.
    Map<String, String> map = new HashMap<>();

    ParamsBuilder paramsBuilder = new ParamsBuilder();
    Param param;
    // When HTTPS is off, only the two fixed entries below are added; domain and token are sent
    // only in HTTPS mode.
    if (config.isHttps()) {
      String end = dnsRequest.getDomain();
      param = new Param(Base64DecryptUtils.decrypt(new byte[]{}, 133), end);
      paramsBuilder.addEntryParam(map, param);

      //add token
      String token = config.getToken();
      param = new Param(HexDecryptUtils.decrypt(new byte[]{}, 104), token);
      // An empty or null token is silently dropped by ParamsBuilder, so the request then goes out
      // without it.
      paramsBuilder.addEntryParam(map, param);
    }

    // These two constant pairs are added in every call, whatever the HTTPS setting.
    paramsBuilder.addEntryParam(map,
        new Param(Base64DecryptUtils.decrypt(new byte[]{}, 156), HexDecryptUtils.decrypt(new byte[]{}, 154)));
    paramsBuilder.addEntryParam(map,
        new Param(Base64DecryptUtils.decrypt(new byte[]{}, 24), HexDecryptUtils.decrypt(new byte[]{}, 77)));
    return map;
  }

  @NonNull
  @Override
  public Map<String, String> buildParams(@NonNull DnsRequest dnsRequest) {
    // Provider values other than 1 to 4 fall through every branch, so the caller gets this empty
    // map.
    Map<String, String> params = new HashMap<>();

    if (config.getProvider() == 3) {

      if (Logger.sEnableDebugLog) {
        Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 70), HexDecryptUtils.decrypt(new byte[]{}, 70));
      }

      try {
        // If the builder throws, params keeps the empty map created above, so the request
        // continues with no mode parameters instead of failing.
        params = buildHttpsParams(dnsRequest);
      } catch (Exception ex) {
        if (Logger.sEnableDebugLog) {
          Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 163),
              Base64DecryptUtils.decrypt(new byte[]{}, 145), ex);
        }
      }

    } else if (config.getProvider() == 4) {//如果是账号+秘钥的鉴权方式

      if (Logger.sEnableDebugLog) {
        Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 234),
            Base64DecryptUtils.decrypt(new byte[]{}, 23));
      }

      // Account mode never throws here; a missing secret only leaves out the digest entry.
      params = buildAccountParams(dnsRequest);

    } else if (config.getProvider() == 2) {//如果是签名鉴权方式

      if (Logger.sEnableDebugLog) {
        Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 134),
            Base64DecryptUtils.decrypt(new byte[]{}, 170));
      }

      // Signed mode matches account mode except that it sends no account id and uses its own keys
      // and separators.
      params = buildSignedParams(dnsRequest);

    } else if (config.getProvider() == 1) {//如果是默认的方式

      if (Logger.sEnableDebugLog) {
        Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 115), Base64DecryptUtils.decrypt(new byte[]{}, 138));
      }

      // Default mode is the only one that also adds the package name and the entries that depend
      // on query type.
      params = buildDefaultParams(dnsRequest);
    }

    return params;
  }

  @NonNull
  private Map<String, String> buildSignedParams(@NonNull DnsRequest dnsRequest) {
    Map<String, String> map = new HashMap<>();
    ParamsBuilder paramsBuilder = new ParamsBuilder();

    // domain
    String domainString = dnsRequest.getDomain();
    paramsBuilder.addEntryParam(map, new Param(HexDecryptUtils.decrypt(new byte[]{}, 46), domainString));

    // expiry time in seconds (now + 2 hours)
    long timeStamp = System.currentTimeMillis();
    // Same expiry rule as the other modes: current epoch seconds plus 7200.
    String unixTime = String.valueOf(timeStamp / 1000 + TimeUnit.HOURS.toSeconds(2));
    paramsBuilder.addEntryParam(map, new Param(Base64DecryptUtils.decrypt(new byte[]{}, 74), unixTime));

    String secret = config.getSecret();
    if (TextUtils.isEmpty(secret)) {
      if (Logger.sEnableDebugLog) {
        Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 142), HexDecryptUtils.decrypt(new byte[]{}, 151));
      }
    } else {
      if (Logger.sEnableFeature) {
        Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 140), Base64DecryptUtils.decrypt(new byte[]{}, 214) + dnsRequest.getDomain());
      }

      if (Logger.sEnableFeature) {
        Logger.info(HexDecryptUtils.decrypt(new byte[]{}, 154), Base64DecryptUtils.decrypt(new byte[]{}, 59) + "***");
      }

      // signature over domain, secret and expiry time
      String domainSign = DnsUtils.digestString(dnsRequest.getDomain() + HexDecryptUtils.decrypt(new byte[]{}, 115) + config.getSecret() + HexDecryptUtils.decrypt(new byte[]{}, 210) + unixTime).toLowerCase();
      // This mode uses DnsUtils.digestString, while default mode uses digestStringFallback.
      Param sigParam = new Param(HexDecryptUtils.decrypt(new byte[]{}, 39), domainSign);

      if (Logger.sEnableFeature) {
        Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 72), Base64DecryptUtils.decrypt(new byte[]{}, 185) + domainSign);
      }

      paramsBuilder.addEntryParam(map, sigParam);
    }
    return map;
  }

  @NonNull
  private Map<String, String> buildDefaultParams(@NonNull DnsRequest dnsRequest) {

    Map<String, String> map = new HashMap<>();

    ParamsBuilder paramsBuilder = new ParamsBuilder();

    // account id
    if (dnsRequest.getQueryType() == 0) {
      String accountId = config.getAccountId();
      paramsBuilder.addEntryParam(map, new Param(Base64DecryptUtils.decrypt(new byte[]{}, 79), accountId));
    }

    if (dnsRequest.getQueryType() == 1) {
      paramsBuilder.addEntryParam(map, new Param(HexDecryptUtils.decrypt(new byte[]{}, 170), Base64DecryptUtils.decrypt(new byte[]{}, 202)));
    }

    // domain
    String domainString = dnsRequest.getDomain();
    paramsBuilder.addEntryParam(map, new Param(Base64DecryptUtils.decrypt(new byte[]{}, 174), domainString));

    // expiry time in seconds (now + 2 hours)
    long timeStamp = System.currentTimeMillis();
    String unixTime = String.valueOf(timeStamp / 1000 + TimeUnit.HOURS.toSeconds(2));
    paramsBuilder.addEntryParam(map, new Param(HexDecryptUtils.decrypt(new byte[]{}, 157), unixTime));

    String secret = config.getSecret();
    if (TextUtils.isEmpty(secret)) {
      if (Logger.sEnableDebugLog) {
        Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 190), HexDecryptUtils.decrypt(new byte[]{}, 80));
      }
    } else {
      if (Logger.sEnableFeature) {
        Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 39),
            HexDecryptUtils.decrypt(new byte[]{}, 247) + dnsRequest.getDomain());
      }

      if (Logger.sEnableFeature) {
        Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 36),
            Base64DecryptUtils.decrypt(new byte[]{}, 242) + "***");
      }

      // signature over domain, secret and expiry time
      String domainSign = DnsUtils
          .digestStringFallback(
              dnsRequest.getDomain() + HexDecryptUtils.decrypt(new byte[]{}, 176) + config.getSecret() + HexDecryptUtils.decrypt(new byte[]{}, 234)
                  + unixTime).toLowerCase();
      // The digest here comes from DnsUtils.digestStringFallback over domain, separator, secret,
      // separator and expiry, then lowercased.
      Param sigParam = new Param(HexDecryptUtils.decrypt(new byte[]{}, 79), domainSign);

      if (Logger.sEnableFeature) {
        Logger.info(HexDecryptUtils.decrypt(new byte[]{}, 223), Base64DecryptUtils.decrypt(new byte[]{}, 74) + domainSign);
      }

      paramsBuilder.addEntryParam(map, sigParam);
    }

    // The extra fixed pair is added only when the request asks for it; it does not depend on the
    // secret.
    if (dnsRequest.needsExtraParam()) {
      paramsBuilder
          .addEntryParam(map, new Param(Base64DecryptUtils.decrypt(new byte[]{}, 22), HexDecryptUtils.decrypt(new byte[]{}, 91)));
    }
    // 需要添加包名参数
    String packageName = deviceInfo.packageName.value;
    // The package name is added whether or not a secret exists; it is left out only when empty.
    paramsBuilder.addEntryParam(map, new Param(HexDecryptUtils.decrypt(new byte[]{}, 130), packageName));
    return map;
  }

  @Override
  public void putParam(Map<String, String> params, String key, String value) {
    // A null map is ignored without error, and empty keys or values are dropped as in every other
    // insertion.
    if (params != null) {
      new ParamsBuilder().addEntryParam(params, new Param(key, value));
    }
  }

  /**
   * 存放公共参数的简单类
   */
  public static class Param implements Map.Entry<String, String> {

    /**
     * The key is fixed at construction, while value stays mutable so DeviceInfo can fill it after
     * creating the entry.
     */
    private final String key;
    public String value;

    public Param(String key, String value) {
      this.key = key;
      this.value = value;
    }

    @Override
    public String getKey() {
      return key;
    }

    @Override
    public String getValue() {
      return value;
    }

    /**
     * Compares against any Map.Entry, not only Param, so a Param equals a HashMap entry with the
     * same key and value.
     */
    @Override
    public final boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Map.Entry) {
        Map.Entry<?, ?> e = (Map.Entry<?, ?>) o;
        return objectsEqual(key, e.getKey()) && objectsEqual(value, e.getValue());
      }
      return false;
    }

    @Override
    public String setValue(String value) {
      // Returns the previous value, as the Map.Entry contract requires.
      String oldValue = this.value;
      this.value = value;
      return oldValue;
    }

    private static boolean objectsEqual(@Nullable Object a, @Nullable Object b) {
      // The a == b check also covers the case where both are null.
      return a == b || (a != null && a.equals(b));
    }
  }

  /**
   * 设备参数
   */
  public static final class DeviceInfo {

    /**
     * pkg name
     */
    @NonNull
    public final Param packageName;
    @NonNull
    private final Param imei;
    @NonNull
    private final Param sdkVersion;
    @NonNull
    private final Param model;
    @NonNull
    private final Param osVersion;
    @NonNull
    private final Param romVersion;
    /**
     * 地区
     */
    @NonNull
    private final Param region;
    private final Param carrier;
    @NonNull
    private final Param uuid;

    /**
     * Every Param starts with a null value and is filled afterwards; a value left null makes
     * ParamsBuilder omit that entry.
     */
    DeviceInfo(@NonNull Context ctx, @Nullable String absPkg) {
      packageName = new Param(HexDecryptUtils.decrypt(new byte[]{}, 156), null);
      imei = new Param(Base64DecryptUtils.decrypt(new byte[]{}, 10), null);
      sdkVersion = new Param(Base64DecryptUtils.decrypt(new byte[]{}, 165), null);
      model = new Param(Base64DecryptUtils.decrypt(new byte[]{}, 201), null);
      osVersion = new Param(Base64DecryptUtils.decrypt(new byte[]{}, 102), null);
      romVersion = new Param(Base64DecryptUtils.decrypt(new byte[]{}, 144), null);
      region = new Param(HexDecryptUtils.decrypt(new byte[]{}, 23), null);
      carrier = new Param(Base64DecryptUtils.decrypt(new byte[]{}, 5), null);
      uuid = new Param(HexDecryptUtils.decrypt(new byte[]{}, 149), null);

      packageName.setValue(AppInfoUtils.getPackageNameOrDefault(ctx, absPkg));
      imei.setValue(AppInfoUtils.getVersionCode(ctx));
      // The SDK version is a constant, sent as the text 1800.
      sdkVersion.setValue(String.valueOf(1800));
      model.setValue(com.vivo.httpdns.util.DeviceInfo.getRomVersion());
      // Concatenating with "" always yields a non-null string; a null operand becomes the text
      // "null", which is then sent.
      osVersion.setValue("" + Build.VERSION.RELEASE);
      romVersion.setValue("" + com.vivo.httpdns.util.DeviceInfo.getDeviceModel());
      String deviceName = com.vivo.httpdns.util.DeviceInfo.getDeviceName();
      // Region and carrier keep null values when the lookup returns empty, so getDeviceParams
      // leaves them out.
      if (!TextUtils.isEmpty(deviceName)) {
        region.setValue(deviceName);
      }
      String brand = com.vivo.httpdns.util.DeviceInfo.getBrand();
      if (!TextUtils.isEmpty(brand)) {
        carrier.setValue(brand);
      }

      // MODE_PRIVATE keeps the stored identifier readable only by this app.
      SharedPreferences preferences = ctx
          .getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{}, 18), Context.MODE_PRIVATE);
      // The empty-string default sends a missing entry into the generation branch below.
      String uuidVal = preferences.getString(HexDecryptUtils.decrypt(new byte[]{}, 203), "");
      if (TextUtils.isEmpty(uuidVal)) {
        // UUID.nameUUIDFromBytes turns the combined string into a name-based UUID; because a
        // random UUID and System.nanoTime() are part of that string, each generation gives a
        // different value.
        uuidVal = UUID.nameUUIDFromBytes((UUID.randomUUID() + HexDecryptUtils.decrypt(new byte[]{}, 21) + System.nanoTime() + HexDecryptUtils.decrypt(new byte[]{}, 33)
            + packageName.value + HexDecryptUtils.decrypt(new byte[]{}, 155)
            + carrier.value + Base64DecryptUtils.decrypt(new byte[]{}, 133)
            + romVersion.value + HexDecryptUtils.decrypt(new byte[]{}, 163) + imei.value)
            .getBytes()).toString();

        if (Logger.sEnableDebugLog) {
          Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 30), Base64DecryptUtils.decrypt(new byte[]{}, 28) + uuidVal);
        }

        // apply() writes in the background and does not block; the new value is used at once below
        // either way.
        preferences.edit().putString(Base64DecryptUtils.decrypt(new byte[]{}, 120), uuidVal).apply();
      }
      uuid.setValue(uuidVal);
    }

    @NonNull
    public static Param getImei(@NonNull DeviceInfo deviceInfo) {
      // The static accessors return the live Param, so a setValue on the result changes what later
      // maps contain.
      return deviceInfo.imei;
    }

    @NonNull
    public static Param getSdkVersion(@NonNull DeviceInfo deviceInfo) {
      return deviceInfo.sdkVersion;
    }

    @NonNull
    public static Param getUuid(@NonNull DeviceInfo deviceInfo) {
      return deviceInfo.uuid;
    }

    @NonNull
    public static Param getOsVersion(@NonNull DeviceInfo deviceInfo) {
      return deviceInfo.osVersion;
    }

    @NonNull
    public static Param getModel(@NonNull DeviceInfo deviceInfo) {
      return deviceInfo.model;
    }

    @NonNull
    public static Param getRegion(@NonNull DeviceInfo deviceInfo) {
      return deviceInfo.region;
    }

    @NonNull
    public static Param getRomVersion(@NonNull DeviceInfo deviceInfo) {
      return deviceInfo.romVersion;
    }

    public static Param getCarrier(@NonNull DeviceInfo deviceInfo) {
      return deviceInfo.carrier;
    }

  }

  /**
   * 参数构造者，方便构造简单参数
   */
  public static class ParamsBuilder {

    /**
     * The private constructor means only RequestParams can create builders; each method returns
     * this so calls can be chained.
     */
    private ParamsBuilder() {
    }

    @NonNull
    public ParamsBuilder putAll(@NonNull JSONObject jo,
        @Nullable Map<String, String> params) {
      // A null map is ignored, and each entry goes through putEntry, so entries with empty values
      // are skipped.
      if (params != null) {
        for (Map.Entry<String, String> s : params.entrySet()) {
          putEntry(jo, s);
        }
      }
      return this;
    }

    @NonNull
    public ParamsBuilder putEntry(@NonNull JSONObject jo,
        @Nullable Map.Entry<String, String> entry) {
      if (entry != null) {
        return putString2(jo, entry.getKey(), entry.getValue());
      }
      return this;
    }

    @NonNull
    public ParamsBuilder putString2(@NonNull JSONObject jo, @NonNull String key,
        @Nullable String value) {
      // Empty strings are not written, which keeps JSON output consistent with the map rules.
      if (!TextUtils.isEmpty(value)) {
        putValue(jo, key, value);
      }
      return this;
    }

    @NonNull
    public ParamsBuilder putInt(@NonNull JSONObject jo, @NonNull String key,
        int value) {
      // Numbers are always written, zero included, since only the key is checked for these.
      return putValue(jo, key, value);
    }

    @NonNull
    public ParamsBuilder putLong(@NonNull JSONObject jo, @NonNull String key,
        long value) {
      return putValue(jo, key, value);
    }

    @NonNull
    public ParamsBuilder putJson(@NonNull JSONObject jo, @NonNull String key,
        @Nullable JSONObject value) {
      return putValue(jo, key, value);
    }

    @NonNull
    private ParamsBuilder putValue(@NonNull JSONObject jo, @NonNull String key,
        @Nullable Object value) {
      // An empty key or null value is skipped; a JSONException from put is logged and swallowed,
      // and the builder is still returned.
      if (!TextUtils.isEmpty(key) && (value != null)) {
        try {
          jo.put(key, value);
        } catch (JSONException e) {
          if (Logger.sEnableDebugLog) {
            Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 27), Base64DecryptUtils.decrypt(new byte[]{}, 95), e);
          }
        }
      }
      return this;
    }

    @NonNull
    public ParamsBuilder addParam(@NonNull Map<String, String> params,
        @NonNull String key, @Nullable String value) {
      // The empty prefix keeps the key unchanged.
      return addParamWithPrefix(params, key, value, "");
    }

    /**
     * 添加一条简单参数
     */
    @NonNull
    public ParamsBuilder addEntryParam(@NonNull Map<String, String> params,
        @Nullable Map.Entry<String, String> param) {
      return addEntryWithPrefix(params, param, "");
    }

    /**
     * 添加所有简单参数
     */
    @NonNull
    public ParamsBuilder addAllParams(@NonNull Map<String, String> params,
        @Nullable Map<String, String> input) {
      if (input != null) {
        for (Map.Entry<String, String> entry : input.entrySet()) {
          addParam(params, entry.getKey(), entry.getValue());
        }
      }
      return this;
    }

    /**
     * 以前缀形式添加一个简单参数
     */
    @NonNull
    public ParamsBuilder addEntryWithPrefix(@NonNull Map<String, String> params,
        @Nullable Map.Entry<String, String> param, @Nullable String prefix) {
      // The null checks guard callers that ignore the annotations; in this class the prefix passed
      // in is always empty.
      if ((params != null) && (param != null)) {
        addParamWithPrefix(params, param.getKey(), param.getValue(), prefix);
      }
      return this;
    }

    /**
     * 以前缀形式添加一个简单参数
     */
    @NonNull
    public ParamsBuilder addParamWithPrefix(@NonNull Map<String, String> params,
        @Nullable String key, @Nullable String value, @Nullable String prefix) {
      if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
        // A later put with the same key replaces the earlier value, because the maps are plain
        // HashMaps.
        params.put(prefix + key, value);
      }
      return this;
    }

    public JSONObject toJson(Map<String, String> params) {
      if (params == null) {
        // A null map gives null rather than an empty JSONObject, so callers must check for it.
        return null;
      }
      final JSONObject jsonObject = new JSONObject();
      for (Map.Entry<String, String> entry : params.entrySet()) {
        String key = entry.getKey();
        String value = entry.getValue();
        if (value == null) {
          // Null values are replaced by a fixed string so that every key still appears in the
          // JSON.
          value = HexDecryptUtils.decrypt(new byte[]{}, 131);
        }
        try {
          // When a put fails, the failure is logged and that key is skipped; the remaining entries
          // are still added.
          jsonObject.put(key, value);
        } catch (JSONException e) {
          if (Logger.sEnableDebugLog) {
            Logger.warn(Base64DecryptUtils.decrypt(new byte[]{}, 199), HexDecryptUtils.decrypt(new byte[]{}, 94) + key, e);
          }
        }
      }
      return jsonObject;
    }
  }
}
