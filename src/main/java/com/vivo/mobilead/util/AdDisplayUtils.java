/*
 * Derives display values for an ad from an AdModel: open and show type codes, button and title
 * text, icon and image URLs, package and download data, and extra report parameters. Each static
 * method reads nested parts of the model (video config and its split config, splash, text info,
 * reward info, material info) and falls back to an empty string, null or -1 when a part is absent.
 * getOpenType, getShowType and getActionText branch in the same order: first interactive or image
 * style, then the interactive flag, then whether the splash's app is installed according to
 * AdIntentUtil, and last the device and download-state checks. No state is kept between calls.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.appcard.DrawableLoader;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdDetailInfo;
import com.vivo.ad.model.AdDownloadInfo;
import com.vivo.ad.model.AdLayoutInfo;
import com.vivo.ad.model.AdLinkInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdModel2;
import com.vivo.ad.model.AdMonitor;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.download.AppStateChecker;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.parser.AppConfig.AdConfigHolder;

import java.util.HashMap;
import java.util.Map;

public class AdDisplayUtils {

    /**
     * Walks from the model to the video config to the split config, and returns an empty string
     * instead of null when any object on that chain is missing.
     */
    public static String getDeeplink(AdModel adModel) {
        if (adModel == null) {
            return "";
        }
        AdConfig adConfig = adModel.getVideoConfig();
        if (adConfig != null) {
            AdDownloadInfo adDownloadInfo = adConfig.getSplitConfig();
            if (adDownloadInfo != null) {
                return adDownloadInfo.getDeeplink();
            }
        }
        return "";
    }

    /**
     * Uses the same null-guarded chain as getDeeplink and returns the split config's version name.
     */
    public static String getAppVersion(AdModel adModel) {
        if (adModel == null) {
            return "";
        }
        AdConfig adConfig = adModel.getVideoConfig();
        if (adConfig != null) {
            AdDownloadInfo adDownloadInfo = adConfig.getSplitConfig();
            if (adDownloadInfo != null) {
                return adDownloadInfo.getVersionName();
            }
        }
        return "";
    }

    /**
     * Uses the same chain and returns the split config's app name.
     */
    public static String getAppDeveloper(AdModel adModel) {
        if (adModel == null) {
            return "";
        }
        AdConfig adConfig = adModel.getVideoConfig();
        if (adConfig != null) {
            AdDownloadInfo adDownloadInfo = adConfig.getSplitConfig();
            if (adDownloadInfo != null) {
                return adDownloadInfo.getAppName();
            }
        }
        return "";
    }

    /**
     * Uses the same chain as getDeeplink and returns the split config's deeplink field.
     */
    public static String getPrivacyUrl(AdModel adModel) {
        if (adModel == null) {
            return "";
        }
        AdConfig adConfig = adModel.getVideoConfig();
        if (adConfig != null) {
            AdDownloadInfo adDownloadInfo = adConfig.getSplitConfig();
            if (adDownloadInfo != null) {
                return adDownloadInfo.getDeeplink();
            }
        }
        return "";
    }

    /**
     * Reads the split config's version name through the same chain, so it yields the same value as
     * getAppVersion.
     */
    public static String getAppDescription(AdModel adModel) {
        if (adModel == null) {
            return "";
        }
        AdConfig adConfig = adModel.getVideoConfig();
        if (adConfig != null) {
            AdDownloadInfo adDownloadInfo = adConfig.getSplitConfig();
            if (adDownloadInfo != null) {
                return adDownloadInfo.getVersionName();
            }
        }
        return "";
    }

    /**
     * Returns an open-type code chosen by the branches below; -1 comes back when the context, the
     * model or its splash is null.
     */
    public static int getOpenType(Context context, AdModel adModel) {
        int type = -1;
        if (context == null || adModel == null) {
            return type;
        }
        if (adModel.isInteractiveStyle() || adModel.isImageStyle()) {
            type = 1;
        } else {
            AdModel2 splash = adModel.getSplash();
            if (splash == null) {
                return type;
            }
            // Interactive models check installation by the splash's app name rather than its
            // package name, and return 2 when it is installed and 4 when it is not.
            if (adModel.isInteractive()) {
                boolean isAppInstalled = AdIntentUtil.isAppInstalled(context, splash.getAppName());
                if (!isAppInstalled) {
                    return 4;
                }
                return 2;
            }
            boolean isAppInstalled = AdIntentUtil.isAppInstalled(context, splash.getPackageName());
            if (!isAppInstalled) {
                type = 3;
                // A not-installed ad can become type 8 only when SystemUtils.isVivoPhone is false.
                // The splash must also be not enabled, have a non-empty title and pass
                // AppStateChecker for its package and expire time, and that check uses the
                // AdManager context rather than the one passed in. Otherwise the result stays 3.
                if (!SystemUtils.isVivoPhone()) {
                    String appName = splash.getTitle();
                    String appPackage = splash.getPackageName();
                    boolean isDownloadable = !splash.isEnabled();
                    if (isDownloadable && !TextUtils.isEmpty(appName) && AppStateChecker.isStateValid(AdManager.getInstance().getContext(), appPackage, splash.getExpireTime())) {
                        type = 8;
                    }
                }
                return type;
            }
            // For an installed app, video info of type 1 gives 1, and null video info or any other
            // type gives 2.
            AdLinkInfo adLinkInfo = adModel.getVideoInfo();
            if (adLinkInfo != null && 1 == adLinkInfo.getType()) {
                type = 1;
            } else {
                type = 2;
            }
        }
        return type;
    }

    /**
     * Uses the same decision tree as getOpenType but returns different codes. Interactive or image
     * style gives 3. Interactive models give 2 or 4 depending on installation. A missing package
     * gives 1, with no download-state refinement. An installed package gives 3 or 2 depending on
     * the video info type.
     */
    public static int getShowType(Context context, AdModel adModel) {
        int type = -1;
        if (context == null || adModel == null) {
            return type;
        }

        if (adModel.isInteractiveStyle() || adModel.isImageStyle()) {
            type = 3;
        } else {
            AdModel2 splash = adModel.getSplash();
            if (splash == null) {
                return type;
            }

            if (adModel.isInteractive()) {
                boolean isAppInstalled = AdIntentUtil.isAppInstalled(context, splash.getAppName());
                if (!isAppInstalled) {
                    return 4;
                }

                return 2;
            }

            boolean isAppInstalled = AdIntentUtil.isAppInstalled(context, splash.getPackageName());
            if (!isAppInstalled) {
                return 1;
            }

            AdLinkInfo adLinkInfo = adModel.getVideoInfo();
            if (adLinkInfo != null && 1 == adLinkInfo.getType()) {
                type = 3;
            } else {
                type = 2;
            }
        }

        return type;
    }

    /**
     * With no config the result is just SystemUtils.isVivoPhone. With a config it is true only
     * when the config is not in show mode and isVivoPhone is true; for example, a show-mode config
     * on a device where isVivoPhone is true returns false.
     */
    public static boolean isVivoPhoneSupported(AdConfig adConfig) {
        if(null == adConfig){
            return SystemUtils.isVivoPhone();
        }
        if(null != adConfig && !adConfig.isShowMode() && SystemUtils.isVivoPhone()) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * Picks the action button text along the same tree as getOpenType, taking a decoded string
     * constant in each branch. Only the not-installed branch may substitute the config's extra
     * string.
     */
    public static String getActionText(Context context, AdModel adModel) {
        if (context == null || adModel == null) {
            return "";
        }
        // This default text is returned for interactive, image or H5 styles and when the splash is
        // missing.
        String openText = Base64DecryptUtils.decrypt(new byte[]{}, 159);
        if (adModel.isInteractiveStyle() || adModel.isImageStyle() || adModel.isH5Style()) {
            return openText;
        }

        AdModel2 splash = adModel.getSplash();
        if (splash == null) {
            return openText;
        }
        // Interactive models choose between two texts depending on whether the splash's app name
        // is installed.
        if (adModel.isInteractive()) {
            boolean isAppInstalled = AdIntentUtil.isAppInstalled(context, splash.getAppName());
            if (isAppInstalled) {
                openText = Base64DecryptUtils.decrypt(new byte[]{}, 177);
                return openText;
            }
            openText = Base64DecryptUtils.decrypt(new byte[]{}, 121);
            return openText;
        }

        // When the package is installed, the text depends on whether the video info has type 1.
        boolean isAppInstalled = AdIntentUtil.isAppInstalled(context, splash.getPackageName());
        if (isAppInstalled) {
            AdLinkInfo adLinkInfo = adModel.getVideoInfo();
            if (adLinkInfo != null && 1 == adLinkInfo.getType()) {
                openText = Base64DecryptUtils.decrypt(new byte[]{}, 101);
            } else {
                openText = Base64DecryptUtils.decrypt(new byte[]{}, 211);
            }
            return openText;
        }

        // When the package is not installed, this text is the starting point. If
        // isVivoPhoneSupported allows it, a non-empty config extra string replaces it and the
        // download-state check below is skipped.
        openText = Base64DecryptUtils.decrypt(new byte[]{}, 6);
        AdConfig adConfig = adModel.getVideoConfig();
        if (isVivoPhoneSupported(adConfig)) {
            if (null != adConfig) {
                String extraText = adConfig.getExtraString();
                if (!TextUtils.isEmpty(extraText)) {
                    openText = extraText;
                }
            }
            return openText;
        }
        // Otherwise the text changes only when the splash passes the same checks that lead
        // getOpenType to 8: the splash is not enabled, its title is non-empty and AppStateChecker
        // accepts the app state.
        String appName = splash.getTitle();
        String appPackage = splash.getPackageName();
        boolean isDownloadable = !splash.isEnabled();
        if (isDownloadable && !TextUtils.isEmpty(appName) && AppStateChecker.isStateValid(AdManager.getInstance().getContext(), appPackage, splash.getExpireTime())) {
            openText = HexDecryptUtils.decrypt(new byte[]{}, 250);
        }
        return openText;
    }

    /**
     * Chooses open text by raw style number instead of the style predicates used above. The
     * installation check treats the splash's URL field as the package name, and a null splash
     * counts as not installed. The model must not be null.
     */
    public static String getOpenText(Context context, AdModel adModel) {
        String openText;
        AdDetailInfo adDetailInfo = adModel.getSplash();
        boolean isAppInstalled = false;
        if (adDetailInfo != null) {
            isAppInstalled = AdIntentUtil.isAppInstalled(context, adDetailInfo.getUrl());
        }
        // Styles 2, 5 and 6 share the not-installed branch. When installed, style 2 picks between
        // two texts depending on whether video info is present, while styles 5 and 6 fall through
        // to the final default text.
        if (adModel.getStyle() == 2 || adModel.getStyle() == 5 || adModel.getStyle() == 6) {
            if (isAppInstalled) {
                if (adModel.getStyle() != 5 && adModel.getStyle() != 6) {
                    AdLinkInfo adLinkInfo = adModel.getVideoInfo();
                    if (adLinkInfo == null) {
                        openText = Base64DecryptUtils.decrypt(new byte[]{}, 107);
                    } else {
                        openText = HexDecryptUtils.decrypt(new byte[]{}, 65);
                    }
                    return openText;
                }
            } else {
                // When the package is not installed, a non-empty config extra string wins if
                // isVivoPhoneSupported allows it.
                openText = Base64DecryptUtils.decrypt(new byte[]{}, 63);
                AdConfig adConfig = adModel.getVideoConfig();
                if (isVivoPhoneSupported(adConfig) && adConfig != null) {
                    String extraText = adConfig.getExtraString();
                    if (!TextUtils.isEmpty(extraText)) {
                        return extraText;
                    }
                }
                return openText;
            }
        } else if (adModel.getStyle() == 9) {
            // For style 9, installation alone selects the text.
            if (isAppInstalled) {
                openText = HexDecryptUtils.decrypt(new byte[]{}, 189);
            } else {
                openText = HexDecryptUtils.decrypt(new byte[]{}, 236);
            }
            return openText;
        } else if (adModel.getStyle() == 8) {
            // Style 8 gets one fixed text regardless of installation.
            openText = Base64DecryptUtils.decrypt(new byte[]{}, 15);
            return openText;
        }
        // All other styles end here, and so do installed styles 5 and 6.
        openText = HexDecryptUtils.decrypt(new byte[]{}, 42);
        return openText;
    }

    /**
     * Enabled models with bid info return the bid info code. Any other non-null model gets the
     * shared AdConfigHolder.value, and a null model gets -1.
     */
    public static int getAdSourceId(AdModel adModel) {
        if (adModel != null) {
            if (adModel.isEnabled() && adModel.getBidInfo() != null) {
                return adModel.getBidInfo().getCode();
            }
            return AdConfigHolder.value;
        }
        return -1;
    }

    /**
     * Returns the video config's ext info code, or -1 if the model, its config or the ext info is
     * missing.
     */
    public static int getIconStyle(AdModel adModel) {
        if (adModel != null && adModel.getVideoConfig() != null && adModel.getVideoConfig().getExtInfo() != null) {
            return adModel.getVideoConfig().getExtInfo().getCode();
        }
        return -1;
    }

    /**
     * Starts from the layout's action text and replaces it only for special-style models that are
     * not also interactive-style, interactive or image style.
     */
    public static String getTitle(Context context, AdModel adModel, AdLayoutInfo adLayoutInfo) {
        if (context == null || adModel == null || adLayoutInfo == null) {
            return "";
        }
        String title = adLayoutInfo.getActionText();
        if (adModel.isInteractiveStyle() || adModel.isInteractive() || adModel.isImageStyle()) {
            title = adLayoutInfo.getActionText();
        } else if (adModel.isSpecialStyle()) {
            AdDetailInfo adDetailInfo = adModel.getSplash();
            boolean isPkgExist = false;
            if (null != adDetailInfo) {
                isPkgExist = AdIntentUtil.isAppInstalled(context, adDetailInfo.getUrl());
            }
            // When the package is installed (checked through the splash URL), the layout's icon
            // URL becomes the title.
            if (isPkgExist || adModel.isInteractive()) {
                if (isPkgExist) {
                    title = adLayoutInfo.getIconUrl();
                } else {
                    title = adLayoutInfo.getLandingUrl();
                }
            } else {
                // When the package is not installed, a non-empty config extra string is returned
                // if isVivoPhoneSupported allows it; in every other case the layout's landing URL
                // is returned.
                AdConfig adConfig = adModel.getVideoConfig();
                if (isVivoPhoneSupported(adConfig) && adConfig != null) {
                    String extraText = adConfig.getExtraString();
                    if (!TextUtils.isEmpty(extraText)) {
                        return extraText;
                    } else {
                        return adLayoutInfo.getLandingUrl();
                    }
                } else {
                    return adLayoutInfo.getLandingUrl();
                }

            }
        }
        return title;
    }

    /**
     * Returns the video config's ext info message, or null rather than an empty string when any
     * part is missing; getIconDrawable treats null as having no URL through TextUtils.isEmpty.
     */
    public static String getIconUrl(AdModel adModel) {
        if (adModel != null && adModel.getVideoConfig() != null && adModel.getVideoConfig().getExtInfo() != null) {
            return adModel.getVideoConfig().getExtInfo().getMessage();
        }
        return null;
    }

    /**
     * Reward info takes precedence over material info: its description is returned even if empty,
     * and material info's icon URL is used only when reward info is null.
     */
    public static String getMainImageUrl(AdModel adModel) {
        if (adModel != null) {
            if (adModel.getRewardInfo() != null) {
                return adModel.getRewardInfo().getDesc();
            } else if (adModel.getMaterialInfo() != null) {
                return adModel.getMaterialInfo().getIconUrl();
            }
        }
        return "";
    }

    /**
     * Styles 2, 5 and 6, interactive models and any unlisted style read the splash download URL.
     * Style 8 reads the text info source and style 1 reads the reward info icon URL. The model
     * must be non-null because its style is read before any check.
     */
    public static String getLandingUrl(AdModel adModel) {
        if (adModel.getStyle() == 2 || adModel.getStyle() == 5 || adModel.getStyle() == 6 || adModel.isInteractive()) {
            AdModel2 splash = adModel.getSplash();
            if (splash != null) {
                return splash.getDownloadUrl();
            }
        } else if (adModel.getStyle() == 8) {
            AdDetailInfo textInfo = adModel.getTextInfo();
            if (textInfo != null) {
                return textInfo.getSource();
            }
        } else if (adModel.getStyle() == 1) {
            AdMonitor monitor = adModel.getRewardInfo();
            if (monitor != null) {
                return monitor.getIconUrl();
            }
        } else {
            AdModel2 splash = adModel.getSplash();
            if (splash != null) {
                return splash.getDownloadUrl();
            }
        }
        return "";
    }

    /**
     * Styles 2, 5, 6 and 12 and interactive models use the splash's icon URL, style 8 uses the
     * text info's icon URL, and all others use the model's deep link. An empty or missing icon URL
     * leaves the result as an empty string, which makes checkInfoComplete return 0.
     */
    public static String getSummary(AdModel adModel) {
        if (adModel == null) {
            return "";
        }
        String summary = "";
        if (adModel.getStyle() == 2 || adModel.getStyle() == 5 || adModel.getStyle() == 6 || adModel.getStyle() == 12 || adModel.isInteractive()) {
            AdDetailInfo adDetailInfo = adModel.getSplash();
            if (adDetailInfo != null && !TextUtils.isEmpty(adDetailInfo.getIconUrl())) {
                summary = adDetailInfo.getIconUrl();
            }
        } else {
            if (adModel.getStyle() == 8) {
                AdDetailInfo adDetailInfo = adModel.getTextInfo();
                if (adDetailInfo != null && !TextUtils.isEmpty(adDetailInfo.getIconUrl())) {
                    summary = adDetailInfo.getIconUrl();
                }
            } else {
                summary = adModel.getDeepLink();
            }
        }
        return summary;
    }

    /**
     * Treats the splash's URL field as the package name, matching the installation checks in
     * getOpenText and getTitle. The model must be non-null.
     */
    public static String getPackageName(AdModel adModel) {
        AdDetailInfo adDetailInfo = adModel.getSplash();
        if (adDetailInfo != null) {
            return adDetailInfo.getUrl();
        }
        return "";
    }

    /**
     * Takes the first reward info image URL when that list is non-empty, and otherwise material
     * info's md5 field.
     */
    public static String getCoverImageUrl(AdModel adModel) {
        if (adModel != null) {
            if (adModel.getRewardInfo() != null && adModel.getRewardInfo().getImageUrls() != null && !adModel.getRewardInfo().getImageUrls().isEmpty()) {
                return adModel.getRewardInfo().getImageUrls().get(0);
            } else if (adModel.getMaterialInfo() != null) {
                return adModel.getMaterialInfo().getMd5();
            }
        }
        return "";
    }

    /**
     * Prefers the splash download URL when AdCheckUtil.isValidAd accepts the model, then the
     * reward info's icon URL, then the material info's APK URL.
     */
    public static String getDownloadUrl(AdModel adModel) {

        if (adModel != null) {
            if (AdCheckUtil.isValidAd(adModel)) {
                return adModel.getSplash().getDownloadUrl();
            } else if (adModel.getRewardInfo() != null) {
                return adModel.getRewardInfo().getIconUrl();
            } else if (adModel.getMaterialInfo() != null) {
                return adModel.getMaterialInfo().getApkUrl();
            }
        }

        return "";
    }

    /**
     * Reward info's title takes precedence over material info's app name.
     */
    public static String getFileMd5(AdModel adModel) {
        if (adModel != null) {
            if (adModel.getRewardInfo() != null) {
                return adModel.getRewardInfo().getTitle();
            } else if (adModel.getMaterialInfo() != null) {
                return adModel.getMaterialInfo().getAppName();
            }
        }
        return "";
    }

    /**
     * True only for style 12 with a non-empty app name.
     */
    public static boolean isDeepLinkAd(AdModel adModel) {
        if (adModel != null && adModel.getStyle() == 12 && !TextUtils.isEmpty(adModel.getAppName())) {
            return true;
        }
        return false;
    }

    /**
     * Reports incomplete info when material info is missing or when the APK URL, icon URL, md5 or
     * description URL is empty. The description URL comes from the splash for style 2 or 12 and
     * for interactive or video-style models, from text info for style 8, and from the model's deep
     * link otherwise. The model must be non-null.
     */
    public static boolean isInfoIncomplete(AdModel adModel) {
        int styleType = adModel.getStyle();
        AdAppInfo appInfo = adModel.getMaterialInfo();
        if (null == appInfo) {
            return true;
        }
        String downloadUrl = appInfo.getApkUrl();
        String iconUrl = appInfo.getIconUrl();
        String fileMd5 = appInfo.getMd5();
        AdDetailInfo adDetailInfo = adModel.getSplash();
        AdDetailInfo textInfo = adModel.getTextInfo();
        String descUrl = "";
        if (styleType == 2 || adModel.isInteractive() || adModel.isVideoStyle() || styleType == 12) {
            if (adDetailInfo != null) descUrl = adDetailInfo.getIconUrl();
        } else {
            if (styleType == 8) {
                if (textInfo != null) {
                    descUrl = textInfo.getIconUrl();
                }
            } else {
                descUrl = adModel.getDeepLink();
            }
        }
        if (TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(iconUrl)
                || TextUtils.isEmpty(descUrl) || TextUtils.isEmpty(fileMd5)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns 1 only when material info supplies non-empty APK and icon URLs and getSummary is
     * non-empty. It returns 0 otherwise, including for a null model or missing material info, and
     * unlike isInfoIncomplete it does not check the md5.
     */
    public static int checkInfoComplete(AdModel adModel) {
        if (adModel == null) {
            return 0;
        }
        String downloadUrl = null;
        String iconUrl = null;
        if (adModel.getMaterialInfo() != null) {
            downloadUrl = adModel.getMaterialInfo().getApkUrl();
            iconUrl = adModel.getMaterialInfo().getIconUrl();
        }
        if (TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(iconUrl) || TextUtils.isEmpty(getSummary(adModel))) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Loads the icon URL from getIconUrl directly when it is non-empty. Otherwise the fallback
     * resource pair depends on whether the text equals either of two decoded constants.
     */
    public static Drawable getIconDrawable(Context context, AdModel adModel, String text, int iconId) {
        if (!TextUtils.isEmpty(AdDisplayUtils.getIconUrl(adModel))) {
            return DrawableLoader.loadDrawable(context, iconId, AdDisplayUtils.getIconUrl(adModel));
        } else if (Base64DecryptUtils.decrypt(new byte[]{}, 185).equals(text) || HexDecryptUtils.decrypt(new byte[]{}, 247).equals(text)) {
            return DrawableLoader.loadDrawable(context, iconId, HexDecryptUtils.decrypt(new byte[]{}, 214), Base64DecryptUtils.decrypt(new byte[]{}, 232));
        } else {
            return DrawableLoader.loadDrawable(context, iconId, HexDecryptUtils.decrypt(new byte[]{}, 189), Base64DecryptUtils.decrypt(new byte[]{}, 16));
        }
    }

    /**
     * Selects a layout by key. Interactive style gives 3 for direct download and 2 otherwise;
     * interactive gives 4; image style gives 5; special style gives 3 for direct download and 1
     * otherwise; everything else gives 1. Interactive style is tested before the interactive flag,
     * and a key absent from the map yields null.
     */
    public static AdLayoutInfo getAdInfoByType(AdModel adModel, HashMap<Integer, AdLayoutInfo> layouHashMap) {
        if (adModel == null || layouHashMap == null) {
            return null;
        }

        if (adModel.isInteractiveStyle()) {
            if (adModel.isDirectDownload()) {
                return layouHashMap.get(3);
            }
            return layouHashMap.get(2);
        } else if (adModel.isInteractive()) {
            return layouHashMap.get(4);
        } else if (adModel.isImageStyle()) {
            return layouHashMap.get(5);
        } else if (adModel.isSpecialStyle()) {
            if (adModel.isDirectDownload()) {
                return layouHashMap.get(3);
            }
            return layouHashMap.get(1);
        } else {
            return layouHashMap.get(1);
        }
    }

    /**
     * Adds at most one decoded key/value pair to the caller's map in place. Click-open takes
     * priority over click-deeplink, and nothing is added when the config is missing or neither
     * flag is set.
     */
    public static void putExtraParams(AdModel adModel, Map<String, String> params) {
        if (adModel == null || params == null) {
            return;
        }

        AdConfig adConfig = adModel.getVideoConfig();
        if (adConfig != null) {
            if (adConfig.isClickOpen()) {
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 139), Base64DecryptUtils.decrypt(new byte[]{}, 13));
            } else if (adConfig.isClickDeeplink()) {
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 225), HexDecryptUtils.decrypt(new byte[]{}, 170));
            }
        }

    }

    /**
     * Looks up values only for platform TYPE_D; every other platform type returns an empty string
     * immediately.
     */
    public static String getExtraValue(AdModel adModel, AdConstants.AdPlatformType type, AdConstants.AdExtraKey adExtraKey) {
        if (type != AdConstants.AdPlatformType.TYPE_D) {
            return "";
        }

        if (adModel == null) {
            return "";
        }

        AdConfig adConfig = adModel.getVideoConfig();
        if (adConfig != null) {

            Map<String, Object> extraMap = adConfig.getExtraMap();
            if (extraMap != null) {

                if (adExtraKey == null) {
                    return "";
                }

                // The key's code becomes the map key as a decimal string, so a code of 3 looks up
                // "3". Only String values are returned, so an absent or non-string entry yields an
                // empty string.
                Object value = extraMap.get(String.valueOf(adExtraKey.getCode()));
                if (value instanceof String) {
                    return value + "";
                }

            }

        }

        return "";
    }
}
