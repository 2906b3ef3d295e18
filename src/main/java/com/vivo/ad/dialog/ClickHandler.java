package com.vivo.ad.dialog;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.vivo.ad.model.AdModel;

/**
 * The material an interstitial dialog shows for its ad: the ad's texts, style and kind of content,
 * and the image and icon loaded for it (null when none could be loaded).
 */
public class ClickHandler {

    private final AdModel adModel;
    private final Bitmap imageBitmap;
    private final Bitmap iconBitmap;

    public ClickHandler(AdModel adModel, Bitmap imageBitmap, Bitmap iconBitmap) {
        this.adModel = adModel;
        this.imageBitmap = imageBitmap;
        this.iconBitmap = iconBitmap;
    }

    public String getTitleText() {
        return adModel.getTitle();
    }

    public String getDescText() {
        return adModel.getDesc();
    }

    public int getStyle() {
        return adModel.getStyle();
    }

    /** The content mode of the ad (20: an icon with its texts). */
    public int getContentType() {
        return adModel.getMode();
    }

    public boolean hasVideo() {
        return adModel.isVideoStyle();
    }

    public boolean hasCover() {
        return imageBitmap != null;
    }

    public boolean hasInteractive() {
        return adModel.isInteractive();
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public Bitmap getIconBitmap() {
        return iconBitmap;
    }

    public String getGifUrl() {
        return adModel.getIcon();
    }

    /** An icon given as an animated image is loaded from its URL; otherwise the icon bitmap shows. */
    public boolean isGif() {
        return iconBitmap == null && !TextUtils.isEmpty(getGifUrl());
    }
}
