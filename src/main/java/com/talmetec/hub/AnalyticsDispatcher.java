/*
 * Fans analytics calls out to a set of adapter objects and mirrors some of them to a separate
 * key-behavior channel. Adapters are loaded once the application calls
 * applicationAttachBaseContext: bundled text resources are parsed as XML, each yields a class
 * name, and every class that implements AnalyticsAdapter is created reflectively. Almost every
 * public method loops over that shared adapter list in load order. Event, level and player-level
 * methods also pass an event id (sometimes with a prefix or extra fields added) to EventFacade,
 * which is probed only once. init must run after the adapters are loaded, because its guard flag
 * stops it from running again.
 */
package com.talmetec.hub;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.sztz.agh.xxy.wqe.xxx.Utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import app.analytics.EventFacade;
import app.resource.ResourceNameResolver;
import app.util.EncryptedAssetLoader;
import app.util.UsageTimeTracker;
import app.util.MmkvStore;
import app.singleton.SingletonBase;
import analytics.bridge.AnalyticsAdapter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Instances come from the SingletonBase registry, so all callers share one adapter list and one
 * set of flags.
 */
public class AnalyticsDispatcher extends SingletonBase {

    /**
     * Filled only by loadPlugin and never cleared, so each call to applicationAttachBaseContext
     * appends another set of adapter instances.
     */
    private final List<AnalyticsAdapter> plugins = new ArrayList<>();

    // -1: not checked yet, 0: EventFacade unavailable, 1: EventFacade available
    private int keyBehaviorTrackState = -1;

    /**
     * Set on the first init call before any adapter runs, so later calls do nothing even if the
     * adapter list was empty at that time.
     */
    private boolean init = false;

    public static AnalyticsDispatcher getInstance() {
        return (AnalyticsDispatcher) getInstance(AnalyticsDispatcher.class);
    }

