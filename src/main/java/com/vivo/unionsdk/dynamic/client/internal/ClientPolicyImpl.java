package com.vivo.unionsdk.dynamic.client.internal;

import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.client.GameSdkClient;
import com.vivo.unionsdk.lifecycle.ActivityTracker;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;

// The built-in client policy: the in-host GameSdkClient serves every call.
public class ClientPolicyImpl implements IClientPolicy {
    private GameSdkClient client;

    @Override
    public ISdkClient createDegradeClient(Context context) {
        if (client == null) {
            client = new GameSdkClient();
        }
        return client;
    }

    @Override
    public ISdkClient createClient(Context context, String name, SparseArray<ActivityInfo> activityInfos, int initWhere) {
        ActivityTracker.getInstance().initialize(context, activityInfos);
        return createDegradeClient(context);
    }
}
