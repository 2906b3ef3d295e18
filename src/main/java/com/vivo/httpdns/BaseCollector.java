package com.vivo.httpdns;

import android.content.Context;

import com.vivo.httpdns.collector.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.params.ParamProvider;

/**
 * Receives the trace of each lookup as JSON
 */
public abstract class BaseCollector {

    public abstract void init(Context context);

    public abstract void onEvent(String json);

    public void init(Context context, Config config, ParamProvider params) {
        init(context);
    }

    public void dealEvent(DnsRecord record) {
        onEvent(record.toJson());
    }
}
