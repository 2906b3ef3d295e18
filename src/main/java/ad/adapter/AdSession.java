/*
 * Holds at most one AdItem bound to a slot and forwards lifecycle notices to a single listener.
 * begin and load bind an item only when none is bound, and load runs once and reports whether a
 * binding exists. release unregisters the session from AdManager2, sets the item's state to 0 and
 * drops the item and listener. After that, every notify call does nothing.
 */
package ad.adapter;

import com.property.PropertyUtils;

public class AdSession {
    public AdItem adItem = null;
    public SessionListener listener = null;
    public String slotId = "";
    public boolean started = false;
    /**
     * Starts at -1, and no method here changes it.
     */
    public int state = -1;

    public interface SessionListener {
        void onClose();

        void onCompleted(boolean loaded);

        void onDataReady(EventPayload eventPayload);

        void onEnd();

        void onFailed(EventPayload eventPayload);

        void onLoaded();

        void onReset();

        void onShow();
    }

    public int getState() {
        return this.state;
    }

    public AdItem getAdItem() {
        return this.adItem;
    }

    public void notifyEnd() {
        if (this.listener != null) {
            this.listener.onEnd();
        }
    }

    public void destroy() {
        release();
    }

    public void reset() {
        if (this.listener != null) {
            this.listener.onReset();
        }
    }

    public void notifyFailed(EventPayload eventPayload) {
        if (this.listener != null) {
            this.listener.onFailed(eventPayload);
        }
    }

    public void notifyDataReady(EventPayload eventPayload) {
        if (this.listener != null) {
            this.listener.onDataReady(eventPayload);
        }
    }

    public void notifyShow() {
        if (this.listener != null) {
            this.listener.onShow();
        }
    }

    public void begin(AdItem adItem) {
        // Unlike load, begin is not guarded by started and never calls onCompleted, so it can bind
        // an item before or after load.
        if (this.adItem == null && adItem != null) {
            bindItem(adItem);
            if (this.listener != null) {
                this.listener.onLoaded();
            }
        }
    }

    // Runs only once; reports whether an item ended up bound to the session.
    public void load(AdItem adItem) {
        if (!this.started) {
            this.started = true;
            if (adItem != null && this.adItem == null) {
                bindItem(adItem);
                if (this.listener != null) {
                    this.listener.onLoaded();
                }
            }
            if (this.listener != null) {
                // Reports true when begin had already bound an item too; in that case onLoaded is
                // not called a second time.
                this.listener.onCompleted(this.adItem != null);
            }
        }
    }

    public void release() {
        AdManager2.instance().removeSession(this);
        if (this.adItem != null) {
            this.adItem.setState(0);
        }
        // The listener is cleared, so any notify call after release or close is ignored.
        this.adItem = null;
        this.listener = null;
    }

    public String getSlotId() {
        // Maps the stored slot key through PropertyUtils, so the result can differ from the raw
        // slotId field.
        return PropertyUtils.getProperty(this.slotId);
    }

    public void close() {
        if (this.listener != null) {
            this.listener.onClose();
        }
        // onClose is delivered before destroy clears the listener.
        destroy();
    }

    public void bindItem(AdItem adItem) {
        // The incoming item must be non-null when nothing is bound; begin and load check this
        // before calling. The bound item gets the resolved slot id, the raw slot key and state 1,
        // and release resets the state to 0.
        if (this.adItem == null) {
            this.adItem = adItem;
            this.adItem.setSlotId(getSlotId());
            this.adItem.setSlotKey(this.slotId);
            this.adItem.setState(1);
        }
    }
}
