package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.TextView;

/**
 * Base of the SDK's ad widgets (the install button and its kin): a text view whose text follows
 * the state of the advertised app's download. The widgets' own members come with the views.
 */
public class BaseAdView extends TextView {

    public BaseAdView(Context context) {
        super(context);
    }

    /** Shows the state of the download or install on the widget. */
    public void setInstallText(String text) {
        setText(text);
    }
}
