package app.hook.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.yysg.cbzkp.vivo.R;

import sdk.vivo.account.listener.AccountStatusListener;

/**
 * Shown when the player cancels the login: log in again (the listener's onReady) or leave the
 * game (onError).
 */
public class LoginTipDialog {
    public final Context context;
    public AccountStatusListener listener;
    public AlertDialog dialog;

    public LoginTipDialog(Context context) {
        this.context = context;
    }

    public void setListener(AccountStatusListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog = new AlertDialog.Builder(context)
                .setMessage(R.string.login_tip_message)
                .setCancelable(false)
                .setPositiveButton(R.string.login_tip_retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onReady();
                        }
                    }
                })
                .setNegativeButton(R.string.login_tip_exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onError();
                        }
                    }
                })
                .create();
        dialog.show();
    }
}
