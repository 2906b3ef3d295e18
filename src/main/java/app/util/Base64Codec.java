/*
 * A standard-alphabet Base64 encoder and decoder driven by two lookup tables filled in the static
 * block. encode turns each 3-byte group into 4 characters and pads a trailing 1 or 2 bytes with
 * '='. decode first removes spaces, tabs, CR and LF in place and requires the remaining length to
 * be a multiple of 4. It decodes all but the last quartet in a loop, then handles the last quartet
 * separately so padding can be honoured. Bad input yields null rather than an exception.
 */
package app.util;

public final class Base64Codec {
    public static final char[] ENCODE_TABLE = new char[64];
    /**
     * This table is indexed by character code below 128 and holds -1 for every character outside
     * the alphabet, including '='.
     */
    public static final byte[] DECODE_TABLE = new byte[128];

    public static boolean isPadding(char c) {
        return c == '=';
    }

    public static boolean isWhitespace(char c) {
        return c == ' ' || c == '\r' || c == '\n' || c == '\t';
    }

    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        int totalBits = data.length * 8;
        if (totalBits == 0) {
            return "";
        }
        // positions is the number of leftover bits, 0, 8 or 16. For example, 5 bytes give 40 bits,
        // so groups24 is 1, positions is 16, and the output has 8 characters.
        short positions = (short) (totalBits % 24);
        int groups24 = totalBits / 24;
        char[] encodedChars = new char[(groups24 * 4) + (positions == 0 ? 0 : 4)];
        int charIndex = 0;
        int byteIndex = 0;
        for (int m = 0; m < groups24; m++) {
            byte b1 = data[byteIndex];
            byteIndex++;
            byte b2 = data[byteIndex];
            byteIndex++;
            byte b3 = data[byteIndex];
            byteIndex++;
            byte l1 = (byte) (b2 & 15);
            byte l2 = (byte) (b1 & 3);
            // Right shifts with the sign bits cleared for negative bytes
            byte h1 = (byte) ((b1 & Byte.MIN_VALUE) == 0 ? b1 >> 2 : (b1 >> 2) ^ 192);
            // For example, b2 = -16 (0xF0) shifts to -1, and -1 ^ 240 cast to byte is 15, the top
            // nibble unsigned.
            byte h2 = (byte) ((b2 & Byte.MIN_VALUE) == 0 ? b2 >> 4 : (b2 >> 4) ^ 240);
            byte h3 = (byte) ((b3 & Byte.MIN_VALUE) == 0 ? b3 >> 6 : (b3 >> 6) ^ 252);
            int charIndex2 = charIndex + 1;
            encodedChars[charIndex] = ENCODE_TABLE[h1];
            int charIndex3 = charIndex2 + 1;
            // Character two joins the low 2 bits of b1 with the high 4 bits of b2, character three
            // joins the low 4 bits of b2 with the high 2 bits of b3, and character four is the low
            // 6 bits of b3. For example, 77, 97, 110 give 19, 22, 5, 46, which is "TWFu".
            encodedChars[charIndex2] = ENCODE_TABLE[(l2 << 4) | h2];
            int charIndex4 = charIndex3 + 1;
            encodedChars[charIndex3] = ENCODE_TABLE[(l1 << 2) | h3];
            charIndex = charIndex4 + 1;
            encodedChars[charIndex4] = ENCODE_TABLE[b3 & 63];
        }
        switch (positions) {
            // One leftover byte gives two characters and "==".
            case 8: {
                byte b = data[byteIndex];
                byte l = (byte) (b & 3);
                byte h = (byte) ((b & Byte.MIN_VALUE) == 0 ? b >> 2 : (b >> 2) ^ 192);
                int charIndex2 = charIndex + 1;
                encodedChars[charIndex] = ENCODE_TABLE[h];
                int charIndex3 = charIndex2 + 1;
                encodedChars[charIndex2] = ENCODE_TABLE[l << 4];
                int charIndex4 = charIndex3 + 1;
                encodedChars[charIndex3] = '=';
                encodedChars[charIndex4] = '=';
                break;
            }
            // Two leftover bytes give three characters and a single '='.
            case 16: {
                byte b1 = data[byteIndex];
                byteIndex++;
                byte b2 = data[byteIndex];
                byte l1 = (byte) (b2 & 15);
                byte l2 = (byte) (b1 & 3);
                byte h1 = (byte) ((b1 & Byte.MIN_VALUE) == 0 ? b1 >> 2 : (b1 >> 2) ^ 192);
                byte h2 = (byte) ((b2 & Byte.MIN_VALUE) == 0 ? b2 >> 4 : (b2 >> 4) ^ 240);
                int charIndex2 = charIndex + 1;
                encodedChars[charIndex] = ENCODE_TABLE[h1];
                int charIndex3 = charIndex2 + 1;
                encodedChars[charIndex2] = ENCODE_TABLE[(l2 << 4) | h2];
                int charIndex4 = charIndex3 + 1;
                encodedChars[charIndex3] = ENCODE_TABLE[l1 << 2];
                encodedChars[charIndex4] = '=';
                break;
            }
        }
        return new String(encodedChars);
    }

    public static boolean isValidBase64Char(char b) {
        // Characters at 128 or above are rejected before indexing, so the DECODE_TABLE lookup
        // stays within its 128 slots.
        return b < 128 && DECODE_TABLE[b] != -1;
    }

    /**
     * Kept characters are shifted to the front of the same array. Slots past the returned count
     * keep stale values and must be ignored.
     */
    public static int removeWhitespace(char[] chars) {
        if (chars == null) {
            return 0;
        }
        int count = 0;
        for (char c : chars) {
            if (!isWhitespace(c)) {
                chars[count] = c;
                count++;
            }
        }
        return count;
    }

    public static byte[] decode(String encoded) {
        if (encoded == null) {
            return null;
        }
        char[] charArray = encoded.toCharArray();
        int clean = removeWhitespace(charArray);
        // The check uses the count after whitespace removal, so "TW Fu" counts as 4 characters,
        // one quartet.
        if (clean % 4 != 0) {
            return null;
        }
        int charsCount = clean / 4;
        // Empty or all-whitespace input decodes to an empty array.
        if (charsCount == 0) {
            return new byte[0];
        }
        byte[] bytes = new byte[charsCount * 3];
        int index = 0;
        int bytesCursor = 0;
        // The loop decodes every quartet except the last, 3 bytes each. The last quartet may carry
        // padding, so it is handled after the loop.
        for (int i = 0; i < charsCount - 1; i++) {
            int pos1 = index;
            index++;
            char c1 = charArray[pos1];
            if (!isValidBase64Char(c1)) {
                return null;
            }
            int pos2 = index;
            index++;
            char c2 = charArray[pos2];
            if (!isValidBase64Char(c2)) {
                return null;
            }
            int pos3 = index;
            index++;
            char c3 = charArray[pos3];
            if (!isValidBase64Char(c3)) {
                return null;
            }
            int pos4 = index;
            index++;
            char c4 = charArray[pos4];
            if (!isValidBase64Char(c4)) {
                return null;
            }
            byte byteC1 = DECODE_TABLE[c1];
            byte byteC2 = DECODE_TABLE[c2];
            byte byteC3 = DECODE_TABLE[c3];
            byte byteC4 = DECODE_TABLE[c4];
            int bv1 = bytesCursor;
            int bytesCursor2 = bytesCursor + 1;
            // Casting to byte keeps the low 8 bits. For "TWFu" this gives 76|1 = 77, then 96|1 =
            // 97, then 320|46 = 366, which truncates to 110.
            bytes[bv1] = (byte) ((byteC1 << 2) | (byteC2 >> 4));
            int bv2 = bytesCursor2;
            int bytesCursor3 = bytesCursor2 + 1;
            bytes[bv2] = (byte) (((byteC2 & 15) << 4) | ((byteC3 >> 2) & 15));
            int bytesCursor4 = bytesCursor3 + 1;
            bytes[bytesCursor3] = (byte) ((byteC3 << 6) | byteC4);
            bytesCursor = bytesCursor4;
        }
        int lastPos1 = index;
        int index2 = index + 1;
        char lastAC1 = charArray[lastPos1];
        if (!isValidBase64Char(lastAC1)) {
            return null;
        }
        int lastPos2 = index2;
        int index3 = index2 + 1;
        char lastAC2 = charArray[lastPos2];
        if (!isValidBase64Char(lastAC2)) {
            return null;
        }
        byte lastByteAC1 = DECODE_TABLE[lastAC1];
        byte lastByteAC2 = DECODE_TABLE[lastAC2];
        char lastBC1 = charArray[index3];
        char lastBC2 = charArray[index3 + 1];
        // Four alphabet characters fill the final 3 bytes of the full-size array, which is
        // returned at the end.
        if (isValidBase64Char(lastBC1) && isValidBase64Char(lastBC2)) {
            byte lastByteBC1 = DECODE_TABLE[lastBC1];
            byte lastByteBC2 = DECODE_TABLE[lastBC2];
            int mv1 = bytesCursor;
            int bytesCursor5 = bytesCursor + 1;
            bytes[mv1] = (byte) ((lastByteAC1 << 2) | (lastByteAC2 >> 4));
            int mv2 = bytesCursor5;
            int bytesCursor6 = bytesCursor5 + 1;
            bytes[mv2] = (byte) (((lastByteAC2 & 15) << 4) | ((lastByteBC1 >> 2) & 15));
            bytes[bytesCursor6] = (byte) ((lastByteBC1 << 6) | lastByteBC2);
        } else if (isPadding(lastBC1) && isPadding(lastBC2)) {
            if (((byte) (lastByteAC2 & 15)) != 0) {
                return null;
            }
            byte[] npDtaes = new byte[((charsCount - 1) * 3) + 1];
            System.arraycopy(bytes, 0, npDtaes, 0, (charsCount - 1) * 3);
            npDtaes[bytesCursor] = (byte) ((lastByteAC1 << 2) | (lastByteAC2 >> 4));
            return npDtaes;
        } else if (isPadding(lastBC1) || !isPadding(lastBC2)) {
            return null;
        } else {
            byte lastByteBC1 = DECODE_TABLE[lastBC1];
            if (((byte) (lastByteBC1 & 3)) != 0) {
                return null;
            }
            byte[] npDtaes = new byte[((charsCount - 1) * 3) + 2];
            System.arraycopy(bytes, 0, npDtaes, 0, (charsCount - 1) * 3);
            npDtaes[bytesCursor] = (byte) ((lastByteAC1 << 2) | (lastByteAC2 >> 4));
            npDtaes[bytesCursor + 1] = (byte) (((lastByteAC2 & 15) << 4) | ((lastByteBC1 >> 2) & 15));
            return npDtaes;
        }
        return bytes;
    }

    static {
        // Slots start at -1, then A-Z map to 0-25, a-z to 26-51, 0-9 to 52-61, '+' to 62 and '/'
        // to 63. ENCODE_TABLE is filled with the same mapping in reverse.
        for (int i = 0; i < 128; i++) {
            DECODE_TABLE[i] = -1;
        }
        for (int i = 90; i >= 65; i--) {
            DECODE_TABLE[i] = (byte) (i - 65);
        }
        for (int i = 122; i >= 97; i--) {
            DECODE_TABLE[i] = (byte) ((i - 97) + 26);
        }
        for (int i = 57; i >= 48; i--) {
            DECODE_TABLE[i] = (byte) ((i - 48) + 52);
        }
        DECODE_TABLE[43] = 62;
        DECODE_TABLE[47] = 63;
        for (int i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char) (65 + i);
        }
        int lowerOffset = 0;
        for (int i = 26; i <= 51; i++) {
            ENCODE_TABLE[i] = (char) (97 + lowerOffset);
            lowerOffset++;
        }
        int digitOffset = 0;
        for (int i = 52; i <= 61; i++) {
            ENCODE_TABLE[i] = (char) (48 + digitOffset);
            digitOffset++;
        }
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }
}
