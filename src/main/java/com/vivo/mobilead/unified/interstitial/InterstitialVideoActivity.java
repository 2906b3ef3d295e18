package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.os.Bundle;

import com.vivo.ad.dialog.AdDialog;
import com.vivo.ad.dialog.ClickHandler;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.AdActionHandler;
import com.vivo.mobilead.util.AdReporter;

/**
 * The interstitial's screen: shows the ad's model (extra {@link #EXTRA_AD}) in the SDK's
 * {@link AdDialog}; showing reports the exposure, a click goes to {@link AdActionHandler}, and
 * the dialog's close ends the screen. The listener is the one of the ad that started it.
 */
public class InterstitialVideoActivity extends Activity {

    static final String EXTRA_AD = "ad";
    static final String EXTRA_POSITION = "position";
    private static final int AD_TYPE = 4;
    /** Error code of an ad that can't be shown. */
    private static final int RENDER_FAILED = 402116;

    static UnifiedVivoInterstitialAdListener listener;

    AdDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final UnifiedVivoInterstitialAdListener adListener = listener;
        listener = null;
        final AdModel adModel = (AdModel) getIntent().getSerializableExtra(EXTRA_AD);
        final String positionId = getIntent().getStringExtra(EXTRA_POSITION);
        if (adModel == null) {
            finish();
            return;
        }
        ClickHandler clickHandler = new ClickHandler(adModel, DiskCache.getInstance().getBitmap(adModel.getUrl()),
                DiskCache.getInstance().getBitmap(adModel.getIcon()));
        AdWidgetClickListener onClick = (view, clickInfo) -> {
            AdClickInfo info = clickInfo != null ? clickInfo : new AdClickInfo();
            info.slotId = positionId;
            info.adType = AD_TYPE;
            AdActionHandler.handleClick(this, adModel, info);
            AdReporter.reportSimple(adModel, AdConstants.AdPlatformType.CLICK, "");
            if (adListener != null) {
                adListener.onAdClick();
            }
        };
        try {
            dialog = new AdDialog(this, adModel, adModel.getSplash(), clickHandler, positionId, onClick, null, 1);
        } catch (IllegalArgumentException | IndexOutOfBoundsException unparsedColour) {
            // the dialog parses colours that the ad data and the SDK name; one that can't be
            // parsed ends the ad before it is shown
            if (adListener != null) {
                adListener.onAdFailed(new VivoAdError(RENDER_FAILED, String.valueOf(unparsedColour.getMessage())));
            }
            finish();
            return;
        }
        dialog.setShowListener(d -> {
            AdReporter.reportSimple(adModel, AdConstants.AdPlatformType.SHOW, "");
            if (adListener != null) {
                adListener.onAdShow();
            }
        });
        dialog.setDismissListener(d -> {
            if (adListener != null) {
                adListener.onAdClose();
            }
            finish();
        });
        dialog.show();
    }
}
