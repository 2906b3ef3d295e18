package app.permission;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.telbetix.WbProtocolDialogActivity;

/**
 * The privacy consent: the flag that the privacy screen (WbProtocolDialogActivity) sets on
 * "agree" and clears on a final "refuse", and the listener that hears either answer.
 */
public class PermissionHelper {
    public static PermissionHelper instance;
    public final SharedPreferences prefs;
    public final Context context;
    public Listener listener;

    public interface Listener {
        // The user agreed: the SDKs may start.
        void notifyAgree();

        // The user refused for good.
        void release();
    }

    public PermissionHelper(Context context) {
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences("privacy_consent", Context.MODE_PRIVATE);
    }

    public static synchronized PermissionHelper getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PermissionHelper(context);
        }
        return instance;
    }

    public boolean hasFlag() {
        return prefs.getBoolean("agreed", false);
    }

    public void setFlag() {
        prefs.edit().putBoolean("agreed", true).apply();
    }

    public void clearFlag() {
        prefs.edit().putBoolean("agreed", false).apply();
    }

    // With consent already given the listener hears "agree" at once; otherwise the privacy screen asks.
    public void request(Listener listener) {
        this.listener = listener;
        if (hasFlag()) {
            listener.notifyAgree();
        } else {
            context.startActivity(new Intent(context, WbProtocolDialogActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
