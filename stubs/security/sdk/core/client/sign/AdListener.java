// Stand-in for the renamed request token/sign SDK (not served as a jar): after init it makes
// random tokens and signs data with an HMAC-SHA256 keyed by the app's package and the init value.
package security.sdk.core.client.sign;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class AdListener {

    private static volatile Signer signer;

    private AdListener() {
    }

    public static void init(Context context, String value) {
        signer = new Signer(context.getPackageName() + ":" + value);
    }

    /** The signer made by {@link #init}; before it, an IllegalStateException. */
    public static Signer callback() {
        Signer current = signer;
        if (current == null) {
            throw new IllegalStateException("sign SDK not initialised");
        }
        return current;
    }

    public static final class Signer {
        private final byte[] key;
        private final SecureRandom random = new SecureRandom();

        Signer(String key) {
            this.key = key.getBytes(StandardCharsets.UTF_8);
        }

        public String generateToken(Object extra) {
            byte[] bytes = new byte[16];
            random.nextBytes(bytes);
            return hex(bytes);
        }

        public String sign(String data) throws Exception {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return hex(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        }

        private static String hex(byte[] bytes) {
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        }
    }
}
