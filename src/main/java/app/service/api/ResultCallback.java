package app.service.api;

/**
 * Gets a value once it is known (AgentManager.registerWxConfigCallback).
 */
public interface ResultCallback {
    void onResult(String value);
}
