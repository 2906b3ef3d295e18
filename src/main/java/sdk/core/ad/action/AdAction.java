package sdk.core.ad.action;

import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

import ad.adapter.AdItem;
import misadex.core.ad.nativead.ViewBinder;

// A native ad as the popup views act on it: the AdItem it was loaded for, how its views are
// registered with the ad SDK, its download progress and its info links.
public interface AdAction {

    AdItem getADParam();

    // Registers a bound view with the ad SDK (the SDK's container wraps it).
    interface ViewBinderRegisterCallback {
        void registerAd(ViewBinder binder, List<View> views, FrameLayout.LayoutParams layoutParams);
    }

    // Download progress of an app ad, shown on its call-to-action button.
    interface DownloadListener {
        void downloadActive(int progress);

        void downloadFailed(int code, String message);

        void downloadFinished();

        void appInstalled();
    }

    final class ActionType {
        private ActionType() {
        }

        // The app information links of an app ad.
        public enum InfoType {
            PRIVACY, PERMISSION, INTRODUCE
        }
    }
}
