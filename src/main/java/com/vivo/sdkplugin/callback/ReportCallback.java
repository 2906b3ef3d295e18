/*
 * Reads a status text from the callback's parameters, turns it into an int and reports it through
 * UnionSdkController.notifyPluginStatus. Nothing happens when success is false.
 */
package com.vivo.sdkplugin.callback;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.account.UnionSdkController;
import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.utils.LOG;

public class ReportCallback extends Callback {
    public ReportCallback() {
        super(50202);
    }

    @Override
    public void doExec(Context context, boolean success) {
        if (success) {
            // The status defaults to 103 and is 104 when reading it fails
            int status = 103;
            try {
                String packageName = getParam(HexDecryptUtils.decrypt(new byte[]{}, 226));
                String statusText = getParam(HexDecryptUtils.decrypt(new byte[]{}, 113));
                String tag = Base64DecryptUtils.decrypt(new byte[]{}, 223);
                StringBuilder sb = new StringBuilder();
                sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 100));
                sb.append(packageName);
                sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 157));
                sb.append(statusText);
                LOG.d(tag, sb.toString());
                // Integer.valueOf throws NumberFormatException for null or non-numeric text such
                // as "12a", which switches the status to 104; "12" reports 12.
                status = Integer.valueOf(statusText);
            } catch (Exception e) {
                status = 104;
                LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 232), Base64DecryptUtils.decrypt(new byte[]{}, 215) + e);
            } finally {
                // Because this sits in finally, the status is sent once whether parsing worked or
                // failed.
                UnionSdkController.getInstance().notifyPluginStatus(status);
            }
        }
    }
}
