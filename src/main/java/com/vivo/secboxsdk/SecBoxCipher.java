/*
 * Singleton that encrypts request parameters, strings and raw bytes with a caller-supplied key,
 * and decrypts the packets that result. Every encrypt path goes through encryptBytes. It draws a
 * fresh IV, encrypts with SecBoxNative, encrypts the key itself with SecBoxNative.rsaEncrypt and
 * builds a packet with PacketBuilder. The map, JSON and formatted-string variants then
 * Base64-encode that packet with flags 11 and place it under a single name. Decryption reverses
 * this: fromBase64, then decryptPacket, which checks the length, a version field and the header
 * before handing payload and IV to SecBoxNative.aesDecrypt. The public methods log through SecLog
 * and rethrow SecBoxCipherException unchanged, and they wrap any other Throwable with code -1000.
 */
package com.vivo.secboxsdk;

import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.secboxsdk.protocol.CryptoHeader;
import com.vivo.secboxsdk.protocol.PacketBuilder;
import com.vivo.secboxsdk.protocol.PacketReader;
import com.vivo.secboxsdk.protocol.ProtocolUtils;
import com.vivo.secboxsdk.jni.SecBoxNative;
import com.vivo.secboxsdk.utils.HashUtils;
import com.vivo.secboxsdk.utils.SecLog;
import com.vivo.secboxsdk.utils.UrlParams;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance fields, so every method depends only on its arguments; the one piece of shared
 * mutable state is the lazily created singleton.
 */
public class SecBoxCipher {
    //singleton instance
    private static SecBoxCipher instance = null;

    // IV size (bytes)
    private static final int IV_LENGTH = 16;

    //get secboxCipher instance function
    public static SecBoxCipher getInstance() {
        // The unsynchronized test skips the lock once the instance exists, and the second test
        // inside the lock keeps two racing threads from each constructing one.
        if (instance == null) {
            synchronized (SecBoxCipher.class) {
                if (instance == null) {
                    instance = new SecBoxCipher();
                }
            }
        }
        return instance;
    }

    /**
     * @return Name string.
     */
    public static String getName() {
        // Returns a string produced at run time by Base64DecryptUtils rather than a literal; the
        // same helpers supply the messages, entry names, separators and charset names used
        // throughout this class.
        return Base64DecryptUtils.decrypt(new byte[]{}, 196);
    }

    /**
     * @return Protocol version as an int.
     */
    public static int getProtocolVersion() {
        // Constant 1, the same value encryptPacket passes to PacketBuilder in the version
        // position.
        return 1;
    }

