/*
 * Singleton that routes ad callbacks to listeners kept in three public maps. Show, event, close,
 * destroy and click calls go through findListener, which checks the item-id map and then the
 * slot-id map. Load calls go through findLoader, which checks the slot-id map only. Each dispatch
 * does nothing when no listener matches.
 */
package ad.adapter;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;

import sdk.core.ad.action.AdAction;
import app.singleton.SingletonBase;
import app.util.Logger;

public class AdDispatcher extends SingletonBase {
    /**
     * Keyed by slot id; findLoader and notifyLoadEnd read it.
     */
    public final HashMap<String, LoadListener> loadListeners = new HashMap<>();
    public final HashMap<String, AdListener> adListeners = new HashMap<>();
    /**
     * Checked before adListeners, so an entry here overrides the slot's listener for that single
     * item.
     */
    public final HashMap<Integer, AdListener> listenersById = new HashMap<>();

    public interface AdListener {
        void onClicked(AdItem adItem);

        void onClose(AdItem adItem);

        void onDestroy(AdItem adItem);

        void onEvent(AdItem adItem, EventPayload eventPayload);

        void onShow(AdItem adItem);
    }

    public interface LoadListener {
        void onLoad(AdItem adItem);

        void onLoadEnd();

        void onLoadResult(AdItem adItem, EventPayload eventPayload);
    }

    public final void removeById(AdItem adItem) {
        // The size check skips the boxing and lookup when the map is empty.
        if (adItem != null && this.listenersById.size() > 0) {
            this.listenersById.remove(Integer.valueOf(adItem.getId()));
        }
    }

    // A listener registered for the item's id takes precedence over one registered for its slot.
    public final AdListener findListener(AdItem adItem) {
        if (adItem == null) {
            return null;
        }
        if (this.listenersById.size() > 0 && this.listenersById.containsKey(Integer.valueOf(adItem.getId()))) {
            return this.listenersById.get(Integer.valueOf(adItem.getId()));
        }
        if (this.adListeners.size() <= 0 || TextUtils.isEmpty(adItem.getSlotId())) {
            return null;
        }
        return this.adListeners.get(adItem.getSlotId());
    }

    public final LoadListener findLoader(AdItem adItem) {
        // A null item or an empty slot id gives null, so the load dispatches quietly skip such
        // items.
        if (adItem == null || TextUtils.isEmpty(adItem.getSlotId())) {
            return null;
        }
        return this.loadListeners.get(adItem.getSlotId());
    }

    public static AdDispatcher shared() {
        return (AdDispatcher) getInstance(AdDispatcher.class);
    }

    /**
     * Delegates to AdManager; this class keeps no provider state of its own.
     */
    public AdAction createProvider(String key) {
        return AdManager.instance().createAdParam(key);
    }

    public void dispatchDisplay(AdItem adItem) {
        AdListener listener = findListener(adItem);
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 83), HexDecryptUtils.decrypt(new byte[]{}, 182));
        if (listener != null) {
            Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 225), HexDecryptUtils.decrypt(new byte[]{}, 92));
            listener.onShow(adItem);
        }
    }

    public void dispatchEvent(AdItem adItem, EventPayload eventPayload) {
        AdListener listener = findListener(adItem);
        if (listener != null) {
            listener.onEvent(adItem, eventPayload);
        }
    }

    public void dispatchClose(AdItem adItem) {
        AdListener listener = findListener(adItem);
        if (listener != null) {
            listener.onClose(adItem);
        }
    }

    public void dispatchDestroy(AdItem adItem) {
        String message = Base64DecryptUtils.decrypt(new byte[]{}, 14) + this.adListeners.size();
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 165), message);
        AdListener listener = findListener(adItem);
        if (listener != null) {
            Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 57), HexDecryptUtils.decrypt(new byte[]{}, 228));
            // onDestroy runs before the id entry is removed, so the listener is still registered
            // during its callback; later dispatches for this item fall back to the slot listener.
            listener.onDestroy(adItem);
            removeById(adItem);
        }
    }

    public void dispatchClick(AdItem adItem) {
        AdListener listener = findListener(adItem);
        if (listener != null) {
            listener.onClicked(adItem);
        }
    }

    public void dispatchLoadResult(AdItem adItem, EventPayload eventPayload) {
        LoadListener loader = findLoader(adItem);
        if (loader != null) {
            loader.onLoadResult(adItem, eventPayload);
        }
    }

    public void dispatchLoad(AdItem adItem) {
        LoadListener loader = findLoader(adItem);
        if (loader != null) {
            loader.onLoad(adItem);
        }
    }

    public void notifyLoadEnd(String slotId) {
        // Takes the slot id directly, with no AdItem and no empty check; an unknown id simply
        // finds no listener.
        LoadListener loadListener = this.loadListeners.get(slotId);
        if (loadListener != null) {
            loadListener.onLoadEnd();
        }
    }
}
