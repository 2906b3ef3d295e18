package com.welnofen;

import android.util.SparseArray;

import java.util.HashMap;

import app.sdk.base.common.listener.AdListener;
import app.sdk.base.common.listener.key.ComponentKey;
import app.config.xml.PayServiceImpl;

public final class HandlerRegistry implements AdListener {
    private static final HashMap<Class, SparseArray<Object>> handlers = new HashMap<>();

    static {
        SparseArray<Object> sparseArray = new SparseArray<>();
        sparseArray.put(0, new PayServiceImpl());
        handlers.put(ComponentKey.class, sparseArray);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getHandlers() {
        return handlers;
    }
}
