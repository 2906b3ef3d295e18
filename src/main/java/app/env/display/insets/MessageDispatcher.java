/*
 * A single Handler bound to the main looper that passes every Message it receives to the
 * registered listeners, newest first. It logs an error instead when no listener is registered.
 * Listeners are kept in a Vector that callers modify through the public listeners field. dispatch
 * iterates over an array copy of that Vector.
 */
package app.env.display.insets;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.util.Vector;

public class MessageDispatcher extends Handler {
    public static final String TAG = MessageDispatcher.class.getSimpleName();
    public Vector<Listener> listeners = new Vector<>();

    /**
     * INSTANCE is built once, when the JVM first initializes this holder class; the outer
     * getInstance call triggers that initialization.
     */
    public static class InstanceHolder {
        public static final MessageDispatcher INSTANCE = new MessageDispatcher();

        public static MessageDispatcher getInstance() {
            return INSTANCE;
        }
    }

    public interface Listener {
        void onMessage(Message message);
    }

    public static MessageDispatcher getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // With no listeners the message is only logged and then dropped.
        if (listenerCount() > 0) {
            dispatch(msg);
        } else {
            Log.e(TAG, Base64DecryptUtils.decrypt(new byte[0], 106));
        }
    }

    public MessageDispatcher() {
        // Binding to the main looper makes handleMessage run on the UI thread, whichever thread
        // creates the instance.
        super(Looper.getMainLooper());
        Log.e(TAG, Base64DecryptUtils.decrypt(new byte[0], 143));
    }

    // Notifies listeners in reverse registration order
    public final void dispatch(Message msg) {
        // The array snapshot keeps the loop fixed even if a callback adds or removes listeners.
        // For example, listeners [A, B, C] are called as C, B, A.
        Object[] target = this.listeners.toArray();
        for (int i = target.length - 1; i >= 0; i--) {
            ((Listener) target[i]).onMessage(msg);
        }
    }

    public synchronized int listenerCount() {
        return this.listeners.size();
    }
}
