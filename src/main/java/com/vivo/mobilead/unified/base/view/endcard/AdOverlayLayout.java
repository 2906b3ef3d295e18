/*
 * Builds four views once and lets a caller attach them to any RelativeLayout: a full-size white
 * background, an AdWebView2 for the ad page, a rounded text label pinned top-right and an
 * AdTagView pinned top-left. Nothing is attached until addToLayout, which adds them in that order,
 * so each later view draws above the earlier ones. Re-adding a view that is already present is
 * skipped, so the web view's preload page loads once per attachment. loadContent, setWebCallback
 * and the lifecycle methods forward to the web view. removeFromLayout only detaches the views, so
 * they can be added again, and destroy must be called separately.
 */
package com.vivo.mobilead.unified.base.view.endcard;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.AdTagView;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.util.ScreenUtils;

public class AdOverlayLayout {
    
    /**
     * Added first in addToLayout, so it sits under the web view and covers the whole parent.
     */
    private View whiteBackground;
    private AdWebView2 contentView;
    private TextView tagText;
    private AdTagView tagView;
    /**
     * Initial text of tagText, applied once in initViews; nothing in this class changes it later.
     */
    private String defaultTag = HexDecryptUtils.decrypt(new byte[]{}, 48);
    
    public AdOverlayLayout(Context context) {
        initViews(context);
    }
    
