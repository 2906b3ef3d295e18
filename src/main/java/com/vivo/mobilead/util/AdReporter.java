/*
 * Sends an ad's tracking reports for a platform event such as SHOW or CLICK. The public entry
 * points fill in default touch coordinates, view position, dimension and end type, and then all
 * reach sendExposureReport. That method records SHOW stats and drops certain deeplink ads. It then
 * uses shouldSkipReport to stop a repeated show or click and getReportType to pick a type code.
 * For each AdRank whose id matches the platform, it fills the rank's label template and hands the
 * request to CacheManager and ReportManager.
 */
package com.vivo.mobilead.util;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdDimension;
import com.vivo.ad.model.AdLinkInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdModel2;
import com.vivo.ad.model.AdRank;
import com.vivo.mobilead.cache.AdRequest;
import com.vivo.mobilead.cache.CacheManager;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.model.AdConstants.AdExtraKey;
import com.vivo.mobilead.model.AdConstants.AdPlatformType;
import com.vivo.mobilead.request.ComponentInfo;

import java.util.ArrayList;
import java.util.List;

public class AdReporter {

    /**
     * Passes a null AdDimension on to reportWithClickInfo, which then sets endType to 1 and leaves
     * v1–v4 empty.
     */
    public static void reportExposure(AdModel adModel, AdPlatformType platformType,
                                      int downX, int downY,
                                      int upX, int upY,
                                      int x, int y,
                                      int width, int height,
                                      String sign, AdExtraKey key) {
        reportWithClickInfo(adModel, platformType, downX, downY, upX, upY, x, y, width, height,
                null, sign, key);
    }

    public static void reportSimple(AdModel adModel, AdPlatformType platformType, String sign) {
        // All eight coordinate and size arguments get -999 and the extra key is null; these values
        // reach ComponentInfo.replaceMacros unchanged.
        reportExposure(adModel, platformType, -999, -999, -999, -999,
                -999, -999, -999, -999, sign, null);
    }

    public static void reportWithPosition(AdModel adModel, AdPlatformType platformType, int x, int y, int width, int height, String sign) {
        // Only the view position and size are real values here; the four touch coordinates get
        // -999.
        reportExposure(adModel, platformType, -999, -999, -999, -999,
                x, y, width, height, sign, null);
    }

    public static void reportWithClickInfo(AdModel adModel,
                                           AdPlatformType platformType,
                                           int downX,
                                           int downY,
                                           int upX,
                                           int upY,
                                           int x,
                                           int y,
                                           int width,
                                           int height,
                                           AdDimension adDimension,
                                           String sign,
                                           AdExtraKey key) {
        // endType 1 matters in shouldSkipReport: any value other than 2 marks a SHOW as done.
        sendExposureReport(adModel, platformType, downX, downY, upX, upY, adDimension, x, y, width, height,
                sign, 1, "", "", "", "", key);
    }

    public static void sendExposureReport(AdModel adModel,
                                          AdPlatformType platformType,
                                          int downX,
                                          int downY,
                                          int upX,
                                          int upY,
                                          AdDimension adDimension,
                                          int x,
                                          int y,
                                          int width,
                                          int height,
                                          String sign,
                                          int endType,
                                          String v1, String v2, String v3, String v4, AdExtraKey key) {
        if (adModel == null) {
            return;
        }
        // Stats are recorded before the deeplink and duplicate checks below, so this runs on every
        // SHOW call with a non-null model, even when no tracking request goes out.
        if (platformType == AdPlatformType.SHOW) {
            // the app's own analytics of an ad's exposure
            ad.stats.StatsReporter.reportAdExposure(adModel);
        }

        AdConfig config = adModel.getVideoConfig();
        // Source 9 with a click-deeplink video config stops here, after the stats call but before
        // any shown or clicked flag is set or any request is sent.
        if (config != null && config.isClickDeeplink() && adModel.getSource() == 9) {
            return;
        }

        if (adModel.getItems() != null
                && adModel.getItems().size() > 0) {
            // shouldSkipReport both checks and sets the shown or clicked flag, so it must run
            // before the requests are built; a second SHOW for an ad in state 0 or 1 ends here.
            if (shouldSkipReport(adModel, platformType, endType)) return;

            int type = getReportType(adModel, platformType);
            List<AdRank> items = new ArrayList<>();
            // Only ranks whose id equals the platform type's value are sent; with ranks of ids 1,
            // 2, 1 and a type value of 1, two requests go out.
            for (AdRank rank : adModel.getItems()) {
                if (rank.getId() == platformType.getValue()) {
                    items.add(rank);
                }
            }

            String extraValue = AdDisplayUtils.getExtraValue(adModel, platformType, key);
            for (AdRank rank : items) {
                // Each rank's label is filled with the current time, report type, coordinates,
                // dimension, endType, v1–v4 and the extra value; the time is read once per rank,
                // so two requests can carry different stamps.
                AdRequest request = new AdRequest(ComponentInfo.replaceMacros(rank.getLabel(),
                        System.currentTimeMillis(), type, downX, downY, upX, upY, x, y, width, height, adDimension,
                        endType, v1, v2, v3, v4, extraValue), HexDecryptUtils.decrypt(new byte[]{}, 141));
                // The rank's order becomes the request count and the fail count starts at 1; the
                // request is stored in CacheManager before it is handed to ReportManager.
                request.setCount(rank.getOrder());
                request.setFailCount(1);
                request.setAdModel(platformType);
                request.setSign(sign);
                request.setIndex(adModel.getCode());
                CacheManager.getInstance().insert(request);
                ReportManager.getInstance().report(request);
            }
        }
    }

