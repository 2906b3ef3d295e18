/*
 * Adapts the AnalyticsAdapter interface to Umeng's MobclickAgent and UMGameAgent.
 * applicationOnCreate pre-initialises Umeng with a key from manifest meta-data and the channel,
 * and init later starts the SDK once through UmengReporter. init also sets a flag that gates the
 * resume, pause and destroy forwarding. Event calls funnel into the map-based overload, which
 * builds common parameters, may turn one value into an integer and picks the plain or object event
 * call. Game calls forward directly, with pay types remapped.
 */
package com.talmetec.umeng;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import analytics.bridge.AnalyticsAdapter;
import analytics.umeng.UmengReporter;
import app.util.DeviceUtils;
import app.util.Logger;

public class UmengAnalyticsWrapper extends AnalyticsAdapter
{
    public static final String TAG = null;
    /**
     * Set by init; until then onResume, onPause and onDestroy do nothing. The other forwarding
     * methods are not gated by it.
     */
    private boolean inited = false;

    /**
     * Returns a two-element array holding the device id and MAC. Entries stay null when context is
     * null or when a lookup throws, since the exception is swallowed.
     */
    public static String[] getTestDeviceInfo(Context context)
    {
        String[] deviceInfo = new String[2];
        if (context != null)
        {
            try
            {
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                deviceInfo[1] = DeviceConfig.getMac(context);
            }
            catch (Exception e)
            {
            }
        }
        return deviceInfo;
    }

    @Override
    public void setDebugMode(boolean debug)
    {}

    @Override
    public void setOpenGLContext(GL10 gl)
    {}

    @Override
    public void onCreate(Activity activity)
    {}

    @Override
    public void onResume(Activity activity)
    {
        if (!inited)
            return;
        MobclickAgent.onResume(activity);
    }

    @Override
    public void onPause(Activity activity)
    {
        if (!inited)
            return;
        MobclickAgent.onPause(activity);
    }

