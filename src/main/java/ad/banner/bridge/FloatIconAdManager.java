/*
 * Manages floating icon ads one at a time. loadIconAD builds an SDK ad with a listener, stores it
 * by ad id in the sparse array and starts loading. Ready, show, click, close and failure callbacks
 * are forwarded to the AdItem. openIconAd reads position parameters and shows the stored ad.
 * Closing or timing out destroys the ad, frees the single slot and replays a deferred load
 * request. The openADed flag decides whether a failure counts as a load failure or as an error
 * after showing.
 */
package ad.banner.bridge;

import android.util.SparseArray;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;

import ad.adapter.AdItem;
import ad.adapter.AdViewHost;
import app.boot.AppLauncher;
import app.util.Logger;

public class FloatIconAdManager {

    private static final String TAG = null;

	/**
	 * Holds an entry per ad id from loadIconAD until close, timeout, failure or onDestroy removes
	 * it.
	 */
	private SparseArray<UnifiedVivoFloatIconAd> iconAdArray = new SparseArray<>();
    /**
     * Cleared only in onAdReady and set again on close or timeout, so one ready ad holds the slot.
     */
    private boolean canLoadIconAD = true;
    /**
     * Only the most recent deferred request is kept, because a later call overwrites an earlier
     * one.
     */
    private AdItem tADParam;
    private UnifiedVivoFloatIconAd unifiedVivoFloatIconAd;

    /**
     * Set when openIconAd shows an ad and cleared in onAdClose.
     */
    private boolean openADed;


    /**
     * 清除超时的浮标广告
     */
    public	void clearTimeOutAd(AdItem adItem) {
        // Does nothing when no ad is stored for this id, leaving the slot flag as it was.
        UnifiedVivoFloatIconAd anAd = iconAdArray.get(adItem.getAdId());
        if(anAd != null){
            anAd.destroy();
            iconAdArray.remove(adItem.getAdId());
            canLoadIconAD = true;
        }
    }

    /**
     * 关闭浮标广告
     */
    public	void closeIconAd(AdItem adItem) {
        UnifiedVivoFloatIconAd anAd = iconAdArray.get(adItem.getAdId());
        // With no stored ad an error is reported and onClosed is not fired, so no deferred request
        // is replayed.
        if(anAd == null){
            adItem.reportError(HexDecryptUtils.decrypt(new byte[]{}, 51), HexDecryptUtils.decrypt(new byte[]{}, 79), "", "");
            return;
        }
        adItem.onClosed();
        anAd.destroy();
        iconAdArray.remove(adItem.getAdId());
        canLoadIconAD = true;
        if(tADParam != null){
            // The field is cleared before the replay so that, if the slot is taken again,
            // loadIconAD can store the request anew.
            AdItem adParam = tADParam;
            tADParam = null;
            loadIconAD(adParam);
        }
    }

    /**
     * 加载浮标广告
     */
    public	void loadIconAD(AdItem adItem) {
        // The slot is only taken once an ad reports ready, so a request made while another is
        // still loading is not deferred.
        if(!canLoadIconAD){
            tADParam = adItem;
            return;
        }
        AdParams adParams = new AdParams
            .Builder(adItem.getPosition())
            .build();
        UnifiedVivoFloatIconAd unifiedFloatIconAd = new UnifiedVivoFloatIconAd(AppLauncher.shared().getTopActivity(), adParams, new UnifiedVivoFloatIconAdListener() {

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 171), HexDecryptUtils.decrypt(new byte[]{}, 10) + vivoAdError.getCode() + HexDecryptUtils.decrypt(new byte[]{}, 108) + vivoAdError.getMsg());
                // The entry is removed without destroy, and the slot flag is left unchanged.
                iconAdArray.remove(adItem.getAdId());
                // After openIconAd has shown an ad, a failure is reported as an error followed by
                // a close; before that, it is reported as a load failure.
                if(openADed){
                    adItem.onError("" + vivoAdError.getCode(), vivoAdError.getMsg());
                    adItem.onClosed();
                }else
                    adItem.onLoadFailed("" + vivoAdError.getCode(), vivoAdError.getMsg());
            }

