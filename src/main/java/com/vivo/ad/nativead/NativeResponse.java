package com.vivo.ad.nativead;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.vivo.mobilead.util.AdActionHandler;
import com.vivo.mobilead.util.AdIntentUtil;
import com.vivo.mobilead.util.AdReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * One self-render native ad as the app reads and binds it, made from the ad's model:
 * {@link #registerView} reports its exposure once the container is shown and sends a click on
 * the click view to {@link AdActionHandler}, telling the listener of each.
 */
public class NativeResponse {

    private static final int AD_TYPE = 5;

    private final Context context;
    private final AdModel adModel;
    private final String positionId;
    private final NativeAdListener listener;
    private boolean exposed;

    public NativeResponse(Context context, AdModel adModel, String positionId, NativeAdListener listener) {
        this.context = context;
        this.adModel = adModel;
        this.positionId = positionId;
        this.listener = listener;
    }

    public String getTitle() {
        return adModel.getTitle();
    }

    public String getDesc() {
        return adModel.getDesc();
    }

    public String getIconUrl() {
        return adModel.getIcon();
    }

    public String getAdMarkUrl() {
        return adModel.getTextInfo() == null ? null : adModel.getTextInfo().getIconUrl();
    }

    /** The ad's images; empty when it has none. */
    public List<String> getImgUrl() {
        List<String> urls = new ArrayList<>();
        if (adModel.getImageInfo() != null && !TextUtils.isEmpty(adModel.getImageInfo().value)) {
            urls.add(adModel.getImageInfo().value);
        }
        return urls;
    }

    /** 0: an app not installed, 1: an installed app, 2: no app (a page). */
    public int getAPPStatus() {
        if (TextUtils.isEmpty(adModel.getPackageName())) {
            return 2;
        }
        return AdIntentUtil.isAppInstalled(context, adModel.getPackageName()) ? 1 : 0;
    }

    /** 4: a video, 1: images, 0: neither. */
    public int getMaterialMode() {
        if (adModel.isVideoStyle()) {
            return 4;
        }
        return getImgUrl().isEmpty() ? 0 : 1;
    }

    public void registerView(VivoNativeAdContainer container, View clickView) {
        registerView(container, clickView, null);
    }

    public void registerView(VivoNativeAdContainer container, View clickView, NativeVideoView videoView) {
        container.setOnShownListener(this::onShown);
        if (container.isAttachedToWindow()) {
            onShown();
        }
        if (clickView != null) {
            clickView.setOnClickListener(v -> onClicked());
        }
        if (videoView != null) {
            videoView.bind(adModel);
        }
    }

    private void onShown() {
        if (exposed) {
            return;
        }
        exposed = true;
        AdReporter.reportSimple(adModel, AdConstants.AdPlatformType.SHOW, "");
        if (listener != null) {
            listener.onAdShow(this);
        }
    }

    private void onClicked() {
        AdClickInfo clickInfo = new AdClickInfo();
        clickInfo.slotId = positionId;
        clickInfo.adType = AD_TYPE;
        AdActionHandler.handleClick(context, adModel, clickInfo);
        AdReporter.reportSimple(adModel, AdConstants.AdPlatformType.CLICK, "");
        if (listener != null) {
            listener.onClick(this);
        }
    }
}
