/*
 * Keeps an in-memory map of DNS records keyed by signature, backed by a database helper tied to
 * the current process name and a sanitized package suffix. The constructor starts a single-thread
 * executor. Its first task purges expired rows, loads the rest into the map, then drops records
 * whose IPs fail the configured error filter from both the map and the store. Later puts update
 * the map at once and are persisted by tasks queued on the same executor, so they run after that
 * initial load, in submission order. Reads touch only the map, so they can miss until the load has
 * run.
 */
package com.vivo.httpdns.cache;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.manager.AbstractTask;
import com.vivo.httpdns.manager.DnsEnvironment;
import com.vivo.httpdns.util.AppInfoUtils;
import com.vivo.httpdns.util.DnsUtils;
import com.vivo.httpdns.util.ProcessUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DnsCacheManager {
    private static final String TAG = null;
    /**
     * Shared between the executor thread and callers; keys are record signatures, and a record
     * with a null signature is never added.
     */
    private final ConcurrentHashMap<String, DnsRecord> entries = new ConcurrentHashMap<>();
    private final boolean initialized;
    private final DnsCacheDbHelper store;
    private ThreadPoolExecutor executor;

    public DnsCacheManager(Context context, String suffix, DnsEnvironment environment) {
        initialized = true;
        ProcessUtils processUtils = environment.getProcessUtils();
        String sanitizedSuffix = AppInfoUtils.sanitizePackageName(context, suffix);
        this.store = new DnsCacheDbHelper(context, processUtils.getProcessName(), sanitizedSuffix);
        // The constructor returns before the cache is filled, because loading runs on the
        // executor, so getEntry can return null for stored hosts at first.
        scheduleLoad(environment.getConfigManager().getConfig());
    }

    /**
     * Static bridge that lets the anonymous load task reach the private reloadEntries.
     */
    public static void applyConfig(DnsCacheManager manager, Config config) {
        manager.reloadEntries(config);
    }

    private void reloadEntries(Config config) {
        // Expired rows are deleted before loading so they never enter the map; the deleted count
        // is used only for debug logging.
        int deleted = this.store.deleteExpired(config);
        if (Logger.sEnableDebugLog) {
            String message = Base64DecryptUtils.decrypt(new byte[]{}, 126) + deleted;
            Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 107), message);
        }

        List<DnsRecord> records = this.store.loadAll();
        Iterator<DnsRecord> iterator = records.iterator();

        while (iterator.hasNext()) {
            DnsRecord record = iterator.next();
            if (record.getSignature() != null) {
                this.entries.put(record.getSignature(), record);
            }
        }

        // Filtering is a second pass over the loaded list, so a rejected record is first put into
        // the map, then removed here by signature and deleted from the store as one batch.
        List<DnsRecord> erroneous = new ArrayList();

        for (DnsRecord record : records) {
            if (!DnsUtils.filterRecordIps(record, config.getErrorIpsOrRegexs())) {
                erroneous.add(record);
            }
        }

        if (erroneous.size() > 0) {
            for (DnsRecord record : erroneous) {
                if (record.getSignature() != null) {
                    this.entries.remove(record.getSignature());
                }
            }
            this.store.deleteAll(erroneous);
        }

        if (Logger.sEnableDebugLog) {
            String message = HexDecryptUtils.decrypt(new byte[]{}, 153) + this.entries.size();
            Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 207), message);
        }

    }

    /**
     * Accessor used by the save task in putEntry to reach the private store.
     */
    public static DnsCacheDbHelper getStore(DnsCacheManager manager) {
        return manager.store;
    }

    private void scheduleLoad(final Config config) {
        BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
        // One thread with an unbounded queue, so tasks run one at a time in submission order; the
        // core thread may stop after 60 idle seconds and is a daemon, so it never keeps the
        // process alive.
        this.executor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, workQueue,
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread thread = new Thread(r, HexDecryptUtils.decrypt(new byte[]{}, 179));
                        thread.setDaemon(true);
                        return thread;
                    }
                });
        this.executor.allowCoreThreadTimeOut(true);
        this.executor.execute(new AbstractTask(HexDecryptUtils.decrypt(new byte[]{}, 254), new Object[0]) {
            @Override
            public void runTask() {
                DnsCacheManager.applyConfig(DnsCacheManager.this, config);
            }
        });
    }

    /**
     * Must be given the same key that putEntry stored under; null or empty input returns null
     * without touching the map.
     */
    public DnsRecord getEntry(String host) {
        return TextUtils.isEmpty(host) ? null : this.entries.get(host);
    }

    public void putEntry(String signature, DnsRecord record) {
        if (signature != null && record != null) {
            // A record that replaces one with the same signature inherits the old expiry, so
            // re-putting keeps the earlier expiry rather than the new record's own.
            DnsRecord previous = this.entries.put(signature, record);
            if (previous != null) {
                record.setExpiry(previous.getExpiry());
            }

            // Persistence is queued behind any pending load or earlier saves; the map already
            // holds the record when this method returns.
            this.executor.execute(new AbstractTask(HexDecryptUtils.decrypt(new byte[]{}, 74), new Object[0]) {
                @Override
                public void runTask() {
                    DnsCacheManager.getStore(DnsCacheManager.this).saveRecord(record);
                }
            });
        }
    }
}
