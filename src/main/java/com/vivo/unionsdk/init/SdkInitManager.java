/*
 * Drives SDK startup: init() stores the context and config, creates a proxy client, may install a
 * process-wide HTTPS hostname verifier, and asks a ClientLoader to load the real client. Calls
 * made on the proxy are queued in SdkInitQueue as ReflectiveCall objects instead of running at
 * once. Some method names first pass a double-call check or trigger a device-id fetch. When
 * ClientReadyCallback receives the client, it stores it, runs the client's init on the UI thread,
 * and times each stage in a StabilityRecord. One shared instance comes from InstanceHolder, and
 * the nested callbacks read its fields through the static accessors.
 */
package com.vivo.unionsdk.init;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.account.SdkBootstrap;
import com.vivo.unionsdk.lifecycle.cache.ActivityCache;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.init.queue.ReflectiveCall;
import com.vivo.unionsdk.init.queue.SdkInitQueue;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter2;
import com.vivo.unionsdk.open.MiitIds;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.packageinfo.SdkSanityChecker;
import com.vivo.unionsdk.report.StatReporter;
import com.vivo.unionsdk.ssl.CertHostnameVerifier;
import com.vivo.unionsdk.utils.DoubleCallInterceptor;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * SDK 初始化管理类
 * 负责整个SDK动态加载和初始化流程的管理
 */
public class SdkInitManager {

    // 需要做重复调用拦截的方法名
    private static final Set<String> doubleCallMethods = new HashSet<>();
    // 调用前需先获取设备标识的方法名（包含上一集合）
    private static final Set<String> deviceIdMethods = new HashSet<>();

    /**
     * 初始化静态状态
     */
    static {
        doubleCallMethods.add(Base64DecryptUtils.decrypt(new byte[]{}, 44));
        doubleCallMethods.add(Base64DecryptUtils.decrypt(new byte[]{}, 253));
        doubleCallMethods.add(Base64DecryptUtils.decrypt(new byte[]{}, 169));
        // addAll copies only what doubleCallMethods holds at this moment, so it must follow the
        // three adds above; a name added to doubleCallMethods later would not reach
        // deviceIdMethods.
        deviceIdMethods.addAll(doubleCallMethods);
        deviceIdMethods.add(HexDecryptUtils.decrypt(new byte[]{}, 56));
        deviceIdMethods.add(HexDecryptUtils.decrypt(new byte[]{}, 82));
        deviceIdMethods.add(HexDecryptUtils.decrypt(new byte[]{}, 3));
    }

    /**
     * Filled by putConfig and VivoConfigInfo.appendToMap; this same map object is passed to the
     * client's init and to clientLoader.init, and a later put with an existing key overwrites the
     * earlier value.
     */
    private final Map<String, String> configParams;
    private Context appContext;
    /**
     * Null until onClientReady sets it; getSdkClassLoader and the proxy's warning both branch on
     * that.
     */
    private ISdkClient sdkClient;
    /**
     * Taken from loader.getClient() rather than from the onClientReady argument, and used only by
     * initClient.
     */
    private ISdkClient loadedClient;
    /**
     * Built once by getProxyClient and reused after that.
     */
    private ISdkClient proxyClient;
    private SdkInitCallback initCallback;
    private final SdkInitQueue clientLoader;
    /**
     * Delegate used by the replacement verifier for every host name that is not on the configured
     * blocked list.
     */
    private final HostnameVerifier hostnameVerifier = new CertHostnameVerifier(false);
    /**
     * Stays 1 until init copies the app type from VivoConfigInfo; the proxy passes it to
     * SdkBootstrap.updateState.
     */
    private int appType = 1;
    /**
     * Registered in init and released once by takeActivityInfos, which sets this to null.
     */
    private ActivityCache activityCollector;

    /**
     * 单例模式的静态内部类实现
     */
    public static class InstanceHolder {
        /**
         * Class initialization runs once under the JVM's init lock, so concurrent first callers
         * all get this same instance.
         */
        private static final SdkInitManager INSTANCE = new SdkInitManager();

        public static SdkInitManager getInstance() {
            return INSTANCE;
        }
    }
    
    /**
     * 获取单例实例
     */
    public static SdkInitManager getInstance() {
        return InstanceHolder.getInstance();
    }
    
    /**
     * 私有构造函数
     */
    private SdkInitManager() {
        this.configParams = new HashMap<>();
        this.clientLoader = new SdkInitQueue();
        this.activityCollector = new ActivityCache();
    }

    // 供内部回调类访问的静态访问方法

