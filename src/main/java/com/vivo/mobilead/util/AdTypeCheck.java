/*
 * Decides whether a click on a given view, or a given click result, is allowed by reading per-type
 * permission bits from the ad's video config timeLimit. The isTypeNAllowed checks first pick a
 * fallback for when the model or its config is missing, then hand off to isBitSet, which shifts
 * the value and tests one bit. isBlockedForView maps an Integer view tag, and isBlockedForAdType
 * the adType of an AdClickInfo, to one of types 8, 7, 1 and 3, then negate the check, so true
 * means the click must be blocked. No state is kept between calls.
 */
package com.vivo.mobilead.util;

import android.view.View;

import app.log.LogUtil;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickInfo;

/**
 * AdTypeCheck - 适配类型
 * 各类型按位存放在 AdConfig.timeLimit 中，typeN 对应从低位数起的第 N 位：
 * type8：timeLimit & (1<<7)>0 ?
 * <p>
 * type7：timeLimit & (1<<6)>0 ?
 * <p>
 * type1：timeLimit & (1<<0)>0 ?
 * <p>
 * type3：timeLimit & (1<<2)>0 ?
 */
public class AdTypeCheck {


    /**
     * 判断广告是否为type8
     *
     * @param adModel
     * @return type8
     */
    public static boolean isType8Allowed(AdModel adModel) {
        // For source 2, a missing config means type 8 is not allowed. Every other source, and a
        // null model, defaults to allowed.
        if (adModel != null && adModel.getSource() == 2) {
            return isTypeAllowedOrDefault(adModel, 8, false);
        }
        return isTypeAllowed(adModel, 8);
    }

    /**
     * 判断广告是否为type1
     *
     * @param adModel
     * @return type1
     */
    public static boolean isType1Allowed(AdModel adModel) {
        return isTypeAllowed(adModel, 1);
    }

    /**
     * 判断广告是否为type3
     *
     * @param adModel
     * @return type3
     */
    public static boolean isType3Allowed(AdModel adModel) {
        return isTypeAllowed(adModel, 3);
    }

    /**
     * 判断广告是否为type7
     *
     * @param adModel
     * @return type7
     */
    public static boolean isType7Allowed(AdModel adModel) {
        if (adModel != null) {
            // Type 7 defaults to not allowed for source 4 with material info, and for source 9. A
            // source 4 model without material info keeps the allowed default.
            boolean isADx = adModel.getSource() == 4 &&
                    adModel.getMaterialInfo() != null;
            boolean isMert = adModel.getSource() == 9;
            if (isADx || isMert) {
                return isTypeAllowedOrDefault(adModel, 7, false);
            }
        }
        return isTypeAllowed(adModel, 7);
    }

    /**
     * Example: producer 133 (binary 10000101) has the bits for types 1, 3 and 8 set. So loc 1, 3
     * and 8 give true, and loc 7 gives false.
     */
    public static boolean isBitSet(int producer, int loc) {
        return extractBit(producer, loc) != 0;
    }

    private static boolean isTypeAllowed(AdModel adModel, int typeTag) {
        // 默认为true
        return isTypeAllowedOrDefault(adModel, typeTag, true);
    }

    /**
     * The fallback is used only when the model or its video config is null. Once a config exists,
     * its bit alone decides, whatever the fallback says.
     */
    private static boolean isTypeAllowedOrDefault(AdModel adModel, int typeTag, boolean typeSupport) {
        if (adModel != null) {
            AdConfig adConfig = adModel.getVideoConfig();
            if (adConfig != null) {
                return isBitSet(adConfig.getTimeLimit(), typeTag);
            }
        }
        return typeSupport;
    }

    private static int extractBit(int disTime, int typeTag) {
        // Every bit test writes a debug log with the binary value and the requested type.
        LogUtil.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 190),
                Integer.toBinaryString(disTime) + HexDecryptUtils.decrypt(new byte[]{}, 74) + typeTag);
        // typeTag is 1-based, so type N reads bit N-1. The shift keeps the sign, but masking with
        // 1 still leaves only 0 or 1.
        return (disTime >> (typeTag - 1)) & 0x1;
    }

    /**************************可点击区域判断（根据广告样式）**************************/

    /**
     * 判断该可点击View对应的广告样式是否匹配。
     *
     * @param clickView
     * @param adModel
     * @return true: 不匹配; false: 匹配。即允许发生点击事件。
     */
    public static boolean isBlockedForView(View clickView, AdModel adModel) {
        // Views without an Integer tag, and tags other than 8, 7, 1 or 3, are never blocked.
        if (clickView != null && clickView.getTag() instanceof Integer) {
            int viewType = (int) clickView.getTag();

            if (viewType == 8) {
                // 不允许点击
                return !isType8Allowed(adModel);
            } else if (viewType == 7) {
                return !isType7Allowed(adModel);
            } else if (viewType == 1) {
                return !isType1Allowed(adModel);
            } else if (viewType == 3) {
                return !isType3Allowed(adModel);
            }
        }
        return false;
    }

    /************************点击结果判断（根据点击结构）************************/

    /**
     * 判断是否允许该点击结果。
     *
     * @param clickInfo
     * @return
     */
    public static boolean isBlockedForAdType(AdClickInfo clickInfo, AdModel adModel) {
        // A null click info, or an adType outside 8, 7, 1 and 3, returns false, so the click goes
        // through.
        if (clickInfo != null) {
            int adType = clickInfo.adType;

            if (adType == 8) {
                // 不允许点击
                return !isType8Allowed(adModel);
            } else if (adType == 7) {
                return !isType7Allowed(adModel);
            } else if (adType == 1) {
                return !isType1Allowed(adModel);
            } else if (adType == 3) {
                return !isType3Allowed(adModel);
            }
        }
        return false;
    }
}
