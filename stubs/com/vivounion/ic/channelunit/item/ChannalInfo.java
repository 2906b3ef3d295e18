// Stand-in for the vendor's APK channel-reader library (not served): the result of a read.
package com.vivounion.ic.channelunit.item;

public class ChannalInfo {
    private final String channel;
    public final Exception mException;

    public ChannalInfo(String channel, Exception exception) {
        this.channel = channel;
        this.mException = exception;
    }

    public boolean isRight() {
        return channel != null && !channel.isEmpty();
    }

    public String getChannel() {
        return channel == null ? "" : channel;
    }
}