    /**
     * Returns true if this event was already recorded for the ad and must not be reported again.
     */
    private static boolean shouldSkipReport(AdModel adModel, AdPlatformType platformType, int endType) {
        if (platformType == AdPlatformType.SHOW) {
            AdConfig config = adModel.getVideoConfig();
            // A missing config counts as state 0, which dedups both SHOW and CLICK.
            int state = config != null ? config.getState() : 0;
            // Only states 0 and 1 block a repeated SHOW; in state 2 every SHOW is sent, yet the
            // shown flag is still set.
            if (state == 0 || state == 1) {
                if (adModel.getAdExtra().isShown()) return true;
            }
            // endType 2 leaves the flag unset, so a later report with another endType for the same
            // ad is still sent.
            if (endType != 2) adModel.getAdExtra().setShown(true);
        } else if (platformType == AdPlatformType.CLICK) {
            AdConfig config = adModel.getVideoConfig();
            int state = config != null ? config.getState() : 0;
            // CLICK is deduped in states 0 and 2; state 1 lets every click through, but the
            // clicked flag is set in every state.
            if (state == 0 || state == 2) {
                if (adModel.getAdExtra().isClicked()) return true;
            }
            adModel.getAdExtra().setClicked(true);
        }
        // Types other than SHOW and CLICK are never skipped and touch no flags.
        return false;
    }

    /**
     * Only SHOW can yield a non-zero type; every other type returns 0, and so does a SHOW whose
     * needed AdModel2 is null.
     */
    private static int getReportType(AdModel adModel, AdPlatformType platformType) {
        int type = 0;
        if (AdPlatformType.SHOW == platformType) {
            if (adModel.isSpecialStyle()) {
                AdModel2 detailInfo = adModel.getSplash();
                if (detailInfo == null) {
                    return type;
                }

                // For a special-style ad the result is 1 if the app isn't installed (checked by
                // package name). If it is installed, the result is 2 with no link info or a link
                // type other than 1, and 3 for link type 1.
                if (!AdIntentUtil.isAppInstalled(AdManager.getInstance().getContext(), detailInfo.getPackageName())) {
                    type = 1;
                } else {
                    AdLinkInfo linkInfo = adModel.getVideoInfo();
                    if (linkInfo == null || 1 != linkInfo.getType()) {
                        type = 2;
                    } else {
                        type = 3;
                    }
                }
            } else if (adModel.isInteractive()) {
                AdModel2 splash = adModel.getSplash();
                if (splash == null) {
                    return type;
                }

                // Interactive ads pass getAppName() to the install check; the result is 4 if the
                // app isn't installed and 2 if it is.
                if (!AdIntentUtil.isAppInstalled(AdManager.getInstance().getContext(), splash.getAppName())) {
                    type = 4;
                } else {
                    type = 2;
                }
            } else {
                // For all other ads the result is 0 if the ad is enabled and 3 if not.
                if (adModel.isEnabled()) {
                    type = 0;
                } else {
                    type = 3;
                }
            }
        }

        return type;
    }

    public static void reportWithDetails(AdModel adModel, AdPlatformType platformType, String sign, int endType, String v1, String v2, String v3, String v4, AdExtraKey key) {
        // Uses the same -999 values as reportSimple and a null dimension, but keeps the caller's
        // endType and v1–v4; endType 2 lets a SHOW go out without marking the ad shown.
        sendExposureReport(adModel, platformType, -999, -999, -999, -999, null,
                -999, -999, -999, -999, sign, endType, v1, v2, v3, v4, key);
    }

}
