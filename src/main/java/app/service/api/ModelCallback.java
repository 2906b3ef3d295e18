package app.service.api;

/**
 * Gets a social agent's answer (null when no agent answers).
 */
public interface ModelCallback {
    void onResult(ConfigHolder holder);
}
