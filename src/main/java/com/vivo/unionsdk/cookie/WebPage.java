/*
 * Hosts a full-screen WebView for login or payment H5 flows inside the host activity, with the
 * layout built in code. onCreate builds the views, configures the WebView clients, reads the mode
 * and start URL from paramMap, and loads the page only when checkUrlAllowed accepts it,
 * registering JsBridge at that point. Navigation keeps currentUrl up to date, and every JsBridge
 * method except close re-checks it before acting on AccountManager, PayManager, CookieHelper or
 * the process. onDestroy reports an exit result that depends on mode and loginDone, then detaches
 * and destroys the WebView.
 */
package com.vivo.unionsdk.cookie;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.AntiAddictionManager;
import com.vivo.sdkplugin.model.AdInfoCache;
import com.vivo.sdkplugin.model.AdInfoExt;
import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.account.CookieSync;
import com.vivo.unionsdk.account.UnionSdkController;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.ui.BasePage;
import com.vivo.unionsdk.utils.DensityUtil;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

public class WebPage
  extends BasePage
{
  /**
   * Volatile because shouldOverrideUrlLoading writes it on the UI thread while JsBridge methods,
   * which WebView calls on its own background thread, read it for their URL check.
   */
  private volatile String currentUrl; // 当前URL
  /**
   * Set by JsBridge.clearHistory when timing is nonzero, and consumed once by the next
   * doUpdateVisitedHistory.
   */
  private boolean historyClearPending; // 历史记录是否待清空
  private boolean killProcessOnClose = false; // 退出时是否杀进程
  /**
   * Set by the JsBridge login callback, so reportExitResult skips the failure report once a login
   * has succeeded.
   */
  private boolean loginDone = false; // 登录是否已完成
  private String pageUrl; // 页面URL
  private ProgressBar progressBar; // 页面加载进度条
  /**
   * Stays -1 until parseMode reads a number; reportExitResult acts only on 0 or 1.
   */
  private int mode; // 模式（0=登录，1=支付）
  private TextView messageView; // 错误信息展示控件
  private WebView webView; // 页面核心控件

  public WebPage(Activity activity, Map<String, String> params)
  {
    super(activity, params);
    this.mode = -1;
  }

  /**
   * These static accessors let the anonymous listeners and JsBridge reach private state through
   * WebPage.this; several of them return the same activity field.
   */
  public static ProgressBar getProgressBar(WebPage page) {
    return page.progressBar;
  }

  public static TextView getMessageView(WebPage page) {
    return page.messageView;
  }

  public static WebView getWebView(WebPage page) {
    return page.webView;
  }

  public static Activity getActivity(WebPage page) {
    return page.activity;
  }

  public static Activity getHostActivity(WebPage page) {
    return page.activity;
  }

  public static Activity getPageActivity(WebPage page) {
    return page.activity;
  }

  public static String getPageUrl(WebPage page) {
    return page.pageUrl;
  }

  public static Activity getOwnerActivity(WebPage page) {
    return page.activity;
  }

  public static Activity getLaunchActivity(WebPage page) {
    return page.activity;
  }

  public static Activity getWindowActivity(WebPage page) {
    return page.activity;
  }

  public static boolean isHistoryClearPending(WebPage page) {
    return page.historyClearPending;
  }

  public static String getParamUrl(WebPage page) {
    return page.paramUrl;
  }

  public static Activity getContainerActivity(WebPage page) {
    return page.activity;
  }

  /**
   * 初始化控件（通过代码布局）
   */
  private void initViews() {
    // ADJUST_RESIZE shrinks the layout when the soft keyboard opens, so input fields in the page
    // stay visible.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    RelativeLayout rootLayout = new RelativeLayout(this.activity);
    this.webView = new WebView(this.activity); // webView覆盖windows
    rootLayout.addView(this.webView, new RelativeLayout.LayoutParams(-1, -1));
    this.messageView = new TextView(this.activity);
    RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams(-1, -1);
    // Rule 13 is RelativeLayout.CENTER_IN_PARENT.
    messageParams.addRule(13);
    rootLayout.addView(this.messageView, messageParams);
    this.messageView.setText(HexDecryptUtils.decrypt(new byte[]{}, 40));
    this.messageView.setBackgroundColor(-1);
    this.messageView.setGravity(Gravity.CENTER);
    // Hidden until onReceivedError shows it.
    this.messageView.setVisibility(View.GONE);
    this.webView.setOnTouchListener(new View.OnTouchListener() {
      public boolean onTouch(View view, MotionEvent event) {
        // While the error overlay is visible, all touches are consumed. On finger-up the overlay
        // is hidden and the page reloaded, so a tap acts as retry. Otherwise returning false lets
        // the WebView handle the touch normally.
        if (WebPage.getMessageView(WebPage.this).getVisibility() != View.VISIBLE) { return false; }
        if (event.getAction() == MotionEvent.ACTION_UP) {
          WebPage.getMessageView(WebPage.this).setVisibility(View.GONE);
          if (WebPage.getWebView(WebPage.this) != null) { WebPage.getWebView(WebPage.this).reload(); }
        }
        return true;
      }
    });
    this.progressBar = new ProgressBar(this.activity, null, android.R.attr.progressBarStyleHorizontal);
    // A 2dp-high bar spanning the width; it is added after the WebView, so it draws on top of it.
    RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(-1, DensityUtil.dip2px(this.activity, 2.0F));
    rootLayout.addView(this.progressBar, progressBarParams); // 添加进度条到windows
    this.activity.setContentView(rootLayout);
  }

  /**
   * 配置WebView
   */
  private void configureWebView() {
    WebSettings webSettings = this.webView.getSettings(); // 获取设置
    webSettings.setJavaScriptEnabled(true); // 开启与JS的交互
    // The later setCacheMode call overrides this one, so pages load with LOAD_NO_CACHE.
    webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
    webSettings.setLoadsImagesAutomatically(true);
    webSettings.setDefaultTextEncodingName(Base64DecryptUtils.decrypt(new byte[]{}, 71));
    webSettings.setAppCachePath(this.activity.getCacheDir().getAbsolutePath());
    webSettings.setDomStorageEnabled(true);
    webSettings.setSavePassword(false);
    webSettings.setAppCacheEnabled(true);
    webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    // 去掉滚动件
    this.webView.setHorizontalScrollBarEnabled(false);
    this.webView.setVerticalScrollBarEnabled(false);

    // 移除JS接口
    this.webView.removeJavascriptInterface(Base64DecryptUtils.decrypt(new byte[]{}, 12));
    this.webView.removeJavascriptInterface(Base64DecryptUtils.decrypt(new byte[]{}, 232));
    this.webView.removeJavascriptInterface(Base64DecryptUtils.decrypt(new byte[]{}, 185));

    // WebViewClient
    this.webView.setWebViewClient(new WebViewClient() {
      // onPageFinished之前调用,作用在于操作路由更新后的事情
      @Override
      public void doUpdateVisitedHistory(android.webkit.WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        // The pending flag is reset before clearHistory runs, so only the first history update
        // after the JS request clears the back stack.
        if ((WebPage.isHistoryClearPending(WebPage.this)) && (WebPage.getWebView(WebPage.this) != null)) {
          WebPage.setHistoryClearPending(WebPage.this, false);
          WebPage.getWebView(WebPage.this).clearHistory();
        }
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 13), HexDecryptUtils.decrypt(new byte[]{}, 175) + url);
        // Hides the bar that onPageStarted showed, and the bar stays hidden until the next load
        // starts.
        WebPage.getProgressBar(WebPage.this).setVisibility(View.GONE);
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        WebPage.getProgressBar(WebPage.this).setVisibility(View.VISIBLE);
      }

      @Override
      public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // After an error the view loads a fixed URL, and the overlay is shown above it until a tap
        // triggers the reload in the touch listener.
        view.loadUrl(Base64DecryptUtils.decrypt(new byte[]{}, 222));
        WebPage.getMessageView(WebPage.this).setVisibility(View.VISIBLE); // 展示加载失败提示
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false for a null URL leaves the load to the WebView's default handling.
        if (url == null) { return false; }
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 196), Base64DecryptUtils.decrypt(new byte[]{}, 54) + url);
        if (URLUtil.isNetworkUrl(url)) {
          // A network URL rejected by UrlWhitelistChecker is dropped: returning true without
          // loading keeps the current page.
          if (!UrlWhitelistChecker.isAllowedUrl(url)) {
            LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 87), Base64DecryptUtils.decrypt(new byte[]{}, 224));
            return true;
          }
          // currentUrl is updated before the load, so later JsBridge checks apply to the page
          // being navigated to.
          WebPage.setCurrentUrl(WebPage.this, url);
          String webViewUrl = view.getUrl();
          LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 186), HexDecryptUtils.decrypt(new byte[]{}, 177) + webViewUrl);
          // With no current page there is no value for the header, so the URL loads without one.
          if (TextUtils.isEmpty(webViewUrl)) { view.loadUrl(url); }
          else {
            HashMap<String, String> headers = new HashMap<String, String>();
            try {
              // The header value is the current page URL after UrlHelpers.getPureUrl. If building
              // it or loading with headers throws, the catch retries a plain load.
              headers.put(Base64DecryptUtils.decrypt(new byte[]{}, 218), UrlHelpers.getPureUrl(view.getUrl()));
              view.loadUrl(url, headers);
            }
            catch (Exception e) {
              LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 206), HexDecryptUtils.decrypt(new byte[]{}, 141), e);
              view.loadUrl(url);
            }
          }
          // Returning true tells the WebView the load was already started here.
          return true;
        }
        try {
          // Non-network schemes go to startActivity as an intent with a fixed action and the
          // parsed URI. If no app handles it, the exception is only logged, and true is still
          // returned so the WebView does not try the URL itself.
          WebPage.getWindowActivity(WebPage.this).startActivity(new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 80), Uri.parse(url)));
        }
        catch (Exception e) {
          LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 44), e.getMessage());
        }
        return true;
      }
    });

    // WebChromeClient
    this.webView.setWebChromeClient(new WebChromeClient() {
      public void onProgressChanged(WebView view, int newProgress) {
        // newProgress runs from 0 to 100, which matches the ProgressBar's default maximum.
        WebPage.getProgressBar(WebPage.this).setProgress(newProgress);
        super.onProgressChanged(view, newProgress);
      }
    });

    // DownloadListener
    this.webView.setDownloadListener(new DownloadListener() {
      public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        // Downloads are handed to an external browser via Helpers.openByBrowser. If the download
        // URL is the page's own URL, the WebView steps back to the previous history entry.
        Helpers.openByBrowser(getContainerActivity(WebPage.this), url);
        if (TextUtils.equals(url, WebPage.getWebView(WebPage.this).getUrl())) {
          WebPage.getWebView(WebPage.this).goBack();
        }
      }
    });
  }

  public static String setCurrentUrl(WebPage page, String url) {
    page.currentUrl = url;
    return url;
  }

  /**
   * Static entry point to the private checkUrlAllowed.
   */
  public static boolean checkUrlAllowed(WebPage page, String url) { return page.checkUrlAllowed(url); }

  /**
   * 结果上报
   */
  private void reportExitResult() {
    // Login mode with no completed login dispatches result code 1 with null info. Pay mode calls
    // finishPay only when PayManager still reports a payment in progress.
    if (this.mode == 0) {
      if (!this.loginDone) { AccountManager.getInstance().dispatchLoginResult(1, null, -1); }
    }
    else if ((this.mode == 1) && (PayManager.getInstance().isPaying()))
    PayManager.getInstance().finishPay((Context) this.activity);
  }

  public void loadPage(String url) {
    if (TextUtils.isEmpty(url)) { return; }
    // For a rejected URL nothing is loaded and a named JS interface is removed, so the page gets
    // no bridge.
    if (!checkUrlAllowed(url))
    {
      if (this.webView != null) { this.webView.removeJavascriptInterface(Base64DecryptUtils.decrypt(new byte[]{}, 105)); }
      return;
    }
    if (this.webView != null) {
      // The interface is added before loadUrl because interfaces take effect on the next page
      // load.
      this.webView.addJavascriptInterface(new JsBridge(), Base64DecryptUtils.decrypt(new byte[]{}, 132));
      HashMap<String, String> extraParams = new HashMap<String, String>();
      extraParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 16), HexDecryptUtils.decrypt(new byte[]{}, 139));
      // pageUrl keeps the URL with the extra parameter appended, and the logout callback reuses it
      // to report device info again.
      this.pageUrl = UrlHelpers.appendParams(url, extraParams);
      CookieHelper.reportDeviceInfo(this.activity, this.pageUrl);
      // Seeds currentUrl so JsBridge checks pass on the first page, before any
      // shouldOverrideUrlLoading call has set it.
      this.currentUrl = this.pageUrl;
      this.webView.loadUrl(this.pageUrl);
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // requestWindowFeature must come before setContentView, which initViews calls, so this order
    // is required.
    this.activity.requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏
    initViews(); // webview+进度条
    // Needs the webView created by initViews.
    configureWebView(); // 设置webview，设置WebViewClient，WebChromeClient，DownloadListener
    parseMode(this.paramMap.get(HexDecryptUtils.decrypt(new byte[]{}, 222))); // mode(0=登录,1=支付)
    loadPage(this.paramMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 84)));
    // killProcessOnClose keeps its false default unless the parameter is present;
    // Boolean.parseBoolean turns any text other than a case-insensitive "true" into false.
    if (!TextUtils.isEmpty(this.paramMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 98))))
    {
      this.killProcessOnClose = Boolean.parseBoolean(this.paramMap.get(HexDecryptUtils.decrypt(new byte[]{}, 129)));
    }
  }

  /**
   * 截获Back事件，网页可后退时先后退
   */
  @Override
  public boolean onBackPressed() {
    // Back walks the page's own history first; the page closes only at the root entry.
    if ((this.webView != null) && (this.webView.canGoBack())) {
      this.webView.goBack();
      return true;
    }
    // When the flag is set, the process is killed before super.onBackPressed runs.
    if (this.killProcessOnClose) { Helpers.killCurrentProcess(); }
    return super.onBackPressed();
  }

  @Override
  public void onDestroy()
  {
    // Runs before teardown because it reads mode and loginDone, not the WebView.
    reportExitResult(); // 结果上报
    if(this.webView != null) {
      this.webView.clearHistory();
      this.webView.removeAllViews();
      // The parent is the RelativeLayout from initViews; the WebView is detached from it before
      // destroy.
      ViewGroup parent = (ViewGroup)this.webView.getParent();

      parent.removeView(this.webView); // 从当前视图移除webview
      this.webView.destroy();
      // Nulling the field lets the null checks in later callbacks and bridge methods skip the
      // destroyed view.
      this.webView = null;
    }
    super.onDestroy();
  }

  /**
   * 强制竖屏
   */
  @Override
  public void setScreenOrientation() {
    try {
      // 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT; the orientation is requested only when it
      // differs.
      if (this.activity.getRequestedOrientation() != 1) {
        this.activity.setRequestedOrientation(1);
      }
    } catch (Exception e) {
      LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 248), HexDecryptUtils.decrypt(new byte[]{}, 172) + e.getMessage());
    }
  }

  public static boolean setHistoryClearPending(WebPage page, boolean pending) {
    page.historyClearPending = pending;
    return pending;
  }

  public static boolean setLoginDone(WebPage page, boolean done) {
    page.loginDone = done;
    return done;
  }

  private void parseMode(String modeText) {
    try {
      if (!TextUtils.isEmpty(modeText)) {
        // Non-numeric text is logged and mode stays -1; for example, "1" selects pay mode and
        // "abc" leaves -1.
        this.mode = Integer.valueOf(modeText);
      }
    } catch (NumberFormatException e) {
      LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 155), e.toString());
    }
  }

  /**
   * 校验URL是否为可信地址（网络地址、不带用户信息、域名在可信列表内）
   */
  private boolean checkUrlAllowed(String url) {
    // A URL passes only if it is non-empty, a network URL, has no user-info part, and has a host
    // that lacks a fixed substring and ends with a trusted host. endsWith is a suffix match, so
    // subdomains of a listed host also pass.
    if (TextUtils.isEmpty(url)) { return false; }
    if (!URLUtil.isNetworkUrl(url)) { return false; }
    String[] trustedHosts = {};
    Uri uri = Uri.parse(url);
    if (uri.getUserInfo() != null) { return false; }
    String host = uri.getHost();
    LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 70), Base64DecryptUtils.decrypt(new byte[]{}, 46) + host);
    if (!host.contains(HexDecryptUtils.decrypt(new byte[]{}, 37))) {
      for (int i = 0; i < 2; i++) {
        if (host.endsWith(trustedHosts[i])) { return true; }
      }
    }
    return false;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if ((requestCode == 9527) && (grantResults.length > 0)) { int isGranted = grantResults[0];
    }
  }

  public static String getCurrentUrl(WebPage page) {
    return page.currentUrl;
  }

  /**
   * JS回调（由H5调用）
   */
  public class JsBridge {
    public JsBridge() {}

    @JavascriptInterface
    public void addAccountSecretParam(String url) {
      try {
        if (!checkUrlAllowed(currentUrl)) return;
        // Cookies are synced for the URL the page passes in, not for currentUrl.
        CookieHelper.syncCookies(getPageActivity(WebPage.this), url);
      } catch (Throwable e) {
        StabilityReporter.getInstance().report(e, true);
      }
    }

    @JavascriptInterface
    public void clearAllCookie() {
      try {
        LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 242), HexDecryptUtils.decrypt(new byte[]{}, 108));
        if (!checkUrlAllowed(currentUrl)) { return; }
        CookieHelper.clearAllCookies();
      } catch (Throwable e) {
        StabilityReporter.getInstance().report(e, true);
      }
    }

    @JavascriptInterface
    public void clearHistory(int timing) {
      try {
        if (!checkUrlAllowed(currentUrl)) { return; }
        // Timing 0 clears history now, posted to the UI thread because WebView must be used there.
        // Any other value defers clearing to the next doUpdateVisitedHistory.
        if (timing == 0) {
          if (WebPage.getWebView(WebPage.this) != null) {
            WebPage.getWebView(WebPage.this).post(new Runnable() {
              public void run() { WebPage.getWebView(WebPage.this).clearHistory(); }
            });
          }
        } else { WebPage.setHistoryClearPending(WebPage.this, true); }
      } catch (Throwable e) {
        StabilityReporter.getInstance().report(e, true);
      }
    }

    @JavascriptInterface
    public void close() { finishPage(); }

    @JavascriptInterface
    public void doAntiAddiction(String token, boolean gameCallBack) {
      LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 246), Base64DecryptUtils.decrypt(new byte[]{}, 103));
      try {
        if (!checkUrlAllowed(currentUrl)) { return; }
        AntiAddictionManager.getInstance().handleAntiAddiction(getLaunchActivity(WebPage.this).getApplicationContext(), token, gameCallBack);
      } catch (Throwable e) {
        StabilityReporter.getInstance().report(e, true);
      }
    }

    @JavascriptInterface
    public void forceKillGame() {
      try {
        if (!checkUrlAllowed(currentUrl)) { return; }
        Helpers.killCurrentProcess();
      } catch (Throwable e) {
        StabilityReporter.getInstance().report(e, true);
      }
    }

    @JavascriptInterface
    public String getFingerCode() {
      try {
        // Returns the access token, or an empty string on rejection or error.
        if (!checkUrlAllowed(currentUrl)) { return ""; }
        String token = UnionSdkController.getInstance().getAccessToken();
        return token;
      } catch (Throwable e) {
        StabilityReporter.getInstance().report(e, true); }
      return "";
    }

    @JavascriptInterface
    public void onPayResult(int resultCode, String resultExtra, String resultMessage) {
      try {
        if (!checkUrlAllowed(currentUrl)) { return; }
        PayManager.getInstance().setPayResult(resultCode, resultExtra, resultMessage);
      } catch (Throwable e) {
        StabilityReporter.getInstance().report(e, true);
      }
    }

    @JavascriptInterface
    public void onVivoAccountLogin(final String data) {
      try {
        if (!checkUrlAllowed(currentUrl)) { return; }
        // Set first, so reportExitResult will not report failure even if a later step throws.
        loginDone = true;
        String cookie = CookieHelper.getCookie(data);

        AdInfoExt extInfo = CookieHelper.parsePayResult(data);
        AccountManager.getInstance().setAccountInfo(extInfo);
        AdInfoCache.getInstance().register(WebPage.getParamUrl(WebPage.this), extInfo, null);

        // Dispatching the login result, storing the session and closing run on the UI thread.
        // Saving the cookie runs separately on a worker thread, with no order between the two.
        ThreadUtils.runOnUiThread(new SafetyTask() {
          public void doTask() {
            AccountManager.getInstance().dispatchLoginResult(0, extInfo, -1);
            PayManager.getInstance().setSession(data);
            finishPage();
          }
        });
        ThreadUtils.runOnWorkerThread(new SafetyTask() {
          public void doTask() {
            CookieSync.getInstance(WebPage.getActivity(WebPage.this)).saveCookie(extInfo, cookie);
          }
        });
      } catch (Throwable e) {
        StabilityReporter.getInstance().report(e, true);
      }
    }

    @JavascriptInterface
    public void onVivoAccountLogout(int type) {
      try {
        if (!checkUrlAllowed(currentUrl)) { return; }
        if (type == 1) {
          // Only type 1 acts. It calls this bridge's clearAllCookie, which re-checks the URL, then
          // reports device info again for pageUrl.
          clearAllCookie();
          if (WebPage.getWebView(WebPage.this) != null) { CookieHelper.reportDeviceInfo(WebPage.getHostActivity(WebPage.this), WebPage.getPageUrl(WebPage.this)); }
        }
      } catch (Throwable e) {
        StabilityReporter.getInstance().report(e, true);
      }
    }

    @JavascriptInterface
    public void restartPay(String orderNo, String cpOrderNo) {
      try {
        if (!checkUrlAllowed(currentUrl)) { return; }
        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 95), HexDecryptUtils.decrypt(new byte[]{}, 180) + orderNo + HexDecryptUtils.decrypt(new byte[]{}, 47) + cpOrderNo);
        // The order numbers are only logged; the action is PayManager.finishPay on the current
        // payment.
        PayManager.getInstance().finishPay(getOwnerActivity(WebPage.this));
      } catch (Throwable e) {
        StabilityReporter.getInstance().report(e, true);
      }
    }
  }
}
