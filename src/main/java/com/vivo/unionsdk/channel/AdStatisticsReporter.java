package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.net.ResponseData;

// The channel server's answer about the channel read from the APK.
public class AdStatisticsReporter extends ResponseData {
    private String channel;
    private boolean success;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    // A code other than 0 asks the client to check again later.
    public boolean isRetry() {
        return getCode() != 0;
    }
}
