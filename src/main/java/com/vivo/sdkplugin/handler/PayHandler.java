package com.vivo.sdkplugin.handler;

public interface PayHandler {
    void handle(HandlerContext context);
}
