/*
 * Connects the host app to a companion service and tracks the connection status. start sets status
 * 2 and calls onCheckResult(true), which drops any earlier handler, reads an installed package's
 * version code and picks PluginServiceClient or LegacyTask as the handler before connecting it.
 * The handler reports back through onStatusChanged. That method, and the not-installed case, pass
 * the status to updateStatus, which forwards it to UnionSdkController, may show a toast and posts
 * a stat report.
 */
package com.vivo.unionsdk.remote;

import android.content.Context;
import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.Constants;
import com.vivo.unionsdk.account.SdkConfig;
import com.vivo.unionsdk.account.UnionSdkController;
import com.vivo.unionsdk.packageinfo.SdkSanityChecker;
import com.vivo.unionsdk.report.StatReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class UpgradeTask implements ServiceClientBase.Listener {

    /**
     * Starts at 1, and start sets it to 2 while a connection is under way. Later values come
     * through updateStatus.
     */
    private int status = 1;

    private Context context;
    private String source;
    private int mode;
    private ServiceClientBase handler;
    private boolean useNewImpl = false;

    public UpgradeTask(Context context, String source, int mode) {
        this.context = context.getApplicationContext();
        this.source = source;
        this.mode = mode;
    }

    public int getStatus() {
        return status;
    }

    public ServiceClientBase getHandler() {
        return handler;
    }

    public void start() {
        // A second start while status is 2 only logs a warning and returns, so an attempt in
        // progress is not restarted.
        if (status == 2) {
            LOG.w(HexDecryptUtils.decrypt(new byte[]{}, 177), HexDecryptUtils.decrypt(new byte[]{}, 93));
            return;
        } else {
            status = 2;
        }

        // start always passes true, so the status 5 branch is reached only when another caller
        // passes false.
        onCheckResult(true);
    }

    private void updateStatus(int status) {
        this.status = status;
        // The controller gets the new status before the toast and the stat report.
        UnionSdkController.getInstance().onConnectStatus(this.status);
        // Statuses 3 and 4 show a hint on devices of other brands
        if ((status == 3
                || status == 4) && !Helpers.isVivoMobile()) {
            Toast.makeText(context, Constants.getString(HexDecryptUtils.decrypt(new byte[]{}, 164)), Toast.LENGTH_SHORT).show();
        }
        HashMap<String, String> valueMaps = new HashMap<String, String>();
        valueMaps.put(Base64DecryptUtils.decrypt(new byte[]{}, 222), Base64DecryptUtils.decrypt(new byte[]{}, 38));
        valueMaps.put(HexDecryptUtils.decrypt(new byte[]{}, 171), String.valueOf(this.status));
        StatReporter.postReport(valueMaps, context, mode, context.getPackageName(), null);
    }

    // 检查版本结果处理
    public void onCheckResult(boolean haveInstalledApk) {
        String info = Base64DecryptUtils.decrypt(new byte[]{}, 156) + haveInstalledApk;
        LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 16), info);
        if (!haveInstalledApk) {
            updateStatus(5);
        } else {
            // 断开旧的
            if (handler != null) {
                // The old connection is closed before the new handler replaces it.
                handler.disconnect();
            }

            int versionCode = Helpers.getAppVersionCode(context, HexDecryptUtils.decrypt(new byte[]{}, 29));
            // A negative code forces LegacyTask. Mode 0 with version 8 gets LegacyTask, but
            // version 9 gets PluginServiceClient. Mode 2 needs at least 0x258 (600), and any other
            // mode with a code of 0 or more uses the plugin path.
            if (versionCode < 0) {
                useNewImpl = false;
            } else if (mode == 0 && versionCode < 9) {
                useNewImpl = false;
            } else if (mode == 2 && versionCode < 0x258) {
                useNewImpl = false;
            } else {
                useNewImpl = true;
            }
            // For this one host package, a version below 0x258 forces LegacyTask whatever the
            // mode.
            if (context.getPackageName().equals(HexDecryptUtils.decrypt(new byte[]{}, 78))) {
                if (versionCode < 0x258) {
                    useNewImpl = false;
                }
            }

            if (useNewImpl) {
                handler = new PluginServiceClient(context, source, mode, versionCode, UpgradeTask.this);
                SdkSanityChecker.runAsyncCheck(context);
            } else {
                handler = new LegacyTask(context, source, mode, UpgradeTask.this);
                SdkSanityChecker.runAsyncCheck(context);
            }

            // The handler reports results through onStatusChanged on this task.
            handler.connect();
        }
    }

    @Override
    public void onStatusChanged(int newStatus) {
        // Any nonzero status clears the handler and calls startSdk. Status 0 keeps the current
        // handler.
        if (newStatus != 0) {
            handler = null;
            SdkConfig.getInstance().startSdk();
        }
        updateStatus(newStatus);
    }
}
