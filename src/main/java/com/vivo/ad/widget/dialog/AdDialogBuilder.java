package com.vivo.ad.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.AdDialog;

/**
 * Builds the ad's app details dialog ({@link AdDialog}) for a template's button and shows it at a
 * place of the screen (gravity, offset from it), telling the listeners when it shows and closes.
 */
public class AdDialogBuilder {

    private final Context context;
    private AdModel adModel;
    private String sourceAppend;
    private DialogInterface.OnShowListener showListener;
    private DialogInterface.OnDismissListener dismissListener;

    public AdDialogBuilder(Context context) {
        this.context = context;
    }

    public AdDialogBuilder setModel(AdModel adModel) {
        this.adModel = adModel;
        return this;
    }

    public AdDialogBuilder setSource(String sourceAppend) {
        this.sourceAppend = sourceAppend;
        return this;
    }

    public AdDialogBuilder setOnShowListener(DialogInterface.OnShowListener listener) {
        this.showListener = listener;
        return this;
    }

    public AdDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    public AdDialog showAt(int gravity, float offset) {
        if (adModel == null) {
            return null;
        }
        final AdDialog dialog = new AdDialog(context, adModel, sourceAppend);
        dialog.setListener(new AdDialog.FeedbackDialogListener() {
            @Override
            public void dismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss(dialog);
                }
            }

            @Override
            public void onShow() {
                if (showListener != null) {
                    showListener.onShow(dialog);
                }
            }
        });
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = gravity;
            params.y = (int) offset;
            window.setAttributes(params);
        }
        dialog.show(0);
        return dialog;
    }
}
