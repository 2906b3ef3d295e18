package com.vivo.mobilead.request;

/**
 * Base of the HTTP tasks. A task that retries overrides {@link #requestWithRetry}; the others
 * run once, when their owner calls them, and give nothing here.
 */
public class BaseTask {

    public Object requestWithRetry(int maxNumRetries) throws RequestException {
        return null;
    }
}
