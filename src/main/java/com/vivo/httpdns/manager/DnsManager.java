/*
 * Runs host-name resolution for the library. init stores the options and context, marks the state
 * initializing and hands the rest of setup to InitTask on the executor, which builds the HTTP
 * client, request parameters and cache manager and then marks the state ready. Each synchronous
 * entry point goes through resolveInternal and each asynchronous one through resolveAsyncInternal.
 * Both refuse to run before ready, refresh the config when due, drop invalid, IP-literal or
 * filter-degraded hosts, apply the whitelist and flag rules, then run one call through the HTTP
 * client. enqueue and dequeueNext cap how many tasks share the executor at once.
 */
package com.vivo.httpdns.manager;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.Callback;
import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.DegradationFilter;
import com.vivo.httpdns.DnsCallback;
import com.vivo.httpdns.DnsResult;
import com.vivo.httpdns.chain.BaseRequest;
import com.vivo.httpdns.listener.ResultListener;
import com.vivo.httpdns.cache.DnsCacheManager;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.config.ConfigManager;
import com.vivo.httpdns.http.DnsHttpClient;
import com.vivo.httpdns.http.DnsHttpRequest;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.params.ParamProvider;
import com.vivo.httpdns.test.ApiInterface;
import com.vivo.httpdns.trace.collect.SpanTracker;
import com.vivo.httpdns.util.DnsUtils;
import com.vivo.httpdns.util.NetworkUtils;
import com.vivo.httpdns.util.ProcessUtils;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Passes itself as the DnsEnvironment to the config manager, to every HTTP call and to the cache
 * manager built in InitTask; the overridden getters expose the shared collaborators.
 */
public class DnsManager implements DnsEnvironment {

    private static final String TAG = null;
    private Context context;
    private String appId;
    private final ConfigManager configManager;
    /**
     * Created in init before InitTask is scheduled and returned by getStore; null until then.
     */
    private ProcessUtils store;
    private ConfigOptions configOptions;
    private DnsHttpClient httpClient;
    private BaseCollector collector;
    private DnsCacheManager resolver;
    private DegradationFilter degradationFilter;
    /**
     * Request parameters built by InitTask from the config and appId, then handed to the HTTP
     * client and the collector.
     */
    private ParamProvider cache;
    /**
     * Upper bound on the size of runningTasks; enqueue parks any task beyond it in waitingTasks.
     */
    private int maxConcurrent = 16;
    /**
     * Holds a DnsState value. It is volatile so the ready value written by InitTask on an executor
     * thread is seen by callers on other threads; resolve methods read it without locking.
     */
    private volatile int state = 0;

    // 等待队列
    private final Deque<AbstractTask> waitingTasks = new ArrayDeque<>();
    // 运行队列
    private final Deque<AbstractTask> runningTasks = new ArrayDeque<>();
    // 线程池
    private final ExecutorService executor = ThreadPoolHelper.newThreadPool();


    /**
     * Optional hook that is told about each resolve, along with the current config.
     * setApiInterface stores it only while debug logging is on.
     */
    private ApiInterface apiInterface;

    /**
     * Only the config manager exists after construction. Every other collaborator is filled in by
     * init and InitTask, so resolve calls must wait for the ready state.
     */
    public DnsManager() {
        configManager = new ConfigManager(this);
    }

    /**
     * These static accessors let InitTask, in the same package, read and set the private fields
     * during setup; each setter returns the value it stored.
     */
    public static Context getContext(DnsManager manager) {
        return manager.context;
    }

    public static String getAppId(DnsManager manager) {
        return manager.appId;
    }

    public static ConfigManager getConfigManagerOf(DnsManager manager) {
        return manager.configManager;
    }

    public static ParamProvider getCache(DnsManager manager) {
        return manager.cache;
    }

    public static BaseCollector getCollector(DnsManager manager) {
        return manager.collector;
    }

    public static ConfigOptions getConfigOptions(DnsManager manager) {
        return manager.configOptions;
    }

    public static ParamProvider setCache(DnsManager manager, ParamProvider cache) {
        manager.cache = cache;
        return cache;
    }

    public static DnsHttpClient setHttpClient(DnsManager manager, DnsHttpClient httpClient) {
        manager.httpClient = httpClient;
        return httpClient;
    }

