/*
 * Builds, once at class load, a static map from two service classes to SparseArrays each holding
 * one implementation at key 0, and hands it out through the AdListener getter.
 */
package com.seltalor;

import android.util.SparseArray;

import java.util.HashMap;

import app.analytics.LifecycleServiceImpl;
import app.core.sdk.common.component.AdListener;
import app.env.display.insets.lifecycle.LifecycleCallbacks;

public final class ComponentRegistry implements AdListener {

    private final static HashMap<Class, SparseArray<Object>> registry = new HashMap<>();

    static {
        SparseArray<Object> components = new SparseArray<>();
        components.put(0, new LifecycleServiceImpl());
        registry.put(LifecycleCallbacks.class, components);
        SparseArray<Object> adComponents = new SparseArray<>();
        adComponents.put(0, new app.lifecycle.service.AppLifecycleServiceImpl());
        registry.put(sdk.core.common.base.delegate.services.AppLifecycleService.class, adComponents);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getComponents() {
        // Returns the shared map itself, so a caller's change affects every later lookup.
        return registry;
    }

}
