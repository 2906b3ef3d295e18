package com.vivo.mobilead.unified.base.view.card2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.vivo.mobilead.util.ImageBlur;
import com.vivo.mobilead.util.ScreenUtils;
import com.vivo.mobilead.util.threading.SafeRunnable;

/**
 * Puts the blurred ad image, with rounded corners, behind the card; if the blur fails, the
 * image itself.
 */
public class BlurCallback implements ImageBlur.BlurCallback {

    private final NativeCardView view;
    private final Context context;
    private final Bitmap source;

    public BlurCallback(NativeCardView view, Context context, Bitmap source) {
        this.view = view;
        this.context = context;
        this.source = source;
    }

    @Override
    public void onError() {
        onSuccess(source);
    }

    @Override
    public void onSuccess(final Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        view.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                Bitmap rounded = NativeCardView.createRoundedBitmap(view, bitmap, ScreenUtils.dp2px(context, 16));
                view.setBackground(new BitmapDrawable(context.getResources(), rounded));
            }
        });
    }
}
