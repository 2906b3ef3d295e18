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
 * listener ({@link UnifiedVivoNativeExpressAdListener}) what its view does. A platform's result
 * ({@link #reportFailure}) makes the view and hands it to {@code onAdReady}, or its failure to
 * {@code onAdFailed}.
 */
public abstract class NativeAdAdapter implements IBidding {

    protected final Context context;
    protected final AdParams params;
    protected AdListener adListener;
    protected VivoNativeExpressView expressView;
    protected AdModel adModel;
    protected boolean loaded;
    protected final long startTime = System.currentTimeMillis();
    protected final ReportInfo reportInfo;

    public NativeAdAdapter(Context context, AdParams params) {
        this.context = context;
        this.params = params;
        this.reportInfo = new ReportInfo(params == null ? "" : params.getPositionId());
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public abstract void load();

    public abstract void loadAd(AdModel adModel, long loadTime);

    public void setTimeout(long timeout) {
    }

    public void setSlotId(String slotId) {
        reportInfo.unitId = reportInfo.slotId = slotId;
    }

    /** Makes the view of a loaded ad. */
    public void createExpressView() {
    }

    /** The ad's price for bidding; -1: none. */
    public int getPrice() {
        return -1;
    }

    /** The width (dp) that the platform is asked to fit: the app's width, else the screen's. */
    protected int getExpressWidth(Context context, int width) {
        if (width > 0) {
            return width;
        }
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (metrics.widthPixels / metrics.density);
    }

    protected void reportFailure(AdErrorBuilder result) {
        if (!(adListener instanceof UnifiedVivoNativeExpressAdListener)) {
            return;
        }
        UnifiedVivoNativeExpressAdListener listener = (UnifiedVivoNativeExpressAdListener) adListener;
        if (!result.isSuccess()) {
            listener.onAdFailed(new VivoAdError(result.getCode(), result.getMessage()));
            return;
        }
        createExpressView();
        if (expressView != null) {
            listener.onAdReady(expressView);
        }
    }
}
