package com.vivo.httpdns.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.Method;

/**
 * Reflection helper class
 * <p>
 * This class invokes static getters of a class loaded by name through reflection,
 * caching each looked-up method. Any failure yields the given default.
 * </p>
 */
public class ReflectionHelper {
    private static Class<?> targetClass;

    static {
        try {
            targetClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{

            }, 0x7));
        } catch (Throwable ignored) {
        }
    }

    private static final String primaryKey = HexDecryptUtils.decrypt(new byte[]{

    }, 0xe0);
    private static final String secondaryKey = HexDecryptUtils.decrypt(new byte[]{

    }, 0xdb);

    private static Method getStringMethod;
    private static Method getStringOrDefaultMethod;
    private static Method getIntMethod;
    private static Method getLongMethod;
    private static Method getBooleanMethod;

    /**
     * Invokes the reflected one-argument String getter
     *
     * @param key  The key
     * @return The result, or empty string on failure
     */
    public static String getString(String key) {
        if (getStringMethod == null) {
            String methodName = Base64DecryptUtils.decrypt(new byte[]{

            }, 0xc3);
            try {
                getStringMethod = targetClass.getMethod(methodName, String.class);
            } catch (Throwable ignored) {
                return "";
            }
        }
        try {
            return (String) getStringMethod.invoke(null, key);
        } catch (Throwable ignored) {
            return "";
        }
    }

    /**
     * Invokes the reflected String getter with a default
     *
     * @param key  The key
     * @param def  The default value
     * @return The result, or the default value on failure
     */
    public static String getStringOrDefault(String key, String def) {
        if (getStringOrDefaultMethod == null) {
            String methodName = HexDecryptUtils.decrypt(new byte[]{

            }, 0xc6);
            try {
                getStringOrDefaultMethod = targetClass.getMethod(methodName, String.class, String.class);
            } catch (Throwable ignored) {
                return def;
            }
        }
        try {
            return (String) getStringOrDefaultMethod.invoke(null, key, def);
        } catch (Throwable ignored) {
            return def;
        }
    }

    /**
     * Invokes the reflected int getter with a default
     *
     * @param key The key
     * @param def The default value
     * @return The result, or the default value on failure
     */
    public static int getInt(String key, int def) {
        if (getIntMethod == null) {
            String methodName = Base64DecryptUtils.decrypt(new byte[]{

            }, 0x48);
            try {
                getIntMethod = targetClass.getMethod(methodName, String.class, int.class);
            } catch (Throwable ignored) {
                return def;
            }
        }
        try {
            return (Integer) getIntMethod.invoke(null, key, def);
        } catch (Throwable ignored) {
            return def;
        }
    }

    /**
     * Invokes the reflected long getter with a default
     *
     * @param key The key
     * @param def The default value
     * @return The result, or the default value on failure
     */
    public static long getLong(String key, long def) {
        if (getLongMethod == null) {
            String methodName = Base64DecryptUtils.decrypt(new byte[]{

            }, 0xd6);
            try {
                getLongMethod = targetClass.getMethod(methodName, String.class, long.class);
            } catch (Throwable ignored) {
                return def;
            }
        }
        try {
            return (Long) getLongMethod.invoke(null, key, def);
        } catch (Throwable ignored) {
            return def;
        }
    }

    /**
     * Invokes the reflected boolean getter with a default
     *
     * @param key The key
     * @param def The default value
     * @return The result, or the default value on failure
     */
    public static boolean getBoolean(String key, boolean def) {
        if (getBooleanMethod == null) {
            String methodName = Base64DecryptUtils.decrypt(new byte[]{

            }, 0x16);
            try {
                getBooleanMethod = targetClass.getMethod(methodName, String.class, boolean.class);
            } catch (Throwable ignored) {
                return def;
            }
        }
        try {
            return (Boolean) getBooleanMethod.invoke(null, key, def);
        } catch (Throwable ignored) {
            return def;
        }
    }
}
