/*
 * Callbacks an ad view receives for clicks, detaching from its host, and binding.
 */
package ad.view.base;

import ad.adapter.AdViewHost;

public interface AdInteractionListener {

    void getAdView();

    void onClick();

    void onAdDetached(AdViewHost adViewHost);

    void onAdBound(AdCloseListener adCloseListener);
}
