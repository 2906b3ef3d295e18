package app.cdkey.ui;

/**
 * The game's facade to the shell; here only what the banner injector calls: opening an ad
 * position, whose ads the ad layer then loads (ad.adapter.AdManager.checkAd).
 */
public class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void openAd(String position) {
        ad.adapter.AdManager.instance().checkAd(position);
    }
}
