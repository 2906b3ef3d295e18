package app.usage.stats;

public interface CompleteCallback {
    void onComplete();
}
