/*
 * Reads a device identifier string from a content provider call, returning an empty string when no
 * result comes back, the reported status is not zero, or any exception is thrown. Above API 17 it
 * acquires a provider client for one call and then frees it; on older levels it calls through the
 * content resolver directly.
 */
package com.vivo.mobilead.antifraud.deviceinfo;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public final class BundleIdReader extends IdReader {
    private final Context context;

    public BundleIdReader(Context context) {
        this.context = context;
    }

    @Override
    public final String readDeviceId() {
        String devId = "";
        Uri uri = Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 101));
        try {
            Bundle bundle = null;
            // On this branch a null client leaves bundle null, so the method returns the empty
            // string.
            if (Build.VERSION.SDK_INT > 17) {
                ContentProviderClient contentProviderClient = context.getContentResolver()
                        .acquireContentProviderClient(uri);
                if (contentProviderClient != null) {
                    bundle = contentProviderClient.call(HexDecryptUtils.decrypt(new byte[]{}, 149), null, null);
                    // close() is only available from API 24 on
                    if (Build.VERSION.SDK_INT >= 24) {
                        contentProviderClient.close();
                    } else {
                        contentProviderClient.release();
                    }
                }
            } else {
                bundle = context.getContentResolver()
                        .call(uri, Base64DecryptUtils.decrypt(new byte[]{}, 141), null, null);
            }
            // The identifier is read only when the status int equals 0; a missing status key
            // yields the default -1 and counts as failure.
            if (bundle != null && bundle.getInt(HexDecryptUtils.decrypt(new byte[]{}, 224), -1) == 0) {
                devId = bundle.getString(HexDecryptUtils.decrypt(new byte[]{}, 208));
            }
        } catch (Exception ignored) {
        }
        return devId;
    }

}
