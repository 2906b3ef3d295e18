package ad.adapter;

import android.app.Activity;
import android.view.View;

// Where an ad's view is shown: the popup views and the splash hand their view to it by tag.
public interface AdViewHost {
    void addADView(View view, String tag);

    Activity getActivity();
}
