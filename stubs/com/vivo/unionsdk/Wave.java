// Stand-in for the SDK's native request signer (a JNI library that is not here):
// waveStringNet gives a checksum (CRC32) of the text it is handed.
package com.vivo.unionsdk;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

public class Wave {
    public static void init() {
    }

    public static long waveStringNet(String input) {
        CRC32 crc = new CRC32();
        crc.update(input.getBytes(StandardCharsets.UTF_8));
        return crc.getValue();
    }
}
