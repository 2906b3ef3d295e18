package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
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
import com.vivo.mobilead.util.AdActionHandler;
import com.vivo.mobilead.util.AdLoadTask;
import com.vivo.mobilead.util.AdReporter;

import java.util.List;

/**
 * A splash ad: loads one ad of the position through the engine ({@link AdLoadTask}, ad type 2)
 * and hands its view to the listener; the view reports its exposure when it is shown, sends a
 * click to {@link AdActionHandler}, and ends by the skip control or when its seconds run out.
 */
public class UnifiedVivoSplashAd {

    static final int AD_TYPE = 2;
    private static final int DEFAULT_SECONDS = 5;

    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;
    private final AdParams params;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
    }

    public void loadAd() {
        AdLoadTask.newInstance().setPosId(params.getPositionId()).setAdType(AD_TYPE)
                .setTimeoutMillis(params.getFetchTimeout())
                .setListener(new AdLoadTask.AdLoadListener() {
                    @Override
                    public void onSuccess(List<AdModel> data) {
                        listener.onAdReady(new SplashView(data.get(0)));
                    }

                    @Override
                    public void onError(AdError error) {
                        listener.onAdFailed(new VivoAdError(error.getErrorCode(), error.getErrorMsg()));
                    }
                }).run();
    }

    private class SplashView extends FrameLayout {

        private final AdModel adModel;
        private final TextView countdown;
        private int seconds;
        private boolean ended;
        private boolean shown;

        SplashView(AdModel adModel) {
            super(activity);
            this.adModel = adModel;
            ImageView image = new ImageView(activity);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImageBitmap(DiskCache.getInstance().getBitmap(adModel.getUrl()));
            image.setOnClickListener(v -> click());
            addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            countdown = new TextView(activity);
            countdown.setOnClickListener(v -> end(true));
            addView(countdown, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.END));
            seconds = adModel.getDuration() > 0 ? adModel.getDuration() : DEFAULT_SECONDS;
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            if (shown) {
                return;
            }
            shown = true;
            AdReporter.reportSimple(adModel, AdConstants.AdPlatformType.SHOW, params.getSourceAppend());
            listener.onAdShow();
            tick();
        }

        private void tick() {
            if (ended) {
                return;
            }
            if (seconds <= 0) {
                end(false);
                return;
            }
            countdown.setText(String.valueOf(seconds--));
            postDelayed(this::tick, 1000);
        }

        private void click() {
            AdClickInfo clickInfo = new AdClickInfo();
            clickInfo.slotId = params.getPositionId();
            clickInfo.adType = AD_TYPE;
            clickInfo.sourceAppend = params.getSourceAppend();
            AdActionHandler.handleClick(activity, adModel, clickInfo);
            AdReporter.reportSimple(adModel, AdConstants.AdPlatformType.CLICK, params.getSourceAppend());
            listener.onAdClick();
        }

        private void end(boolean skipped) {
            if (ended) {
                return;
            }
            ended = true;
            if (skipped) {
                listener.onAdSkip();
            } else {
                listener.onAdTimeOver();
            }
        }
    }
}
