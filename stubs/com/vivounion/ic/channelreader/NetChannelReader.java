// Stand-in for the vendor's network channel reader (its server can't be had): answers the
// package's channel as read from the installed APK, on a worker thread.
package com.vivounion.ic.channelreader;

import android.content.Context;

import com.vivo.unionsdk.open.ChannelInfoCallback;

import java.io.File;

public class NetChannelReader {
    public static void getChannelInfo(final Context context, final String packageName, final ChannelInfoCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String channel = "";
                try {
                    File apk = new File(context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir);
                    channel = ChannelReaderUtil.readChannel(apk, packageName).getChannel();
                } catch (Exception ignored) {
                    // no installed APK to read: no channel
                }
                callback.onReadResult(channel);
            }
        }).start();
    }
}
