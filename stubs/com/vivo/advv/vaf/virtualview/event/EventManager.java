// Stand-in for the ad SDK's repackaged VirtualView template engine (an AAR upstream, not served
// under this package; templates are not rebuilt here). No template view fires events here, so a
// registered processor is never called.
package com.vivo.advv.vaf.virtualview.event;

public class EventManager {

    public void register(int type, IEventProcessor processor) {
    }
}
