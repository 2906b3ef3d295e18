package com.vivo.mobilead.antifraud.zip;

import android.util.Pair;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads the APK signing block (v2 scheme) that lies before the ZIP central directory and checks
 * each signer's signature over its signed data with the signer's public key; the signers'
 * certificate chains come out. The content digests are not recomputed.
 */
public final class ApkSignatureVerifier {

    private static final long MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"
    private static final int V2_BLOCK_ID = 0x7109871a;

    public static final class Result {
        public final X509Certificate[][] certificateChains;

        Result(X509Certificate[][] certificateChains) {
            this.certificateChains = certificateChains;
        }
    }

    private ApkSignatureVerifier() {
    }

    /** The v2 signature scheme block of the APK's signing block. */
    public static ByteBuffer findSigningBlock(RandomAccessFile apk) throws IOException {
        Pair<ByteBuffer, Long> eocd = ZipEndOfCentralDirectory.locateEocd(apk);
        if (eocd == null || ZipEndOfCentralDirectory.hasZip64EndLocator(apk, eocd.second)) {
            throw new IOException("not a ZIP file without ZIP64");
        }
        long cdOffset = ZipEndOfCentralDirectory.getCentralDirectoryOffset(eocd.first);
        if (cdOffset < 32) {
            throw new IOException("no APK signing block");
        }
        ByteBuffer footer = read(apk, cdOffset - 24, 24);
        if (footer.getLong(8) != MAGIC_LO || footer.getLong(16) != MAGIC_HI) {
            throw new IOException("no APK signing block");
        }
        long size = footer.getLong(0);
        if (size < 24 || size > cdOffset - 8) {
            throw new IOException("bad APK signing block size");
        }
        ByteBuffer pairs = read(apk, cdOffset - size - 8, (int) (size - 16));
        pairs.position(8);
        while (pairs.remaining() >= 12) {
            long length = pairs.getLong();
            int id = pairs.getInt();
            int valueLength = (int) length - 4;
            if (id == V2_BLOCK_ID) {
                return slice(pairs, valueLength);
            }
            pairs.position(pairs.position() + valueLength);
        }
        throw new IOException("no v2 signature block");
    }

    public static Result verify(RandomAccessFile apk, ByteBuffer block) throws Exception {
        ByteBuffer signers = lengthPrefixed(block);
        List<X509Certificate[]> chains = new ArrayList<>();
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        while (signers.hasRemaining()) {
            ByteBuffer signer = lengthPrefixed(signers);
            ByteBuffer signedData = lengthPrefixed(signer);
            ByteBuffer signatures = lengthPrefixed(signer);
            byte[] publicKeyBytes = bytes(lengthPrefixed(signer));
            boolean verified = false;
            while (signatures.hasRemaining() && !verified) {
                ByteBuffer signature = lengthPrefixed(signatures);
                String[] algorithm = algorithm(signature.getInt());
                byte[] signatureBytes = bytes(lengthPrefixed(signature));
                if (algorithm == null) {
                    continue;
                }
                PublicKey key = KeyFactory.getInstance(algorithm[0]).generatePublic(new X509EncodedKeySpec(publicKeyBytes));
                Signature check = Signature.getInstance(algorithm[1]);
                check.initVerify(key);
                check.update(bytes(signedData.duplicate()));
                if (!check.verify(signatureBytes)) {
                    throw new SecurityException("signature does not verify");
                }
                verified = true;
            }
            if (!verified) {
                throw new SecurityException("no supported signature");
            }
            lengthPrefixed(signedData); // digests
            ByteBuffer certificates = lengthPrefixed(signedData);
            List<X509Certificate> chain = new ArrayList<>();
            while (certificates.hasRemaining()) {
                chain.add((X509Certificate) factory.generateCertificate(new ByteArrayInputStream(bytes(lengthPrefixed(certificates)))));
            }
            if (chain.isEmpty() || !Arrays.equals(chain.get(0).getPublicKey().getEncoded(), publicKeyBytes)) {
                throw new SecurityException("certificate does not match the public key");
            }
            chains.add(chain.toArray(new X509Certificate[0]));
        }
        if (chains.isEmpty()) {
            throw new SecurityException("no signers");
        }
        return new Result(chains.toArray(new X509Certificate[0][]));
    }

    private static String[] algorithm(int id) {
        switch (id) {
            case 0x0103:
                return new String[]{"RSA", "SHA256withRSA"};
            case 0x0104:
                return new String[]{"RSA", "SHA512withRSA"};
            case 0x0201:
                return new String[]{"EC", "SHA256withECDSA"};
            case 0x0202:
                return new String[]{"EC", "SHA512withECDSA"};
            case 0x0301:
                return new String[]{"DSA", "SHA256withDSA"};
            default:
                return null;
        }
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int length) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
        file.seek(offset);
        file.readFully(buffer.array());
        return buffer;
    }

    private static ByteBuffer lengthPrefixed(ByteBuffer buffer) throws IOException {
        if (buffer.remaining() < 4) {
            throw new IOException("truncated signing block");
        }
        int length = buffer.getInt();
        if (length < 0 || length > buffer.remaining()) {
            throw new IOException("truncated signing block");
        }
        return slice(buffer, length);
    }

    private static ByteBuffer slice(ByteBuffer buffer, int length) {
        ByteBuffer slice = buffer.slice();
        slice.limit(length);
        slice.order(ByteOrder.LITTLE_ENDIAN);
        buffer.position(buffer.position() + length);
        return slice;
    }

    private static byte[] bytes(ByteBuffer buffer) {
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        return bytes;
    }
}
