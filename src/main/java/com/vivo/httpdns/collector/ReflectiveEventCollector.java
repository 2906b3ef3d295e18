/*
 * Forwards each JSON event string to an external module reached entirely through reflection, with
 * every class, method and argument name produced at runtime by the decrypt helpers. init only
 * stores the context. The first onEvent after that runs a one-time setup under a lock on the
 * initialized flag: initRemoteModule builds and registers a configuration, then one further static
 * call is made. After that, each event is wrapped in a map, passed to a reflectively built client
 * object and handed to a static report method. The client constructor and the report method are
 * looked up lazily and cached in fields.
 */
package com.vivo.httpdns.collector;

import android.content.Context;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.log.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Collector that forwards events to a module reached only through reflection.
 */
public class ReflectiveEventCollector extends BaseCollector {

    /**
     * Stays null until init is called; onEvent drops every event while it is null.
     */
    private Context context;
    /**
     * Guards the one-time setup in onEvent and doubles as its lock object; it is set to true once
     * setup has been attempted, whether or not setup succeeded.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Cached on the first event that reaches it and reused for every later event; it stays null,
     * and is looked up again, if the lookup throws.
     */
    private Constructor<?> clientConstructor = null;
    /**
     * Cached in the same way as clientConstructor, on the first successful lookup.
     */
    private Method reportMethod = null;

