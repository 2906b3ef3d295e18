/*
 * Runs a rewarded-video ad page on top of a virtual-view template. setData stores the ad and reads
 * the playback rules from its video config. setupViews then binds the named template nodes, and
 * initAppInfo starts the player with playerListener attached. The player callbacks drive the
 * reward, the countdown and skip labels, stall detection and the end-of-video path. process and
 * the ActionHandler methods turn taps, gestures and shakes into click handling and reports. Shared
 * flags such as rewarded, skipShown, videoFailed, playResumed and dialogShowing tie these paths
 * together, and each reward path checks rewarded before granting.
 */
package com.vivo.mobilead.unified.base.view.card;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdDimension;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdModel2;
import com.vivo.ad.model.AdRewardInfo;
import com.vivo.ad.view.AdDialog;
import com.vivo.ad.widget.dialog.AdDialogBuilder;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.event.EventData;
import com.vivo.advv.vaf.virtualview.event.IEventProcessor;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.line.NativeLine;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.model.AdContainer;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.nnative.NativeHelper;
import com.vivo.mobilead.parser.AppConfig;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.error.ErrorCodes;
import com.vivo.mobilead.unified.base.interaction.ActionHandler;
import com.vivo.mobilead.unified.base.interaction.lottie.AdStateImageView;
import com.vivo.mobilead.unified.base.interaction.lottie.AdTextView;
import com.vivo.mobilead.unified.base.interaction.lottie.LottieInteractView;
import com.vivo.mobilead.unified.base.interaction.lottie.LottieProgressView;
import com.vivo.mobilead.unified.base.interaction.lottie.RatingView;
import com.vivo.mobilead.unified.base.interaction.layout.LayoutParser;
import com.vivo.mobilead.unified.base.view.ExpandedPopupView;
import com.vivo.mobilead.unified.base.view.SimplePopupView;
import com.vivo.mobilead.unified.base.view.TipView;
import com.vivo.mobilead.unified.base.view.endcard.AdViewBinder;
import com.vivo.mobilead.unified.base.view.endcard.WebCallback;
import com.vivo.mobilead.unified.base.view.popup.PopupView;
import com.vivo.mobilead.unified.base.view.popup.listener.PopupActionListener;
import com.vivo.mobilead.unified.base.view.popup.model.PopupClickInfo;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.AdActionHandler;
import com.vivo.mobilead.util.AdCheckUtil;
import com.vivo.mobilead.util.AdDisplayUtils;
import com.vivo.mobilead.util.AdInfoUtils;
import com.vivo.mobilead.util.AdIntentUtil;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.AdStatsReporter;
import com.vivo.mobilead.util.AdTimerManager;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.AssetBitmapLoader;
import com.vivo.mobilead.util.DownloadUtils;
import com.vivo.mobilead.util.NetworkUtil;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.threading.SafeRunnable;
import com.vivo.mobilead.video.MediaPlaybackListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Acts as the event processor for the template's events and as the ActionHandler for the
 * interactive view's clicks, gestures and shakes. Both routes end in handleActionClick or the
 * reporting helpers further down.
 */
public class RewardVideoAdView extends ConfigParser implements IEventProcessor, ActionHandler {

    /**
     * Counts onProgress callbacks. onProgress samples the position every checkInterval callbacks
     * to detect a stalled video.
     */
    private int tickCount = 0;
    public AdViewBinder controller;
    /**
     * Gates process: while false, template taps are consumed without any action. onPrepared and
     * onError set it, and the readyRunnable sets it again half a second after the near-end point.
     */
    private boolean playReady = false;
    /**
     * True only for scene 45. On the reward page a web load error just resets clickedFlag, web
     * clicks are reported here, and the controller's video is muted.
     */
    private boolean isRewardPage;
    /**
     * Percentage of the duration after which the skip labels appear. The default 80 is replaced by
     * the config's getMaxCount. Example: with duration 30000 ms and position 23500 ms, (23500 +
     * 1000) / 30000 is about 0.817, which is above 0.80, so the labels show.
     */
    private int skipPercent = 80;
    /**
     * Number of progress callbacks between stall checks; the default 5 is replaced by the config's
     * getMaxTimes. It must stay above zero because onProgress takes tickCount modulo this value.
     */
    private int checkInterval = 5;
    /**
     * Mirrors window focus. onPlayStateChanged starts the progress view at once only when focused;
     * otherwise it sets playResumed so that onWindowFocusChanged starts it later.
     */
    private boolean windowFocused;

    private void markReady() {
        playReady = true;
    }

    private void markNotReady() {
        playReady = false;
    }

    private int scene;
    /**
     * Chooses when the show report fires. Value 0 uses reportExposure and value 1 uses onAdShowed,
     * both from startShowCheck. Value 2 calls onAdShowed at video start, and value 3 calls it on
     * the first pre-draw. initAppInfo forces 0 unless the source is 9 and a package name is
     * present.
     */
    private int playType;
    /**
     * Set by onError. It stops resume from restarting playback, sends an early close to the popup
     * in handleClose, and changes the play-time label in openWebView and closeAd.
     */
    private boolean videoFailed;
    /**
     * Guards the VIDEO_END platform report so that it is sent only on the first completion.
     */
    public boolean videoCompleted;
    private boolean jumpedToDetail;
    /**
     * Set when the controller's web content fails to load off the reward page. setEnding then
     * hides the skip control instead of showing the click area at once.
     */
    private boolean pageLoadFailed = false;
    /**
     * One-time guards: loadReported covers the first-frame load report and startReported covers
     * the VIDEO_START platform report.
     */
    private boolean loadReported;
    private boolean startReported = false;
    /**
     * Last duration and position in milliseconds from onProgress. Reads fall back to these once
     * removeVideoView has set progressView to null.
     */
    public long videoDuration;
    public long currentPosition;
    /**
     * Position saved by onError. resume seeks back to it when playback was deferred.
     */
    private long resumePosition;
    /**
     * Once true, the reward has been announced. Every grant path checks it first, so
     * onRewardVerify fires at most once per view, and no shown code sets it back to false.
     */
    public volatile boolean rewarded = false;
    /**
     * Countdown total in seconds, computed as min(video seconds, rewardDuration). Example: a 15000
     * ms video with rewardDuration 30 gives 15.
     */
    private int rewardSeconds = 0;

    /**
     * Scene 45 marks the reward page. The popup starts as a SimplePopupView; setData may replace
     * it with an ExpandedPopupView once the config is known.
     */
    public RewardVideoAdView(Context context, AdContainer adContainer, int scene) {
        super(context);
        this.context = context;
        this.viewProvider = adContainer;
        this.scene = scene;
        isRewardPage = scene == 45;
        tipView = new TipView(context);
        cardView = new SimplePopupView(context);
        controller = new AdViewBinder(context);
    }

    /**
     * Starts from the config's isSkipMode and is flipped by the mute action in process. It also
     * picks which shake image shows and is passed to the controller's setAutoPlay.
     */
    public boolean muteEnabled = false;
    /**
     * Becomes true once progress passes skipPercent or the video fails. handleClose then pauses
     * playback and shows the popup instead of ending at once.
     */
    private boolean skipShown = false;

    /**
     * Set true when the controller's web content loads, and reset to false by a load error on the
     * reward page.
     */
    public boolean clickedFlag = false;

    /**
     * Seconds of playback needed for the reward; the default 30 is replaced by the config's
     * getClickArea. A value of 0 grants the reward in onVideoStart.
     */
    private int rewardDuration = 30;
    /**
     * Position recorded at the previous stall check. The first check compares against 0, so
     * playback must have passed 1000 ms by then.
     */
    private long lastCheckPosition = 0L;
    /**
     * Main-looper handler. It moves show reports off the polling thread and posts the delayed
     * click-area reveal in setEnding.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Popup shown when the user closes early. setData picks ExpandedPopupView when sortOrder is 1
     * and groupType is not 1, otherwise SimplePopupView.
     */
    private PopupView<AdModel> cardView;
    public ViewBase closeView;
    public AdTextView endCardView;
    public AdStateImageView shakeView;
    public LottieProgressView progressView;
    public LottieInteractView interactView;
    private TipView tipView;


    private AdDialog dialog;
    public AdModel adModel;
    public BackUrlInfo backUrlInfo;
    public UnifiedVivoRewardVideoAdListener rewardVideoAdListener;
    public MediaListener mediaListener;
    /**
     * Single-thread executor that polls for the first positive progress. It is shut down by its
     * own task or by releasePlayer.
     */
    private ScheduledExecutorService timerExecutor;
    public String sourceAppend;
    public String adId;
    private Context context;
    private AdContainer viewProvider;
    /**
     * Holds the ad app info's getPackageName value, or "" when there is no app info. A non-empty
     * value is what lets initAppInfo start the player.
     */
    private String landingPageUrl;
    public int requestType;
    /**
     * Set by setEnding. onErrorRetry resumes the video in place only while this is false and the
     * ad is an app ad.
     */
    private boolean isEnding = false;
    /**
     * Marks playback that must be restarted later. It is set when the play state changes without
     * window focus, or when an error happens offline, and it is cleared by onWindowFocusChanged or
     * resume.
     */
    private boolean playResumed;


    /**
     * Return value of the last handleClickWithCallback call, stamped onto the later interaction
     * and event reports.
     */
    public int resultCode;
    /**
     * Time the show was stamped. It is also the key under which reportExposure schedules, and
     * close, destroy and click reports cancel, the delayed exposure task.
     */
    public long startTime = 0L;
    private NativeText skipText;
    private NativeImage buttonImage;
    private NativeLine dividerLine;
    private NativeText countdownText;
    private NativeText titleText;
    private NativeImage coverImage;

