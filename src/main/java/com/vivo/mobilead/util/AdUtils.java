/*
 * Collects SDK helpers for view id generation, background drawables, visibility and bounds
 * measurement, ad release, process and version lookups, button rebuilding from config, and URL
 * preloading with optional callbacks. Two separate atomic counters supply ids on old API levels,
 * and each wraps back to 1 past 0x00FFFFFF. URL reporting goes through reportUrl, which uses the
 * image loader for configured models, and through reportWithCallback. Both otherwise submit a
 * PreloadTask on a worker pool and wait at most 800 ms for its integer result. reportWithCallback
 * then posts success or failure to the main handler. The other methods share no state.
 */
package com.vivo.mobilead.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdDetailInfo;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdUrls;
import com.vivo.ad.model.TreeNode;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.g.AdListener;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.request.PreloadTask;
import com.vivo.mobilead.unified.UnifiedAd;
import com.vivo.mobilead.unified.banner.BannerAd;
import com.vivo.mobilead.unified.base.BaseAdView;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.unified.base.view.endcard.AdWebView;
import com.vivo.mobilead.unified.interstitial.InterstitialAd;
import com.vivo.mobilead.unified.reward.RewardAd;
import com.vivo.mobilead.util.imageload.ImageLoader;
import com.vivo.mobilead.util.threading.SafeRunnable;
import com.vivo.mobilead.util.threading.ThreadUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 广告SDK内部通用工具类，提供View ID生成、背景样式创建、可见性检测以及公共内部方法
 */
public class AdUtils {
    /**
     * Counter behind nextRequestId. It holds the next id to hand out and is shared by all callers,
     * which is why it is read and advanced by compare-and-set.
     */
    private static final AtomicInteger idCounter = new AtomicInteger(1);

