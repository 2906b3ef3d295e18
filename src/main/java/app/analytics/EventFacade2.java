/*
 * Thin shared entry point over EventDispatcher that also reads stored counters, durations and
 * flags from MmkvStore by prefixing the caller's key. Listener, allowed-list and dispatch calls
 * are passed straight to the single EventDispatcher instance.
 */
package app.analytics;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.util.MmkvStore;

public class EventFacade2 {
    public static EventFacade2 instance;

    public EventFacade2() {
    }

    public static EventFacade2 getInstance() {
        if (instance == null) {
            instance = new EventFacade2();
        }

        return instance;
    }

    public int getCount(String key) {
        String k = HexDecryptUtils.decrypt(new byte[]{}, 231) + key;
        return MmkvStore.getInt(k, 0);
    }

    public int getEventCount(String key) {
        String k = HexDecryptUtils.decrypt(new byte[]{}, 114) + key;
        return MmkvStore.getInt(k, 0);
    }

    public long getDuration(String key) {
        String k = HexDecryptUtils.decrypt(new byte[]{}, 81) + key;
        // Returns -1 when nothing is stored, which distinguishes an absent value from a stored 0.
        return MmkvStore.getLong(k, -1L);
    }

    public boolean isFlagSet(String key) {
        String k = Base64DecryptUtils.decrypt(new byte[]{}, 82) + key;
        // Defaults to false when the key was never written.
        return MmkvStore.getBoolean(k, false);
    }

    public void setAllowedEvents(ArrayList<String> list) {
        EventDispatcher.getInstance().setAllowedEvents(list);
    }

    public void setListener(EventListener listener) {
        EventDispatcher.getInstance().setListener(listener);
    }

    public void dispatchEvent(String key, HashMap<String, String> data) {
        EventDispatcher.getInstance().dispatchEvent(key, data);
    }

    /**
     * Callback receiving the event name and detail map for each forwarded event.
     */
    public interface EventListener {
        void onEvent(String eventName, HashMap<String, String> eventData);
    }
}
