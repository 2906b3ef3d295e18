/*
 * Shows an ad's web page and links the page's scripts to native ad actions. loadAd stores the ad
 * and its tracking fields, then setupWebView registers script interfaces according to two flags.
 * In interact mode the page gets adActionCallback. Otherwise, with smart H5 on, it gets JsBridge
 * and the preload controller. Bridge calls pick a jump path, keep the outcome in the shared
 * resultCode field and report the click. In interact mode, pause and resume push visibility
 * messages into the page and start or stop a one-second refresh loop, so setInteract and
 * setSmartH5 must be called before loadAd.
 */
package com.vivo.mobilead.unified.base.view.endcard;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdLinkInfo;
import com.vivo.ad.model.AdModel2;
import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.virtualview.core.IView;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.ic.webview.HtmlWebChromeClient;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.parser.AppConfig;
import com.vivo.mobilead.request.RequestParams;
import com.vivo.mobilead.unified.base.view.appinfo.AdActionCallback;
import com.vivo.mobilead.util.JumpResult;
import com.vivo.mobilead.util.AdActionHandler;
import com.vivo.mobilead.util.AdDisplayUtils;
import com.vivo.mobilead.util.AdIntentUtil;
import com.vivo.mobilead.util.AdReportHelper;
import com.vivo.mobilead.util.AdStatsReporter;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.CacheFileUtils;
import com.vivo.mobilead.util.DownloadUtils;
import com.vivo.mobilead.util.ScreenUtils;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.action.ActionEvent;
import com.vivo.mobilead.util.action.ActionHandler;
import com.vivo.mobilead.util.action.ActionListener;
import com.vivo.mobilead.util.threading.SafeRunnable;
import com.vivo.mobilead.web.AdWebViewClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every IView method forwards to the matching View measure, layout or size call, so code that
 * holds this view as an IView can size and place it.
 */
public class AdWebView2 extends CommonWebView implements IView, S1View {

    private Context context;

    /**
     * This controller reaches page script only in smart-H5 mode without interact mode, and
     * setPreloadFlag passes flags to it only while smartH5is true.
     */
    private PreloadController preloadController = new PreloadController();
    // 是否处于interact状态
    private boolean interactMode = false;
    // 是否启用预加载
    private boolean smartH5 = true;
    private AdModel adModel;
    private String sourceToken;
    private int sourceType;
    private int position;
    /**
     * Starts from the visibility at construction. After that only focusListener changes it,
     * setting it to the window focus, and isViewable reads it.
     */
    private boolean visible = getVisibility() == View.VISIBLE;
    private WebCallback webCallback;
    /**
     * Runs on the main looper and drives refreshTask. destroy sets it to null, so every later use
     * checks for null first.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Passed to AdActionHandler.handleClickByType as the click origin. It stays 1 unless setFrom
     * changes it.
     */
    private int from = 1;

    private String keyOne = HexDecryptUtils.decrypt(new byte[]{}, 198);

    private String keyTwo = Base64DecryptUtils.decrypt(new byte[]{}, 145);

    private String keyThree = HexDecryptUtils.decrypt(new byte[]{}, 253);

    /**
     * Shared by both streamDownloadApp overloads, performAdAction and reportClick. Each bridge
     * click first resets it to -1, then stores the path result, so reportClick always sends the
     * outcome of the latest click.
     */
    private int resultCode;
    private BackUrlInfo backUrlInfo;


    public AdWebView2(Context context) {
        this(context, null);
    }

    public AdWebView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdWebView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    public void measureComponent(int width, int height) {
        measure(width, height);
    }

    @Override
    public void comLayout(int left, int top, int right, int bottom) {
        layout(left, top, right, bottom);
    }

    @Override
    public int getComMeasuredWidth() {
        return getMeasuredWidth();
    }

    @Override
    public int getComMeasuredHeight() {
        return getMeasuredHeight();
    }

