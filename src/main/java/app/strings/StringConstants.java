package app.strings;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class StringConstants {
    public static String decryptedText;

    // Only the second decrypted string is kept; all other results are discarded.
    static {
        Base64DecryptUtils.decrypt(new byte[]{}, 242);
        decryptedText = HexDecryptUtils.decrypt(new byte[]{},
                86);
        Base64DecryptUtils.decrypt(new byte[]{}, 40);
        Base64DecryptUtils.decrypt(new byte[]{}, 126);
        Base64DecryptUtils.decrypt(new byte[]{}, 241);
        HexDecryptUtils.decrypt(new byte[]{}, 254);
        Base64DecryptUtils.decrypt(new byte[]{}, 103);
        Base64DecryptUtils.decrypt(new byte[]{}, 75);
        HexDecryptUtils.decrypt(new byte[]{}, 47);
        Base64DecryptUtils.decrypt(new byte[]{}, 41);
        HexDecryptUtils.decrypt(new byte[]{}, 34);
        Base64DecryptUtils.decrypt(new byte[]{}, 139);
        Base64DecryptUtils.decrypt(new byte[]{}, 232);
        HexDecryptUtils.decrypt(new byte[]{}, 122);
        HexDecryptUtils.decrypt(new byte[]{}, 179);
        HexDecryptUtils.decrypt(new byte[]{}, 83);
        Base64DecryptUtils.decrypt(new byte[]{}, 39);
        HexDecryptUtils.decrypt(new byte[]{}, 253);
        Base64DecryptUtils.decrypt(new byte[]{}, 25);
        HexDecryptUtils.decrypt(new byte[]{}, 153);
        HexDecryptUtils.decrypt(new byte[]{}, 86);
        Base64DecryptUtils.decrypt(new byte[]{}, 32);
        HexDecryptUtils.decrypt(new byte[]{}, 149);
        HexDecryptUtils.decrypt(new byte[]{}, 81);
        Base64DecryptUtils.decrypt(new byte[]{}, 178);
        Base64DecryptUtils.decrypt(new byte[]{}, 217);
        Base64DecryptUtils.decrypt(new byte[]{},
                232);
        Base64DecryptUtils.decrypt(new byte[]{}, 89);
        HexDecryptUtils.decrypt(new byte[]{}, 26);
        HexDecryptUtils.decrypt(new byte[]{}, 74);
        Base64DecryptUtils.decrypt(new byte[]{}, 247);
        HexDecryptUtils.decrypt(new byte[]{}, 44);
        HexDecryptUtils.decrypt(new byte[]{}, 134);
        Base64DecryptUtils.decrypt(new byte[]{}, 158);
        Base64DecryptUtils.decrypt(new byte[]{}, 242);
        Base64DecryptUtils.decrypt(new byte[]{}, 182);
        HexDecryptUtils.decrypt(new byte[]{}, 158);
        Base64DecryptUtils.decrypt(new byte[]{},
                123);
        HexDecryptUtils.decrypt(new byte[]{}, 175);
        HexDecryptUtils.decrypt(new byte[]{}, 203);
        HexDecryptUtils.decrypt(new byte[]{}, 45);
        Base64DecryptUtils.decrypt(new byte[]{},
                122);
        HexDecryptUtils.decrypt(new byte[]{}, 217);
        Base64DecryptUtils.decrypt(new byte[]{}, 21);
        HexDecryptUtils.decrypt(new byte[]{}, 117);
        HexDecryptUtils.decrypt(new byte[]{}, 161);
        HexDecryptUtils.decrypt(new byte[]{}, 17);
        Base64DecryptUtils.decrypt(new byte[]{}, 246);
        Base64DecryptUtils.decrypt(new byte[]{}, 97);
        Base64DecryptUtils.decrypt(new byte[]{},
                194);
        HexDecryptUtils.decrypt(new byte[]{}, 110);
        HexDecryptUtils.decrypt(new byte[]{}, 22);
        HexDecryptUtils.decrypt(new byte[]{}, 26);
        Base64DecryptUtils.decrypt(new byte[]{}, 71);
        Base64DecryptUtils.decrypt(new byte[]{}, 234);
        Base64DecryptUtils.decrypt(new byte[]{}, 246);
        Base64DecryptUtils.decrypt(new byte[]{}, 66);
        Base64DecryptUtils.decrypt(new byte[]{}, 91);
        HexDecryptUtils.decrypt(new byte[]{}, 231);
        HexDecryptUtils.decrypt(new byte[]{}, 89);
        HexDecryptUtils.decrypt(new byte[]{}, 177);
        HexDecryptUtils.decrypt(new byte[]{}, 130);
        HexDecryptUtils.decrypt(new byte[]{}, 229);
        Base64DecryptUtils.decrypt(new byte[]{},
                193);
        Base64DecryptUtils.decrypt(new byte[]{}, 193);
        HexDecryptUtils.decrypt(new byte[]{}, 42);
        Base64DecryptUtils.decrypt(new byte[]{}, 142);
        HexDecryptUtils.decrypt(new byte[]{}, 18);
        HexDecryptUtils.decrypt(new byte[]{}, 72);
        HexDecryptUtils.decrypt(new byte[]{}, 227);
        HexDecryptUtils.decrypt(new byte[]{}, 54);
        Base64DecryptUtils.decrypt(new byte[]{}, 4);
        Base64DecryptUtils.decrypt(new byte[]{}, 183);
        Base64DecryptUtils.decrypt(new byte[]{}, 195);
        Base64DecryptUtils.decrypt(new byte[]{}, 168);
        HexDecryptUtils.decrypt(new byte[]{}, 182);
        Base64DecryptUtils.decrypt(new byte[]{}, 39);
        HexDecryptUtils.decrypt(new byte[]{}, 13);
        HexDecryptUtils.decrypt(new byte[]{}, 42);
        HexDecryptUtils.decrypt(new byte[]{}, 125);
        HexDecryptUtils.decrypt(new byte[]{}, 232);
        HexDecryptUtils.decrypt(new byte[]{}, 29);
        HexDecryptUtils.decrypt(new byte[]{}, 90);
        HexDecryptUtils.decrypt(new byte[]{}, 43);
        Base64DecryptUtils.decrypt(new byte[]{},
                72);
        Base64DecryptUtils.decrypt(new byte[]{}, 135);
        HexDecryptUtils.decrypt(new byte[]{}, 127);
        Base64DecryptUtils.decrypt(new byte[]{}, 122);
        HexDecryptUtils.decrypt(new byte[]{}, 230);
        Base64DecryptUtils.decrypt(new byte[]{}, 180);
        HexDecryptUtils.decrypt(new byte[]{}, 68);
        Base64DecryptUtils.decrypt(new byte[]{}, 204);
        HexDecryptUtils.decrypt(new byte[]{}, 117);
        HexDecryptUtils.decrypt(new byte[]{}, 132);
        HexDecryptUtils.decrypt(new byte[]{}, 2);
        Base64DecryptUtils.decrypt(new byte[]{}, 88);
        Base64DecryptUtils.decrypt(new byte[]{}, 113);
        HexDecryptUtils.decrypt(new byte[]{}, 174);
        HexDecryptUtils.decrypt(new byte[]{}, 210);
        HexDecryptUtils.decrypt(new byte[]{}, 55);
        HexDecryptUtils.decrypt(new byte[]{}, 133);
        HexDecryptUtils.decrypt(new byte[]{}, 42);
        HexDecryptUtils.decrypt(new byte[]{}, 52);
        HexDecryptUtils.decrypt(new byte[]{}, 250);
        Base64DecryptUtils.decrypt(new byte[]{}, 145);
        Base64DecryptUtils.decrypt(new byte[]{}, 125);
        Base64DecryptUtils.decrypt(new byte[]{},
                165);
        Base64DecryptUtils.decrypt(new byte[]{}, 181);
        HexDecryptUtils.decrypt(new byte[]{},
                252);
        Base64DecryptUtils.decrypt(new byte[]{},
                91);
        Base64DecryptUtils.decrypt(new byte[]{},
                55);
        Base64DecryptUtils.decrypt(new byte[]{},
                46);
        HexDecryptUtils.decrypt(new byte[]{}, 62);
        HexDecryptUtils.decrypt(new byte[]{}, 250);
        HexDecryptUtils.decrypt(new byte[]{}, 55);
        HexDecryptUtils.decrypt(new byte[]{}, 96);
        HexDecryptUtils.decrypt(new byte[]{}, 15);
        HexDecryptUtils.decrypt(new byte[]{}, 216);
        HexDecryptUtils.decrypt(new byte[]{}, 87);
        HexDecryptUtils.decrypt(new byte[]{}, 173);
        HexDecryptUtils.decrypt(new byte[]{}, 141);
        HexDecryptUtils.decrypt(new byte[]{}, 55);
        HexDecryptUtils.decrypt(new byte[]{}, 94);
        HexDecryptUtils.decrypt(new byte[]{}, 181);
        HexDecryptUtils.decrypt(new byte[]{}, 179);
        HexDecryptUtils.decrypt(new byte[]{}, 237);
    }
}