    /**
     * Creates every view and its layout params, but attaches none; the parent is chosen later in
     * addToLayout.
     */
    private void initViews(Context context) {
        // 创建白色背景
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        whiteBackground = new View(context);
        whiteBackground.setBackgroundColor(Color.WHITE);
        whiteBackground.setLayoutParams(params);
        
        // 创建AdWebView2
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView = new AdWebView2(context);
        contentView.setLayoutParams(contentParams);
        
        tagText = new TextView(context);
        GradientDrawable tagTextBackground = new GradientDrawable();
        tagTextBackground.setShape(GradientDrawable.RECTANGLE);
        tagTextBackground.setColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 68)));
        tagTextBackground.setStroke(1, Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 115)));
        // The corner radius is half of the 25.33dp height set below (25.33 / 2 ≈ 12.67), so the
        // short ends are fully rounded.
        tagTextBackground.setCornerRadius(ScreenUtils.dipToPx(context, 12.67f));
        tagText.setText(defaultTag);
        tagText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tagText.setGravity(Gravity.CENTER);
        tagText.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 144)));
        tagText.setBackground(tagTextBackground);
        
        // The label has a fixed size of 54.67 × 25.33 dp rather than wrapping its text, and its
        // gravity centres the text inside it.
        int width = ScreenUtils.dipToPx(context, 54.67f);
        int height = ScreenUtils.dipToPx(context, 25.33f);
        
        RelativeLayout.LayoutParams tagTextParams = new RelativeLayout.LayoutParams(width, height);
        tagTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tagTextParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        // Orientation is read only once, at construction: portrait gives a 20dp right margin and
        // anything else 24.66dp. Nothing here updates the margin after a later rotation.
        int orientation = ScreenUtils.getOrientation(context);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            tagTextParams.rightMargin = ScreenUtils.dipToPx(context, 20);
        } else {
            tagTextParams.rightMargin = ScreenUtils.dipToPx(context, 24.66f);
        }
        tagTextParams.topMargin = ScreenUtils.dp2px(context, 19.33f);
        tagText.setLayoutParams(tagTextParams);
        
        // 创建adTagView
        tagView = new AdTagView(context);
        GradientDrawable tagViewBackground = new GradientDrawable();
        tagViewBackground.setShape(GradientDrawable.RECTANGLE);
        tagViewBackground.setColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 124)));
        tagViewBackground.setStroke(1, Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 92)));
        tagViewBackground.setCornerRadius(ScreenUtils.dipToPx(context, 3));
        tagView.setTagBackground(tagViewBackground);
        tagView.setTextStyle(10, Color.WHITE);
        RelativeLayout.LayoutParams tagViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pinned top-left with 20dp / 25dp margins, opposite the top-right tagText, so the two do
        // not overlap on normal widths.
        tagViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        tagViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tagViewParams.leftMargin = ScreenUtils.dp2px(context, 20);
        tagViewParams.topMargin = ScreenUtils.dp2px(context, 25);
        tagView.setLayoutParams(tagViewParams);
        
    }
    
    public boolean hasContentView(RelativeLayout p) {
        // Returns false for a null parent, and true only when the web view is a direct child of p.
        if (p == null) {
            return false;
        }
        return contentView != null && p.indexOfChild(contentView) >= 0;
    }
    
    public void resume() {
        if (contentView != null) {
            contentView.resume();
        }
    }
    
    public void pause() {
        if (contentView != null) {
            contentView.pause();
        }
    }
    
    public void loadContent(AdModel adModel, String sourceKey, BackUrlInfo backUrlInfo, int position, int flag) {
        // The smart-H5 flag is set before loadAd, so the load already runs with it.
        contentView.setSmartH5(true);
        contentView.loadAd(adModel, sourceKey, backUrlInfo, position, flag);
    }
    
    public void setSource(int source) {
        if (contentView != null) {
            contentView.setFrom(source);
        }
    }
    
    /**
     * 添加叠加层到父布局
     */
    public void addToLayout(RelativeLayout parent, boolean showAdPoint) {
        // A null parent makes the call a no-op.
        if (parent == null) {
            return;
        }
        
        // Every add is guarded by indexOfChild, so repeated calls never add a view twice, and the
        // order here sets the drawing order.
        if (parent.indexOfChild(whiteBackground) < 0) {
            parent.addView(whiteBackground);
        }
        if (parent.indexOfChild(contentView) < 0) {
            parent.addView(contentView);
            // Runs only when the web view is newly attached: the preload flag is reset to 0 before
            // the preload page loads, and an already-attached view is not reloaded.
            contentView.setPreloadFlag(0);
            contentView.loadPreloadPage();
        }
        if (parent.indexOfChild(tagView) < 0) {
            parent.addView(tagView);
        }
        // The same call both shows and hides the label, so calling again with false takes an
        // earlier label out again.
        if (showAdPoint) {
            if (parent.indexOfChild(tagText) < 0) {
                parent.addView(tagText);
            }
        } else {
            if (parent.indexOfChild(tagText) >= 0) {
                parent.removeView(tagText);
            }
        }
    }
    
    /**
     * 从父布局移除叠加层
     */
    public void removeFromLayout(RelativeLayout parent) {
        if (parent == null) {
            return;
        }
        
        // ViewGroup.removeView ignores views that are not children, so this works even after a
        // partial add. The web view is not destroyed here.
        parent.removeView(whiteBackground);
        parent.removeView(contentView);
        parent.removeView(tagView);
        parent.removeView(tagText);
    }
    
    public void setWebCallback(WebCallback listener) {
        contentView.setWebCallback(listener);
    }
    
    public void setTag(String icon, String title, String desc) {
        if (tagView != null) {
            // The icon string is used as a DiskCache key; if the image is not cached the bitmap
            // may be null, and it is still passed to the tag view.
            Bitmap bitmap = DiskCache.getInstance().getBitmap(icon);
            tagView.bindTagWithButtons(bitmap, title, desc, false);
        }
    }
    
    public void setOnClickListener(View.OnClickListener listener) {
        // Only the top-right label gets the listener, not the web view or the tag view.
        if (tagText != null) {
            tagText.setOnClickListener(listener);
        }
    }
    
    public void destroy() {
        // Releases only the web view. It does not detach anything, so removeFromLayout is a
        // separate step.
        if (contentView != null) {
            contentView.destroy();
        }
    }

    

}
