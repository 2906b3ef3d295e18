/*
 * Singleton that gathers app setup work. reportInit sends device id, channel and app version to a
 * remote URL on a pool thread, then stores the response body in shared preferences. resolveChannel
 * returns the session's raw JSON, or else a cached preference string, and logs which source it
 * used. applyConfig passes that string to PropertyUtils. loadAssets reads key/value pairs from XML
 * asset files into assetMap, and getHelper creates the RemoteConfig lazily.
 */
package ad.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.property.PropertyUtils;
import com.sztz.agh.xxy.wqe.xxx.Utils;

import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import app.boot.AppLauncher;
import app.boot.EventReporter;
import ads.config.RemoteConfig;
import app.assets.AssetPathProvider;
import app.sdk.core.common.service.ServiceHolder;
import app.sdk.core.common.service.listener.AnalyticsListener;
import app.http.HttpResponse;
import app.http.HttpService;
import app.singleton.SingletonBase;
import app.task.TaskRunnable;
import app.task.ThreadPoolManager;
import app.util.Logger;
import app.util.SharedPrefs;
import app.util.StringCodec;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class AdConfigLoader extends SingletonBase {
    public HashMap<String, String> assetMap = new HashMap<>();
    public RemoteConfig adHelper = null;
    public boolean loaded = false;

    public AdConfigLoader() {
        // The decrypted value is not used.
        HexDecryptUtils.decrypt(new byte[]{}, 231);
    }

    public static AdConfigLoader instance() {
        return (AdConfigLoader) getInstance(AdConfigLoader.class);
    }

    public void reportInit(Context context) {
        // The context argument is not used; the report fires before the URL is built, and a second
        // event fires after the response arrives.
        EventReporter.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 243));
        String baseUrl = Utils.buildBaseUrl(Base64DecryptUtils.decrypt(new byte[]{}, 70),
                Base64DecryptUtils.decrypt(new byte[]{}, 57));
        String logMessage = HexDecryptUtils.decrypt(new byte[]{}, 157) + baseUrl;
        Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 65), logMessage);
        // A JSONException stops the puts early, so the payload may hold only the fields added
        // before it; the request is still sent.
        JSONObject payload = new JSONObject();
        try {
            payload.put(HexDecryptUtils.decrypt(new byte[]{}, 199), Utils.getDeviceId());
            payload.put(Base64DecryptUtils.decrypt(new byte[]{}, 77), Utils.getChannel());
            payload.put(Base64DecryptUtils.decrypt(new byte[]{}, 136), Utils.getAppVersion());
        } catch (JSONException e) {
            // The report is sent with the fields added so far.
        }
        // The encoded JSON is appended straight to the base URL and the POST body is empty, so all
        // the data travels in the URL. The variable is final so the anonymous task can capture it.
        final String requestUrl = baseUrl + StringCodec.encode(payload.toString());
        ThreadPoolManager.getInstance().executeTask(new TaskRunnable() {
            @Override
            public void doWork() {
                // Runs on a ThreadPoolManager thread, so the caller returns at once and the
                // preference is written some time later.
                HttpResponse response = new HttpService().postText(requestUrl, "");
                EventReporter.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 229));
                String body = response.getBody();
                // The body is stored whatever its content, overwriting any earlier value under
                // this key.
                SharedPrefs.putString(HexDecryptUtils.decrypt(new byte[]{}, 126),
                        Base64DecryptUtils.decrypt(new byte[]{}, 167), body);
            }
        });
    }

    public boolean applyConfig() {
        String channel = resolveChannel();
        // True only when the resolved string is non-empty and the launcher reports ready; for
        // example, an empty string gives false even when ready, and PropertyUtils is skipped.
        boolean applied = (TextUtils.isEmpty(channel) || !AppLauncher.shared().isReady()) ? false : true;
        if (applied) {
            PropertyUtils.applyProperty(channel);
        }
        return applied;
    }

    // Prefers the session's value and falls back to the cached one.
    public final String resolveChannel() {
        RemoteConfig sessionInfo = AppLauncher.shared().getSessionInfo();
        HashMap<String, String> params = new HashMap<>();
        // A missing session gives an empty string, which sends control to the preference fallback
        // below.
        String rawJson = sessionInfo != null ? sessionInfo.getRawJson() : "";
        // The params map records which path was taken: one entry always, one more when the session
        // value is empty, and a third when the cache is empty too.
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 108), HexDecryptUtils.decrypt(new byte[]{}, 81));
        if (TextUtils.isEmpty(rawJson)) {
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 104), HexDecryptUtils.decrypt(new byte[]{}, 119));
            rawJson = SharedPrefs.getString(Base64DecryptUtils.decrypt(new byte[]{}, 162),
                    Base64DecryptUtils.decrypt(new byte[]{}, 240), "");
        }
        if (TextUtils.isEmpty(rawJson)) {
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 26), HexDecryptUtils.decrypt(new byte[]{}, 69));
        }
        AnalyticsListener analyticsListener = ServiceHolder.analyticsListener;
        if (analyticsListener != null) {
            analyticsListener.trackEvent(AppLauncher.shared().getContext(), HexDecryptUtils.decrypt(new byte[]{}, 122), params);
        }
        // Returns an empty string when neither source has a value.
        return rawJson;
    }

    public void loadAssets(Context context) {
        // The flag is set before parsing, so the scan runs at most once, even if an exception ends
        // it part-way.
        if (!this.loaded) {
            this.loaded = true;
            // Clears assetMap before the single scan.
            this.assetMap.clear();
            try {
                String dir = AssetPathProvider.getInstance().getPath(HexDecryptUtils.decrypt(new byte[]{}, 140));
                String[] files = context.getAssets().list(dir);
                if (files != null && files.length > 0) {
                    for (String fileName : files) {
                        // Only files with this suffix are parsed; every other asset in the
                        // directory is skipped.
                        if (fileName.endsWith(HexDecryptUtils.decrypt(new byte[]{}, 57))) {
                            Element documentElement = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(context.getAssets().open(dir + Base64DecryptUtils.decrypt(new byte[]{}, 9) + fileName)).getDocumentElement();
                            if (documentElement != null) {
                                Element element = (Element) documentElement.getElementsByTagName(Base64DecryptUtils.decrypt(new byte[]{}, 33)).item(0);
                                String key = element != null ? element.getTextContent() : null;
                                // The first file to supply a key wins; later files with the same
                                // key are ignored.
                                if (key != null && !this.assetMap.containsKey(key)) {
                                    element = (Element) documentElement.getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{}, 169)).item(0);
                                    if (element != null) {
                                        // The map stores the key lower-cased, with the text of the
                                        // value element as its value.
                                        this.assetMap.put(key.toLowerCase(), element.getTextContent());
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (IOException | ParserConfigurationException | SAXException e) {
            }
        }
    }

    public RemoteConfig getHelper(Context context) {
        // Loaded on first call and cached; later calls ignore their context argument.
        if (this.adHelper == null) {
            this.adHelper = RemoteConfig.load(context);
        }
        return this.adHelper;
    }
}
