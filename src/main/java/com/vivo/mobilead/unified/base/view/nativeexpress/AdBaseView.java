package com.vivo.mobilead.unified.base.view.nativeexpress;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdModel2;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

/**
 * Base of the native express (banner and feed template) views: the ad and its params, the size
 * scale of the template (its width over the 360dp design width), and the listeners of its parts.
 * {@link #render} sizes the template for the ad and has the template build its view.
 */
public abstract class AdBaseView extends RelativeLayout {

    /** Design width of the templates, in dp. */
    private static final float DESIGN_WIDTH_DP = 360f;

    protected Context context;
    protected float sizeScale = 1f;
    protected AdModel adModel;
    protected AdParams adParams;
    protected AdWidgetClickListener adWidgetClickListener;
    protected View.OnClickListener iconClickListener;
    protected DialogInterface.OnDismissListener dismissListener;
    protected DialogInterface.OnShowListener showListener;

    public AdBaseView(Context context) {
        this(context, null, 0);
    }

    public AdBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void setAdWidgetClickListener(AdWidgetClickListener listener) {
        this.adWidgetClickListener = listener;
    }

    /** Shows the ad in the template: sizes follow the params' express width (dp), if any. */
    public void render(AdModel model, AdParams params) {
        this.adModel = model;
        this.adParams = params;
        if (params != null && params.getNativeExpressWidth() > 0) {
            sizeScale = params.getNativeExpressWidth() / DESIGN_WIDTH_DP;
        }
        initViewSizes(model, params);
        removeAllViews();
        View content = createAdView(model, params);
        if (content != null) {
            addView(content);
        }
    }

    /** The info line of the app (next to its score). */
    public String getInfoText(AdModel2 appModel) {
        return appModel == null ? "" : appModel.getDescription();
    }

    public abstract void initViewSizes(AdModel model, AdParams adParams);

    public abstract LinearLayout createAppInfoLayout(AdModel2 appModel);

    public abstract LinearLayout createDefaultTagView(AdModel model, AdParams adParams);

    /** The template's own view of the ad. */
    protected abstract View createAdView(AdModel model, AdParams adParams);
}
