package ad.adapter;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.boot.AppLauncher;
import app.util.HandlerUtils;
import app.util.Logger;
import sdk.core.ad.action.AdAction;

/**
 * Owns the ads that the engine's config names (by id) and the layouts their views are shown in (one
 * full-screen layer per tag over the current activity). Loading goes through AdManager2's adapters.
 */
public class AdManager {
    private static final String TAG = "AdManager";
    private static final AdManager INSTANCE = new AdManager();

    private final LinkedHashMap<Integer, AdItem> items = new LinkedHashMap<>();
    private final HashMap<String, FrameLayout> layouts = new HashMap<>();
    private final Set<String> disabledTypes = new HashSet<>();
    private boolean viewsShown = true;
    private int layoutWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private int layoutHeight = ViewGroup.LayoutParams.MATCH_PARENT;

    public static AdManager instance() {
        return INSTANCE;
    }

    public Application getApplication() {
        return AppLauncher.shared().getApplication();
    }

    public Activity getCurrentActivity() {
        Activity activity = AppLauncher.shared().getCurrentActivity();
        return activity != null ? activity : AppLauncher.shared().getTopActivity();
    }

    // ---- the engine's config ----

    // Takes the submitted config: its ads join (or update) the known ones and the adapters get it.
    public boolean loadAd(ResponseParser parser) {
        List<AdItem> parsed = parseAdList(parser.getAdList());
        for (AdItem item : parsed) {
            putAd(item);
        }
        return AdManager2.instance().loadAdSource(parser);
    }

