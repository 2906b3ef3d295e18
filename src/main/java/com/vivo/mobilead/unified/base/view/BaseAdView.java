package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.util.AdDisplayUtils;

/**
 * Base of the SDK's text ad widgets (the install button and its kin): a text view whose text
 * follows the state of the advertised app's download, and that reports each click with the point
 * where the touch ended to its {@link AdWidgetClickListener}.
 */
public class BaseAdView extends TextView implements View.OnClickListener {

    protected int clickRawX;
    protected int clickRawY;
    protected int clickX;
    protected int clickY;
    /** How the click came: 0 by touch; other values are clicks made without a touch. */
    protected int clickConfig;
    protected AdWidgetClickListener widgetClickListener;
    private AdModel stateModel;

    public BaseAdView(Context context) {
        this(context, null);
    }

    public BaseAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    /** Shows the state of the download or install on the widget. */
    public void setInstallText(String text) {
        setText(text);
    }

    /** Lays the widget out as a button: one centred line. */
    public void initView() {
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    /** Shows the ad's action (open, download, install...) as the widget's text. */
    public void setText(AdModel adModel) {
        stateModel = adModel;
        setText(AdDisplayUtils.getActionText(getContext(), adModel));
    }

    /** Shows the ad's action again, as its app's state now is (installed or not). */
    public void refreshState() {
        if (stateModel != null) {
            setText(stateModel);
        }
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
            clickConfig = 0;
        }
        return super.dispatchTouchEvent(event);
    }

    /** Before a click is reported: one made without a touch is placed at the widget's centre. */
    protected void prepareClick(int config) {
        if (config != 0 || (clickRawX == 0 && clickRawY == 0)) {
            int[] location = new int[2];
            getLocationOnScreen(location);
            clickX = getWidth() / 2;
            clickY = getHeight() / 2;
            clickRawX = location[0] + clickX;
            clickRawY = location[1] + clickY;
        }
    }

    @Override
    public void onClick(View view) {
        prepareClick(clickConfig);
        if (widgetClickListener != null) {
            widgetClickListener.onClick(view, AdClickInfo.create(clickRawX, clickRawY, clickX, clickY,
                    true, AdConstants.AdExtraKey.key));
        }
        clickConfig = 1;
    }
}
