/*
 * Adapts this SDK's own native express ads to the NativeAdAdapter contract by delegating to a
 * NativeExpressAdManager built in the constructor. The manager's express-ad events come back
 * through expressAdListener, which stores the ready view and passes the other events on to the
 * outer adListener. Errors from the manager's separate AdListener go to reportFailure(). Loading,
 * timeout and slot id calls are passed straight through to the manager.
 */
package com.vivo.mobilead.unified.nativeexpress;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.parser.AppConfig.AdConfigHolder;
import com.vivo.mobilead.listener.AdListener;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import androidx.annotation.NonNull;
import com.vivo.mobilead.unified.nativead.NativeAdAdapter;
import com.vivo.mobilead.unified.nativead.NativeExpressAdManager;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.util.AdErrorBuilder;

public class VivoNativeExpressAdapter extends NativeAdAdapter {
    /**
     * Stands between the manager and the outer adListener: it keeps the ready view for the base
     * adapter and passes the other events on, dropping them when adListener is null.
     */
    private UnifiedVivoNativeExpressAdListener expressAdListener = new UnifiedVivoNativeExpressAdListener() {
        @Override // com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener
        public void onAdFailed(VivoAdError vivoAdError) {
            if (VivoNativeExpressAdapter.this.adListener != null) {
                ((UnifiedVivoNativeExpressAdListener) VivoNativeExpressAdapter.this.adListener).onAdFailed(vivoAdError);
            }
        }

        @Override // com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener
        public void onAdReady(VivoNativeExpressView vivoNativeExpressView) {
            // The ready event is stored and not passed on, so the outer listener gets no onAdReady
            // from this adapter; the base adapter reads expressView instead.
            VivoNativeExpressAdapter.this.expressView = vivoNativeExpressView;
        }

        @Override // com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener
        public void onAdShow(VivoNativeExpressView vivoNativeExpressView) {
            if (VivoNativeExpressAdapter.this.adListener != null) {
                ((UnifiedVivoNativeExpressAdListener) VivoNativeExpressAdapter.this.adListener).onAdShow(vivoNativeExpressView);
            }
        }

        @Override // com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener
        public void onAdClick(VivoNativeExpressView vivoNativeExpressView) {
            if (VivoNativeExpressAdapter.this.adListener != null) {
                ((UnifiedVivoNativeExpressAdListener) VivoNativeExpressAdapter.this.adListener).onAdClick(vivoNativeExpressView);
            }
        }

        @Override // com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener
        public void onAdClose(VivoNativeExpressView vivoNativeExpressView) {
            if (VivoNativeExpressAdapter.this.adListener != null) {
                ((UnifiedVivoNativeExpressAdListener) VivoNativeExpressAdapter.this.adListener).onAdClose(vivoNativeExpressView);
            }
        }
    };
    private final NativeExpressAdManager expressAd;

    public VivoNativeExpressAdapter(Context context, AdParams adParams) {
        super(context, adParams);
        // Field initializers run after super() returns and before this body, so expressAdListener
        // is already non-null when it is handed to the manager.
        NativeExpressAdManager nativeExpressAdManager = new NativeExpressAdManager(this.context, this.params, this.expressAdListener);
        this.expressAd = nativeExpressAdManager;
        // Manager errors arrive as AdErrorBuilder objects and go unchanged into the base adapter's
        // failure reporting.
        nativeExpressAdManager.setAdListener(new AdListener() {
            @Override // com.vivo.mobilead.listener.AdListener
            public void onError(AdErrorBuilder adErrorBuilder) {
                VivoNativeExpressAdapter.this.reportFailure(adErrorBuilder);
            }
        });
    }

    @Override // com.vivo.mobilead.unified.nativead.NativeAdAdapter
    public void loadAd(@NonNull AdModel adModel, long loadTime) {
        // The bidding path does no precondition check here and leaves any null handling to the
        // manager.
        this.expressAd.loadAd(adModel, loadTime);
    }

    @Override // com.vivo.mobilead.unified.nativead.NativeAdAdapter
    public void load() {
        // The manager is only asked to load when the vivo AdManager is initialized and a context,
        // params and non-empty position id are present; otherwise a failure with code 40218 is
        // reported.
        if (AdManager.getInstance().isInitialized() && this.context != null && this.params != null && !TextUtils.isEmpty(this.params.getPositionId())) {
            this.expressAd.load();
        } else {
            reportFailure(new AdErrorBuilder().setAppId(AdConfigHolder.VIVO).setCode(40218).setMessage(HexDecryptUtils.decrypt(new byte[]{}, 130)).setSuccess(false));
        }
    }

    @Override // com.vivo.mobilead.unified.nativead.NativeAdAdapter
    public void setTimeout(long timeout) {
        // The timeout is held only by the manager, so it affects loads only when set before load()
        // or loadAd().
        this.expressAd.setTimeout(timeout);
    }

    @Override // com.vivo.mobilead.unified.nativead.NativeAdAdapter
    public void setSlotId(String slotId) {
        this.expressAd.setSlotId(slotId);
    }
}
