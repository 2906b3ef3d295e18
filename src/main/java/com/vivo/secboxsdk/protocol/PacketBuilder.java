package com.vivo.secboxsdk.protocol;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

// The cipher packet: magic, protocol version 0x01F4 at offset 10, the header (version, flags,
// algorithm) and the length-prefixed IV, wrapped key, nonce, AAD, tag and payload.
public class PacketBuilder {
    static final int MAGIC = 0x53424F58;

    private final String algorithm;
    private final int version;
    private final int flags;
    private final byte[] data;
    private final byte[] iv;
    private final byte[] key;
    private byte[] nonce;
    private byte[] aad;
    private byte[] tag;

    public PacketBuilder(String algorithm, int version, int flags, byte[] data, byte[] iv, byte[] key) {
        this.algorithm = algorithm;
        this.version = version;
        this.flags = flags;
        this.data = data;
        this.iv = iv;
        this.key = key;
    }

    public void setNonce(byte[] nonce) {
        this.nonce = nonce;
    }

    public void setAad(byte[] aad) {
        this.aad = aad;
    }

    public void setTag(byte[] tag) {
        this.tag = tag;
    }

    public byte[] getData() {
        return data;
    }

    public byte[] getIv() {
        return iv;
    }

    public byte[] build() {
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(body);
            out.writeShort(version);
            out.writeShort(flags);
            byte[] alg = algorithm == null ? new byte[0] : algorithm.getBytes(StandardCharsets.UTF_8);
            out.writeShort(alg.length);
            out.write(alg);
            for (byte[] field : new byte[][]{iv, key, nonce, aad, tag, data}) {
                byte[] f = field == null ? new byte[0] : field;
                out.writeInt(f.length);
                out.write(f);
            }
            byte[] bytes = body.toByteArray();
            ByteArrayOutputStream packet = new ByteArrayOutputStream();
            DataOutputStream p = new DataOutputStream(packet);
            p.writeInt(MAGIC);
            p.writeInt(bytes.length + 12);
            p.writeShort(0);
            p.writeShort(ProtocolUtils.PROTOCOL_VERSION);
            p.write(bytes);
            return packet.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
