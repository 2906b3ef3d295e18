package app.usage.stats;

/**
 * Takes a text: StatsManager hands it each reported stage (onMessage), listeners take it as onResult.
 */
public interface StringCallback {
    void onResult(String result);

    default void onMessage(String message) {
        onResult(message);
    }
}
