package ad.adapter;

import android.os.Build;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import ad.stats.StatsReporter;
import ad.view.base.AdCloseListener;
import app.util.Logger;
import sdk.core.ad.action.AdAction;

/**
 * One ad as the engine's config describes it: its parameters (a string map), its load/show state, and the
 * callbacks that carry its load, show, click, close and errors on to the listeners (AdDispatcher), its
 * session (AdManager2) and the ad stats.
 */
public class AdItem {
    // Parameter names of the engine's ad config.
    public static final String KEY_ID = "id";
    public static final String KEY_TYPE = "type";
    public static final String KEY_SUB_TYPE = "subType";
    public static final String KEY_OPEN_TYPE = "openType";
    public static final String KEY_STYLE = "style";
    public static final String KEY_FORMAT = "format";
    public static final String KEY_POS_ID = "posId";
    public static final String KEY_APP_ID = "appId";
    public static final String KEY_NAME = "name";
    public static final String KEY_KEY = "key";
    public static final String KEY_CUBE_ID = "cubeId";
    public static final String KEY_LABEL = "label";
    public static final String KEY_SOURCE = "source";
    public static final String KEY_SOURCE_TYPE = "sourceType";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_PRICE = "price";
    public static final String KEY_POSITION_TYPE = "positionType";

    // Load/show status, as AdManager.getAdStatus reports it.
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_READY = 2;
    public static final int STATUS_SHOWN = 3;
    public static final int STATUS_CLOSED = 4;
    public static final int STATUS_FAILED = 5;

    public enum AdEventType {
        CLICK, CLOSE, COMPLETE, DISMISS, ERROR, FAIL, READY, SHOW, SHOW_FAILED
    }

    public enum EventType {
        EVENT_CLOSE, EVENT_DISMISS, EVENT_SKIP
    }

    // Told when the ad's view is to close.
    public interface CloseListener extends AdCloseListener {
    }

    private final HashMap<String, String> params = new HashMap<>();
    private String slotId = "";
    private String slotKey = "";
    // -1 while no session holds the item (AdSession sets 1 when it binds it and 0 when it lets it go).
    private int state = -1;
    private int status = STATUS_IDLE;
    private String lastError = "";
    private AdAction adView;
    private AdCloseListener closeListener;

    public AdItem(HashMap<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
    }

    // ---- identity and parameters ----

    public int getId() {
        return getIntParam(KEY_ID, -1);
    }

    public int getAdId() {
        return getId();
    }

    public String getAdType() {
        return getParam(KEY_TYPE);
    }

    public String getType() {
        return getAdType();
    }

    public String getSubType() {
        return getParam(KEY_SUB_TYPE);
    }

    public String getOpenType() {
        return getParam(KEY_OPEN_TYPE);
    }

    public int getStyle() {
        return getIntParam(KEY_STYLE);
    }

    public int getLayoutStyle() {
        return getStyle();
    }

    public int getLayoutType() {
        return getStyle();
    }

    public int getTemplateStyle() {
        return getStyle();
    }

    public String getFormat() {
        return getParam(KEY_FORMAT);
    }

    public String getPosId() {
        return getParam(KEY_POS_ID);
    }

    public String getPosition() {
        return getPosId();
    }

    public String getPositionType() {
        return getParam(KEY_POSITION_TYPE);
    }

    public String getAppId() {
        return getParam(KEY_APP_ID);
    }

    public String getAdName() {
        return getParam(KEY_NAME);
    }

    public int getAdKey() {
        return getIntParam(KEY_KEY);
    }

    public String getCubeId() {
        return getParam(KEY_CUBE_ID);
    }

    public String getLabel() {
        return getParam(KEY_LABEL);
    }

    public String getSource() {
        return getParam(KEY_SOURCE);
    }

    public String getSourceType() {
        return getParam(KEY_SOURCE_TYPE);
    }

    public String getContent() {
        return getParam(KEY_CONTENT);
    }

    public int getPrice(int network) {
        return getIntParam(KEY_PRICE);
    }

    // The id under which a listener of this ad is registered (AdDispatcher), else -1.
    public int getListenerId() {
        return AdDispatcher.shared().listenersById.containsKey(getId()) ? getId() : -1;
    }

    // The device's brand and maker, which some popups lay out for.
    public String getBrand() {
        return Build.BRAND == null ? "" : Build.BRAND;
    }