    public static HostnameVerifier getHostnameVerifier(SdkInitManager manager) {
        return manager.hostnameVerifier;
    }

    public static Context getAppContext(SdkInitManager manager) {
        return manager.appContext;
    }

    public static ISdkClient getSdkClient(SdkInitManager manager) {
        return manager.sdkClient;
    }

    public static SdkInitCallback getInitCallback(SdkInitManager manager) {
        return manager.initCallback;
    }

    public static SdkInitQueue getClientLoader(SdkInitManager manager) {
        return manager.clientLoader;
    }

    public static Map<String, String> getConfigParams(SdkInitManager manager) {
        return manager.configParams;
    }

    /**
     * Both setters return the client they were given, so a caller can assign and use it in one
     * expression.
     */
    public static ISdkClient setLoadedClient(SdkInitManager manager, ISdkClient client) {
        manager.loadedClient = client;
        return client;
    }

    public static ISdkClient setSdkClient(SdkInitManager manager, ISdkClient client) {
        manager.sdkClient = client;
        return client;
    }
    
    /**
     * 获取代理客户端
     * @return 代理客户端实例
     */
    public ISdkClient getProxyClient() {
        // init calls this early; a call made before init still builds the proxy on demand.
        if (proxyClient == null) {
            proxyClient = createProxyClient();
        }
        return proxyClient;
    }
    
    /**
     * 获取SDK类加载器
     * @return SDK类加载器
     */
    public ClassLoader getSdkClassLoader() {
        // Before a client loads, this class's own loader is returned; afterwards it is the loader
        // that defined the loaded client's class.
        if (sdkClient == null) {
            return SdkInitManager.class.getClassLoader();
        }
        return sdkClient.getClass().getClassLoader();
    }
    
