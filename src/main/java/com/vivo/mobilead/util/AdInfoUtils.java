/*
 * Reads display values out of an AdModel for the ad UI: title, description, cover and landing
 * values, a video value, a numeric material type and a static-position flag. Every accessor except
 * getAdDescription checks for a null model and returns an empty string, -1 or false instead of
 * throwing; getAdDescription hands the model straight to AdDisplayUtils.getSummary. Most accessors
 * prefer the model's material info and fall back to its reward info. In getMaterialType and
 * getFirstMaterialUrl the material info wins only if it has a non-empty package name. The methods
 * share no state and can be called in any order.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdModel2;

public class AdInfoUtils {

    /**
     * 判断 AdModel 的 VideoInfo 是否存在且其 DurationValue 不为零。
     */
    public static boolean hasAdInfoValue(AdModel adModel) {
        // The duration is read through getDuration on the model itself, after the video info null
        // check. Both tests must pass, so a model with video info but zero duration gives false.
        return adModel != null && adModel.getVideoInfo() != null && adModel.getDuration() != 0;
    }

    /**
     * 获取广告标题。
     * 可交互时返回 Splash 对象中的 AppName，否则返回其 TitleText；
     * 没有 Splash 对象时返回空字符串。
     */
    public static String getAdTitle(AdModel adModel) {
        if (adModel == null || adModel.getSplash() == null) {
            return "";
        }
        AdModel2 splash = adModel.getSplash();
        // Interactive ads show the splash app name; all others show the splash title.
        return adModel.isInteractive() ? splash.getAppName() : splash.getTitle();
    }


    /**
     * 获取广告描述。
     */
    public static String getAdDescription(AdModel adModel) {
        // Null handling here is whatever AdDisplayUtils.getSummary does, since the model is passed
        // on unchecked.
        return AdDisplayUtils.getSummary(adModel);
    }

    /**
     * 返回名称，超过10个字符时截取前10个字符并追加后缀。
     */
    public static String getTruncatedName(AdModel adModel) {
        String name = "";
        if (adModel == null) {
            return name;
        }

        // The material info's apk URL is used whenever material info exists, even if that value is
        // empty. The reward info title is read only when material info is null.
        if (adModel.getMaterialInfo() != null) {
            name = adModel.getMaterialInfo().getApkUrl();
        } else if (adModel.getRewardInfo() != null) {
            name = adModel.getRewardInfo().getTitle();
        }
        // A name of exactly 10 characters is returned unchanged, while an 11-character name
        // becomes its first 10 characters plus the decrypted suffix. Null or empty names skip this
        // step and are returned as read.
        if (!TextUtils.isEmpty(name) && name.length() > 10) {
            name = name.substring(0, 10) + HexDecryptUtils.decrypt(new byte[]{}, 75);
        }
        return name;
    }

    /**
     * 获取物料的类型：有包名时为4；标签多于2个时为1；
     * 首个标签满足条件时，其数值大于240为2，否则为3；其余为-1
     */
    public static int getMaterialType(AdModel adModel) {
        int type = -1;
        if (adModel == null) {
            return type;
        }

        AdAppInfo info = adModel.getMaterialInfo();
        // An empty package name does not end the search, because the else-if still tries the
        // reward info branch even when material info exists.
        if (info != null && !TextUtils.isEmpty(info.getPackageName())) {
            type = 4;
        } else if (adModel.getRewardInfo() != null && adModel.getRewardInfo().getImageUrls() != null && adModel.getRewardInfo().getImageUrls().size() > 0) {
            // Three or more images give type 1. One or two images fall through to the description
            // test.
            if (adModel.getRewardInfo().getImageUrls().size() > 2) {
                type = 1;
            } else {
                // With one or two images and a description lacking the decrypted marker, the type
                // stays -1.
                if (!TextUtils.isEmpty(adModel.getRewardInfo().getDesc()) &&
                        adModel.getRewardInfo().getDesc().contains(Base64DecryptUtils.decrypt(new byte[]{}, 158))) {
                    // Only the first piece of the split description is parsed. For example, a
                    // first piece of 300 gives type 2, while 240 or less gives type 3.
                    String[] p = adModel.getRewardInfo().getDesc().split(HexDecryptUtils.decrypt(new byte[]{}, 217));
                    if (NumberUtils.parseInt(p[0]) > 240) {
                        type = 2;
                    } else {
                        type = 3;
                    }
                }
            }
        }
        return type;
    }

    /**
     * 获取第一个物料
     */
    public static String getFirstMaterialUrl(AdModel adModel) {
        if (adModel == null) {
            return "";
        }

        String url = "";
        AdAppInfo info = adModel.getMaterialInfo();
        // A non-empty package name selects the material info's md5 value. Otherwise the first
        // reward image URL is used, and a null or empty image list leaves the result empty.
        if (info != null && !TextUtils.isEmpty(info.getPackageName())) {
            url = info.getMd5();
        } else if (adModel.getRewardInfo() != null &&
                adModel.getRewardInfo().getImageUrls() != null &&
                !adModel.getRewardInfo().getImageUrls().isEmpty()) {
            url = adModel.getRewardInfo().getImageUrls().get(0);
        }

        return url;
    }

    /**
     * 优先返回 MaterialInfo 的 iconUrl，否则返回 RewardInfo 的 sourceId。
     */
    public static String getAdLandingUrl(AdModel adModel) {
        String url = "";
        if (adModel == null) {
            return url;
        }

        // Material info wins even if its icon URL is empty. The reward info source is read only
        // when material info is null.
        if (adModel.getMaterialInfo() != null) {
            url = adModel.getMaterialInfo().getIconUrl();
        } else if (adModel.getRewardInfo() != null) {
            url = adModel.getRewardInfo().getSource();
        }
        return url;
    }

    /**
     * 优先返回 MaterialInfo 的 apkUrl，否则返回 RewardInfo 的 name。
     */
    public static String getAdCoverSource(AdModel adModel) {
        String url = "";
        if (adModel == null) {
            return url;
        }

        // Uses the same selection as getTruncatedName but returns the value without truncation.
        if (adModel.getMaterialInfo() != null) {
            url = adModel.getMaterialInfo().getApkUrl();
        } else if (adModel.getRewardInfo() != null) {
            url = adModel.getRewardInfo().getTitle();
        }
        return url;
    }

    /**
     * 获取视频url
     */
    public static String getVideoUrl(AdModel adModel) {
        if (adModel == null) {
            return "";
        }

        String url = "";
        AdAppInfo info = adModel.getMaterialInfo();
        // Unlike the other accessors there is no reward-info fallback, so without a non-empty
        // package name the result is empty.
        if (info != null && !TextUtils.isEmpty(info.getPackageName())) {
            url = info.getMd5();
        }

        return url;
    }

    /**
     * position 不等于2、3、4时返回true
     *
     * @param adModel
     * @return
     */
    public static boolean isStaticType(AdModel adModel) {
        if (adModel == null) {
            return false;
        }
        int position = adModel.getPosition();
        // Positions 1 or 5 give true, while 2 to 4 give false. A null model gives false, not true.
        return position != 2 && position != 3 && position != 4;
    }
}
