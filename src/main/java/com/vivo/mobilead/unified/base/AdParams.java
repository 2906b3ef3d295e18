package com.vivo.mobilead.unified.base;

/**
 * What the app asks of an ad position: its id, how long a load may take, the splash's
 * orientation (1 portrait, 2 landscape), the express view's width (-1: the default), the
 * video policy (0 auto play on Wi-Fi, 1 always, 2 never) and the text added to the source tag.
 */
public class AdParams {

    private final String positionId;
    private int fetchTimeout = 3000;
    private int splashOrientation = 1;
    private int nativeExpressWidth = -1;
    private int videoPolicy;
    private String sourceAppend = "";

    private AdParams(String positionId) {
        this.positionId = positionId;
    }

    public String getPositionId() {
        return positionId;
    }

    public int getFetchTimeout() {
        return fetchTimeout;
    }

    public int getNativeExpressWidth() {
        return nativeExpressWidth;
    }

    public int getVideoPolicy() {
        return videoPolicy;
    }

    public String getSourceAppend() {
        return sourceAppend;
    }

    public static class Builder {

        private final AdParams params;

        public Builder(String positionId) {
            params = new AdParams(positionId);
        }

        public Builder setFetchTimeout(int fetchTimeout) {
            params.fetchTimeout = fetchTimeout;
            return this;
        }

        public Builder setSplashOrientation(int splashOrientation) {
            params.splashOrientation = splashOrientation;
            return this;
        }

        public AdParams build() {
            return params;
        }
    }
}
