/*
 * Builds a full-screen, borderless dialog from a layout resource found by name at runtime. The
 * constructor calls setupViews, which inflates that layout, finds the content, icon, button and
 * two section views by resource name, and orders the two sections by a stored int. It then sizes
 * the content and icon views from the screen's orientation. Click handlers on the three buttons
 * read the listener fields at click time, so the setters can be called any time after construction
 * and take effect on the next click.
 */
package app.config.xml;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.util.toast.DensityUtils;
import app.util.Logger;
import app.util.SharedPrefs;

/**
 * The dialog's views are only assigned inside setupViews' resource branch, so every field that
 * holds a view may still be null if that branch was skipped.
 */
public class MessageDialog extends Dialog {
    public LinearLayout contentLayout;
    public ImageView iconView;
    public ImageView closeButton;
    public View negativeButton;
    public View positiveButton;
    /**
     * The two ids come from getIdentifier and serve both for findViewById and as anchors for
     * RelativeLayout.BELOW rules; layoutMode comes from SharedPrefs and picks which section sits
     * on top.
     */
    public int firstLayoutId, secondLayoutId, layoutMode;
    public LinearLayout firstLayout;
    public LinearLayout secondLayout;

    /**
     * This setter changes the visibility of positiveButton, not closeButton, and the
     * positiveButton click handler is what fires closeListener.
     */
    public void setCloseListener(View.OnClickListener closeListener) {

        // 8 and 0 are View.GONE and View.VISIBLE, so passing null hides the button and removes it
        // from layout.
        int visibility = closeListener == null ? 8 : 0;
        this.positiveButton.setVisibility(visibility);
        this.closeListener = closeListener;
    }

    public View.OnClickListener closeListener = null;
    public View.OnClickListener negativeListener = null;
    /**
     * Needs negativeButton to have been found by setupViews, since it is dereferenced before the
     * listener is stored.
     */
    public void setNegativeListener(View.OnClickListener negativeListener) {
        int visibility = negativeListener == null ? 8 : 0;
        this.negativeButton.setVisibility(visibility);
        this.negativeListener = negativeListener;
    }

