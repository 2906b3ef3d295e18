/*
 * Forwards ad calls (all but checkAD) to the AdListener singleton and keeps process-wide ad
 * switches and rates in public static fields. applicationOnCreate installs a process lifecycle
 * observer and activity callbacks that keep the background flag and weak references to the vivo
 * interstitial and reward video activities. loadAdSource starts the SDK through AdListener and
 * reads four boolean switches from ConfigUtils at once. It reads them again when the config map
 * reports LOADED. After a 7-second delay it parses the session's extra data JSON into the
 * remaining rate, flag and text fields, so those fields hold their defaults until then.
 */
package com.ads.mediation.adapter;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.gnuefr.ConfigUtils;
import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.vivo.mobilead.unified.interstitial.InterstitialVideoActivity;
import com.vivo.mobilead.unified.reward.RewardVideoActivity;

import java.lang.ref.WeakReference;

import ad.adapter.AdItem;
import ad.adapter.AdViewHost;
import ad.adapter.BaseAdAdapter;
import ad.adapter.ResponseParser;
import adsdk.core.platform.agent.AdListener;
import ads.config.RemoteConfig;
import ad.core.app.boot.launch.AdStatus;
import app.boot.AppLauncher;
import ad.core.app.boot.launch.ConfigType;
import app.util.HandlerUtils;
import app.util.Logger;

import org.json.JSONObject;

/**
 * Every configuration field below is static, so all instances of this adapter share one set of
 * values, and the most recent write from any instance wins.
 */
public class VivoAdAdapter extends BaseAdAdapter {
    /**
     * Both strings stay empty until the delayed extra data parse in loadAdSource fills them, and
     * optString falls back to "" when the key is absent.
     */
    public static String shileThirdAd = "";//屏蔽三方广告
    public static String outShileThirdAd = "";//线上控制屏蔽三方广告
    public static final String adapterName = HexDecryptUtils.decrypt(new byte[]{},27);
    public static final String TAG = Base64DecryptUtils.decrypt(new byte[]{},202);

    //远程配置的开关及参数
    public static boolean x5Open = false;
    /**
     * Filled from extra data with optInt, so a missing key gives 0; force mode replaces it with
     * 100.
     */
    public static int x5_rate = 0;
    public static boolean x6Open = false;
    public static int x6_rate = 0;
    /**
     * Set the same way as x5Open, by comparing a ConfigUtils value with an expected string.
     */
    public static boolean fcOpen = false;
    /**
     * These three ints come straight from extra data and are 0 when the key is missing; pc_o is
     * only compared with 1 here, for logging.
     */
    public static int pc_o = 0;
    public static int pf_o = 0;
    public static int vf_o = 0;
    //非0即开启
    public static boolean ts_o = false;
    public static boolean tc_o = false;
    public static boolean out_ts_o = false;
    public static boolean out_tc_o = false;
    /**
     * Unlike the other flags, ct_o comes from ConfigUtils, not from extra data, and it is
     * refreshed together with x5Open.
     */
    public static boolean ct_o = false;
    public static int y_btn_ctr = 0;
    public static String btnCtr = "";
    /**
     * Compared with 1 only when its state is logged after parsing.
     */
    public static int vc_o = 0;

    public static int p_trans_rate = 0;
    /**
     * Raw JSON text that is parsed into the four ct_r_* ints only when it is non-empty; otherwise
     * those ints keep their previous values.
     */
    public static String ct_r = "";//JSON,解析到ct_r_*
    /**
     * Parsed into the four ct_text_* strings only when non-empty; a parse failure here also skips
     * the ct_r parsing that follows.
     */
    public static String ct_text = "";//JSON,解析到ct_text_*
    public static String ct_text_yuans = "";
    public static String ct_text_plaque = "";
    public static String ct_text_plaqueVideo = "";
    public static String ct_text_video = "";
    public static int ct_r_yuans = 0;
    public static int ct_r_plaque = 0;
    public static int ct_r_plaqueVideo = 0;
    public static int ct_r_video = 0;

    /**
     * Weak references keep the adapter from holding finished ad activities in memory, so get() can
     * return null once an activity is gone; both stay null until such an activity is first
     * created.
     */
    public static WeakReference<Activity> plaqueActivity;
    public static WeakReference<Activity> rewardActivity;
    /**
     * Written both by the process lifecycle observer and by onActivityPaused, whichever fires
     * last.
     */
    public static boolean isBackGoud = false;
    public static boolean isAcBackOpen;

