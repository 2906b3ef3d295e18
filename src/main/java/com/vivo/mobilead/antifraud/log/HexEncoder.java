package com.vivo.mobilead.antifraud.log;

import android.content.Context;
import android.content.pm.PackageManager;

import com.vivo.mobilead.antifraud.report.AppContextHolder;
import com.vivo.mobilead.util.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.security.MessageDigest;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

/** Encoding, hashing and file helpers of the anti-fraud payloads. */
public final class HexEncoder {

    private HexEncoder() {
    }

    /** Compresses the bytes (gzip) and writes them as hex. */
    public static String encode(byte[] data) throws IOException {
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        GZIPOutputStream out = new GZIPOutputStream(zipped);
        out.write(data);
        out.close();
        return toHex(zipped.toByteArray());
    }

    /** SHA-256 of the bytes, as hex. */
    public static String hashBytes(byte[] data) throws IOException {
        try {
            return toHex(MessageDigest.getInstance("SHA-256").digest(data));
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    public static String hashString(String text) {
        try {
            return hashBytes(text.getBytes("UTF-8"));
        } catch (IOException e) {
            return "";
        }
    }

    public static boolean hasPermission(String permission) {
        Context context = AppContextHolder.context;
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static String readFile(File file) throws IOException {
        return IoUtils.readFile(file);
    }

    public static void closeQuietly(Closeable closeable) {
        IoUtils.close(closeable);
    }

    /** The object's own non-static fields that hold a value, by name. */
    public static JSONObject serialize(Object object) {
        JSONObject json = new JSONObject();
        for (Field field : object.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                field.setAccessible(true);
                json.putOpt(field.getName(), field.get(object));
            } catch (Exception ignored) {
            }
        }
        return json;
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
