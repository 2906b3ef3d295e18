package com.vivo.ad.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdModel2;
import com.vivo.ad.model.Permission;

/**
 * The dialog of an ad's app details that the app info row's links open: the app's name over its
 * permissions (type 1) or its description (other types). Its listener hears it show and close.
 */
public class AdDialog extends Dialog {

    private final AdModel adModel;
    private FeedbackDialogListener listener;

    public AdDialog(Context context, AdModel adModel, String sourceAppend) {
        super(context);
        this.adModel = adModel;
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (listener != null) {
                    listener.onShow();
                }
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.dismiss();
                }
            }
        });
    }

    public void setListener(FeedbackDialogListener listener) {
        this.listener = listener;
    }

    public void show(int type) {
        AdModel2 app = adModel.getSplash();
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(getContext());
        title.setText(app == null ? adModel.getAppName() : app.getAppName());
        content.addView(title);
        TextView body = new TextView(getContext());
        if (type == 1 && app != null && app.getPermissions() != null) {
            StringBuilder text = new StringBuilder();
            for (Permission permission : app.getPermissions()) {
                text.append(permission).append('\n');
            }
            body.setText(text);
        } else if (app != null && !TextUtils.isEmpty(app.getDescription())) {
            body.setText(app.getDescription());
        }
        content.addView(body);
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(content);
        setContentView(scroll);
        show();
    }

    /** Hears the dialog show and close. */
    public interface FeedbackDialogListener {
        void dismiss();

        void onShow();
    }
}
