package sdk.lib.ad.util;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Layout help for an ad's own view once a popup has added it (AdPopupView2.addContentView).
 */
public final class ViewHelper {

    // An ad's view that is not laid out yet is laid out again, with its final size, after its first
    // layout pass, so that the popup around it wraps that size.
    public static void waitForLayout(final View view) {
        if (view == null || view.isLaidOut()) {
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                view.requestLayout();
            }
        });
    }
}
