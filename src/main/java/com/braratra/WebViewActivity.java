/*
 * Shows a full-screen WebView with either page content read from an asset config entry or a remote
 * URL from the launching Intent, and hands choices back to the caller through result codes.
 * onCreate reads the url, flag and middlePage extras, adjusts WebSettings, and loads inline
 * content first, then the URL, and otherwise finishes. Only the URL path installs the nested
 * WebViewClient, WebChromeClient, download listener and JavaScript bridge. These share the
 * activity's loadingView, errorPanel, hasError and filePathCallback fields to drive the loading,
 * error and retry states. Downloads are confirmed in a dialog before being queued with
 * DownloadManager2.
 */
package com.braratra;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.yysg.cbzkp.vivo.R;

import java.math.BigDecimal;
import java.util.List;

import app.boot.AppLauncher;
import app.download.task.DownloadManager2;
import app.navigation.payload.ActivityPayload;
import app.util.ConfigLoader;
import app.util.EncryptedAssetLoader;
import app.util.Logger;
import app.util.StringCodec;

public class WebViewActivity extends Activity {

	/**
	 * Request code passed to startActivityForResult by launchFileChooser; onActivityResult ignores
	 * results with any other code.
	 */
	private static final int FILECHOOSER_RESULTCODE = 36865;
	public WebView webView;
	public RelativeLayout errorPanel;
	public View loadingView = null;
	/**
	 * Pending upload callback from onShowFileChooser; it is answered and reset to null in
	 * onActivityResult.
	 */
	public ValueCallback<Uri[]> filePathCallback;
	/**
	 * Set to 1 by either onReceivedError overload and back to 0 only by the retry click, so
	 * onPageFinished keeps the error panel visible after the error handler's own loads finish.
	 */
	public int hasError = 0;//定位错误发生的页面
	/**
	 * Inline HTML read from assets; when it is non-empty it is loaded instead of the URL, and no
	 * web clients or bridge are attached.
	 */
	public String pageData = "";
	public TextView retryView;
	/**
	 * Last progress value (0 to 100) reported by onProgressChanged.
	 */
	public int loadProgress;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getPackageName();
		setContentView(R.layout.yce);
		loadingView = findViewById(R.id.yab);//加载显示View
		errorPanel = findViewById(R.id.po6);
		retryView = findViewById(R.id.k5v);
		errorPanel.setVisibility(View.GONE);
		TextView textView = findViewById(R.id.loading_text_id);
		// Replaces the loading text only when the view exists and the device language differs from
		// the decoded code.
		if(textView != null && ! getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 108))){
			textView.setText(Base64DecryptUtils.decrypt(new byte[]{}, 84));
		}
		webView = (WebView) this.findViewById(R.id.nc0);

		final WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setAllowContentAccess(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 支持内容重新布局
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
		webSettings.setDisplayZoomControls(false);//隐藏webview缩放按钮
		if (Build.VERSION.SDK_INT >= 21) {
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			webSettings.setSafeBrowsingEnabled(true);
		}
		android.content.Intent intent = this.getIntent();
		final String url = intent.getStringExtra(HexDecryptUtils.decrypt(new byte[]{}, 21));
		final String flag = intent.getStringExtra(Base64DecryptUtils.decrypt(new byte[]{}, 80));
		final String middlePage = intent.getStringExtra(HexDecryptUtils.decrypt(new byte[]{}, 83));
		// When flag matches, the screen is locked to portrait; any exception is caught so onCreate
		// still continues.
		if(HexDecryptUtils.decrypt(new byte[]{}, 179).equals(flag)){
			try{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}catch (Exception e){

			}
		}
		// Built-in pinch zoom is enabled only for two specific middlePage values and turned off
		// for all others, including null.
		if (!TextUtils.isEmpty(middlePage) && (middlePage.equals(Base64DecryptUtils.decrypt(new byte[]{}, 124)) || middlePage.equals(Base64DecryptUtils.decrypt(new byte[]{}, 180)))) {
			webSettings.setBuiltInZoomControls(true);
		}else{
			webSettings.setBuiltInZoomControls(false);
		}
		Configuration configuration = this.getResources().getConfiguration();
		int ori = configuration.orientation;
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {

		} else if (ori == Configuration.ORIENTATION_PORTRAIT) {
			// Text zoom scales with screen width against 860 px, capped at 100%. For example, a
			// width of 720 gives 0.8372, which rounds to 0.84, so the zoom is (int)(230*0.84) =
			// 193. A width of 1080 gives 1.26, which is clamped to 1.0, so the zoom is 230.
			if (!TextUtils.isEmpty(middlePage) && middlePage.equals(HexDecryptUtils.decrypt(new byte[]{}, 154))) {
				//竖屏
				float width = getResources().getDisplayMetrics().widthPixels;//得到宽度
				BigDecimal bigDecimal = new BigDecimal(width / 860f);
				BigDecimal b = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);//取两位小数
				double ratio = b.doubleValue();
				if (ratio > 1) {
					ratio = 1.0;
				}
				final int size = (int) (230 * ratio);
				webSettings.setTextZoom(size);
			}
		}
		// Reset so the isEmpty checks below fall back to the URL whenever the asset lookup yields
		// nothing or throws.
		pageData = "";
        try {
        	String fileName = "";
			// flag picks one of two config keys; any other flag leaves fileName empty and skips
			// the asset lookup.
			if(TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 40), flag)){
				fileName = Base64DecryptUtils.decrypt(new byte[]{}, 120);
			}else if(TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 74), flag)){
				fileName = HexDecryptUtils.decrypt(new byte[]{}, 229);
			}
			Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 164), HexDecryptUtils.decrypt(new byte[]{}, 53) + fileName);
			if(!TextUtils.isEmpty(fileName)){
				String configValue = ConfigLoader.getInstance(this).getValue(fileName);
                Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 19), Base64DecryptUtils.decrypt(new byte[]{}, 26) + configValue);
				// The config value names what EncryptedAssetLoader loads, and only the first entry
				// is used.
				List<String> entries = EncryptedAssetLoader.loadEntries(AppLauncher.shared().getContext(), "", configValue);
				if (entries!=null && entries.size() > 0) {
					pageData = entries.get(0);
					// In load mode 3 the entry is used as is; otherwise it goes through
					// StringCodec.decode twice. If decoding throws, the catch below leaves
					// pageData holding the raw entry.
					if (EncryptedAssetLoader.getLoadMode() != 3) {
						pageData = StringCodec.decode(StringCodec.decode(entries.get(0)));
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		String data = Base64DecryptUtils.decrypt(new byte[]{}, 25) + pageData.length();
		Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 26), data);
		// Inline content wins over the URL. With neither, a localized toast is shown and finish()
		// is called, but onCreate still runs to the end with url null.
		if(!TextUtils.isEmpty(pageData)){
			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}
			// The base URL is empty and the history URL is null, so the page has no real origin
			// behind it.
			webView.loadDataWithBaseURL("", pageData, Base64DecryptUtils.decrypt(new byte[]{}, 63), HexDecryptUtils.decrypt(new byte[]{}, 116), null);
		} else if (url != null) {
			webView.loadUrl(url);
		} else {
			Toast.makeText(this, getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 176)) ? HexDecryptUtils.decrypt(new byte[]{}, 177) : Base64DecryptUtils.decrypt(new byte[]{}, 154), Toast.LENGTH_SHORT).show();
			finish();
		}
		final String logMsg = Base64DecryptUtils.decrypt(new byte[]{}, 114) + url;
		Logger.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 52), logMsg);


		// Retry fades the button in, hides the error panel, clears hasError and reloads the
		// original URL. It does nothing when the URL is empty, which is also the case when inline
		// content was shown.
		retryView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                ObjectAnimator alpha = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
                alpha.setDuration(300);
                alpha.start();
				if (webView != null) {
					errorPanel.setVisibility(View.GONE);
					if (!TextUtils.isEmpty(url)) {
						if (loadingView != null) {
							loadingView.setVisibility(View.VISIBLE);
						}
						hasError = 0;
						webView.loadUrl(url);
					}
				}
			}
		});
        // Clients, the download listener and the bridge are attached only in URL mode, so inline
        // pages get no error panel handling, file chooser, downloads or JavaScript bridge.
        if(TextUtils.isEmpty(pageData)){
			webView.setWebViewClient(new CustomWebViewClient());
			webView.setWebChromeClient(new CustomChromeClient());
			webView.setDownloadListener(new FileDownloadListener());
			webView.addJavascriptInterface(new JsBridge(), HexDecryptUtils.decrypt(new byte[]{}, 206));
		}

		// The title starts out as middlePage; onReceivedTitle may later replace it.
		if (middlePage != null) {
			TextView titleView = (TextView) this.findViewById(R.id.r8v);
			titleView.setText(middlePage);
		}

		// Any non-null flag removes the image button and stretches the WebView to fill the area
		// below view f6v with no margins.
		if (flag != null) {
			ImageButton imageButton = (ImageButton) findViewById(R.id.jrf);
			if (imageButton != null) {
				ViewGroup parent = (ViewGroup) imageButton.getParent();
				if (parent != null) {
					parent.removeView(imageButton);
				}
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				layoutParams.addRule(RelativeLayout.BELOW, R.id.f6v);
				layoutParams.setMargins(0,0,0,0);
				webView.setLayoutParams(layoutParams);
			}
		}
	}

	/**
	 * Keeps loadingView and errorPanel in step with page loads and sends non-web links out to
	 * other apps.
	 */
	public class CustomWebViewClient extends WebViewClient {

		@Override
		@TargetApi(23)
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			// Subresource failures such as images or scripts are ignored, and only main-frame
			// errors switch to the error state.
			if (!request.isForMainFrame()) {
				return;
			}
			String errorMsg = HexDecryptUtils.decrypt(new byte[]{}, 34) + error;
			Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 184), errorMsg);
			// The flag must be set before the loads below, because their onPageFinished callbacks
			// read it to re-show the panel.
			hasError = 1;
			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}
			if (view != null) {
				// Two loads are issued, first on the callback's view and then on the activity's
				// webView; both are the same WebView here because this client is only attached to
				// it.
				view.loadUrl(HexDecryptUtils.decrypt(new byte[]{}, 239));
				webView.loadUrl(HexDecryptUtils.decrypt(new byte[]{}, 113) + HexDecryptUtils.decrypt(new byte[]{}, 202));
			}
			if(errorPanel != null){
				errorPanel.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 37), Base64DecryptUtils.decrypt(new byte[]{}, 37));
			// Every new navigation hides the error panel and shows the spinner; onPageFinished
			// restores the panel if hasError is still 1.
			errorPanel.setVisibility(View.GONE);
			if (loadingView != null) {
				loadingView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 245), Base64DecryptUtils.decrypt(new byte[]{}, 202));
			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}
			if (hasError == 1) {
				if (errorPanel != null) {
					errorPanel.setVisibility(View.VISIBLE);
				}
			}

		}

		/**
		 * Pre-API-23 overload with the same steps as the request-based one, but with no main-frame
		 * check, so every reported error triggers the error state.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			String errordesc = HexDecryptUtils.decrypt(new byte[]{}, 82) + description;
			Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 169), errordesc);
			hasError = 1;
			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}
			if (view != null) {
				view.loadUrl(HexDecryptUtils.decrypt(new byte[]{}, 151));
				webView.loadUrl(HexDecryptUtils.decrypt(new byte[]{}, 86) + Base64DecryptUtils.decrypt(new byte[]{}, 166));
			}
			if (errorPanel != null) {
				errorPanel.setVisibility(View.VISIBLE);
			}
		}

		// 拦截超链接
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url2) {
			Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 183), HexDecryptUtils.decrypt(new byte[]{}, 248));
			errorPanel.setVisibility(View.GONE);

			// URLs with either of the two decoded prefixes stay inside the WebView (false lets it
			// load them).
			if(url2.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 154)) || url2.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 67))){
				return false;
			}
			try {
				Uri uri = Uri.parse(url2);
				// Other schemes are handed to the system as an Intent with the decoded action. If
				// parsing or startActivity throws (for example when no app handles the link),
				// false lets the WebView try the URL itself.
				android.content.Intent intent = new android.content.Intent(Base64DecryptUtils.decrypt(new byte[]{}, 13), uri);

				startActivity(intent);
				return true;
			} catch (Exception e) {
				return false;
			}
		}
	}

	/**
	 * Updates the title, records progress, shows script alerts as native dialogs, and routes file
	 * uploads to launchFileChooser.
	 */
	public class CustomChromeClient extends WebChromeClient {
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			String titlemsg = Base64DecryptUtils.decrypt(new byte[]{}, 43) + title;
			Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 141), titlemsg);
			android.content.Intent intent = WebViewActivity.this.getIntent();
			String titleText = intent.getStringExtra(Base64DecryptUtils.decrypt(new byte[]{}, 242));
			TextView titleView = (TextView) findViewById(R.id.r8v);
			// The page title is used only when the Intent carries no explicit title under the
			// decoded key.
			if (titleText == null || titleText.length() == 0) {
				titleView.setText(title);
			}
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 85), Base64DecryptUtils.decrypt(new byte[]{}, 230) + newProgress);
			loadProgress = newProgress;
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			String msg = HexDecryptUtils.decrypt(new byte[]{}, 146) + message;
			Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 225), msg);
			// Title and button text default to one language and switch to the alternate strings
			// when the device language differs from the decoded code.
			AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
			String notice = Base64DecryptUtils.decrypt(new byte[]{}, 73);
			String ok = HexDecryptUtils.decrypt(new byte[]{}, 207);
			if (!getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 204))) {
				notice = Base64DecryptUtils.decrypt(new byte[]{}, 161);
				ok = Base64DecryptUtils.decrypt(new byte[]{}, 13);
			}
			b.setTitle(notice).setMessage(message).setPositiveButton(ok, null);
			b.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int which, KeyEvent event) {
					String keymsg = Base64DecryptUtils.decrypt(new byte[]{}, 14) + which + HexDecryptUtils.decrypt(new byte[]{}, 22) + event;
					Logger.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 146), keymsg);
					// Consuming every key, together with setCancelable(false), leaves the positive
					// button as the only way to close the dialog.
					return true;
				}
			});
			b.setCancelable(false);
			b.create().show();
			// The alert is confirmed at once, so the page's script resumes without waiting for the
			// user to close the dialog.
			result.confirm();
			return true;
		}

		// For Android > 5.0 上传文件
		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
			Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 54), Base64DecryptUtils.decrypt(new byte[]{}, 239));
			// Stored in the activity field so onActivityResult can deliver the picked file;
			// returning true tells the WebView the chooser is being handled.
			WebViewActivity.this.filePathCallback = filePathCallback;
			launchFileChooser();
			return true;
		}
	}

	//文件选择器
	public final void launchFileChooser(){
		// Builds a GET_CONTENT-style picker from decoded action, category and MIME type, wrapped
		// in a chooser with a decoded title.
		Intent i = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 0));
		i.addCategory(Base64DecryptUtils.decrypt(new byte[]{}, 82));
		i.setType(HexDecryptUtils.decrypt(new byte[]{}, 203));
		startActivityForResult(Intent.createChooser(i, HexDecryptUtils.decrypt(new byte[]{}, 137)), FILECHOOSER_RESULTCODE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 231), HexDecryptUtils.decrypt(new byte[]{}, 16) + requestCode + Base64DecryptUtils.decrypt(new byte[]{}, 242));
		if (resultCode == RESULT_OK) {
			// A successful result with a foreign request code, or with no pending callback, is
			// dropped without touching the callback.
			if (requestCode != FILECHOOSER_RESULTCODE || null == filePathCallback) {
				return;
			}
			Uri result;
			if (intent == null) {
				result = null;
			} else {
				result = intent.getData();
			}
			// A single picked URI is passed on; a null Intent yields an array holding one null
			// entry.
			filePathCallback.onReceiveValue(new Uri[] { result });
		} else if (resultCode == RESULT_CANCELED) {
			if (null == filePathCallback) {
				return;
			}
			// Cancellation must still answer with null, otherwise the WebView keeps waiting for
			// the earlier chooser request.
			filePathCallback.onReceiveValue(null);
		} else {
			return;
		}
		// Cleared after answering so one callback is never answered twice; result codes other than
		// OK and CANCELED return above and keep it.
		filePathCallback = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always closes the activity instead of moving back through the WebView history.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		WebViewActivity.this.finish();
	}

	public void onCloseButtonClick(View v) {
		this.onBackPressed();
	}

	/**
	 * Finishes with result code 2 and no extras; giveReward sets the same code but adds an id.
	 */
	public void onFreegetButtonClick(View v){
		setResult(2);
		this.finish();
	}

	/**
	 * Registered under a decoded name so page scripts can call these methods. WebView invokes them
	 * on its own background thread, not on the UI thread.
	 */
	public final class JsBridge {
		@JavascriptInterface
		public void goback(){
			onBackPressed();
		}
		@JavascriptInterface
		public void giveReward(String rewardId){
			Intent intent = new Intent();
			intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 220), rewardId);
			setResult(2, intent);
		}
		@JavascriptInterface
		public void jumpTo(String type){
			Intent intent = new Intent();
			intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 125), type);
			setResult(3, intent);
		}

		@JavascriptInterface
		public void openWeb(String url){
			// Opens the URL in another app through a decoded action; any parse or launch failure
			// is swallowed.
			String action = HexDecryptUtils.decrypt(new byte[]{}, 216);
			try{
				Uri uri= Uri.parse(url);
				Intent intent = new Intent(action, uri);
				startActivity(intent);
			}catch (Exception e){

			}
		}
	}

	/**
	 * Asks before each download and queues confirmed URLs with DownloadManager2.
	 */
	public class FileDownloadListener implements DownloadListener {
		public String pendingUrl;
		public Dialog downloadDialog;

		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
			showDownloadDialog(url);
		}

		public final void showDownloadDialog(String url) {
			// Updated even while a dialog is open, so confirming downloads the most recent URL
			// rather than the one that first opened the dialog.
			pendingUrl = url;
			// Only one dialog exists at a time; every close path sets it back to null so the next
			// download builds a new one.
			if (downloadDialog == null) {
				String notice = HexDecryptUtils.decrypt(new byte[]{}, 128);
				String downloadTip = Base64DecryptUtils.decrypt(new byte[]{}, 0);
				String ok = Base64DecryptUtils.decrypt(new byte[]{}, 245);
				String cancel = Base64DecryptUtils.decrypt(new byte[]{}, 18);
				if (!getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 14))) {
					notice = HexDecryptUtils.decrypt(new byte[]{}, 5);
					downloadTip = HexDecryptUtils.decrypt(new byte[]{}, 30);
					ok = Base64DecryptUtils.decrypt(new byte[]{}, 241);
					cancel = HexDecryptUtils.decrypt(new byte[]{}, 229);
				}
				downloadDialog = new AlertDialog.Builder(WebViewActivity.this).setTitle(notice).setMessage(downloadTip).setPositiveButton(ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startDownloadTask(pendingUrl);
						downloadDialog = null;
					}
				}).setNegativeButton(cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						downloadDialog = null;
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						downloadDialog = null;
					}
				}).show();
				// show() returns the built dialog, so it is already assigned here; touches outside
				// it do not dismiss it.
				downloadDialog.setCanceledOnTouchOutside(false);
			}
		}


		/**
		 * Builds an ActivityPayload but only passes its url and subtitle on: the URL becomes the
		 * request and the subtitle becomes the request id.
		 */
		public final void startDownloadTask(String url) {
			ActivityPayload activityPayload = new ActivityPayload();
			activityPayload.flag = 0;
			activityPayload.count = 0;
			activityPayload.version = 1;
			// The request id is one of two decoded strings chosen by device language, so every
			// download started in the same language shares it.
			String packageName = WebViewActivity.this.getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 13)) ? HexDecryptUtils.decrypt(new byte[]{}, 237) : Base64DecryptUtils.decrypt(new byte[]{}, 10);
			activityPayload.subtitle = packageName;
			activityPayload.url = url;
			activityPayload.index = 0;
			DownloadManager2 downloadManager2 = DownloadManager2.getInstance(WebViewActivity.this);
			DownloadManager2.DownloadRequest downloadRequest = new DownloadManager2.DownloadRequest(activityPayload.url);
			downloadRequest.setRequestId(activityPayload.subtitle);
			// The remark ends with the current time in milliseconds, which gives separate enqueues
			// differing remarks.
			downloadRequest.setRemark(Base64DecryptUtils.decrypt(new byte[]{}, 143) + System.currentTimeMillis());
			downloadManager2.enqueue(downloadRequest);
		}
	}
}
