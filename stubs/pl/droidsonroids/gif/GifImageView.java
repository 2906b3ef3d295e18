/*
 * Stand-in for android-gif-drawable's GifImageView (published only as an AAR): an ImageView that
 * shows its drawable still, without playing a GIF's frames.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    public GifImageView(Context context) {
        super(context);
    }
}
