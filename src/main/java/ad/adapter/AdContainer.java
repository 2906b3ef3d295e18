/*
 * Narrows AdViewHost by redeclaring its two methods and adding getParent for the enclosing
 * ViewGroup.
 */
package ad.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public interface AdContainer extends AdViewHost {
    @Override
    void addADView(View view, String tag);

    @Override
    Activity getActivity();

    ViewGroup getParent();
}
