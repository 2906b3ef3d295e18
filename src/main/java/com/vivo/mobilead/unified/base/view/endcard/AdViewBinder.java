/*
 * Looks up named virtual views in a template tree (bindViews), keeps typed references to them and
 * drives them afterwards. It switches between a video player and a static background image, fills
 * rating, title and icon, and forwards qualifying touches on the click area to
 * RewardVideoAdView.onClickAreaClick. setData stores the ad and the playback arguments that
 * startPlay and triggerAction use later. When the ad has no landing URL, setData also starts
 * preparing the background, which may leave a blurred bitmap in cachedBitmap for showBackground to
 * use first. View methods null-check their targets, so they do nothing when the template lacks a
 * view. showBackground and blurBitmap read adModel, so setData must run first.
 */
package com.vivo.mobilead.unified.base.view.endcard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdModel2;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.interaction.lottie.AdTextView;
import com.vivo.mobilead.unified.base.interaction.lottie.RatingView;
import com.vivo.mobilead.unified.base.interaction.lottie.VideoPlayer;
import com.vivo.mobilead.unified.base.view.card.RewardVideoAdView;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.AssetBitmapLoader;
import com.vivo.mobilead.util.DeviceInfoUtils;
import com.vivo.mobilead.util.ImageBlur;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.imageload.ImageLoader;

/**
 * 视图绑定器，负责查找和绑定布局中的控件
 */
public class AdViewBinder {
    
    private Context context;
    
    /**
     * Set in bindViews only when the named view is a NativeText. isCloseVisible, showClickArea and
     * showCloseButton all act on this one view.
     */
    public NativeText clickArea;
    
    private ViewBase skipView;
    
    /**
     * In showBackground this view carries either the background bitmap or a tiling shader paint;
     * showVideo sets it to 2.
     */
    private ViewBase bottomView;
    
    /**
     * Stays null unless the named view is a VideoPlayer, and in that case every video method here
     * does nothing.
     */
    private VideoPlayer mediaView;
    
    private NativeText descText;
    
    private NativeImage descIcon;
    
    private AdTextView actionView;
    
    private RatingView ratingView;
    
    private NativeText scoreText;
    
    private NativeText titleText;
    
    private NativeImage iconImage;
    
    private ViewBase labelView;
    
    private AdModel adModel;
    
    /**
     * Written from the async blur callback and read by showBackground. If the blur has not
     * finished, showBackground falls back to the disk cache.
     */
    private Bitmap cachedBitmap;

    /**
     * These four values are stored by setData and passed unchanged to mediaView.play in startPlay.
     */
    private BackUrlInfo backUrlInfo;
    private String sourceTag;
    private int position;
    private int flag;

    public AdViewBinder(Context context) {
        this.context = context;
    }
    
    private void prepareBackground() {
        // The background image is prepared only when the ad has no landing URL; otherwise
        // cachedBitmap stays unset.
        String landUrl = adModel.getUrl();
        if (TextUtils.isEmpty(landUrl)) {
            loadImage(adModel);
        }
    }
    
    public void setMuted(boolean muted) {
        if (mediaView != null) {
            mediaView.setMuted(muted);
        }
    }
    
    public boolean isCloseVisible() {
        // Compares with 1, the value that showClickArea and showCloseButton set.
        return clickArea != null && clickArea.getVisibility() == 1;
    }
    
    public boolean isSkipVisible() {
        return skipView != null && skipView.getVisibility() == 1;
    }
    
    public void pause() {
        if (mediaView != null) {
            mediaView.pause();
        }
    }
    
    public void triggerAction() {
        if (actionView != null) {
            actionView.bindAd(adModel);
        }
    }
    
    public void startPlay() {
        if (mediaView != null) {
            mediaView.play(adModel, sourceTag, backUrlInfo, position, flag);
        }
    }
    
    public boolean isPlaying() {
        return mediaView != null && mediaView.isPlaying();
    }

    public void resumeVideo() {
        if (mediaView != null) {
            mediaView.resume();
        }
    }


    public void showClickArea() {
        if (clickArea != null) {
            clickArea.setVisibility(1);
        }
    }
    