    //map parameters encryption function, returns null when encryption gives no bytes
    private Map<String, String> encryptMap(Map<String, String> inputMap, byte[] key) throws SecBoxCipherException {
        // Null or empty input is rejected with code -19 before the try block, so this case is not
        // logged by the catch blocks below.
        if (inputMap == null || inputMap.size() == 0) {
            throw new SecBoxCipherException(Base64DecryptUtils.decrypt(new byte[]{}, 237), -19);
        }
        Map<String,String> outputMap = null;
        try {
            // The whole map becomes one query string, so the result carries a single ciphertext
            // however many entries came in.
            String paramStr = UrlParams.buildQuery(inputMap);

            // getBytes with a charset name is the call that can throw
            // UnsupportedEncodingException, which is mapped to code -26 below.
            byte[] bytes = encryptBytes(paramStr.getBytes(Base64DecryptUtils.decrypt(new byte[]{}, 249)), key);
            // A null or empty result leaves outputMap null. encryptToJsonString checks for this
            // case; in encryptMapToBytes a null here makes keySet throw, which then surfaces as
            // code -1000.
            if (bytes != null && bytes.length != 0) {
                outputMap = new HashMap<>();
                // Flags 11 are Base64.URL_SAFE (8) | NO_WRAP (2) | NO_PADDING (1), giving URL-safe
                // text with no line breaks and no trailing '='. These are the same flags
                // fromBase64 decodes with.
                outputMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 97), Base64.encodeToString(bytes, 11));
            }
        } catch (UnsupportedEncodingException e) {
            String errTips = HexDecryptUtils.decrypt(new byte[]{}, 192) + e.getMessage();
            SecLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 103), errTips);
            throw new SecBoxCipherException(e.getMessage(), e, -26);
        } catch (SecBoxCipherException e) {
            // SecBoxCipherException is caught before Throwable so that its original code, such as
            // -1 from encryptBytes, reaches the caller unchanged.
            String errTips = HexDecryptUtils.decrypt(new byte[]{}, 7) + e.getMessage();
            SecLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 169), errTips);
            throw e;
        } catch (Throwable e) {
            // Any other failure, including runtime exceptions, is wrapped with code -1000 and
            // keeps the original as its cause.
            String errTips = HexDecryptUtils.decrypt(new byte[]{}, 156) + e.getMessage();
            SecLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 21), errTips);
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
        return outputMap;
    }

    //map / json string parameters encryption function, returns null when encryption gives no bytes
    private Map<String,String> encryptToMap(String value, byte[] key) throws SecBoxCipherException {
        // Same flow as encryptMap, except the string is encrypted as it is instead of being
        // rebuilt as a query; empty input gives -19.
        if (TextUtils.isEmpty(value)) {
            throw new SecBoxCipherException(HexDecryptUtils.decrypt(new byte[]{}, 15), -19);
        }
        Map<String,String> outputMap = null;
        try {
            byte[] bytes = encryptBytes(value.getBytes(Base64DecryptUtils.decrypt(new byte[]{}, 124)), key);
            if (bytes != null && bytes.length != 0) {
                outputMap = new HashMap<>();
                // The map gets exactly one entry, which mapToJson later turns into a one-field
                // JSON object.
                outputMap.put(HexDecryptUtils.decrypt(new byte[]{}, 236), Base64.encodeToString(bytes, 11));
            }
        } catch (UnsupportedEncodingException e) {
            String errTips = Base64DecryptUtils.decrypt(new byte[]{}, 209) + e.getMessage();
            SecLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 176), errTips);
            throw new SecBoxCipherException(e.getMessage(), e, -26);
        } catch (SecBoxCipherException e) {
            String errTips = HexDecryptUtils.decrypt(new byte[]{}, 30) + e.getMessage();
            SecLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 192), errTips);
            throw e;
        } catch (Throwable e) {
            String errTips = HexDecryptUtils.decrypt(new byte[]{}, 122) + e.getMessage();
            SecLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 1), errTips);
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
        return outputMap;
    }

    //query / formatted string parameters encryption function
    private String encryptFormatted(String value, byte[] key) throws SecBoxCipherException {
        // Empty input here fails with code -1, unlike the -19 the map variants use.
        if (TextUtils.isEmpty(value)) {
            throw new SecBoxCipherException(Base64DecryptUtils.decrypt(new byte[]{}, 93), -1);
        }
        String header = null;
        // The marker test and the split use separate decrypted strings. split takes a regex and,
        // with limit 2, cuts only at the first match; if the separator never occurs, element 0 is
        // the whole value.
        if (!TextUtils.isEmpty(value) && value.contains(Base64DecryptUtils.decrypt(new byte[]{}, 215))) {
            String[] headerValueArr = value.split(Base64DecryptUtils.decrypt(new byte[]{}, 60), 2);
            // Only the leading part is kept as the header; the query is read from the full value
            // by UrlParams.parseQuery below.
            header = headerValueArr[0];
        }
        // A value without the marker leaves header null, and a split whose first element is empty
        // gives an empty header; both fail with -19.
        if (TextUtils.isEmpty(header)) {
            throw new SecBoxCipherException(Base64DecryptUtils.decrypt(new byte[]{}, 5), -19);
        }
        // A null or empty parse result is also rejected with -19, before any encryption work.
        Map<String, String> map = UrlParams.parseQuery(value);
        if (map == null || map.size() == 0) {
            throw new SecBoxCipherException(Base64DecryptUtils.decrypt(new byte[]{}, 41), -19);
        }
        try {
            // The parsed map is rebuilt with buildQuery before encryption, so the encrypted bytes
            // are the re-serialized query, not the caller's original text.
            byte[] encodedBytes = encryptBytes(UrlParams.buildQuery(map).getBytes(HexDecryptUtils.decrypt(new byte[]{}, 45)), key);
            // Empty ciphertext yields an empty string rather than an exception.
            if (null == encodedBytes || encodedBytes.length == 0) {
                return "";
            }
            // The format string from HexDecryptUtils receives the header first and the flags-11
            // Base64 ciphertext second.
            return String.format(HexDecryptUtils.decrypt(new byte[]{}, 1), header, Base64.encodeToString(encodedBytes, 11));
        } catch (UnsupportedEncodingException e) {
            String errTips = Base64DecryptUtils.decrypt(new byte[]{}, 209) + e.getMessage();
            SecLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 45), errTips);
            throw new SecBoxCipherException(e.getMessage(), e, -26);
        } catch (SecBoxCipherException e) {
            String errTips = Base64DecryptUtils.decrypt(new byte[]{}, 175) + e.getMessage();
            SecLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 42), errTips);
            throw e;
        } catch (Throwable e) {
            String errTips = Base64DecryptUtils.decrypt(new byte[]{}, 14) + e.getMessage();
            SecLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 30), errTips);
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * 参数加密的流程
     * encryptMap: all parameters are encrypted into one entry, joined as request bytes
     */
    public byte[] encryptMapToBytes(Map<String, String> requestParameters, byte[] key) throws SecBoxCipherException {
        // Rejects empty input with -19 up front, the same code encryptMapValues would give.
        if (requestParameters == null || requestParameters.size() == 0) {
            throw new SecBoxCipherException(Base64DecryptUtils.decrypt(new byte[]{}, 55), -19);
        }
        try {
            // encryptMap yields at most one entry, so the loop below normally runs once. If it
            // returns null, keySet throws and the Throwable branch reports code -1000.
            Map<String, String> encryptedParameters = encryptMapValues(requestParameters, key);
            List<String> keys = new ArrayList(encryptedParameters.keySet());
            StringBuilder parameters = new StringBuilder();
            for (int i = 0; i < keys.size(); i++) {
                String name = keys.get(i);
                String value = encryptedParameters.get(name);

                // The last entry gets only the name-value separator, while earlier entries also
                // get a trailing separator. With one entry the result is name, separator, value,
                // with nothing after it.
                if (i == keys.size() - 1) {
                    parameters.append(name).append(Base64DecryptUtils.decrypt(new byte[]{}, 162)).append(value);
                } else {
                    parameters.append(name).append(HexDecryptUtils.decrypt(new byte[]{}, 14)).append(value).append(HexDecryptUtils.decrypt(new byte[]{}, 246));
                }
            }
            // getBytes with no argument uses the platform default charset.
            return parameters.toString().getBytes();
        } catch (SecBoxCipherException e) {
            String errTips = HexDecryptUtils.decrypt(new byte[]{}, 192) + e.getMessage();
            SecLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 180), errTips);
            throw e;
        } catch (Throwable e) {
            String errTips = HexDecryptUtils.decrypt(new byte[]{}, 60) + e.getMessage();
            SecLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 113), errTips);
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }


    /**
     * 参数加密的流程
     * encryptMap: all parameters are encrypted into one entry holding the Base64 cipher text
     */
    public Map<String, String> encryptMapValues(Map<String, String> inputMap, byte[] key) throws SecBoxCipherException {
        // Public entry to encryptMap; returns null when encryption gives no bytes.
        return encryptMap(inputMap, key);
    }

    /**
     * 参数加密的流程
     * encryptToMap: the string is encrypted into one entry, returned as JSON
     */
    public String encryptToJsonString(String value, byte[] key) throws SecBoxCipherException {
        // A null map means encryption produced no bytes; that case is logged and null is returned
        // instead of throwing.
        Map<String, String> map = encryptToMap(value, key);
        if (map != null) {
            // ifSort false keeps the HashMap iteration order, which has no effect for a single
            // entry.
            return mapToJson(map, false);
        } else {
            SecLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 202), HexDecryptUtils.decrypt(new byte[]{}, 122));
            return null;
        }
    }

    /**
     * 参数加密的流程
     * 普通字符串加密: the query part is encrypted and formatted with the leading part, empty cipher text gives an empty string
     */
    public String encryptFormattedString(String value, byte[] key) throws SecBoxCipherException {
        return encryptFormatted(value, key);
    }

    /**
     * 本地私钥对称加解密
     * AES encryption function
     */
    public String encryptString(String value, byte[] key) throws SecBoxCipherException {
        try {
            // value.getBytes() uses the platform default charset. A null value throws
            // NullPointerException, which the Throwable branch wraps as -1000.
            return toBase64(encryptBytes(value.getBytes(), key));
        } catch (SecBoxCipherException e) {
            String errTips = HexDecryptUtils.decrypt(new byte[]{}, 115) + e.getMessage();
            SecLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 236), errTips);
            throw e;
        } catch (Throwable e) {
            String errTips = Base64DecryptUtils.decrypt(new byte[]{}, 6) + e.getMessage();
            SecLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 109), errTips);
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    //aes encryption function
    public byte[] encryptBytes(byte[] data, byte[] key) throws SecBoxCipherException {
        // Empty data or key fails with -1 before the try block, so this rejection is not logged
        // here.
        if (HashUtils.isEmptyBytes(data) || HashUtils.isEmptyBytes(key)) {
            throw new SecBoxCipherException(HexDecryptUtils.decrypt(new byte[]{}, 231), -1);
        }
        try {
            // encryptPacket draws a new 16-byte IV from randomBytes on every call and encrypts
            // with SecBoxNative.aesEncrypt. It also encrypts the key with SecBoxNative.rsaEncrypt,
            // then passes an algorithm name, version 1, flags 19, ciphertext, IV and encrypted key
            // to PacketBuilder. Because of the fresh IV, two encryptions of the same data differ.
            return encryptPacket(data, key);
        } catch (SecBoxCipherException e) {
            String errTips = Base64DecryptUtils.decrypt(new byte[]{}, 32) + e.getMessage();
            SecLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 158), errTips);
            throw e;
        } catch (Throwable e) {
            String errTips = Base64DecryptUtils.decrypt(new byte[]{}, 162) + e.getMessage();
            SecLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 252), errTips);
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    //aes decryption function
    public String decryptText(String data, byte[] key) throws SecBoxCipherException {
        // Alias of decryptString.
        return decryptString(data, key);
    }

    //aes decryption function
    public String decryptString(String encStr, byte[] key) throws SecBoxCipherException {
        try {
            // Decoding comes first, so bad text fails with -1 or -17 from fromBase64 before any
            // decryption is attempted.
            byte[] per = fromBase64(encStr);
            byte[] result = decryptBytes(per, key);
            // new String without a charset decodes with the platform default charset, mirroring
            // getBytes() in encryptString.
            return new String(result);
        } catch (SecBoxCipherException e) {
            String errTips = Base64DecryptUtils.decrypt(new byte[]{}, 188) + e.getMessage();
            SecLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 135), errTips);
            throw e;
        } catch (Throwable e) {
            String errTips = Base64DecryptUtils.decrypt(new byte[]{}, 108) + e.getMessage();
            SecLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 212), errTips);
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    //aes decryption function
    public byte[] decryptBytes(byte[] data, byte[] key) throws SecBoxCipherException {
        try {
            // decryptPacket throws its own codes (-1, -20, -21, -23), which pass through the first
            // catch unchanged.
            return decryptPacket(data, key);
        } catch (SecBoxCipherException e) {
            String errTips = HexDecryptUtils.decrypt(new byte[]{}, 93) + e.getMessage();
            SecLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 62), errTips);
            throw e;
        } catch (Throwable e) {
            String errTips = Base64DecryptUtils.decrypt(new byte[]{}, 183) + e.getMessage();
            SecLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 195), errTips);
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    //aes key generation function
    public byte[] generateKey() throws SecBoxCipherException {
        // 16 random bytes, i.e. a 128-bit key.
        return randomBytes(16);
    }

    //random data function
    public byte[] randomBytes(int byteCount) throws SecBoxCipherException {
        // Zero or negative counts fail with -2, with the count appended to the message; for
        // example, randomBytes(0) throws instead of returning an empty array.
        if (byteCount <= 0) {
            throw new SecBoxCipherException(HexDecryptUtils.decrypt(new byte[]{}, 178) + byteCount, -2);
        }
        // A new SecureRandom is created on each call, and nextBytes fills the whole array.
        SecureRandom random = new SecureRandom();
        byte[] bytes = new byte[byteCount];
        random.nextBytes(bytes);
        return bytes;
    }

    //encodes bytes array to string function
    public String encodeBytes(byte[] key) throws SecBoxCipherException {
        try {
            // encodeChecked rejects an empty key with -1 and otherwise returns
            // HashUtils.toHexString of the bytes.
            return encodeChecked(key);
        } catch (SecBoxCipherException e) {
            String errTips = HexDecryptUtils.decrypt(new byte[]{}, 207) + e.getMessage();
            SecLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 86), errTips);
            throw e;
        } catch (Throwable e) {
            String errTips = HexDecryptUtils.decrypt(new byte[]{}, 128) + e.getMessage();
            SecLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 33), errTips);
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    //encodes bytes array to base64 string function
    public String toBase64(byte[] data) throws SecBoxCipherException {
        try {
            // This check sits inside the try block, so its -1 exception is logged by the first
            // catch and then rethrown.
            if (HashUtils.isEmptyBytes(data)) {
                throw new SecBoxCipherException(HexDecryptUtils.decrypt(new byte[]{}, 164), -1);
            }
            return Base64.encodeToString(data, 11);
        } catch (SecBoxCipherException e) {
            String errTips = Base64DecryptUtils.decrypt(new byte[]{}, 25) + e.getMessage();
            SecLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 215), errTips);
            throw e;
        } catch (Throwable e) {
            String errTips = Base64DecryptUtils.decrypt(new byte[]{}, 187) + e.getMessage();
            SecLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 253), errTips);
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    //decodes base64 string to bytes
    public byte[] fromBase64(String data) throws SecBoxCipherException {
        try {
            if (HashUtils.isEmptyString(data)) {
                throw new SecBoxCipherException(HexDecryptUtils.decrypt(new byte[]{}, 8), -1);
            }
            // Android's Base64.decode throws IllegalArgumentException on malformed input, which
            // lands in the Throwable branch.
            return Base64.decode(data, 11);
        } catch (SecBoxCipherException e) {
            String errTips = Base64DecryptUtils.decrypt(new byte[]{}, 85) + e.getMessage();
            SecLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 139), errTips);
            throw e;
        } catch (Throwable e) {
            String errTips = HexDecryptUtils.decrypt(new byte[]{}, 194) + e.getMessage();
            SecLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 245), errTips);
            // Unlike the other catch-all branches, this one builds a new exception with code -17
            // and no cause, so the original decode error appears only in the log.
            throw new SecBoxCipherException(Base64DecryptUtils.decrypt(new byte[]{}, 107), -17);
        }
    }

    //aes encryption process
    private byte[] encryptPacket(byte[] data, byte[] key) throws SecBoxCipherException {
        // generate random IV (16 bytes)
        byte[] iv = randomBytes(IV_LENGTH);

        // AES encrypt
        byte[] encData = SecBoxNative.aesEncrypt(data, key, iv);

        //encrypt the key with rsa
        byte[]RSAKey = SecBoxNative.rsaEncrypt(key);
        // build packet
        return new PacketBuilder(HexDecryptUtils.decrypt(new byte[]{}, 225), 1, 19, encData, iv, RSAKey).build();
    }

    /**
     * Checks run in order: null or empty inputs give -1, a packet too short for the version field
     * gives -20, and only then is the packet parsed.
     */
    private byte[] decryptPacket(byte[] packet, byte[] key) throws SecBoxCipherException {
        if (HashUtils.isEmptyBytes(packet) || HashUtils.isEmptyBytes(key)) {
            throw new SecBoxCipherException(HexDecryptUtils.decrypt(new byte[]{}, 48), -1);
        }
        byte[] vd = new byte[2];
        // Reading two bytes at offset 10 touches indices 10 and 11, so 12 is the minimum length;
        // without this check, an 11-byte packet would make arraycopy throw.
        if (packet.length < 12) {
            throw new SecBoxCipherException(HexDecryptUtils.decrypt(new byte[]{}, 191), -20);
        }
        //check version is ok?
        System.arraycopy(packet, 10, vd, 0,2);
        int version = ProtocolUtils.readUnsignedShort(vd);
        // The version must equal 0x01F4 (500); any other value gives -21, with the found version
        // placed between two decrypted message parts.
        if (version != 0x01F4) {
            throw new SecBoxCipherException(Base64DecryptUtils.decrypt(new byte[]{}, 205) + version + Base64DecryptUtils.decrypt(new byte[]{}, 197), -21);
        }
        // PacketReader parses the full packet only after the cheap version test has passed.
        PacketReader reader = new PacketReader(packet);
        CryptoHeader header = reader.readHeader();
        // A missing header and an empty algorithm both report -20, the same code as a too-short
        // packet.
        if (header == null) {
            SecLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 107), HexDecryptUtils.decrypt(new byte[]{}, 56));
            throw new SecBoxCipherException(Base64DecryptUtils.decrypt(new byte[]{}, 104), -20);
        }
        //check algorithm is ok?
        String algorithm = header.getAlgorithm();
        if (TextUtils.isEmpty(algorithm)) {
            SecLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 250), HexDecryptUtils.decrypt(new byte[]{}, 206));
            throw new SecBoxCipherException(Base64DecryptUtils.decrypt(new byte[]{}, 97), -20);
        }
        //check payload is ok?
        byte[] payload = reader.readPayload();
        // A null payload is reported with its own code, -23.
        if (payload == null) {
            SecLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 205), Base64DecryptUtils.decrypt(new byte[]{}, 177));
            throw new SecBoxCipherException(HexDecryptUtils.decrypt(new byte[]{}, 42), -23);
        }

        // The parts read from the packet are loaded into a PacketBuilder, but only its data and IV
        // are read back for the decrypt call. The caller's key, not the key field read from the
        // packet, is what SecBoxNative.aesDecrypt receives.
        PacketBuilder packetCreator = new PacketBuilder(algorithm, header.getVersion(), header.getFlags(), payload, reader.getIv(), reader.getKey());
        packetCreator.setNonce(reader.getNonce());
        packetCreator.setAad(reader.getAad());
        packetCreator.setTag(reader.getTag());

        // get decrypt data
        return SecBoxNative.aesDecrypt(packetCreator.getData(), key, packetCreator.getIv());
    }

    private String encodeChecked(byte[] key) throws SecBoxCipherException {
        // An empty key gives -1, and the thrower keeps no log entry of its own; encodeBytes logs
        // it.
        if (HashUtils.isEmptyBytes(key)) {
            throw new SecBoxCipherException(Base64DecryptUtils.decrypt(new byte[]{}, 5), -1);
        }
        return HashUtils.toHexString(key);
    }

    private String mapToJson(Map<String, String> requestParameters, boolean ifSort) {
        try {
            // The keys are copied into a list so they can be sorted when ifSort is true; otherwise
            // the map's iteration order is kept.
            List<String> keys = new ArrayList(requestParameters.keySet());
            if (ifSort) {
                Collections.sort(keys);
            }
            JSONObject json = new JSONObject();
            for (int i = 0; i < keys.size(); i++) {
                String name = keys.get(i);
                String value = requestParameters.get(name);
                json.put(name, value);
            }
            return json.toString();
        } catch (JSONException e) {
            String errTips = Base64DecryptUtils.decrypt(new byte[]{}, 131) + e.getMessage();
            SecLog.logErrorWithCause(Base64DecryptUtils.decrypt(new byte[]{}, 59), errTips, e);
            // A JSON failure is logged with its cause and returns an empty string, so callers get
            // "" rather than an exception.
            return "";
        }
    }
}
