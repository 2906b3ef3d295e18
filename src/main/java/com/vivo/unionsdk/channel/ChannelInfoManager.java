/*
 * Holds the app's channel string and hands it to registered callbacks once it is known. init loads
 * a cached channel or starts ChannelReader, and requestChannelInfo starts a network read. Both
 * reads report to onReadResult, which stores, persists and sends the channel, then
 * fetchChannelInfo gets a result code from ChannelRequester and notifyCallbacks delivers a value
 * on the main thread. init must run first because the other methods use the stored context.
 */
package com.vivo.unionsdk.channel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.ChannelStore;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.SendChannelInfoCommand;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClientManager;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.report.StatReporter;
import com.vivo.unionsdk.utils.LOG;
import com.vivounion.ic.channelreader.NetChannelReader;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

public class ChannelInfoManager implements ChannelInfoCallback {
    private Context context;
    private String channelInfo;
    private AtomicBoolean initialized = new AtomicBoolean(false);
    private AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Set to 0, 1 or 2 from the fetch result code. State 1 is persisted and makes notifyCallbacks
     * deliver channelInfo instead of the fetched value.
     */
    private int channelState = 0;
    private String pendingChannel = null;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Vector synchronizes each add, get and clear. The list is cleared after every delivery, so a
     * callback must register again to get another result.
     */
    private List<ChannelInfoCallback> callbacks = new Vector();

    public static ChannelInfoManager getInstance() {
        return ChannelInfoManager.SingletonHolder.getInstance();
    }

    public String getChannelInfo() {
        return this.channelInfo;
    }

    /**
     * Does nothing if a channel is already held, init has not set a context, or a read is in
     * progress. Clearing initialized lets onReadResult accept the coming result.
     */
    public void requestChannelInfo() {
        if (!TextUtils.isEmpty(this.channelInfo)) {
            return;
        }

        if (this.context == null) {
            return;
        }
        if(loading.get()){
            return ;
        }
        initialized.set(false);
        loading.set(true);
        NetChannelReader.getChannelInfo(this.context, this.context.getPackageName(), this);
    }

    private ChannelInfoManager() {
    }

    /**
     * A cached channel marks the manager initialized at once and restores the saved state.
     * Otherwise readChannel reports back through onReadResult.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        this.channelInfo = ChannelStore.getInstance(this.context).getChannel();
        if (TextUtils.isEmpty(this.channelInfo)) {
            ChannelReader.readChannel(this.context, this);
        } else {
            LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 186), HexDecryptUtils.decrypt(new byte[]{}, 171));
            this.initialized.set(true);
            this.channelState = ChannelStore.getInstance(this.context).getChannelState();
        }
    }

    /**
     * Before initialization the callback waits in the list for onReadResult. Afterward, state 1
     * answers at once because notifyCallbacks substitutes channelInfo for the passed
     * pendingChannel, and other states start a new fetch.
     */
    public void registerCallback(ChannelInfoCallback callback) {
        this.callbacks.add(callback);
        if (this.initialized.get()) {
            if (this.channelState == 1) {
                this.notifyCallbacks(this.pendingChannel);
            } else {
                this.fetchChannelInfo();
            }
        } else {
            LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 234), Base64DecryptUtils.decrypt(new byte[]{}, 3));
        }

    }

    @Override
    public void onReadResult(String channelInfo) {
        loading.set(false);
        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 163), HexDecryptUtils.decrypt(new byte[]{}, 168) + callbacks.size());
        // Once initialized, later read results are only logged, so the first accepted read stands
        // until requestChannelInfo clears the flag.
        if (this.initialized.get()) {
            LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 210), HexDecryptUtils.decrypt(new byte[]{}, 246));
        } else {
            this.initialized.set(true);
            this.channelInfo = channelInfo;
            ChannelStore.getInstance(this.context).saveChannel(channelInfo);
            this.sendChannelInfoToServer();
            if (this.callbacks.size() > 0) {
                this.fetchChannelInfo();
            }

        }
    }

    private void sendChannelInfoToServer() {
        // Sent only when there is a channel and the dynamic client is not connected.
        if (!TextUtils.isEmpty(this.channelInfo) && !DynamicClientManager.getInstance().isConnected()) {
            SendChannelInfoCommand command = new SendChannelInfoCommand();
            command.setParams(this.channelInfo);
            CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), command);
            LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 4), HexDecryptUtils.decrypt(new byte[]{}, 220) + this.channelInfo);
        }
    }

    private void fetchChannelInfo() {
        // With no channel the callbacks still get an answer: null, which notifyCallbacks turns
        // into an empty string.
        if (TextUtils.isEmpty(this.channelInfo)) {
            this.notifyCallbacks((String) null);
        } else {
            ChannelRequester.requestData(this.context.getPackageName(), this.channelInfo, new ChannelInfoManager.ResultCallback() {
                @Override
                public void onChannelFetched(int result, String channel) {
                    // For example, code 1 sets and persists state 1, code 0 sets state 2, and any
                    // other code such as -1 resets the state to 0 and reports the code.
                    switch(result) {
                        case 0:
                            ChannelInfoManager.this.channelState = 2;
                            break;
                        case 1:
                            ChannelInfoManager.this.channelState = 1;
                            ChannelStore.getInstance(ChannelInfoManager.this.context).setChannelState(1);
                            break;
                        default:
                            ChannelInfoManager.this.channelState = 0;
                            StatReporter.sendReport(ChannelInfoManager.this.context, HexDecryptUtils.decrypt(new byte[]{}, 3), new String[]{String.valueOf(result)});
                    }

                    ChannelInfoManager.this.notifyCallbacks(channel);
                }
            });
        }

    }

    private void notifyCallbacks(final String channel) {
        if (this.callbacks.size() != 0) {
            // Posted to the main looper, so callbacks run on the main thread. The list is read
            // when the task runs, so callbacks added before then are called and cleared too.
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    String innerChannel = channel;
                    if (innerChannel == null) {
                        innerChannel = "";
                    }

                    if (ChannelInfoManager.this.channelState == 1) {
                        innerChannel = ChannelInfoManager.this.channelInfo;
                    }

                    for(int i = 0; i < ChannelInfoManager.this.callbacks.size(); ++i) {
                        ((ChannelInfoCallback)ChannelInfoManager.this.callbacks.get(i)).onReadResult(innerChannel);
                    }

                    ChannelInfoManager.this.callbacks.clear();
                    LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 106), Base64DecryptUtils.decrypt(new byte[]{}, 105) + innerChannel);
                }
            });
        }
    }

    public interface ResultCallback {
        void onChannelFetched(int responseCode, String channelInfo);
    }

    /**
     * The holder class is initialized on the first getInstance call, so INSTANCE is created once,
     * lazily, and the JVM's class initialization keeps that thread-safe.
     */
    public static class SingletonHolder {
        private static final ChannelInfoManager INSTANCE = new ChannelInfoManager();

        public static ChannelInfoManager getInstance() {
            return INSTANCE;
        }
    }
}
