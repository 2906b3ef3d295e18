// Stand-in for the vendor's APK channel-reader library (not served): a v2-signed APK carries
// its channel as an ID-value pair of the APK signing block, beside the signature schemes' own.
package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class V2ChannelReader {
    private static final int V2_SCHEME = 0x7109871a;
    private static final int V3_SCHEME = 0xf05368c0;

    public static ChannalInfo readChannl(File apk, String packageName) {
        try {
            ByteBuffer pairs = ChannelReaderUtil.signingBlockPairs(apk);
            if (pairs == null) {
                return new ChannalInfo(null, null);
            }
            while (pairs.remaining() >= 12) {
                long length = pairs.getLong();
                int id = pairs.getInt();
                byte[] value = new byte[(int) length - 4];
                pairs.get(value);
                if (id != V2_SCHEME && id != V3_SCHEME) {
                    return new ChannalInfo(new String(value, StandardCharsets.UTF_8), null);
                }
            }
            return new ChannalInfo(null, null);
        } catch (Exception e) {
            return new ChannalInfo(null, e);
        }
    }
}
