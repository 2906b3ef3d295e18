package app.usage.stats;

public interface ReadyCallback {
    void onReady();
}
