/*
 * Loads plugin classes from a dex path and sends some class names to a separate fallback loader.
 * When a fallback loader is set, names starting with a fixed prefix go straight to it. Every other
 * name tries the normal DexClassLoader lookup first, and reaches the fallback loader only after
 * that lookup throws and the name is logged.
 */
package com.vivo.unionsdk.init;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.utils.LOG;

import dalvik.system.DexClassLoader;

public class PluginClassLoader extends DexClassLoader {

    private ClassLoader fallbackLoader;

    public PluginClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }

    /**
     * Until this is called, the prefix rule is skipped and every class goes through the dex lookup
     * first.
     */
    public void setFallbackLoader(ClassLoader loader) {
        this.fallbackLoader = loader;
    }

    /**
     * Catching Throwable also reroutes linkage errors, not just ClassNotFoundException.
     */
    @Override
    public Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        // 匹配前缀的类优先交给宿主加载器加载
        if (fallbackLoader != null && !TextUtils.isEmpty(name) && name.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 159))) {
            return fallbackLoader.loadClass(name);
        }
        try {
            return super.loadClass(name, resolve);
        } catch (Throwable e) {
            LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 139), Base64DecryptUtils.decrypt(new byte[]{}, 177) + name);
            return fallbackLoader.loadClass(name);
        }
    }
}