    @Override
    public void onDestroy(Activity activity)
    {
        if (!inited)
            return;
        // Reports onKillProcess on each activity destroy once initialised, not only at app exit.
        MobclickAgent.onKillProcess(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
    {}

    @Override
    public void applicationOnCreate(Application app)
    {
        // The Umeng key comes from application meta-data under a decrypted name. preInit runs
        // here, and init later starts the SDK via UmengReporter.
        String uMengKey = DeviceUtils.getMetaDataString(app, Base64DecryptUtils.decrypt(new byte[]{}, 102));
        String channel = Utils.getChannel();
        UMConfigure.preInit(app, uMengKey, channel);
    }

    @Override
    public void applicationAttachBaseContext(Application baseContext)
    {}

    @Override
    public boolean init(Context mainActivity)
    {
        // initSdk runs only on the first call; later calls just return true.
        if (!inited)
        {
            UmengReporter.initSdk(mainActivity);
        }
        inited = true;
        return true;
    }

    @Override
    public void profileSignIn(String id)
    {
        MobclickAgent.onProfileSignIn(id);
    }

    @Override
    public void profileSignIn(String provider, String id)
    {
        MobclickAgent.onProfileSignIn(provider, id);
    }

    @Override
    public void profileSignOff()
    {
        MobclickAgent.onProfileSignOff();
    }

    @Override
    public void onPageStart(String page)
    {
        MobclickAgent.onPageStart(page);
    }

    @Override
    public void onPageEnd(String page)
    {
        MobclickAgent.onPageEnd(page);
    }

    @Override
    public void event(Context context, String eventID)
    {
        // Delegates with a null map; the three-argument overload hands it to
        // buildCommonStringParams.
        event(context, eventID, (HashMap)null);
    }

    @Override
    public void event(Context context, String eventID, String value)
    {
        // Wraps the single value in a map keyed by the event ID itself, so ("e", "v") sends {e=v}
        // before common parameters are added.
        HashMap<String, String> eventValue = new HashMap<String, String>();
        eventValue.put(eventID, value);
        event(context, eventID, eventValue);
    }

    @Override
    public void event(Context context, String eventID, HashMap<String, String> values)
    {
        HashMap hashMap = UmengReporter.buildCommonStringParams(values);
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 187), Base64DecryptUtils.decrypt(new byte[]{}, 76) + eventID + Base64DecryptUtils.decrypt(new byte[]{}, 102) + hashMap);
        // For this event the string value under the key is replaced by an integer one
        if (TextUtils.equals(eventID, HexDecryptUtils.decrypt(new byte[]{}, 161))
                && hashMap.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 120)))
        {
            try
            {
                // The presence check, read, remove and put each use their own decrypted key. A
                // non-numeric or missing value makes parseInt throw; the stack trace is printed
                // and the event is still sent.
                String profit = (String) hashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 224));
                hashMap.remove(Base64DecryptUtils.decrypt(new byte[]{}, 11));
                hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 217), Integer.parseInt(profit));
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }
        }
        // An empty parameter map sends a plain event; otherwise the map goes through
        // onEventObject, which accepts the integer value put above.
        if (hashMap.size() == 0)
        {
            MobclickAgent.onEvent(context, eventID);
        }
        else
        {
            MobclickAgent.onEventObject(context, eventID, hashMap);
        }
    }

    @Override
    public void eventValue(Context context, String eventID, HashMap<String, String> values, int value)
    {
        MobclickAgent.onEventValue(context, eventID, values, value);
    }

    @Override
    public void setPlayerLevel(int lvl)
    {
        UMGameAgent.setPlayerLevel(lvl);
    }

    @Override
    public void startLevel(String lvl)
    {
        UMGameAgent.startLevel(lvl);
    }

    @Override
    public void finishLevel(String lvl, String remark)
    {
        // The remark is dropped and only the level is reported, as in failLevel.
        UMGameAgent.finishLevel(lvl);
    }

    @Override
    public void failLevel(String lvl, String remark)
    {
        UMGameAgent.failLevel(lvl);
    }

    @Override
    public void pay(double sum, double cur, int pType)
    {
        // The adapter's pay type is translated by convertPayType before it reaches Umeng.
        UMGameAgent.pay(sum, cur, convertPayType(pType));
    }

    @Override
    public void pay(double sum, String itemId, int consumeCount, double price, int pType)
    {
        UMGameAgent.pay(sum, itemId, consumeCount, price, convertPayType(pType));
    }

    @Override
    public void buy(String itemId, int insCount, double price)
    {
        UMGameAgent.buy(itemId, insCount, price);
    }

    @Override
    public void use(String itemId, int insCount, double price)
    {
        UMGameAgent.use(itemId, insCount, price);
    }

    @Override
    public void bonus(double sum, int source)
    {
        UMGameAgent.bonus(sum, source);
    }

    @Override
    public void bonus(String itemId, int insCount, double price, int source)
    {
        UMGameAgent.bonus(itemId, insCount, price, source);
    }

    @Override
    public void setFirstLaunchEvent(Context context, List<String> eventIds)
    {
        MobclickAgent.setFirstLaunchEvent(context, eventIds);
    }

    // Shifts the known pay type ranges; anything outside 1..99 falls back to 1
    private static int convertPayType(int oPayType)
    {
        int type = 1;
        // For example, 5 becomes 25, 107 becomes 57 and 120 becomes 70. Values such as 0, 40 or
        // 150 match neither branch and keep the default 1.
        if (oPayType >= 1 && oPayType <= 29)
        {
            type = oPayType + 20;
        }
        else if (oPayType >= 100 && oPayType < 150)
        {
            type = oPayType + 50 - 100;
        }
        // Acts as a final guard only; every value the branches produce, 21..49 or 50..99, already
        // passes it.
        if (type > 0 && type < 100)
        {
            return type;
        }
        else
        {
            return 1;
        }

    }
}