    // Reads one ad object or an array of them; an entry without an id is skipped.
    public List<AdItem> parseAdList(String json) {
        List<AdItem> result = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return result;
        }
        try {
            String text = json.trim();
            JSONArray array = text.startsWith("[") ? new JSONArray(text) : new JSONArray().put(new JSONObject(text));
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object == null || !object.has(AdItem.KEY_ID)) {
                    continue;
                }
                HashMap<String, String> params = new HashMap<>();
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    params.put(key, object.optString(key));
                }
                result.add(new AdItem(params));
            }
        } catch (JSONException e) {
            Logger.logDebug(TAG, "not an ad list: " + json);
        }
        return result;
    }

    private void putAd(AdItem item) {
        AdItem known = items.get(item.getId());
        if (known != null) {
            known.update(item);
        } else {
            items.put(item.getId(), item);
        }
    }

    void removeAd(AdItem item) {
        if (items.get(item.getId()) == item) {
            items.remove(item.getId());
        }
    }

    public AdItem getAdById(int id) {
        return items.get(id);
    }

    public int getAdCount() {
        return items.size();
    }

    // The ad's AdItem.STATUS_*, or -1 for an id the config does not name.
    public int getAdStatus(int id) {
        AdItem item = items.get(id);
        return item == null ? -1 : item.getStatus();
    }

    // The native ad data that the network attached to the ad.
    public AdAction getAdParam(AdItem item) {
        return item == null ? null : item.getAdView();
    }

    // The native ad data of the ad with the given key.
    public AdAction createAdParam(String key) {
        for (AdItem item : items.values()) {
            if (TextUtils.equals(String.valueOf(item.getAdKey()), key)) {
                return getAdParam(item);
            }
        }
        return null;
    }

    // ---- load, close, release ----

    // The ads of a position (its pos id or ad id).
    public List<AdItem> ofPosition(String pos) {
        List<AdItem> result = new ArrayList<>();
        for (AdItem item : items.values()) {
            if (TextUtils.equals(item.getPosId(), pos) || TextUtils.equals(String.valueOf(item.getId()), pos)) {
                result.add(item);
            }
        }
        return result;
    }

    public List<AdItem> ofType(String type) {
        List<AdItem> result = new ArrayList<>();
        for (AdItem item : items.values()) {
            if (TextUtils.equals(item.getAdType(), type)) {
                result.add(item);
            }
        }
        return result;
    }

    private void load(AdItem item) {
        if (disabledTypes.contains(item.getAdType())) {
            Logger.logDebug(TAG, "type disabled: " + item.getAdType());
            return;
        }
        int status = item.getStatus();
        if (status != AdItem.STATUS_LOADING && status != AdItem.STATUS_READY) {
            AdManager2.instance().loadItem(item);
        }
    }

    // Loads the ads of a position (its pos id or ad id) that are neither loading nor ready.
    public void checkAd(String pos) {
        for (AdItem item : ofPosition(pos)) {
            load(item);
        }
    }

    // Loads every known ad that is neither loading nor ready.
    public void showAds() {
        for (AdItem item : new ArrayList<>(items.values())) {
            load(item);
        }
    }

    // Closes the ads of a type and lets them go.
    public void releaseAd(String type) {
        for (AdItem item : ofType(type)) {
            AdManager2.instance().closeItem(item);
            item.release();
        }
    }

    // Closes the ads that the JSON names, views and all.
    public void closeAdById(String json) {
        for (AdItem parsed : parseAdList(json)) {
            AdItem item = items.get(parsed.getId());
            if (item != null) {
                AdManager2.instance().closeItem(item);
                item.close();
            }
        }
    }

    // Records that the engine closed the ads that the JSON names.
    public void closeAd(String json) {
        for (AdItem parsed : parseAdList(json)) {
            AdItem item = items.get(parsed.getId());
            if (item != null) {
                item.onClosed();
            }
        }
    }

    // Puts the ads that the JSON names back as new, unloaded ones.
    public void createAd(String json) {
        for (AdItem parsed : parseAdList(json)) {
            AdItem item = items.get(parsed.getId());
            if (item != null) {
                item.release();
            }
            items.put(parsed.getId(), parsed);
        }
    }

    // Takes the newer parameters of the ads that the JSON names.
    public void refreshAd(String json) {
        for (AdItem parsed : parseAdList(json)) {
            putAd(parsed);
        }
    }

    // ---- enable, hide, position ----

    // Enables or disables loading an ad type, after delaySeconds when that is above 0.
    public void updateAd(final String type, final boolean enabled, int delaySeconds) {
        Runnable apply = new Runnable() {
            @Override
            public void run() {
                if (enabled) {
                    disabledTypes.remove(type);
                } else {
                    disabledTypes.add(type);
                }
            }
        };
        if (delaySeconds > 0) {
            HandlerUtils.postDelayed(apply, delaySeconds * 1000L);
        } else {
            apply.run();
        }
    }

    // Shows (true) or hides the ad layers.
    public void hideAdViews(boolean shown) {
        viewsShown = shown;
        for (FrameLayout layout : layouts.values()) {
            layout.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    // After a configuration change, the layers are shown or hidden again as the flag says.
    public void onConfigChanged() {
        hideAdViews(viewsShown);
    }

    // Gives the ads of a type the position that the popups read as their position type.
    public void onAdStatusChanged(String type, int position) {
        for (AdItem item : ofType(type)) {
            item.putParam(AdItem.KEY_POSITION_TYPE, String.valueOf(position));
        }
    }

    // ---- layouts ----

    void setLayoutSize(int width, int height) {
        layoutWidth = width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT;
        layoutHeight = height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT;
        for (FrameLayout layout : layouts.values()) {
            ViewGroup.LayoutParams params = layout.getLayoutParams();
            params.width = layoutWidth;
            params.height = layoutHeight;
            layout.setLayoutParams(params);
        }
    }

    // The layer for a tag over the current activity's content, made when first asked for (null with no activity).
    public ViewGroup getAdLayout(String tag) {
        Activity activity = getCurrentActivity();
        FrameLayout layout = layouts.get(tag);
        if (layout != null && layout.getContext() == activity && layout.getParent() != null) {
            return layout;
        }
        if (activity == null) {
            return null;
        }
        layout = new FrameLayout(activity);
        layout.setVisibility(viewsShown ? View.VISIBLE : View.GONE);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(layout, new FrameLayout.LayoutParams(layoutWidth, layoutHeight));
        layouts.put(tag, layout);
        return layout;
    }

    public void attachAdView(View view, String tag) {
        ViewGroup layout = getAdLayout(tag);
        if (layout == null) {
            Logger.logDebug(TAG, "no activity to show the ad in");
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        layout.addView(view);
    }

    // Where an ad's view goes when its caller hands it no host of its own.
    public AdViewHost createAdListener(final AdItem item) {
        return new AdViewHost() {
            @Override
            public void addADView(View view, String tag) {
                attachAdView(view, tag);
            }

            @Override
            public Activity getActivity() {
                return getCurrentActivity();
            }
        };
    }

    Map<Integer, AdItem> items() {
        return items;
    }
}
