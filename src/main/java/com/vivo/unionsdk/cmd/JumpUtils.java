package com.vivo.unionsdk.cmd;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

// Opens pages of the service app (by jump command) or of the vendor's client apps (by URI).
public class JumpUtils {

    public static void jumpTo(Activity activity, int type, String packageName, HashMap<String, String> params) {
        CommandClient.getInstance().sendCommandToServer(packageName, new JumpCommand(activity, type, params));
    }

    public static void jumpTo(Activity activity, String uri, String packageName, HashMap<String, String> params) {
        startUri(activity, uri, null, params);
    }

    public static void jumpToClientActivity(Activity activity, String uri, String packageName,
                                            HashMap<String, String> params) {
        startUri(activity, uri, null, params);
    }

    public static void jumpToGameCenter(Activity activity, String uri, String packageName,
                                        HashMap<String, String> params) {
        startUri(activity, uri, null, params);
    }

    private static void startUri(Activity activity, String uri, String targetPackage, HashMap<String, String> params) {
        if (activity == null) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(UrlHelpers.appendParams(uri, params)));
            if (targetPackage != null) {
                intent.setPackage(targetPackage);
            }
            activity.startActivity(intent);
        } catch (Exception e) {
            LOG.e("JumpUtils", "no page for " + uri, e);
        }
    }
}
