package app.util;

/**
 * Contains string constants that are XOR-decoded when the class is loaded.
 */
public class XorStrings {

    public static final String TEXT_1 = new String(xorDecode(new byte[]{}, 0));

    public static final String TEXT_2 = new String(xorDecode(new byte[]{}, 38));

    public static final String TEXT_3 = new String(xorDecode(new byte[]{}, 159));

    static {
        new String(xorDecode(new byte[]{}, 132));
    }

    public static final String TEXT_4 = new String(xorDecode(new byte[]{}, 112));

    static {
        new String(xorDecode(new byte[]{}, 112));
    }

    public static final String TEXT_5 = new String(xorDecode(new byte[]{}, 46));

    public static final String TEXT_6 = new String(xorDecode(new byte[]{}, 143));

    public static final String TEXT_7 = new String(xorDecode(new byte[]{}, 84));

    static {
        new String(xorDecode(new byte[]{}, 90));
    }

    /**
     * Undoes the chained XOR in place; the first byte is XORed with the key.
     */
    public static byte[] xorDecode(byte[] data, Integer key) {
        for (int i = data.length - 1; i > 0; i--) {
            data[i] = (byte) (data[i] ^ data[i - 1]);
        }
        data[0] = (byte) (data[0] ^ key);
        return data;
    }
}
