/*
 * Defines the contract an analytics backend fulfils. It covers SDK setup, game progress (levels,
 * payments, purchases, item use, bonuses), custom events, account sign-in and sign-off, and
 * Activity and Application lifecycle callbacks. Subclasses must implement every abstract method.
 * The page, account, first-launch, crash, real-time and parameter hooks have empty bodies, so a
 * backend can skip the ones it does not need.
 */
package analytics.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public abstract class AnalyticsAdapter {
    /**
     * Returns a boolean so callers can tell whether the backend started; what counts as success is
     * left to each subclass.
     */
    public abstract boolean init(Context context);

    public abstract void setDebugMode(boolean test);

    public abstract void setOpenGLContext(GL10 gl);

    public abstract void setPlayerLevel(int level);

    public abstract void startLevel(String levelId);

    public abstract void finishLevel(String levelId, String chapter);

    public abstract void failLevel(String levelId, String chapter);

    /**
     * First of two pay overloads: this one takes cash, an amount and a source code, while the next
     * adds an item name, item count and virtual-currency price.
     */
    public abstract void pay(double cash, double amount, int source);

    public abstract void pay(double cash, String itemName, int amount, double priceInVirtualCurrency, int source);

    public abstract void buy(String itemId, int itemCount, double priceInVirtualCurrency);

    public abstract void use(String item, int amount, double price);

    public abstract void bonus(double coinAmount, int source);

    public abstract void bonus(String item, int amount, double price, int source);

    public abstract void onPause(Activity context);

    public abstract void onResume(Activity context);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void event(Context ctx, String eventId);

    public abstract void event(Context ctx, String eventId, String label);

    public abstract void event(Context ctx, String eventId, HashMap<String, String> attributes);

    public abstract void eventValue(Context ctx, String eventId, HashMap<String, String> attributes, int duration);

    public abstract void profileSignIn(String id);

    public abstract void profileSignIn(String provider, String ID);

    public abstract void profileSignOff();

    public abstract void onCreate(Activity context);

    public abstract void onDestroy(Activity context);

    /**
     * Does nothing by default, as does onPageEnd, so calling either on a backend that does not
     * override them records nothing.
     */
    public void onPageStart(String event) {
    }

    public void onPageEnd(String event) {
    }

    public abstract void applicationOnCreate(Application application);

    public abstract void applicationAttachBaseContext(Application context);

    public void setAccountId(String accountId) {

    }

    public void setFirstLaunchEvent(Context context, List<String> events) {

    }

    /**
     * Empty by default; an overriding backend receives a reason plus a stats map whose values may
     * be any object type.
     */
    public void crashUpload(String reason, HashMap<String, Object> stats) {

    }

    public void realTimeUpload(String id, HashMap<String, Object> processed) {

    }

    public void trackCustomParameter(String adid) {

    }

    public void trackCommonParameter(Map<String, Object> parameter) {

    }
}