    public static DnsCacheManager setResolver(DnsManager manager, DnsCacheManager resolver) {
        manager.resolver = resolver;
        return resolver;
    }

    public static int setState(DnsManager manager, int state) {
        manager.state = state;
        return state;
    }

    /**
     * Returns an empty array, never null, when the manager is not ready, the host is rejected, the
     * call fails or no addresses come back.
     */
    public String[] getHostIps(String hostname) {
        // Flags 14 are 0b1110. Bit 0x2 is set, so hosts outside the whitelist are still resolved,
        // and the value is not 4, so the HTTP-only path is never taken.
        DnsResponse response = resolveInternal(hostname, 14, false, null);
        if (response == null || response.getRecord() == null || response.getRecord().isEmpty()) {
            return new String[0];
        } else {
            return response.getRecord().getIps();
        }
    }

    public DnsResult resolveHost(String hostname) {
        DnsResponse response = resolveInternal(hostname, 14, false, null);
        DnsResult result;
        // There are three outcomes. No response gives DnsResult.empty. A non-empty record gives a
        // result built from it with code 0. A null or empty record gives an empty address array
        // carrying the response's own code and message.
        if (response != null) {
            if (response.getRecord() != null && !response.getRecord().isEmpty()) {
                result = new DnsResult(response.getRecord());
                result.setCode(0)
                        .setMsg(Base64DecryptUtils.decrypt(new byte[]{}, 24));
            } else {
                result = new DnsResult(hostname, new String[0]);
                result.setCode(response.getCode()).setMsg(response.getMessage());
            }
        } else {
            result = DnsResult.empty(hostname);
        }
        // 当响应为null时，直接返回空DnsResult
        return result;
    }

