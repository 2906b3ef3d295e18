// Stand-in for the ad SDK's repackaged VirtualView template engine (an AAR upstream, not served
// under this package; templates are not rebuilt here). The expression-valued attributes of a view
// are filled from data by the template engine, which is not here, so none is kept.
package com.vivo.advv.vaf.virtualview.core;

public class ViewCache {

    public void put(ViewBase view, int key, String value, int valueType) {
    }
}
