/*
 * Routes ad requests to one of seven per-format managers, choosing the manager from the item's
 * type string, and holds back requests that arrive before the ad SDK reports a successful init.
 * init() has to run before anything else: it creates the managers, forwards the top activity's
 * resume, pause and destroy events to them, and registers an init callback. That callback replays
 * the single pending splash and every cached ad. loadAD, openAD and closeAD each turn the type
 * into a branch index through a hashCode switch and then call one manager, while openSplash either
 * stores the splash and starts SDK init or loads it at once.
 */
package adsdk.core.platform.agent;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;
import java.util.Map;

import app.util.Logger;
import ad.banner.bridge.FloatIconAdManager;
import ad.banner.bridge.NativeAdManager;
import app.ads.vivo.splash.AdRequest;
import app.boot.AppLauncher;
import app.ads.AdSdkInitializer;
import ad.adapter.AdItem;
import ad.adapter.AdManager;
import ad.adapter.AdViewHost;
import ad.adapter.ResponseParser;

public class AdListener {

    public static String TAG = HexDecryptUtils.decrypt(new byte[]{}, 79);

    private static AdListener mInstance;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call; the constructor stays public.
     */
    public static AdListener getInstance() {
        if (mInstance == null) {
            mInstance = new AdListener();
        }
        return mInstance;
    }

    /**
     * Each manager field is assigned only in init(), so every method that calls a manager expects
     * init() to have run first.
     */
    private BannerAdManager mVivoAgent;

    private NativeAdManager mVivoNativeAgent;

    private NativeAdManager2 mVivoNativeMAgent;

    private FloatIconAdManager mVivoIconAgent;

    private AdRequest mVivoSplashAgent;

    private InterstitialPlaqueManager mVivoPlaqueAgent;

    private RewardVideoController mVivoVideoAgent;

    private final int RESUME = 0x01;

    /**
     * SDK 初始化完成前待加载的开屏参数
     */
    private AdItem splashParam;

    private boolean isFirstSplash = true;

    /**
     * SDK 初始化完成前缓存的广告参数
     */
    private Map<String, AdItem> adParamMap = new HashMap<>();

    public AdListener() {

    }

    /**
     * 清除超时广告
     */
    public void clearTimeOutAd(AdItem param) {
        // Sends the item to all seven managers whatever its type. The interstitial and reward
        // video managers take it through removeAd rather than clearTimeOutAd.
        mVivoAgent.clearTimeOutAd(param);
        mVivoSplashAgent.clearTimeOutAd(param);
        mVivoNativeAgent.clearTimeOutAd(param);
        mVivoNativeMAgent.clearTimeOutAd(param);
        mVivoIconAgent.clearTimeOutAd(param);
        mVivoPlaqueAgent.removeAd(param);
        mVivoVideoAgent.removeAd(param);
    }

