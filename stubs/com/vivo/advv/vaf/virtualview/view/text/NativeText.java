// Stand-in for the ad SDK's repackaged VirtualView template engine (an AAR upstream, not served
// under this package; templates are not rebuilt here). A template's text, shown by a native text view.
package com.vivo.advv.vaf.virtualview.view.text;

import android.text.SpannableStringBuilder;
import android.text.style.LineHeightSpan;
import android.widget.TextView;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

public class NativeText extends NativeViewBase {

    /** A text whose lines are set to a height. */
    public static class VVLineHeightSpannableStringBuilder extends SpannableStringBuilder {
        public void setContent(CharSequence text, float lineHeight) {
            clear();
            append(text);
            final int height = Math.round(lineHeight);
            setSpan((LineHeightSpan) (t, start, end, spanstartv, v, fm) -> fm.descent = fm.bottom = fm.ascent + height,
                    0, length(), SPAN_INCLUSIVE_INCLUSIVE);
        }
    }

    protected TextView mNative;

    public NativeText(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        mNative = new TextView(context.forViewConstruction());
        __mNative = mNative;
    }

    public void setText(CharSequence text) {
        mNative.setText(text);
    }

    public String getText() {
        return mNative.getText().toString();
    }
}
