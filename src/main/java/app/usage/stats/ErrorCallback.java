package app.usage.stats;

public interface ErrorCallback {
    void onError(String message);
}
