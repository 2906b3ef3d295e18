/*
 * A base Android dialog that fills itself with a DialogLayout and offers setters for its title,
 * body text and two buttons. The constructor runs initContent, then bindViews, then clearDivider,
 * so a subclass that overrides initContent installs its own layout before the view references are
 * read from contentLayout. Title and content text are rendered as HTML. The public busy flag is
 * state that subclasses set and that callers clear through resetBusy.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class BaseAlertDialog extends Dialog {

    private TextView titleView;
    private TextView contentView;
    private TextView leftButton;
    private TextView rightButton;
    /**
     * Assigned by initContent and read by bindViews, so it must be set before bindViews runs.
     */
    public DialogLayout contentLayout;
    public Context context;
    public boolean busy = false;

    public BaseAlertDialog(Context context) {
        super(context);
        this.context = context;
        // Touches outside the window do not dismiss the dialog, so only the buttons or the back
        // key close it.
        setCanceledOnTouchOutside(false);

        // Order matters: bindViews reads contentLayout, which initContent sets, and a subclass
        // override of initContent runs here, before the subclass constructor body.
        initContent();
        bindViews();
        clearDivider();
    }

    private void bindViews() {
        if (null != contentLayout) {
            titleView = contentLayout.getTitleTextView();
            contentView = contentLayout.getContentView();
            leftButton = contentLayout.getLeftButton();
            rightButton = contentLayout.getRightButton();
        }
    }

    private void clearDivider() {
        try {
            // Looks up a resource id by the name Base64DecryptUtils.decrypt returns and clears
            // that view's background; any exception, such as from a null view, is swallowed so
            // construction still finishes.
            int resID = getContext().getResources().
                    getIdentifier(Base64DecryptUtils.decrypt(new byte[] {}, 77), null, null);
            View v = findViewById(resID);
            v.setBackgroundColor(0);
        } catch (Exception e) {
        }
    }

    public Context getHostContext() {
        return this.context;
    }
    public View getContentView() {
        return contentView;
    }
    public void setContent(String content) {
        if (contentView != null) {
            contentView.setText(Html.fromHtml(content));
        }
    }
    public void setTitleText(String title) {
        if (titleView != null) {
            titleView.setText(Html.fromHtml(title));
        }
    }
    /**
     * Returns the button so the caller can attach its click listener.
     */
    public TextView setLeftButton(String name) {
        leftButton.setText(name);
        return leftButton;
    }
    public TextView setRightButton(String name) {
        rightButton.setText(name);
        return rightButton;
    }
    public void initContent() {
        //去掉Dialog默认背景色
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        DialogLayout contentLayout = new DialogLayout(context);
        setContentView(contentLayout, contentLayout.getDefaultLayoutParams());
        this.contentLayout = contentLayout;
    }

    /**
     * Clears the busy flag that subclasses set, so their guarded action can run again.
     */
    public void resetBusy() {
        busy = false;
    }
}
