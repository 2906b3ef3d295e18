/*
 * Routes ad requests to up to six agents according to the request's type string. Subclasses supply
 * a name and the agents, which are public fields that may stay null. Each operation maps the type
 * string to an index with a hashCode switch confirmed by equals, then calls the matching agent. It
 * skips the call silently when that agent is null, and reports through the request's onError when
 * no type matches. Loading is held back by baseInitAgent and delayLoadAdTime, which reschedule it
 * through HandlerUtils until it may proceed. The lifecycle and application hooks are empty here or
 * return fixed defaults.
 */
package ad.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ad.base.AbstractActivityListener;
import ad.base.AbstractAppListener;
import ad.base.AbstractEventHandler;
import ad.base.AbstractLoader;
import ad.base.AbstractSessionHandler;
import ad.base.AbstractTaskHandler;
import ad.base.BaseRouter;
import misadex.core.ad.nativead.AdParams;
import app.util.HandlerUtils;
import app.util.Logger;

public abstract class BaseAdAdapter {

    /**
     * Set once in the constructor from getLogTag(); every debug log call in this class tags its
     * output with it.
     */
    public String TAG;

    /**
     * Pending delay for the next loadAD. Any non-zero value postpones loading, and loadAD
     * multiplies it by 1000 before posting, so 3 gives a wait of 3000. The retry task resets it to
     * 0, so one setting delays one round only.
     */
    private int delayLoadAdTime;

    /**
     * Each agent is optional. Every routing method checks it for null, and a null agent turns the
     * request into a silent no-op rather than an error.
     */
    public AbstractTaskHandler baseBannerAgent;
    public AbstractActivityListener baseIntersitialAgent;
    public AbstractSessionHandler baseSplashAgent;
    public AbstractAppListener baseRewardVideoAgent;
    public AbstractEventHandler baseMsgAgent;
    /**
     * When present with enabled false, loadAD keeps postponing loads and loadAdSource hands
     * sources to it. When null, it never blocks loading.
     */
    public AbstractLoader baseInitAgent;

    public BaseAdAdapter() {
        this.delayLoadAdTime = 0;
        // getLogTag is virtual and runs inside this constructor, so a subclass override executes
        // before that subclass's own field initializers and must not rely on them.
        this.TAG = getLogTag();
    }


    /**
     * The base version always names BaseAdAdapter rather than the runtime subclass, because it
     * reads the class literal instead of getClass().
     */
    public String getLogTag() {
        return BaseAdAdapter.class.getSimpleName();
    }

    public abstract String getName();

    /**
     * Reports success without doing any work unless a subclass overrides it.
     */
    public boolean init(Activity activity) {
        return true;
    }

    public abstract void checkAD(AdItem adRequest);

    public void onResume() {

    }

    public void onPause() {

    }

    public void onDestroy() {

    }

    /**
     * Returning false tells the caller the adapter did not consume the back press.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Returns null unless overridden, so callers must cope with a missing native ad.
     */
    public AdParams getNativeAd(AdItem adRequest) {
        return null;
    }

    public void applicationOnCreate(Application context) {

    }

    public void applicationAttachBaseContext(Application app, Context base) {

    }