            @Override
            public void onAdReady() {
                Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 83), HexDecryptUtils.decrypt(new byte[]{}, 101) + adItem.getAdId());
                canLoadIconAD = false;
                adItem.onPrepared();
                adItem.onReady();
            }

            @Override
            public void onAdClose() {
                Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 43), HexDecryptUtils.decrypt(new byte[]{}, 39));
                openADed = false;
                // Routes the SDK close through closeIconAd, which fires onClosed, frees the slot
                // and replays any pending request.
                closeIconAd(adItem);
            }

            @Override
            public void onAdClick() {
                Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 4), HexDecryptUtils.decrypt(new byte[]{}, 219));
                adItem.onClick();
            }

            @Override
            public void onAdShow() {
                Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 159), Base64DecryptUtils.decrypt(new byte[]{}, 143));
                adItem.onShown();
                adItem.reportShow();
            }
        });
        // The ad is stored before loading starts so that closeIconAd and openIconAd can find it by
        // id.
        iconAdArray.put(adItem.getAdId(), unifiedFloatIconAd);
        unifiedFloatIconAd.loadAd();
    }

    /**
     * 销毁所有浮标广告
     **/
    public	void onDestroy() {
        for(int i = 0; i < iconAdArray.size(); i++){
            UnifiedVivoFloatIconAd anAd = iconAdArray.valueAt(i);
            if(anAd != null)
                anAd.destroy();
        }
        // The slot flag and the deferred request are not reset here.
        iconAdArray.clear();
    }

    /**
     * 打开浮标广告
     */
    public	void openIconAd(AdItem adItem, AdViewHost activity) {
        UnifiedVivoFloatIconAd anAd = iconAdArray.get(adItem.getAdId());
        // The host and its activity are checked before the stored ad, and each failure reports an
        // error and returns.
        if(activity == null){
            adItem.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 120), Base64DecryptUtils.decrypt(new byte[]{}, 166), "", "");
            return;
        }
        if(activity.getActivity() == null){
            adItem.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 120), HexDecryptUtils.decrypt(new byte[]{}, 8), "", "");
            return;
        }
        if(anAd == null){
            adItem.reportError(HexDecryptUtils.decrypt(new byte[]{}, 12), Base64DecryptUtils.decrypt(new byte[]{}, 230), "", "");
            return;
        }
        /**
         * 尺寸和位置从广告参数读取，未设置时为-2
         */
        int width = -2, height = -2, x = -2, y = -2;
        String tW = adItem.getParam(HexDecryptUtils.decrypt(new byte[]{}, 199));
        // An empty value keeps -2, which is WRAP_CONTENT for layout params; "120" gives 120, and
        // non-numeric text throws NumberFormatException.
        if(tW.length() > 0)
            width = Integer.parseInt(tW);
        String tH = adItem.getParam(HexDecryptUtils.decrypt(new byte[]{}, 78));
        if(tH.length() > 0)
            height = Integer.parseInt(tH);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        String tX = adItem.getParam(Base64DecryptUtils.decrypt(new byte[]{}, 14));
        if(tX.length() > 0)
            x = Integer.parseInt(tX);
        String tY = adItem.getParam(HexDecryptUtils.decrypt(new byte[]{}, 55));
        if(tY.length() > 0)
            y = Integer.parseInt(tY);
        /**
         * 左对齐，顶对齐
         */
        layoutParams.setMargins(x, y, -1, -1);
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 88), HexDecryptUtils.decrypt(new byte[]{}, 136) + adItem.getLabel() + HexDecryptUtils.decrypt(new byte[]{}, 110) + x + HexDecryptUtils.decrypt(new byte[]{}, 169) + y + HexDecryptUtils.decrypt(new byte[]{}, 164) + width + HexDecryptUtils.decrypt(new byte[]{}, 242) + height);
        openADed = true;
        // Only x and y reach showAd, so an unset position is passed as -2.
        anAd.showAd(activity.getActivity(), x, y);
    }

}
