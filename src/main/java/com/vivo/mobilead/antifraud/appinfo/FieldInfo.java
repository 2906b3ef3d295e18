/*
 * Reads the static fields of a class whose name is a decoded string, using reflection, and returns
 * a map from each field's lowercased name to its value as a string. A field is kept when its
 * lowercased name occurs inside a decoded list of names. The detailed flag picks a different list
 * and also tries to add one extra static value under its own key. Any exception stops the work and
 * returns whatever entries were already put.
 */
package com.vivo.mobilead.antifraud.appinfo;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.antifraud.log.ReflectUtils;
import com.vivo.mobilead.antifraud.log.StringUtils;

import java.lang.reflect.Field;
import java.util.HashMap;

public final class FieldInfo {


    public static HashMap<String, String> collectStaticFields(boolean detailed) {
        String fieldNames;
        HashMap<String, String> result = new HashMap<>();
        try {
            String className = StringUtils.decodeText(Base64DecryptUtils.decrypt(new byte[]{}, 245));
            Field[] fields = ReflectUtils.getFields(className);
            if (detailed) {
                try {
                    // This lookup has its own try, which catches Throwable, so if it fails the
                    // field loop below still runs.
                    Object staticFieldValue = ReflectUtils.getStaticFieldValue(className, StringUtils.decodeText(HexDecryptUtils.decrypt(new byte[]{}, 74)));
                    if (staticFieldValue != null) {
                        result.put(StringUtils.decodeText(HexDecryptUtils.decrypt(new byte[]{}, 87)), staticFieldValue.toString());
                    }
                } catch (Throwable ignored) {
                }
                fieldNames = StringUtils.decodeText(HexDecryptUtils.decrypt(new byte[]{}, 18));
            } else {
                fieldNames = StringUtils.decodeText(Base64DecryptUtils.decrypt(new byte[]{}, 29));
            }
            // 只收集名字出现在列表中的静态字段
            for (Field field : fields) {
                // setAccessible lets private fields be read as well as public ones.
                field.setAccessible(true);
                String lowerCase = field.getName().toLowerCase();
                // contains is a substring test on the whole list string, so a name such as "ab"
                // passes if the list holds "xabc".
                if (fieldNames.contains(lowerCase)) {
                    // get(null) reads only static fields. A non-static field, or a static value
                    // that is null, throws here, which ends the loop through the outer catch and
                    // leaves out all later fields.
                    result.put(lowerCase, field.get(null).toString());
                }
            }
        } catch (Exception ignored) {
        }
        return result;
    }

}
