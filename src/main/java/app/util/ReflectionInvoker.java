/*
 * Calls a static method by class and method name through reflection, taking the parameter types
 * from the runtime classes of the arguments; any failure is logged and gives null.
 */
package app.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.Method;

public class ReflectionInvoker {

    public static Object invokeStatic(String className, String methodName, Object... arguments) {
        try {
            Class targetClass = Class.forName(className);
            Class[] parameterTypes = new Class[arguments.length];
            for (int i = 0; i < arguments.length; i++) {
                // Exact runtime classes are used, so a method declared with a primitive, interface
                // or supertype parameter, such as int for an Integer argument, isn't found; a null
                // argument throws.
                parameterTypes[i] = arguments[i].getClass();
            }
            // getDeclaredMethod searches only this class, not its superclasses.
            Method targetMethod = targetClass.getDeclaredMethod(methodName, parameterTypes);
            targetMethod.setAccessible(true);
            return targetMethod.invoke(targetClass, arguments);
        } catch (Exception ex) {
            String debugMessage = Base64DecryptUtils.decrypt(new byte[]{}, 6) +
                    className +
                    Base64DecryptUtils.decrypt(new byte[]{}, 167) +
                    methodName +
                    HexDecryptUtils.decrypt(new byte[]{}, 51);
            Logger.logDebugError(HexDecryptUtils.decrypt(new byte[]{}, 134), debugMessage, ex);
            // Null is also what a method returning void or null yields, so callers can't tell that
            // case from a failure.
            return null;
        }
    }
}
