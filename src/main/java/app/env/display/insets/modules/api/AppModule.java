package app.env.display.insets.modules.api;

import android.app.Activity;
import android.content.Intent;

/**
 * A lifecycle module that also takes the game activity's new intents and results.
 */
public interface AppModule extends LifecycleModule {
    void onNewIntent(Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
