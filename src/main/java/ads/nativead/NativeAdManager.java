/*
 * Picks an on-screen ad view for each ad item and tracks the views that are live. dispatchNativeAd
 * looks up the item's action data and caches it in nativeDataArray by ad id. It then chooses a
 * view class from the item's type, open type and style, and shows it at once or after a 200 ms
 * delay. show registers the view in nativeViewArray and installs a close listener that removes
 * both entries again. openEmbeddedAd and showNatSplash reuse show, while closeNativeAD,
 * closeNativeAdById and eventCallBack find views by id; negative ids are never stored in either
 * map.
 */
package ads.nativead;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.daldavel.SplashAdActivity;

import java.util.List;

import ad.adapter.AdItem;
import ad.adapter.AdManager;
import ad.adapter.AdViewHost;
import misadex.core.ad.nativead.AdParams;
import sdk.core.ad.action.AdAction;
import ad.view.base.AdCloseListener;
import ad.view.base.AdInteractionListener;
import ad.nativeview.popup.AdCardView;
import ad.nativeview.popup.AdPopupView;
import ad.nativeview.popup.AdPopupView2;
import ad.nativeview.popup.InterstitialAdView;
import ad.nativeview.popup.InterstitialAdView2;
import ad.nativeview.popup.NativeAdPopupView;
import ad.nativeview.popup.NativeAdView;
import ad.nativeview.popup.NativeGifAdView;
import ad.nativeview.popup.PairAdView;
import ad.nativeview.popup.SplashAdView;
import ad.nativeview.popup.TemplateAdView;
import app.boot.AppLauncher;
import app.util.HandlerUtils;
import app.util.Logger;

/**
 * Eagerly created singleton, so every caller shares the two id-keyed maps and the splash-view
 * field.
 */
public class NativeAdManager {
    private static final NativeAdManager INSTANCE = new NativeAdManager();

    public static NativeAdManager getInstance() {
        return INSTANCE;
    }

