package com.vivo.mobilead.unified.base.view.popup.model;

/** Where a popup's control was clicked (on screen). */
public class PopupClickInfo {

    private final int x;
    private final int y;

    public PopupClickInfo(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
