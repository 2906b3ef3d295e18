package app.ads;

import android.app.Dialog;
import android.view.View;

/**
 * Marks the views of the ad SDK's own screens: the dialog a view belongs to, and the view that is
 * an ad's action button; kept as the views' tags, where the app's ad layer reads them.
 */
public final class AdViewHelper {

    private AdViewHelper() {
    }

    public static void bindAdActivity(View view, Dialog dialog) {
        view.setTag(dialog);
    }

    public static void setSplashView(View view) {
        view.setContentDescription(view.getClass().getSimpleName());
    }
}