    /**
     * Unlike the other two setters this changes no visibility; the stored listener is fired by the
     * closeButton handler just before the dialog dismisses.
     */
    public void setPositiveListener(View.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    public View.OnClickListener positiveListener = null;

    public void setupViews(Context context) {
        // Every resource name and type here is produced at runtime by the decrypt helpers and
        // resolved against the app's own package.
        int resId = context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 116),
                HexDecryptUtils.decrypt(new byte[]{}, 206), context.getPackageName());
        // The int passed last is the fallback, so without a stored value the mode is 0 and the
        // first section stays above the second.
        this.layoutMode = SharedPrefs.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 115),
                Base64DecryptUtils.decrypt(new byte[]{}, 54), 0);
        if (resId != -1) {
            RelativeLayout mainView = (RelativeLayout) LayoutInflater.from(context).inflate(resId, null);
            int contentViewId = context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 160),
                    HexDecryptUtils.decrypt(new byte[]{}, 254), context.getPackageName());
            int iconViewId = context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 158),
                    HexDecryptUtils.decrypt(new byte[]{}, 67), context.getPackageName());
            // The casts assume the layout's views have these exact classes; a different view type
            // throws ClassCastException here.
            this.contentLayout = ((LinearLayout) mainView.findViewById(contentViewId));
            this.iconView = ((ImageView) mainView.findViewById(iconViewId));
            this.positiveButton = mainView.findViewById(
                    context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 181),
                            HexDecryptUtils.decrypt(new byte[]{}, 235), context.getPackageName()));
            this.negativeButton = mainView.findViewById(
                    context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 129),
                            HexDecryptUtils.decrypt(new byte[]{}, 81), context.getPackageName()));
            this.closeButton = ((ImageView) mainView.findViewById(
                    context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 54),
                            Base64DecryptUtils.decrypt(new byte[]{}, 98), context.getPackageName())));

            // getContext() is usable here because super(context) has already run in the
            // constructor.
            firstLayoutId = getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 78),
                    Base64DecryptUtils.decrypt(new byte[]{}, 83), getContext().getPackageName());
            secondLayoutId = getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 142),
                    Base64DecryptUtils.decrypt(new byte[]{}, 34), getContext().getPackageName());
            firstLayout = (LinearLayout) mainView.findViewById(firstLayoutId);
            secondLayout = (LinearLayout) mainView.findViewById(secondLayoutId);
            // Only one section gets new params: mode 0 pins the second under the first, mode 1 the
            // first under the second, each 20dp apart; any other mode keeps the XML positions.
            if (layoutMode == 0) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.BELOW, firstLayoutId);
                params.topMargin = DensityUtils.dpToPx(context, 20f);
                secondLayout.setLayoutParams(params);
            } else if (layoutMode == 1) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.BELOW, secondLayoutId);
                params.topMargin = DensityUtils.dpToPx(context, 20f);
                firstLayout.setLayoutParams(params);
            }
            // The handler starts a 300 ms fade-in on the tapped view, fires positiveListener if
            // set, then dismisses in the same call.
            this.closeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, View.ALPHA, new float[]{
                            0.0F, 1.0F
                    });
                    fadeIn.setDuration(300L);
                    fadeIn.start();
                    if (MessageDialog.this.positiveListener != null) {
                        MessageDialog.this.positiveListener.onClick(view);
                    }

                    MessageDialog.this.dismiss();
                }
            });
            // Listeners are read when the click happens, not when the handler is attached, so
            // later setter calls are honoured.
            this.positiveButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (MessageDialog.this.closeListener != null) {
                        MessageDialog.this.closeListener.onClick(view);
                    }
                }
            });
            this.negativeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (MessageDialog.this.negativeListener != null) {
                        MessageDialog.this.negativeListener.onClick(view);
                    }
                }
            });
            // Width and height come from the current display, so which branch runs below depends
            // on orientation when the dialog is built.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;
            // paddingPx (60dp) is used both as the content inset and as the icon height in each
            // orientation.
            int paddingPx = DensityUtils.dpToPx(context, 60f);
            int contentRealMaxWidth = DensityUtils.dpToPx(context, 340f);
            String contentRealMaxWidthLog = Base64DecryptUtils.decrypt(new byte[]{}, 240) + contentRealMaxWidth
                    + Base64DecryptUtils.decrypt(new byte[]{}, 133)
                    + screenWidth + Base64DecryptUtils.decrypt(new byte[]{}, 109)
                    + screenHeight;
            Logger.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 112), contentRealMaxWidthLog);

            if (screenWidth > screenHeight) {
                // Landscape: the dialog size is capped by the screen height
                contentRealMaxWidth = contentRealMaxWidth > screenHeight ? screenHeight : contentRealMaxWidth;

                // If dpToPx gives 680 for 340dp and 120 for 60dp on a 1920x1080 screen, 680 stays
                // under 1080, so the content is 560 wide and 560 minus 10dp (540) high.
                RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(
                        contentRealMaxWidth - paddingPx,
                        contentRealMaxWidth - paddingPx - DensityUtils.dpToPx(context, 10f));
                // A negative bottom margin of paddingPx shifts the centred content downward to
                // leave room for the icon above it.
                contentLayoutParams.bottomMargin = -paddingPx;
                contentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                this.contentLayout.setLayoutParams(contentLayoutParams);
                String contentHeightLog = Base64DecryptUtils.decrypt(new byte[]{}, 0) + contentRealMaxWidth;
                Logger.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 19), contentHeightLog);
                String paddingLog = Base64DecryptUtils.decrypt(new byte[]{}, 67) + paddingPx;
                Logger.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 160), paddingLog);

                // With the same numbers the icon is 680 minus 2x140 = 400 wide and 120 high,
                // pulled 34dp down so it overlaps the content's top edge.
                int iconViewPad = DensityUtils.dpToPx(context, 70f);
                RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(
                        contentRealMaxWidth - iconViewPad * 2, paddingPx);
                iconLayoutParams.bottomMargin = DensityUtils.dpToPx(context, -34f);
                iconLayoutParams.topMargin = DensityUtils.dpToPx(context, 10f);
                iconLayoutParams.addRule(RelativeLayout.ABOVE, contentViewId);
                iconLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                this.iconView.setLayoutParams(iconLayoutParams);

                // The close button is a 40dp square placed to the right of the icon, so it only
                // appears where the icon is laid out.
                int close2Len = DensityUtils.dpToPx(context, 40f);
                RelativeLayout.LayoutParams close2LayoutParams = new RelativeLayout.LayoutParams(
                        close2Len, close2Len);
                close2LayoutParams.addRule(RelativeLayout.RIGHT_OF, iconViewId);
                close2LayoutParams.leftMargin = DensityUtils.dpToPx(context, 10f);
                close2LayoutParams.topMargin = DensityUtils.dpToPx(context, 18f);
                this.closeButton.setLayoutParams(close2LayoutParams);
            } else {
                // Portrait: the content fills the width minus 30dp on each side and takes the full
                // 340dp value as its height.
                int paddingMarginH = DensityUtils.dpToPx(context, 30f);
                RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, contentRealMaxWidth);
                contentLayoutParams.rightMargin = paddingMarginH;
                contentLayoutParams.leftMargin = paddingMarginH;
                contentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                this.contentLayout.setLayoutParams(contentLayoutParams);
                // The icon fills the width minus 70dp per side, is 60dp high and overlaps the
                // content by 22dp; the close button keeps its XML params here.
                int iconViewPad = DensityUtils.dpToPx(context, 70f);
                RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, paddingPx);
                iconLayoutParams.rightMargin = iconViewPad;
                iconLayoutParams.leftMargin = iconViewPad;
                iconLayoutParams.bottomMargin = DensityUtils.dpToPx(context, -22f);
                iconLayoutParams.addRule(RelativeLayout.ABOVE, contentViewId);
                iconLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                this.iconView.setLayoutParams(iconLayoutParams);
            }

            // Feature 1 is FEATURE_NO_TITLE, which must be requested before setContentView or the
            // window throws.
            this.requestWindowFeature(1);
            this.setContentView(mainView, new FrameLayout.LayoutParams(
                    -1, -1));
            // The window is stretched to the full screen with no dim and a transparent background,
            // so only mainView's own drawing is visible and it does all the positioning.
            Window window = this.getWindow();
            if (window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setBackgroundDrawable(new ColorDrawable(0));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setDimAmount(0.0F);
            }
        }
    }

    /**
     * setupViews runs inside the constructor, so a subclass overriding it runs before its own
     * fields are initialised.
     */
    public MessageDialog(Context context) {
        super(context);
        this.setupViews(context);
    }
}
