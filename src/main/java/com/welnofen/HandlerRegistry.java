/*
 * Supplies a handler table mapping LifecycleModule to a SparseArray holding one AdSource at index
 * 0, built once when the class loads.
 */
package com.welnofen;

import android.util.SparseArray;

import java.util.HashMap;

import app.sdk.base.common.listener.AdListener;
import app.config.display.insets.module.lifecycle.LifecycleModule;
import app.config.xml.AdSource;

public final class HandlerRegistry implements AdListener {
    private static final HashMap<Class, SparseArray<Object>> handlers = new HashMap<>();

    static {
        SparseArray<Object> sparseArray = new SparseArray<>();
        sparseArray.put(0, new AdSource());
        handlers.put(LifecycleModule.class, sparseArray);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getHandlers() {
        // Returns the shared static map itself, so any change by a caller affects every instance.
        return handlers;
    }
}
