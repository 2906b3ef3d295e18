package app.analytics;

import java.util.HashMap;

/**
 * The app's own analytics core; the hub hands it each key behaviour.
 */
public class EventFacade {
    public static EventFacade instance;

    public static synchronized EventFacade getInstance() {
        if (instance == null) {
            instance = new EventFacade();
        }
        return instance;
    }

    // Key behaviours are counted per event by EventFacade2's dispatcher.
    public void keyBehaviorEvent(String eventName, HashMap<String, String> params) {
        EventFacade2.getInstance().dispatchEvent(eventName, params);
    }
}