    // Builds a configuration object through its setters and hands it, with the context, to the module.
    private void initRemoteModule() {
        try{
            Class<?> runtimeClazz = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 174));
            // Needs a public no-argument constructor; a failure here ends up in the
            // InstantiationException or IllegalAccessException handler below.
            Object runtimeInstance = runtimeClazz.newInstance();
            Method firstStringSetter = runtimeClazz.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 6), String.class);
            firstStringSetter.setAccessible(true);
            firstStringSetter.invoke(runtimeInstance, (Object) HexDecryptUtils.decrypt(new byte[]{}, 230));

            Method secondStringSetter = runtimeClazz.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 57), String.class);
            secondStringSetter.setAccessible(true);
            secondStringSetter.invoke(runtimeInstance, (Object) Base64DecryptUtils.decrypt(new byte[]{}, 172));
            Method thirdStringSetter = runtimeClazz.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 219), String.class);
            thirdStringSetter.setAccessible(true);
            thirdStringSetter.invoke(runtimeInstance, (Object) Base64DecryptUtils.decrypt(new byte[]{}, 206));
            Method  fourthStringSetter= runtimeClazz.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 168), String.class);
            fourthStringSetter.setAccessible(true);
            fourthStringSetter.invoke(runtimeInstance, Base64DecryptUtils.decrypt(new byte[]{}, 97));
            // Both int setters receive 0.
            Method firstIntSetter = runtimeClazz.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 159), int.class);
            firstIntSetter.setAccessible(true);
            firstIntSetter.invoke(runtimeInstance, 0);
            Method secondIntSetter = runtimeClazz.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 165), int.class);
            secondIntSetter.setAccessible(true);
            secondIntSetter.invoke(runtimeInstance, 0);
            try {
                // Given false; if the method is missing, the nested catch logs it and setup
                // continues to the build step.
                Method booleanSetter = runtimeClazz.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 130), boolean.class);
                booleanSetter.setAccessible(true);
                booleanSetter.invoke(runtimeInstance, Boolean.FALSE);
                if (Logger.sEnableDebugLog) {
                    Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 122), Base64DecryptUtils.decrypt(new byte[]{}, 77));
                }
            } catch (NoSuchMethodException e) {
                // This setter is optional; carry on without it.
                Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 10), Base64DecryptUtils.decrypt(new byte[]{}, 242) + e.getMessage());
            }
            Method buildMethod = runtimeClazz.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 241));
            buildMethod.setAccessible(true);
            // The object returned by this no-argument method is what gets registered with the
            // entry class next.
            Object builtConfig = buildMethod.invoke(runtimeInstance);
            Class<?> entryClazz = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 150));
            Class<?> configClazz = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 141));
            // A static call on the entry class that takes a string and the built configuration,
            // made before the static init call on the same class.
            entryClazz.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 106), String.class, configClazz)
                    .invoke(null, HexDecryptUtils.decrypt(new byte[]{}, 43), builtConfig);
            Method initMethod = entryClazz.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 18), Context.class, String.class, String.class);
            // The context is non-null here, because onEvent returns early on a null context before
            // reaching setup.
            initMethod.invoke(null, context, Base64DecryptUtils.decrypt(new byte[]{}, 79), HexDecryptUtils.decrypt(new byte[]{}, 65));
            if (Logger.sEnableDebugLog) {
                Logger.info(HexDecryptUtils.decrypt(new byte[]{}, 61), Base64DecryptUtils.decrypt(new byte[]{}, 211));
            }
        } catch (NoSuchMethodException e) {
            String msg = HexDecryptUtils.decrypt(new byte[]{}, 54) + e.getMessage();
            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 167), msg);
        } catch (InvocationTargetException e) {
            String msg = HexDecryptUtils.decrypt(new byte[]{}, 70) + e.getMessage();
            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 63), msg);
        } catch (IllegalAccessException e) {
            String msg = Base64DecryptUtils.decrypt(new byte[]{}, 199) + e.getMessage();
            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 209), msg);
        } catch (InstantiationException e) {
            String msg = Base64DecryptUtils.decrypt(new byte[]{}, 51) + e.getMessage();
            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 243), msg);
        } catch (ClassNotFoundException e) {
            String msg = HexDecryptUtils.decrypt(new byte[]{}, 11) + e.getMessage();
            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 49), msg);
        }
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void onEvent(String json) {
        // Events that arrive before init are logged and discarded, not queued.
        if (context == null) {
            Log.i(Base64DecryptUtils.decrypt(new byte[]{}, 45), Base64DecryptUtils.decrypt(new byte[]{}, 249));
            return;
        }

        // The check outside the lock keeps later events from taking the lock. The check inside the
        // lock makes sure only one thread runs setup.
        if (!initialized.get()) {
            synchronized (initialized) {
                if (!initialized.get()) {
                    initRemoteModule();
                    // This step has its own try, so a failure here still lets the flag be set
                    // below.
                    try {
                        Class<?> runtimeClazz = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 128));
                        Method staticStringMethod = runtimeClazz.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 64), String.class);
                        staticStringMethod.invoke(null, HexDecryptUtils.decrypt(new byte[]{}, 90));
                    } catch (Throwable t) {
                        if (Logger.sEnableDebugLog) {
                            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 96), Base64DecryptUtils.decrypt(new byte[]{}, 170) + t);
                        }
                    }
                    // Set after both setup steps even when they failed, so setup runs at most once
                    // per instance.
                    initialized.set(true);
                }
            }
        }

        // A fresh map for each event, holding the raw JSON under a single key.
        Map<String, String> logExtra = new HashMap<String, String>();
        logExtra.put(Base64DecryptUtils.decrypt(new byte[]{}, 102), json);
        try {
            if (clientConstructor == null) {
                Class<?> clientClazz = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 187));
                clientConstructor = clientClazz.getConstructor(String.class, String.class, String.class, Map.class);
            }
            // A new client object for each event, built from a fixed string, two empty strings and
            // the map.
            Object clientInstance = clientConstructor.newInstance(HexDecryptUtils.decrypt(new byte[]{}, 22), "", "", logExtra);
            if (reportMethod == null) {
                Class<?> runtimeClazz = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 246));
                Class<?> clientClazz = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 143));
                // The second parameter type of the report method is a client class that is loaded
                // again by name.
                reportMethod = runtimeClazz.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 179), String.class, clientClazz);
            }
            // A static call, so there is no receiver.
            reportMethod.invoke(null, HexDecryptUtils.decrypt(new byte[]{}, 142), clientInstance);
            if (Logger.sEnableDebugLog) {
                Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 53), Base64DecryptUtils.decrypt(new byte[]{}, 239) + json);
            }
        } catch (Exception e) {
            if (Logger.sEnableDebugLog) {
                Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 143), Base64DecryptUtils.decrypt(new byte[]{}, 62) + e);
            }
        }
    }
}
