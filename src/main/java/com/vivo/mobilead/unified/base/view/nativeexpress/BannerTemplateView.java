package com.vivo.mobilead.unified.base.view.nativeexpress;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdModel2;
import com.vivo.ad.view.AdImageView;
import com.vivo.ad.view.AdLayout;
import com.vivo.mobilead.unified.base.AdParams;

/**
 * The banner template of the native express views: the ad's icon, its title, the app's info line
 * and links, and the ad's tag, in one row. A click anywhere on the row is the ad's click.
 */
public class BannerTemplateView extends NativeAdLayoutView {

    public BannerTemplateView(Context context) {
        super(context);
    }

    @Override
    protected View createAdView(AdModel model, AdParams adParams) {
        AdLayout row = new AdLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(dp8Px, dp8Px, dp8Px, dp8Px);
        row.setOnADWidgetClickListener(adWidgetClickListener);

        AdImageView icon = new AdImageView(context);
        row.addView(icon, new LinearLayout.LayoutParams(dp50Px, dp50Px));
        if (!TextUtils.isEmpty(model.getIcon())) {
            loadImage(icon, model.getIcon());
        }

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        columnParams.leftMargin = dp8Px;
        row.addView(column, columnParams);

        TextView title = new TextView(context);
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14 * sizeScale);
        title.setText(getAdTitle(model));
        column.addView(title);

        AdModel2 app = model.getSplash();
        if (app != null) {
            addPart(column, app, null);
            View links = createButtonRow(model, true, adParams == null ? "" : adParams.getSourceAppend(),
                    dp100Px, dp100Px, title.getCurrentTextColor(), false);
            if (links != null) {
                column.addView(links);
            }
        }
        addPart(row, null, model);
        return row;
    }

    /**
     * Adds the app's info line (app given) or the ad's tag (model given). Both parse colours that
     * the ad data names; one that can't be parsed leaves its part out and the banner goes on.
     */
    private void addPart(LinearLayout parent, AdModel2 app, AdModel model) {
        try {
            parent.addView(app != null ? createAppInfoLayout(app) : createLabelLayout(model, adParams, false));
        } catch (IllegalArgumentException | StringIndexOutOfBoundsException unparsedColour) {
            // the part is left out
        }
    }
}
