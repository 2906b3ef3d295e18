package app.cdkey.ui;

import android.content.Context;

import com.yysg.cbzkp.vivo.R;

import org.greenrobot.eventbus.EventBus;

import app.cdkey.sdk.lib.delegate.api.DialogCallback;
import app.cdkey.sdk.lib.delegate.callback.DelegateCallback;

/**
 * The CD-key module that CdKeyManager hands to (AdDelegates.delegate): it shows CdKeyDialog for
 * the Unity object that asked (a key typed there goes to AdManager.useCDKey), and posts each
 * result on EventBus as the code-14 event that GameActivity sends to Unity (result code "0" or
 * "1", message, that object).
 */
public class CdKeyDelegate implements DialogCallback {
    public String objectName;
    public CdKeyDialog dialog;

    @Override
    public void showDialog(Context context, String message) {
        objectName = message;
        dialog = new CdKeyDialog(context, R.style.cdkey_dialog);
        dialog.setListener(AdManager.getInstance()::useCDKey);
        dialog.show();
    }

    // The callback CdKeyManager hands over has nothing to run.
    @Override
    public void schedule(int delay, DelegateCallback callback) {
    }

    @Override
    public void notifyResult(boolean success, String message) {
        if (success && dialog != null) {
            dialog.dismiss();
        }
        EventBus.getDefault().post(new EventData2(14, success ? "0" : "1", message, objectName == null ? "" : objectName));
    }
}
