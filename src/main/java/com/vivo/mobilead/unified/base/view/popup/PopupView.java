package com.vivo.mobilead.unified.base.view.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.unified.base.view.popup.listener.PopupActionListener;
import com.vivo.mobilead.unified.base.view.popup.model.PopupClickInfo;

/**
 * A popup over an ad (a dialog) for its data: a row of controls, each one of the listener's actions;
 * choosing one closes the popup.
 */
public abstract class PopupView<T> extends Dialog {

    protected final LinearLayout content;
    private PopupActionListener actionListener;

    public PopupView(Context context) {
        super(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        setContentView(content);
    }

    public abstract void setData(T data);

    public void setActionListener(PopupActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /** Adds a control with its word; a click on it is the action, at the place of the click. */
    protected Button addAction(String text, final int action, final AdConstants.AdExtraKey extraKey) {
        Button button = new Button(getContext());
        button.setText(text);
        final int[] last = new int[2];
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                last[0] = (int) event.getRawX();
                last[1] = (int) event.getRawY();
                return false;
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (actionListener != null) {
                    actionListener.onAction(action, new PopupClickInfo(last[0], last[1]), extraKey);
                }
            }
        });
        content.addView(button);
        return button;
    }
}
