/*
 * Sends one device-ID request. It fills the request's payload and app id from its providers,
 * builds a request config from the app id, package name and build type, and posts the payload
 * bytes with the request's callback. The constructor passes only needsRefresh and retryLimit to
 * the base task and fixes the other base arguments at false and zero. Any exception during the
 * send is swallowed, so a failure shows only through the callback, if at all.
 */
package com.vivo.mobilead.antifraud.identity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.net.RequestConfig;
import com.vivo.mobilead.antifraud.net.RequestInfo;
import com.vivo.mobilead.antifraud.thread.ScheduledTask;

public final class DeviceIdReportTask extends ScheduledTask {

    private DeviceIdManager.DeviceIdRequest request;

    public DeviceIdReportTask(DeviceIdManager.DeviceIdRequest request, boolean needsRefresh, int retryLimit, boolean checkDup, long delay, boolean persist) {
        super(needsRefresh, retryLimit, false, 0L, false);
        this.request = request;
    }

    @Override
    public final void run() {
        try {
            // Each run fetches the payload and app id from the providers again, overwriting what
            // an earlier run stored.
            if (DeviceIdManager.DeviceIdRequest.getDeviceIdProvider(this.request) != null) {
                DeviceIdManager.DeviceIdRequest.setPayload(this.request, DeviceIdManager.DeviceIdRequest.getDeviceIdProvider(this.request).getDeviceIdValue());
            }
            if (DeviceIdManager.DeviceIdRequest.getAppIdProvider(this.request) != null) {
                DeviceIdManager.DeviceIdRequest.setAppId(this.request, DeviceIdManager.DeviceIdRequest.getAppIdProvider(this.request).getAppId());
            }
            RequestConfig config = RequestConfig.create(
                    DeviceIdManager.DeviceIdRequest.getAppId(this.request),
                    VivoAntiFraud.option.getPackageName(),
                    VivoAntiFraud.option.getBuildType()
            );
            // The payload is checked for a decoded marker substring, and the result becomes send's
            // second argument; a null payload throws here and the catch absorbs it.
            boolean contains = DeviceIdManager.DeviceIdRequest.getPayload(this.request).contains(HexDecryptUtils.decrypt(new byte[]{}, 243));
            new RequestInfo()
                    .setConfig(config)
                    .send(
                            DeviceIdManager.DeviceIdRequest.getPayload(this.request).getBytes(Base64DecryptUtils.decrypt(new byte[]{}, 151)),
                            contains,
                            null,
                            this.request.callback
                    );
        } catch (Exception e) {
            //IGNORE
        }
    }
}
