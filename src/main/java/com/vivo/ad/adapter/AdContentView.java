package com.vivo.ad.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;

/**
 * The ad's label in its screen (the ad's tag); a click on it opens the ad's dislike list.
 */
public class AdContentView extends TextView {

    private AdContentBuilder builder;

    public AdContentView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setBackgroundColor(0x66000000);
        setTextSize(10f);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AdContentBuilder b = builder;
                if (b == null || b.adModel == null) {
                    return;
                }
                new ActionListDialog.Builder(getContext())
                        .setModel(b.adModel)
                        .setSource(b.posId)
                        .setOnShowListener(b.showListener)
                        .setOnDismissListener(b.dismissListener)
                        .show();
            }
        });
    }

    private com.vivo.ad.view.AdDialog.FeedbackDialogListener permissionDialogListener;

    /** Shows the label of the ad shown at the position (the same in either orientation). */
    public void bindData(AdModel adModel, boolean portrait, String posId) {
        update(new AdContentBuilder(getContext(), adModel, posId));
    }

    public void setPermissionDialogListener(com.vivo.ad.view.AdDialog.FeedbackDialogListener listener) {
        permissionDialogListener = listener;
    }

    public void update(AdContentBuilder builder) {
        this.builder = builder;
        setText(builder.adModel == null ? null : builder.adModel.getTag());
    }

    public static class AdContentBuilder {
        private final Context context;
        private final AdModel adModel;
        private final String posId;
        private DialogInterface.OnShowListener showListener;
        private DialogInterface.OnDismissListener dismissListener;

        public AdContentBuilder(Context context, AdModel adModel, String posId) {
            this.context = context;
            this.adModel = adModel;
            this.posId = posId;
        }

        public AdContentBuilder setShowListener(DialogInterface.OnShowListener showListener) {
            this.showListener = showListener;
            return this;
        }

        public AdContentBuilder setDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public AdContentView build() {
            AdContentView view = new AdContentView(context);
            view.update(this);
            return view;
        }
    }
}
