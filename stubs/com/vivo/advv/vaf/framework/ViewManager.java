// Stand-in for the ad SDK's repackaged VirtualView template engine (an AAR upstream, not served
// under this package; templates are not rebuilt here). Converts the templates' relative pixels (750 to the screen's width).
package com.vivo.advv.vaf.framework;

import android.content.Context;

public class ViewManager {

    private final Context context;

    public ViewManager(Context context) {
        this.context = context;
    }

    public int rp2px(double rp) {
        return (int) (rp * context.getResources().getDisplayMetrics().widthPixels / 750);
    }
}
