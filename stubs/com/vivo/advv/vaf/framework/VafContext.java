// Stand-in for the ad SDK's repackaged VirtualView template engine (an AAR upstream, not served
// under this package; templates are not rebuilt here). The engine's context: the Android context views are made with, and the engine's parts.
package com.vivo.advv.vaf.framework;

import android.content.Context;
import android.content.res.Resources;

import com.vivo.advv.vaf.virtualview.event.EventManager;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;

public class VafContext {

    private final Context context;
    private final StringLoader stringLoader = new StringLoader();
    private final EventManager eventManager = new EventManager();
    private final ViewManager viewManager;

    public VafContext(Context context) {
        this.context = context;
        this.viewManager = new ViewManager(context);
    }

    public Context forViewConstruction() {
        return context;
    }

    public StringLoader getStringLoader() {
        return stringLoader;
    }

    public EventManager getEventManager() {
        return eventManager;
    }

    public ViewManager getViewManager() {
        return viewManager;
    }

    public Resources getResources() {
        return context.getResources();
    }
}
