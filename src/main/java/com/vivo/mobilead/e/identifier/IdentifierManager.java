/*
 * Caches the device's OAID and VAID in a lazily created singleton and fetches each on first demand
 * by one of two routes. When the manufacturer passes a brand check, the value is read at once from
 * DeviceIdProvider using the stored context. Otherwise initSdk starts MdidSdkHelper, whose
 * listener is a dynamic proxy that fills both fields later. setContext should be called before the
 * getters, since every route reads the context field. The support type is queried lazily and
 * cached the same way.
 */
package com.vivo.mobilead.e.identifier;

import app.log.LogUtil;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.vivo.mobilead.log.IdentifierCallback;
import com.vivo.mobilead.log.ListenerRegistry;
import com.vivo.mobilead.e.provider.DeviceIdProvider;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class IdentifierManager {

    // -1：未查询， 2：未知
    private int supportType = -1;

    private boolean loaded;

    private Context context;

    /**
     * Set while an SDK start is pending so repeated getter calls do not start it again; cleared by
     * the listener callback or by the failure path in initSdk.
     */
    private volatile boolean initializing = false;

    private static volatile IdentifierManager instance;

    private String vaid;

    private String oaid;

    /**
     * Registered through ListenerRegistry in initSdk; a success stores the delivered id as the
     * OAID.
     */
    private IdentifierCallback callback = new IdentifierCallback() {
        @Override
        public void onSuccess(String id) {
            loaded = true;
            oaid = id;
        }

        @Override
        public void onFailure(Exception e) {
            loaded = false;
        }
    };

    private IdentifierManager() {
    }

    /**
     * 根据制造商判断是否支持
     */
    private static boolean isVendorSupported() {
        boolean supported = false;
        String brand = Build.MANUFACTURER;
        if (TextUtils.isEmpty(brand)) {
            return supported;
        }
        // True when the lowercased manufacturer contains one marker or starts with another; an
        // empty manufacturer returns false.
        return brand.toLowerCase().contains(HexDecryptUtils.decrypt(new byte[]{}, 184))
                || brand.toLowerCase().startsWith(HexDecryptUtils.decrypt(new byte[]{}, 18));
    }

    public int getSupportType() {
        // Caching happens only for a matching vendor; on other vendors the field stays -1, so
        // every call repeats the manufacturer check.
        if (supportType == -1) {
            if (isVendorSupported()) {
                supportType = querySupportType(context);
            }
        }
        return supportType;
    }

    public static IdentifierManager getInstance() {
        // Double-checked locking; the volatile field makes other threads see a fully constructed
        // instance.
        if (instance == null) {
            synchronized (IdentifierManager.class) {
                if (instance == null) {
                    instance = new IdentifierManager();
                }
            }
        }
        return instance;
    }

    public void setContext(Context context) {
        // Keeps the given context itself, not its application context; a null argument leaves the
        // previous context in place.
        if (context != null && context.getApplicationContext() != null) {
            this.context = context;
        }
    }

    public String getVaid() {
        // On a non-matching vendor initSdk only starts an asynchronous lookup, so this call
        // returns the still empty value and a later call sees what the listener stored.
        if (TextUtils.isEmpty(vaid)) {
            if (isVendorSupported()) {
                vaid = DeviceIdProvider.queryVaid(context);
            } else {
                initSdk(context);
            }
        }
        return vaid;
    }

    public String getOaid() {
        if (TextUtils.isEmpty(oaid)) {
            if (isVendorSupported()) {
                oaid = DeviceIdProvider.queryOaid(context);
            } else {
                initSdk(context);
            }
        }
        return oaid;
    }

    public void initSdk(Context context) {
        if (initializing) {
            return;
        }

        try {
            initializing = true;
            try {
                // Each lookup throws if a required class is absent, which skips straight to the
                // catch below, clearing the flag and logging.
                Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 235));
                Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 103));
                Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 120));
                // A proxy lets one handler serve the listener interface whatever its callback's
                // parameter list.
                MdidSdkHelper.InitSdk(context, true,
                        (IIdentifierListener) Proxy.newProxyInstance(IIdentifierListener.class.getClassLoader(),
                                new Class[]{IIdentifierListener.class},
                                new InvocationHandler() {

                                    // If getVAID throws after getOAID succeeded, the new OAID is
                                    // kept and the VAID keeps its old value.
                                    private void extractIds(Object idSupplier) {
                                        if (idSupplier instanceof IdSupplier) {
                                            IdSupplier ids = (IdSupplier) idSupplier;
                                            try {
                                                oaid = ids.getOAID();
                                                vaid = ids.getVAID();
                                            } catch (Throwable e) {
                                            }
                                        }
                                    }

                                    @Override
                                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                        // 回调参数可能为 (supplier) 或 (flag, supplier)
                                        if (args != null) {
                                            if (args.length == 1) {
                                                extractIds(args[0]);
                                            } else if (args.length == 2) {
                                                extractIds(args[1]);
                                            }
                                        }
                                        // Cleared after any listener call, including one with
                                        // unexpected arguments, so a later getter can retry.
                                        initializing = false;
                                        return null;
                                    }
                                }));
            } catch (Throwable e) {
                initializing = false;
                LogUtil.logError(Base64DecryptUtils.decrypt(new byte[]{}, 240), HexDecryptUtils.decrypt(new byte[]{}, 181));
            }

            // Runs even when starting the SDK failed above.
            ListenerRegistry.register(context, callback);
        } catch (Exception e) {
        }
    }

    /**
     * 返回 0 或 1，无法判断或出错时返回 2
     */
    private int querySupportType(Context context) {
        // Starts at 2 and stays 2 when the flag matches neither value or the query throws.
        int type = 2;
        try {
            String result = DeviceIdProvider.querySupportFlag(context);
            if (HexDecryptUtils.decrypt(new byte[]{}, 165).equals(result)) {
                type = 1;
            } else if (HexDecryptUtils.decrypt(new byte[]{}, 141).equals(result)) {
                type = 0;
            }
        } catch (Exception e) {
            type = 2;
        }
        return type;
    }
}