    public void closeAD(AdItem param) {
        // The type is read without a null check, so a null item or a null type throws
        // NullPointerException at hashCode.
        String adType = param.getAdType();
        Log.i(HexDecryptUtils.decrypt(new byte[]{}, 217), TAG + Base64DecryptUtils.decrypt(new byte[]{}, 66) + adType + HexDecryptUtils.decrypt(new byte[]{}, 91) + param.getAdName());
        // 先把广告类型映射为分支序号
        int adIndex;
        // The hashCode switch only picks a candidate, and equals confirms it, so a different
        // string with a colliding hash gets -1. Example: a type that hashes to 3226745 and equals
        // its constant yields 4, which reaches closeIconAd.
        switch (adType.hashCode()) {
            case -1396342996:
                adIndex = adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 68)) ? 0 : -1;
                break;
            case -985760068:
                adIndex = adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 44)) ? 1 : -1;
                break;
            case 3226745:
                adIndex = adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 85)) ? 4 : -1;
                break;
            case 112202875:
                adIndex = adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 46)) ? 3 : -1;
                break;
            case 433879839:
                adIndex = adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 119)) ? 2 : -1;
                break;
            default:
                adIndex = -1;
                break;
        }
        switch (adIndex) {
            case 0: {
                mVivoAgent.closeBanner(param);
                break;
            }
            // Two type strings share the interstitial close path.
            case 1:
            case 2: {
                mVivoPlaqueAgent.closeAd(param);
                break;
            }
            case 3: {
                mVivoVideoAgent.finishAd(param);
                break;
            }
            case 4: {
                mVivoIconAgent.closeIconAd(param);
                break;
            }
            // Unmatched types, index -1, do nothing. Native and splash types have no close branch
            // here.
            default:
                break;
        }
    }

    /**
     * Each call builds a fresh set of managers that replaces the earlier ones, and it always
     * returns true. A second call also registers a second lifecycle listener and calls
     * setInitCallback again.
     */
    public boolean init() {
        mVivoAgent = new BannerAdManager();
        mVivoNativeAgent = new NativeAdManager();
        mVivoNativeMAgent = new NativeAdManager2();
        mVivoIconAgent = new FloatIconAdManager();
        mVivoSplashAgent = new AdRequest();
        mVivoPlaqueAgent = new InterstitialPlaqueManager();
        mVivoVideoAgent = new RewardVideoController();
        AppLauncher.shared().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // Only the activity that AppLauncher reports as top forwards its resume, so events
                // from any other activity never reach the managers.
                if (AppLauncher.shared().getTopActivity() == activity) {
                    AdListener.this.onResume();
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                if (AppLauncher.shared().getTopActivity() == activity) {
                    AdListener.this.onPause();
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // Destroy is forwarded under the same top-activity check, and it reaches only the
                // two managers that onDestroy calls.
                if (AppLauncher.shared().getTopActivity() == activity) {
                    AdListener.this.onDestroy();
                }
            }
        });
        AdSdkInitializer.getInstance().setInitCallback(new AdSdkInitializer.InitCallback2() {
            @Override
            public void onSuccess() {
                // Replays the one pending splash. A type equal to the constant that
                // openSplash(AdItem, String) checks goes to the splash request with no host, and
                // any other type loads through the second native manager. Clearing the field
                // afterwards stops a later success call from loading it again.
                if (AdListener.this.splashParam != null) {
                    if (TextUtils.equals(AdListener.this.splashParam.getAdType(), HexDecryptUtils.decrypt(new byte[]{}, 28))) {
                        AdListener.this.mVivoSplashAgent.loadSplash(AdListener.this.splashParam.getPosId(), AdListener.this.splashParam, null);
                    } else {
                        AdListener.this.mVivoNativeMAgent.loadMsg(AdListener.this.splashParam);
                    }
                    AdListener.this.splashParam = null;
                }
                // Each cached item goes back through loadAD, which dispatches it by type; null
                // values are skipped. The map is cleared after the loop rather than during it,
                // because removing entries while iterating the entry set would throw
                // ConcurrentModificationException.
                for (Map.Entry<String, AdItem> adItemEntry : AdListener.this.adParamMap.entrySet()) {
                    AdItem mVivoAdItem = adItemEntry.getValue();
                    if (mVivoAdItem != null) {
                        AdListener.this.loadAD(mVivoAdItem);
                    }
                }
                AdListener.this.adParamMap.clear();
            }
        });
        return true;
    }

    public void initSDK(ResponseParser result) {
        // Starts SDK init only while init has not succeeded, using the parser's secondary value as
        // the app id. A call made while an init is still pending starts init again.
        if (!AdSdkInitializer.getInstance().isInitSuccess()) {
            String appId = result.getSecondaryValue();
            AdSdkInitializer.getInstance().init(AdManager.instance().getApplication(), appId);
        }
    }

    public void loadAD(AdItem param) {
        // A null item is ignored.
        if (null == param) {
            return;
        }
        boolean isInitSuccess = AdSdkInitializer.getInstance().isInitSuccess();
        // Until the SDK succeeds, the request is cached under its position id. A later request for
        // the same position replaces the earlier one, and the success callback replays whatever
        // the map holds.
        if (!isInitSuccess) {
            Log.i(HexDecryptUtils.decrypt(new byte[]{}, 154), TAG + Base64DecryptUtils.decrypt(new byte[]{}, 55) + param.getAdType());
            adParamMap.put(param.getPosId(), param);
            return;
        }
        String adType = param.getAdType();
        Log.i(Base64DecryptUtils.decrypt(new byte[]{}, 62), TAG + Base64DecryptUtils.decrypt(new byte[]{}, 28) + adType);
        // 先把广告类型映射为分支序号
        int adIndex;
        // Uses the same hash-then-equals mapping as closeAD but with more types. Example: a type
        // that hashes to 115328330 and matches its constant yields 5, which goes to loadMsg on the
        // second native manager.
        switch (adType.hashCode()) {
            case -2143881299:
                adIndex = adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 146)) ? 4 : -1;
                break;
            case -1733298371:
                adIndex = adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 241)) ? 3 : -1;
                break;
            case -1643404568:
                adIndex = adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 78)) ? 6 : -1;
                break;
            case -1396342996:
                adIndex = adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 1)) ? 1 : -1;
                break;
            case -985760068:
                adIndex = adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 40)) ? 7 : -1;
                break;
            case -895866265:
                adIndex = adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 21)) ? 0 : -1;
                break;
            case 108417:
                adIndex = adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 75)) ? 2 : -1;
                break;
            case 3226745:
                adIndex = adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 234)) ? 11 : -1;
                break;
            case 112202875:
                adIndex = adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 117)) ? 9 : -1;
                break;
            case 115328330:
                adIndex = adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 160)) ? 5 : -1;
                break;
            case 433879839:
                adIndex = adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 63)) ? 8 : -1;
                break;
            case 2027751386:
                adIndex = adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 195)) ? 10 : -1;
                break;
            default:
                adIndex = -1;
                break;
        }
        switch (adIndex) {
            case 0: {
                // The type with hash -895866265 is reported as loaded at once, with no manager
                // involved. openAD sends that same hash to index 0, which loads the splash at open
                // time.
                param.onLoadStarted();
                param.onLoadFinished();
                break;
            }
            case 1: {
                mVivoAgent.loadBanner(param);
                break;
            }
            // Three type strings share the first native manager.
            case 2:
            case 3:
            case 4: {
                mVivoNativeAgent.loadAD(param);
                break;
            }
            case 5:
            case 6: {
                mVivoNativeMAgent.loadMsg(param);
                break;
            }
            case 7:
            case 8: {
                mVivoPlaqueAgent.loadAd(param);
                break;
            }
            case 9: {
                mVivoVideoAgent.loadAd(param);
                break;
            }
            case 11: {
                mVivoIconAgent.loadIconAD(param);
                break;
            }
            // Any index without a branch, including -1, does nothing.
            default:
                break;
        }
    }

    public boolean onBackPressed() {
        // Returns true only while the reward video manager reports that it is playing; nothing
        // else is checked.
        return this.mVivoVideoAgent.isPlayingVideo();
    }

    public void onDestroy() {
        // Only the first native manager and the icon manager are told about destruction.
        mVivoNativeAgent.onDestroy();
        mVivoIconAgent.onDestroy();
    }

    public void onPause() {
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 181), TAG + HexDecryptUtils.decrypt(new byte[]{}, 195));
        // Pause reaches the video, splash and both native managers. The banner, icon and
        // interstitial managers are not paused, and onResume reaches the same four managers.
        mVivoVideoAgent.onPause();
        mVivoSplashAgent.onPause();
        mVivoNativeAgent.onPause();
        mVivoNativeMAgent.onPause();
    }

    public void onResume() {
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 246), TAG + HexDecryptUtils.decrypt(new byte[]{}, 19));
        mVivoVideoAgent.onResume();
        mVivoSplashAgent.onResume();
        mVivoNativeAgent.onResume();
        mVivoNativeMAgent.onResume();
    }

    /**
     * The host is passed to whichever manager handles the type, so each open call shows into the
     * view host the caller supplies.
     */
    public void openAD(AdItem param, AdViewHost host) {
        String adType = param.getAdType();
        Log.i(Base64DecryptUtils.decrypt(new byte[]{}, 230), TAG + Base64DecryptUtils.decrypt(new byte[]{}, 253) + adType + Base64DecryptUtils.decrypt(new byte[]{}, 159) + param.getAdName());
        // 先把广告类型映射为分支序号
        int adIndex;
        // Example: the type that hashes to 433879839 yields 4 here, and it shares interstitial
        // showAd with index 3.
        switch (adType.hashCode()) {
            case -1643404568:
                adIndex = adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 76)) ? 1 : -1;
                break;
            case -1396342996:
                adIndex = adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 21)) ? 2 : -1;
                break;
            case -985760068:
                adIndex = adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 202)) ? 3 : -1;
                break;
            case -895866265:
                adIndex = adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 248)) ? 0 : -1;
                break;
            case 3226745:
                adIndex = adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 108)) ? 6 : -1;
                break;
            case 112202875:
                adIndex = adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 195)) ? 5 : -1;
                break;
            case 433879839:
                adIndex = adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 52)) ? 4 : -1;
                break;
            default:
                adIndex = -1;
                break;
        }
        switch (adIndex) {
            case 0: {
                // A splash opened here is loaded with the caller's host, whereas the openSplash
                // paths pass a null host.
                mVivoSplashAgent.loadSplash(param.getPosId(), param, host);
                break;
            }
            case 1: {
                mVivoNativeMAgent.openSplash(param, host);
                break;
            }
            case 2: {
                mVivoAgent.openBanner(param, host);
                break;
            }
            case 3:
            case 4: {
                mVivoPlaqueAgent.showAd(param, host);
                break;
            }
            case 5: {
                mVivoVideoAgent.showAd(param, host);
                break;
            }
            case 6: {
                mVivoIconAgent.openIconAd(param, host);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 开屏广告
     *
     * @param param 开屏广告相关参数
     */
    public void openSplash(AdItem param, String appId) {
        // If the SDK is not ready, this item becomes the single pending splash, replacing any
        // earlier one. It gets an extra parameter and init starts with the item's own app id, and
        // the init success callback then loads it.
        if (!AdSdkInitializer.getInstance().isInitSuccess()) {
            this.splashParam = param;
            param.putParam(Base64DecryptUtils.decrypt(new byte[]{}, 113), HexDecryptUtils.decrypt(new byte[]{}, 240));
            AdSdkInitializer.getInstance().init(AdManager.instance().getApplication(), param.getAppId());
        } else if (TextUtils.equals(param.getAdType(), HexDecryptUtils.decrypt(new byte[]{}, 28))) {
            // A splash-type item loads at once with a null host.
            mVivoSplashAgent.loadSplash(param.getPosId(), param, null);
        } else {
            mVivoNativeMAgent.loadMsg(param);
        }
    }

    /**
     * 开屏广告
     *
     * @param posid     广告id
     * @param appId     appid
     */
    public void openSplash(String posid, String appId, String ecpm, String adElement) {
        // Builds an AdItem from the four arguments plus fixed entries. A HashMap keeps only the
        // last value that was put for each key.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 4), posid);
        paramsMap.put(HexDecryptUtils.decrypt(new byte[]{}, 135), appId);
        paramsMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 244), ecpm);
        paramsMap.put(HexDecryptUtils.decrypt(new byte[]{}, 21), adElement);
        paramsMap.put(HexDecryptUtils.decrypt(new byte[]{}, 157), HexDecryptUtils.decrypt(new byte[]{}, 214));
        paramsMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 244), HexDecryptUtils.decrypt(new byte[]{}, 42));
        AdItem param = new AdItem(paramsMap);
        boolean isInitSuccess = AdSdkInitializer.getInstance().isInitSuccess();
        // Without a successful init, the built item replaces any pending splash, and init starts
        // with the appId argument.
        if (!isInitSuccess) {
            splashParam = param;
            AdSdkInitializer.getInstance().init(AdManager.instance().getApplication(), appId);
        } else {
            // Once the SDK is ready, adElement must be non-null, since equals is called on it.
            if (adElement.equals(Base64DecryptUtils.decrypt(new byte[]{}, 23))) {
                mVivoSplashAgent.loadSplash(posid, param, null);
            } else {
                // Creates the second native manager on demand if init() has not assigned it yet.
                if (mVivoNativeMAgent == null) {
                    mVivoNativeMAgent = new NativeAdManager2();
                }
                mVivoNativeMAgent.loadMsg(param);
            }
        }
    }
}
