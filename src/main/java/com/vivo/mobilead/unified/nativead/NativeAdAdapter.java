package com.vivo.mobilead.unified.nativead;

import android.content.Context;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.g.AdListener;
import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.AdErrorBuilder;

/**
 * One ad platform's native express ad: it loads through its platform and tells the app's
 * listener ({@link UnifiedVivoNativeExpressAdListener}) what its view does; a platform's
 * failure reaches the listener's {@code onAdFailed}.
 */
public abstract class NativeAdAdapter implements IBidding {

    protected final Context context;
    protected final AdParams params;
    protected AdListener adListener;
    protected VivoNativeExpressView expressView;

    public NativeAdAdapter(Context context, AdParams params) {
        this.context = context;
        this.params = params;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public abstract void load();

    public abstract void loadAd(AdModel adModel, long loadTime);

    public void setTimeout(long timeout) {
    }

    public void setSlotId(String slotId) {
    }

    protected void reportFailure(AdErrorBuilder result) {
        if (!result.isSuccess() && adListener instanceof UnifiedVivoNativeExpressAdListener) {
            ((UnifiedVivoNativeExpressAdListener) adListener).onAdFailed(
                    new VivoAdError(result.getCode(), result.getMessage()));
        }
    }
}
