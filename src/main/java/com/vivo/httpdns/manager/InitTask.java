/*
 * Runs the second half of DnsManager.init on the manager's executor. It initializes the config
 * manager, builds the request parameters, HTTP client and cache manager, initializes any
 * collector, registers a network change listener and starts the config manager. Each step reads
 * what earlier steps stored through DnsManager's static accessors, so the order must be kept.
 */
package com.vivo.httpdns.manager;

import android.content.Context;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.cache.DnsCacheManager;
import com.vivo.httpdns.http.DnsHttpClient;
import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.network.NetworkChangeMonitor;
import com.vivo.httpdns.params.RequestParams;
import com.vivo.httpdns.util.AppInfoUtils;

public class InitTask extends AbstractTask {

    private final DnsManager manager;
    /**
     * This is the context passed to init as is. execute uses it only for the package name in the
     * final log, while every other step uses the manager's stored context.
     */
    private final Context context;

    public InitTask(DnsManager m, String name, Object[] args, Context context) {
        super(name, args);
        manager = m;
        this.context = context;
    }

    DnsManager getManager() {
        return manager;
    }

    /**
     * Setting the state to 2 comes last. Resolve calls proceed only once they read ready, and
     * because state is volatile, a thread that reads it also sees what was stored before it. If
     * any step throws, the state stays initializing and resolves keep failing, while later init
     * calls return early without retrying.
     */
    @Override
    public void execute() {
        //Step1.初始化配置管理器
        manager.getConfigManager().init(DnsManager.getContext(manager), DnsManager.getAppId(manager));
        //Step2.初始化参数管理器
        DnsManager.setCache(manager, new RequestParams(DnsManager.getContext(manager), DnsManager.getAppId(manager), manager.getConfigManager().getConfig()));
        //Step3.初始化网络请求客户端
        DnsManager.setHttpClient(manager, new DnsHttpClient(manager.getConfigManager().getConfig(), DnsManager.getCache(manager)));
        //Step4.初始化监控信息数据收集管理器
        if (DnsManager.getCollector(manager) != null)
            DnsManager.getCollector(manager).init(DnsManager.getContext(manager), manager.getConfigManager().getConfig(), DnsManager.getCache(manager));
        //Step5.初始化网络监听器
        new NetworkChangeMonitor(DnsManager.getContext(manager)).register(new NetworkListener(this));
        //Step6.初始化缓存管理器
        DnsManager.setResolver(manager, new DnsCacheManager(DnsManager.getContext(manager), DnsManager.getAppId(manager), manager));
        //Step7.启动配置管理器
        manager.getConfigManager().start();

        //设置状态为初始化完成
        DnsManager.setState(manager, 2);

        // 输出初始化时的诊断信息
        Logger.info(HexDecryptUtils.decrypt(new byte[]{}, 97), HexDecryptUtils.decrypt(new byte[]{}, 214) + AppInfoUtils.getPackageNameOrDefault(context, DnsManager.getAppId(manager)));
    }
}
