package com.o.pay.order;

import app.config.xml.PayParams;

/**
 * Told when a pay channel finishes an order (PayChannel.setOnBasePayFinish).
 */
public interface PayResultListener {
    void onResult(PayParams order);
}
