package app.env.display.insets.modules.api;

import android.app.Activity;
import android.content.Intent;

/**
 * A lifecycle module that also takes activity results.
 */
public interface ResultModule extends LifecycleModule {
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