    /**
     * 创建代理客户端
     * 用于拦截和处理SDK初始化前的调用
     */
    private ISdkClient createProxyClient() {
        // Every call on the proxy ends by returning null, so callers never get a result
        // synchronously; the work is only recorded in SdkInitQueue.
        InvocationHandler handler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                // 1. 检查方法名
                if (doubleCallMethods.contains(method.getName())) {
                    // 2. 检查拦截器。当满足拦截时，不往下执行
                    boolean intercept = DoubleCallInterceptor.intercept(method.toGenericString());
                    // The full generic signature, not just the name, goes to the interceptor. A
                    // blocked call is logged and dropped: it is not queued and gets no device-id
                    // fetch or state update.
                    if (intercept) {
                        LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 208), HexDecryptUtils.decrypt(new byte[]{}, 113) + method.toGenericString());
                        return null;
                    }
                }
                LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 34), Base64DecryptUtils.decrypt(new byte[]{}, 100) + method.toGenericString() + Base64DecryptUtils.decrypt(new byte[]{}, 86) + Helpers.isDynamicEnv());
                String methodName = method.getName();
                // One fixed method name also marks privacy as passed in SdkBootstrap, using the
                // saved appType, which is 1 if init has not run.
                if (TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 148), methodName)) {
                    SdkBootstrap.getInstance().updateState(true, appType);
                }
                if (deviceIdMethods.contains(method.getName())) {
                    // Uses appContext, which is still null if init has not run yet.
                    MiitIds.getDeviceAvalidIds(SdkInitManager.getAppContext(SdkInitManager.this));
                }
                ReflectiveCall call = new ReflectiveCall(method, args);
                // The call is queued whether or not the real client exists yet; the check below
                // only adds a warning log while it is missing.
                SdkInitManager.getClientLoader(SdkInitManager.this).enqueue(call);
                if (SdkInitManager.getSdkClient(SdkInitManager.this) == null) {
                    LOG.w(HexDecryptUtils.decrypt(new byte[]{}, 193), Base64DecryptUtils.decrypt(new byte[]{}, 158) + method.toGenericString());
                }
                return null;
            }
        };
        // The proxy implements only ISdkClient and is defined in this class's own loader, not in
        // the plugin loader.
        return (ISdkClient) Proxy.newProxyInstance(
                SdkInitManager.class.getClassLoader(),
                new Class[]{ISdkClient.class},
                handler);
    }

    /**
     * 配置主机名验证器
     */
    private void configureHostnameVerifier(Context context) {
        try {
            // If this config value equals a fixed string, setup stops here and the default
            // verifier stays unchanged.
            if (TextUtils.equals(ConfigManager.getInstance().getString(Base64DecryptUtils.decrypt(new byte[]{}, 135), HexDecryptUtils.decrypt(new byte[]{}, 143)), HexDecryptUtils.decrypt(new byte[]{}, 10))) {
                return;
            }
            // contains is a substring test on the config text, so the package passes whenever its
            // name appears anywhere inside that string.
            if (!ConfigManager.getInstance().getString(HexDecryptUtils.decrypt(new byte[]{}, 34), "").contains(context.getPackageName())) {
                return;
            }
            // The blocked host list is one plain string, and verify rejects a host found anywhere
            // in it; for example, "a.com" is rejected if the list holds "xa.com".
            final String hostsList = ConfigManager.getInstance().getString(Base64DecryptUtils.decrypt(new byte[]{121, 113, 88, 87, 111, 117, 67, 77, 55, 89, 55, 108, 113, 99, 67, 122, 120, 119, 61, 61, 10}, 162), "");
            HostnameVerifier hostnameVerifier = new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    if (!TextUtils.isEmpty(hostsList) && hostsList.contains(hostname)) {
                        LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 125), Base64DecryptUtils.decrypt(new byte[]{}, 211));
                        return false;
                    }
                    try {
                        return SdkInitManager.getHostnameVerifier(SdkInitManager.this).verify(hostname, session);
                    } catch (Exception e) {
                        // 校验异常时拒绝连接
                        return false;
                    }
                }
            };
            // This sets the default for every HttpsURLConnection created afterwards in the
            // process, not only for this SDK's connections.
            HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
        } catch (Exception e) {
            // Any setup exception is logged and swallowed, so init carries on with whatever
            // verifier was already the default.
            LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 26), HexDecryptUtils.decrypt(new byte[]{}, 149), e);
        }
    }

    /**
     * 初始化 SDK
     */
    public void init(Context context, String appId, VivoConfigInfo info) {
        // ConfigManager must be initialized before configureHostnameVerifier reads its values
        // further down.
        SdkSanityChecker.verifyClientInterfaces();
        // 初始化配置管理器
        ConfigManager.getInstance().init(context);
        // 创建稳定性监控记录器和计时器
        StabilityReporter2.StabilityRecord record = new StabilityReporter2.StabilityRecord();
        // This start time also goes to ClientReadyCallback, so loadCost there and totalCost here
        // are both measured from this point.
        long startTime = System.currentTimeMillis();
        // 保存应用上下文
        appContext = context.getApplicationContext();
        // 初始化稳定性监控
        StabilityReporter.getInstance().init(context);
        // 注册Activity生命周期收集器
        if (activityCollector != null) {
            // After takeActivityInfos has nulled the collector, a repeated init skips
            // registration.
            activityCollector.register(context);
        }
        // 收集配置参数
        info.appendToMap(configParams);
        // 保存应用类型
        appType = info.getAppType();
        // 更新SDK状态
        SdkBootstrap.getInstance().updateState(info.isPassPrivacy(), info.getAppType());
        // 创建代理客户端
        getProxyClient();
        // 配置主机名验证
        configureHostnameVerifier(context);
        // 创建客户端加载器
        ClientLoader loader = new ClientLoader();
        // 开始加载SDK客户端
        loader.startLoad(context, new ClientReadyCallback(this, loader, record, startTime, context, appId, info), info.getAppType());
        // 记录本方法的总耗时
        record.totalCost = System.currentTimeMillis() - startTime;
    }
    
    /**
     * 设置初始化回调
     */
    public void setInitCallback(SdkInitCallback callback) {
        // The callback is read only when InitFinishedCallback runs, so setting it at any time
        // before the client finishes init is enough.
        initCallback = callback;
    }
    
    /**
     * 添加配置参数
     */
    public void putConfig(String key, String value) {
        // Replaces any earlier value for the key, including one copied from VivoConfigInfo by
        // init.
        configParams.put(key, value);
    }
    
    /**
     * 初始化SDK客户端
     */
    public void initClient(Context context, String appId, VivoConfigInfo info) {
        // Merges info into the same configParams that init uses; loadedClient passed below is null
        // unless onClientReady has already run.
        info.appendToMap(configParams);
        // This local callback only logs, and the app's own callback from info is passed separately
        // as the last argument.
        SdkInitCallback appCallback = new SdkInitCallback() {
            @Override
            public void onInitFinished() {
                LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 177), HexDecryptUtils.decrypt(new byte[]{}, 196));
            }
        };
        
        SdkInitCallback callback = info.getInitCallback();
        clientLoader.init(loadedClient, context, appId, configParams, appCallback, callback);
    }
    
    /**
     * 上报事件统计
     */
    public void reportEvent(Context context, String eventType, String eventData) {
        HashMap<String, String> params = new HashMap<>();
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 219), HexDecryptUtils.decrypt(new byte[]{}, 84));
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 74), eventType);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 111), eventData);
        // The fourth entry is one of two constant strings, chosen by whether eventType equals one
        // fixed type.
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 2), TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 193), eventType) ? Base64DecryptUtils.decrypt(new byte[]{}, 122) : HexDecryptUtils.decrypt(new byte[]{}, 243));
        StatReporter.postWithPackageInfo(params, context);
    }
    
    /**
     * 获取收集的Activity信息
     */
    public SparseArray<ActivityInfo> takeActivityInfos(Context context) {
        // Once the activities have been taken, every later call gets a new empty array.
        if (activityCollector == null) {
            return new SparseArray<>();
        }
        // Unregistering before reading stops further collection, and nulling the field afterwards
        // makes the hand-off happen only once.
        activityCollector.unregister(context);
        SparseArray<ActivityInfo> activities = activityCollector.getActivities();
        activityCollector = null;
        return activities;
    }
    
    /**
     * 客户端准备就绪回调实现
     */
    public class ClientReadyCallback implements ClientLoader.ClientCallback {

        /**
         * Values captured in init so the flow can finish later: record and startTime for timing,
         * and context and appId for the client's init.
         */
        private final SdkInitManager manager;
        private final ClientLoader loader;
        private final StabilityReporter2.StabilityRecord record;
        private final long startTime;
        private final Context context;
        private final String appId;
        private final VivoConfigInfo configInfo;

        public ClientReadyCallback(SdkInitManager manager, ClientLoader loader, StabilityReporter2.StabilityRecord record, long startTime, Context context, String appId, VivoConfigInfo configInfo) {
            this.manager = manager;
            this.loader = loader;
            this.record = record;
            this.startTime = startTime;
            this.context = context;
            this.appId = appId;
            this.configInfo = configInfo;
        }

        @Override
        public void onClientReady(ISdkClient client, int loadType) {
            // The client is stored before its init is scheduled, so getSdkClassLoader and the
            // proxy's null check see it at once. loadCost spans from init's start to this point,
            // and the client's init gets its own start time.
            LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 140), HexDecryptUtils.decrypt(new byte[]{}, 232) + client.getClass().getClassLoader());
            // 保存加载的客户端
            SdkInitManager.setSdkClient(manager, client);
            // 保存加载器使用的客户端
            SdkInitManager.setLoadedClient(manager, loader.getClient());
            // 记录加载耗时
            record.loadCost = System.currentTimeMillis() - startTime;
            // 记录客户端初始化开始时间
            long initStartTime = System.currentTimeMillis();
            // 上报加载耗时
            StabilityReporter2.report(context, loadType, record);
            // 创建初始化完成回调
            InitFinishedCallback initFinishedCallback = new InitFinishedCallback(this, initStartTime);
            // 在UI线程初始化客户端
            ThreadUtils.runOnUiThread(new UiDispatchRunnable(this, initFinishedCallback));
        }

        /**
         * The client calls this when its init is done. It forwards to the callback from
         * setInitCallback, if any, then records finishCost measured from the time onClientReady
         * captured.
         */
        public class InitFinishedCallback implements SdkInitCallback {

            private final ClientReadyCallback outer;
            private final long startTime;

            public InitFinishedCallback(ClientReadyCallback outer, long startTime) {
                this.outer = outer;
                this.startTime = startTime;
            }

            @Override
            public void onInitFinished() {
                if (SdkInitManager.getInitCallback(outer.manager) != null) {
                    SdkInitManager.getInitCallback(outer.manager).onInitFinished();
                }
                outer.record.finishCost = System.currentTimeMillis() - startTime;
                LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 47), Base64DecryptUtils.decrypt(new byte[]{}, 108) + outer.record);
            }
        }

        /**
         * Runs the client's init on the UI thread with the shared configParams. sdkClient is read
         * when the runnable runs, after onClientReady has already set it.
         */
        private class UiDispatchRunnable implements Runnable {

            final ClientReadyCallback outer;
            final InitFinishedCallback callback;

            public UiDispatchRunnable(ClientReadyCallback outer, InitFinishedCallback callback) {
                this.outer = outer;
                this.callback = callback;
            }

            @Override
            public void run() {
                SdkInitManager.getSdkClient(outer.manager).init(outer.context, outer.appId, SdkInitManager.getConfigParams(outer.manager), callback);
            }
        }
    }
}