    public String getManufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }

    public String getSlotId() {
        return slotId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId == null ? "" : slotId;
    }

    public void setSlotKey(String slotKey) {
        this.slotKey = slotKey == null ? "" : slotKey;
    }

    public String getParam(String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    public String getValue(String key) {
        return getParam(key);
    }

    public String getExtra(String key) {
        return getParam(key);
    }

    public String getConfig(String key) {
        return getParam(key);
    }

    public String getConfigValue(String key) {
        return getParam(key);
    }

    public String getEventData(String key) {
        return getParam(key);
    }

    public int getIntParam(String key) {
        return getIntParam(key, 0);
    }

    private int getIntParam(String key, int def) {
        try {
            return Integer.parseInt(getParam(key).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public int getIntConfig(String key) {
        return getIntParam(key);
    }

    public void putParam(String key, String value) {
        params.put(key, value);
    }

    public void putValue(String key, String value) {
        putParam(key, value);
    }

    public void putConfig(String key, String value) {
        putParam(key, value);
    }

    // What the stats get with each event of this ad.
    public HashMap<String, String> getExtras() {
        HashMap<String, String> extras = new HashMap<>();
        extras.put(KEY_ID, String.valueOf(getId()));
        extras.put(KEY_TYPE, getAdType());
        extras.put(KEY_POS_ID, getPosId());
        extras.put(KEY_NAME, getAdName());
        return extras;
    }

    public HashMap<String, String> getEventParams() {
        return getExtras();
    }

    public HashMap<String, String> getEventSource() {
        return getExtras();
    }

    public String buildEventName(String action) {
        return getAdType() + "_" + action;
    }

    // Takes over the parameters of a newer copy of the same ad.
    public void update(AdItem other) {
        if (other != null && other != this) {
            params.putAll(other.params);
        }
    }

    // ---- state ----

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getStatus() {
        return status;
    }

    // The last error's "code:message".
    public String getLastError() {
        return lastError;
    }

    // The native ad that the network loaded for this item.
    public void attachView(AdAction adView) {
        this.adView = adView;
    }

    public AdAction getAdView() {
        return adView;
    }

    public void setCloseListener(AdCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    // The network returned the ad.
    public void markLoaded() {
        onReady();
    }

    public void markReady() {
        onReady();
    }

    public void markBound() {
        Logger.logDebug("AdItem", getId() + " bound to its view");
    }

    public void markShown() {
        onShown();
    }

    public void markSkipped() {
        onClosed();
    }

    public void markClosed() {
        onClosed();
    }

    // ---- callbacks from the ad network ----

    public void onLoadStarted() {
        status = STATUS_LOADING;
        AdManager2.instance().onLoadStarted(this);
    }

    public void onLoadFinished() {
        onReady();
    }

    // Its data is in; onReady follows once it can show.
    public void onPrepared() {
        status = STATUS_READY;
    }

    public void onReady() {
        status = STATUS_READY;
        AdManager2.instance().onLoaded(this, new EventPayload(0, ""));
        reportEvent(getAdType(), AdEventType.READY, getExtras());
    }

    public void onShown() {
        status = STATUS_SHOWN;
        AdManager2.instance().onShown(this);
    }

    public void notifyShow() {
        onShown();
        reportShow();
    }

    public void reportShow() {
        reportEvent(getAdType(), AdEventType.SHOW, getExtras());
    }

    public void onClick() {
        AdManager2.instance().onClicked(this);
        reportEvent(getAdType(), AdEventType.CLICK, getExtras());
    }

    public void notifyClick() {
        onClick();
    }

    public void handleClick() {
        onClick();
    }

    // Closes the ad's view (its close listener), then tells the listeners.
    public void close() {
        AdCloseListener listener = closeListener;
        closeListener = null;
        if (listener != null) {
            listener.onClose();
        }
        onClosed();
    }

    public void onClosed() {
        if (status == STATUS_CLOSED) {
            return;
        }
        status = STATUS_CLOSED;
        AdManager2.instance().onClosed(this);
        reportEvent(getAdType(), AdEventType.CLOSE, getExtras());
    }

    // Lets the ad go: its listeners hear of it and AdManager forgets it.
    public void release() {
        closeListener = null;
        adView = null;
        AdManager2.instance().onReleased(this);
        AdManager.instance().removeAd(this);
    }

    // ---- errors and reports ----

    public void onError(String code, String message) {
        fail(code, message, AdEventType.ERROR);
    }

    public void onLoadFailed(String code, String message) {
        fail(code, message, AdEventType.FAIL);
    }

    public void notifyFailed(String code, String message) {
        fail(code, message, AdEventType.FAIL);
    }

    public void notifyError(String code, String message) {
        fail(code, message, AdEventType.ERROR);
    }

    public void notifyError(String step, String message, String code, String detail) {
        fail(code, step + message + detail, AdEventType.ERROR);
    }

    public void notifyRegisterFailed(String step, String message, String code, String detail) {
        fail(code, step + message + detail, AdEventType.SHOW_FAILED);
    }

    public void reportError(String step, String message) {
        report(step, message);
    }

    public void reportError(String step, String message, String code, String detail) {
        reportEvent(step, message, code, detail);
    }

    public void reportFailure(String step, String message, String code, String detail) {
        fail(code, step + message + detail, AdEventType.FAIL);
    }

    private void fail(String code, String message, AdEventType type) {
        status = STATUS_FAILED;
        lastError = code + ":" + message;
        Logger.logDebug("AdItem", getId() + " " + type + " " + lastError);
        AdManager2.instance().onFailed(this, new EventPayload(parseCode(code), message));
        HashMap<String, String> extras = getExtras();
        extras.put("code", code);
        extras.put("message", message);
        reportEvent(getAdType(), type, extras);
    }

    private static int parseCode(String code) {
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public void report(String step, String message) {
        reportEvent(step, message, "", "");
    }

    public void reportEvent(String step, String message, String code, String detail) {
        HashMap<String, String> extras = getExtras();
        extras.put("step", step);
        extras.put("message", message);
        if (!TextUtils.isEmpty(code)) {
            extras.put("code", code);
        }
        if (!TextUtils.isEmpty(detail)) {
            extras.put("detail", detail);
        }
        send(extras);
    }

    // ---- stats of ads that may have no item ----

    public static void reportEvent(String name, AdEventType type, Map<String, String> extras) {
        HashMap<String, String> event = extras == null ? new HashMap<String, String>() : new HashMap<>(extras);
        event.put("event", name);
        event.put("action", type.name());
        send(event);
    }

    public static void reportAdEvent(String name, AdEventType type, String adId) {
        HashMap<String, String> event = new HashMap<>();
        event.put(KEY_ID, adId);
        reportEvent(name, type, event);
    }

    public static void trackEvent(String name, EventType type, Map<String, String> params) {
        HashMap<String, String> event = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        event.put("event", name);
        event.put("action", type.name());
        send(event);
    }

    private static void send(HashMap<String, String> event) {
        StatsReporter.reportEvent(event);
    }
}
