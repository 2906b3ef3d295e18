package com.vivo.ad.model;

import java.io.Serializable;

/**
 * What happened to one ad on this device (shown, clicked, disliked) and the package that requested it.
 */
public class ConfigItem implements Serializable {

    private boolean shown;
    private boolean clicked;
    private boolean disliked;
    private String pkgName;

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public boolean isDisliked() {
        return disliked;
    }

    public void setDisliked(boolean disliked) {
        this.disliked = disliked;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    /** The package of the app that requested the ad, sent with its reports. */
    public String getValue() {
        return pkgName;
    }
}
