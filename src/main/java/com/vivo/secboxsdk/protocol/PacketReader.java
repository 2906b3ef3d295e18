package com.vivo.secboxsdk.protocol;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.nio.charset.StandardCharsets;

// Reads the packet that PacketBuilder writes.
public class PacketReader {
    private final DataInputStream in;
    private byte[] iv;
    private byte[] key;
    private byte[] nonce;
    private byte[] aad;
    private byte[] tag;

    public PacketReader(byte[] packet) {
        in = new DataInputStream(new ByteArrayInputStream(packet));
    }

    public CryptoHeader readHeader() {
        try {
            if (in.readInt() != PacketBuilder.MAGIC) {
                return null;
            }
            in.readInt();
            in.readShort();
            in.readShort();
            int version = in.readUnsignedShort();
            int flags = in.readUnsignedShort();
            byte[] alg = new byte[in.readUnsignedShort()];
            in.readFully(alg);
            return new CryptoHeader(new String(alg, StandardCharsets.UTF_8), version, flags);
        } catch (Exception e) {
            return null;
        }
    }

    private byte[] field() throws Exception {
        byte[] f = new byte[in.readInt()];
        in.readFully(f);
        return f;
    }

    public byte[] readPayload() {
        try {
            iv = field();
            key = field();
            nonce = field();
            aad = field();
            tag = field();
            return field();
        } catch (Exception e) {
            return null;
        }
    }

    public byte[] getIv() {
        return iv;
    }

    public byte[] getKey() {
        return key;
    }

    public byte[] getNonce() {
        return nonce;
    }

    public byte[] getAad() {
        return aad;
    }

    public byte[] getTag() {
        return tag;
    }
}
