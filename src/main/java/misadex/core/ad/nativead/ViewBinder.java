package misadex.core.ad.nativead;

import android.view.View;

// Which views of a native ad's layout play which part (title, description, call to action,
// media, logo row, icon, button row, ad container); built by ViewBinderBuilder from the root view.
public class ViewBinder {
    public final View view;
    public final int titleId;
    public final int descId;
    public final int callToActionId;
    public final int mediaViewId;
    public final int logoLayoutId;
    public final int iconViewId;
    public final int buttonLayoutId;
    public final int adContainerId;

    ViewBinder(ViewBinderBuilder b) {
        view = b.view;
        titleId = b.titleId;
        descId = b.descId;
        callToActionId = b.callToActionId;
        mediaViewId = b.mediaViewId;
        logoLayoutId = b.logoLayoutId;
        iconViewId = b.iconViewId;
        buttonLayoutId = b.buttonLayoutId;
        adContainerId = b.adContainerId;
    }

    public View getView() {
        return view;
    }

    // The view that the ad SDK wraps: the ad container if one was named and found, else the root.
    public View getContainer() {
        View container = adContainerId != 0 && view != null ? view.findViewById(adContainerId) : null;
        return container != null ? container : view;
    }

    public static class ViewBinderBuilder {
        final View view;
        int titleId;
        int descId;
        int callToActionId;
        int mediaViewId;
        int logoLayoutId;
        int iconViewId;
        int buttonLayoutId;
        int adContainerId;

        public ViewBinderBuilder(View view) {
            this.view = view;
        }

        public ViewBinderBuilder setTitleId(int id) {
            titleId = id;
            return this;
        }

        public ViewBinderBuilder titleText(int id) {
            return setTitleId(id);
        }

        public ViewBinderBuilder setDescriptionId(int id) {
            descId = id;
            return this;
        }

        public ViewBinderBuilder setDescId(int id) {
            return setDescriptionId(id);
        }

        public ViewBinderBuilder textView(int id) {
            return setDescriptionId(id);
        }

        public ViewBinderBuilder setCallToActionId(int id) {
            callToActionId = id;
            return this;
        }

        public ViewBinderBuilder setCtaId(int id) {
            return setCallToActionId(id);
        }

        public ViewBinderBuilder setButtonId(int id) {
            return setCallToActionId(id);
        }

        public ViewBinderBuilder button(int id) {
            return setCallToActionId(id);
        }

        public ViewBinderBuilder setTextViewId(int id) {
            return setCallToActionId(id);
        }

        public ViewBinderBuilder setMediaViewId(int id) {
            mediaViewId = id;
            return this;
        }

        public ViewBinderBuilder setMediaLayoutId(int id) {
            return setMediaViewId(id);
        }

        public ViewBinderBuilder setMediaContainerId(int id) {
            return setMediaViewId(id);
        }

        public ViewBinderBuilder mediaView(int id) {
            return setMediaViewId(id);
        }

        public ViewBinderBuilder bindId(int id) {
            return setMediaViewId(id);
        }

        public ViewBinderBuilder setLogoLayoutId(int id) {
            logoLayoutId = id;
            return this;
        }

        public ViewBinderBuilder setSourceViewId(int id) {
            return setLogoLayoutId(id);
        }

        public ViewBinderBuilder bottomLayout(int id) {
            return setLogoLayoutId(id);
        }

        public ViewBinderBuilder setIconViewId(int id) {
            iconViewId = id;
            return this;
        }

        public ViewBinderBuilder iconView(int id) {
            return setIconViewId(id);
        }

        public ViewBinderBuilder setButtonLayoutId(int id) {
            buttonLayoutId = id;
            return this;
        }

        public ViewBinderBuilder setAdContainerId(int id) {
            adContainerId = id;
            return this;
        }

        public ViewBinder build() {
            return new ViewBinder(this);
        }

        public ViewBinder getViewBinder() {
            return build();
        }
    }
}
