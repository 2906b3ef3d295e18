package com.vivo.ad.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Content URIs for the SDK's files, as another app (the installer) is handed a downloaded APK.
 */
public final class UriProvider {

    private UriProvider() {
    }

    /** The file's content URI under the authority. */
    public static Uri getFileUri(Context context, String authority, File file) {
        return new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(authority)
                .encodedPath(Uri.fromFile(file).getEncodedPath()).build();
    }
}
