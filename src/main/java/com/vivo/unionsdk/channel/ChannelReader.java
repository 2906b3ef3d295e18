/*
 * Reads the app's distribution channel from its own installed APK on a worker thread and passes
 * the result to a callback. readChannel takes the package name and queues a ChannelReadTask. The
 * task finds the APK through PackageManager and asks ChannelReaderUtil for a mode and a default
 * reading. It uses the V1 or V2 reader instead when the mode is 1 or 2. The callback gets the
 * channel string, or an empty string when the reading is rejected or any step throws.
 */
package com.vivo.unionsdk.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.account.SdkBootstrap;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivounion.ic.channelreader.ChannelReaderUtil;
import com.vivounion.ic.channelreader.V1ChannelReader;
import com.vivounion.ic.channelreader.V2ChannelReader;
import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

public class ChannelReader {
    /**
     * Returns at once; the task, and with it the callback, runs later on the worker thread that
     * ThreadUtils uses.
     */
    public static void readChannel(Context context, ChannelInfoCallback callback) {
        String packageName = context.getPackageName();
        ChannelReadTask task = new ChannelReadTask(context, packageName, callback);
        ThreadUtils.runOnWorkerThread(task);
    }

    /**
     * Holds everything captured when the read was scheduled; doTask is the body that SafetyTask
     * runs.
     */
    public static class ChannelReadTask extends SafetyTask {
        private final Context context;
        private final String packageName;
        private final ChannelInfoCallback callback;

        public ChannelReadTask(Context context, String packageName, ChannelInfoCallback callback) {
            this.context = context;
            this.packageName = packageName;
            this.callback = callback;
        }

        @Override
        public void doTask() {
            // With no callback there is nobody to report to, so the APK is never opened.
            if (callback == null) {
                return;
            }
            try {
                PackageManager pm = context.getPackageManager();
                ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
                // sourceDir is the path of the installed base APK.
                File apkFile = new File(appInfo.sourceDir);
                int mode = ChannelReaderUtil.getMode(apkFile, packageName);
                // This reading stays in use when the mode is neither 1 nor 2.
                ChannalInfo info = ChannelReaderUtil.readChannel(apkFile, packageName);
                // Prefer the reader matching the detected signing scheme
                if (mode == 1) {
                    info = V1ChannelReader.readChannel(apkFile, packageName);
                } else if (mode == 2) {
                    info = V2ChannelReader.readChannl(apkFile, packageName);
                }
                // Stays empty on the rejection branch, so the callback is then given "".
                String channel = "";
                // A reading is accepted when it reports itself right, or in any state when
                // SdkBootstrap is not active; an inactive SDK with a wrong reading still passes
                // that reading's channel through.
                if (info.isRight() || !SdkBootstrap.getInstance().isActive()) {
                    channel = info.getChannel();
                    LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 183),
                            HexDecryptUtils.decrypt(new byte[]{}, 22) + channel);
                    callback.onReadResult(channel);
                } else {
                    // Logs the reader's stored exception when there is one, otherwise a plain
                    // message; both paths then report the empty channel.
                    if (info.mException != null) {
                        LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 247),
                                HexDecryptUtils.decrypt(new byte[]{}, 61),
                                info.mException);
                    } else {
                        LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 177),
                                HexDecryptUtils.decrypt(new byte[]{}, 216));
                    }
                    callback.onReadResult(channel);
                }
            } catch (Exception e) {
                LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 226),
                        Base64DecryptUtils.decrypt(new byte[]{}, 123), e);
                // Any failure, such as NameNotFoundException from getApplicationInfo, still ends
                // with a callback carrying an empty channel.
                callback.onReadResult("");
            }
        }
    }
}