    /**
     * 获取缓存的来源标识
     *
     * @return
     */
    public static String getCachedSource() {
        // Default source, replaced only when the smid matches one of the two decrypted prefixes
        // checked below.
        String source = HexDecryptUtils.decrypt(new byte[]{}, 77);
        String global_source = PrivacyManager.getInstance().getSmid();
        if (TextUtils.isEmpty(global_source)) {
            global_source = PrivacyManager.getInstance().getSmid();
        }

        // An smid starting with the first prefix becomes the source itself, and one starting with
        // the second prefix maps to a fixed decrypted value. Any other smid, or an empty one,
        // leaves the default.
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
            // The current pid is matched against the running process list. No match, a null list,
            // or any exception while querying gives an empty string.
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
        // Only sources 3, 9 and 4 are rebuilt. Other sources, and models without a video config,
        // keep their buttons untouched.
        if (adModel.getSource() == 3 ||
                adModel.getSource() == 9 ||
                adModel.getSource() == 4) {
            AdConfig config = adModel.getVideoConfig();
            if (config != null) {
                List<AdUrls> items = config.getItemList();
                ArrayList<TreeNode> tempNode = null;
                if (items != null && items.size() > 0) {
                    tempNode = new ArrayList<>();
                    // Example: three config items on a model that is not a video union produce
                    // nodes for items 0 and 2. Item 1 is skipped, and item 2, being last, carries
                    // the old buttons as children.
                    for (int i = 0; i < items.size(); i++) {
                        AdUrls child = items.get(i);
                        // Null items are skipped but still count toward the index-1 skip and the
                        // last-index test, because both use the item index.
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
                        // The old buttons are copied into a new list here, before the button list
                        // is cleared further down, so these children survive that clear. Only the
                        // last config item gets them, and if that item is null, no node carries
                        // the old buttons.
                        if (i == items.size() - 1) {
                            if (adModel.getButtons() != null) {
                                node.setChildren(new ArrayList<TreeNode>(adModel.getButtons()));
                            }
                        } else {
                            // Every node except the one built from the last item gets explicitly
                            // null children.
                            node.setChildren((ArrayList<TreeNode>) null);
                        }
                        tempNode.add(node);
                    }
                }
                // 有新节点时替换原按钮列表
                if (tempNode != null && tempNode.size() > 0) {
                    // Without an existing button list, an empty one is created and the final built
                    // node is dropped before the copy, so only the earlier nodes are stored.
                    if (adModel.getButtons() == null) {
                        adModel.setButtons(new ArrayList<TreeNode>());
                        tempNode.remove(tempNode.size() - 1);
                    }
                    // The model's own list object is cleared and refilled rather than replaced, so
                    // other references to it see the new content.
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
                // Without an SDK context the result is portrait. An exception while reading the
                // configuration is logged and also falls back to portrait.
                return Configuration.ORIENTATION_PORTRAIT;
            }
            // Any orientation other than landscape, including undefined or square, is reported as
            // portrait.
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
        // The excepted key is skipped here but still removed by the clear at the end, so that ad
        // stays unreleased yet leaves the array.
        for (int i = 0; i < ads.size(); i++) {
            if (exceptKey != null && ads.keyAt(i) == exceptKey) {
                continue;
            }
            T baseAd = ads.valueAt(i);
            if (baseAd != null) {
                baseAd.release();
                // After release, the listener is set to null for interstitial, reward and banner
                // ads. Other UnifiedAd subtypes keep theirs.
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
        // Clearing once after the loop, not inside it, keeps the indexes stable while iterating.
        ads.clear();
    }

    public static <T extends BaseAdView> void releaseBaseAdsExcept(Integer exceptKey, SparseArray<T> ads) {
        if (ads == null || ads.size() == 0) {
            return;
        }
        for (int i = 0; i < ads.size(); i++) {
            // Same contract as releaseUnifiedAdsExcept, but every BaseAdView has its listener
            // cleared, with no type checks.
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
        // A stored time of 0 counts as never requested and returns true at once.
        long smidRequestTime = PrivacyManager.getInstance().getSmidTime();
        if (smidRequestTime == 0) {
            return true;
        }
        long currentTime = System.currentTimeMillis();
        long diff = currentTime - smidRequestTime;
        long oneDayInMilliseconds = 24 * 60 * 60 * 1000;
        // One day is 86,400,000 ms, which fits in an int. Example: a diff of 90,000,000 ms divides
        // to 1 and gives true. A diff of 80,000,000 ms, or a negative diff from a clock set back,
        // divides to 0 and gives false.
        return diff / oneDayInMilliseconds >= 1;
    }

    public static boolean isSdkDisabled() {
        return false;
    }

    public static int generateViewId() {
        // Below API 17, ids come from nextRequestId; from API 17 on, the platform generator is
        // used.
        if (Build.VERSION.SDK_INT < 17) {
            return nextRequestId();
        } else {
            return View.generateViewId();
        }
    }

    /**
     * Returns the current value and advances the counter in a compare-and-set loop, retrying if
     * another thread changed it in between. Example: when the counter holds 0x00FFFFFF, that value
     * is returned and the counter wraps to 1, so results stay within 1 to 0x00FFFFFF.
     */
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
        // Encodes with the platform default charset, so the answer depends on it. Under UTF-8, 'a'
        // is one byte and gives true, while a CJK character is three bytes and gives false.
        return (c + "").getBytes().length == 1;
    }

    /**
     * 判断字符串是否包含多字节字符
     *
     * @param text
     * @return
     */
    public static boolean containsMultiByte(String text) {
        // Null or empty text returns false. Otherwise the scan stops at the first character that
        // encodes to more than one byte.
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
            // A missing package is logged and leaves the version code at 0, so the result alone
            // cannot tell it apart from a real version code of 0.
            PackageInfo info = manager.getPackageInfo(packageName, 0);
            versionCode = info.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.logWarnWithCause(Base64DecryptUtils.decrypt(new byte[]{}, 52), "", e);
        }
        return versionCode;
    }

    public static String getAdTypeName(int adType) {
        // Only types 2, 3, 4, 5 and 9 have names; any other value gives an empty string.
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
            // The raw text is wrapped between two decrypted constants and logged before encoding.
            String input = HexDecryptUtils.decrypt(new byte[]{}, 62) + raw + Base64DecryptUtils.decrypt(new byte[]{}, 60);
            String tag = Base64DecryptUtils.decrypt(new byte[]{}, 23);

            LogUtils.logInfo(tag, Base64DecryptUtils.decrypt(new byte[]{}, 240) + input);
            // NO_WRAP keeps the Base64 output on one line. The bytes are then turned back into a
            // String using a charset whose name is also decrypted, and any exception is logged and
            // yields an empty string.
            byte[] data = Base64.encode(input.getBytes(), Base64.NO_WRAP);

            return new String(data, HexDecryptUtils.decrypt(new byte[]{}, 184));
        } catch (Exception e) {
            LogUtils.logWarnWithCause(Base64DecryptUtils.decrypt(new byte[]{}, 101), HexDecryptUtils.decrypt(new byte[]{}, 156), e);
            return "";
        }

    }

    /**
     * 自增View ID计数器（兼容API 17及以下系统）
     */
    private static final AtomicInteger viewIdCounter = new AtomicInteger(1);

    /**
     * 安全生成View ID（兼容所有Android版本）
     *
     * @return 生成的有效ViewId
     */
    public static int generateId() {
        int nextId;
        // Only API levels above 17 use the platform generator. Level 17 and below use
        // viewIdCounter, which is a separate counter from idCounter.
        if (Build.VERSION.SDK_INT > 17) {
            nextId = View.generateViewId();
        } else {
            // Same compare-and-set loop as nextRequestId: the value read before the successful
            // swap is returned, and the counter wraps to 1 after 0x00FFFFFF.
            for (;;) {
                nextId = viewIdCounter.get();
                int newValue = nextId + 1;
                if (newValue > 0x00FFFFFF) {
                    newValue = 1;
                }
                if (viewIdCounter.compareAndSet(nextId, newValue)) {
                    break;
                }
            }
        }
        return nextId;
    }

    /**
     * 创建广告Card背景（圆角12dp）
     *
     * @param context 上下文
     * @return 配置好的Card背景Drawable
     */
    public static Drawable createCardBackground(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        float cornerRadius = ScreenUtils.dp2px(context, 12.0F);
        drawable.setCornerRadius(cornerRadius);
        // The fill colour is parsed from a decrypted string, and Color.parseColor throws
        // IllegalArgumentException if that string is not a valid colour.
        drawable.setColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 114)));
        return drawable;
    }

    /**
     * 计算View的可视百分比（0-100），当View的宽/高为0时返回0
     *
     * @param target 目标View
     * @return 可视百分比
     */
    public static int getVisiblePercent(View target) {
        // A detached or hidden view, or one for which getLocalVisibleRect reports nothing visible,
        // returns 0.
        if (target != null && target.isAttachedToWindow() && target.isShown()) {
            Rect visibleRect = new Rect();
            if (!target.getLocalVisibleRect(visibleRect)) {
                return 0;
            } else {
                int visibleWidth = visibleRect.width();
                int visibleHeight = visibleRect.height();
                float width = (float) target.getWidth();
                float height = (float) target.getHeight();
                if (width != 0.0f && height != 0.0f) {
                    // The smaller of the width and height percentages is returned. Example: a 200
                    // by 100 view showing 200 by 50 gives 100 and 50, so the result is 50.
                    int visiblePercentWidth = Math.min(Math.round((float) visibleWidth / width * 100.0f),
                            Math.round((float) visibleHeight / height * 100.0f));
                    return visiblePercentWidth;
                }
            }
        }
        return 0;
    }

    /**
     * 计算宽高可视比例，但不参与判断，结果始终为true
     * @param view 广告视图
     * @param threshold 最小可视比例（0-100），未使用
     * @return 始终为true
     */
    public static boolean checkViewExposure(View view, int threshold) {
        if (view != null && view.isAttachedToWindow() && view.isShown()) {
            Rect visibleRect = new Rect();
            view.getLocalVisibleRect(visibleRect);
            // 宽度可视比例
            int visibleWidthPercent = Math.round((float) visibleRect.width() / view.getMeasuredWidth() * 100);
            // 高度可视比例
            int visibleHeightPercent = Math.round((float) visibleRect.height() / view.getMeasuredHeight() * 100);
        }
        return true;
    }

    /**
     * 转换全局坐标系
     *
     * @param view view
     * @return 该view的坐标位置，view为null时各项为-999
     */
    public static int[] getGlobalBounds(View view) {
        int[] result = new int[4];

        Rect globalVisibleRect = new Rect();

        if (view == null) {
            result[0] = -999;
            result[1] = -999;
            result[2] = -999;
            result[3] = -999;
            return result;
        }
        view.getGlobalVisibleRect(globalVisibleRect);

        // The array order is left, top, right, bottom of the rect filled by getGlobalVisibleRect.
        result[0] = globalVisibleRect.left;
        result[1] = globalVisibleRect.top;
        result[2] = globalVisibleRect.right;
        result[3] = globalVisibleRect.bottom;

        return result;
    }

    /**
     * 创建通用白色圆角背景（16dp）
     *
     * @param context 上下文
     * @return 配置好的白色圆角背景Drawable
     */
    public static Drawable createDialogBackground(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        float cornerRadius = ScreenUtils.dp2px(context, 16.0F);
        drawable.setCornerRadius(cornerRadius);
        drawable.setColor(Color.WHITE);
        return drawable;
    }

    /**
     * 上报所有相关URL
     *
     * @param adModel 广告模型
     */
    public static void reportAllUrls(AdModel adModel) {
        // Each non-empty value is passed to reportUrl in this order: deep link, splash icon, text
        // info icon, material md5, then description. The model must not be null, since it is
        // dereferenced without a check.
        if (!TextUtils.isEmpty(adModel.getDeepLink())) {
            reportUrl(adModel.getDeepLink(), adModel);
        }
        AdDetailInfo adDetailInfo = adModel.getSplash();
        if (adDetailInfo != null && !TextUtils.isEmpty(adDetailInfo.getIconUrl())) {
            reportUrl(adDetailInfo.getIconUrl(), adModel);
        }
        AdDetailInfo textInfo = adModel.getTextInfo();
        if (textInfo != null && !TextUtils.isEmpty(textInfo.getIconUrl())) {
            reportUrl(textInfo.getIconUrl(), adModel);
        }
        AdAppInfo appInfo = adModel.getMaterialInfo();
        if (appInfo != null && !TextUtils.isEmpty(appInfo.getMd5())) {
            reportUrl(appInfo.getMd5(), adModel);
        }
        if (!TextUtils.isEmpty(adModel.getDesc())) {
            reportUrl(adModel.getDesc(), adModel);
        }
    }

    public static void reportLandingUrl(AdModel adModel){
        // Only the splash icon URL is reported, under the same emptiness check as in
        // reportAllUrls.
        AdDetailInfo adDetailInfo = adModel.getSplash();
        if (adDetailInfo != null && !TextUtils.isEmpty(adDetailInfo.getIconUrl())) {
            reportUrl(adDetailInfo.getIconUrl(), adModel);
        }
    }
    /**
     * 上报单个URL（封装ImageLoader/网络预加载）
     *
     * @param url     待上报URL
     * @param adModel 广告模型（用于配置判断）
     */
    private static void reportUrl(final String url, final AdModel adModel) {
        // Configured models go through the image loader. Others start a pool task that runs a
        // PreloadTask and blocks that worker, not the caller, for up to 800 ms.
        if (adModel.isConfigured()) {
            ImageLoader.getInstance().load(url);
        } else {
            ThreadUtils2.executeOnPool(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    Future future = ThreadUtils2.submit2(new PreloadTask(HexDecryptUtils.decrypt(new byte[]{}, 136), url, null));
                    try {
                        // A result of 0 and any other result are only logged differently. A
                        // timeout, interruption or failed task lands in the catch and is logged
                        // too, so the caller never learns the outcome.
                        int result = (Integer) future.get(800, TimeUnit.MILLISECONDS);
                        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 163), HexDecryptUtils.decrypt(new byte[]{}, 128) + result);
                        if (result == 0) {
                            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 92), Base64DecryptUtils.decrypt(new byte[]{}, 164));
                        } else {
                            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 161), Base64DecryptUtils.decrypt(new byte[]{}, 41));
                        }
                    } catch (Exception e) {
                        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 168), Base64DecryptUtils.decrypt(new byte[]{}, 96));
                    }
                }
            });
        }
    }

    /**
     * 封装带超时控制的请求方法
     *
     * @param adModel 广告模型
     * @param url     请求URL
     * @param timeout 超时时间（毫秒）
     * @param listener 结果监听器
     */
    public static void requestWithTimeout(final AdModel adModel, final String url, final long timeout,
                                          final com.vivo.mobilead.request.AdListener listener) {
        // An empty URL or a missing listener drops the request without any callback.
        if (TextUtils.isEmpty(url) || listener == null) {
            return;
        }
        ThreadUtils2.executeOnPool(new TimeoutRequestTask(adModel, url, listener, timeout));
    }

    /**
     * 上报广告并回调结果（封装预加载+超时+回调切换）
     *
     * @param adModel  广告模型
     * @param listener 上报结果监听器
     */
    public static void reportWithCallback(final AdModel adModel, final com.vivo.mobilead.request.AdListener listener) {
        // A null model or an empty description fails right away with code 402122. The failure is
        // posted to the main handler, the same place every other outcome of this method is
        // delivered.
        if (adModel == null || TextUtils.isEmpty(adModel.getDesc())) {
            if (listener != null) {
                ThreadUtils2.MainHandlerHolder.getHandler().post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        AdError error = new AdError(402122, Base64DecryptUtils.decrypt(new byte[]{}, 29), null, null);
                        listener.onFailure(error);
                    }
                });
            }
            return;
        }

        ThreadUtils2.executeOnPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                String landingUrl = adModel.getLink();
                String desc = adModel.getDesc();
                // The landing link and description go into the PreloadTask. The wait below allows
                // 800 ms before get throws a TimeoutException.
                Future future = ThreadUtils2.submit2(new PreloadTask(landingUrl, desc, null));
                try {
                    int statusCode = (Integer) future.get(800, TimeUnit.MILLISECONDS);
                    LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 95), HexDecryptUtils.decrypt(new byte[]{}, 184) + statusCode);
                    if (listener != null) {
                        // Status 0 means success. Any other status fails with code 402122,
                        // carrying the model's icon and rates, with the link set as the error's
                        // ADID.
                        if (statusCode == 0) {
                            ThreadUtils2.MainHandlerHolder.getHandler().post(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    listener.onSuccess();
                                }
                            });
                        } else {
                            ThreadUtils2.MainHandlerHolder.getHandler().post(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    AdError error = new AdError(402122, Base64DecryptUtils.decrypt(new byte[]{}, 231), null, adModel.getIcon(), adModel.getRates());
                                    error.setADID(adModel.getLink());
                                    listener.onFailure(error);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // Timeout, interruption or a failed task all land here. With a listener, the
                    // failure is built on the worker thread and posted to the main handler;
                    // without one, only a warning is logged. The variable is final so the posted
                    // runnable can capture it.
                    final AdError failure;
                    if (listener != null) {
                        failure = new AdError(402122, Base64DecryptUtils.decrypt(new byte[]{}, 147), null, adModel.getIcon(), adModel.getRates());
                        failure.setADID(adModel.getLink());
                        ThreadUtils2.MainHandlerHolder.getHandler().post(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                listener.onFailure(failure);
                            }
                        });
                    } else {
                        LogUtils.logWarn(Base64DecryptUtils.decrypt(new byte[]{}, 190), Base64DecryptUtils.decrypt(new byte[]{}, 92) + e.getMessage());
                    }
                }
            }
        });
    }

    @SuppressLint("JavascriptInterface")
    public static CommonWebView createWebView(Context context, AdModel model, String link, String posId, LightComponentsListener lightComponentsListener){
        // The ad model and position id are passed to the view before the link starts loading, and
        // the listener is attached last.
        AdWebView customWebView = new AdWebView(context);
        customWebView.loadAd(model,posId);
        customWebView.loadUrl(link);
        customWebView.setLightComponentsListener(lightComponentsListener);
        return customWebView;
    }

    public static void removeTaggedView(ViewGroup parent) {
        if (parent != null) {
            // Nothing happens when the parent is null or no view carries the decrypted tag.
            View shadow = parent.findViewWithTag(Base64DecryptUtils.decrypt(new byte[]{}, 249));
            if (shadow != null) {
                parent.removeView(shadow);
            }
        }
    }
}