    // Reads adapter class names from the bundled XML descriptors and instantiates them
    private void loadPlugins(Context context) {
        // The decoded name is mapped through ResourceNameResolver before the assets are read, so
        // the asset name is not used as stored.
        String manifest = HexDecryptUtils.decrypt(new byte[]{},
                5);
        // Holds class names and removes duplicates inside one call only; names from earlier calls
        // are not checked.
        List<String> plugins = new ArrayList<>();
        try {
            List<String> resourceLists = EncryptedAssetLoader.loadTexts(context,
                    ResourceNameResolver.getInstance().resolve(manifest));
            // With no descriptors, nothing is loaded and the dispatcher keeps forwarding to an
            // empty list.
            if (resourceLists == null || resourceLists.size() == 0) {
                return;
            }
            for (String res : resourceLists) {
                DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
                Document document = documentBuilder.parse(new ByteArrayInputStream(res.getBytes()));
                Element documentElement = document.getDocumentElement();
                if (documentElement != null) {
                    // Only the first element with the decoded tag name is read, and its text
                    // content is taken as a fully qualified class name.
                    Element item = (Element) documentElement.getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{},
                            32)).item(0);
                    if (item != null) {
                        String name = item.getTextContent();
                        if (!plugins.contains(name)) {
                            plugins.add(name);
                        }
                    }
                }
            }
        } catch (IOException e) {
            // An I/O or parse error ends the loop over descriptors, but names already collected
            // are still loaded below.
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
        for (String plugin : plugins) {
            loadPlugin(plugin, context);
        }
    }

    /**
     * Loads a class through this class's own loader and keeps an instance only if it implements
     * AnalyticsAdapter; newInstance needs an accessible no-argument constructor.
     */
    private void loadPlugin(String plugin, Context context) {
        if (plugin == null) {
            return;
        }
        ClassLoader classLoader = getClass().getClassLoader();
        try {
            Class<AnalyticsAdapter> convertClass = AnalyticsAdapter.class;
            Class<?> clz = classLoader.loadClass(plugin);
            if (convertClass.isAssignableFrom(clz)) {
                AnalyticsAdapter instance = (AnalyticsAdapter) clz.newInstance();
                this.plugins.add(instance);
            }
        } catch (Exception e) {
            // adapters that are missing or cannot be created are skipped
        }
    }

    public void onPageStart(String page) {
        for (AnalyticsAdapter plugin : plugins) {
            plugin.onPageStart(page);
        }
    }

    public void onPageEnd(String page) {
        for (AnalyticsAdapter plugin : plugins) {
            plugin.onPageEnd(page);
        }
    }

    /**
     * Ids that start with the decoded prefix go to the map overload with an empty map, so
     * sdkExtendParameters can add its timing fields. Other ids are sent as they are, with null
     * attributes for key behavior.
     */
    public void event(Context context, String eventId) {
        if (!TextUtils.isEmpty(eventId) && eventId.startsWith(HexDecryptUtils.decrypt(new byte[]{},
                178))) {
            event(context, eventId, new HashMap<String, String>());
            return;
        }
        for (AnalyticsAdapter plugin : plugins) {
            plugin.event(context, eventId);
        }
        sendKeyBehavior(eventId, null);
    }

    /**
     * A null label falls back to the id-only overload. Otherwise the key-behavior attributes use
     * the event id itself as the key, so id "x" with label "y" gives {"x": "y"}.
     */
    public void event(Context context, String eventId, String label) {
        if (label == null) {
            event(context, eventId);
            return;
        }
        for (AnalyticsAdapter plugin : plugins) {
            plugin.event(context, eventId, label);
        }
        HashMap<String, String> attributes = new HashMap<>(1);
        attributes.put(eventId, label);
        sendKeyBehavior(eventId, attributes);
    }

    public void event(Context context, String eventId, HashMap<String, String> attributes) {
        try {
            // This adds fields to the caller's own map. A null map throws when it is copied below,
            // and the catch then drops the event for every adapter and for key behavior.
            sdkExtendParameters(eventId, attributes);
            HashMap<String, String> eventParamCopy = new HashMap<>(attributes);
            for (AnalyticsAdapter plugin : plugins) {
                // Each adapter gets its own copy, so changes one adapter makes cannot reach the
                // others or the key-behavior call. An adapter that throws stops the adapters after
                // it.
                plugin.event(context, eventId, new HashMap<>(eventParamCopy));
            }
            sendKeyBehavior(eventId, new HashMap<>(eventParamCopy));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The map is passed through without copying, and nothing goes to key behavior.
     */
    public void eventValue(Context context, String eventId, HashMap<String, String> attributes, int duration) {
        for (AnalyticsAdapter plugin : plugins) {
            plugin.eventValue(context, eventId, attributes, duration);
        }
    }

    /**
     * The first call checks whether EventFacade.getInstance() works. The state is set to 0 before
     * the check, so if it throws, the check is never repeated and every later call is skipped.
     */
    public void sendKeyBehavior(String eventId, HashMap<String, String> attributes) {
        if (keyBehaviorTrackState == -1) {
            keyBehaviorTrackState = 0;
            try {
                EventFacade.getInstance();
                keyBehaviorTrackState = 1;
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        if (keyBehaviorTrackState == 1) {
            EventFacade.getInstance().keyBehaviorEvent(eventId, attributes);
        }
    }

    public void crashUpload(String reason, HashMap<String, Object> stats) {
        try {
            // Any Throwable from an adapter is caught outside the loop, so the adapters after it
            // do not get the report.
            for (AnalyticsAdapter plugin : plugins) {
                plugin.crashUpload(reason, stats);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void realTimeUpload(String id, HashMap<String, Object> data) {
        try {
            for (AnalyticsAdapter plugin : plugins) {
                plugin.realTimeUpload(id, data);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setOpenGLContext(GL10 gl10) {
        for (AnalyticsAdapter plugin : plugins) {
            plugin.setOpenGLContext(gl10);
        }
    }

    public void trackCommonParameter(Map<String, Object> map) {
        for (AnalyticsAdapter plugin : plugins) {
            plugin.trackCommonParameter(map);
        }
    }

    /**
     * Adds four entries to the caller's map and gives that same instance to every adapter, so a
     * change by one adapter is seen by the next. These events are not sent to key behavior.
     */
    public void limitedEvent(Context context, String eventId, HashMap<String, String> attributes) {
        if (attributes == null) {
            attributes = new HashMap<>();
        }
        String eventParams = Utils.getEventParams();
        attributes.put(HexDecryptUtils.decrypt(new byte[]{},
                4),
                eventParams);

        // Concatenating with an empty string turns a null result into the text "null" instead of
        // leaving the value null.
        attributes.put(Base64DecryptUtils.decrypt(new byte[]{}, 80), "" + Utils.getAdInfo());
        attributes.put(Base64DecryptUtils.decrypt(new byte[]{}, 124), "" + Utils.getSignalInfo());
        attributes.put(Base64DecryptUtils.decrypt(new byte[]{}, 10), "" + Utils.getOrgInfo());
        for (AnalyticsAdapter plugin : plugins) {
            plugin.event(context, eventId, attributes);
        }
    }

    public void setPlayerLevel(int level) {
        for (AnalyticsAdapter plugin : plugins) {
            plugin.setPlayerLevel(level);
        }
        // The key-behavior id is a decoded prefix followed by the level number; level 3 gives the
        // prefix with "3" appended.
        sendKeyBehavior(Base64DecryptUtils.decrypt(new byte[]{}, 250) + level, null);
    }


    public void startLevel(String levelId) {
        for (AnalyticsAdapter plugin : plugins) {
            plugin.startLevel(levelId);
        }
        // Same pattern: a decoded prefix joined to the level id, sent with no attributes.
        sendKeyBehavior(HexDecryptUtils.decrypt(new byte[]{},
                74) + levelId,
                null);
    }


    public void bonus(double coinAmount, int source) {
        for (AnalyticsAdapter plugin : plugins) {
            plugin.bonus(coinAmount, source);
        }
    }

    public void bonus(String item, int amount, double price, int source) {
        for (AnalyticsAdapter plugin : plugins) {
            plugin.bonus(item, amount, price, source);
        }
    }

    public void buy(String itemId, int itemCount, double priceInVirtualCurrency) {
        for (AnalyticsAdapter plugin : plugins) {
            plugin.buy(itemId, itemCount, priceInVirtualCurrency);
        }
    }

    public void pay(double cash, double amount, int source) {
        for (AnalyticsAdapter plugin : plugins) {
            plugin.pay(cash, amount, source);
        }
    }

    public void pay(double cash, String itemName, int amount, double priceInVirtualCurrency, int source) {
        for (AnalyticsAdapter plugin : plugins) {
            plugin.pay(cash, itemName, amount, priceInVirtualCurrency, source);
        }
    }

    public void use(String item, int amount, double price) {
        for (AnalyticsAdapter plugin : plugins) {
            plugin.use(item, amount, price);
        }
    }

    public void finishLevel(String level, String result) {
        for (AnalyticsAdapter plugin : plugins) {
            plugin.finishLevel(level, result);
        }
        // The prefix is decoded with a different argument from failLevel's, so finish and fail ids
        // are built separately.
        sendKeyBehavior(Base64DecryptUtils.decrypt(new byte[]{}, 138) + level, null);
    }

    public void failLevel(String level, String reason) {
        for (AnalyticsAdapter plugin : plugins) {
            plugin.failLevel(level, reason);
        }
        sendKeyBehavior(Base64DecryptUtils.decrypt(new byte[]{}, 139) + level, null);
    }

    public void profileSignIn(String uid) {
        for (AnalyticsAdapter plugin : plugins) {
            plugin.profileSignIn(uid);
        }
    }

    public void profileSignIn(String provider, String uid) {
        for (AnalyticsAdapter plugin : plugins) {
            plugin.profileSignIn(provider, uid);
        }
    }

    public void profileSignOff() {
        for (AnalyticsAdapter plugin : plugins) {
            plugin.profileSignOff();
        }
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (AnalyticsAdapter plugin : plugins) {
            plugin.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnCreate(Activity activity) {
        for (AnalyticsAdapter plugin : plugins) {
            plugin.onCreate(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (AnalyticsAdapter plugin : plugins) {
            plugin.onDestroy(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (AnalyticsAdapter plugin : plugins) {
            plugin.onPause(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (AnalyticsAdapter plugin : plugins) {
            plugin.onResume(activity);
        }
    }

    public void applicationAttachBaseContext(Application application, Context base) {
        // Loading happens here, so every adapter method called before this one reaches no
        // adapters.
        loadPlugins(application);
        for (AnalyticsAdapter plugin : plugins) {
            plugin.applicationAttachBaseContext(application);
        }
    }

    public void applicationOnCreate(Application application) {
        for (AnalyticsAdapter plugin : plugins) {
            plugin.applicationOnCreate(application);
        }
    }

    public void init(Context mainActivity) {
        if (!init) {
            init = true;
            for (AnalyticsAdapter plugin : plugins) {
                plugin.init(mainActivity);
            }
            // Reads a stored counter under one decoded key and, if it is 0 or missing, writes 1
            // under a second decoded key. The first-launch event is then sent through the id-only
            // overload, so it may go the map route.
            if (MmkvStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 102), 0) == 0) {
                MmkvStore.putInt(Base64DecryptUtils.decrypt(new byte[]{}, 163), 1);
                event(mainActivity, Base64DecryptUtils.decrypt(new byte[]{}, 128));
            }
            // Sent on every successful first init call of the process, whether or not the
            // first-launch branch ran.
            event(mainActivity, Base64DecryptUtils.decrypt(new byte[]{}, 114));
        }
    }

    public void setAccountId(String accountId) {
        for (AnalyticsAdapter plugin : plugins) {
            plugin.setAccountId(accountId);
        }
    }

    public void trackCustomParameter(String eventName) {
        for (AnalyticsAdapter plugin : plugins) {
            plugin.trackCustomParameter(eventName);
        }
    }

    public void setFirstLaunchEvent(Context context, List<String> events) {
        for (AnalyticsAdapter plugin : plugins) {
            plugin.setFirstLaunchEvent(context, events);
        }
    }

    /**
     * Adds timing fields to params in place, but only for names that start with the decoded
     * prefix. Empty names and a null map add nothing; the null case throws and is caught.
     */
    public void sdkExtendParameters(String eventName, HashMap<String, String> params) {
        try {
            if (TextUtils.isEmpty(eventName)
                    || !eventName.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 68))) {
                return;
            }

            int today_time = UsageTimeTracker.obtainInstance().secondsSinceLastLaunch();

            // The seconds value is capped at 40. With 55 seconds, the capped field holds "40" and
            // a decoded marker is added. With 12 seconds, a different key holds "12".
            if (today_time > 40) {
                params.put(HexDecryptUtils.decrypt(new byte[]{},
                        223), "" + 40);
                params.put(HexDecryptUtils.decrypt(new byte[]{},
                        209), Base64DecryptUtils.decrypt(new byte[]{}, 77));
            } else {
                params.put(HexDecryptUtils.decrypt(new byte[]{},
                        238), "" + today_time);
            }
            // Always written and never capped: 55 seconds gives "55000". The int product wraps
            // once the value is above 2,147,483 seconds.
            params.put(HexDecryptUtils.decrypt(new byte[]{},
                    78),
                    (today_time * 1000) + "");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
