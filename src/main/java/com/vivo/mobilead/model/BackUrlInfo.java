package com.vivo.mobilead.model;

import java.io.Serializable;

/**
 * Where an opened app sends the user back to, and the text of its back button.
 */
public class BackUrlInfo implements Serializable {

    private final String backUrl;
    private final String btnName;

    public BackUrlInfo(String backUrl, String btnName) {
        this.backUrl = backUrl;
        this.btnName = btnName;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public String getBtnName() {
        return btnName;
    }
}
