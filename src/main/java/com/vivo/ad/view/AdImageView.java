package com.vivo.ad.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

import java.io.File;

/**
 * Base of the SDK's image ad widgets: an image view that reports each click, with the point where
 * the touch ended, to its {@link AdWidgetClickListener}. The style is the ad's material style.
 */
public class AdImageView extends ImageView implements View.OnClickListener {

    protected int clickRawX;
    protected int clickRawY;
    protected int clickX;
    protected int clickY;
    protected int adStyle;
    /** Corner radii of the image (top-left, top-right, bottom-right, bottom-left pairs), or null. */
    protected float[] radii;
    protected AdWidgetClickListener widgetClickListener;

    public AdImageView(Context context) {
        this(context, 0);
    }

    public AdImageView(Context context, int adStyle) {
        super(context);
        this.adStyle = adStyle;
        setOnClickListener(this);
    }

    public AdImageView(Context context, float[] radii) {
        this(context, 0);
        this.radii = radii;
    }

    public void setOnADWidgetClickListener(AdWidgetClickListener listener) {
        this.widgetClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_DOWN) {
            clickRawX = (int) event.getRawX();
            clickRawY = (int) event.getRawY();
            clickX = (int) event.getX();
            clickY = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
        if (widgetClickListener != null) {
            widgetClickListener.onClick(view, AdClickInfo.create(clickRawX, clickRawY, clickX, clickY,
                    false, AdConstants.AdExtraKey.key).setClickView(view));
        }
    }

    public void setGifRoundWithOverlayColor(int color) {
        setBackgroundColor(color);
    }

    /** Shows an animated image kept as bytes (or as its cached file): its first frame. */
    public void setGifData(byte[] bytes, File file) {
        if (bytes != null) {
            setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        } else if (file != null) {
            setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
        }
    }
}