    /**
     * From the config's isOpen. When false, setupViews hides the progress bar of the progress
     * view.
     */
    private boolean showEndCard = true;

    /**
     * True while a dialog or popup is shown. resume does nothing until the dismiss listener clears
     * it.
     */
    public boolean dialogShowing;
    /**
     * Source string of the interactive view, attached to show, exposure and interaction reports.
     */
    private String interactionId;
    /**
     * Set when the controller's web content loads. setEnding shows the click area at once only if
     * this is true and no load failed.
     */
    private boolean allowCachePlay;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The super call dispatches first. The raw screen position is then kept for
        // onClickAreaClick and openClickTarget, which have no event of their own.
        boolean isClick = super.dispatchTouchEvent(ev);
        touchRawX = (int) ev.getRawX();
        touchRawY = (int) ev.getRawY();
        return isClick;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The pre-draw listener removes itself on its first call. Removing it again on detach
        // covers a detach that happens before the first draw.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        windowFocused = hasWindowFocus;
        LottieProgressView progressView = this.progressView;
        // Starts playback that onPlayStateChanged deferred while the window lacked focus, and
        // clears the flag so that it starts only once.
        if (hasWindowFocus && playResumed && progressView != null) {
            progressView.start();
            playResumed = false;
        }
    }

    /**
     * Handles template events registered under type 0 in setupViews. It returns false only for
     * incomplete event data; otherwise it returns true, including while playReady is false. The
     * node's action string is matched against fixed keys in several separate if-chains, so one
     * action can report a click and still reach the later chains.
     */
    @Override
    public boolean process(EventData eventData) {
        if (eventData == null || eventData.mVB == null || eventData.mContainer == null) {
            return false;
        }
        // Taps before the player is ready, or in the last half second of the video, are swallowed
        // here.
        if (!playReady) return true;
        ViewBase vb = eventData.mVB;
        String viewAction = vb.getAction();
        int rawX = eventData.rawX;
        int rawY = eventData.rawY;
        int x = eventData.x;
        int y = eventData.y;
        // Builds a debug line from the action, the native view's visibility and the node's final
        // visibility.
        String sb = Base64DecryptUtils.decrypt(new byte[]{}, 32) + viewAction + HexDecryptUtils.decrypt(new byte[]{}, 4) + eventData.mView.getVisibility() + Base64DecryptUtils.decrypt(new byte[]{}, 136) + eventData.mVB.decideFinalVisibility();
        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 181), sb);

        // Click action: takes an optional ext value from the node's JSON action parameter,
        // notifies the listener and hands the touch coordinates to handleActionClick with
        // adActionListener.
        if (HexDecryptUtils.decrypt(new byte[]{}, 85).equals(viewAction)) {
            boolean isAutoDL = eventData.mVB.isAutoDL();
            String ext = "";
            if (!TextUtils.isEmpty(eventData.mVB.getActionParam())) {
                String params = eventData.mVB.getActionParam();
                if (!com.vivo.advv.TextUtils.isEmpty(params)) {
                    try {
                        JSONObject jsonObject = new JSONObject(params);
                        ext = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 163), jsonObject);
                    } catch (Exception e) {
                        String message = "" +
                                e.getMessage();
                        LogUtils.logError(Base64DecryptUtils.decrypt(new byte[]{}, 199), message);
                    }
                }

            }
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdClick();
            }
            handleActionClick(null,
                    new AdClickInfo()
                            .setAutoDL(isAutoDL)
                            .setRawX(rawX)
                            .setRawY(rawY)
                            .setX(x)
                            .setY(y)
                            .setExtraKey(AdConstants.AdExtraKey.CLICK),
                    ext, interactionId, adActionListener);
        } else if (!com.vivo.advv.TextUtils.isEmpty(viewAction)) {
            eventData.mVB.isAutoDL();
            String ext = "";
            if (!TextUtils.isEmpty(eventData.mVB.getActionParam())) {
                try {
                    JSONObject jsonObject = new JSONObject(eventData.mVB.getActionParam());
                    ext = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 81), jsonObject);
                } catch (Exception e) {
                    String message = Base64DecryptUtils.decrypt(new byte[]{}, 21) +
                            e.getMessage();
                    LogUtils.logError(Base64DecryptUtils.decrypt(new byte[]{}, 76), message);
                }
            }
            AdStatsReporter.reportAdInteraction(adModel,
                    new AdClickInfo()
                            .setRawX(rawX)
                            .setRawY(rawY)
                            .setX(x)
                            .setY(y)
                            .setResultCode(resultCode)
                            .setSourceAppend(sourceAppend)
                            .setAdId(adId)
                            .setSourceType(1)
                            .setExtraKey(AdConstants.AdExtraKey.CLICK),
                    ext, String.valueOf(AppConfig.AdConfigHolder.reportParam),
                    "", -1, interactionId);
        }

        // Dialog action: opens only while buttonImage is visible (1). It returns right away, so
        // the later chains never see this action.
        if (HexDecryptUtils.decrypt(new byte[]{}, 4).equals(viewAction)) {
            if (buttonImage != null && buttonImage.getVisibility() == 1) {
                int gravity;
                float offset = 0f;

                if (!TextUtils.isEmpty(eventData.mVB.getActionParam())) {
                    // Gravity defaults to centre before parsing, so a parse failure still shows a
                    // centred dialog with offset 0. Position 2 maps to BOTTOM, 3 to TOP, and
                    // anything else to CENTER; for example, 3 gives TOP.
                    gravity = Gravity.CENTER;
                    try {
                        // 解析 JSON 参数
                        JSONObject jsonObject = new JSONObject(eventData.mVB.getActionParam());

                        // 获取弹框位置，默认为居中
                        int position = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 248), jsonObject);
                        if (position == 2) {
                            gravity = Gravity.BOTTOM; // 底部
                        } else if (position == 3) {
                            gravity = Gravity.TOP; // 顶部
                        } else {
                            gravity = Gravity.CENTER; // 居中
                        }

                        // 获取偏移值
                        offset = JsonParserUtil.getFloat(Base64DecryptUtils.decrypt(new byte[]{}, 83), jsonObject);
                    } catch (Exception e) {
                        String message = Base64DecryptUtils.decrypt(new byte[]{}, 68) +
                                e.getMessage();
                        LogUtils.logError(HexDecryptUtils.decrypt(new byte[]{}, 240), message);
                    }
                } else {
                    gravity = Gravity.CENTER;
                }
                // The show and dismiss listeners pause playback while the dialog is up and resume
                // it afterwards.
                new AdDialogBuilder(context)
                        .setModel(adModel)
                        .setSource(sourceAppend)
                        .setOnShowListener(showListener)
                        .setOnDismissListener(dismissListener)
                        .showAt(gravity, offset); // 传递参数生成弹框
            }
            return true;
        }
        // These two keys look up the named progress node in the container's root: the first
        // replays it and the second pauses it.
        if (HexDecryptUtils.decrypt(new byte[]{}, 206).equals(viewAction)) {
            ViewBase root = eventData.mContainer.getVirtualView();
            if (root != null) {
                ViewBase progressViewWS = root.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 79));
                if (progressViewWS instanceof LottieProgressView) {
                    ((LottieProgressView) progressViewWS).replay();
                }
            }
        } else if (Base64DecryptUtils.decrypt(new byte[]{}, 248).equals(viewAction)) {
            ViewBase root = eventData.mContainer.getVirtualView();
            if (root != null) {
                ViewBase progressViewWS = root.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 32));
                if (progressViewWS instanceof LottieProgressView) {
                    ((LottieProgressView) progressViewWS).pause();
                }
            }
        }

        if (Base64DecryptUtils.decrypt(new byte[]{}, 20).equals(viewAction)) {
            // Mute toggling is ignored while replayAllowed is false.
            if (!replayAllowed) {
                return true;
            }
            ViewBase root = eventData.mContainer.getVirtualView();
            if (root != null) {
                ViewBase progressViewWS = root.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 75));
                if (progressViewWS instanceof LottieProgressView) {
                    LottieProgressView progressViewZ = (LottieProgressView) progressViewWS;
                    // Flips the shared mute flag and applies it to the progress view. The icon
                    // shows its first image when muteEnabled is true and its second otherwise.
                    muteEnabled = !muteEnabled;
                    progressViewZ.setMuteEnabled(muteEnabled);

                    ViewBase mute = root.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 135));
                    if (mute instanceof AdStateImageView) {
                        AdStateImageView muteImage = (AdStateImageView) mute;
                        if (muteEnabled) {
                            muteImage.showFirstImage();
                        } else {
                            muteImage.showSecondImage();
                        }
                    }
                }
            }
        } else if (Base64DecryptUtils.decrypt(new byte[]{}, 85).equals(viewAction)) {
            // Both detail actions report a detail view before opening the ad dialog; only the
            // dialog type differs, 1 or 0.
            AdStatsReporter.reportAdDetailView(adModel, sourceAppend);
            showAdDialog(1);
        } else if (HexDecryptUtils.decrypt(new byte[]{}, 81).equals(viewAction)) {
            AdStatsReporter.reportAdDetailView(adModel, sourceAppend);
            showAdDialog(0);

        } else if (HexDecryptUtils.decrypt(new byte[]{}, 234).equals(viewAction)) {
            LogUtils.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 114), HexDecryptUtils.decrypt(new byte[]{}, 206));
            // Close goes through handleClose, which decides between closing, the popup and the end
            // path.
            onCloseTap();
        } else if (HexDecryptUtils.decrypt(new byte[]{}, 36).equals(viewAction)) {
            LogUtils.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 36), Base64DecryptUtils.decrypt(new byte[]{}, 24));
            onErrorRetry();
        }

        return true;
    }

    @Override
    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    @Override
    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener rewardVideoAdListener) {
        this.rewardVideoAdListener = rewardVideoAdListener;
    }

    private long delaySeconds = 0L;

    /**
     * Stamps the show for playType 1, 2 and 3. It notifies the listener, records startTime as a
     * view tag and as the model's render and show times, then sends the show report and a
     * positioned platform report.
     */
    private void onAdShowed() {
        if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onAdShow();
        }
        setTag(538120228, Long.valueOf(startTime = System.currentTimeMillis()));
        adModel.setRenderTime(startTime);
        adModel.setShowTime(startTime);
        AdStatsReporter.reportShow(adModel, sourceAppend, adId, String.valueOf(AppConfig.AdConfigHolder.reportParam),
                1, interactionId, playType);
        // getGlobalBounds returns four values that are passed on in order as the view's on-screen
        // box.
        int[] bounds = AdUtils.getGlobalBounds(this);
        AdReporter.reportWithPosition(adModel, AdConstants.AdPlatformType.SHOW, bounds[0], bounds[1], bounds[2], bounds[3],
                sourceAppend);
        NativeHelper.onAdShow();
    }

    public void showCloseTip() {
        // Back press only shows a tip and never closes. Once handleCardAction has set
        // closeRequested, no tip appears; the text depends on whether a skip control is visible.
        if (!closeRequested && getContext() != null) {
            showTip(isSkipVisible() ? HexDecryptUtils.decrypt(new byte[]{}, 84)
                    : Base64DecryptUtils.decrypt(new byte[]{}, 39));
        }
    }

    /**
     * 隐藏倒计时与分隔线，只显示跳过文字
     */
    public void showRewardedState() {
        // Each visibility check avoids setting a value the node already has.
        if (countdownText != null && countdownText.getVisibility() != 2) {
            countdownText.setVisibility(2);
        }
        if (dividerLine != null && dividerLine.getVisibility() != 2) {
            dividerLine.setVisibility(2);
        }
        if (skipText != null && skipText.getVisibility() != 1) {
            skipText.setVisibility(1);
        }
    }

    public void showCloseView() {
        if (closeView != null) {
            closeView.setVisibility(1);
        }
    }

    public void hideCloseView() {
        if (closeView != null) {
            closeView.setVisibility(2);
        }
    }

    public void showPopup() {
        // The listener is reset on every show. Code 501 closes the page, 502 resumes, 503 runs the
        // action click, 504 closes, and 505 runs the card click; 503 and 505 then grant the
        // reward.
        cardView.setActionListener(new PopupActionListener() {
            @Override
            public void onAction(int action, PopupClickInfo clickInfo, AdConstants.AdExtraKey extraKey) {
                AdModel model = adModel;
                switch (action) {
                    case 501:
                        closePage();
                        break;
                    case 502:
                        resume();
                        break;
                    case 503:
                        if (model != null && clickInfo != null) {
                            onActionClick(clickInfo.getX(), clickInfo.getY(), action, adModel, extraKey);
                        }
                        break;
                    case 504:
                        if (model != null) {
                            close();
                        }
                        break;
                    case 505:
                        if (model != null) {
                            onCardClick(clickInfo.getX(), clickInfo.getY(), action, model, extraKey);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        cardView.setOnDismissListener(dismissListener);
        cardView.setOnShowListener(showListener);
        cardView.show();
    }

    /**
     * Shows the countdown, divider and skip label together; used when the skip point passes before
     * the reward.
     */
    public void showCountdownAndSkip() {
        if (countdownText != null && countdownText.getVisibility() != 1) {
            countdownText.setVisibility(1);
        }
        if (dividerLine != null && dividerLine.getVisibility() != 1) {
            dividerLine.setVisibility(1);
        }
        if (skipText != null && skipText.getVisibility() != 1) {
            skipText.setVisibility(1);
        }
    }

    public void showPlayTip() {
        TipView tipView = this.tipView;
        if (tipView == null) {
            return;
        }
        // Shows a fixed tip at every video start.
        tipView.show(Base64DecryptUtils.decrypt(new byte[]{}, 218));
    }

    /**
     * Called from onVideoStart. It creates a new one-thread executor that samples progress every
     * 100 ms from time 0 and stores it in timerExecutor so that releasePlayer can stop it.
     */
    private void startShowCheck() {
        (timerExecutor = new ScheduledThreadPoolExecutor(1)).scheduleAtFixedRate(new SafeRunnable() {
            @Override
            public void safelyRun() {
                LottieProgressView progressView = RewardVideoAdView.this.progressView;
                // Progress comes from the progress view when there is one, otherwise from the last
                // onProgress position.
                if ((progressView == null ? (int) currentPosition : progressView.getProgress()) > 0) {
                    // The report is posted to the main thread because this task runs on the
                    // executor's thread.
                    handler.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (playType == 0) {
                                reportExposure();
                            }
                            if (playType == 1) {
                                onAdShowed();
                            }
                        }
                    });
                    // Shutting down stops further periodic runs, so this executor reports at most
                    // once.
                    timerExecutor.shutdown();
                }
            }
        }, 0L, 100L, TimeUnit.MILLISECONDS);
    }

    /**
     * Closes as a user close (isTimeOut false), giving the plain close report.
     */
    private void closePage() {
        closeAd(false);
    }

    /**
     * Returns true only when this call set rewarded and a listener received onRewardVerify. The
     * flag and the label change happen even without a listener.
     */
    private boolean grantReward() {
        boolean alreadyRewarded = this.rewarded;
        boolean granted = false;
        if (!alreadyRewarded) {
            this.rewarded = true;
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onRewardVerify();
                granted = true;
            }
            showRewardedState();
        }
        return granted;
    }

    /**
     * A skip control counts as visible if either the template's skip text or the controller's own
     * skip is shown.
     */
    private boolean isSkipVisible() {
        if (skipText != null && skipText.getVisibility() == 1) {
            return true;
        }
        if (controller.isSkipVisible()) {
            return true;
        }
        return false;
    }

    private void handleClose() {
        // When skipAllowed, a rewarded user closes at once and an unrewarded one gets the popup
        // with playback paused. Otherwise a rewarded user goes to the end path, the popup appears
        // once skip is shown or the video has failed, and in any other case the player is released
        // and the end path runs.
        if (skipAllowed) {
            if (rewarded) {
                closePage();
            } else {
                if (progressView != null) {
                    progressView.pause();
                }
                showPopup();
            }
        } else {
            if (rewarded) {
                releasePlayer();
                handleCardAction(adModel);
                return;
            }
            if (skipShown || videoFailed) {
                if (progressView != null) {
                    progressView.pause();
                }
                showPopup();
                return;
            }
            releasePlayer();
            handleCardAction(adModel);
        }
    }

    /**
     * Sends the show-start report, then the exposure report either at once or through
     * AdTimerManager when the config sets an exposure delay.
     */
    private void reportExposure() {
        AdConfig config = adModel.getVideoConfig();
        AdStatsReporter.reportShowStart(adModel, sourceAppend, adId,
                String.valueOf(AppConfig.AdConfigHolder.reportParam), 1, interactionId);
        if (config != null && config.getExposureDelay() != 0) {
            long delay = config.getExposureDelay();
            long waitTime;
            // The wait is 100 ms shorter than the configured delay and never negative. Example: a
            // delay of 1000 gives a wait of 900, while a delay of 80 gives 80 - 100 = -20, which
            // becomes 0.
            if (delay == 0L || (waitTime = delay - 100L) <= 0L) {
                waitTime = 0L;
            }
            setTag(538120228, Long.valueOf(startTime = System.currentTimeMillis()));
            adModel.setRenderTime(startTime);
            adModel.setShowTime(startTime);
            PopupView<AdModel> cardView = this.cardView;
            // The expanded popup receives the same show time as the model.
            if (cardView instanceof ExpandedPopupView) {
                ((ExpandedPopupView) cardView).setShowTime(startTime);
            }
            // The task is keyed by startTime, so closeAd, destroy, reportAdAction and
            // reportAdEvent cancel it if they run first.
            AdTimerManager.getInstance().schedule(startTime, new SafeRunnable() {
                @Override
                public void safelyRun() {
                    AdStatsReporter.reportExposure(adModel, sourceAppend, adId,
                            String.valueOf(AppConfig.AdConfigHolder.reportParam), 1, interactionId, -1);
                    int[] bounds = AdUtils.getGlobalBounds(RewardVideoAdView.this);
                    AdReporter.reportWithPosition(adModel, AdConstants.AdPlatformType.SHOW, bounds[0], bounds[1],
                            bounds[2], bounds[3], sourceAppend);
                }
            }, waitTime, adModel);
        } else {
            AdStatsReporter.reportExposure(adModel, sourceAppend, adId,
                    String.valueOf(AppConfig.AdConfigHolder.reportParam), 1, interactionId, -1);
            int[] bounds = AdUtils.getGlobalBounds(this);
            AdReporter.reportWithPosition(adModel, AdConstants.AdPlatformType.SHOW, bounds[0], bounds[1], bounds[2],
                    bounds[3], sourceAppend);
        }
    }

    /**
     * Grants the reward if it is still pending, tells the media listener, reports completion with
     * the current position and duration, and sends VIDEO_END once. It then releases the player and
     * runs the end path.
     */
    public void onVideoComplete() {
        if (!rewarded) {
            rewarded = true;
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onRewardVerify();
            }
            showRewardedState();
        }
        if (mediaListener != null) {
            mediaListener.onVideoCompletion();
        }
        LottieProgressView progressView = this.progressView;
        // Both values fall back to the onProgress values, cast to int, when the progress view has
        // been removed.
        int position = progressView == null ? (int) currentPosition : progressView.getProgress();
        int duration = progressView == null ? (int) videoDuration : progressView.getDuration();
        AdStatsReporter.reportVideoComplete(adModel, position, duration, 1, sourceAppend, adId);
        if (!videoCompleted) {
            videoCompleted = true;
            AdReporter.reportSimple(adModel, AdConstants.AdPlatformType.VIDEO_END, sourceAppend);
        }
        releasePlayer();
        handleCardAction(adModel);
    }

    public void hideTip() {
        TipView tipView = this.tipView;
        if (tipView != null) {
            tipView.dismiss();
        }
    }

    public void onCloseTap() {
        handleClose();
    }

    /**
     * Paired with onDialogShown. dialogShowing must be cleared before resume, otherwise resume
     * would return without doing anything.
     */
    public void onDialogDismissed() {
        dialogShowing = false;
        resume();
    }

    public void close() {
        closePage();
    }

    public void onDialogShown() {
        dialogShowing = true;
        pause();
    }

    /**
     * An app ad that has not entered its ending state resumes in place and shows the close control
     * again. Every other case stops the interaction and closes with the timeout report plus an
     * error-close report. Exceptions are only logged.
     */
    public void onErrorRetry() {
        try {
            if (!isEnding && isAppAd) {
                if (interactView != null) {
                    interactView.resume();
                }
                if (progressView != null) {
                    progressView.resume();
                }
                showCloseView();
                controller.showVideo();
            } else {
                if (interactView != null) {
                    interactView.stop();
                }
                closeAd(true);
                AdStatsReporter.reportErrorClose(adModel, sourceAppend);
            }
        } catch (Exception e) {
            String sb = HexDecryptUtils.decrypt(new byte[]{}, 54) + e.getMessage();
            LogUtils.logError(Base64DecryptUtils.decrypt(new byte[]{}, 3), sb);
        }
    }

    /**
     * Common stop step for the close, completion, stall, destroy and end paths. It re-enables the
     * mute toggle, hides the tip, stops the progress view and stops the show-check executor;
     * shutdown errors are ignored.
     */
    public void releasePlayer() {
        replayAllowed = true;
        hideTip();
        if (progressView != null) {
            progressView.stop();
        }
        try {
            ScheduledExecutorService executor = this.timerExecutor;
            if (executor != null) {
                executor.shutdown();
            }
        } catch (Exception e) {
        }
    }

    /**
     * After this, progressView is null. Later reads use currentPosition and videoDuration, and
     * closeAd reports a play time of 0.
     */
    public void removeVideoView() {
        LottieProgressView progressView = this.progressView;
        if (progressView != null) {
            progressView.stop();
            progressView.setVisibility(2);
            this.progressView = null;
        }
    }

    private void updateRewardSeconds() {
        LottieProgressView progressView = this.progressView;
        if (progressView != null) {
            // Example: a duration of 45000 ms with rewardDuration 30 gives min(45, 30) = 30.
            // Without a progress view, the old value stays.
            rewardSeconds = Math.min(progressView.getDuration() / 1000, rewardDuration);
        }
    }

    /**
     * Sends the interaction's shake readings, or zeros when there is no interactive view, before
     * stopping the player, cancelling the pending exposure task and destroying the controller and
     * container.
     */
    @Override
    public void destroy() {
        double shakeX;
        double shakeY;
        double shakeZ;
        if (interactView != null) {
            shakeX = interactView.getShakeX();
            shakeY = interactView.getShakeY();
            shakeZ = interactView.getShakeZ();
        } else {
            shakeX = 0.0;
            shakeY = 0.0;
            shakeZ = 0.0;
        }
        AdStatsReporter.reportInteractStats(adModel, sourceAppend, shakeX, shakeY, shakeZ);
        releasePlayer();
        AdTimerManager.getInstance().cancel(startTime);
        controller.destroy();
        if (viewProvider != null) {
            viewProvider.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        showCloseTip();
    }

    /**
     * Pauses both players. It also sets the controller's auto-play to true, which resume resets
     * from muteEnabled.
     */
    @Override
    public void pause() {
        if (progressView != null) {
            progressView.pause();
        }
        controller.pause();
        controller.setAutoPlay(true);
    }

    @Override
    public void resume() {
        // Nothing resumes while a dialog is showing or after the video has failed.
        if (!dialogShowing && !videoFailed) {
            LottieProgressView progressView = this.progressView;
            // Deferred playback is restarted by stopping and seeking to the position saved by
            // onError.
            if (playResumed && progressView != null) {
                playResumed = false;
                progressView.stop();
                progressView.seekTo(resumePosition);
            }
            // The progress view resumes when the controller is not playing; otherwise the
            // controller's video resumes and its auto-play returns to muteEnabled.
            if (!controller.isPlaying()) {
                if (progressView != null) {
                    progressView.resume();
                }
            } else {
                controller.resumeVideo();
                controller.setAutoPlay(muteEnabled);
            }
        }
    }

    /**
     * Switches the page to its end or click state. ended is true from the end path (videoType 2)
     * and false from a click (videoType 1), and the progress view is paused only for a click. With
     * delaySeconds above 0, the click area first depends on the load state and appears anyway
     * after the delay, for example 3 s, which is 3000 ms.
     */
    private void setEnding(boolean ended, int videoType) {
        try {
            isEnding = ended;
            if (!ended && progressView != null) {
                progressView.pause();
            }
            if (interactView != null) {
                interactView.pause();
            }
            if (controller != null) {
                if (delaySeconds > 0L) {
                    if (!pageLoadFailed && allowCachePlay) {
                        controller.showClickArea();
                    } else {
                        controller.hideSkip();
                    }
                    hideCloseView();
                    controller.showVideo();
                    controller.setVideoType(videoType);

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            controller.showClickArea();
                        }
                    }, delaySeconds * 1000L);
                } else {
                    hideCloseView();
                    controller.showVideo();

                    controller.setVideoType(videoType);
                    controller.showClickArea();
                }
            }
        } catch (Exception e) {
            String sb = HexDecryptUtils.decrypt(new byte[]{}, 43) +
                    e.getMessage();
            LogUtils.logError(HexDecryptUtils.decrypt(new byte[]{}, 70), sb);
        }
    }

    private void openWebView(boolean ended, int videoType) {
        // videoEndedStatus is true only for a mid-play call after the video has failed or
        // completed. The play-time label switches only for a completed video that did not fail.
        String playTime = Base64DecryptUtils.decrypt(new byte[]{}, 173);
        boolean videoEndedStatus = !ended && (videoFailed || videoCompleted);
        if (videoCompleted && !videoFailed) {
            playTime = Base64DecryptUtils.decrypt(new byte[]{}, 175);
        }
        int currentTime = progressView == null ? (int) currentPosition : progressView.getProgress();
        AdIntentUtil.openWebView(context, adModel, false, false, backUrlInfo, sourceAppend,
                -1, 1, requestType, videoEndedStatus,
                playTime, currentTime, ended, videoType);
    }

    /**
     * Notifies the close, reports it as a plain close (code 7) or, for a timeout, as an error
     * close (code 16) with a play-time label, cancels the pending exposure and stops the player.
     * It then finishes the hosting Activity if the context is one.
     */
    public void closeAd(boolean isTimeOut) {
        if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onAdClose();
        }

        // The progress is 0 once removeVideoView has run.
        int playTime = progressView == null ? 0 : progressView.getProgress();
        if (!isTimeOut) {
            AdStatsReporter.reportAdClose(adModel, sourceAppend, adId, 1, playTime, 7);
        } else {
            String playTimeStr = Base64DecryptUtils.decrypt(new byte[]{}, 164);
            if (videoCompleted && !videoFailed) {
                playTimeStr = HexDecryptUtils.decrypt(new byte[]{}, 119);
            }
            AdStatsReporter.reportAdErrorClose(adModel, sourceAppend, adId, -1, playTime,
                    16, playTimeStr, -1, null);
        }

        AdTimerManager.getInstance().cancel(startTime);
        releasePlayer();
        Context ctx = getContext();
        if (ctx instanceof Activity) {
            ((Activity) ctx).finish();
        }
    }

    /**
     * 绑定图标和标题
     */
    private void bindIconAndText(ViewBase parent, AdModel adModel, Context context) {
        // Title, cover and button nodes are looked up inside one named group; without that group,
        // only the button lookup is skipped and the title is still computed.
        ViewBase iconAndTextWS = parent.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 71));
        if (iconAndTextWS != null) {
            ViewBase titleTextWS = iconAndTextWS.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 168));
            if (titleTextWS instanceof NativeText) {
                titleText = (NativeText) titleTextWS;
            }

            ViewBase coverImageWS = iconAndTextWS.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 89));
            if (coverImageWS instanceof NativeImage) {
                coverImage = (NativeImage) coverImageWS;
            }
        }
        String tag = adModel.getTag();
        String title = adModel.getAdToken();
        if (title == null) {
            title = "";
        }
        // The cover bitmap comes from the disk cache, looked up by the model's getDesc value.
        Bitmap adSign = DiskCache.getInstance().getBitmap(adModel.getDesc());
        // The tag is prefixed only when there is no cached bitmap. It is cut to 4 characters if it
        // holds multibyte text, otherwise to 8. Example: the tag "ABCDEFGHIJ" becomes "ABCDEFGH".
        if (adSign == null && !TextUtils.isEmpty(tag)) {
            if (AdUtils.containsMultiByte(tag)) {
                if (tag.length() > 4) {
                    tag = tag.substring(0, 4);
                }
            } else {
                if (tag.length() > 8) {
                    tag = tag.substring(0, 8);
                }
            }
            title = tag + title;
        }
        setIconAndTitle(title, adSign);
        ViewBase buttonImageWS = null;
        if (iconAndTextWS != null) {
            buttonImageWS = iconAndTextWS.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 9));
        }
        if (buttonImageWS instanceof NativeImage) {
            buttonImage = (NativeImage) buttonImageWS;
            // A bundled drawable is used only when the template gives the button no source.
            if (com.vivo.advv.TextUtils.isEmpty(buttonImage.getSrc())) {
                buttonImage.setImageDrawable(AssetBitmapLoader.loadDrawable(context, HexDecryptUtils.decrypt(new byte[]{}, 117)), true);
            }
        }
        // The same title and bitmap go to the controller so that its own views match.
        controller.setIconAndText(title, adSign);
    }

    /**
     * 绑定广告数据
     *
     * @param adModel        广告数据
     * @param sourceAppend
     * @param backUrlInfo
     * @param requestType    请求类型
     * @param videoParamType
     */
    @Override
    public void setData(AdModel adModel, BackUrlInfo backUrlInfo, String sourceAppend, int requestType,
                        int videoParamType) {
        // The order matters. The ad fields and popup come first, then the config values, then
        // controller.setData, then setupViews, which binds the nodes and starts the player. The
        // mute flags and web callback follow, and startPlay comes last.
        this.adModel = adModel;
        this.backUrlInfo = backUrlInfo;
        this.sourceAppend = sourceAppend;
        this.adId = adModel.getSlotKey();
        this.requestType = requestType;
        isAppAd = AdDisplayUtils.isDeepLinkAd(adModel);

        if (adModel != null) {
            if (adModel.getVideoConfig() != null && context != null) {
                if (adModel.getVideoConfig().getSortOrder() == 1 &&
                        adModel.getVideoConfig().getGroupType() != 1) {
                    cardView = new ExpandedPopupView(context, adModel.getVideoConfig().getBidType());
                } else {
                    cardView = new SimplePopupView(context);
                }
                // Popup data is set here and the mute flag is read again below from the same
                // config.
                muteEnabled = adModel.getVideoConfig().isSkipMode();
            }
            if (cardView != null) cardView.setData(adModel);
        }
        // Taps stay ignored until a player callback marks the page ready.
        markNotReady();
        AdConfig playerConfig = adModel.getVideoConfig();
        if (playerConfig != null) {
            // skipAllowed is true when AdIntentUtil.getBit returns 1 for position 3 of the
            // config's getMinInterval value.
            skipAllowed = AdIntentUtil.getBit(playerConfig.getMinInterval(), 3) == 1;
            // Each config getter maps onto a field by its use here: the skip point, stall check
            // interval, reward seconds, click-area delay, progress bar visibility, show report
            // timing and mute flag.
            skipPercent = playerConfig.getMaxCount();
            checkInterval = playerConfig.getMaxTimes();
            playerConfig.getRetryCount();
            rewardDuration = playerConfig.getClickArea();
            delaySeconds = playerConfig.getEnableFlag();
            showEndCard = playerConfig.isOpen();
            playType = playerConfig.getPlayType();
            muteEnabled = playerConfig.isSkipMode();
        }
        controller.setData(adModel, sourceAppend, backUrlInfo, requestType, videoParamType);

        setupViews(adModel, null, context);

        // The controller is muted for app ads, its video is muted on the reward page, and its
        // auto-play follows muteEnabled.
        controller.setMuted(isAppAd);
        controller.setVideoMuted(isRewardPage);
        controller.setAutoPlay(muteEnabled);
        if (progressView != null) {
            progressView.setMuteEnabled(muteEnabled);
        }

        controller.setVideoListener(new WebCallback() {
            // Per-callback guard, so the load failure detail report is sent once.
            private boolean reported = false;

            @Override
            public void onLoadError(String url) {
                // On the reward page a load error only resets clickedFlag; pageLoadFailed stays as
                // it was.
                if (isRewardPage) {
                    clickedFlag = false;
                    return;
                }
                pageLoadFailed = true;
                if (!reported) {
                    AdStatsReporter.reportAdDetail(RewardVideoAdView.this.adModel, Base64DecryptUtils.decrypt(new byte[]{}, 30),
                            sourceAppend, "");
                    reported = true;
                }

            }

            @Override
            public void onLoadSuccess() {
                clickedFlag = true;
                allowCachePlay = true;
            }

            @Override
            public void onBack() {

            }

            @Override
            public void onClick(int fullScreenMode, boolean closed, AdConstants.AdExtraKey extraKey) {
                // Web clicks are reported only on the reward page, with -999 as placeholder
                // coordinates and action type 6, before the listener hears of the click.
                if (isRewardPage) {
                    AdClickInfo info = new AdClickInfo()
                            .setRawX(-999)
                            .setRawY(-999)
                            .setX(-999)
                            .setY(-999)
                            .setSwipeDistance(0.0)
                            .setSwipeAngle(0.0)
                            .setActionType(6)
                            .setClickMode(1)
                            .setExtraKey(extraKey);
                    reportAdEvent(info, false, "", -1);
                    if (rewardVideoAdListener != null) {
                        rewardVideoAdListener.onAdClick();
                    }
                }
            }
        });
        // Playback starts only after the web callback is in place.
        controller.startPlay();
    }

    /**
     * 打开落地页
     */
    private void openClickTarget(AdClickInfo info) {
        // Needs a live Activity; otherwise it returns without opening or reporting.
        Context ctx = getContext();
        if (!(ctx instanceof Activity)) return;
        if (((Activity) ctx).isFinishing()) return;
        // Full screen is requested only when openMode is 2. The stored touch position replaces the
        // raw coordinates, and the event is reported with flag -2.
        boolean fullscreen = info.openMode == 2;
        info.setSourceAppend(sourceAppend)
                .setAdId(adId)
                .setBackUrlInfo(backUrlInfo)
                .setSourceType(1)
                .setRequestType(requestType)
                .setRawX(touchRawX)
                .setRawY(touchRawY)
                .setSwipeAngle(0.0)
                .setSwipeDistance(0.0)
                .setFullScreen(fullscreen);
        AdActionHandler.handleClick(ctx, adModel, info);
        reportAdEvent(info, false, Base64DecryptUtils.decrypt(new byte[]{}, 70), -2);
    }

    /**
     * 绑定播放页中的各个控件
     *
     * @param adModel    广告数据
     * @param adParams   广告加载所需的广告参数
     * @param context    对应的上下文
     */
    private void setupViews(AdModel adModel, AdParams adParams, Context context) {
        // setData passes null here, so sourceAppend keeps the value that setData stored.
        if (adParams != null) {
            sourceAppend = adParams.getSourceAppend();
        }

        if (adParams != null) {
            adParams.getVideoPolicy();
        }

        // Nothing is bound or registered unless the provider's view is an IContainer with a
        // virtual root.
        View root = viewProvider.getView();
        if (root instanceof IContainer) {
            ViewBase parent = ((IContainer) root).getVirtualView();
            if (parent != null) {
                ViewBase closeTime = parent.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 227));
                closeView = closeTime;
                if (closeTime != null) {
                    closeTime.setVisibility(1);
                }
                controller.bindViews(this, parent);

                // The progress view is the player. It is made interactive and given the app's
                // size, minimum SDK, name and interaction map before initAppInfo starts it.
                ViewBase progressViewWS = parent.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 115));
                if (progressViewWS instanceof LottieProgressView) {
                    progressView = (LottieProgressView) progressViewWS;
                    progressView.setInteractable(true);
                    AdAppInfo appInfo = adModel.getMaterialInfo();
                    if (appInfo != null) {
                        progressView.setFileSize(appInfo.getFileSize());
                        progressView.setMinSdkVersion(appInfo.getMinSdkVersion());
                    }
                    progressView.setName(adModel.getName());
                    progressView.setInteractInfo(adModel.getGroupMap());
                    if (!showEndCard) {
                        progressView.setProgressVisible(false);
                    }
                    progressView.setShowProgress(true);
                    progressView.setMuteEnabled(muteEnabled);
                }

                boolean isShakeStrength = false;
                // Only material type 4 shows the shake icon; for any other type the node is
                // hidden.
                if (AdInfoUtils.getMaterialType(adModel) == 4) {
                    isShakeStrength = true;
                }

                ViewBase shakeWS = parent.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 122));
                if (shakeWS instanceof AdStateImageView) {
                    shakeView = (AdStateImageView) shakeWS;
                    if (isShakeStrength) {
                        String shake = shakeView.getFirstSrc();
                        String img = shakeView.getSecondSrc();
                        // Fallback assets are used when either template source is empty. The
                        // bitmaps are applied only if both load, and the image shown follows
                        // muteEnabled.
                        if (com.vivo.advv.TextUtils.isEmpty(shake) || com.vivo.advv.TextUtils.isEmpty(img)) {
                            shake = Base64DecryptUtils.decrypt(new byte[]{}, 41);
                            img = HexDecryptUtils.decrypt(new byte[]{}, 40);
                        }
                        Bitmap firstImg = AssetBitmapLoader.loadBitmap(context, shake);
                        Bitmap secondImg = AssetBitmapLoader.loadBitmap(context, img);
                        if (firstImg != null && secondImg != null) {
                            shakeView.setBitmaps(new Bitmap[]{firstImg, secondImg});
                        }
                        if (muteEnabled) {
                            shakeView.showFirstImage();
                        } else {
                            shakeView.showSecondImage();
                        }
                    } else {
                        shakeWS.setVisibility(2);
                    }
                }

                bindIconAndText(parent, adModel, context);

                bindTextViews(parent);

                bindInfoTexts(parent, adModel);

                bindRatingViews(parent, adModel, context);

                controller.bindRating(context);

                // The end-card text node, if present, receives the ad data.
                ViewBase endCardWS = parent.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 63));
                if (endCardWS instanceof AdTextView) {
                    endCardView = (AdTextView) endCardWS;
                    endCardView.bindAd(adModel);
                }

                controller.triggerAction();

                ViewBase interactViewWS = parent.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 141));
                // The interactive view reports clicks, gestures and shakes back to this class as
                // ActionHandler. Its source becomes interactionId for the reports.
                if (interactViewWS instanceof LottieInteractView) {
                    interactView = (LottieInteractView) interactViewWS;
                    interactionId = interactView.getSource();
                    interactView.setActionHandler(this);
                    ViewBase interactionSpot = parent.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 111));
                    interactView.bindAd(this.adModel, interactionSpot);
                }
            }
            AdContainer container = viewProvider;
            if (container != null) {
                // Event registration, adding the root view and starting playback through
                // initAppInfo all depend on the container having a VafContext.
                VafContext vafContext = container.getVafContext();
                if (vafContext != null) {
                    vafContext.getEventManager().register(0, this);
                    addView(root);
                    initAppInfo(adModel);
                }
            }
        }
    }

    /** A click on the end card's click area opens the ad's target, as a click on the card does. */
    public void onClickAreaClick() {
        // Action 0 sends the click through openClickTarget, using the last touch position from
        // dispatchTouchEvent.
        onCardClick(touchRawX, touchRawY, 0, adModel, AdConstants.AdExtraKey.CLICK);
    }

    /**
     * Action 505 (the popup's card button) opens through reportClickAndOpen with adActionListener
     * and then grants the reward. Any other action opens through openClickTarget with no reward.
     * The listener hears of the click in both cases.
     */
    public void onCardClick(int x, int y, int action, AdModel adModel, AdConstants.AdExtraKey clickInfo) {
        boolean autoDL = DownloadUtils.isAutoDownload(adModel);
        if (action == 505) {
            reportClickAndOpen(new AdClickInfo()
                            .setAutoDL(autoDL)
                            .setActionType(4)
                            .setEventType(1)
                            .setClickMode(1)
                            .setX(x)
                            .setY(y).setExtraKey(clickInfo),
                    false, action, adActionListener);
            grantReward();
        } else {
            openClickTarget(new AdClickInfo()
                    .setAutoDL(autoDL)
                    .setActionType(4)
                    .setEventType(1)
                    .setClickMode(1)
                    .setX(x)
                    .setY(y).setExtraKey(clickInfo));
        }
        if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onAdClick();
        }
    }

    /**
     * 视频结束或卡顿时的收尾处理
     */
    private void handleCardAction(AdModel adModel) {
        if (interactView != null) {
            interactView.stop();
        }
        // Once set, back presses no longer show the close tip.
        closeRequested = true;
        // Without a URL, an app ad enters its end state in place and a video-style ad opens the
        // web view and closes as a timeout. Any other ad hides the close control, shows the
        // controller's background and reports the detail. With a URL, the web view opens and the
        // page closes as a user close.
        if (TextUtils.isEmpty(adModel.getUrl())) {
            removeVideoView();

            if (isAppAd) {
                setEnding(true, 2);
            } else if (adModel.isVideoStyle()) {
                openWebView(true, 2);
                closeAd(true);
            } else {
                if (closeView != null) {
                    closeView.setVisibility(2);
                }
                controller.showBackground();
                AdStatsReporter.reportAdDetail(adModel,
                        HexDecryptUtils.decrypt(new byte[]{}, 63), sourceAppend, "");
            }
        } else {
            removeVideoView();
            AdIntentUtil.openWebView(getContext(), adModel, false, false, backUrlInfo,
                    sourceAppend,
                    -1, 1, requestType, false, "", -1, false);
            closePage();
        }
    }

    /**
     * Skip, divider and countdown start hidden; the reward and skip logic reveal them later. The
     * skip text gets a default only when the template leaves it empty.
     */
    private void bindTextViews(ViewBase parent) {
        ViewBase skipTextWS = parent.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 40));
        if (skipTextWS instanceof NativeText) {
            skipTextWS.setVisibility(2);
            skipText = (NativeText) skipTextWS;
            if (com.vivo.advv.TextUtils.isEmpty(skipText.getText())) {
                skipText.setText(HexDecryptUtils.decrypt(new byte[]{}, 123));
            }
        }
        ViewBase dividerLineWS = parent.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 211));
        if (dividerLineWS instanceof NativeLine) {
            dividerLineWS.setVisibility(2);
            dividerLine = (NativeLine) dividerLineWS;
        }
        ViewBase countdownTextWS = parent.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 35));
        if (countdownTextWS instanceof NativeText) {
            countdownTextWS.setVisibility(2);
            countdownText = (NativeText) countdownTextWS;
        }
    }

    public void setIconAndTitle(String title, Bitmap coverImg) {
        // A cover bitmap is applied only when both exist. The cover node is hidden when there is
        // no bitmap, and an empty title leaves the node's text as it is.
        if (coverImg != null && coverImage != null) {
            coverImage.setBitmap(coverImg);
        } else if (coverImg == null) {
            if (coverImage != null)
                coverImage.setVisibility(2);
        }

        if (titleText != null && !TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
    }

    private void bindRatingViews(ViewBase parent, AdModel adModel, Context context) {
        float rating;
        AdModel2 splashModel = adModel.getSplash();

        ViewBase ratingViewWS = parent.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 104));
        ViewBase ratingTextWS = parent.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 58));
        ViewBase endCardWS = parent.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 76));
        ViewBase scoreDescWS = parent.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 111));
        ViewBase vipIconWS = parent.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 148));
        // The rating is clamped to 4..5. Example: 3.2 becomes 4.0, 5.6 becomes 5.0, and 4.5 stays.
        // Text nodes are filled only where the template left them empty.
        if (splashModel != null) {
            rating = splashModel.getRating();
            if (rating < 4.0f) {
                rating = 4.0f;
            }
            if (rating > 5.0f) {
                rating = 5.0f;
            }

            if (ratingViewWS instanceof RatingView) {
                RatingView ratingView = (RatingView) ratingViewWS;
                ratingView.setRating(rating);
            }
            if (ratingTextWS instanceof NativeText) {
                NativeText ratingText = (NativeText) ratingTextWS;
                if (com.vivo.advv.TextUtils.isEmpty(ratingText.getText())) {
                    ratingText.setText(String.valueOf(rating));
                }
            }
            if (scoreDescWS instanceof NativeText) {
                NativeText scoreDesc = (NativeText) scoreDescWS;
                if (com.vivo.advv.TextUtils.isEmpty(scoreDesc.getText())) {
                    String desc = splashModel.getDescription();
                    if (!com.vivo.advv.TextUtils.isEmpty(desc)) {
                        scoreDesc.setText(desc + HexDecryptUtils.decrypt(new byte[]{},
                                68));
                    }
                }
            }
            if (vipIconWS instanceof NativeImage) {
                NativeImage imageV = (NativeImage) vipIconWS;
                if (com.vivo.advv.TextUtils.isEmpty(imageV.getSrc())) {
                    imageV.setImageDrawable(AssetBitmapLoader.loadDrawable(context, HexDecryptUtils.decrypt(new byte[]{}, 27)), true);
                }
            }
        } else {
            // Without a splash model, all five rating-related nodes are hidden.
            if (ratingViewWS != null) {
                ratingViewWS.setVisibility(2);
            }
            if (ratingTextWS != null) {
                ratingTextWS.setVisibility(2);
            }
            if (endCardWS != null) {
                endCardWS.setVisibility(2);
            }
            if (scoreDescWS != null) {
                scoreDescWS.setVisibility(2);
            }
            if (vipIconWS != null) {
                vipIconWS.setVisibility(2);
            }
        }

    }

    private void initAppInfo(AdModel adModel) {
        AdAppInfo appInfo = adModel.getMaterialInfo();
        landingPageUrl = "";
        if (appInfo != null) {
            landingPageUrl = appInfo.getPackageName();

            LottieProgressView target = progressView;
            // The player is configured, given playerListener and started only when a package name
            // exists and a progress view was bound. start is followed by replay.
            if (!TextUtils.isEmpty(landingPageUrl) && target != null) {
                target.setFileSize(appInfo.getFileSize());
                target.setMinSdkVersion(appInfo.getMinSdkVersion());
                target.setName(adModel.getName());
                target.setInteractInfo(adModel.getGroupMap());
                target.setMuteEnabled(muteEnabled);
                target.setListener(playerListener);
                target.start();
                target.replay();
            }
        }

        // Forces playType 0 unless the ad's source is 9 and a package name was found. Example:
        // source 9 with no app info gives 0.
        if (adModel.getSource() != 9 || TextUtils.isEmpty(landingPageUrl)) {
            playType = 0;
        }
    }

    private void bindInfoTexts(ViewBase parent, AdModel adModel) {
        ViewBase sourceTextWS = parent.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 176));
        ViewBase skipTypeWS = parent.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 7));
        ViewBase actionBtnWS = parent.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 87));
        ViewBase feedbackTextWS = parent.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 90));
        ViewBase vipIconWS = parent.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 101));
        ViewBase shakeIconWS = parent.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 131));
        // An invalid ad hides all six info nodes. A valid one fills only the nodes the template
        // left empty, with values from the splash model.
        if (!AdCheckUtil.isValidAd(adModel)) {
            if (sourceTextWS != null) {
                sourceTextWS.setVisibility(2);
            }
            if (skipTypeWS != null) {
                skipTypeWS.setVisibility(2);
            }
            if (actionBtnWS != null) {
                actionBtnWS.setVisibility(2);
            }
            if (feedbackTextWS != null) {
                feedbackTextWS.setVisibility(2);
            }
            if (vipIconWS != null) {
                vipIconWS.setVisibility(2);
            }
            if (shakeIconWS != null) {
                shakeIconWS.setVisibility(2);
            }
        } else {
            AdModel2 splashModel = adModel.getSplash();
            if (sourceTextWS instanceof NativeText) {
                NativeText sourceText = (NativeText) sourceTextWS;
                if (com.vivo.advv.TextUtils.isEmpty(sourceText.getText())) {
                    sourceText.setText(splashModel.getAppName());
                }
            }
            if (skipTypeWS instanceof NativeText) {
                NativeText skipTypeText = (NativeText) skipTypeWS;
                if (com.vivo.advv.TextUtils.isEmpty(skipTypeText.getText())) {
                    skipTypeText.setText(Base64DecryptUtils.decrypt(new byte[]{}, 101) +
                            splashModel.getExtraInfo());
                }
            }
            if (actionBtnWS instanceof NativeText) {
                NativeText versionText = (NativeText) actionBtnWS;
                if (com.vivo.advv.TextUtils.isEmpty(versionText.getText())) {
                    // The value is divided by 1024 before the suffix is added. Example: 2048 gives
                    // "2".
                    versionText.setText(splashModel.getExpireTime() / 1024L + HexDecryptUtils.decrypt(new byte[]{},
                            15));
                }
            }
            if (feedbackTextWS instanceof NativeText) {
                NativeText feedbackText = (NativeText) feedbackTextWS;
                if (com.vivo.advv.TextUtils.isEmpty(feedbackText.getText())) {
                    feedbackText.setText(HexDecryptUtils.decrypt(new byte[]{}, 26));
                }
            }
            if (vipIconWS instanceof NativeText) {
                NativeText vipText = (NativeText) vipIconWS;
                if (com.vivo.advv.TextUtils.isEmpty(vipText.getText())) {
                    vipText.setText(HexDecryptUtils.decrypt(new byte[]{}, 110));
                }
            }
            if (shakeIconWS instanceof NativeText) {
                NativeText shakeText = (NativeText) shakeIconWS;
                if (com.vivo.advv.TextUtils.isEmpty(shakeText.getText())) {
                    shakeText.setText(splashModel.getDownloadUrl());
                }
            }
        }
    }

    private void showAdDialog(int type) {
        if (adModel == null) return;
        // Each call builds a new dialog and keeps it in dialog. The feedback listener wires show
        // and dismiss to pause and resume.
        AdDialog newDialog = dialog = new AdDialog(getContext(), adModel, sourceAppend);
        if (dialogListener != null) {
            newDialog.setListener(dialogListener);
        }
        if (dialog != null && !dialog.isShowing()) {
            dialog.show(type);
        }
    }

    private int touchRawX;
    private int touchRawY;

    /**
     * Like openClickTarget, but it goes through the callback variant and keeps the coordinates
     * already in info. sourceType becomes the flag for reportAdEvent.
     */
    private void reportClickAndOpen(AdClickInfo info, boolean b, int sourceType, AdActionHandler.ActionCallback callback) {
        Context ctx = getContext();
        if (!(ctx instanceof Activity)) return;
        if (((Activity) ctx).isFinishing()) return;

        boolean fullscreen = info.openMode == 2;
        info.setSourceAppend(sourceAppend)
                .setAdId(adId).setBackUrlInfo(backUrlInfo)
                .setSourceType(1).setRequestType(requestType)
                .setFullScreen(fullscreen);
        AdActionHandler.handleClickWithCallback(ctx, adModel, info, callback);
        reportAdEvent(info, b, "", sourceType);
    }

    /**
     * Guards the mute toggle in process; releasePlayer sets it to true.
     */
    private boolean replayAllowed = true;

    private boolean closeRequested = false;

    /**
     * Connects the feedback dialog to the same pause and resume pair as the other dialogs.
     */
    private AdDialog.FeedbackDialogListener dialogListener = new AdDialog.FeedbackDialogListener() {
        @Override
        public void dismiss() {
            onDialogDismissed();
        }

        @Override
        public void onShow() {
            onDialogShown();
        }
    };

    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // Removing itself first makes the check run once per attach. Returning true lets the
            // frame draw.
            getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            if (playType == 3) {
                onAdShowed();
            }
            return true;
        }
    };

    /**
     * Shared by the popup and the action dialog so that every dialog pauses and resumes playback
     * the same way.
     */
    private DialogInterface.OnDismissListener dismissListener =
            new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    onDialogDismissed();
                }
            };

    private DialogInterface.OnShowListener showListener =
            new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    onDialogShown();
                }
            };

    // 播放器回调
    public MediaPlaybackListener playerListener = new MediaPlaybackListener() {
        // Ensures the delayed re-ready task is posted only once, however many near-end callbacks
        // arrive.
        public boolean readyScheduled = false;
        public Runnable readyRunnable = new Runnable() {
            @Override
            public void run() {
                markReady();
            }
        };

        @Override
        public void onError(int what, int extra, String message) {
            // A failed video counts as past the skip point and re-enables taps. The labels switch
            // to the rewarded layout, but rewarded itself is not set here.
            skipShown = true;
            videoFailed = true;
            markReady();
            showRewardedState();
            if (mediaListener != null) {
                mediaListener.onVideoError(new VivoAdError(ErrorCodes.toAdErrorCode(what), message));
            }
            LottieProgressView progressView = RewardVideoAdView.this.progressView;
            if (progressView != null) {
                // The last position is kept for a later resume, and the restart is deferred only
                // when there is no network.
                resumePosition = progressView.getLastPosition();
            }
            if (!NetworkUtil.isConnected(getContext())) {
                playResumed = true;
            }
            AdStatsReporter.reportVideoError(adModel, 1, sourceAppend, adId);
        }

        @Override
        public void onPrepared() {
            // The countdown starts full. Example: rewardSeconds 15 and elapsed 0 show 15.
            updateRewardSeconds();
            updateCountdown(rewardSeconds, 0L);
            markReady();
        }

        @Override
        public void onVideoCompletion() {
            onVideoComplete();
        }

        @Override
        public void onVideoPause() {
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }

        @Override
        public void onVideoResume() {
            if (mediaListener != null) {
                mediaListener.onVideoPlay();
            }
        }

        @Override
        public void onVideoStart() {
            LottieProgressView progressView = RewardVideoAdView.this.progressView;
            if (progressView != null) {
                progressView.onPlayStart();
            }
            if (mediaListener != null) {
                mediaListener.onVideoStart();
                mediaListener.onVideoPlay();
            }
            // playType 0 announces the show to the listener here; its reports come later from
            // startShowCheck.
            if (playType == 0) {
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdShow();
                }
            }
            // A rewardDuration of 0 grants the reward as soon as playback starts.
            if (!rewarded && rewardDuration == 0) {
                rewarded = true;
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onRewardVerify();
                }
                showRewardedState();
            }
            AdStatsReporter.reportVideoStart(adModel, sourceAppend, adId,
                    String.valueOf(AppConfig.AdConfigHolder.reportParam));
            if (!startReported) {
                startReported = true;
                AdReporter.reportSimple(adModel, AdConstants.AdPlatformType.VIDEO_START, sourceAppend);
            }
            if (playType == 2) {
                onAdShowed();
            }
            // The tip and the show poll start on every video start.
            showPlayTip();
            startShowCheck();
        }

        @Override
        public void onPlayStateChanged(int state) {
            LottieProgressView progressView = RewardVideoAdView.this.progressView;
            // State 0 is ignored. Any other state starts the progress view at once if the window
            // has focus, otherwise it defers the start to onWindowFocusChanged.
            if (progressView != null && state != 0) {
                if (windowFocused) {
                    progressView.start();
                } else {
                    playResumed = true;
                }
            }
        }

        @Override
        public void onProgress(long position, long duration) {
            currentPosition = position;
            videoDuration = duration;
            // Within the last 500 ms, taps are disabled and re-enabled 500 ms later. Example:
            // duration 30000 and position 29600 leave 400 ms.
            if (duration - position <= 500L) {
                markNotReady();
                if (!readyScheduled) {
                    readyScheduled = true;
                    postDelayed(readyRunnable, 500L);
                }
            }
            tickCount = tickCount + 1;
            // 每隔若干次回调检查一次进度，进度停滞则按播放失败处理
            if (tickCount % checkInterval == 0) {
                // Stall check: if the position has moved less than 1000 ms since the last check,
                // playback ends with error 40221 and the end path runs. Example: with
                // checkInterval 5, position 12000 and the last check at 11500, the 500 ms gap
                // counts as a stall.
                if (Math.abs(lastCheckPosition - position) < 1000L) {
                    releasePlayer();
                    if (mediaListener != null) {
                        mediaListener.onVideoError(new VivoAdError(40221,
                                Base64DecryptUtils.decrypt(new byte[]{}, 210)));
                    }
                    LottieProgressView progressView = RewardVideoAdView.this.progressView;
                    if (progressView != null) {
                        progressView.showError();
                    }
                    handleCardAction(adModel);
                    return;
                }
                lastCheckPosition = position;
            }
            // Example: rewardDuration 30 and position 30000 ms give 30 >= 30, so the reward is
            // granted.
            if (!rewarded && position / 1000L >= rewardDuration) {
                rewarded = true;
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onRewardVerify();
                }
                showRewardedState();
            }
            if (!rewarded) {
                // Example: rewardSeconds 15 and position 4200 ms show 15 - 4 = 11.
                updateCountdown(rewardSeconds, position / 1000L);
            }
            // The label layout depends on the reward: rewarded shows the skip label alone,
            // otherwise the countdown and divider show with it.
            if (!skipShown && (float) (position + 1000L) / duration > skipPercent / 100.0F) {
                skipShown = true;
                if (rewarded) {
                    showRewardedState();
                } else {
                    showCountdownAndSkip();
                }
            }
        }

        @Override
        public void onFirstFrame() {
            // The load report is sent once with the player's load time and the package name.
            if (!loadReported) {
                loadReported = true;
                LottieProgressView progressView = RewardVideoAdView.this.progressView;
                long loadTime = progressView == null ? 0L : progressView.getLoadDuration();
                AdStatsReporter.reportVideoLoaded(adModel, sourceAppend, adId,
                        String.valueOf(AppConfig.AdConfigHolder.reportParam), loadTime, landingPageUrl);
            }
        }
    };

    /**
     * Action 503 (the popup's action button) opens through reportClickAndOpen and grants the
     * reward. Any other action opens through openClickTarget with event type 2 and click mode 2.
     * autoDL follows isDownloadOnly here, unlike onCardClick.
     */
    public void onActionClick(int x, int y, int action, AdModel adModel, AdConstants.AdExtraKey clickInfo) {
        boolean isDownloadOnly = DownloadUtils.isDownloadOnly(adModel);
        if (action == 503) {
            reportClickAndOpen(
                    new AdClickInfo().setX(x).setY(y)
                            .setActionType(4)
                            .setEventType(1).setClickMode(1)
                            .setExtraKey(clickInfo).setAutoDL(isDownloadOnly),
                    false, action, adActionListener);
            grantReward();
        } else {
            openClickTarget(
                    new AdClickInfo()
                            .setX(x).setY(y)
                            .setActionType(4)
                            .setEventType(2)
                            .setClickMode(2)
                            .setExtraKey(clickInfo)
                            .setAutoDL(isDownloadOnly)
            );
        }
        if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onAdClick();
        }

    }

    @Override
    public void onStop() {

    }

    // 点击事件回调
    private AdActionHandler.ActionCallback adActionListener = new AdActionHandler.ActionCallback() {
        // After a click is handled, an app ad enters its click state with playback paused, and any
        // other ad opens the web view mid-play.
        @Override
        public void onAdHandled(AdModel adModel) {
            if (isAppAd) {
                setEnding(false, 1);
            } else {
                openWebView(false, 1);
            }
        }

        // Returns true when this view takes over the click: app ads go to the click state, and
        // video-style ads open the web view. The splash-status branches decide the rest; otherwise
        // it returns false.
        @Override
        public boolean shouldHandle(AdModel adModel) {
            if (isAppAd) {
                setEnding(false, 1);
                return true;
            } else {
                if (adModel.isVideoStyle()) {
                    jumpedToDetail = true;
                    openWebView(false, 1);
                    return true;
                } else {
                    AdModel2 splashModel = adModel.getSplash();
                    if (isAppAd && splashModel != null && splashModel.getAdStatus() == 1) {
                        setEnding(false, 1);
                        return true;
                    } else if (splashModel != null && splashModel.getAdStatus() == 1 &&
                            adModel.isVideoStyle() &&
                            !AdIntentUtil.isAppInstalled(context,
                                    splashModel.getPackageName())) {
                        jumpedToDetail = true;
                        openWebView(false, 1);
                        return true;
                    }
                }
            }
            return false;
        }
    };


    @Override
    public void handleClick(ViewBase viewBase, boolean isShowDialogDirectly, String result, int rawX, int rawY, int x, int y) {
        AdClickInfo clickInfo = new AdClickInfo().setRawX(rawX)
                .setRawY(rawY).setX(x).setY(y).setExtraKey(AdConstants.AdExtraKey.CLICK);
        handleActionClick(null, clickInfo, result, interactionId, adActionListener);

    }

    @Override
    public void handleGesture(ViewBase viewBase, boolean noNetwork, String result, int type, double distance, int rawX, int rawY, int x, int y) {

        // Gestures use the INTERACT key; only the coordinates and the result string are passed on.
        AdClickInfo clickInfo = new AdClickInfo().setRawX(rawX).setRawY(rawY).setX(x).setY(y).setExtraKey(AdConstants.AdExtraKey.INTERACT);
        handleActionClick(null, clickInfo, result, interactionId, adActionListener);

    }

    @Override
    public void onShakeAction(ViewBase viewBase, AdDimension model, boolean isResultEmpty) {
        String result = LayoutParser.getActionString(viewBase);
        AdClickInfo clickInfo = new AdClickInfo().setRawX(-999)
                .setRawY(-999).setX(-999)
                .setY(-999).setExtraKey(AdConstants.AdExtraKey.INTERACT);
        handleActionClick(model, clickInfo, result, interactionId, adActionListener);
    }

    private void handleActionClick(AdDimension model, AdClickInfo info, String actionParam, String interactionId, AdActionHandler.ActionCallback listener) {
        // The listener hears of the click before the Activity check, so onAdClick fires even when
        // nothing is opened.
        if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onAdClick();
        }
        Context context = getContext();
        if (!(context instanceof Activity)) return;
        if (((Activity) context).isFinishing()) {
            return;
        }
        boolean fullscreen = false;

        // Action and event types are -1 and full screen is off. The returned resultCode is kept
        // for the report below and for later ones.
        info.setActionType(-1).setEventType(-1)
                .setSourceAppend(sourceAppend).setAdId(adId).setBackUrlInfo(backUrlInfo)
                .setSourceType(1).setRequestType(requestType)
                .setFullScreen(fullscreen);

        resultCode = AdActionHandler.handleClickWithCallback(context, adModel, info, listener);

        reportAdAction(model, info, actionParam, "", -1, interactionId);

    }

    public void reportAdAction(AdDimension model, AdClickInfo info, String value, String eid,
                               int flag, String interactionId) {

        // Sends the platform click report with -999 coordinates, then the interaction stats with
        // the current resultCode, and finally cancels any pending exposure task.
        AdReporter.reportWithClickInfo(adModel, AdConstants.AdPlatformType.CLICK, info.eventType, info.eventSubType,
                info.eventResult, info.eventSource, -999, -999, -999, -999, model,
                sourceAppend, info.extraKey);
        info.setSourceAppend(sourceAppend).setResultCode(resultCode)
                .setAdId(adId).setSourceType(1);
        AdStatsReporter.reportAdInteraction(adModel, info, value,
                String.valueOf(AppConfig.AdConfigHolder.reportParam), eid, flag, interactionId);
        AdTimerManager.getInstance().cancel(startTime);
    }


    public void reportAdEvent(AdClickInfo info, boolean isEffective, String eid, int flag) {
        AdDimension dimension = new AdDimension(adModel.getTrackInfo());
        dimension.setWidth(info.width);
        dimension.setHeight(info.height);
        AdReporter.reportWithClickInfo(adModel, AdConstants.AdPlatformType.CLICK, info.eventType, info.eventSubType,
                info.eventResult, info.eventSource, -999, -999, -999, -999, dimension,
                sourceAppend, info.extraKey);
        AdModel model = adModel;
        Map<String, String> extras = new HashMap<>();
        // Extras apply only for flags 3, 4, 503 and 505 when the config's sortOrder is 1, using
        // the first button's count. Flags 3 and 4 store any count above 0. Flags 503 and 505 store
        // 10 when the count is 10 or more. Example: flag 503 with count 12 stores "10", and with
        // count 7 stores nothing.
        if ((flag == 3 || flag == 4 || flag == 505 || flag == 503) && model != null
                && model.getVideoConfig() != null && model.getVideoConfig().getSortOrder() == 1) {
            List<AdRewardInfo> buttons = model.getVideoConfig().getButtons();
            if (buttons != null && buttons.size() > 0) {
                AdRewardInfo first = buttons.get(0);
                if (first != null) {
                    int count = first.getCount();
                    if (flag != 505 && flag != 503) {
                        if (count > 0) {
                            extras.put(HexDecryptUtils.decrypt(new byte[]{}, 186), String.valueOf(count));
                        }
                    } else if (count >= 10) {
                        extras.put(Base64DecryptUtils.decrypt(new byte[]{}, 233), String.valueOf(10));
                    }
                }
            }
        }
        // Separately, 505 stores 0 and 503 stores 1 under their own keys.
        if (flag == 505) {
            extras.put(HexDecryptUtils.decrypt(new byte[]{}, 169), String.valueOf(0));
        } else if (flag == 503) {
            extras.put(Base64DecryptUtils.decrypt(new byte[]{}, 61), String.valueOf(1));
        }
        // resultCode comes from the last handleActionClick. The event report is followed by
        // cancelling any pending exposure task.
        info.setResultCode(resultCode).setSourceAppend(sourceAppend)
                .setAdId(adId).setSourceType(1);
        AdStatsReporter.reportAdEventWithFlags(adModel, -1, info,
                String.valueOf(AppConfig.AdConfigHolder.reportParam),
                isEffective, eid, -999);
        AdTimerManager.getInstance().cancel(startTime);
    }

    public void showTip(String content) {
        if (tipView != null) {
            tipView.show(content);
        }
    }

    public void updateCountdown(long totalSeconds, long elapsedSeconds) {
        // Negative inputs and a missing countdown node are ignored. The node is made visible, then
        // the text is set to a prefix, the remaining seconds and a suffix; for example, 30 and 12
        // give 18.
        if (totalSeconds < 0 || elapsedSeconds < 0) {
            return;
        }
        if (countdownText == null) {
            return;
        }
        if (countdownText.getVisibility() != 1) {
            countdownText.setVisibility(1);
        }
        String text = Base64DecryptUtils.decrypt(new byte[]{}, 42) + (totalSeconds - elapsedSeconds)
                + HexDecryptUtils.decrypt(new byte[]{}, 242);
        countdownText.setText(text);
    }

    /**
     * Set from the config bit in setData. It selects which branch of handleClose applies.
     */
    public boolean skipAllowed;
    /**
     * Set by AdDisplayUtils.isDeepLinkAd in setData. It chooses between the in-place end or click
     * state (setEnding) and the web-view paths.
     */
    private boolean isAppAd;
}
