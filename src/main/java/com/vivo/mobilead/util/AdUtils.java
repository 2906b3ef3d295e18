package com.vivo.mobilead.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdUrls;
import com.vivo.ad.model.TreeNode;
import com.vivo.mobilead.g.AdListener;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.unified.UnifiedAd;
import com.vivo.mobilead.unified.banner.BannerAd;
import com.vivo.mobilead.unified.base.BaseAdView;
import com.vivo.mobilead.unified.interstitial.InterstitialAd;
import com.vivo.mobilead.unified.reward.RewardAd;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class AdUtils {
    private static final AtomicInteger idCounter = new AtomicInteger(1);

    /**
     * 获取缓存的来源标识
     *
     * @return
     */
    public static String getCachedSource() {
        String source = HexDecryptUtils.decrypt(new byte[]{}, 77);
        String global_source = PrivacyManager.getInstance().getSmid();
        if (TextUtils.isEmpty(global_source)) {
            global_source = PrivacyManager.getInstance().getSmid();
        }

        if (!TextUtils.isEmpty(global_source)) {
            if (global_source.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 24))) {
                source = global_source;
            } else if (global_source.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 85))) {
                source = Base64DecryptUtils.decrypt(new byte[]{}, 173);
            }
        }
        return source;
    }

    public static String getCurrentProcessName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            int pid = android.os.Process.myPid();
            ActivityManager manager = (ActivityManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 126));
            List<ActivityManager.RunningAppProcessInfo> processList = manager.getRunningAppProcesses();
            if (processList == null) return "";

            for (ActivityManager.RunningAppProcessInfo process : processList) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    /**
     * 根据配置中的 itemList 重新填充按钮
     *
     * @param adModel
     */
    public static void fillSubItems(AdModel adModel) {

        if (adModel == null) {
            return;
        }
        if (adModel.getSource() == 3 ||
                adModel.getSource() == 9 ||
                adModel.getSource() == 4) {
            AdConfig config = adModel.getVideoConfig();
            if (config != null) {
                List<AdUrls> items = config.getItemList();
                ArrayList<TreeNode> tempNode = null;
                if (items != null && items.size() > 0) {
                    tempNode = new ArrayList<>();
                    for (int i = 0; i < items.size(); i++) {
                        AdUrls child = items.get(i);
                        if (child == null) {
                            continue;
                        }
                        // 不满足条件时跳过第二项
                        if (!AdCheckUtil.isVideoUnion(adModel) && i == 1) {
                            continue;
                        }
                        TreeNode node = new TreeNode();
                        node.setTitle(child.getTitle());
                        node.setDescription(child.getDesc());
                        node.setKind(child.getIconUrl());
                        node.setCode(child.getButtonText());
                        if (i == items.size() - 1) {
                            if (adModel.getButtons() != null) {
                                node.setChildren(new ArrayList<TreeNode>(adModel.getButtons()));
                            }
                        } else {
                            node.setChildren((ArrayList<TreeNode>) null);
                        }
                        tempNode.add(node);
                    }
                }
                // 有新节点时替换原按钮列表
                if (tempNode != null && tempNode.size() > 0) {
                    if (adModel.getButtons() == null) {
                        adModel.setButtons(new ArrayList<TreeNode>());
                        tempNode.remove(tempNode.size() - 1);
                    }
                    adModel.getButtons().clear();
                    adModel.getButtons().addAll(tempNode);
                } else if (adModel.getButtons() != null) {
                    // 清空原先的点击区域列表
                    adModel.getButtons().clear();
                }
            }
        }
    }

    /**
     * 获取当前屏幕方向，默认竖屏
     */
    public static int getOrientation() {
        try {
            if (AdManager.getInstance().getContext() == null) {
                return Configuration.ORIENTATION_PORTRAIT;
            }
            int orientation = AdManager.getInstance().getContext().getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                return Configuration.ORIENTATION_LANDSCAPE;
            } else {
                return Configuration.ORIENTATION_PORTRAIT;
            }
        } catch (Exception e) {
            LogUtils.logWarnWithCause(Base64DecryptUtils.decrypt(new byte[]{}, 43), e.getMessage(), e);
            return Configuration.ORIENTATION_PORTRAIT;
        }
    }

    public static <T extends UnifiedAd> void releaseUnifiedAdsExcept(Integer exceptKey, SparseArray<T> ads) {
        if (ads == null || ads.size() == 0) {
            return;
        }
        for (int i = 0; i < ads.size(); i++) {
            if (exceptKey != null && ads.keyAt(i) == exceptKey) {
                continue;
            }
            T baseAd = ads.valueAt(i);
            if (baseAd != null) {
                baseAd.release();
                if (baseAd instanceof InterstitialAd) {
                    ((InterstitialAd) baseAd).setAdListener((AdListener) null);
                }
                if (baseAd instanceof RewardAd) {
                    ((RewardAd) baseAd).setAdListener((AdListener) null);
                }
                if (baseAd instanceof BannerAd) {
                    ((BannerAd) baseAd).setAdListener((AdListener) null);
                }
            }
        }
        ads.clear();
    }

    public static <T extends BaseAdView> void releaseBaseAdsExcept(Integer exceptKey, SparseArray<T> ads) {
        if (ads == null || ads.size() == 0) {
            return;
        }
        for (int i = 0; i < ads.size(); i++) {
            if (exceptKey == null || ads.keyAt(i) != exceptKey) {
                T baseAd = ads.valueAt(i);
                if (baseAd != null) {
                    baseAd.release();
                    baseAd.setAdListener((AdListener) null);
                }
            }
        }
        ads.clear();
    }

    /**
     * 判断是否是1天间隔
     */
    public static boolean isOneDayElapsed() {
        long smidRequestTime = PrivacyManager.getInstance().getSmidTime();
        if (smidRequestTime == 0) {
            return true;
        }
        long currentTime = System.currentTimeMillis();
        long diff = currentTime - smidRequestTime;
        long oneDayInMilliseconds = 24 * 60 * 60 * 1000;
        return diff / oneDayInMilliseconds >= 1;
    }

    public static boolean isSdkDisabled() {
        return false;
    }

    public static int generateViewId() {
        if (Build.VERSION.SDK_INT < 17) {
            return nextRequestId();
        } else {
            return View.generateViewId();
        }
    }

    private static int nextRequestId() {
        while (true) {
            final int result = idCounter.get();
            // aapt resource ids are constrained to <= 0x00FFFFFF.
            // If we increment past this point, go back to 1.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) {
                newValue = 1;
            }
            if (idCounter.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    /**
     * 判断是否是单字节字符
     *
     * @param c
     * @return
     */
    public static boolean isSingleByteChar(char c) {
        return (c + "").getBytes().length == 1;
    }

    /**
     * 判断字符串是否包含多字节字符
     *
     * @param text
     * @return
     */
    public static boolean containsMultiByte(String text) {
        if (!TextUtils.isEmpty(text)) {
            for (int i = 0; i < text.length(); i++) {
                if (!isSingleByteChar(text.charAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    public static int getVersionCode(Context context, String packageName) {
        PackageManager manager = context.getPackageManager();
        int versionCode = 0;
        try {
            PackageInfo info = manager.getPackageInfo(packageName, 0);
            versionCode = info.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.logWarnWithCause(Base64DecryptUtils.decrypt(new byte[]{}, 52), "", e);
        }
        return versionCode;
    }

    public static String getAdTypeName(int adType) {
        if (adType == 3) {
            return HexDecryptUtils.decrypt(new byte[]{}, 67);
        } else if (adType == 4) {
            return Base64DecryptUtils.decrypt(new byte[]{}, 59);
        } else if (adType == 5) {
            return HexDecryptUtils.decrypt(new byte[]{}, 190);
        } else if (adType == 9) {
            return HexDecryptUtils.decrypt(new byte[]{}, 199);
        } else if (adType == 2) {
            return HexDecryptUtils.decrypt(new byte[]{}, 104);
        }
        return "";
    }

    public static String encodeBase64Payload(String raw) {
        try {
            String input = HexDecryptUtils.decrypt(new byte[]{}, 62) + raw + Base64DecryptUtils.decrypt(new byte[]{}, 60);
            String tag = Base64DecryptUtils.decrypt(new byte[]{}, 23);

            LogUtils.logInfo(tag, Base64DecryptUtils.decrypt(new byte[]{}, 240) + input);
            byte[] data = Base64.encode(input.getBytes(), Base64.NO_WRAP);

            return new String(data, HexDecryptUtils.decrypt(new byte[]{}, 184));
        } catch (Exception e) {
            LogUtils.logWarnWithCause(Base64DecryptUtils.decrypt(new byte[]{}, 101), HexDecryptUtils.decrypt(new byte[]{}, 156), e);
            return "";
        }

    }

}
