/*
 * Passes the scheme-specific part of the data URI of matching package broadcasts to
 * ActivityTracker.onPackageChanged, ignoring intents with no action, another action or no data.
 */
package com.vivo.mobilead.lifecycle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class PackageChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() != null && intent.getAction().equals(Base64DecryptUtils.decrypt(new byte[]{}, 242)) && intent.getData() != null) {
            ActivityTracker.getInstance().onPackageChanged(intent.getData().getSchemeSpecificPart());
        }
    }


}