    /**
     * Log tag used by the dispatch and data-removal logging.
     */
    public String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 117);
    /**
     * Action data per ad id, added by dispatchNativeAd before a view is chosen and removed on
     * close or when dispatch fails.
     */
    private SparseArray<AdAction> nativeDataArray = new SparseArray<>();
    /**
     * Views currently shown, keyed by ad id; show fills it and the close listener installed by
     * show empties it.
     */
    private SparseArray<AdInteractionListener> nativeViewArray = new SparseArray<>();
    /**
     * Holds the single splash view from showNatSplash; show's close listener clears it only for
     * items whose id is -1.
     */
    private InterstitialAdView2 nativeSplashView;

    /**
     * Builds a view from the item's open type, with the style choosing among variants. Returns
     * null for unknown open types, for the branch that starts SplashAdActivity, and for style 27
     * when neither pair condition holds.
     */
    private AdInteractionListener getMsgViewByOpentype(Context context, final AdItem adItem, AdParams buildParam){
        String opentype = adItem.getOpenType();
        int adStyle = adItem.getStyle();
        // resolve the open type to a branch index, -1 when unknown
        int openIndex;
        // The hash narrows the case cheaply, and the equals check turns any other string with a
        // colliding hash into -1.
        switch (opentype.hashCode()) {
            case -1396342996:
                if (opentype.equals(HexDecryptUtils.decrypt(new byte[]{}, 143))) {
                    openIndex = 2;
                    break;
                }
                openIndex = -1;
                break;
            case -985760068:
                if (opentype.equals(Base64DecryptUtils.decrypt(new byte[]{}, 129))) {
                    openIndex = 3;
                    break;
                }
                openIndex = -1;
                break;
            case -895866265:
                if (opentype.equals(Base64DecryptUtils.decrypt(new byte[]{}, 254))) {
                    openIndex = 4;
                    break;
                }
                openIndex = -1;
                break;
            case 108417:
                if (opentype.equals(Base64DecryptUtils.decrypt(new byte[]{}, 184))) {
                    openIndex = 1;
                    break;
                }
                openIndex = -1;
                break;
            case 3226745:
                if (opentype.equals(Base64DecryptUtils.decrypt(new byte[]{}, 67))) {
                    openIndex = 0;
                    break;
                }
                openIndex = -1;
                break;
            case 112202875:
                if (opentype.equals(Base64DecryptUtils.decrypt(new byte[]{}, 147))) {
                    openIndex = 5;
                    break;
                }
                openIndex = -1;
                break;
            default:
                openIndex = -1;
                break;
        }
        AdInteractionListener view = null;
        switch (openIndex) {
            case 0:
                view = new NativeAdPopupView(context, buildParam);
                break;
            case 1:
                view = new AdPopupView(context, buildParam);
                break;
            case 2:
                // Style 5 gives an interstitial, styles 6 to 8 a GIF view, and all other styles
                // the plain native view; for example, style 7 passes adStyle>5 && adStyle<9.
                if(adStyle==5){
                    view = new InterstitialAdView(context, buildParam);
                }else if(adStyle>5 && adStyle<9){
                    view = new NativeGifAdView(context, buildParam);
                }else{
                    view = new NativeAdView(context, buildParam);
                }
                break;
            case 3:
                // Style 27 parses one item value as an ad list: exactly two entries with a
                // non-empty value give a PairAdView, fewer than two fall back to a single splash
                // view.
                if(adStyle == 27){
                    String pairAttachId = adItem.getValue(Base64DecryptUtils.decrypt(new byte[]{}, 132));
                    List<AdItem> pairItems = AdManager.instance().parseAdList(pairAttachId);
                    if (!TextUtils.isEmpty(pairAttachId) && pairItems.size() == 2) {
                        view = new PairAdView(context, pairAttachId);
                    } else if (pairItems != null && pairItems.size() < 2) {
                        view = new SplashAdView(context, buildParam);
                    }
                }else{
                    // Styles 16, 17 and 18 (0x10 to 0x12) use the card view; every other style
                    // gets the splash view.
                    switch (adStyle) {
                        case 0x10:
                        case 0x11:
                        case 0x12:
                            view = new AdCardView(context, buildParam);
                            break;
                        default:
                            view = new SplashAdView(context, buildParam);
                            break;
                    }
                }
                break;
            case 4:
                view = new InterstitialAdView2(context, buildParam);
                break;
            case 5:
                // Starts an activity instead of returning a view, passing the ad id as an extra.
                // The new-task flag is required because dispatchNativeAd passes the Application
                // context, not an Activity. The method then returns null.
                Intent intent = new Intent(context, SplashAdActivity.class);
                intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 79)
                        , adItem.getId());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            default:
                break;
        }
        return view;

    }

    /**
     * The close listener is bound first and the view is put into nativeViewArray before
     * onAdDetached, so id lookups can find the view by the time it is attached to a host.
     */
    private void show(final AdItem adItem, final AdViewHost adViewHost, final AdInteractionListener adView) {
        adView.onAdBound(new AdCloseListener() {
            @Override
            public void onClose() {
                // Items with id -1 are never stored, because the put methods skip negative ids, so
                // closing one only drops the nativeSplashView reference.
                if(adItem.getId() != -1){
                    removeBaseNativeView(adItem.getId());
                    removeNativeData(adItem.getId());
                }else{
                    nativeSplashView = null;
                }
            }
        });
        putBaseNativeView(adItem.getId(), adView);
        // When the caller supplies no host, AdManager builds a listener for the item.
        if (adViewHost != null) {
            adView.onAdDetached(adViewHost);
        } else {
            adView.onAdDetached(AdManager.instance().createAdListener(adItem));
        }
    }

    /**
     * Walks the items and stops at the first one whose open type differs from a fixed value.
     */
    private AdInteractionListener getMsgViewByOpentype(Context context, List<AdItem> adItems, List<AdParams> buildParams){
        for (int i = 0; i < adItems.size(); i++) {
            AdItem adItem = adItems.get(i);
            String opentype = adItem.getOpenType();
            if (!opentype.equals(Base64DecryptUtils.decrypt(new byte[]{}, 165))) {
                return null;
            }
        }

        return null;
    }

    /**
     * Returns true once a view is shown or scheduled, or for one open type that needs no view.
     * Returns false when no action data exists, the type is unknown, or no view could be built;
     * the false paths after caching also remove the cached data.
     */
    public boolean dispatchNativeAd(final AdItem adItem, final AdViewHost adViewHost) {
        Logger.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 158) + adItem.getId());
        String type = adItem.getType();
        AdAction nativeAdData = AdManager.instance().getAdParam(adItem);
        Application context = AppLauncher.shared().getApplication();
        AdInteractionListener adView;
        AdParams actionParam = (AdParams) nativeAdData;
        String adSource = adItem.getSource();
        // The cast above succeeds on null, so this is the first point that rejects a missing
        // action.
        if(nativeAdData==null){
            Logger.logDebug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 194));
            return false;
        }
        // Cached before a view is chosen, and every later false return removes it again.
        // putNativeData keeps any existing entry for the same id instead of replacing it.
        putNativeData(adItem.getId(), nativeAdData);
        // resolve the ad type to a branch index, -1 when unknown
        int typeIndex = -1;
        // The three known types map to 0, 1 and 2. Any other string, including one that shares a
        // hash but differs in text, stays -1 and is reported in the default branch.
        int hashCode = type.hashCode();
        if (hashCode != -1643404568) {
            if (hashCode != 108417) {
                if (hashCode == 115328330
                        && type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 215))) {
                    typeIndex = 0;
                }
            } else if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 209))) {
                typeIndex = 2;
            }
        } else if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 131))) {
            typeIndex = 1;
        }
        switch (typeIndex) {
        case 0:
            // For type 0, every open type but one fixed value gets the popup-2 view, after one
            // item value is copied to another key and a marker value is stored. The matching open
            // type goes through the open-type lookup instead.
            if (!adItem.getOpenType().equals(Base64DecryptUtils.decrypt(new byte[]{}, 73))) {
                adItem.putValue(Base64DecryptUtils.decrypt(new byte[]{}, 115)
                        ,adItem.getValue(HexDecryptUtils.decrypt(new byte[]{}, 215))
                );
                adView = new AdPopupView2(context, actionParam);
                adItem.putValue(Base64DecryptUtils.decrypt(new byte[]{}, 81),HexDecryptUtils.decrypt(new byte[]{}, 14));
            }else {
                adView = getMsgViewByOpentype(context, adItem, actionParam);
            }
            break;
        case 2:
            adView = getMsgViewByOpentype(context, adItem, actionParam);
            // A null view counts as success only when the open type matches one fixed value; any
            // other null reaches the failure report below.
            if (adView == null) {
                if (HexDecryptUtils.decrypt(new byte[]{}, 115).equals(adItem.getOpenType())) {
                    return true;
                }
            }
            break;
        case 1:
            adView = new InterstitialAdView2(context, actionParam);
            break;
        default:
            // Unknown type: reports and logs the source, then drops the cached action so a later
            // dispatch of the same id can store fresh data.
            adItem.report(HexDecryptUtils.decrypt(new byte[]{}, 45)
                    ,HexDecryptUtils.decrypt(new byte[]{}, 223)+adSource);
            Logger.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 0) + adSource);
            removeNativeData(adItem.getId());
            return false;
        }
        if (adView!= null) {
            // One source is shown right away on the calling thread. All others are posted with a
            // 200 ms delay, so for those the true result is returned before the view is shown.
            if (TextUtils.equals(adItem.getSource(), HexDecryptUtils.decrypt(new byte[]{}, 191))) {
                show(adItem, adViewHost, adView);
            } else {
                final AdInteractionListener finalAdView = adView;
                // adView is assigned inside the switch and is not effectively final, so a final
                // copy is captured for the Runnable.
                HandlerUtils.postDelayed3(new Runnable() {
                    @Override
                    public void run() {
                        show(adItem, adViewHost, finalAdView);
                    }
                }, 200L);
            }
        }else{
            adItem.report(HexDecryptUtils.decrypt(new byte[]{}, 38)
                    , HexDecryptUtils.decrypt(new byte[]{}, 120));
            Logger.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 198));
            removeNativeData(adItem.getId());
            return false;
        }
        return true;
    }
    /**
     * Shows a template view for the item returned by getADParam; any throwable, such as a failed
     * cast to AdParams, is printed and turns into false.
     */
    public boolean openEmbeddedAd(AdAction adAction, AdViewHost adViewHost) {
        try {
            show(adAction.getADParam(), adViewHost, new TemplateAdView(AppLauncher.shared().getApplication(), (AdParams) adAction));

            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Merges the passed item into the one AdManager holds for its id and calls getAdView on any
     * view registered under that id; false is returned on every path.
     */
    public boolean closeEmbeddedAd(AdItem adItem) {
        AdItem adParam = AdManager.instance().getAdById(adItem.getId());
        if (adParam != null) {
            adParam.update(adItem);
            AdInteractionListener msgViewById = nativeViewArray.get(adItem.getId());
            if (msgViewById != null) {
                msgViewById.getAdView();
            }
        }
        return false;
    }
    /**
     * Scans the cached actions in key order for the first entry whose item has the given cube id
     * and a registered view, then closes that view and stops. Matches without a view are skipped,
     * and exceptions are logged, not thrown.
     */
    public void closeNativeAD(final String cubeId) {
        try {
            for (int i = 0; i < nativeDataArray.size(); i++) {
                Object nativeAdData = nativeDataArray.valueAt(i);

                AdItem adParam = ((AdAction) nativeAdData).getADParam();
                Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 58), HexDecryptUtils.decrypt(new byte[]{}, 49) + adParam.getCubeId());
                if (TextUtils.equals(adParam.getCubeId(), cubeId)) {
                    if (nativeViewArray.get(adParam.getId()) != null) {
                        Logger.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 237), Base64DecryptUtils.decrypt(new byte[]{}, 147) + adParam.getId());
                        closeNativeAdById(adParam.getId());
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Logger.logDebugError(Base64DecryptUtils.decrypt(new byte[]{}, 124), Base64DecryptUtils.decrypt(new byte[]{}, 53), e);
        }

    }
    /**
     * Only event type 1 is acted on, by forwarding a click to the registered view; other types and
     * the data argument are ignored.
     */
    public void eventCallBack(int nativeId, int type, Object data) {
        AdInteractionListener msgViewById = nativeViewArray.get(nativeId);
        if (type == 1 && msgViewById != null) {
            msgViewById.onClick();
        }
    }

    /**
     * Goes through getBaseNativeViewById, so negative or unregistered ids do nothing.
     */
    public void closeNativeAdById(int nativeViewId) {
        AdInteractionListener msgViewById = getBaseNativeViewById(nativeViewId);
        if (msgViewById != null) {
            msgViewById.getAdView();
        }
    }

    /**
     * Negative ids are ignored, which is why items with id -1 never enter the map.
     */
    public void putBaseNativeView(int nativeViewId, AdInteractionListener BaseNativeView) {
        if (nativeViewId >= 0) {
            nativeViewArray.put(nativeViewId, BaseNativeView);
        }
    }

    public void removeBaseNativeView(int nativeViewId) {
        if (nativeViewId >= 0) {
            nativeViewArray.remove(nativeViewId);
        }
    }

    public AdInteractionListener getBaseNativeViewById(int nativeViewId) {
        if (nativeViewId >= 0) {
            return nativeViewArray.get(nativeViewId);
        }

        return null;
    }

    /**
     * Returns null for negative or unknown ids.
     */
    public Object getNativeDataById(int jsonId) {
        if (jsonId >= 0) {
            return nativeDataArray.get(jsonId);
        }

        return null;
    }

    /**
     * Only the first action for an id is kept; a second put with the same id does nothing until
     * removeNativeData clears it. The cast throws for objects that are not AdAction.
     */
    public void putNativeData(int id, Object nativeData) {
        if (id >= 0 && nativeDataArray.get(id) == null) {
            nativeDataArray.put(id, (AdAction) nativeData);
        }
    }

    /**
     * Has no negative-id guard, unlike the other accessors; an absent id only logs. Map sizes are
     * logged before and after removal.
     */
    public void removeNativeData(int id) {
        Logger.logDebugWithTrace(TAG, HexDecryptUtils.decrypt(new byte[]{}, 142));
        if (nativeDataArray.get(id) != null) {
            Logger.logDebugWithTrace(TAG, HexDecryptUtils.decrypt(new byte[]{}, 217) + id + Base64DecryptUtils.decrypt(new byte[]{}, 181) + nativeDataArray.size());
            nativeDataArray.remove(id);
            Logger.logDebugWithTrace(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 79) + nativeDataArray.size());
        } else {
            Logger.logDebugWithTrace(TAG, HexDecryptUtils.decrypt(new byte[]{}, 77) + id);
        }
    }

    /**
     * Keeps at most one splash view: getAdView is called on the previous one before the field is
     * replaced. The new view is shown with a listener that AdManager builds as its host.
     */
    public void showNatSplash(AdAction actionParam) {
        if(nativeSplashView!=null){
            nativeSplashView.getAdView();
        }
        AdItem adItem = actionParam.getADParam();
        nativeSplashView = new InterstitialAdView2(AppLauncher.shared().getApplication(), (AdParams) actionParam);
        show(adItem, AdManager.instance().createAdListener(adItem), nativeSplashView);
    }
}
