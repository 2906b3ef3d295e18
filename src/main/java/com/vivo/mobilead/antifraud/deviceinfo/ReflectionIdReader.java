/*
 * Gets an id by reflection: it loads a class named at runtime, creates it with a no-argument
 * constructor and calls a method that takes the stored Context.
 */
package com.vivo.mobilead.antifraud.deviceinfo;

import android.content.Context;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.Method;

public final class ReflectionIdReader extends IdReader
{

    private Context context;

    public ReflectionIdReader(Context context)
    {
        this.context = context;
    }

    @Override
    public final String readId() {
		// Stays empty when loading, construction, invocation or the String cast throws, because
		// every exception is swallowed.
		String result = "";
        try {
            String className = HexDecryptUtils.decrypt(new byte[]{}, 63);
            Class<?> klass = Class.forName(className);
            Object instance = klass.newInstance();

            Method method = klass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 55), Context.class);


            result = (String) method.invoke(instance, context);
        } catch (Exception e) {

        }
	    return result;
    }

}
