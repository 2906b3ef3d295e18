/*
 * Counts one kind of event in MmkvStore and forwards it to a single registered listener.
 * dispatchEvent acts only on one event name with a non-null detail map: it bumps two per-key
 * counters, then calls the listener only if the name is in the allowed list and a listener is set.
 * Null or empty input to setAllowedEvents and setListener keeps the previous value.
 */
package app.analytics;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.util.Logger;
import app.util.MmkvStore;

public class EventDispatcher {
    /**
     * Stays null until a non-empty list is set, and while null nothing is forwarded.
     */
    public ArrayList<String> allowedEvents;
    public EventFacade2.EventListener listener;
    public static EventDispatcher instance;

    public EventDispatcher() {
    }

    /**
     * Created on the first call and reused afterwards.
     */
    public static EventDispatcher getInstance() {
        if (instance == null) {
            instance = new EventDispatcher();
        }

        return instance;
    }

    public void setListener(EventFacade2.EventListener listener) {
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 42), HexDecryptUtils.decrypt(new byte[]{}, 23) + listener);
        if (listener != null) {
            this.listener = listener;
        }

    }

    public final void incrementEventCount(HashMap<String, String> eventDetailMap) {
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 179), HexDecryptUtils.decrypt(new byte[]{}, 108) + eventDetailMap);
        String eventKey = eventDetailMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 101));
        String type = eventDetailMap.get(HexDecryptUtils.decrypt(new byte[]{}, 93));
        // Skipped when the type entry is missing, empty or equals one excluded value; otherwise
        // the stored count for this key rises by one.
        if (!TextUtils.isEmpty(type) && !Base64DecryptUtils.decrypt(new byte[]{}, 46).equals(type)) {
            // A missing key entry concatenates as the text null, so all such events share one
            // counter.
            int count = MmkvStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 253) + eventKey, 0);
            ++count;
            MmkvStore.putInt(Base64DecryptUtils.decrypt(new byte[]{}, 205) + eventKey, count);
        }

    }

    public final void incrementCounter(HashMap<String, String> eventDetailMap) {
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 206), Base64DecryptUtils.decrypt(new byte[]{}, 119) + eventDetailMap);
        String eventKey = eventDetailMap.get(HexDecryptUtils.decrypt(new byte[]{}, 64));
        // Counts with no type check, unlike incrementEventCount; from 0, three calls leave 3.
        int count = MmkvStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 236) + eventKey, 0);
        ++count;
        MmkvStore.putInt(Base64DecryptUtils.decrypt(new byte[]{}, 206) + eventKey, count);
    }

    public void setAllowedEvents(ArrayList<String> eventList) {
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 171), HexDecryptUtils.decrypt(new byte[]{}, 77) + eventList);
        if (eventList != null && eventList.size() > 0) {
            this.allowedEvents = eventList;
        }

    }

    public void dispatchEvent(String eventName, HashMap<String, String> eventDetailMap) {
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 73), HexDecryptUtils.decrypt(new byte[]{}, 228) + eventName + HexDecryptUtils.decrypt(new byte[]{}, 63) + eventDetailMap);
        if (HexDecryptUtils.decrypt(new byte[]{}, 180).equals(eventName) && eventDetailMap != null) {
            this.incrementCounter(eventDetailMap);
            this.incrementEventCount(eventDetailMap);
            // Counting has already happened, so events are counted even when not forwarded.
            if (this.allowedEvents != null && this.allowedEvents.contains(eventName) && this.listener != null) {
                this.listener.onEvent(eventName, eventDetailMap);
            }
        }

    }
}
