package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.listener.AdListener;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.parser.AppConfig;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.view.nativeexpress.BannerTemplateView;
import com.vivo.mobilead.util.AdActionHandler;
import com.vivo.mobilead.util.AdErrorBuilder;
import com.vivo.mobilead.util.AdLoadTask;
import com.vivo.mobilead.util.AdReporter;

import java.util.List;

/**
 * The SDK's own native express (banner/feed template) ad: loads one ad of the position through
 * the engine ({@link AdLoadTask}) and renders its model in the banner template
 * ({@link BannerTemplateView}, with a close control) into a {@link VivoNativeExpressView}, which reports its exposure when shown and sends
 * a click to {@link AdActionHandler}. A failed load goes to the platform listener when one is
 * set (the adapter), else to the app's listener.
 */
public class NativeExpressAdManager {

    private static final int AD_TYPE = 5;

    private final Context context;
    private final AdParams params;
    private final UnifiedVivoNativeExpressAdListener expressListener;
    private AdListener adListener;
    private long timeout;
    private String slotId;

    public NativeExpressAdManager(Context context, AdParams params, UnifiedVivoNativeExpressAdListener expressListener) {
        this.context = context;
        this.params = params;
        this.expressListener = expressListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public void load() {
        AdLoadTask.newInstance().setPosId(params.getPositionId()).setPlacementId(slotId).setAdType(AD_TYPE)
                .setTimeoutMillis(timeout)
                .setListener(new AdLoadTask.AdLoadListener() {
                    @Override
                    public void onSuccess(List<AdModel> data) {
                        loadAd(data.get(0), System.currentTimeMillis());
                    }

                    @Override
                    public void onError(AdError error) {
                        if (adListener != null) {
                            adListener.onError(new AdErrorBuilder().setAppId(AppConfig.AdConfigHolder.VIVO)
                                    .setCode(error.getErrorCode()).setMessage(error.getErrorMsg()).setSuccess(false));
                        } else {
                            expressListener.onAdFailed(new VivoAdError(error.getErrorCode(), error.getErrorMsg()));
                        }
                    }
                }).run();
    }

    /** Renders the ad (loaded at loadTime) and hands its view to the listener. */
    public void loadAd(AdModel adModel, long loadTime) {
        adModel.setLoadTime(loadTime);
        final VivoNativeExpressView[] holder = new VivoNativeExpressView[1];
        final boolean[] shown = new boolean[1];
        BannerTemplateView creative = new BannerTemplateView(context);
        creative.setAdWidgetClickListener((view, clickInfo) -> {
            AdClickInfo info = clickInfo != null ? clickInfo : new AdClickInfo();
            info.slotId = params.getPositionId();
            info.adType = AD_TYPE;
            info.sourceAppend = params.getSourceAppend();
            AdActionHandler.handleClick(context, adModel, info);
            AdReporter.reportSimple(adModel, AdConstants.AdPlatformType.CLICK, params.getSourceAppend());
            expressListener.onAdClick(holder[0]);
        });
        creative.render(adModel, params);
        holder[0] = new VivoNativeExpressView(context, creative, null) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                if (shown[0]) {
                    return;
                }
                shown[0] = true;
                AdReporter.reportSimple(adModel, AdConstants.AdPlatformType.SHOW, params.getSourceAppend());
                expressListener.onAdShow(this);
            }
        };
        TextView close = new TextView(context);
        close.setText("\u00d7");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        close.setOnClickListener(v -> {
            holder[0].destroy();
            expressListener.onAdClose(holder[0]);
        });
        holder[0].addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        expressListener.onAdReady(holder[0]);
    }

}
