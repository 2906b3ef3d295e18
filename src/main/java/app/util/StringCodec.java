package app.util;

import java.nio.charset.StandardCharsets;

/**
 * Base64 for text, over Base64Codec's byte API.
 */
public final class StringCodec {
    public static String encode(String text) {
        return Base64Codec.encode(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String decode(String text) {
        return new String(Base64Codec.decode(text), StandardCharsets.UTF_8);
    }
}
