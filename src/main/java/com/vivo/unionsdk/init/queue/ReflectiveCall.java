/*
 * Holds one reflected method and its argument array, and later invokes them on whatever target is
 * passed in. It logs the outcome. A failure is caught and logged and, unless the method name
 * equals one decrypted name, forwarded to the proxy client's onCrash.
 */
package com.vivo.unionsdk.init.queue;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.init.SdkInitManager;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.Method;

public class ReflectiveCall {

    private Method method;
    private Object[] args;

    public ReflectiveCall(Method method, Object[] args) {
        this.method = method;
        this.args = args;
    }

    public void invokeSafely(Object subject) {
        String tag;
        try {
            method.invoke(subject, args);
            tag = Base64DecryptUtils.decrypt(new byte[]{}, 253);
            LOG.d(tag, Base64DecryptUtils.decrypt(new byte[]{}, 188) + method.getName());
        } catch (Throwable t) {
            String msg = HexDecryptUtils.decrypt(new byte[]{}, 150) + method.getName();
            LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 144), msg);
            String name = method.getName();
            if (!Base64DecryptUtils.decrypt(new byte[]{}, 15).equals(name)) {
                SdkInitManager.getInstance().getProxyClient().onCrash(t);
            }
        }
    }
}
