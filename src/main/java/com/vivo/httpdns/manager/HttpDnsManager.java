/*
 * Keeps one DnsManager per package name and sends each DNS call to the client registered for that
 * package. initialize creates and registers a client, and stores it only when its init succeeds.
 * Every other public method finds a client through getClient and delegates to it. The context
 * saved by initialize is shared state: until it is set, and whenever no client matches, calls go
 * to a single default DnsManager that is never initialized.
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
import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.test.ApiInterface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * httpdns 入口
 */
public class HttpDnsManager implements DnsState {

    private static final String TAG = null;

    /**
     * getClient returns this instance whenever it finds no registered client; init is never called
     * on it.
     */
    private final DnsManager defaultClient = new DnsManager();
    /**
     * Holds the registered clients, keyed by package name; the concurrent map lets different
     * threads look up and register clients without outside locking.
     */
    private final Map<String, DnsManager> clients = new ConcurrentHashMap();
    /**
     * Set at the start of every initialize call, even one that fails; getClient treats null as
     * "never initialized".
     */
    private Context context;

    public HttpDnsManager() {
    }

    @Override
    public boolean initialize(Context context, ConfigOptions configOptions) {
        this.context = context;
        String packageName;
        // An explicit package name in the options wins; otherwise the key is the host app's own
        // package, so options with an empty package name register under context.getPackageName().
        if (configOptions != null && !TextUtils.isEmpty(configOptions.getPackageName())) {
            packageName = configOptions.getPackageName();
        } else {
            packageName = context.getPackageName();
        }

        boolean initResult = false;
        // A second initialize for the same key does not replace the existing client; it logs an
        // error and returns false.
        if (clients.containsKey(packageName)) {
            String msg = Base64DecryptUtils.decrypt(new byte[]{}, 128) + packageName;
            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 110), msg);
        } else {
            DnsManager dnsClient = new DnsManager();
            initResult = dnsClient.init(context, configOptions);
            // A client whose init fails is dropped, so later calls for that package reach the
            // default client.
            if (initResult) {
                clients.put(packageName, dnsClient);
            }
        }

        return initResult;
    }

    @Override
    public DnsResult resolve(String packageName, String host) {
        return getClient(packageName).resolveHost(host);
    }

    private DnsManager getClient(String packageName) {
        DnsManager dnsManager = null;
        // Without a context, initialize has never run, so there is no client to look up.
        if (context == null) {
            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 230),
                    HexDecryptUtils.decrypt(new byte[]{}, 118));
            return defaultClient;
        }

        // An empty or null name means the host app's own package, which matches the default key
        // used by initialize.
        if (TextUtils.isEmpty(packageName)) {
            dnsManager = clients.get(context.getPackageName());
        } else {
            if (clients.containsKey(packageName)) {
                dnsManager = clients.get(packageName);
            } else {
                dnsManager = null;
            }
        }

        // Unknown or unregistered packages are logged and served by the default client, so
        // getClient never returns null.
        if (dnsManager == null) {
            dnsManager = defaultClient;
            String msg = HexDecryptUtils.decrypt(new byte[]{}, 197) + packageName;
            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 47), msg);
        }
        return dnsManager;
    }

    @Override
    public void setCollector(String packageName, BaseCollector configOptions) {
        getClient(packageName).setCollector(configOptions);
    }

    @Override
    public String[] lookupIps(String packageName, String host) {
        return getClient(packageName).getHostIps(host);
    }

    @Override
    public void resolveAsync(String packageName, String host, Callback callback) {
        getClient(packageName).resolveAsyncCallback(host, callback);
    }

    @Override
    public void resolveWithCallback(String packageName, String host, DnsCallback<DnsResult> dnsCallback) {
        getClient(packageName).resolveAsync(host, dnsCallback);
    }

    @Override
    public String[] lookupIpsByType(String packageName, String host, int queryType) {
        return getClient(packageName).resolveWithFlags(host, queryType);
    }

    @Override
    public void resolveAsyncByType(String packageName, String host, int queryType, Callback callback) {
        getClient(packageName).resolveAsyncWithFlags(host, queryType, callback);
    }

    @Override
    public DnsResult resolveWithIps(String packageName, String host, String[] ips) {
        return getClient(packageName).resolveWithSources(host, ips);
    }

    @Override
    public void resolveWithIpsAsync(String packageName, String host, String[] ips, DnsCallback<DnsResult> dnsCallback) {
        getClient(packageName).resolveAsyncWithSources(host, ips, dnsCallback);
    }

    @Override
    public void setDegradationFilter(String packageName, DegradationFilter degradationFilter) {
        getClient(packageName).setDegradationFilter(degradationFilter);
    }

    @Override
    public void setConfigOptions(String packageName, ConfigOptions configOptions) {
        getClient(packageName).setConfigOptions(configOptions);
    }

    @Override
    public void setApiInterface(String packageName, ApiInterface apiInterface) {
        getClient(packageName).setApiInterface(apiInterface);
    }

}