    /**
     * 以同步的形式解析域名
     *
     * @param hostname  域名
     * @param dnsFlags  解析标记
     * @param manuallySpecifyDns 是否需要手动指定DNS进行解析
     * @param dnsServers 手动指定的DNS服务器地址
     * @return 解析结果，未能解析时为null
     */
    private DnsResponse resolveInternal(String hostname, int dnsFlags, boolean manuallySpecifyDns, String[] dnsServers) {
        // Before InitTask has marked the state ready, the HTTP client and the config may not exist
        // yet, so nothing is sent and null is returned.
        if (state != DnsState.STATE_READY) {
            if (Logger.sEnableDebugLog) {
                Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 168), Base64DecryptUtils.decrypt(new byte[]{}, 255)
                        + hostname + Base64DecryptUtils.decrypt(new byte[]{}, 150));
            }
            return null;
        }
        //绑定配置管理器到解析流程
        Config config = configManager.getConfig();
        // Invoked on every synchronous resolve that passed the ready check, before any config
        // refresh.
        if (apiInterface != null) apiInterface.doRequestIpsByHostSync(config);
        // 需要时刷新配置
        if (configManager.shouldRefresh()) {
            configManager.refresh();
        }
        // 最开始过滤非法域名，然后才进行降级判定
        if (checkDegraded(hostname, null)) {
            if (Logger.sEnableDebugLog) {
                Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 28), Base64DecryptUtils.decrypt(new byte[]{}, 225) + hostname + HexDecryptUtils.decrypt(new byte[]{}, 25));
            }
            return null;
        }
        //创建本次解析请求
        DnsHttpRequest request = (DnsHttpRequest) httpClient.createRequest(hostname);
        // 当且仅当调用了resolveWithSources()方法时，才会进入这个分支
        if (manuallySpecifyDns) {
            // 打开指定DNS做解析的开关
            request.setUseSources(true);
            // dnsServers is passed as given. resolveWithSources is the only synchronous caller
            // that sets manuallySpecifyDns.
            request.setSources(dnsServers);
        }
        //判断域名是否在白名单内
        if (!isInWhiteList(hostname, config)) {
            if (Logger.sEnableDebugLog) {
                Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 106), HexDecryptUtils.decrypt(new byte[]{},
                        12) + hostname + Base64DecryptUtils.decrypt(new byte[]{}, 246));
            }
            // The mark is set before the flag check, so a non-whitelisted host that does continue
            // carries it on its request.
            request.setNotWhitelisted(true);
            // 未在白名单中的域名，仅在解析标记包含 0x2 时继续解析
            if ((dnsFlags & 2) == 0) {
                if (Logger.sEnableDebugLog) {
                    Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 49), Base64DecryptUtils.decrypt(new byte[]{}, 6));
                }
                return null;
            }
        }
        // Only a flags value of exactly 4 selects HTTP-only mode; 6 or 12 do not. Because 4 lacks
        // bit 0x2, a non-whitelisted host has already returned null above, so this path only runs
        // for whitelisted hosts.
        if (dnsFlags == 4) {
            if (!config.isAllowHttpOnly()) {

                if (Logger.sEnableDebugLog) {
                    Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 11), Base64DecryptUtils.decrypt(new byte[]{}, 31));
                }
                return null;
            }
            request.setHttpOnly(true);
            // For provider 1, HTTP-only requests also carry one extra header.
            if (config.getProvider() == 1) {
                request.setHeader(Base64DecryptUtils.decrypt(new byte[]{}, 83), Base64DecryptUtils.decrypt(new byte[]{}, 45));
            }
        }
        //设置本次解析请求的标记
        request.setFlags(dnsFlags & 0xe);
        try {
            // A fresh SpanTracker wraps the collector for each call. The collector may be null
            // when the options gave none.
            DnsResponse response = (DnsResponse) httpClient.newCall(this, request, new SpanTracker(collector)).executeSync();
            if (Logger.sEnableDebugLog && response != null && response.getRecord() != null && !response.getRecord().isEmpty()) {
                Logger.info(HexDecryptUtils.decrypt(new byte[]{}, 14), Base64DecryptUtils.decrypt(new byte[]{}, 94) + hostname + Base64DecryptUtils.decrypt(new byte[]{}, 10));
            } else if (Logger.sEnableDebugLog && response != null && response.getRecord() != null && response.getRecord().isEmpty()) {
                Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 200), HexDecryptUtils.decrypt(new byte[]{}, 128) + hostname + Base64DecryptUtils.decrypt(new byte[]{}, 173));
            } else if (Logger.sEnableDebugLog) {
                Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 161), HexDecryptUtils.decrypt(new byte[]{}, 77) + hostname + HexDecryptUtils.decrypt(new byte[]{}, 154));
            }
            // A response with an empty or null record is still returned; the public wrappers
            // decide how to present it.
            return response;
        } catch (IOException e) {
            if (Logger.sEnableDebugLog) {
                Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 59), HexDecryptUtils.decrypt(new byte[]{}, 132) + hostname + HexDecryptUtils.decrypt(new byte[]{}, 202) + e.toString());
            }
        }
        return null;
    }

    /**
     * 返回的是IP地址数组
     *
     * @param host     域名
     * @param callback 解析结果回调
     */
    public void resolveAsyncCallback(String host, Callback callback) {
        // Maps the outcome to the plain Callback. No response fails with code 6, a non-empty
        // record succeeds with its IP array, and a null or empty record fails with code 5.
        resolveAsyncInternal(host, 14, false, null, callback, new DnsResultListener<DnsResponse>() {
            @Override
            public void onResult(DnsResponse dnsResponse) {
                if (dnsResponse == null) {
                    callback.failed(6, Base64DecryptUtils.decrypt(new byte[]{}, 45) + host);
                    return;
                }
                if (dnsResponse.getRecord() != null && !dnsResponse.getRecord().isEmpty()) {
                    // 根据解析出来的地址数量判断解析成功还是解析失败
                    String[] ips = dnsResponse.getRecord().getIps();
                    callback.succeed(ips);
                } else {
                    callback.failed(5, Base64DecryptUtils.decrypt(new byte[]{}, 106) + host);
                }
            }
        });
    }

    /**
     * 按指定的解析标记异步解析域名
     *
     * @param host     要解析的域名
     * @param dnsFlags 解析标记
     * @param callback 解析结果回调
     */
    public void resolveAsyncWithFlags(String host, int dnsFlags, Callback callback) {
        // Same mapping as resolveAsyncCallback, but the caller's flags decide the whitelist and
        // HTTP-only handling.
        resolveAsyncInternal(host, dnsFlags, false, null, callback, new DnsResultListener<DnsResponse>() {
            @Override
            public void onResult(DnsResponse dnsResponse) {
                if (dnsResponse == null) {
                    callback.failed(6, Base64DecryptUtils.decrypt(new byte[]{}, 70) + host);
                    return;
                }
                if (dnsResponse.getRecord() != null && !dnsResponse.getRecord().isEmpty()) {
                    String[] ips = dnsResponse.getRecord().getIps();
                    callback.succeed(ips);
                } else {
                    callback.failed(5, HexDecryptUtils.decrypt(new byte[]{}, 184) + host);
                }
            }
        });
    }

    /**
     * 开放给应用层开发者调用 返回解析结果{@link DnsResult}
     *
     * @param host     要解析的域名
     * @param callback 解析结果回调
     */
    public void resolveAsync(String host, DnsCallback<DnsResult> callback) {
        // Unlike the Callback variants, an empty record fails with the response's own code and
        // message instead of code 5, and success delivers a DnsResult with code 0.
        resolveAsyncInternal(host, 14, false, null, callback, new DnsResultListener<DnsResponse>() {
            @Override
            public void onResult(DnsResponse dnsResponse) {
                if (dnsResponse == null) {
                    callback.failed(6, Base64DecryptUtils.decrypt(new byte[]{}, 162) + host);
                    return;
                }
                if (dnsResponse.getRecord() != null && !dnsResponse.getRecord().isEmpty()) {
                    DnsResult result = new DnsResult(dnsResponse.getRecord());
                    result.setCode(0)
                            .setMsg(HexDecryptUtils.decrypt(new byte[]{}, 77));
                    callback.succeed(result);
                } else {
                    callback.failed(dnsResponse.getCode(), dnsResponse.getMessage());
                }
            }
        });
    }

    /**
     * 支持指定DNS服务器异步解析
     *
     * @param host 域名
     * @param dnsServers 指定DNS服务器地址
     * @param callback 解析结果回调
     */
    public void resolveAsyncWithSources(String host, String[] dnsServers, DnsCallback<DnsResult> callback) {
        // Same mapping as resolveAsync. Passing true makes resolveAsyncInternal put dnsServers on
        // the request.
        resolveAsyncInternal(host, 14, true, dnsServers, callback, new DnsResultListener<DnsResponse>() {
            @Override
            public void onResult(DnsResponse dnsResponse) {
                if (dnsResponse == null) {
                    callback.failed(6, HexDecryptUtils.decrypt(new byte[]{}, 192) + host);
                    return;
                }
                if (dnsResponse.getRecord() != null && !dnsResponse.getRecord().isEmpty()) {
                    DnsResult result = new DnsResult(dnsResponse.getRecord());
                    result.setCode(0)
                            .setMsg(HexDecryptUtils.decrypt(new byte[]{}, 137));
                    callback.succeed(result);
                } else {
                    callback.failed(dnsResponse.getCode(), dnsResponse.getMessage());
                }
            }
        });
    }

    /**
     * 针对异步解析方法的中间封装过程
     *
     * @param host     要解析的域名
     * @param dnsFlags 解析标记
     * @param callback 解析结果回调
     */
    private void resolveAsyncInternal(String host, int dnsFlags, boolean manuallySpecifyDns, String[] dnsServers,
                                      Callback callback, final DnsResultListener<DnsResponse> listener) {
        // With no callback there is nowhere to report, so the request is dropped after an optional
        // log.
        if (callback == null) {
            if (Logger.sEnableDebugLog) {
                Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 33), Base64DecryptUtils.decrypt(new byte[]{},
                        197) + host + HexDecryptUtils.decrypt(new byte[]{}, 181));
            }
            return;
        }
        if (state != DnsState.STATE_READY) {
            if (Logger.sEnableDebugLog) {
                Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 176), Base64DecryptUtils.decrypt(new byte[]{},
                        42) + host + HexDecryptUtils.decrypt(new byte[]{}, 24));
            }
            // Failure codes on this path are: 0 not ready; 3 invalid host or IP literal; 4
            // degraded by the client filter; 7 not whitelisted without bit 0x2, or HTTP-only not
            // allowed; 6 when the call itself fails. The listeners add 5 and 6.
            callback.failed(0, HexDecryptUtils.decrypt(new byte[]{}, 196) + host);
            return;
        }
        final Config config = configManager.getConfig();
        if (apiInterface != null) apiInterface.doRequestIpsByHostAsync(config);
        // 需要时刷新配置
        if (configManager.shouldRefresh()) {
            configManager.refresh();
        } else {
            if (Logger.sEnableDebugLog) {
                Logger.info(HexDecryptUtils.decrypt(new byte[]{}, 52), HexDecryptUtils.decrypt(new byte[]{}, 161));
            }
        }
        //最开始过滤非法域名，然后才进行降级判定
        if (checkDegraded(host, callback)) {
            if (Logger.sEnableDebugLog) {
                Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 217), HexDecryptUtils.decrypt(new byte[]{}, 9) + host + Base64DecryptUtils.decrypt(new byte[]{}, 10));
            }
            return;
        }

        //绑定当前host到网络请求流程中
        DnsHttpRequest request = (DnsHttpRequest) httpClient.createRequest(host);

        // 打开指定DNS做解析的开关
        if (manuallySpecifyDns) {
            request.setUseSources(true);
            request.setSources(dnsServers);
        }

        //当前域名不在白名单里
        if (!isInWhiteList(host, config)) {
            if (Logger.sEnableDebugLog) {
                Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 60), HexDecryptUtils.decrypt(new byte[]{}, 0) + host + Base64DecryptUtils.decrypt(new byte[]{}, 92));
            }
            request.setNotWhitelisted(true);
            // 未在白名单中的域名，仅在解析标记包含 0x2 时继续解析
            if ((dnsFlags & 2) == 0) {
                if (Logger.sEnableDebugLog) {
                    Logger.error(HexDecryptUtils.decrypt(new byte[]{},
                            12), HexDecryptUtils.decrypt(new byte[]{}, 163));
                }
                callback.failed(7, Base64DecryptUtils.decrypt(new byte[]{}, 147));
                return;
            }
        }

        // As in resolveInternal, exactly 4 selects HTTP-only mode, and a non-whitelisted host has
        // already failed with code 7.
        if (dnsFlags == 4) {
            if (!config.isAllowHttpOnly()) {
                if (Logger.sEnableDebugLog) {
                    Logger.error(HexDecryptUtils.decrypt(new byte[]{},
                            12), HexDecryptUtils.decrypt(new byte[]{}, 100));
                }
                callback.failed(7, HexDecryptUtils.decrypt(new byte[]{}, 56));
                return;
            }
            request.setHttpOnly(true);
            if (config.getProvider() == 1) {
                request.setHeader(Base64DecryptUtils.decrypt(new byte[]{}, 96), Base64DecryptUtils.decrypt(new byte[]{}, 64));
            }
        }
        //设置本次解析请求的标记
        request.setFlags(dnsFlags & 0xe);
        // The call runs asynchronously. succeed hands any response, even null, to the listener,
        // which turns it into the callback result.
        httpClient.newCall(this, request, new SpanTracker(collector)).enqueue(new ResultListener<DnsResponse>() {
            @Override
            public void succeed(DnsResponse response) {
                if (Logger.sEnableDebugLog) {
                    if (response == null) {
                        Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 101), HexDecryptUtils.decrypt(new byte[]{}, 86) + host + Base64DecryptUtils.decrypt(new byte[]{}, 93));
                    } else if (response.getRecord() != null && !response.getRecord().isEmpty()) {
                        Logger.info(HexDecryptUtils.decrypt(new byte[]{}, 70), Base64DecryptUtils.decrypt(new byte[]{}, 155) + host + HexDecryptUtils.decrypt(new byte[]{}, 206));
                    } else {
                        Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 103), HexDecryptUtils.decrypt(new byte[]{}, 171) + host + HexDecryptUtils.decrypt(new byte[]{}, 207));
                    }
                }
                if (listener != null) listener.onResult(response);
            }

            @Override
            public void failed(int e, String msg) {
                if (Logger.sEnableDebugLog)
                    Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 178), HexDecryptUtils.decrypt(new byte[]{}, 68) + host + Base64DecryptUtils.decrypt(new byte[]{}, 140) + e + HexDecryptUtils.decrypt(new byte[]{}, 191) + msg);
                // Every transport failure is reported as code 6 with the host. The original code e
                // and msg reach only the debug log.
                callback.failed(6, Base64DecryptUtils.decrypt(new byte[]{}, 194) + host);
            }

        });

    }

    /**
     * 降级过滤处理：包括两个维度的过滤 一是域名校验 另外一个是客户端设置的过滤规则(所有在过滤名单中的域名均会被降级 不进行HTTPDNS解析)
     *
     * @param host     要解析的域名
     * @param callback 异步解析回调
     * @return true 为需要降级（不进行解析） false 为可以继续解析
     */
    private boolean checkDegraded(String host, Callback callback) {
        // The order is fixed: the syntax check comes first, then the IP-literal check, then the
        // client filter, so the filter never sees an invalid name or an address. Callback is null
        // for synchronous and prefetch calls, and then only the boolean carries the result.
        if (!DnsUtils.isValidHostname(host)) {
            if (Logger.sEnableDebugLog) {
                // 非法域名
                String message = Base64DecryptUtils.decrypt(new byte[]{}, 37) + host;
                Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 157), message);
            }
            if (callback != null)
                callback.failed(3, HexDecryptUtils.decrypt(new byte[]{}, 184));
            return true;
        }
        // 如果传递进来的是一个IP地址，那么也算作非法域名
        else if (DnsUtils.isIpAddress(host)) {
            if (Logger.sEnableDebugLog) {
                String message = HexDecryptUtils.decrypt(new byte[]{}, 246) + host;
                Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 226), message);
            }
            if (callback != null)
                callback.failed(3, Base64DecryptUtils.decrypt(new byte[]{}, 126));
            return true;
        }
        // 检查客户端设置的降级策略
        else if (degradationFilter != null && degradationFilter.shouldDegradeHttpDNS(host)) {
            if (Logger.sEnableDebugLog) {
                String message = HexDecryptUtils.decrypt(new byte[]{}, 228) + host;
                Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 165), message);
            }
            if (callback != null)
                callback.failed(4, Base64DecryptUtils.decrypt(new byte[]{}, 55));
            return true;
        }
        return false;
    }

    /**
     * init replaces this field with the collector from its options, so a collector set before init
     * does not survive. Called after init, it initializes the new collector right away with the
     * current config and request parameters, which may still be unset if InitTask has not run yet.
     */
    public void setCollector(BaseCollector collector) {
        this.collector = collector;
        if (context == null) {
            if (Logger.sEnableDebugLog) {
                Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 70), Base64DecryptUtils.decrypt(new byte[]{}, 233));
            }
            return;
        }
        if (collector == null) {
            if (Logger.sEnableDebugLog) {
                Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 221), HexDecryptUtils.decrypt(new byte[]{}, 23));
            }
            return;
        }
        collector.init(context, configManager.getConfig(), cache);
    }

    /**
     * Works like resolveHost, but the request is sent to the given DNS servers; the same three
     * outcomes apply.
     */
    public DnsResult resolveWithSources(String host, String[] sources) {
        DnsResponse response = resolveInternal(host, 14, true, sources);
        DnsResult result;
        if (response != null) {
            if (response.getRecord() != null && !response.getRecord().isEmpty()) {
                result = new DnsResult(response.getRecord());
                result.setCode(0)
                        .setMsg(Base64DecryptUtils.decrypt(new byte[]{}, 115));
            } else {
                result = new DnsResult(host, new String[0]);
                result.setCode(response.getCode()).setMsg(response.getMessage());
            }
        } else {
            result = DnsResult.empty(host);
        }
        // 当响应为null时，直接返回空DnsResult
        return result;
    }

    /**
     * Passes the caller's flags through unchanged. Without bit 0x2 a non-whitelisted host yields
     * an empty array, and exactly 4 asks for HTTP-only mode.
     */
    public String[] resolveWithFlags(String host, int dnsFlags) {
        DnsResponse response = resolveInternal(host, dnsFlags, false, null);
        if (response == null || response.getRecord() == null || response.getRecord().isEmpty()) {
            return new String[0];
        } else {
            return response.getRecord().getIps();
        }
    }

    /**
     * An empty whitelist means no host is whitelisted, so callers fall back to the flag check.
     */
    private boolean isInWhiteList(String host, Config config) {
        List<String> whiteList = config.getWhiteList();
        if (whiteList.isEmpty()) {
            return false;
        }
        for (String wl : whiteList) {
            if (TextUtils.isEmpty(wl)) continue;
            // Entries that start with one fixed prefix get another fixed string prepended before
            // matching; other entries are used as written.
            wl = wl.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 227)) ? Base64DecryptUtils.decrypt(new byte[]{}, 149) + wl : wl;

            // 完全匹配或按正则匹配
            if (wl.trim().equals(host) || host.matches(wl)) {
                // Reached when the trimmed entry equals host, or when host matches the untrimmed
                // entry as a regular expression. String.matches needs the whole host to match and
                // treats '.' as any character. An entry that is not a valid pattern throws
                // PatternSyntaxException once the exact comparison fails.
                return true;
            }
        }
        return false;
    }

    @Override
    public void onEvent(BaseRequest request) {
    }

    /**
     * 状态机
     */
    public interface DnsState {

        /**
         * Only STATE_READY lets resolve calls proceed; InitTask writes the literal 2 to mark it.
         */
        int STATE_IDLE = 0;
        int STATE_INITIALIZING = 1;
        int STATE_READY = 2;
    }

    @Override
    public ConfigManager getConfigManager() {
        return configManager;
    }

    @Override
    public ProcessUtils getStore() {
        return store;
    }

    /**
     * Replaces the stored options and refreshes network details from them with the current
     * context. It does not rerun init or rebuild the client.
     */
    public void setConfigOptions(ConfigOptions options) {
        this.configOptions = options;
        NetworkUtils.refreshNetworkDetail(context, options.getNetworkConfig());
    }

    @Override
    public BaseCollector getCollectorInstance() {
        return collector;
    }

    @Override
    public DnsHttpClient getHttpClient() {
        return httpClient;
    }

    @Override
    public DnsCacheManager getResolver() {
        return resolver;
    }

    /**
     * A null filter turns off client-side degradation. The filter is read on every resolve and
     * prefetch.
     */
    public void setDegradationFilter(DegradationFilter filter) {
        this.degradationFilter = filter;
    }

    /**
     * Returns false only when context is null. Every other call returns true, including repeat
     * calls and calls whose setup is still running, because the actual setup happens later on the
     * executor.
     */
    public boolean init(Context context, ConfigOptions configOptions) {
        //配置项为空时使用默认配置
        if (configOptions == null) {
            // With default options, appId stays as it was, which is null on a fresh manager.
            this.configOptions = new ConfigOptions.Builder().setSensitiveFlag(0).build();
            this.collector = this.configOptions.getCollector();
        } else {
            this.configOptions = configOptions;
            this.appId = configOptions.getAppId();
            this.collector = configOptions.getCollector();
        }
        // Options and collector are already stored at this point, so a false return still replaces
        // them.
        if (context == null) {
            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 80), HexDecryptUtils.decrypt(new byte[]{}, 222));
            return false;
        }
        // The application context is kept when available, so the long-lived manager does not hold
        // on to a shorter-lived context.
        if (context.getApplicationContext() != null) {
            this.context = context.getApplicationContext();
        } else {
            this.context = context;
        }

        //多线程并发控制
        if (this.state != DnsState.STATE_IDLE) {
            // 处于初始化或者已完成状态
            if (Logger.sEnableDebugLog) {
                Logger.info(HexDecryptUtils.decrypt(new byte[]{}, 5), HexDecryptUtils.decrypt(new byte[]{}, 122));
            }
            // A repeat call does not schedule setup again, although the options, collector and
            // context above have already been overwritten.
            return true;
        }
        // Until InitTask sets the ready state, resolve calls return null or fail with code 0.
        this.state = DnsState.STATE_INITIALIZING;

        Logger.init(this.context, false);

        //初始化管理器和工具类
        this.store = new ProcessUtils(this.context);

        //执行初始化
        // 保持IO操作和初始化过程放置在线程中执行
        this.executor.execute(new InitTask(this, HexDecryptUtils.decrypt(new byte[]{}, 51), new Object[]{}, context));

        return true;
    }

    /**
     * @param host the host domain namely hostname which requests IP be resolved.
     */
    @Override
    public void prefetchHost(String host) {
        // 如果没初始化则输出错误日志
        if (state != DnsState.STATE_READY && Logger.sEnableDebugLog) {
            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 34), Base64DecryptUtils.decrypt(new byte[]{}, 79) + host + HexDecryptUtils.decrypt(new byte[]{}, 179));
        }
        // 拦截空域名
        if (TextUtils.isEmpty(host)) {
            // Empty host names stop here, before the degradation checks.
            if (Logger.sEnableDebugLog) {
                Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 102), HexDecryptUtils.decrypt(new byte[]{}, 120));
            }
            return;
        }
        // 检查是否降级
        if (checkDegraded(host, null)) {
            // Degraded hosts are skipped without any network call.
            if (Logger.sEnableDebugLog) {
                Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 210), HexDecryptUtils.decrypt(new byte[]{}, 79) + host);
            }
            return;
        }

        DnsRequest request = httpClient.createRequest(host);
        if (!isInWhiteList(host, configManager.getConfig())) {
            if (Logger.sEnableDebugLog) {
                Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 12), Base64DecryptUtils.decrypt(new byte[]{}, 201) + host + HexDecryptUtils.decrypt(new byte[]{}, 215));
            }
            // Unlike resolveInternal, no flag check follows, so non-whitelisted hosts are still
            // prefetched with the mark set. This request gets no flags or HTTP-only mode, and the
            // config is not refreshed.
            request.setNotWhitelisted(true);
        }

        try {
            // The response is only logged; prefetchHost returns nothing to its caller.
            DnsResponse response = (DnsResponse) httpClient.newCall(this, request, new SpanTracker(collector)).executeSync();
            if (response != null && response.getRecord() != null && !response.getRecord().isEmpty()) {
                if (Logger.sEnableDebugLog) {
                    Logger.info(HexDecryptUtils.decrypt(new byte[]{}, 255), Base64DecryptUtils.decrypt(new byte[]{}, 140) + host);
                }
            } else if (response != null && response.getRecord() != null && response.getRecord().isEmpty()) {
                if (Logger.sEnableDebugLog) {
                    Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 160), HexDecryptUtils.decrypt(new byte[]{}, 65) + host);
                }
            } else {
                if (Logger.sEnableDebugLog)
                    Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 74), HexDecryptUtils.decrypt(new byte[]{}, 6) + host);
            }
        } catch (IOException e) {
            // This failure is logged even when debug logging is off, unlike the other messages
            // here.
            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 67), HexDecryptUtils.decrypt(new byte[]{}, 72) + host + HexDecryptUtils.decrypt(new byte[]{}, 133) + e.toString());
        }
    }

    public void setApiInterface(ApiInterface apiInterface) {
        if (Logger.sEnableDebugLog) {
            // Outside debug logging the hook is ignored and any earlier one is kept.
            this.apiInterface = apiInterface;
        }
    }

    /**
     * Starts the task at once while fewer than maxConcurrent run; otherwise it parks the task.
     * Locking on this keeps both deques consistent with dequeueNext.
     */
    @Override
    public void enqueue(AbstractTask task) {
        synchronized (this) {
            if (runningTasks.size() < maxConcurrent) {
                runningTasks.add(task);
                executor.execute(task);
            } else {
                waitingTasks.add(task);
            }
        }
    }

    /**
     * Must be called, when it ends, for each task started by enqueue or promoted here, because
     * runningTasks only shrinks here; otherwise its slot is never freed. Example: with 16 running
     * and 3 waiting, one finishes and 15 remain. The oldest waiting task then starts, 16 run again
     * and 2 stay parked.
     */
    @Override
    public void dequeueNext(AbstractTask task) {
        synchronized (this) {
            // 移除已结束的任务
            runningTasks.remove(task);
            // Covers the case where the running set is still full after removal, such as when task
            // was not in runningTasks.
            if (runningTasks.size() >= maxConcurrent) return;

            if (waitingTasks.isEmpty()) return;

            // Waiting tasks start in the order they were parked, one per free slot.
            Iterator<AbstractTask> it = waitingTasks.iterator();
            while (it.hasNext()) {
                AbstractTask next = it.next();
                it.remove(); // 从等待队列移到运行队列
                runningTasks.add(next);
                executor.execute(next);

                if (runningTasks.size() >= maxConcurrent) return;
            }
        }
    }
}
