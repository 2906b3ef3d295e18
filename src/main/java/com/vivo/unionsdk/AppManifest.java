package com.vivo.unionsdk;

import android.os.Bundle;

import com.vivo.unionsdk.packageinfo.ActivityEntry;
import com.vivo.unionsdk.packageinfo.ComponentInfo;

import java.util.HashMap;
import java.util.Map;

// The host app's own manifest as PackageInfoReader reads it: activities, services, receivers, meta-data.
public class AppManifest {
    private final Map<String, ActivityEntry> activities = new HashMap<>();
    private final Map<String, ComponentInfo> services = new HashMap<>();
    private final Map<String, ComponentInfo> receivers = new HashMap<>();
    private Bundle metaData;

    public void addService(ComponentInfo component) {
        services.put(component.getName(), component);
    }

    public void addComponent(ComponentInfo component) {
        if (component instanceof ActivityEntry) {
            activities.put(component.getName(), (ActivityEntry) component);
        } else {
            receivers.put(component.getName(), component);
        }
    }

    public void setMetaData(Bundle metaData) {
        this.metaData = metaData;
    }

    public Bundle getMetaData() {
        return metaData;
    }

    public Map<String, ActivityEntry> getActivities() {
        return activities;
    }

    public Map<String, ActivityEntry> getActivityEntries() {
        return activities;
    }

    public Map<String, ComponentInfo> getServices() {
        return services;
    }

    public Map<String, ComponentInfo> getReceivers() {
        return receivers;
    }
}