    @Override
    public void applicationOnCreate(Application application) {
        // The base class setup runs before the observers are added.
        super.applicationOnCreate(application);

        //记录应用是否在后台
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event.equals(Lifecycle.Event.ON_RESUME)) {
                    isBackGoud = false;
                }else if (event.equals(Lifecycle.Event.ON_PAUSE)) {
                    isBackGoud = true;
                }
            }
        });
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
                // Each newly created ad activity replaces the stored reference, so only the latest
                // instance of each kind is kept.
                if(activity instanceof InterstitialVideoActivity){
                    plaqueActivity = new WeakReference<>(activity);
                    Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{},57),HexDecryptUtils.decrypt(new byte[]{},11));
                }else if(activity instanceof RewardVideoActivity){
                    Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{},118),Base64DecryptUtils.decrypt(new byte[]{},144));
                    rewardActivity = new WeakReference<>(activity);
                }
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                // Matches by simple class name, so this sets the background flag as soon as that
                // one activity pauses, before the process-level ON_PAUSE; only a later process
                // ON_RESUME clears it again.
                if (activity.getClass().getSimpleName().equals(Base64DecryptUtils.decrypt(new byte[]{},47))) {
                    isBackGoud = true;
                    Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{},29), Base64DecryptUtils.decrypt(new byte[]{},90) + isBackGoud);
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

            }
        });
    }

    @Override
    public String getName() {
        // The name is recomputed through the decrypt helper on every call instead of being read
        // from a stored field.
        return HexDecryptUtils.decrypt(new byte[]{},213);
    }

    /**
     * An instance field, so the one-time AdListener init is guarded per adapter instance, not per
     * process.
     */
    public boolean hasInit = false;
    @Override
    public boolean init(Activity activity) {
        // The base class init runs on every call, even after AdListener has already been
        // initialised.
        super.init(activity);
        if(!hasInit){
            AdListener.getInstance().init();
            Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{},158),Base64DecryptUtils.decrypt(new byte[]{},147));
            hasInit = true;
        }
        // Returns true whether or not this call did the initialisation.
        return true;
    }

    /**
     * An overload taking an AdItem and a tag, not an override of the base class method.
     */
    public void openSplash(AdItem adItem,String tag){
        AdListener.getInstance().openSplash(adItem,tag);
    }
    @Override
    public void openSplash(String adKey, String shortCut, String supCut, String adTag) {
        AdListener.getInstance().openSplash(adKey,shortCut,supCut,adTag);
    }

    @Override
    public void loadAD(AdItem adItem) {
        AdListener.getInstance().loadAD(adItem);
    }

    @Override
    public void openAD(AdItem adItem, AdViewHost host) {
        AdListener.getInstance().openAD(adItem,host);
    }

    @Override
    public void closeAD(AdItem adItem) {
        AdListener.getInstance().closeAD(adItem);
    }

    /**
     * Intentionally empty: availability checks are not forwarded to AdListener.
     */
    @Override
    public void checkAD(AdItem adItem) {

    }

    @Override
    public void clearTimeOutAd(AdItem adItem) {
        AdListener.getInstance().clearTimeOutAd(adItem);
    }

    @Override
    public boolean onBackPressed() {
        // Whether the back press is consumed is decided entirely by AdListener.
        return AdListener.getInstance().onBackPressed();
    }

    @Override
    public void loadAdSource(ResponseParser adSource) {
        Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{},250),Base64DecryptUtils.decrypt(new byte[]{},120));
        // The SDK is started from the response source before the switches are read, so the reads
        // below don't wait on it.
        AdListener.getInstance().initSDK(adSource);
        // The switch is true only when the config value equals the expected string; the ternary
        // just yields the equals result.
        x5Open = ConfigUtils.getJsonValue(Base64DecryptUtils.decrypt(new byte[]{},52)).equals(HexDecryptUtils.decrypt(new byte[]{},132))? true:false;
        x6Open = ConfigUtils.getJsonValue(HexDecryptUtils.decrypt(new byte[]{},21)).equals(Base64DecryptUtils.decrypt(new byte[]{},149))? true:false;
        fcOpen = ConfigUtils.getJsonValue(HexDecryptUtils.decrypt(new byte[]{},32)).equals(HexDecryptUtils.decrypt(new byte[]{},111));
        ct_o = ConfigUtils.getJsonValue(Base64DecryptUtils.decrypt(new byte[]{},44)).equals(Base64DecryptUtils.decrypt(new byte[]{},184));

        //配置加载完成后重新读取开关
        AppLauncher.shared().addStatusListener(new AppLauncher.StatusListener() {
            @Override
            public void onStatusChanged(ConfigType configType, AdStatus adStatus) {
                if(configType == ConfigType.configMap && adStatus == AdStatus.LOADED){
                    x5Open = ConfigUtils.getJsonValue(HexDecryptUtils.decrypt(new byte[]{},233)).equals(HexDecryptUtils.decrypt(new byte[]{},69))? true:false;
                    x6Open = ConfigUtils.getJsonValue(Base64DecryptUtils.decrypt(new byte[]{},122)).equals(HexDecryptUtils.decrypt(new byte[]{},104))? true:false;
                    fcOpen = ConfigUtils.getJsonValue(HexDecryptUtils.decrypt(new byte[]{},67)).equals(HexDecryptUtils.decrypt(new byte[]{},38));
                    ct_o = ConfigUtils.getJsonValue(Base64DecryptUtils.decrypt(new byte[]{},51)).equals(Base64DecryptUtils.decrypt(new byte[]{},141));
                    Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{},172),(x5Open? Base64DecryptUtils.decrypt(new byte[]{},114):HexDecryptUtils.decrypt(new byte[]{},109)));
                    Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{},83),(fcOpen? Base64DecryptUtils.decrypt(new byte[]{},39):Base64DecryptUtils.decrypt(new byte[]{},95)));
                }
            }
        });
        //延迟读取会话配置的扩展数据
        HandlerUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RemoteConfig remoteConfig =  AppLauncher.shared().getSessionInfo();
                if(remoteConfig != null){
                    String extraData = remoteConfig.getExtraData();
                    Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{},103),Base64DecryptUtils.decrypt(new byte[]{},165)+extraData);
                    // Empty or null extra data skips parsing, so all the fields below keep their
                    // current values.
                    if(!TextUtils.isEmpty(extraData)) {
                        try {
                            // If the text isn't valid JSON, this throws before any field is
                            // changed and control goes to the catch below.
                            JSONObject json = new JSONObject(extraData);
                            // optInt gives 0 for a missing key and converts numeric strings, so
                            // "25" becomes 25.
                            x5_rate = json.optInt(Base64DecryptUtils.decrypt(new byte[]{},38));
                            x6_rate = json.optInt(Base64DecryptUtils.decrypt(new byte[]{},20));
                            pf_o = json.optInt(Base64DecryptUtils.decrypt(new byte[]{},173));
                            pc_o = json.optInt(Base64DecryptUtils.decrypt(new byte[]{},184));
                            vf_o = json.optInt(Base64DecryptUtils.decrypt(new byte[]{},37));
                            // optInt with a default of 0 turns a missing key into false.
                            ts_o = json.optInt(Base64DecryptUtils.decrypt(new byte[]{},176),0)==0? false:true;
                            tc_o = json.optInt(HexDecryptUtils.decrypt(new byte[]{},124),0)==0? false:true;
                            out_ts_o = json.optInt(HexDecryptUtils.decrypt(new byte[]{},240),0)==0? false:true;
                            out_tc_o = json.optInt(Base64DecryptUtils.decrypt(new byte[]{},3),0)==0? false:true;
                            Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{},115),HexDecryptUtils.decrypt(new byte[]{},247)+ts_o+Base64DecryptUtils.decrypt(new byte[]{},250)+tc_o+HexDecryptUtils.decrypt(new byte[]{},199)+out_ts_o+Base64DecryptUtils.decrypt(new byte[]{},215)+out_tc_o);
                            // btnCtr keeps "" when the key is missing.
                            btnCtr = json.optString(Base64DecryptUtils.decrypt(new byte[]{},0),"");
                            y_btn_ctr = json.optInt(Base64DecryptUtils.decrypt(new byte[]{},114));
                            shileThirdAd = json.optString(HexDecryptUtils.decrypt(new byte[]{},154),"");
                            outShileThirdAd = json.optString(HexDecryptUtils.decrypt(new byte[]{},73),"");
                            p_trans_rate = json.optInt(HexDecryptUtils.decrypt(new byte[]{},140));
                            // Stored as raw text here; it is parsed further down only when
                            // non-empty.
                            ct_r = json.optString(Base64DecryptUtils.decrypt(new byte[]{},42));
                            ct_text = json.optString(Base64DecryptUtils.decrypt(new byte[]{},214));
                            vc_o = json.optInt(HexDecryptUtils.decrypt(new byte[]{},246));
                            Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{},90),Base64DecryptUtils.decrypt(new byte[]{},142) + p_trans_rate);
                            Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{},246),(vc_o == 1? HexDecryptUtils.decrypt(new byte[]{},193):Base64DecryptUtils.decrypt(new byte[]{},67)));
                            Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{},247),(pc_o ==1? HexDecryptUtils.decrypt(new byte[]{},7):HexDecryptUtils.decrypt(new byte[]{},114)));
                            Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{},138),HexDecryptUtils.decrypt(new byte[]{},48)+shileThirdAd);
                            Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{},141),HexDecryptUtils.decrypt(new byte[]{},148)+outShileThirdAd);
                            Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{},130),HexDecryptUtils.decrypt(new byte[]{},52)+pf_o);
                            Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{},36),HexDecryptUtils.decrypt(new byte[]{},16)+vf_o);
                            Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{},219),Base64DecryptUtils.decrypt(new byte[]{},38)+ts_o);
                            Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{},114),Base64DecryptUtils.decrypt(new byte[]{},29)+tc_o);
                            Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{},172),Base64DecryptUtils.decrypt(new byte[]{},28)+x5_rate+Base64DecryptUtils.decrypt(new byte[]{},143)+x6_rate);
                            //强制开启x5
                            if(Utils.getX5ForceMode() == 1){
                                x5_rate = 100;
                                x5Open = true;
                                Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{},161),(x5Open? Base64DecryptUtils.decrypt(new byte[]{},248):Base64DecryptUtils.decrypt(new byte[]{},41)+x5_rate));
                            }
                            if (!TextUtils.isEmpty(ct_text)){
                                // The json variable is reused for the nested object; fields
                                // already set from the outer object keep their new values if this
                                // parse fails.
                                json = new JSONObject(ct_text);
                                ct_text_yuans = json.optString(HexDecryptUtils.decrypt(new byte[]{},44));
                                ct_text_plaque = json.optString(HexDecryptUtils.decrypt(new byte[]{},139));
                                ct_text_plaqueVideo = json.optString(HexDecryptUtils.decrypt(new byte[]{},130));
                                ct_text_video = json.optString(HexDecryptUtils.decrypt(new byte[]{},34));
                                Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{},184),Base64DecryptUtils.decrypt(new byte[]{},36)+ct_text_yuans);
                                Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{},132),HexDecryptUtils.decrypt(new byte[]{},225)+ct_text_plaque);
                                Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{},68),HexDecryptUtils.decrypt(new byte[]{},75)+ct_text_plaqueVideo);
                                Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{},236),HexDecryptUtils.decrypt(new byte[]{},1)+ct_text_video);
                            }
                            if (!TextUtils.isEmpty(ct_r)){
                                // Reached only if the ct_text block above did not throw, because
                                // both share one try block.
                                json = new JSONObject(ct_r);
                                // Each optInt gives 0 when its key is missing from the nested
                                // object.
                                ct_r_yuans = json.optInt(HexDecryptUtils.decrypt(new byte[]{},248));
                                ct_r_plaque = json.optInt(Base64DecryptUtils.decrypt(new byte[]{},1));
                                ct_r_plaqueVideo = json.optInt(Base64DecryptUtils.decrypt(new byte[]{},96));
                                ct_r_video = json.optInt(HexDecryptUtils.decrypt(new byte[]{},236));
                                Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{},242),Base64DecryptUtils.decrypt(new byte[]{},173)+ct_r_yuans);
                                Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{},183),Base64DecryptUtils.decrypt(new byte[]{},23)+ct_r_plaque);
                                Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{},167),HexDecryptUtils.decrypt(new byte[]{},204)+ct_r_plaqueVideo);
                                Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{},187),Base64DecryptUtils.decrypt(new byte[]{},100)+ct_r_video);
                            }
                        } catch (Exception e) {
                            // Failures are only printed, and fields set before the error keep
                            // their new values.
                            e.printStackTrace();
                        }
                    }
                }
            }
        },7000);
    }
}
