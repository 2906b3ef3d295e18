/*
 * Keeps the app-wide payment state as a singleton: it reads XML texts from an encrypted asset to
 * learn pay-channel and plugin class names, creates those classes by reflection, derives a market
 * type and default pay type from them, and routes orders to the channel whose pay type matches.
 * The expected order is applicationAttachBaseContext (initConfig, then loadLegacyChannels), then
 * applicationOnCreate, then init from activityOnCreate, which builds and initializes payChannels
 * from the names loaded earlier. Orders from processOrder go to PayChannel.pay, and rejected
 * orders go through notifyOrderResult to the PayListener on the main thread. Completed purchases
 * from handlePayRequest or submitOrder reach resultCallbacks, or wait in pendingOrders until
 * addResultCallback registers one. Activity lifecycle events are forwarded to initialized
 * channels, and the exit and loading dialogs are built here as well.
 */
package app.config.xml;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.hgj.inapp.IInApp;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.gnuefr.ConfigUtils;
import com.game.sdk.GameSdkBridge;
import com.sdk.pay.channel.PayChannel;
import com.sdk.base.BaseSdkPlugin;
import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.yysg.cbzkp.vivo.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import ads.config.AdConfig;
import app.analytics.EventFacade;
import app.assets.AssetPathProvider;
import app.boot.AppLauncher;
import app.config.billing.PayResult;
import app.config.billing.PurchaseRecord;
import app.env.display.insets.modules.AdDelegates;
import app.singleton.SingletonBase;
import app.task.ThreadPoolManager;
import app.util.DeviceUtils;
import app.util.EncryptedAssetLoader;
import app.util.HandlerUtils;
import app.util.Logger;
import app.util.MainThreadRunner;
import app.util.MmkvStore;
import app.util.SharedPrefs;
import app.util.toast.DensityUtils;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class AppHolder extends SingletonBase {

    /**
     * Maps the text of one config element to a pay type parsed from another (default 1).
     * loadRemoteConfig fills it and updateMarketType reads its values.
     */
    public final HashMap<String, Integer> onOrderResult = new HashMap<>();
    /**
     * Set by updateMarketType. 0 means no market type. getDefaultPayType returns it in place of
     * low default pay types.
     */
    public int marketType = 0;
    /**
     * Filled by init from pluginClassNames. findPayChannel and tryInitPayType search it in list
     * order, so the first channel with a given pay type is the one that gets used.
     */
    public final List<PayChannel> payChannels = new ArrayList<>();
    /**
     * Built from secondaryClassNames by loadLegacyChannels. initPayChannel removes entries that
     * are already initialized and treats an uninitialized entry with the same pay type as a reason
     * to refuse init.
     */
    public final List<BaseSdkPlugin> legacyChannels = new ArrayList<>();
    /**
     * Holds orders submitted while no result callback is registered. addResultCallback dispatches
     * them and then empties the list.
     */
    public final List<PayParams> pendingOrders = new ArrayList<>();

    /**
     * Run by the exit dialog's left button. It takes priority over closeCallback.
     */
    public Runnable primaryCallback = null;
    public Runnable exitGameFallback = null;
    public Runnable openExitGameCallback = null;
    public Runnable moreGameCallback = null;
    public Runnable certificationCallback = null;
    public Runnable closeCallback = null;
    public Runnable vivoPrivilegeCallback = null;
    public Runnable onPrivilegeReady = null;

    /**
     * 0 means not resolved yet. getDefaultPayType resolves it lazily from requestedPayType.
     */
    public int defaultPayType = 0;
    /**
     * -1 means no pay type has been requested yet. setRequestedPayType compares against it, so
     * asking again for the same id does not schedule another resolution.
     */
    public int requestedPayType = -1;
    /**
     * Cached copy of the persisted value. A value of 0 makes getStoredPayType read it again from
     * MmkvStore.
     */
    public int storedPayType; // 历史支付方式
    /**
     * Compared in setRequestedPayType so that a given configured URL is downloaded at most once
     * per process, unless a different URL comes in between.
     */
    public String lastDownloadUrl = "";
    /**
     * Each of these three flags is checked and set inside synchronized(this), so its method body
     * runs at most once per process.
     */
    public boolean initialized = false;
    public boolean configLoaded = false;
    public boolean pluginsLoaded = false;
    public PayListener payListener = null;
    public List<OrderResultCallback> resultCallbacks = new ArrayList<>();
    /**
     * Read by hasActiveTasks (> 0). Once it holds 2, setActiveTaskCount stops changing it.
     */
    public int activeTaskCount = 0;
    public String logTag = Base64DecryptUtils.decrypt(new byte[]{}, 171);

    public boolean openAppraise() {
        return openMarket(Utils.getAppraiseTarget());
    }

    public void runVivoPrivilegeCallback() {
        Runnable runnable = vivoPrivilegeCallback;
        if (runnable != null) {
            runnable.run();
        }
    }

    public interface CertificationListener {
    }

    public interface OrderResultCallback {
        void onOrderResult(PayParams payOrder);
    }

    public interface PayListener {
        void onOrderResult(PayParams payOrder);

        void onChannelReady(PayChannel payChannel);
    }

    public interface PayFlowListener {
        void onOrderDone(PayParams payOrder);

        void onFinished();
    }

    public interface OrderResultListener {
        void onOrderResult(PayParams payOrder);
    }

    public static final List<String> secondaryClassNames = new ArrayList<>();
    public static final List<String> pluginClassNames = new ArrayList<>();

    /**
     * Fallback used by notifyOrderResult for failed version-1 orders. It hands the order to the
     * channel with pay type 13, but only if that channel exists and is initialized; otherwise
     * nothing happens.
     */
    public OrderResultListener payResultListener = new OrderResultListener() {
        public void onOrderResult(PayParams payOrder) {
            PayChannel payChannel = findPayChannel(13);
            if (payChannel != null && payChannel.isInited()) {
                Logger.logDebugWithTrace(getLogTag(AppHolder.this), HexDecryptUtils.decrypt(new byte[]{}, 200));
                payChannel.pay(AppLauncher.shared().getTopActivity(), payOrder);
            }
        }
    };

    /**
     * Created with the holder. init() sets it up, notifyOrderResult records each result in it, and
     * processOrder asks it to checkAndConsume an amount before paying.
     */
    public QuotaManager orderRequestSender = new QuotaManager();

    /**
     * Written and cleared only inside main-thread runnables posted by showLoadingDialog and
     * dismissLoadingDialog.
     */
    public ProgressDialog progressDialog = null;

    /**
     * Static accessors like this one let the anonymous inner classes below read the holder's
     * fields.
     */
    public static OrderResultListener getPayResultListener(AppHolder appHolder) {
        return appHolder.payResultListener;
    }

    public static AppHolder getPayManager() {
        return (AppHolder) SingletonBase.getInstance(AppHolder.class);
    }

    public static String getLogTag(AppHolder appHolder) {
        return appHolder.logTag;
    }

    public static Runnable getPrimaryCallback(AppHolder appHolder) {
        return appHolder.primaryCallback;
    }

    public static List getResultCallbacks(AppHolder appHolder) {
        return appHolder.resultCallbacks;
    }

    /**
     * When no default is stored yet and a type was requested, it resolves and saves one. Example:
     * defaultPayType 0 and requestedPayType 3 gives resolvePayType(3), which returns 3 if channel
     * 3 inits and 0 if not; a 0 result is retried on the next call. If a market type is set, it
     * wins over defaults below 10. With marketType 11, a default of 3 returns 11, while a default
     * of 13 returns 13.
     */
    public int getDefaultPayType() {
        if (defaultPayType == 0) {
            int i = this.requestedPayType;
            if (i > 0) {
                setDefaultPayType(resolvePayType(i));
            }
        }
        if (getMarketType() != 0 && defaultPayType < 10) {
            return getMarketType();
        }
        return this.defaultPayType;
    }

    public static void dispatchOrderCallbacks(AppHolder appHolder, PayParams payOrder) {
        appHolder.dispatchToCallbacks(payOrder);
    }

    public static List getPendingOrders(AppHolder appHolder) {
        return appHolder.pendingOrders;
    }

    public static Runnable getCertificationCallback(AppHolder appHolder) {
        return appHolder.certificationCallback;
    }

    public static Runnable getOpenExitGameCallback(AppHolder appHolder) {
        return appHolder.openExitGameCallback;
    }

    public static Runnable getExitGameFallback(AppHolder appHolder) {
        return appHolder.exitGameFallback;
    }

    public static Runnable getMoreGameCallback(AppHolder appHolder) {
        return appHolder.moreGameCallback;
    }

    public static PayListener getPayListener(AppHolder appHolder) {
        return appHolder.payListener;
    }

    public int getMarketType() {
        return this.marketType;
    }

    public static Runnable getCloseCallback(AppHolder appHolder) {
        return appHolder.closeCallback;
    }

    /**
     * Reads a manifest meta-data string and drops its first three characters when it is longer
     * than three. For example, "abc123" becomes "123". Null, empty or short values come back
     * unchanged.
     */
    public String stripResultPrefix(String key) {
        String metaData = DeviceUtils.getMetaDataString(AppLauncher.shared().getContext(), key);
        if (!TextUtils.isEmpty(metaData) && metaData.length() > 3) {
            return metaData.substring(3);
        }
        return metaData;
    }

    /**
     * The file name starts as the URL text after the last separator. If a response header is
     * present, the first group of a regex match on it replaces that name. Any exception, including
     * the explicit one when there is no stream, is swallowed, so a failed download leaves no trace
     * for the caller.
     */
    public void downloadFile(String dirPath, String url) {
        try {
            System.currentTimeMillis();
            URLConnection connection = new URL(url).openConnection();
            connection.connect();
            connection.setConnectTimeout(15000);
            String fileName = url.substring(url.lastIndexOf(HexDecryptUtils.decrypt(new byte[]{}, 240)) + 1);
            String headerField = connection.getHeaderField(HexDecryptUtils.decrypt(new byte[]{}, 197));
            if (headerField != null) {
                Matcher matcher = Pattern.compile(HexDecryptUtils.decrypt(new byte[]{}, 204)).matcher(headerField);
                if (matcher.find()) {
                    fileName = matcher.group(1);
                }
            }
            InputStream inputStream = connection.getInputStream();
            // With a non-null stream this is true even when the server gives no content length
            // (-1), so chunked responses are still written.
            if (connection.getContentLength() > 0 || inputStream != null) {
                File file = new File(dirPath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // The target path is dirPath plus a separator plus the chosen name. A name taken
                // from the header could contain path segments, so the next check is needed.
                String targetPath = dirPath + Base64DecryptUtils.decrypt(new byte[]{}, 21) + fileName;
                // Rejects names that resolve outside dirPath, for example "../x", and closes the
                // stream without writing.
                if (!isInsideDir(file, new File(targetPath))) {
                    inputStream.close();
                    return;
                }
                FileOutputStream fileOutputStream = new FileOutputStream(targetPath);
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read != -1) {
                        fileOutputStream.write(buffer, 0, read);
                    } else {
                        inputStream.close();
                        return;
                    }
                }
            } else {
                throw new RuntimeException(Base64DecryptUtils.decrypt(new byte[]{}, 233));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Compares canonical paths, so ".." segments and symlinks are resolved first. The separator is
     * added so that "/data/files" does not count as containing "/data/files2/a". For example, a
     * target of "/data/files/../x" becomes "/data/x" and fails the check.
     */
    private static boolean isInsideDir(File dir, File target) throws IOException {
        String basePath = dir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return targetPath.startsWith(basePath);
    }

    /**
     * 处理并分发订单结果
     *
     * @param payOrder 指定待处理订单
     */
    public void notifyOrderResult(PayParams payOrder) {
        // Successful orders (result code 0) are reported to analytics first. Only versions 1 and 2
        // reach the PayListener, and they do so on the main thread.
        Logger.logDebug(logTag, HexDecryptUtils.decrypt(new byte[]{}, 209));
        payOrderWithSdk(payOrder);
        Runnable runnable;
        if (payOrder.getVersion() == 1) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    if (getPayListener(AppHolder.this) != null) {
                        getPayListener(AppHolder.this).onOrderResult(payOrder);
                    }
                    // For version 1, a failed order with pay attribute 1 is retried through the
                    // pay-type-13 channel, but only while hasActiveTasks is true.
                    if (hasActiveTasks() && payOrder.getResultCode() != 0
                            && payOrder.getPayAttribute() == 1) {
                        getPayResultListener(AppHolder.this).onOrderResult(payOrder);
                    }
                }
            };
            MainThreadRunner.runOnMainThread(runnable);
        } else if (payOrder.getVersion() == 2) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    if (getPayListener(AppHolder.this) != null) {
                        getPayListener(AppHolder.this).onOrderResult(payOrder);
                    }
                }
            };
            MainThreadRunner.runOnMainThread(runnable);
        }

        // The quota manager records the order whatever its version or result.
        if (orderRequestSender != null) {
            orderRequestSender.recordPurchase(payOrder);
        }
    }

    /**
     * Debug-logs the class names gathered by loadRemoteConfig, or a message for each list that is
     * empty.
     */
    public final void logPluginClasses() {
        if (!pluginClassNames.isEmpty()) {
            for (String channelCls : pluginClassNames) {
                Logger.logDebugWithTrace(logTag, HexDecryptUtils.decrypt(new byte[]{}, 127) + channelCls);
            }
        } else {
            Logger.logDebugWithTrace(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 71));
        }
        if (!secondaryClassNames.isEmpty()) {
            for (String channelCls : secondaryClassNames) {
                Logger.logDebugWithTrace(logTag, HexDecryptUtils.decrypt(new byte[]{}, 83) + channelCls);
            }
        } else {
            Logger.logDebugWithTrace(logTag, HexDecryptUtils.decrypt(new byte[]{}, 144));
        }
    }

    /**
     * Builds the exit dialog on the app context. FEATURE_NO_TITLE (1) removes the title bar, and
     * 4098 is IMMERSIVE_STICKY plus HIDE_NAVIGATION. The dialog cannot be cancelled, so only its
     * buttons close it.
     */
    public void showExitDialog() {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(AppLauncher.shared().getContext()).inflate(R.layout.eme, null);
        ImageView imageView = (ImageView) layout.findViewById(R.id.cpq);
        TextView textView = (TextView) layout.findViewById(R.id.tv_tittle);
        TextView textView2 = (TextView) layout.findViewById(R.id.tv_desc);
        TextView textView3 = (TextView) layout.findViewById(R.id.tv_left_btn);
        TextView textView4 = (TextView) layout.findViewById(R.id.tv_right_btn);
        final Dialog dialog = new Dialog(AppLauncher.shared().getContext());
        dialog.requestWindowFeature(1);
        dialog.setCancelable(false);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.systemUiVisibility = 4098;
        dialog.getWindow().setAttributes(attributes);
        // The width is 300dp, cut to 90% of the screen when that is too wide. For example, 300dp
        // at density 3 is 900px; on a 720px screen it becomes 648px.
        int dialogWidth = DensityUtils.dp2px(AppLauncher.shared().getContext(), 300.0f);
        if (dialog.getWindow() != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int widthPixels = displayMetrics.widthPixels;
            if (dialogWidth > widthPixels) {
                dialogWidth = (widthPixels * 9) / 10;
            }
        }
        // -2 is WRAP_CONTENT and gravity 17 is CENTER.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dialogWidth, -2);
        layoutParams.gravity = 17;
        dialog.setContentView(layout, layoutParams);
        Logger.logDebugWithTrace(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 251));
        // The app icon is shown unless the ad config value equals a specific string (compared
        // ignoring case). In that case the image is made INVISIBLE (4), so it still takes up its
        // space.
        if (!AdConfig.getInstance().getValue(HexDecryptUtils.decrypt(new byte[]{}, 68)).equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 25))) {
            imageView.setImageBitmap(getAppIconBitmap());
        } else {
            imageView.setVisibility(4);
        }
        final String regionCode = Utils.getRegionCode();
        // Three text sets are possible. Chinese language picks one of the first two depending on
        // the region code. Otherwise, one of three region codes selects the second set, and
        // anything else gets the third.
        String language = Locale.getDefault().getLanguage();
        boolean useTraditionalText = regionCode.equals(Base64DecryptUtils.decrypt(new byte[]{}, 197))
                || regionCode.equals(HexDecryptUtils.decrypt(new byte[]{}, 36))
                || regionCode.equals(Base64DecryptUtils.decrypt(new byte[]{}, 188));
        Logger.logDebugWithTrace(logTag, HexDecryptUtils.decrypt(new byte[]{}, 178) + regionCode + HexDecryptUtils.decrypt(new byte[]{}, 173) + language + HexDecryptUtils.decrypt(new byte[]{}, 148) + useTraditionalText);
        if (language.equals(Locale.CHINESE.getLanguage())) {
            if (Base64DecryptUtils.decrypt(new byte[]{}, 153).equals(regionCode)) {
                textView.setText(HexDecryptUtils.decrypt(new byte[]{}, 4));
                textView2.setText(HexDecryptUtils.decrypt(new byte[]{}, 183));
                textView3.setText(HexDecryptUtils.decrypt(new byte[]{}, 187));
                textView4.setText(Base64DecryptUtils.decrypt(new byte[]{}, 189));
            } else {
                textView.setText(HexDecryptUtils.decrypt(new byte[]{}, 100));
                textView2.setText(Base64DecryptUtils.decrypt(new byte[]{}, 73));
                textView3.setText(HexDecryptUtils.decrypt(new byte[]{}, 174));
                textView4.setText(Base64DecryptUtils.decrypt(new byte[]{}, 252));
            }
        } else if (language.equals(Locale.TRADITIONAL_CHINESE.getLanguage()) || useTraditionalText) {
            textView.setText(HexDecryptUtils.decrypt(new byte[]{}, 100));
            textView2.setText(Base64DecryptUtils.decrypt(new byte[]{}, 73));
            textView3.setText(HexDecryptUtils.decrypt(new byte[]{}, 174));
            textView4.setText(Base64DecryptUtils.decrypt(new byte[]{}, 252));
        } else {
            textView.setText(Base64DecryptUtils.decrypt(new byte[]{}, 85));
            textView2.setText(HexDecryptUtils.decrypt(new byte[]{}, 28));
            textView3.setText(Base64DecryptUtils.decrypt(new byte[]{}, 5));
            textView4.setText(Base64DecryptUtils.decrypt(new byte[]{}, 123));
        }
        // The left button runs primaryCallback, or closeCallback if there is no primary one, or
        // does nothing. It does not dismiss the dialog itself.
        textView3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Runnable runnable;
                if (getPrimaryCallback(AppHolder.this) != null) {
                    runnable = getPrimaryCallback(AppHolder.this);
                } else {
                    if (getCloseCallback(AppHolder.this) == null) {
                        return;
                    }
                    runnable = getCloseCallback(AppHolder.this);
                }
                runnable.run();
            }
        });
        textView4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The logout button is hidden in the layout by default and is made VISIBLE (0) only when
        // the feature flags contain a specific entry.
        if (Utils.getFeatureFlags().contains(HexDecryptUtils.decrypt(new byte[]{}, 222))) {
            TextView textView5 = (TextView) layout.findViewById(R.id.tv_logout);
            textView5.setVisibility(0);
            textView5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppLauncher.shared().logout();
                }
            });
        }
        dialog.show();
    }

    /**
     * Returns the bitmap a BitmapDrawable already holds. Other icon types, such as adaptive icons,
     * are drawn into a new bitmap.
     */
    public final Bitmap getAppIconBitmap() {
        Drawable applicationIcon = getApplication().getPackageManager().getApplicationIcon(getApplication().getApplicationInfo());
        Logger.logDebugWithTrace(logTag, HexDecryptUtils.decrypt(new byte[]{}, 188) + applicationIcon.getClass().getName());
        if (applicationIcon instanceof BitmapDrawable) {
            return ((BitmapDrawable) applicationIcon).getBitmap();
        }
        return drawableToBitmap(applicationIcon);
    }

    /**
     * Renders the drawable at its intrinsic size into an ARGB_8888 bitmap by setting its bounds to
     * the whole canvas.
     */
    public final Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Passes the game info to each channel that is initialized; channels that are not initialized
     * are skipped.
     */
    public void reportGameInfo(String str, String str2, int i, String str3, String str4, String str5, int i2, int i3, String str6) {
        for (PayChannel payChannel : payChannels) {
            if (payChannel.isInited()) {
                payChannel.reportUserGameInfo(str, str2, i, str3, str4, str5, i2, i3, str6);
            }
        }
    }

    /**
     * Only when init has already run (a later activity) and the activity implements IInApp is its
     * intent forwarded to the channels. After the first call, init is a no-op.
     */
    public void activityOnCreate(Activity activity) {
        if (initialized && activity.getIntent() != null && (activity instanceof IInApp)) {
            activityOnNewIntent(activity.getIntent());
        }
        init(activity);
    }

    public void activityOnStart(Activity activity) {
        for (PayChannel payChannel : payChannels) {
            if (payChannel.isInited()) {
                payChannel.onStart(activity);
            }
        }
    }

    public void activityOnPause(Activity activity) {
        for (PayChannel payChannel : payChannels) {
            if (payChannel.isInited()) {
                payChannel.onPause(activity);
            }
        }
        // Pausing runs the sync manager's init, and resuming flushes what is pending, so sync work
        // is tied to the foreground cycle.
        SyncManager.getInstance().init();
    }

    public void activityOnResume(Activity activity) {
        for (PayChannel payChannel : payChannels) {
            if (payChannel.isInited()) {
                payChannel.onResume(activity);
            }
        }
        SyncManager.getInstance().flushPending();
    }

    public void activityOnDestroy(Activity activity) {
        for (PayChannel payChannel : payChannels) {
            if (payChannel.isInited()) {
                payChannel.onDestroy(activity);
            }
        }
    }

    public void activityOnActivityResult(Activity activity, int i, int i2, Intent intent) {
        for (PayChannel payChannel : payChannels) {
            if (payChannel.isInited()) {
                payChannel.onActivityResult(activity, i, i2, intent);
            }
        }
    }

    public void activityOnNewIntent(Intent intent) {
        for (PayChannel payChannel : payChannels) {
            if (payChannel.isInited()) {
                payChannel.onNewIntent(intent);
            }
        }
    }

    /**
     * Loads the persisted type lazily. A stored 0 is read again on each call, because 0 also means
     * "not loaded".
     */
    public int getStoredPayType() {
        if (storedPayType == 0) {
            storedPayType = MmkvStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 199), 0);
        }
        return this.storedPayType;
    }

    /**
     * Relies on applicationAttachBaseContext having filled legacyChannels first; otherwise the
     * loop has nothing to do.
     */
    public void applicationOnCreate(Application application) {
        for (BaseSdkPlugin baseSdkPlugin : legacyChannels) {
            baseSdkPlugin.onCreate(application);
        }
    }

    /**
     * The order matters: initConfig fills secondaryClassNames, which loadLegacyChannels needs to
     * create the plugins that are then attached.
     */
    public void applicationAttachBaseContext(Application application, Context context) {
        initConfig(application);
        loadLegacyChannels();
        for (BaseSdkPlugin baseSdkPlugin : legacyChannels) {
            baseSdkPlugin.attachBaseContext(application, context);
        }
    }

    /**
     * Needs initConfig to have run, because pluginClassNames comes from loadRemoteConfig; without
     * it payChannels stays empty. Classes that fail to load or to instantiate, or that are not
     * PayChannel types, are silently skipped.
     */
    public void init(Context context) {
        synchronized (this) {
            if (!initialized) {
                initialized = true;
                // The quota manager is set up once here with a fixed key, before any channel is
                // created.
                orderRequestSender.init(Base64DecryptUtils.decrypt(new byte[]{98, 119, 90, 104, 65, 71, 48, 73, 86, 121, 100, 71, 80, 50, 65, 83, 100, 120, 82, 55, 67, 87, 48, 61, 10}, 25));
                // 反射加载支付渠道
                for (String className : pluginClassNames) {
                    ClassLoader classLoader = this.getClass().getClassLoader();
                    try {
                        Class<?> clazz = classLoader.loadClass(className);
                        boolean assignable = PayChannel.class.isAssignableFrom(clazz);
                        if (assignable) {
                            PayChannel pc = (PayChannel) clazz.newInstance();
                            payChannels.add(pc);
                        }
                    } catch (Exception ignore) {
                    }
                }
                boolean hasPayAttributeChannel = false;
                // Channels with pay attribute 1 are not initialized here. They are left for
                // tryInitPayType or initPayChannel to start on demand.
                for (PayChannel payChannel : payChannels) {
                    if (payChannel.getPayAttribute() == 1) {
                        hasPayAttributeChannel = true;
                        continue;
                    }
                    initPayChannel(payChannel);
                }
                // 调度同步
                SyncManager.getInstance().scheduleSync(context);
                SharedPrefs.init(getAppContext());
                // Tells the ad listener whether any channel uses pay type 104, 106, 107 or 113.
                if (AdDelegates.listener != null) {
                    boolean specialPayType = hasSpecialPayType(payChannels);
                    AdDelegates.listener.onPayTypeChecked(specialPayType);
                }
            }
        }
    }

    /**
     * Returns false for a null or empty list. Otherwise it returns true as soon as one channel's
     * pay type is 104, 106, 107 or 113.
     */
    public final boolean hasSpecialPayType(List<PayChannel> clsList) {
        if (clsList == null || clsList.size() == 0) {
            return false;
        } else {
            int size = clsList.size();
            for (int i = 0; i < size; i++) {
                int payType = clsList.get(i).getPayType();
                if (payType == 104 || payType == 106 || payType == 107 || payType == 113) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 函数：加载支付渠道配置
     */
    public final void loadRemoteConfig(Context context) {
        secondaryClassNames.clear();
        pluginClassNames.clear();
        this.onOrderResult.clear();
        try {
            List<String> loadTexts = EncryptedAssetLoader.loadTexts(context, AssetPathProvider.getInstance()
                    .getPath(Base64DecryptUtils.decrypt(new byte[]{}, 59)));
            if (loadTexts == null || loadTexts.size() == 0) {
                Logger.logDebugWithTrace(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 65));
                return;
            }
            Logger.logDebugWithTrace(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 34) + loadTexts.size());
            for (String str : loadTexts) {
                // getBytes uses the platform default charset to turn the text back into bytes for
                // the parser.
                Element documentElement = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(str.getBytes())).getDocumentElement();
                if (documentElement != null) {
                    // 加载支付渠道列表
                    Element element2 = (Element) documentElement.getElementsByTagName(Base64DecryptUtils.decrypt(new byte[]{}, 216)).item(0);
                    if (element2 != null && !pluginClassNames.contains(element2.getTextContent())) {
                        pluginClassNames.add(element2.getTextContent());
                    }
                    // 加载插件类名列表
                    Element element3 = (Element) documentElement.getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{}, 201)).item(0);
                    if (element3 != null && !secondaryClassNames.contains(element3.getTextContent())) {
                        secondaryClassNames.add(element3.getTextContent());
                    }
                    Element element4 = (Element) documentElement.getElementsByTagName(Base64DecryptUtils.decrypt(new byte[]{}, 17)).item(0);
                    String textContent = element4 != null ? element4.getTextContent() : "";
                    // 加载支付方式
                    Element element5 = (Element) documentElement.getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{}, 192)).item(0);
                    int channel = 1;
                    if (element5 != null && element5.getTextContent() != null
                            && element5.getTextContent().length() > 0) {
                        channel = Integer.parseInt(element5.getTextContent());
                    }
                    if (textContent.length() > 0) {
                        this.onOrderResult.put(textContent, channel);
                    }
                }
            }
        } catch (IOException e) {
            Logger.logDebugMessage(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 126) + e.getMessage());
        } catch (ParserConfigurationException localParserConfigurationException) {
            Logger.logDebugMessage(logTag, HexDecryptUtils.decrypt(new byte[]{}, 54) + localParserConfigurationException.getMessage());
        } catch (SAXException localSAXException) {
            Logger.logDebugMessage(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 213) + localSAXException.getMessage());
        }
        logPluginClasses();
    }

    public void loadLegacyChannels() {
        synchronized (this) {
            if (!pluginsLoaded) {
                pluginsLoaded = true;
                for (String s : secondaryClassNames) {
                    ClassLoader classLoader = this.getClass().getClassLoader();
                    try {
                        Class<?> clazz = classLoader.loadClass(s);
                        boolean isAssignable = BaseSdkPlugin.class.isAssignableFrom(clazz);
                        if (isAssignable) {
                            BaseSdkPlugin payChannel = (BaseSdkPlugin) clazz.newInstance();
                            legacyChannels.add(payChannel);
                        }
                    } catch (Exception ignore) {
                    }
                }
            }
        }
    }

    public void setDefaultPayType(int i) {
        this.defaultPayType = i;
    }

    /**
     * 函数：根据配置计算市场类型
     */
    public final void updateMarketType() {
        if (onOrderResult.isEmpty()) {
            this.marketType = 0;
            return;
        }
        boolean hasBoth = false;
        for (String str : onOrderResult.keySet()) {
            Integer value = onOrderResult.get(str);
            if (value.intValue() != 13 && value.intValue() != 11 && value.intValue() != 10) {
                this.marketType = value.intValue();
                return;
            }
        }
        if (onOrderResult.containsValue(10) && onOrderResult.containsValue(11)) {
            hasBoth = true;
        }
        if (hasBoth) {
            this.marketType = 13;
            return;
        }
        if (onOrderResult.containsValue(11)) {
            this.marketType = 11;
            return;
        }
        if (onOrderResult.containsValue(10)) {
            this.marketType = 10;
        } else {
            this.marketType = 0;
        }
    }

    /**
     * Loads the config and derives marketType at most once, under the holder's lock, so concurrent
     * callers cannot load the config twice.
     */
    public void initConfig(Context context) {
        synchronized (this) {
            if (!configLoaded) {
                configLoaded = true;
                // 加载支付渠道配置
                loadRemoteConfig(context);
                // 获取市场类型（渠道）
                updateMarketType();
                Logger.logDebugWithTrace(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 122)
                        + marketType);
            }
        }
    }

    /**
     * Only successful orders (result code 0) are reported. The first argument is the amount
     * divided by 100; for example, 600 becomes 6.0. Failures inside analytics are caught and
     * printed, so payment handling goes on.
     */
    public void payOrderWithSdk(PayParams payOrder) {
        Logger.logDebug(logTag, HexDecryptUtils.decrypt(new byte[]{}, 52) + payOrder.getResultCode());
        if (payOrder.getResultCode() == 0) {
            try {
                EventFacade.getInstance().pay(
                        payOrder.getAmount() / 100.f
                                , payOrder.getPayChannel()
                                , 1
                                , payOrder.getAmount()
                                , payOrder.getPayType()
                );
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void setOpenExitGameCallback(Runnable runnable) {
        this.openExitGameCallback = runnable;
    }

    /**
     * Replays onChannelReady for channels that are already initialized, so a listener set late
     * still learns about each ready channel.
     */
    public void setPayListener(PayListener payListener) {
        this.payListener = payListener;
        if (payListener != null) {
            Iterator<PayChannel> it = payChannels.iterator();
            while (it.hasNext()) {
                PayChannel next = it.next();
                if (next != null && next.isInited()) {
                    this.payListener.onChannelReady(next);
                }
            }
        }
    }

    public void notifyPayListener(PayChannel payChannel) {
        if (payListener != null) {
            payListener.onChannelReady(payChannel);
        }
    }

    public void setCCertificationListener(CertificationListener certificationListener) {
    }

    public void setCloseCallback(Runnable runnable) {
        this.closeCallback = runnable;
    }

    /**
     * True when no certification callback is registered, meaning there is nothing left to certify.
     */
    public boolean isCertificationed() {
        return this.certificationCallback == null;
    }

    /**
     * True when the feature flags contain a specific entry or an exit callback is set.
     */
    public boolean isExitGame() {
        return Utils.getFeatureFlags().contains(Base64DecryptUtils.decrypt(new byte[]{}, 206))
                || this.openExitGameCallback != null || this.exitGameFallback != null || this.openExitGameCallback != null;
    }

    public void setOnPrivilegeReady(Runnable runnable) {
        this.onPrivilegeReady = runnable;
    }

    /**
     * When the id changes, resolution is posted to the main thread. On each call, a non-empty
     * configured download URL that differs from the last one is fetched into the app's files
     * directory on the thread pool.
     */
    public void setRequestedPayType(int channelId) {
        if (requestedPayType != channelId) {
            requestedPayType = channelId;
            MainThreadRunner.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    int resolvedType = resolvePayType(channelId);
                    // getDefaultPayType may itself resolve and store a type before this
                    // comparison.
                    if (resolvedType != getDefaultPayType()) {
                        setDefaultPayType(resolvedType);
                    }
                }
            });
        }
        String downloadUrl = ConfigUtils.getJsonValue(Base64DecryptUtils.decrypt(new byte[]{}, 10));
        if (downloadUrl.length() > 0 && !lastDownloadUrl.equals(downloadUrl)) {
            lastDownloadUrl = downloadUrl;
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    downloadFile(getApplication().getFilesDir().getAbsolutePath(), downloadUrl);
                }
            });
        }
    }

    /**
     * 解析应使用的支付方式
     * 若当前支付方式（渠道）不可用则尝试寻找其它的支付方式（渠道）
     *
     * @param channelId 支付方式
     * @return 可用的支付方式
     */
    public int resolvePayType(int channelId) {
        if (channelId == 0 || 1 == channelId) {
            return getMarketPayType();
        }
        if (2 == channelId) {
            if (tryInitPayType(1)) {
                return 1;
            }
            return 0;
        }
        if (3 == channelId) {
            if (tryInitPayType(3)) {
                return 3;
            }
            return 0;
        }
        if (4 == channelId) {
            if (tryInitPayType(5)) {
                return 5;
            }
            return 0;
        }
        if (5 == channelId) {
            if (tryInitPayType(6)) {
                return 6;
            }
            return 0;
        }
        if (6 == channelId) {
            if (tryInitPayType(7)) {
                return 7;
            }
            return 0;
        }
        if (8 == channelId) {
            if (tryInitPayType(2)) {
                return 2;
            }
            return 0;
        }
        if (10 == channelId) {
            if (tryInitPayType(10)) {
                return 10;
            }
            return 0;
        }
        if (11 == channelId) {
            if (tryInitPayType(11)) {
                return 11;
            }
            return 0;
        }
        if (12 == channelId) {
            if (tryInitPayType(marketType)) {
                return marketType;
            }
            return getMarketPayType();
        }
        if (13 == channelId) {
            if (tryInitPayType(13)) {
                return 13;
            }
            return getMarketPayType();
        }
        if (14 != channelId) {
            return 0;
        }
        // Id 14 maps to 10 without trying to initialize channel 10.
        return 10;
    }

    /**
     * If the sync manager already holds a record for this order id, the record is removed and the
     * purchase is not submitted again. Otherwise, a successful result becomes a PayParams that
     * goes through submitOrder.
     */
    public void handlePayRequest(PayResult payResult, PurchaseRecord purchase) {
        if (payResult == null || purchase == null) {
            return;
        }
        SyncManager syncManager = SyncManager.getInstance();
        String orderId = purchase.getOrderId();
        if (syncManager.hasRecord(HexDecryptUtils.decrypt(new byte[]{}, 155), orderId)) {
            SyncManager recordManager = SyncManager.getInstance();
            String recordOrderId = purchase.getOrderId();
            recordManager.removeRecord(HexDecryptUtils.decrypt(new byte[]{}, 228), recordOrderId);
            return;
        }
        if (payResult.isSuccess()) {
            PayParams payOrder = PayOrderFactory.fromPurchase(purchase);
            getPayManager().submitOrder(payOrder);
            Logger.logDebugWithTrace(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 55));
        }
    }

    /**
     * Only the first channel with the given pay type is tried. Returns false when no channel has
     * that type.
     */
    public boolean tryInitPayType(int payType) {
        for (PayChannel payChannelItem : payChannels) {
            if (payChannelItem.getPayType() == payType) {
                return initPayChannel(payChannelItem);
            }
        }
        return false;
    }

    /**
     * 获取 Application 实例
     */
    public Application getApplication() {
        return AppLauncher.shared().getApplication();
    }

    /**
     * Once the count is 2 it stays 2. For example, setActiveTaskCount(2) followed by
     * setActiveTaskCount(0) leaves 2.
     */
    public void setActiveTaskCount(int i) {
        if (activeTaskCount != 2) {
            activeTaskCount = i;
        }
    }

    public boolean hasActiveTasks() {
        return activeTaskCount > 0;
    }

    /**
     * Calls each registered callback in list order and skips null entries.
     */
    public final void dispatchToCallbacks(PayParams payOrder) {
        if (resultCallbacks.isEmpty()) {
            return;
        }
        for (OrderResultCallback orderResultCallback : resultCallbacks) {
            if (orderResultCallback == null) {
                continue;
            }
            orderResultCallback.onOrderResult(payOrder);
        }
    }

    /**
     * A null callback is ignored. The first registration drains orders queued by submitOrder, so
     * they are delivered once and then dropped from the queue.
     */
    public void addResultCallback(OrderResultCallback orderResultCallback) {
        if (orderResultCallback == null) {
            return;
        }
        resultCallbacks.add(orderResultCallback);
        if (pendingOrders != null && pendingOrders.size() > 0) {
            for (PayParams order : pendingOrders) {
                dispatchToCallbacks(order);
            }
            pendingOrders.clear();
        }
    }

    public Context getAppContext() {
        return AppLauncher.shared().getContext();
    }

    public void runCloseCallback() {
        Runnable runnable = closeCallback;
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * 获取适合当前环境可使用的支付方式
     *
     * @return 可用支付方式
     */
    public final int getMarketPayType() {
        if (tryInitPayType(marketType)) {
            return marketType;
        }
        return 0;
    }

    /**
     * An initialized channel reports its fee info to the bridge (empty text if init has not
     * finished) and counts as ready. Otherwise, legacy plugins that are already initialized are
     * removed from the list. An uninitialized plugin with the same pay type makes this return
     * false without init. In all other cases, the channel's own init result is returned.
     */
    public final boolean initPayChannel(PayChannel payChannel) {
        if (payChannel.isInited()) {
            if (payChannel.isInitFinished()) {
                GameSdkBridge.onPayChannelInit(payChannel.getPayType(), payChannel.getFeeInfoString());
            } else {
                GameSdkBridge.onPayChannelInit(payChannel.getPayType(), "");
            }
            return true;
        }
        for (Iterator<BaseSdkPlugin> iterator = legacyChannels.iterator(); iterator.hasNext(); ) {
            BaseSdkPlugin payChannelItem = iterator.next();
            if (payChannelItem.isInited()) {
                iterator.remove();
            } else if (payChannelItem.getPayType() == payChannel.getPayType()) {
                return false;
            }
        }
        return payChannel.init(AppLauncher.shared().getContext());
    }

    /**
     * On the main thread, it runs openExitGameCallback first, then exitGameFallback, and shows the
     * built-in exit dialog when neither is set.
     */
    public void openExitGame() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Runnable runnable;
                if (getOpenExitGameCallback(AppHolder.this) != null) {
                    runnable = getOpenExitGameCallback(AppHolder.this);
                } else {
                    if (getExitGameFallback(AppHolder.this) == null) {
                        showExitDialog();
                        return;
                    }
                    runnable = getExitGameFallback(AppHolder.this);
                }
                runnable.run();
            }
        });
    }

    /**
     * Returns the first channel with the pay type, or null if there is none.
     */
    public PayChannel findPayChannel(int payType) {
        for (PayChannel payChannel : payChannels) {
            if (payChannel.getPayType() == payType) {
                return payChannel;
            }
        }
        return null;
    }

    /**
     * Returns early only when a dialog exists and is not showing. A null dialog still posts a
     * dismissal, which just clears the field.
     */
    public void dismissLoadingDialog() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            return;
        }
        Logger.logDebugWithTrace(logTag, HexDecryptUtils.decrypt(new byte[]{}, 147));

        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ProgressDialog dialog = progressDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                progressDialog = null;
            }
        });
    }

    /**
     * Skips only when a dialog is already showing. The title and message texts depend on the
     * region code, and nothing is shown when there is no top activity.
     */
    public void showLoadingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        Logger.logDebugWithTrace(logTag, HexDecryptUtils.decrypt(new byte[]{}, 90));

        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (AppLauncher.shared().getTopActivity() != null) {
                    if (!Utils.getRegionCode().equals(Base64DecryptUtils.decrypt(new byte[]{}, 236))) {
                        progressDialog = ProgressDialog.show(AppLauncher.shared().getTopActivity(),
                                Base64DecryptUtils.decrypt(new byte[]{}, 158), HexDecryptUtils.decrypt(new byte[]{}, 73));
                    } else {
                        progressDialog = ProgressDialog.show(AppLauncher.shared().getTopActivity(),
                                Base64DecryptUtils.decrypt(new byte[]{}, 229), Base64DecryptUtils.decrypt(new byte[]{}, 209));
                    }
                }

            }
        });
    }

    public boolean isMoreGame() {
        return this.moreGameCallback != null;
    }

    /**
     * Stores the callback and then runs onPrivilegeReady, if one is set, so waiting code can
     * continue.
     */
    public void setvivoPrivilegeGame(Runnable runnable) {
        vivoPrivilegeCallback = runnable;
        if (onPrivilegeReady != null) {
            onPrivilegeReady.run();
        }
    }

    public void openCertification(CertificationListener certificationListener) {
        setCCertificationListener(certificationListener);
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (getCertificationCallback(AppHolder.this) != null) {
                    getCertificationCallback(AppHolder.this).run();
                }
            }
        });
    }

    public void openMoreGame() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (getMoreGameCallback(AppHolder.this) != null) {
                    getMoreGameCallback(AppHolder.this).run();
                }
            }
        });
    }

    /**
     * Runs on the main thread and checks in this order: quota, amount of 0 or less, missing
     * channel or pay type 0, channel not initialized. Each failure sets result code 1 and goes
     * through notifyOrderResult. For example, an amount of 0 first reaches checkAndConsume(0) and,
     * if that passes, is rejected by the amount check.
     */
    public void processOrder(PayParams payOrder) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                int amount = payOrder.getAmount();
                int payType = payOrder.getPayType();
                // The pay type is saved before validation, so rejected orders still update the
                // stored type.
                storePayType(payType);

                if (orderRequestSender != null && orderRequestSender.checkAndConsume(amount)) {
                    Logger.logDebugWithTrace(getLogTag(AppHolder.this), HexDecryptUtils.decrypt(new byte[]{}, 148) + amount);
                    payOrder.setResultCode(1);
                    payOrder.setResultMessage(Base64DecryptUtils.decrypt(new byte[]{}, 238));
                    notifyOrderResult(payOrder);
                    return;
                }
                if (amount <= 0) {
                    Logger.logDebugWithTrace(getLogTag(AppHolder.this), Base64DecryptUtils.decrypt(new byte[]{}, 91) + amount);
                    payOrder.setResultCode(1);
                    payOrder.setResultMessage(HexDecryptUtils.decrypt(new byte[]{}, 116));
                    notifyOrderResult(payOrder);
                    return;
                }
                PayChannel payChannel = findPayChannel(payType);
                if (payChannel == null || payChannel.getPayType() == 0) {
                    if (payChannel != null) {
                        Logger.logDebugWithTrace(getLogTag(AppHolder.this), HexDecryptUtils.decrypt(new byte[]{}, 139) + payChannel.getPayType());
                    } else {
                        Logger.logDebugWithTrace(getLogTag(AppHolder.this), HexDecryptUtils.decrypt(new byte[]{}, 139) + "");

                    }
                    payOrder.setResultCode(1);
                    payOrder.setResultMessage(Base64DecryptUtils.decrypt(new byte[]{}, 253));
                    notifyOrderResult(payOrder);
                } else {
                    payOrder.setPayInfo(payChannel);

                    if (!payChannel.isInited()) {
                        Logger.logDebugWithTrace(getLogTag(AppHolder.this), Base64DecryptUtils.decrypt(new byte[]{}, 34));
                        // Starts init so that a later order can succeed, but this order is still
                        // failed.
                        payChannel.init(AppLauncher.shared().getContext());
                        payOrder.setResultCode(1);
                        payOrder.setResultMessage(Base64DecryptUtils.decrypt(new byte[]{}, 233));
                        notifyOrderResult(payOrder);
                        return;
                    }
                    Logger.logDebugWithTrace(getLogTag(AppHolder.this), Base64DecryptUtils.decrypt(new byte[]{}, 93) + payOrder.getPayChannel());
                    Logger.logDebugWithTrace(getLogTag(AppHolder.this), HexDecryptUtils.decrypt(new byte[]{}, 221) + payChannel.getPayType());
                    payChannel.pay(AppLauncher.shared().getTopActivity(), payOrder);

                }
            }
        });
    }

    public boolean openMarket(String idOrUrl) {
        return Utils.openMarket(AppLauncher.shared().getTopActivity(), idOrUrl);
    }

    /**
     * Writes the type when the stored one is 0 or differs. Types 10 and 11 also trigger an item
     * fetch in the sync manager.
     */
    public void storePayType(int payType) {
        int type = MmkvStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 40), 0);
        if (type == 0 || type != payType) {
            MmkvStore.putInt(Base64DecryptUtils.decrypt(new byte[]{}, 23), payType);
        }

        this.storedPayType = payType;
        if (11 == payType || 10 == payType) {
            SyncManager.getInstance().fetchItems();
        }
    }

    /**
     * Analytics is reported after a 4-second delay, separately from dispatch. On the main thread,
     * the order goes to the registered callbacks or is queued in pendingOrders, and the bridge is
     * told about the serialized order in both cases.
     */
    public void submitOrder(PayParams payOrder) {
        Logger.logDebug(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 255));
        // 延迟4秒上报支付事件
        HandlerUtils.postDelayed3(new Runnable() {
            @Override
            public void run() {
                payOrderWithSdk(payOrder);
            }
        }, 4000L);
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (getResultCallbacks(AppHolder.this) != null && !getResultCallbacks(AppHolder.this).isEmpty()) {
                    dispatchOrderCallbacks(AppHolder.this, payOrder);
                } else {
                    getPendingOrders(AppHolder.this).add(payOrder);
                }
                GameSdkBridge.onOrderSubmitted(PayParams.serialize(payOrder));
            }
        });
    }
}