    /**
     * Either dispatches at once or reschedules itself. The retry captures this same AdItem, so the
     * request that finally reaches dispatchAd is the one first passed in.
     */
    public void loadAD(final AdItem adRequest) {

        Logger.logDebug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 111) + adRequest.getAdType());

        final String id = adRequest.getAdType();
        // retry later while the init agent is not ready or a load delay is set
        if ((baseInitAgent != null && !baseInitAgent.enabled) || delayLoadAdTime != 0) {
            Logger.logDebug(TAG, adRequest.getAdName() + Base64DecryptUtils.decrypt(new byte[]{}, 79) + adRequest.getAdType());

            // The wait is 2000 whenever the init agent exists but is disabled, ignoring
            // delayLoadAdTime. Otherwise it is delayLoadAdTime * 1000, so 5 gives 5000. A disabled
            // init agent therefore causes a retry every 2000 until it becomes enabled.
            HandlerUtils.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            // Cleared before re-entering loadAD so a configured delay applies only
                            // once. If the init agent is still disabled, the re-entry schedules
                            // another 2000 wait anyway.
                            delayLoadAdTime = 0;
                            loadAD(adRequest);
                        }
                    },
                    baseInitAgent != null && !baseInitAgent.enabled ? 2000 : delayLoadAdTime * 1000);
        } else {
            dispatchAd(id, adRequest);
        }
    }

    public void loadAdSource(ResponseParser adSource) {
        // Acts only while the init agent exists and is disabled. The callback passed overrides
        // nothing, so this method does not observe the processing result.
        if (baseInitAgent != null && !baseInitAgent.enabled) {
            baseInitAgent.process(adSource, new AbstractLoader.Callback2() {
            });
        }
    }

    /**
     * Indexes from the first switch only have meaning in the second, and the same type string gets
     * different indexes in each method. For example, the type hashing to 112202875 is 7 here, 4 in
     * openAD, 8 in clearTimeOutAd and 3 in closeAD.
     */
    private void dispatchAd(String id, AdItem adRequest) {
        // match the hash first, then confirm the exact type string
        int type;
        switch (id.hashCode()) {
            case -1643404568:
                type = id.equals(HexDecryptUtils.decrypt(new byte[]{}, 44)) ? 0 : -1;
                break;
            case -1396342996:
                type = id.equals(Base64DecryptUtils.decrypt(new byte[]{}, 214)) ? 1 : -1;
                break;
            case -985760068:
                type = id.equals(Base64DecryptUtils.decrypt(new byte[]{}, 137)) ? 2 : -1;
                break;
            case -895866265:
                type = id.equals(Base64DecryptUtils.decrypt(new byte[]{}, 31)) ? 3 : -1;
                break;
            case 108417:
                type = id.equals(HexDecryptUtils.decrypt(new byte[]{}, 118)) ? 4 : -1;
                break;
            case 3091780:
                type = id.equals(HexDecryptUtils.decrypt(new byte[]{}, 70)) ? 5 : -1;
                break;
            case 3226745:
                type = id.equals(Base64DecryptUtils.decrypt(new byte[]{}, 108)) ? 6 : -1;
                break;
            case 112202875:
                type = id.equals(HexDecryptUtils.decrypt(new byte[]{}, 156)) ? 7 : -1;
                break;
            case 115328330:
                type = id.equals(Base64DecryptUtils.decrypt(new byte[]{}, 184)) ? 8 : -1;
                break;
            case 433879839:
                type = id.equals(Base64DecryptUtils.decrypt(new byte[]{}, 193)) ? 9 : -1;
                break;
            case 797318756:
                type = id.equals(HexDecryptUtils.decrypt(new byte[]{}, 139)) ? 10 : -1;
                break;
            // A type whose hash matches a case but whose text differs also ends at -1, so a hash
            // collision reaches the error branch rather than a wrong agent.
            default:
                type = -1;
                break;
        }
        // baseMsgAgent serves six indexes through five different load methods; 6 and 10 share
        // plain loadAd.
        switch (type) {
            case 0:
                if (baseMsgAgent != null) baseMsgAgent.loadNativeAd(adRequest);
                break;
            case 1:
                if (baseBannerAgent != null) baseBannerAgent.loadAd(adRequest);
                break;
            case 2:
                if (baseIntersitialAgent != null) baseIntersitialAgent.loadAd(adRequest);
                break;
            case 3:
                if (baseSplashAgent != null) baseSplashAgent.loadAd(adRequest);
                break;
            case 4:
                if (baseMsgAgent != null) baseMsgAgent.loadFeedAd(adRequest);
                break;
            case 5:
                if (baseMsgAgent != null) baseMsgAgent.loadExpressAd(adRequest);
                break;
            case 6:
            case 10:
                if (baseMsgAgent != null) baseMsgAgent.loadAd(adRequest);
                break;
            case 7:
                if (baseRewardVideoAgent != null) baseRewardVideoAgent.loadAd(adRequest);
                break;
            case 8:
                if (baseMsgAgent != null) baseMsgAgent.loadTemplateAd(adRequest);
                break;
            case 9:
                if (baseIntersitialAgent != null) baseIntersitialAgent.loadFullScreenAd(adRequest);
                break;
            default:
                // Only unmatched types reach onError. A matched type whose agent is null returns
                // with no callback at all.
                adRequest.onError("", Base64DecryptUtils.decrypt(new byte[]{}, 45));
                break;
        }
    }


    /**
     * Empty in the base class, so calling it neither loads nor shows anything.
     */
    public void loadAndShowAD(AdItem adRequest) {

    }

    /**
     * Recognises six types, and only the banner and splash agents receive the listener. Index 0 is
     * matched so it avoids onError, but it triggers nothing.
     */
    public void openAD(final AdItem adRequest, final AdViewHost listener) {

        Logger.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 162) + adRequest.getAdType());


        final String id = adRequest.getAdType();
        int type;
        switch (id.hashCode()) {
            case -1643404568:
                type = id.equals(HexDecryptUtils.decrypt(new byte[]{}, 65)) ? 0 : -1;
                break;
            case -1396342996:
                type = id.equals(Base64DecryptUtils.decrypt(new byte[]{}, 53)) ? 1 : -1;
                break;
            case -985760068:
                type = id.equals(Base64DecryptUtils.decrypt(new byte[]{}, 25)) ? 2 : -1;
                break;
            case -895866265:
                type = id.equals(Base64DecryptUtils.decrypt(new byte[]{}, 119)) ? 3 : -1;
                break;
            case 112202875:
                type = id.equals(HexDecryptUtils.decrypt(new byte[]{}, 104)) ? 4 : -1;
                break;
            case 433879839:
                type = id.equals(Base64DecryptUtils.decrypt(new byte[]{}, 147)) ? 5 : -1;
                break;
            default:
                type = -1;
                break;
        }
        switch (type) {
            case 0:
                // nothing to open for this type
                break;
            case 1:
                if (baseBannerAgent != null) baseBannerAgent.openAd(adRequest, listener);
                break;
            case 2:
                if (baseIntersitialAgent != null) baseIntersitialAgent.openAd(adRequest);
                break;
            case 3:
                if (baseSplashAgent != null) baseSplashAgent.openAd(adRequest, listener);
                break;
            case 4:
                if (baseRewardVideoAgent != null) baseRewardVideoAgent.openAd(adRequest);
                break;
            case 5:
                if (baseIntersitialAgent != null) baseIntersitialAgent.openFullScreenAd(adRequest);
                break;
            default:
                adRequest.onError("", Base64DecryptUtils.decrypt(new byte[]{}, 72));
                break;
        }
    }

    public void clearTimeOutAd(AdItem adRequest) {
        // Looks up one agent, typed as BaseRouter so all five agent kinds share dispatch, and
        // passes it the request's key rather than the request itself.
        Logger.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 144) + adRequest.getAdType());

        String id = adRequest.getAdType();
        int type;
        switch (id.hashCode()) {
            case -2143881299:
                type = id.equals(Base64DecryptUtils.decrypt(new byte[]{}, 12)) ? 0 : -1;
                break;
            case -1733298371:
                type = id.equals(Base64DecryptUtils.decrypt(new byte[]{}, 105)) ? 1 : -1;
                break;
            case -1396342996:
                type = id.equals(HexDecryptUtils.decrypt(new byte[]{}, 180)) ? 2 : -1;
                break;
            case -985760068:
                type = id.equals(HexDecryptUtils.decrypt(new byte[]{}, 188)) ? 3 : -1;
                break;
            case -895866265:
                type = id.equals(Base64DecryptUtils.decrypt(new byte[]{}, 205)) ? 4 : -1;
                break;
            case 108417:
                type = id.equals(HexDecryptUtils.decrypt(new byte[]{}, 224)) ? 5 : -1;
                break;
            case 3091780:
                type = id.equals(Base64DecryptUtils.decrypt(new byte[]{}, 186)) ? 6 : -1;
                break;
            case 3226745:
                type = id.equals(HexDecryptUtils.decrypt(new byte[]{}, 107)) ? 7 : -1;
                break;
            case 112202875:
                type = id.equals(Base64DecryptUtils.decrypt(new byte[]{}, 27)) ? 8 : -1;
                break;
            case 115328330:
                type = id.equals(HexDecryptUtils.decrypt(new byte[]{}, 206)) ? 9 : -1;
                break;
            case 433879839:
                type = id.equals(Base64DecryptUtils.decrypt(new byte[]{}, 160)) ? 10 : -1;
                break;
            case 797318756:
                type = id.equals(HexDecryptUtils.decrypt(new byte[]{}, 168)) ? 11 : -1;
                break;
            case 2027751386:
                type = id.equals(Base64DecryptUtils.decrypt(new byte[]{}, 38)) ? 12 : -1;
                break;
            default:
                type = -1;
                break;
        }
        BaseRouter agent;
        switch (type) {
            // Eight indexes resolve to baseMsgAgent. These include three types whose hashes loadAD
            // does not match, so those types can be cleared here but never loaded through loadAD.
            case 0:
            case 1:
            case 5:
            case 6:
            case 7:
            case 9:
            case 11:
            case 12:
                agent = baseMsgAgent;
                break;
            case 2:
                agent = baseBannerAgent;
                break;
            case 3:
            case 10:
                agent = baseIntersitialAgent;
                break;
            case 4:
                agent = baseSplashAgent;
                break;
            case 8:
                agent = baseRewardVideoAgent;
                break;
            default:
                adRequest.onError("", HexDecryptUtils.decrypt(new byte[]{}, 29));
                return;
        }
        // A null agent ends the call quietly without onError, unlike an unknown type, which
        // reports before returning.
        if (agent == null) return;
        agent.dispatch(adRequest.getAdKey());
        // the agent call is not expected to return normally
        throw null;
    }

    /**
     * Covers the same types as openAD except the one openAD ignores. The splash agent's closeAd
     * takes no request, so closing a splash does not depend on which request is passed.
     */
    public void closeAD(AdItem adRequest) {
        Logger.logDebug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 200) + adRequest.getAdType());

        String id = adRequest.getAdType();
        int type;
        switch (id.hashCode()) {
            case -1396342996:
                type = id.equals(Base64DecryptUtils.decrypt(new byte[]{}, 241)) ? 0 : -1;
                break;
            case -985760068:
                type = id.equals(Base64DecryptUtils.decrypt(new byte[]{}, 113)) ? 1 : -1;
                break;
            case -895866265:
                type = id.equals(Base64DecryptUtils.decrypt(new byte[]{}, 140)) ? 2 : -1;
                break;
            case 112202875:
                type = id.equals(Base64DecryptUtils.decrypt(new byte[]{}, 222)) ? 3 : -1;
                break;
            case 433879839:
                type = id.equals(Base64DecryptUtils.decrypt(new byte[]{}, 57)) ? 4 : -1;
                break;
            default:
                type = -1;
                break;
        }
        switch (type) {
            case 0:
                if (baseBannerAgent != null) baseBannerAgent.closeAd(adRequest);
                break;
            case 1:
                if (baseIntersitialAgent != null) baseIntersitialAgent.closeAd(adRequest);
                break;
            case 2:
                if (baseSplashAgent != null) baseSplashAgent.closeAd();
                break;
            case 3:
                if (baseRewardVideoAgent != null) baseRewardVideoAgent.closeAd(adRequest);
                break;
            case 4:
                if (baseIntersitialAgent != null) baseIntersitialAgent.closeFullScreenAd(adRequest);
                break;
            default:
                adRequest.onError("", Base64DecryptUtils.decrypt(new byte[]{}, 48));
                break;
        }
    }

    public void openSplash(String pa, String ca, String unionid, String partner) {
        if (baseSplashAgent != null) {
            // Copies baseInitAgent, possibly null, into the splash agent before track runs, so the
            // agent sees the adapter's current init agent. The four strings are handed to track as
            // given.
            baseSplashAgent.loader = baseInitAgent;
            baseSplashAgent.track(pa, ca, unionid, partner);
        } else {
            // Without a splash agent nothing is tracked, and the call only logs.
            Logger.logDebugWithTrace(TAG, HexDecryptUtils.decrypt(new byte[]{}, 22));
        }
    }

    /**
     * Read in the units that loadAD multiplies by 1000; non-zero means the next loadAD will wait
     * once.
     */
    public int getDelayLoadAdTime() {
        return delayLoadAdTime;
    }

    /**
     * Setting a non-zero value delays only the next load round, because the retry task clears it
     * back to 0.
     */
    public void setDelayLoadAdTime(int delayLoadAdTime) {
        this.delayLoadAdTime = delayLoadAdTime;
    }
}
