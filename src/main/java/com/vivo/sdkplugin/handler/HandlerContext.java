package com.vivo.sdkplugin.handler;

public interface HandlerContext {
    void proceed();
}