    @Override
    public void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onComLayout(boolean changed, int left, int top, int right, int bottom) {
        onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pairs with the removal in onDetachedFromWindow, so each attach adds only one
        // registration of the focus listener.
        ViewTreeObserver observer = getViewTreeObserver();
        if (null != observer) {
            observer.addOnWindowFocusChangeListener(focusListener);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeFocusListener();
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    @Override
    public void destroy() {
        // Removes three script interfaces by decoded name before the native view is destroyed.
        removeJavascriptInterface(Base64DecryptUtils.decrypt(new byte[]{}, 131));
        removeJavascriptInterface(HexDecryptUtils.decrypt(new byte[]{}, 94));
        removeJavascriptInterface(HexDecryptUtils.decrypt(new byte[]{}, 51));

        // Detaching from the parent first means the parent no longer holds a view that is about to
        // be destroyed.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }

        removeAllViews();

        removeFocusListener();
        // Clearing the queue stops a pending refreshTask. Setting the field to null also stops
        // refreshTask from posting itself again and makes pause and resume skip the handler.
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.destroy();
    }


    public void setFrom(int from) {
        this.from = from;
    }

    public void setInteract(boolean interactMode) {
        this.interactMode = interactMode;
    }

    /**
     * Does nothing outside interact mode. Builds a two-field JSON message with the mute flag and
     * sends it into the page by loading a decoded prefix, the JSON text and a decoded suffix. If a
     * put fails, the error is printed and the partial JSON is still sent.
     */
    public void setMute(boolean mute) {
        if (interactMode) {
            JSONObject json = new JSONObject();
            try {
                json.put(HexDecryptUtils.decrypt(new byte[]{}, 247), Base64DecryptUtils.decrypt(new byte[]{}, 153));
                json.put(HexDecryptUtils.decrypt(new byte[]{}, 129), mute);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String postParam = json.toString();
            loadUrl(HexDecryptUtils.decrypt(new byte[]{},
                    136) + postParam + HexDecryptUtils.decrypt(new byte[]{}, 228));
        }
    }


    public void setPreloadFlag(int flag) {
        if (smartH5) {
            preloadController.setFlag(flag);
        }
    }

    public void setSmartH5(boolean enable) {
        this.smartH5 = enable;
    }

    public void setWebCallback(WebCallback webCallback) {
        this.webCallback = webCallback;
    }


    private void removeFocusListener() {
        ViewTreeObserver observer = getViewTreeObserver();
        if (null != observer) {
            observer.removeOnWindowFocusChangeListener(focusListener);
        }
    }

    /**
     * Cancels any pending refresh tick, then tells the page it is not viewable. Outside interact
     * mode it does nothing.
     */
    public void pause() {
        if (interactMode) {
            if (null != handler) {
                handler.removeCallbacksAndMessages(null);
            }
            notifyVisibilityChanged(false);
        }
    }

    /**
     * Removes pending callbacks before posting, so calling resume twice still leaves a single
     * refresh loop. The first onBack comes 1000 ms later.
     */
    public void resume() {
        if (interactMode) {
            if (null != handler) {
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(refreshTask, 1000);
            }
            notifyVisibilityChanged(true);
        }
    }

    /**
     * Stores every field before setupWebView runs, because the bridges and clients read them
     * later. With interact mode off and smartH5 off, no page is loaded.
     */
    public void loadAd(AdModel adModel, String sourceToken, BackUrlInfo backUrlInfo, int position, int sourceType) {
        this.adModel = adModel;
        this.backUrlInfo = backUrlInfo;
        this.sourceToken = sourceToken;
        this.sourceType = sourceType;
        this.position = position;
        setupWebView(getContext(), adModel);
        if (interactMode) {
            // Loads the feedback URL and at once pauses the refresh loop and sends mute=false.
            // With no feedback URL, nothing loads.
            if (adModel.getFeedbackInfo() != null && !TextUtils.isEmpty(adModel.getFeedbackInfo().getUrl())) {
                loadUrl(adModel.getFeedbackInfo().getUrl());
                pause();
                setMute(false);
            }
        } else {
            if (smartH5) {
                // The page address is read from getAppName, and one orientation key/value pair is
                // added through RequestParams.fillParams.
                String url = adModel.getAppName();
                if (!TextUtils.isEmpty(url)) {
                    HashMap<String, String> params = new HashMap<>();
                    // A portrait screen gets one decoded key/value pair, and any other orientation
                    // gets the other.
                    if (ScreenUtils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
                        params.put(HexDecryptUtils.decrypt(new byte[]{}, 153), HexDecryptUtils.decrypt(new byte[]{}, 225));
                    } else {
                        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 145), HexDecryptUtils.decrypt(new byte[]{}, 233));
                    }
                    url = RequestParams.fillParams(url, params);
                }

                if (!TextUtils.isEmpty(url)) {
                    // The flag is set and the preload page is loaded before the ad URL, so the
                    // preload request comes first.
                    setPreloadFlag(1);
                    loadPreloadPage();
                    loadUrl(url);
                }
            }
        }
    }

    /**
     * Loads a fixed decoded address, and only when smartH5 is on.
     */
    public void loadPreloadPage() {
        if (smartH5) {
            loadUrl(Base64DecryptUtils.decrypt(new byte[]{}, 105));
        }
    }


    private void setupWebView(Context context, AdModel adModel) {
        // On API levels 11 to 18 only, three interfaces are removed by decoded name before this
        // view adds its own.
        if (Build.VERSION.SDK_INT >= 11
                && Build.VERSION.SDK_INT < 19) {
            removeJavascriptInterface(HexDecryptUtils.decrypt(new byte[]{}, 30));
            removeJavascriptInterface(Base64DecryptUtils.decrypt(new byte[]{}, 252));
            removeJavascriptInterface(Base64DecryptUtils.decrypt(new byte[]{}, 9));
        }

        // Defaults to 1 when the ad has no video config. JsBridge uses it for SceneChecker.check.
        int sceneType = 1;
        if (adModel != null && adModel.getVideoConfig() != null) {
            sceneType = adModel.getVideoConfig().getShowType();
        }

        if (interactMode) {
            addJavascriptInterface(adActionCallback, Base64DecryptUtils.decrypt(new byte[]{}, 163));
        } else {
            if (smartH5) {
                addJavascriptInterface(new JsBridge(this, sceneType), Base64DecryptUtils.decrypt(new byte[]{}, 88));

                addJavascriptInterface(preloadController, Base64DecryptUtils.decrypt(new byte[]{}, 182));
            }
        }

        setWebChromeClient(new HtmlWebChromeClient(context));
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // Reports 0 when isClick() is true and 1 otherwise. The download itself is not
                // started here.
                AdStatsReporter.reportAdRequest(adModel, sourceToken, isClick() ? 0 : 1);
            }
        });
        setWebViewClient(new AdWebViewClient(context, this, this, false, false, adModel) {

            @Override
            public void onPageCommitVisible(WebView webView, String s) {
                // Runs a cached script, looked up by the landing and deeplink URLs, once the page
                // first becomes visible. This happens only in smart-H5 mode with a video config,
                // and super is not called.
                if (smartH5 && adModel != null && adModel.getVideoConfig() != null) {
                    webView.evaluateJavascript(CacheFileUtils.readCachedFile(context, adModel.getVideoConfig().getLandingUrl(), adModel.getVideoConfig().getDeeplinkUrl()), null);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (webCallback != null) {
                    webCallback.onLoadSuccess();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (webCallback != null) {
                    webCallback.onLoadError(failingUrl);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                // An SSL failure is passed to the callback as a load error, using the URL from the
                // SslError.
                if (webCallback != null) {
                    webCallback.onLoadError(error.getUrl());
                }
            }
        });
    }

    private ActionListener clickListener = new ActionListener() {
        @Override
        public void onAction(ActionEvent event) {
            Context context = getContext();
            // The event is handled only when the context is an Activity. Any other context drops
            // the event without doing anything.
            if (context instanceof Activity) {
                ActionHandler.handle(event, adModel, (Activity) context);
            }

        }
    };

    /**
     * Picks a jump path and returns a code. A video link of type 1 tries a deep link: success
     * returns 1 and failure opens the store and returns 2. Otherwise, if there is a splash, it
     * launches the installed package (1) or opens the store (2). With neither, it returns
     * resultCode unchanged, which after a bridge click is -1.
     */
    private int performAdAction(AdClickInfo info) {
        AdModel2 splash = adModel.getSplash();
        AdLinkInfo videoInfo = adModel.getVideoInfo();
        String slotKey = adModel.getSlotKey();
        info.setSourceAppend(sourceToken).setPosition(position);
        if (videoInfo != null && 1 == videoInfo.getType()) {
            JumpResult actionResult = AdIntentUtil.openDeepLinkDirect(context, adModel, backUrlInfo, position);
            if (actionResult.success) {
                // 跳转类型 ，0唤醒，1普通跳转
                AdStatsReporter.reportJumpResult(adModel, 0, 0,
                        "", sourceToken, -1, -1, slotKey);
                return 1;
            } else {
                AdIntentUtil.jumpToStore(getContext(), adModel, info);
                // 跳转类型 ，0唤醒，1普通跳转
                AdStatsReporter.reportJumpResult(adModel, 1, actionResult.code,
                        actionResult.message, sourceToken, -1, -1, slotKey);
                return 2;
            }

        } else if (splash != null) {
            boolean installed = AdIntentUtil.isAppInstalled(getContext(), splash.getPackageName());
            if (installed) {
                AdReportHelper.reportAdExposure(adModel, HexDecryptUtils.decrypt(new byte[]{}, 246), String.valueOf(position));

                AdIntentUtil.launchApp(getContext(), splash.getPackageName(), adModel,
                        sourceToken, String.valueOf(sourceType), String.valueOf(position));
                resultCode = 1;
            } else {
                AdIntentUtil.jumpToStore(getContext(), adModel, info);
                resultCode = 2;
            }
        }
        return resultCode;
    }

    /**
     * Does nothing without an ad model. Script clicks carry no touch points, so every coordinate
     * is sent as -999, and the position is set to 1 before the click is reported.
     */
    private void reportClick(AdClickInfo info, String file) {
        AdModel model = adModel;
        if (model == null) return;
        AdReporter.reportExposure(model, AdConstants.AdPlatformType.CLICK, -999, -999, -999, -999, -999, -999, -999, -999, sourceToken, info.extraKey);
        info.setDownX(-999).setDownY(-999).setUpX(-999).setUpY(-999);
        info.setResultCode(resultCode).setSourceAppend(sourceToken).setSlotKey(model.getSlotKey()).setPosition(1);
        AdStatsReporter.reportAdClick(model, AdDisplayUtils.getShowType(context, model), info, String.valueOf(AppConfig.AdConfigHolder.reportParam), false, file);
    }


    /**
     * Sends a visibility message into the page the same way setMute does, and only in interact
     * mode.
     */
    public void notifyVisibilityChanged(boolean viewable) {
        if (interactMode) {
            JSONObject json = new JSONObject();
            try {
                json.put(Base64DecryptUtils.decrypt(new byte[]{}, 86), Base64DecryptUtils.decrypt(new byte[]{}, 23));

                json.put(Base64DecryptUtils.decrypt(new byte[]{}, 141), viewable);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String postParam = json.toString();
            loadUrl(HexDecryptUtils.decrypt(new byte[]{}, 59) + postParam + Base64DecryptUtils.decrypt(new byte[]{}, 149));
        }
    }

    /**
     * Registered only in smart-H5 mode without interact mode. The sceneType passed in decides
     * whether SceneChecker lets the stream methods run.
     */
    public final class JsBridge {

        private int sceneType;
        private CommonWebView webView;

        public JsBridge(CommonWebView webView, int sceneType) {
            this.webView = webView;
            this.sceneType = sceneType;
        }

        /**
         * If the action text fails to load, it logs a warning and returns an empty string, so the
         * page never gets null.
         */
        @JavascriptInterface
        public String getDownloadBtnStr() {
            String text;
            try {
                text = AdDisplayUtils.getActionText(context, adModel);
            } catch (Exception e) {
                text = "";
                LogUtils.logWarn(Base64DecryptUtils.decrypt(new byte[]{}, 104), Base64DecryptUtils.decrypt(new byte[]{}, 144) + e.getMessage());
            }
            return text;
        }

        /**
         * Runs the same flow as the two-argument overload, but with action 2 and the downloadable
         * flag taken from DownloadUtils for the ad.
         */
        @JavascriptInterface
        public void streamDownloadApp() {
            // Returns before any dispatch or reporting when the scene check fails.
            if (!SceneChecker.check(sceneType, webView)) {
                return;
            }

            ActionHandler.dispatch(adModel, clickListener);

            resultCode = -1;
            boolean isDownloadable = DownloadUtils.isDownloadable(adModel);

            AdClickInfo clickInfo = new AdClickInfo()
                    .setSourceAppend(sourceToken)
                    .setSourceType(sourceType)
                    .setPosition(position)
                    .setClickView(AdWebView2.this);

            // When a jump is allowed, AdActionHandler decides the result. Otherwise
            // performAdAction picks between deep link, app launch and store.
            if (AdActionHandler.isJumpAllowed(adModel)) {
                resultCode = AdActionHandler.handleClickByType(context, adModel, from, clickInfo);
            } else {
                clickInfo.setDownloadable(isDownloadable);
                resultCode = performAdAction(clickInfo);
            }

            clickInfo.setResultCode(resultCode)
                    .setInteractMode(-1)
                    .setAction(2)
                    .setExtraKey(AdConstants.AdExtraKey.DOWNLOAD);

            reportClick(clickInfo, Base64DecryptUtils.decrypt(new byte[]{}, 72));
        }

        @JavascriptInterface
        public void streamDownloadApp(int action, boolean hasReportExposure) {
            if (!SceneChecker.check(sceneType, webView)) {
                return;
            }

            ActionHandler.dispatch(adModel, clickListener);

            resultCode = -1;
            AdClickInfo clickInfo = new AdClickInfo()
                    .setSourceAppend(sourceToken)
                    .setSourceType(sourceType)
                    .setPosition(position)
                    .setClickView(AdWebView2.this);

            if (AdActionHandler.isJumpAllowed(adModel)) {
                resultCode = AdActionHandler.handleClickByType(context, adModel, from, clickInfo);
            } else {
                clickInfo.setDownloadable(hasReportExposure);
                resultCode = performAdAction(clickInfo);
            }

            clickInfo.setResultCode(resultCode)
                    .setExtraKey(AdConstants.AdExtraKey.DOWNLOAD)
                    .setInteractMode(-1)
                    .setAction(action);

            reportClick(clickInfo, HexDecryptUtils.decrypt(new byte[]{}, 194));
        }
    }

    // 每隔1秒通知一次刷新，直到被移除
    private SafeRunnable refreshTask = new SafeRunnable() {
        // Each tick calls onBack and then posts itself again. The loop ends only when pause or
        // resume clears the handler queue or destroy sets the handler to null.
        @Override
        public void safelyRun() {
            if (webCallback != null) {
                webCallback.onBack();
            }
            if (handler != null) handler.postDelayed(refreshTask, 1000);
        }
    };

    /**
     * Registered only in interact mode. Its methods run on the WebView's script thread, not on the
     * main thread.
     */
    private AdActionCallback adActionCallback = new AdActionCallback() {

        @JavascriptInterface
        public void reportAdEvent(String data, String extraKey) {
            AdReportHelper.reportAdEvent(adModel, data, extraKey);
        }

        @JavascriptInterface
        public void downloadApp() {
            boolean hasReportExposure = DownloadUtils.isDownloadable(adModel);
            AdClickInfo info = new AdClickInfo()
                    .setAutoClick(false)
                    .setSourceAppend(sourceToken)
                    .setSlotKey(adModel.getSlotKey())
                    .setBackUrlInfo(backUrlInfo)
                    .setPosition(position)
                    .setSourceType(sourceType)
                    .setClickView(AdWebView2.this);

            // The handler's result code and the downloadable flag go to webCallback together with
            // the download extra key.
            int result = AdActionHandler.handleClick(getContext(), adModel, info);
            if (webCallback != null) {
                webCallback.onClick(result, hasReportExposure, AdConstants.AdExtraKey.DOWNLOAD);
            }
        }

        @JavascriptInterface
        public Boolean isViewable() {
            // True only when the view is VISIBLE and its window had focus at the last focus
            // change.
            return getVisibility() == View.VISIBLE && visible;
        }
    };
    /**
     * This is the only writer of visible after construction. It is added on attach and removed on
     * detach and in destroy.
     */
    private ViewTreeObserver.OnWindowFocusChangeListener focusListener = new ViewTreeObserver.OnWindowFocusChangeListener() {
        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            visible = hasFocus;
        }
    };
}
