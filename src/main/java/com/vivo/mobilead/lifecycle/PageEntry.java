package com.vivo.mobilead.lifecycle;

/**
 * One app page (or installed package) that an ad opened: its name, when it was opened, and whether
 * it has since come up.
 */
public class PageEntry {

    private String pageName;
    private long time;
    private boolean ready;

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
