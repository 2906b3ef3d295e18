package com.vivo.mobilead.antifraud.zip;

import android.util.Pair;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ZipEndOfCentralDirectory {

    /**
     * The {@code EOCD} minimum size in bytes.
     */
    private static final int EOCD_MIN_SIZE = 22;

    private static final int CENTRAL_DIR_SIZE_OFFSET = 12;
    private static final int CENTRAL_DIR_OFFSET_OFFSET = 16;
    private static final int EOCD_SIGNATURE = 0x06054b50;

    /**
     * The offset of the comment length field in the {@code EOCD}.
     */
    private static final int COMMENT_LENGTH_OFFSET = 20;

    // Compared against a big-endian readInt(), so the bytes are in file order
    private static final int ZIP64_LOCATOR_SIGNATURE = 0x504b0607;

    /**
     * The maximum length of the ZIP file comment.
     */
    private static final int MAX_COMMENT_LENGTH = 65535;

    private static final int ZIP64_LOCATOR_SIZE = 20;


    public static long getCentralDirectoryOffset(ByteBuffer eocd) {
        checkLittleEndian(eocd);
        return readUnsignedInt(eocd, eocd.position() + CENTRAL_DIR_OFFSET_OFFSET);

    }

    private static long readUnsignedInt(ByteBuffer buffer, int offset) {
        return buffer.getInt(offset) & 0xffffffffL;
    }


    public static Pair<ByteBuffer, Long> locateEocd(RandomAccessFile raf) throws IOException {
        if (raf.length() < EOCD_MIN_SIZE) {
            return null;
        }

        Pair<ByteBuffer, Long> eocdAndOffsetInFile = searchEocd(raf, 0);
        if (eocdAndOffsetInFile != null) {
            return eocdAndOffsetInFile;
        }

        return searchEocd(raf, MAX_COMMENT_LENGTH);
    }

    private static Pair<ByteBuffer, Long> searchEocd(RandomAccessFile raf, int maxCommentSize) throws IOException {
        if (maxCommentSize < 0 || maxCommentSize > MAX_COMMENT_LENGTH) {
            throw new IllegalArgumentException(Base64DecryptUtils.decrypt(new byte[]{}, 117) + maxCommentSize);
        }
        long fileSize = raf.length();
        if (fileSize < EOCD_MIN_SIZE) {
            return null;
        }

        // Commons case, the comment does not exist, so EOCD is the last EOCD_MIN_SIZE bytes of the file.
        // Comment exists, the possible location of EOCD is following
        int expectedEOCDSize = (int) Math.min(maxCommentSize, fileSize - EOCD_MIN_SIZE) + EOCD_MIN_SIZE;
        ByteBuffer eocdBuffer = ByteBuffer.allocate(expectedEOCDSize);
        eocdBuffer.order(ByteOrder.LITTLE_ENDIAN);

        long eocdStartPositionInFile = fileSize - eocdBuffer.capacity();
        raf.seek(eocdStartPositionInFile);
        raf.readFully(eocdBuffer.array(), eocdBuffer.arrayOffset(), eocdBuffer.capacity());

        int eocdOffsetInBuffer = findEocdOffset(eocdBuffer);
        if (eocdOffsetInBuffer == -1) {
            // No EOCD
            return null;
        }


        // ZIP End of Central Directory (EOCD)
        // | Offset | Bytes | Description |
        // | ------ | ----- | ----------- |
        // | 0      | 4     | Magic       |
        // | 4      | 2     | disk number |
        // | 6      | 2     | disk number |
        // | 8      | 4     | entries     |
        // | 12     | 4     | CD size     |
        // | 16     | 4     | CD Offset   |
        // | 20     | 2     | comment len |

        ((Buffer) eocdBuffer).position(eocdOffsetInBuffer);
        ByteBuffer eocd = eocdBuffer.slice();
        eocd.order(ByteOrder.LITTLE_ENDIAN);

        return Pair.create(eocd, eocdStartPositionInFile + eocdOffsetInBuffer);
    }

    public static final boolean hasZip64EndLocator(RandomAccessFile raf, long eocdOffset) throws IOException {
        long offset = eocdOffset - ZIP64_LOCATOR_SIZE;
        if (offset < 0) {
            return false;
        }
        raf.seek(offset);
        return raf.readInt() == ZIP64_LOCATOR_SIGNATURE;
    }


    private static int findEocdOffset(ByteBuffer eocdBuffer) {
        checkLittleEndian(eocdBuffer);

        int eocdBufferSize = eocdBuffer.capacity();
        if (eocdBufferSize < EOCD_MIN_SIZE) {
            return -1;
        }

        int maxCommentSize = Math.min(eocdBufferSize - EOCD_MIN_SIZE, MAX_COMMENT_LENGTH);

        for (int i = 0; i <= maxCommentSize; i++) {
            int expectedEocdOffset = eocdBufferSize - EOCD_MIN_SIZE - i;
            if (eocdBuffer.getInt(expectedEocdOffset) == EOCD_SIGNATURE) {
                int actualCommentLength = readUnsignedShort(eocdBuffer, expectedEocdOffset + COMMENT_LENGTH_OFFSET);
                if (actualCommentLength == i) {
                    return expectedEocdOffset;
                }
            }
        }
        return -1;
    }

    private static void checkLittleEndian(ByteBuffer buffer) {
        if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(Base64DecryptUtils.decrypt(new byte[]{}, 163));
        }
    }

    /**
     * Returns the unsigned 16-bit integer stored in {@code buffer} at the specified position (unsigned because the return type is {@code int} rather than {@code short}). The position is not advanced.
     */
    private static int readUnsignedShort(ByteBuffer buffer, int offset) {
        return buffer.getShort(offset) & 0xffff;
    }

    public static long getCentralDirectorySize(ByteBuffer eocd) {
        checkLittleEndian(eocd);
        return readUnsignedInt(eocd, eocd.position() + CENTRAL_DIR_SIZE_OFFSET);
    }
}
