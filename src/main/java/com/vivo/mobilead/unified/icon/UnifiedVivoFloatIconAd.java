package com.vivo.mobilead.unified.icon;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.view.floatlayer.FloatLayerView;
import com.vivo.mobilead.util.AdActionHandler;
import com.vivo.mobilead.util.AdLoadTask;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.ScreenUtils;

import java.util.List;

/**
 * A float icon ad: loads one ad of the position through the engine ({@link AdLoadTask}) and
 * shows it over an activity at (x, y) in a {@link FloatLayerView}: the ad's first float layer
 * when it has one, else its icon, with a close control. Showing reports the exposure; a click
 * goes to {@link AdActionHandler}.
 */
public class UnifiedVivoFloatIconAd {

    private static final int AD_TYPE = 5;
    private static final int ICON_DP = 60;
    /** Error code when the ad is shown before it has loaded. */
    private static final int NOT_READY = 402128;

    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoFloatIconAdListener listener;
    private AdModel adModel;
    private FloatLayerView layerView;

    public UnifiedVivoFloatIconAd(Activity activity, AdParams params, UnifiedVivoFloatIconAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        AdLoadTask.newInstance().setPosId(params.getPositionId()).setAdType(AD_TYPE)
                .setTimeoutMillis(params.getFetchTimeout())
                .setListener(new AdLoadTask.AdLoadListener() {
                    @Override
                    public void onSuccess(List<AdModel> data) {
                        onLoaded(data.get(0));
                    }

                    @Override
                    public void onError(AdError error) {
                        listener.onAdFailed(new VivoAdError(error.getErrorCode(), error.getErrorMsg()));
                    }
                }).run();
    }

    void onLoaded(AdModel adModel) {
        this.adModel = adModel;
        listener.onAdReady();
    }

    public void showAd(Activity activity, int x, int y) {
        if (adModel == null || activity == null) {
            listener.onAdFailed(new VivoAdError(NOT_READY, ""));
            return;
        }
        destroy();
        layerView = new FloatLayerView(activity) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                AdReporter.reportSimple(adModel, AdConstants.AdPlatformType.SHOW, params.getSourceAppend());
                listener.onAdShow();
            }
        };
        layerView.bind(adModel, (context, info) -> icon(activity), (v, info) -> click(activity, info), null);
        boolean hasLayers = adModel.getGroupMap() != null && !adModel.getGroupMap().isEmpty();
        View layer = hasLayers ? layerView.obtainView(0, 0, null) : null;
        layerView.addView(layer != null ? layer : icon(activity));
        TextView close = new TextView(activity);
        close.setText("\u00d7");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        close.setOnClickListener(v -> {
            destroy();
            listener.onAdClose();
        });
        layerView.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = Math.max(x, 0);
        lp.topMargin = Math.max(y, 0);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(layerView, lp);
    }

    private View icon(Activity activity) {
        ImageView icon = new ImageView(activity);
        icon.setImageBitmap(DiskCache.getInstance().getBitmap(adModel.getIcon()));
        icon.setBackgroundColor(Color.LTGRAY);
        int size = ScreenUtils.dp2px(activity, ICON_DP);
        icon.setLayoutParams(new FrameLayout.LayoutParams(size, size));
        icon.setOnClickListener(v -> click(activity, new AdClickInfo()));
        return icon;
    }

    private void click(Activity activity, AdClickInfo clickInfo) {
        clickInfo.slotId = params.getPositionId();
        clickInfo.adType = AD_TYPE;
        clickInfo.sourceAppend = params.getSourceAppend();
        AdActionHandler.handleClick(activity, adModel, clickInfo);
        AdReporter.reportSimple(adModel, AdConstants.AdPlatformType.CLICK, params.getSourceAppend());
        listener.onAdClick();
    }

    public void destroy() {
        if (layerView != null) {
            layerView.release();
            if (layerView.getParent() != null) {
                ((ViewGroup) layerView.getParent()).removeView(layerView);
            }
            layerView = null;
        }
    }
}
