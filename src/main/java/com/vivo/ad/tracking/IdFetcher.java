/*
 * Creates a random ID, persists it through IdStore, then asks a content provider about that ID on
 * a single background thread. The reply is a JSON string. Its report time and last event time are
 * written back to the same store. Exceptions and empty replies are only logged, never rethrown.
 */
package com.vivo.ad.tracking;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class IdFetcher
{
    public static void query(Context context, String id, IdStore store)
    {
        // Public entry used by the task submitted in generateId.
        queryProvider(context, id, store);
    }

    /**
     * 通过Content Provider查询记录的数据
     */
    private static void queryProvider(Context context, String id, IdStore store)
    {
        // This stays false unless the provider returns a non-empty value, so the final log covers
        // a null bundle, an empty string and an exception thrown before that point.
        boolean exist = false;
        try
        {
            Uri uri = Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 50));
            Bundle extras = new Bundle();
            extras.putString(Base64DecryptUtils.decrypt(new byte[]{}, 2), id);
            // The ID travels in the extras bundle. The surrounding catch of Exception keeps any
            // failure to resolve or call the provider inside this method instead of the executor
            // thread.
            Bundle response = context.getContentResolver().call(uri, HexDecryptUtils.decrypt(new byte[]{}, 231), null, extras);
            if (response != null)
            {
                String value = response.getString(HexDecryptUtils.decrypt(new byte[]{}, 201));
                String tag = Base64DecryptUtils.decrypt(new byte[]{}, 98);
                DebugLog.logInfo(tag, Base64DecryptUtils.decrypt(new byte[]{}, 163) + value);
                if (!TextUtils.isEmpty(value))
                {
                    exist = true;
                    try
                    {
                        JSONObject json = new JSONObject(value);
                        int code = json.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 171));
                        String msg = json.optString(HexDecryptUtils.decrypt(new byte[]{}, 207));
                        // Missing fields default to -1, which saveTimes treats as absent because
                        // it stores only positive values.
                        long reportTime = json.optLong(Base64DecryptUtils.decrypt(new byte[]{}, 11), -1);
                        long lastEventTime = json.optLong(Base64DecryptUtils.decrypt(new byte[]{}, 80), -1);
                        // 记录上报时间
                        store.saveTimes(reportTime, lastEventTime);
                        DebugLog.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 26),
                                new StringBuilder().append(HexDecryptUtils.decrypt(new byte[]{}, 82)).append(code).append(HexDecryptUtils.decrypt(new byte[]{}, 214)).append(msg).append(HexDecryptUtils.decrypt(new byte[]{}, 83)).append(reportTime).append(Base64DecryptUtils.decrypt(new byte[]{}, 145))
                                .append(lastEventTime).toString());
                    }
                    catch (JSONException e)
                    {
                        // Malformed JSON has already set exist, so the no-data log below does not
                        // also fire.
                        DebugLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 254),
                                HexDecryptUtils.decrypt(new byte[]{}, 170), e);
                    }
                }
            }
        }
        catch (Exception e)
        {
            DebugLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 43), HexDecryptUtils.decrypt(new byte[]{}, 211), e);
        }
        if (!exist)
        {
            // 未取到数据时输出日志
            DebugLog.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 168), Base64DecryptUtils.decrypt(new byte[]{}, 133));
        }
    }

    public static String generateId(Context context, IdStore store, long now)
    {
        // The ID is the decimal text of a random int's absolute value. It is saved with now before
        // the query is queued, so the store already holds it when the background task runs.
        String id = Integer.toString(Math.abs(new Random().nextInt()));
        store.saveId(id, now);
        // The executor is created lazily on the first call. A core size of 0, a maximum of 1 and
        // an unbounded queue make tasks run one at a time on a single worker, which exits after 3
        // idle seconds.
        if (executor == null)
        {
            executor = new ThreadPoolExecutor(0, 1, 3L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        }
        executor.submit(new Runnable()
        {
            @Override
            public void run()
            {
                query(context, id, store);
            }
        });
        // The method returns at once without waiting for the provider query.
        return id;
    }

    private static ExecutorService executor;
}
