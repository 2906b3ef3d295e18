/*
 * Binds the subclass fields marked with PrefKey to keys of one SharedPreferences file, named from
 * the nearest PrefFile annotation, an optional entry key, or both joined. On first use, readAll
 * builds the key-to-field table by reflection, taking each field's current value as its default,
 * then copies stored values into the fields once. apply and commit go the other way, copying field
 * values into an editor, optionally limited to one group. Strings in the encrypt group are
 * encrypted on write and decrypted on read. readAll must run before apply or commit, and these
 * three share one lock.
 */
package com.vivo.httpdns.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.util.CipherUtils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class PreferenceBinder {

    /**
     * Group whose String fields are stored encrypted; fields of other types in this group are
     * written unchanged.
     */
    public static final int GROUP_ENCRYPT = 1;

    private static final String TAG = null;

    /**
     * Passed to update to write every field regardless of its group.
     */
    private static final int GROUP_ALL = -1;
    /**
     * Group a PrefKey gets when none is given.
     */
    private static final int GROUP_PRIORITY = 0;

    /**
     * Type codes chosen by getClassType and switched on in read and write; a short is stored as an
     * int.
     */
    private static final int TYPE_String = 1;
    private static final int TYPE_StringSet = 7;
    private static final int TYPE_Un_know = 0;
    private static final int TYPE_boolean = 2;
    private static final int TYPE_float = 6;
    private static final int TYPE_int = 4;
    private static final int TYPE_long = 5;
    private static final int TYPE_short = 3;

    public Context mContext;
    /**
     * Built lazily by readAll; while it is null, update returns null, so apply writes nothing and
     * commit returns false.
     */
    private Map<String, FieldEntry> mKeyValues;

    private final Object mLock = new Object();

    /**
     * Set after the first full read, so later readAll calls return without touching storage.
     */
    private boolean mFetchDefaultValue;
    private String mFileName;
    private SharedPreferences mPreference;

    public PreferenceBinder() {
    }

    /**
     * Reflection failures are swallowed and yield null.
     */
    private Object get(Field field) {
        Object value = null;
        try {
            field.setAccessible(true);
            value = field.get(this);
        } catch (Throwable ignored) {
        }
        return value;
    }

    /**
     * Only exact classes match. Boxed types such as Integer, or a double, throw here, which makes
     * the first readAll fail for any subclass declaring such a PrefKey field. A Set field is
     * accepted whatever its element type and is read and written as a string set.
     */
    private int getClassType(Class<?> type) {
        if (type == String.class) {
            return TYPE_String;
        } else if (type == boolean.class) {
            return TYPE_boolean;
        } else if (type == short.class) {
            return TYPE_short;
        } else if (type == int.class) {
            return TYPE_int;
        } else if (type == long.class) {
            return TYPE_long;
        } else if (type == float.class) {
            return TYPE_float;
        } else if (type == Set.class) {
            return TYPE_StringSet;
        } else {
            throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[]{}, 117) + type.getName());
        }
    }

    /**
     * Walks from the runtime class up to, but not including, this class. The first annotated class
     * wins even if its value is empty; with no annotation the result is empty.
     */
    private String getEntryName() {
        String key = "";

        for (Class<?> clazz = getClass(); clazz != null && clazz != PreferenceBinder.class; clazz = clazz.getSuperclass()) {
            if (clazz.isAnnotationPresent(PrefFile.class)) {
                PrefFile prefFile = clazz.getAnnotation(PrefFile.class);
                if (prefFile != null) {
                    key = prefFile.value();
                    break;
                }
            }
        }
        return !TextUtils.isEmpty(key) ? key : "";
    }

    /**
     * Scans the declared fields of every class between the runtime class and this one, so
     * annotated superclass fields are bound too. Fields with an empty key are skipped, and a key
     * already bound anywhere in the hierarchy throws. The value a field holds at this moment
     * becomes the default used when its key is absent from storage.
     */
    private Map<String, FieldEntry> initKeyParams() {
        Class<?> clazz = this.getClass();
        Map<String, FieldEntry> map = new HashMap();
        while(clazz != null && clazz != PreferenceBinder.class) {
            Field[] fields = clazz.getDeclaredFields();
            Field[] fieldArray = fields;
            int fieldCount = fields.length;

            for(int index = 0; index < fieldCount; ++index) {
                Field field = fieldArray[index];
                PreferenceBinder.PrefKey prefKey;
                String name;
                if (field.isAnnotationPresent(PreferenceBinder.PrefKey.class)) {
                    prefKey = (PreferenceBinder.PrefKey)field.getAnnotation(PreferenceBinder.PrefKey.class);
                    name = prefKey.value();
                    int group = prefKey.group();
                    if (!TextUtils.isEmpty(name)) {
                        if (map.containsKey(name)) {
                            throw new IllegalArgumentException(Base64DecryptUtils.decrypt(new byte[]{}, 60) + name + Base64DecryptUtils.decrypt(new byte[]{}, 248));
                        }

                        int type = this.getClassType(field.getType());
                        map.put(name, new PreferenceBinder.FieldEntry(group, field, type, get(field)));
                    }
                }
            }

            clazz = clazz.getSuperclass();
        }

        return map;
    }

    /**
     * Returns the stored value, or the default when the key is absent; an unknown type code yields
     * null. A short is read as an int and narrowed, so a stored 70000 becomes 4464.
     */
    private Object read(String key, int type, Object def) {
        Object value = null;
        switch (type) {
            case TYPE_short:
                value = (short) mPreference.getInt(key, ((Short)def).shortValue());
                break;
            case TYPE_boolean:
                value = mPreference.getBoolean(key, ((Boolean)def).booleanValue());
                break;
            case TYPE_String:
                value = mPreference.getString(key, (String)def);
                break;
            case TYPE_StringSet:
                value = mPreference.getStringSet(key, (Set)def);
                break;
            case TYPE_int:
                try {
                    value = mPreference.getInt(key, ((Integer)def).intValue());
                } catch (ClassCastException ex) {
                    // The stored value may have been written as a long; read it as such.
                    if (Logger.sEnableDebugLog) {
                        String msg = HexDecryptUtils.decrypt(new byte[]{}, 201) + key + HexDecryptUtils.decrypt(new byte[]{}, 210) + type;
                        Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 188), msg, ex);
                    }
                    // The default is widened from whichever boxed type it holds, else 0, so the
                    // retry returns a Long rather than an Integer.
                    long lval = 0L;
                    if (def instanceof Integer) {
                        lval = ((Integer)def).longValue();
                    } else if (def instanceof Long) {
                        lval = ((Long)def).longValue();
                    }
                    value = mPreference.getLong(key, lval);
                }
                break;
            case TYPE_long:
                try {
                    value = mPreference.getLong(key, ((Long)def).longValue());
                } catch (ClassCastException ex) {
                    // The stored value may have been written as an int; read it as such.
                    if (Logger.sEnableDebugLog) {
                        String msg = HexDecryptUtils.decrypt(new byte[]{}, 229) + key + HexDecryptUtils.decrypt(new byte[]{}, 71) + type;
                        Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 117), msg, ex);
                    }
                    // Mirrors the int case with the default narrowed, so a long default above the
                    // int range loses its high bits; for example 4294967297 becomes 1.
                    int ival = 0;
                    if (def instanceof Long) {
                        ival = ((Long)def).intValue();
                    } else if (def instanceof Integer) {
                        ival = ((Integer)def).intValue();
                    }
                    value = mPreference.getInt(key, ival);
                }
                break;
            case TYPE_float:
                value = mPreference.getFloat(key, ((Float)def).floatValue());
                break;
        }

        return value;
    }

    /**
     * Write failures, such as a value whose type does not fit the field, are swallowed and leave
     * the field unchanged.
     */
    private void set(Field field, Object value) {
        try {
            field.setAccessible(true);
            field.set(this, value);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Renders each bound field's name and current value; the full form also adds each key and the
     * file name. Order follows the HashMap and is not fixed, and this path does not take the lock.
     */
    private String toStringInner(boolean simple) {
        StringBuilder sb = new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 215));
        if (mKeyValues != null) {
            for (Map.Entry<String, FieldEntry> entry : mKeyValues.entrySet()) {
                String key = entry.getKey();
                FieldEntry fieldEntry = entry.getValue();
                sb.append(FieldEntry.getField(fieldEntry).getName());
                if (!simple) {
                    sb.append(HexDecryptUtils.decrypt(new byte[]{}, 80));
                    sb.append(key);
                }
                sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 60));
                Object val = get(FieldEntry.getField(fieldEntry));
                if (val instanceof Set) {
                    sb.append(val.toString());
                } else {
                    sb.append(val);
                }
                sb.append(HexDecryptUtils.decrypt(new byte[]{}, 32));
            }
        }
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 88));
        if (!simple) {
            sb.append(HexDecryptUtils.decrypt(new byte[]{}, 208));
            sb.append(mFileName);
            sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 233));
        }
        return sb.toString();
    }

    /**
     * Builds an editor but does not save it, so the caller chooses apply or commit. With GROUP_ALL
     * every bound field is written; otherwise only fields whose group matches.
     */
    private Editor update(int group) {
        if (mKeyValues != null) {
            Editor editor = mPreference.edit();
            for (Map.Entry<String, FieldEntry> entry : mKeyValues.entrySet()) {
                String key = entry.getKey();
                FieldEntry fieldEntry = entry.getValue();
                if (group != GROUP_ALL && FieldEntry.getGroup(fieldEntry) != group) {
                    continue;
                }
                Object value = get(FieldEntry.getField(fieldEntry));
                // Strings of the encrypted group are stored encrypted; empty ones are skipped.
                if (value != null && FieldEntry.getGroup(fieldEntry) == 1 && FieldEntry.getType(fieldEntry) == TYPE_String) {
                    String strValue = (String) value;
                    // Skipping an empty string leaves whatever was already stored under the key in
                    // place.
                    if (TextUtils.isEmpty(strValue)) {
                        continue;
                    }
                    // If encryption fails, the key is left out of this editor and the failure is
                    // only logged.
                    try {
                        String encryptedValue = CipherUtils.encrypt(strValue, HexDecryptUtils.decrypt(new byte[]{}, 88), HexDecryptUtils.decrypt(new byte[]{}, 175));
                        write(editor, key, FieldEntry.getType(fieldEntry), encryptedValue);
                    } catch (Exception ex) {
                        if (Logger.sEnableDebugLog)
                            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 33), Base64DecryptUtils.decrypt(new byte[]{}, 213) + FieldEntry.getField(fieldEntry).getName(), ex);
                    }
                    // Keeps encrypted strings from also reaching the plain write below.
                    continue;
                }
                write(editor, key, FieldEntry.getType(fieldEntry), value);
            }
            return editor;
        }
        return null;
    }

    /**
     * Stores a value with the editor method matching its type code; a short is widened to an int,
     * which is why read uses getInt for it.
     */
    private void write(Editor editor, String key, int type, Object value) {
        switch (type) {
            case TYPE_short:
                editor.putInt(key, ((Short)value).shortValue());
                break;
            case TYPE_boolean:
                editor.putBoolean(key, ((Boolean)value).booleanValue());
                break;
            case TYPE_String:
                editor.putString(key, (String)value);
                break;
            case TYPE_StringSet:
                editor.putStringSet(key, (Set)value);
                break;
            case TYPE_int:
                editor.putInt(key, ((Integer)value).intValue());
                break;
            case TYPE_long:
                editor.putLong(key, ((Long)value).longValue());
                break;
            case TYPE_float:
                editor.putFloat(key, ((Float)value).floatValue());
                break;
        }

    }

    public void apply() {
        apply(GROUP_ALL);
    }

    /**
     * Asynchronous save that holds the lock only while the editor is built and handed off; it
     * reports no result.
     */
    public void apply(int group) {
        synchronized (mLock) {
            Editor editor = update(group);
            if (editor != null) {
                editor.apply();
            }
        }
    }

    public boolean commit() {
        return commit(GROUP_ALL);
    }

    /**
     * Synchronous save returning the editor's result, or false when readAll has not yet built the
     * field table.
     */
    public boolean commit(int group) {
        synchronized (mLock) {
            Editor editor = update(group);
            if (editor != null) {
                return editor.commit();
            }
        }
        return false;
    }

    public PreferenceBinder readAll() {
        return readAll(false);
    }

    /**
     * The read runs only once per instance. fetchAll replaces each recorded default with the
     * field's current value before reading.
     */
    public PreferenceBinder readAll(boolean fetchAll) {
        synchronized (mLock) {
            if (mKeyValues == null) {
                mKeyValues = initKeyParams();
            }
            if (!mFetchDefaultValue) {
                for (Map.Entry<String, FieldEntry> entry : mKeyValues.entrySet()) {
                    String key = entry.getKey();
                    FieldEntry fieldEntry = entry.getValue();
                    if (fetchAll) {
                        FieldEntry.setValue(fieldEntry, get(FieldEntry.getField(fieldEntry)));
                    }
                    Object value = read(key, FieldEntry.getType(fieldEntry), FieldEntry.getValue(fieldEntry));
                    // Identity comparison: for an absent key, getString returns the very default
                    // object, so an encrypt-group default skips decryption and is set unchanged.
                    // Only a value that came from storage is decrypted.
                    if (value != null && value != FieldEntry.getValue(fieldEntry)) {
                        if (FieldEntry.getGroup(fieldEntry) == 1 && FieldEntry.getType(fieldEntry) == TYPE_String) {
                            try {
                                String decryptedValue = CipherUtils.decrypt((String) value, HexDecryptUtils.decrypt(new byte[]{}, 64), Base64DecryptUtils.decrypt(new byte[]{}, 65));
                                set(FieldEntry.getField(fieldEntry), decryptedValue);
                            } catch (Exception ex) {
                                if (Logger.sEnableDebugLog) {
                                    Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 115), Base64DecryptUtils.decrypt(new byte[]{}, 177) + FieldEntry.getField(fieldEntry).getName(), ex);
                                }
                            }
                            // When decryption fails, the field keeps its current value.
                            continue;
                        }
                    }
                    set(FieldEntry.getField(fieldEntry), value);
                }
                mFetchDefaultValue = true;
            }
        }
        return this;
    }

    public String toSimpleString() {
        return toStringInner(true);
    }

    @Override
    public String toString() {
        return toStringInner(false);
    }

    public PreferenceBinder(Context context, String entryKey) {
        mContext = context;
        mFetchDefaultValue = false;
        // The file name is the annotation value and entryKey joined by a fixed string when both
        // are set, otherwise whichever one is set. With neither, construction fails with
        // IllegalAccessError.
        String entryName = getEntryName();
        if (!TextUtils.isEmpty(entryKey)) {
            if (!TextUtils.isEmpty(entryName)) {
                mFileName = entryName + Base64DecryptUtils.decrypt(new byte[]{}, 7) + entryKey;
            } else {
                mFileName = entryKey;
            }
        } else {
            mFileName = entryName;
        }
        if (!TextUtils.isEmpty(mFileName)) {
            // Mode 0 opens the file private to the calling app.
            mPreference = context.getSharedPreferences(mFileName, 0);
        } else {
            throw new IllegalAccessError(HexDecryptUtils.decrypt(new byte[]{}, 60));
        }
    }

    /**
     * Binding for one key: the field, its group, its type code, and the default captured from the
     * field.
     */
    public static class FieldEntry {

        private final Field field;
        private final int group;
        private final int type;
        /**
         * The only mutable part, replaced by readAll when fetchAll is set.
         */
        private Object value;

        public static Object getValue(FieldEntry entry) {
            return entry.value;
        }

        public static Object setValue(FieldEntry entry, Object value1) {
            return entry.value = value1;
        }

        public static Field getField(FieldEntry entry) {
            return entry.field;
        }

        public static int getType(FieldEntry entry) {
            return entry.type;
        }

        public static int getGroup(FieldEntry entry) {
            return entry.group;
        }

        private FieldEntry(int group, Field field, int type, Object value) {
            this.group = group;
            this.field = field;
            this.type = type;
            this.value = value;
        }
    }

    /**
     * Runtime retention is needed because keys are discovered by reflection while the app runs.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.FIELD})
    public @interface PrefKey {
        // Key name; if left empty, the field is not bound.
        String value() default "";

        int group() default GROUP_PRIORITY;
    }

    /**
     * Read at runtime while walking the class hierarchy to name the preferences file.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.TYPE})
    public @interface PrefFile {
        String value() default "";
    }
}
