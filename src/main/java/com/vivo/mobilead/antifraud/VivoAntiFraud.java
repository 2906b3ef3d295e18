package com.vivo.mobilead.antifraud;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.identity.DeviceIdManager;
import com.vivo.mobilead.antifraud.identity.IdentifierManager;
import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.util.HashSet;
import java.util.Set;

/**
 * Entry of the anti-fraud part: takes the option, keeps the app context and starts the request
 * of the server's device id, whose answer goes to the registered server-id callback.
 */
public final class VivoAntiFraud {

    public static VivoOption option;

    private static IServerSmidCallback serverIdCallback;

    public interface IServerSmidCallback {
        void onSuccess(String serverId);

        void onError(int code);
    }

    public interface IDeviceIdCallback {
        void onResult(String deviceId);
    }

    public static final class VivoOption {
        private String organization;
        private String appId;
        private String publicKey;
        private String url;
        private String confUrl;
        private String openId;
        private Set<String> notCollect = new HashSet<>();

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public String getOrganization() {
            return organization;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getAppId() {
            return appId;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setConfUrl(String confUrl) {
            this.confUrl = confUrl;
        }

        public String getConfUrl() {
            return confUrl;
        }

        public void setNotCollect(Set<String> notCollect) {
            this.notCollect = notCollect;
        }

        /** The sources that the app does not allow to collect. */
        public Set<String> getDisabledSources() {
            return notCollect;
        }

        public String getOpenId() {
            return openId;
        }

        /** The device id is reported only where there is a server to report to. */
        public boolean isReportEnabled() {
            return !TextUtils.isEmpty(url);
        }

        public boolean isInternalEnabled() {
            return DeviceIdManager.DeviceIdRequest.internalEnabled;
        }

        public String getPackageName() {
            return DeviceIdManager.DeviceIdRequest.PACKAGE_NAME;
        }

        public String getBuildType() {
            return DeviceIdManager.DeviceIdRequest.BUILD_TYPE;
        }
    }

    private VivoAntiFraud() {
    }

    public static boolean create(Context context, VivoOption vivoOption) {
        if (context == null || vivoOption == null) {
            return false;
        }
        AppContextHolder.context = context.getApplicationContext();
        option = vivoOption;
        IdentifierManager.getInstance().init(vivoOption.getAppId(), vivoOption.getOrganization());
        DeviceIdManager.getInstance().refreshDeviceId();
        return true;
    }

    public static void registerServerIdCallback(IServerSmidCallback callback) {
        serverIdCallback = callback;
    }

    public static IServerSmidCallback getServerIdCallback() {
        return serverIdCallback;
    }
}
