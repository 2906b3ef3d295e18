package app.usage.stats;

import java.util.HashMap;

public interface EventCallback {
    void onEvent(int responseCode, String endpoint, String title, HashMap<String, Object> data);
}
