package com.vivo.secboxsdk.protocol;

public class ProtocolUtils {
    public static final int PROTOCOL_VERSION = 0x01F4;

    public static int readUnsignedShort(byte[] b) {
        return ((b[0] & 0xff) << 8) | (b[1] & 0xff);
    }
}