    /**
     * 显示图片背景
     */
    public void showBackground() {
        // The skip and bottom views get 1 and the player gets 2, the reverse of the video/bottom
        // values used in showVideo.
        if (skipView != null) {
            skipView.setVisibility(1);
        }
        if (bottomView != null) {
            bottomView.setVisibility(1);
        }

        if (mediaView != null) {
            mediaView.setVisibility(2);
        }

        AdAppInfo materialInfo = adModel.getMaterialInfo();
        // With no material info, md5 is empty and the disk-cache lookup is skipped.
        String md5 = materialInfo == null ? "" : materialInfo.getMd5();
        Bitmap bitmap;
        // Order of preference: a live blurred cachedBitmap, then the disk cache by md5, then a
        // bundled asset. A recycled cachedBitmap is ignored.
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            bitmap = cachedBitmap;
        } else {
            if (!TextUtils.isEmpty(md5)) {
                bitmap = DiskCache.getInstance().getBitmap(md5);
            } else {
                bitmap = null;
            }
            if (bitmap == null) {
                bitmap = AssetBitmapLoader.loadBitmap(context, HexDecryptUtils.decrypt(new byte[]{}, 118));
            }
        }
        if (bitmap != null) {
            Paint paint = null;
            // When the image shape does not match the screen, it is tiled through a shader instead
            // of set directly. Example: on a landscape screen a 720×1280 bitmap (height ≥ width)
            // is tiled. A square bitmap is tiled in either orientation.
            if (DeviceInfoUtils.isLandscape(context)) {
                if (bitmap.getHeight() >= bitmap.getWidth()) {
                    paint = new Paint();
                    paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                }
            } else {
                if (bitmap.getHeight() <= bitmap.getWidth()) {
                    paint = new Paint();
                    paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                }
            }
            
            if (bottomView != null) {
                if (paint != null) {
                    bottomView.setShaderPaint(paint);
                } else {
                    bottomView.setBackgroundImg(bitmap);
                }
            }
        }
    }
    
    public void showVideo() {
        if (skipView != null) {
            skipView.setVisibility(1);
        }
        if (bottomView != null) {
            bottomView.setVisibility(2);
        }
        if (mediaView != null) {
            mediaView.setVisibility(1);
            // Every call rewinds to position 0 before starting; resumeVideo continues from the
            // current position instead.
            mediaView.seekTo(0);
            mediaView.start();
        }
    }

    /**
     * 绑定评分、标题和图标，没有评分信息时隐藏这些控件
     */
    public void bindRating(Context context) {
        // Does nothing until setData has supplied an ad. With no splash data, the five
        // rating-related views are set to 2.
        if (adModel == null) {
            return;
        }
        AdModel2 splash = adModel.getSplash();
        if (splash != null) {
            // 评分限制在 4.0 到 5.0 之间
            float score = splash.getRating();
            // Examples: 3.2 becomes 4.0, 5.7 becomes 5.0, and 4.6 is kept. NaN fails both
            // comparisons and passes through unchanged.
            if (score < 4.0f) {
                score = 4.0f;
            }
            if (score > 5.0f) {
                score = 5.0f;
            }
            if (ratingView != null) {
                ratingView.setRating(score);
            }
            // Score, title and icon are filled only when the template left them empty, so values
            // the template sets are kept.
            if (scoreText != null && com.vivo.advv.TextUtils.isEmpty(scoreText.getText())) {
                scoreText.setText(String.valueOf(score));
            }
            if (titleText != null && com.vivo.advv.TextUtils.isEmpty(titleText.getText())) {
                String title = splash.getTitle();
                if (!com.vivo.advv.TextUtils.isEmpty(title)) {
                    // A fixed suffix string is appended to the title; an empty title leaves the
                    // field as it was.
                    titleText.setText(title + Base64DecryptUtils.decrypt(new byte[]{}, 250));
                }
            }
            if (iconImage != null && com.vivo.advv.TextUtils.isEmpty(iconImage.getSrc())) {
                // The icon comes from a bundled asset, not from the ad data.
                Drawable drawable = AssetBitmapLoader.loadDrawable(context, Base64DecryptUtils.decrypt(new byte[]{}, 15));
                iconImage.setImageDrawable(drawable, true);
            }
        } else {
            if (ratingView != null) {
                ratingView.setVisibility(2);
            }
            if (scoreText != null) {
                scoreText.setVisibility(2);
            }
            // labelView is only ever hidden here; nothing in this class fills it.
            if (labelView != null) {
                labelView.setVisibility(2);
            }
            if (titleText != null) {
                titleText.setVisibility(2);
            }
            if (iconImage != null) {
                iconImage.setVisibility(2);
            }
        }
    }
    
    public void showCloseButton() {
        if (clickArea != null) {
            clickArea.setVisibility(1);
        }
    }
    
    /**
     * 绑定View
     */
    public void bindViews(final RewardVideoAdView rewardView, ViewBase rootView) {
        // Views are looked up by name. Typed fields are assigned only when the instanceof check
        // passes, so a failed lookup keeps any reference from an earlier bind. skipView,
        // bottomView and labelView are assigned directly and can become null.
        if (rootView == null) {
            return;
        }
        
        skipView = rootView.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 33));
        bottomView = rootView.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 38));
        
        if (skipView != null) {
            // Both start at 0, a value neither showBackground nor showVideo uses.
            skipView.setVisibility(0);
        }
        
        if (bottomView != null) {
            bottomView.setVisibility(0);
        }
        
        ViewBase media = rootView.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 230));
        if (media instanceof VideoPlayer) {
            mediaView = (VideoPlayer) media;
        }

        ViewBase contentView = rootView.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 111));
        // The description text, the description icon and a close view are searched inside this
        // container, not in the root, and that close view is set to 2.
        if (contentView != null) {
            ViewBase descTextView = contentView.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 164));
            if (descTextView instanceof NativeText) {
                descText = (NativeText) descTextView;
            }
            
            ViewBase descIconView = contentView.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 224));
            if (descIconView instanceof NativeImage) {
                descIcon = (NativeImage) descIconView;
            }
            
            ViewBase close = contentView.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 59));
            if (close != null) {
                close.setVisibility(2);
            }
        }
        
        ViewBase click = rootView.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 138));
        if (click instanceof NativeText) {
            final NativeText clickText = (NativeText) click;
            clickArea = clickText;
            View nativeView = clickText.getNativeView();
            if (nativeView != null) {
                // Clicks are handled here instead of by an OnClickListener. DOWN is consumed only
                // when the view is clickable, because Android then delivers the matching UP. The
                // click fires on UP, and clickability is read again on every event, so later
                // changes take effect. Other actions return false.
                nativeView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        boolean clickAble = clickText.isClickable() || clickText.isClick2();
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            if (clickAble) {
                                return true;
                            }
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (clickAble) {
                                if (rewardView != null) {
                                    rewardView.onClickAreaClick();
                                }
                                return true;
                            }
                        }
                        return false;
                    }
                });
            }

            // Default text, used only if the template left the click area empty.
            if (com.vivo.advv.TextUtils.isEmpty(clickText.getText())) {
                clickText.setText(HexDecryptUtils.decrypt(new byte[]{}, 143));
            }
        }
        
        ViewBase action = rootView.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 123));
        if (action instanceof AdTextView) {
            actionView = (AdTextView) action;
        }
        
        ViewBase rating = rootView.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 216));
        if (rating instanceof RatingView) {
            ratingView = (RatingView) rating;
        }
        
        ViewBase score = rootView.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 61));
        if (score instanceof NativeText) {
            scoreText = (NativeText) score;
        }
        
        ViewBase title = rootView.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 171));
        if (title instanceof NativeText) {
            titleText = (NativeText) title;
        }
        
        ViewBase icon = rootView.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 136));
        if (icon instanceof NativeImage) {
            iconImage = (NativeImage) icon;
        }
        
        labelView = rootView.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 228));
    }
    
    /**
     * 隐藏跳过按钮
     */
    public void hideSkip() {
        if (skipView != null) {
            skipView.setVisibility(2);
        }
    }
    
    public void setAutoPlay(boolean autoPlay) {
        if (mediaView != null) {
            mediaView.setAutoPlay(autoPlay);
        }
    }
    
    public void setVideoMuted(boolean muted) {
        if (mediaView != null) {
            mediaView.setVideoMuted(muted);
        }
    }
    
    public void setVideoType(int videoType) {
        if (mediaView != null) {
            mediaView.setVideoType(videoType);
        }
    }
    
    public void setData(AdModel adModel, String sourceAppKey, BackUrlInfo backUrlInfo, int position, int flag) {
        // adModel is dereferenced below, so it must not be null. prepareBackground runs last,
        // after all fields are stored.
        this.adModel = adModel;
        // 这行是重复赋值
        this.adModel = adModel;
        this.backUrlInfo = backUrlInfo;
        this.sourceTag = sourceAppKey;
        adModel.getSlotKey();
        this.position = position;
        this.flag = flag;
        prepareBackground();
    }
    
    public void setIconAndText(String text, Bitmap logo) {
        // A null logo sets the description icon to 2; empty text leaves the existing description
        // unchanged.
        if (logo != null) {
            if (descIcon != null) {
                descIcon.setBitmap(logo);
            }
        } else {
            if (descIcon != null) {
                descIcon.setVisibility(2);
            }
        }
        
        if (descText != null && !TextUtils.isEmpty(text)) {
            descText.setText(text);
        }
    }
    

    
    public void setVideoListener(WebCallback listener) {
        if (mediaView != null) {
            mediaView.setVideoListener(listener);
        }
    }
    
    public void destroy() {
        // Releases only the media view; the other bound views are left as they are.
        if (mediaView != null) {
            mediaView.destroy();
        }
    }
    
    /**
     * 加载图片并做模糊化处理
     */
    private void loadImage(final AdModel adModel) {
        // Only styles 2, 8 and 12 with material info get a background. Unconfigured ads use a
        // synchronous disk-cache lookup, which may return null and is then ignored by blurBitmap.
        // Configured ads go through the async image loader keyed by the same md5.
        final int style = adModel.getStyle();
        final AdAppInfo materialInfo = adModel.getMaterialInfo();
        if (materialInfo == null) {
            return;
        }
        final String md5 = materialInfo.getMd5();
        if (style == 2 || style == 8 || style == 12) {
            
            if (!adModel.isConfigured()) {
                Bitmap bitmap = DiskCache.getInstance().getBitmap(md5);
                blurBitmap(bitmap);
            } else {
                ImageLoader.getInstance().loadWithListener(md5, new ImageLoadCallback() {
                 
                    @Override
                    public void onImageLoaded(String url, Bitmap bitmap) {
                        blurBitmap(bitmap);
                    }
                });
            }
            
        }
    }
    
    /**
     * 模糊化处理
     */
    private void blurBitmap(final Bitmap bitmap) {

        // Skips null or recycled bitmaps, missing splash data and a splash position of 0.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        AdModel2 splash = adModel.getSplash();
        if (splash == null) {
            return;
        }
        if (splash.getPosition() == 0) {
            return;
        }
        boolean needBlur = false;
        // Same shape test as showBackground. Example: a portrait screen with a 1920×1080 bitmap
        // (width ≥ height) is blurred, while a 1080×1920 bitmap is not.
        if (DeviceInfoUtils.isLandscape(context)) {
            needBlur = bitmap.getWidth() <= bitmap.getHeight();
        } else {
            needBlur = bitmap.getWidth() >= bitmap.getHeight();
        }
        if (needBlur) {
            ImageBlur.blurAsync(bitmap, 1.0f, 20, new ImageBlur.BlurCallback() {
                @Override
                public void onSuccess(Bitmap blurred) {
                    // The result is dropped if the activity is finishing or the bitmap is
                    // unusable. onError only logs, so cachedBitmap keeps its previous value.
                    if (!isActivityFinishing(context) && blurred != null && !blurred.isRecycled()) {
                        cachedBitmap = blurred;
                    }
                }

                @Override
                public void onError() {
                    LogUtils.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 239), HexDecryptUtils.decrypt(new byte[]{}, 236));
                }
            });
        }


    }
    
    /**
     * 检查Activity是否正在结束
     */
    private boolean isActivityFinishing(Context context) {
        // Any non-Activity context reports false, so the blur result is kept.
        if (context instanceof Activity) {
            return ((Activity) context).isFinishing();
        }
        return false;
    }
}
