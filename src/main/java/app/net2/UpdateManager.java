package app.net2;

import android.app.Activity;

import ads.config.AdConfig;

/**
 * The privacy screen's agreement mode and its links: the user agreement, the privacy policy and
 * the further agreement page (AdConfig.getAgreementUrl), each opened by AdConfig.openUrl.
 */
public class UpdateManager {
    public static final UpdateManager INSTANCE = new UpdateManager();
    // The agreement mode (2..6) the privacy screen follows; -1 while none is configured.
    public int resultCode = -1;

    public static UpdateManager obtain() {
        return INSTANCE;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void launchUpdate(Activity activity, int companyIndex) {
        AdConfig.getInstance().openUrl(activity, AdConfig.getInstance().getSetting("privacy_policy_url"));
    }

    public void launchWithSource(Activity activity, int companyIndex) {
        AdConfig.getInstance().openUrl(activity, AdConfig.getInstance().getSetting("user_agreement_url"));
    }

    public void launchAlternate(Activity activity, int companyIndex) {
        AdConfig.getInstance().openUrl(activity, AdConfig.getInstance().getAgreementUrl());
    }
}
