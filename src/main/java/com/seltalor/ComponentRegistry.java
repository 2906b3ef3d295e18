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
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getComponents() {
        return registry;
    }

}
