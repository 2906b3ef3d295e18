package com.vivo.secboxsdk.jni;

// The cipher's native half (AES with the given key and IV; RSA with the vendor's public key,
// which lives only in the native library). The library is not part of this build, so a call
// ends in UnsatisfiedLinkError.
public class SecBoxNative {
    public static native byte[] aesEncrypt(byte[] data, byte[] key, byte[] iv);

    public static native byte[] aesDecrypt(byte[] data, byte[] key, byte[] iv);

    public static native byte[] rsaEncrypt(byte[] key);
}
