package com.vivo.ad.nativead;

import com.vivo.ad.model.AdModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One self-render native ad as the app reads and binds it, made from the ad's model.
 */
public class NativeResponse {

    protected final AdModel adModel;

    public NativeResponse(AdModel adModel) {
        this.adModel = adModel;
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
        if (adModel.getImageInfo() != null && adModel.getImageInfo().value != null) {
            urls.add(adModel.getImageInfo().value);
        }
        return urls;
    }
}
