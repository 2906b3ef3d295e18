package app.analytics;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

import analytics.bridge.AnalyticsAdapter;

/**
 * A hub plugin that takes events, payments and the activities' lifecycle; the game-progress
 * calls that it does not track are ignored.
 */
public abstract class AnalyticsModule extends AnalyticsAdapter {
    public void trackEvent(Context context, String eventId, HashMap<String, String> map) {
        event(context, eventId, map);
    }

    @Override
    public void eventValue(Context ctx, String eventId, HashMap<String, String> attributes, int duration) {
        event(ctx, eventId, attributes);
    }

    @Override
    public void setDebugMode(boolean test) {
    }

    @Override
    public void setOpenGLContext(GL10 gl) {
    }

    @Override
    public void setPlayerLevel(int level) {
    }

    @Override
    public void startLevel(String levelId) {
    }

    @Override
    public void finishLevel(String levelId, String chapter) {
    }

    @Override
    public void failLevel(String levelId, String chapter) {
    }

    @Override
    public void buy(String itemId, int itemCount, double priceInVirtualCurrency) {
    }

    @Override
    public void use(String item, int amount, double price) {
    }

    @Override
    public void bonus(double coinAmount, int source) {
    }

    @Override
    public void bonus(String item, int amount, double price, int source) {
    }

    @Override
    public void profileSignIn(String id) {
    }

    @Override
    public void profileSignIn(String provider, String ID) {
    }

    @Override
    public void profileSignOff() {
    }

    @Override
    public void applicationOnCreate(Application application) {
    }

    @Override
    public void applicationAttachBaseContext(Application context) {
    }
}
