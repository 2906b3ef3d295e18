/*
 * Builds the parameter map for a report request and sends it through HttpRequester. A process-wide
 * singleton holds the application context, a unique id created on first use and a background
 * HandlerThread whose Handler callers can fetch. report passes the map to fillReportParams, which
 * resolves the target from AdInfoCache when none is given and adds device, version and time
 * entries before calling addDeviceIds; whether reportType is 0 decides which endpoint gets the
 * request. addDeviceIds may leave the map unchanged, depending on the source entry already in it;
 * otherwise it adds device identifiers according to the SDK level and a stored preference.
 */
package com.vivo.unionsdk.report;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.model.AdInfoCache;
import com.vivo.sdkplugin.model.AdInfoExt;
import com.vivo.unionsdk.ChannelStore;
import com.vivo.unionsdk.account.SdkBootstrap;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.config.OaidIdInfo;
import com.vivo.unionsdk.config.SharedPrefs;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClientManager;
import com.vivo.unionsdk.net.HttpRequester;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class ReportHelper {
    /**
     * Created by the first getInstance call and kept for the rest of the process.
     */
    private static ReportHelper reportHelper;
    private Context context;
    /**
     * Empty until getUniqueId loads or creates the id, and cached here afterwards.
     */
    private String myUniqueId;
    /**
     * Source values for which addDeviceIds returns without adding any device ids; it matches them
     * with List.contains, which uses equals.
     */
    private static final List<String> IGNORED_VALUES = new ArrayList<String>() {
        {
            add(HexDecryptUtils.decrypt(new byte[]{}, 245));
            add(Base64DecryptUtils.decrypt(new byte[]{}, 49));
            add(Base64DecryptUtils.decrypt(new byte[]{}, 221));
            add(Base64DecryptUtils.decrypt(new byte[]{}, 164));
            add(HexDecryptUtils.decrypt(new byte[]{}, 194));
            add(Base64DecryptUtils.decrypt(new byte[]{}, 152));
            add(Base64DecryptUtils.decrypt(new byte[]{}, 182));
            add(Base64DecryptUtils.decrypt(new byte[]{}, 81));
            add(HexDecryptUtils.decrypt(new byte[]{}, 204));
            add(HexDecryptUtils.decrypt(new byte[]{}, 26));
            add(Base64DecryptUtils.decrypt(new byte[]{}, 208));
            add(HexDecryptUtils.decrypt(new byte[]{}, 132));
        }
    };
    private Handler handler;

    /**
     * Posts to handler run on this dedicated thread instead of the caller's. Nothing here quits
     * the thread, so it lasts as long as the singleton.
     */
    private ReportHelper(Context context) {
        this.context = context;
        HandlerThread handlerThread = new HandlerThread(Base64DecryptUtils.decrypt(new byte[]{}, 128));
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
    }

    /**
     * The method is synchronized, so concurrent first calls still create only one instance. Only
     * the application context is kept, and later calls ignore the context they pass.
     */
    public static synchronized ReportHelper getInstance(Context context) {
        if (reportHelper == null) {
            reportHelper = new ReportHelper(context.getApplicationContext());
        }
        return reportHelper;
    }

    public Handler getHandler() {
        return this.handler;
    }

    /**
     * A null map is replaced with a new one, so callers may pass null. reportType 0 selects one
     * endpoint and any other value selects the second. Nothing is returned, because the outcome
     * stays with HttpRequester.
     */
    public static void report(HashMap<String, String> map, Context context, int reportType, String packageName, String targetId, String targetPackage, boolean withChannelInfo) {
        if (map == null) {
            map = new HashMap<>();
        }
        fillReportParams(map, context, reportType, packageName, targetId, targetPackage, withChannelInfo);
        HttpRequester.request(reportType == 0 ? Base64DecryptUtils.decrypt(new byte[]{}, 107) : HexDecryptUtils.decrypt(new byte[]{}, 29), map, null, null);
    }

    /**
     * Looks in three places, in order: this field, then the id saved in ChannelStore, then a new
     * random UUID. A new UUID is written back so later runs reuse it.
     */
    public String getUniqueId() {
        if (TextUtils.isEmpty(this.myUniqueId)) {
            this.myUniqueId = ChannelStore.getInstance(this.context).getUniqueId();
            if (TextUtils.isEmpty(this.myUniqueId)) {
                this.myUniqueId = UUID.randomUUID().toString();
                ChannelStore.getInstance(this.context).setUniqueId(this.myUniqueId);
            }
        }
        return this.myUniqueId;
    }

    private static void fillReportParams(HashMap<String, String> map, Context context, int reportType, String packageName, String targetId, String targetPackage, boolean withChannelInfo) {
        if (map == null) {
            map = new HashMap<>();
        }
        // With no targetId, a cached ad entry for packageName supplies both targetId and
        // targetPackage. Without an entry, only targetId changes, to the cache's current package,
        // and targetPackage stays as passed.
        if (TextUtils.isEmpty(targetId)) {
            AdInfoExt infoByPackage = AdInfoCache.getInstance().getInfoByPackage(packageName);
            if (infoByPackage != null) {
                targetId = infoByPackage.getTargetId();
                targetPackage = infoByPackage.getPackageName();
            } else {
                targetId = AdInfoCache.getInstance().getCurrentPackage();
            }
        }
        String productName = Device.getProductName();
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 75), productName);
        String uniqueId = getInstance(context).getUniqueId();
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 24), uniqueId);
        // Stores the time as epoch milliseconds, then as Date.toString text under a second key. A
        // failure on the text entry is only logged, so the remaining entries are still added.
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 227), String.valueOf(System.currentTimeMillis()));
        String dateKey = HexDecryptUtils.decrypt(new byte[]{}, 111);
        try {
            map.put(dateKey, String.valueOf(new Date(System.currentTimeMillis())));
        } catch (Throwable th) {
            LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 201), th.toString());
        }
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 142), Helpers.formatPackageVersion(context));
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 12), String.valueOf(reportType));
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 87), packageName);
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 110), Base64DecryptUtils.decrypt(new byte[]{}, 10));
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 196), targetId);
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 141), targetPackage);
        // The extra app version code entry is added only while SdkBootstrap reports active.
        if (SdkBootstrap.getInstance().isActive()) {
            map.put(HexDecryptUtils.decrypt(new byte[]{}, 250), "" + Helpers.getAppVersionCode(context, Base64DecryptUtils.decrypt(new byte[]{}, 126)));
        }
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 51), String.valueOf(Build.VERSION.SDK_INT));
        String decrypt = Base64DecryptUtils.decrypt(new byte[]{}, 62);
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 119), decrypt + DynamicClientManager.getInstance().getVersion());
        // Channel info is added only when the caller asks for it with withChannelInfo.
        if (withChannelInfo) {
            map.put(HexDecryptUtils.decrypt(new byte[]{}, 220), ChannelInfoManager.getInstance().getChannelInfo());
        }
        // Device ids are added last, and addDeviceIds reads the source entries the caller put in
        // the map.
        addDeviceIds(map, context);
    }

    /**
     * Adds device ids to map in place. It returns early, adding nothing, when the source entry is
     * in IGNORED_VALUES, or when the source equals one of two specific values and the source id
     * entry is empty.
     */
    public static void addDeviceIds(HashMap<String, String> map, Context context) {
        String oaid;
        String source = map.get(Base64DecryptUtils.decrypt(new byte[]{}, 254));
        if (!TextUtils.isEmpty(source) && IGNORED_VALUES.contains(source)) {
            LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 149), Base64DecryptUtils.decrypt(new byte[]{}, 152));
            return;
        }
        String sourceId = map.get(Base64DecryptUtils.decrypt(new byte[]{}, 11));
        if ((TextUtils.equals(source, HexDecryptUtils.decrypt(new byte[]{}, 129)) || TextUtils.equals(source, Base64DecryptUtils.decrypt(new byte[]{}, 97))) && TextUtils.isEmpty(sourceId)) {
            LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 216), Base64DecryptUtils.decrypt(new byte[]{}, 75));
            return;
        }
        // Device ids from the id provider are added only on API 28 and later. When the provider
        // returns null, two entries are set to empty strings instead.
        if (Build.VERSION.SDK_INT >= 28) {
            IdInfo deviceAvalidIds = Device.getDeviceAvalidIds(context);
            if (deviceAvalidIds != null) {
                String vaid = deviceAvalidIds.getVaid();
                map.put(Base64DecryptUtils.decrypt(new byte[]{}, 57), vaid);
                // Only an OaidIdInfo result supplies an oaid; any other IdInfo counts as empty and
                // falls through to the stored value.
                if (deviceAvalidIds instanceof OaidIdInfo) {
                    oaid = ((OaidIdInfo) deviceAvalidIds).getOaid();
                } else {
                    oaid = "";
                }
                // Fall back to the stored value when the id source gives none.
                if (TextUtils.isEmpty(oaid)) {
                    oaid = new SharedPrefs(context).getString(HexDecryptUtils.decrypt(new byte[]{}, 5), "");
                }
                map.put(HexDecryptUtils.decrypt(new byte[]{}, 46), oaid);
            } else {
                map.put(Base64DecryptUtils.decrypt(new byte[]{}, 62), "");
                map.put(Base64DecryptUtils.decrypt(new byte[]{}, 41), "");
            }
        }
        // The IMEI is added only when the context is non-null, a default-preferences boolean is
        // true (false when absent) and the device runs below API 29.
        if (context != null && PreferenceManager.getDefaultSharedPreferences(context).getBoolean(HexDecryptUtils.decrypt(new byte[]{}, 224), false) && Build.VERSION.SDK_INT < 29) {
            map.put(HexDecryptUtils.decrypt(new byte[]{}, 50), Device.getImei(context));
        }
    }
}
