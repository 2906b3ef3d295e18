package app.usage.stats;

public interface FailureCallback {
    void onFailure(String message);
}
