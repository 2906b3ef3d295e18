/*
 * Buffers reflective calls that arrive before an SDK client is set, then replays them on the UI
 * thread. init stores the client, posts the client's initSdk to the UI thread and starts draining.
 * enqueue adds a call and also starts draining. Draining is a chain of UI-thread tasks, each
 * running at most one call on sdkClient and then calling dispatchNext again. While sdkClient is
 * null, calls only accumulate.
 */
package com.vivo.unionsdk.init.queue;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.init.SdkInitManager;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

public class SdkInitQueue {

    private ISdkClient sdkClient;
    /**
     * The queue holds up to 100 calls. Once it is full, offer in enqueue rejects further calls,
     * and its return value is ignored.
     */
    private ArrayBlockingQueue<ReflectiveCall> pendingTasks = new ArrayBlockingQueue<ReflectiveCall>(100);

    public void init(ISdkClient client, Context context, String appId, Map<String, String> params,
                     SdkInitCallback sdkInitCallback, SdkInitCallback initCallback) {
        sdkClient = client;
        initSdkOnUiThread(context, appId, params, sdkInitCallback, initCallback);
        dispatchNext();
    }

    private void initSdkOnUiThread(final Context context, final String appId, final Map<String, String> params,
                                   final SdkInitCallback sdkInitCallback, final SdkInitCallback initCallback) {
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                String tag;
                try {
                    tag = Base64DecryptUtils.decrypt(new byte[]{}, 100);
                    LOG.d(tag, Base64DecryptUtils.decrypt(new byte[]{}, 24));
                    sdkClient.initSdk(context, appId, params, sdkInitCallback, initCallback);
                } catch (Throwable t) {
                    tag = Base64DecryptUtils.decrypt(new byte[]{}, 207);
                    LOG.e(tag, Base64DecryptUtils.decrypt(new byte[]{}, 56));
                    // A failing initSdk is reported to onCrash rather than rethrown, so the
                    // SafetyTask finishes normally.
                    SdkInitManager.getInstance().getProxyClient().onCrash(t);
                }
            }
        });
    }

    public void enqueue(ReflectiveCall call) {
        pendingTasks.offer(call);
        dispatchNext();
    }

    private void dispatchNext() {
        String tag = Base64DecryptUtils.decrypt(new byte[]{}, 36);
        LOG.d(tag, HexDecryptUtils.decrypt(new byte[]{}, 26));
        // Returning here leaves calls in the queue. Because init calls dispatchNext after setting
        // sdkClient, calls enqueued before init are drained then.
        if (pendingTasks.isEmpty() || sdkClient == null) {
            return;
        }
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 105), HexDecryptUtils.decrypt(new byte[]{}, 36));
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                // The queue is checked again because several chains can be running at once, one
                // per enqueue or init call, and another chain may have taken the last call
                // already. A chain ends when its next dispatchNext finds the queue empty.
                if (!pendingTasks.isEmpty()) {
                    ReflectiveCall call = pendingTasks.poll();
                    call.invokeSafely(sdkClient);
                }
                dispatchNext();
            }
        });
    }
}
