package app.listener;

import app.config.model.Detail;
import app.config.model.Response2;

/**
 * Told of the order server's answer about an order (SyncManager).
 */
public interface LogEventListener {
    void onEvent(Response2 response, Detail detail);
}
