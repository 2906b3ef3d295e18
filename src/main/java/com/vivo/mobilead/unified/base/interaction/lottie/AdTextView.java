/*
 * Renders ad text in a rounded-corner native text view and picks its wording and background from
 * ad data. Template attributes arrive through the setAttribute and setRPAttribute overloads, which
 * store sizes, colors, style bits and several alternative texts, or defer expression values to the
 * view cache. onParseValueFinished then applies all stored values to the native view in one pass.
 * bindAd takes an AdModel, chooses one alternative text by open type, and sets either a solid
 * background color or an asynchronously loaded image, falling back to the color on failure.
 */
package com.vivo.mobilead.unified.base.interaction.lottie;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdModel;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.Helper.RtlHelper;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.advv.vaf.virtualview.view.image.ImageBase;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.AdDisplayUtils;
import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.imageload.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;

import java.io.File;

/**
 * 广告文字组件
 */

public class AdTextView extends NativeViewBase {
    /**
     * Index into ImageBase.IMAGE_SCALE_TYPE; the looked-up value is passed to the native view's
     * setScaleType in onParseValueFinished.
     */
    public int scaleType = 1;
    private RoundCornerTextView nativeView;
    private String text;
    private int textSize;
    private int textColor = Color.BLACK;
    private int styleFlags;
    private int maxLines;
    private int ellipsizeIndex;
    private boolean isHtml = false;
    private float lineSpacingMult = 1.0f;
    private float lineSpacingExtra = 0.0f;
    /**
     * NaN marks an unset line height. setRealText wraps text in the line-height builder only when
     * a real value was given.
     */
    private float lineHeight = Float.NaN;
    /**
     * MAX_VALUE means no limit, and onParseValueFinished then leaves the native maximum untouched.
     */
    private int maxWidth = Integer.MAX_VALUE;
    private int maxHeight = Integer.MAX_VALUE;
    /**
     * -1 means no ems limit; any other value overrides both maxWidth and maxHeight.
     */
    private int maxEms = -1;
    /**
     * Created on the first text shown with a line height and reused for later texts.
     */
    public NativeText.VVLineHeightSpannableStringBuilder lineHeightBuilder;
    private int bgUrlAttrId;
    private int linkAttrId;
    private int bgColorAttrId;
    private int extraAttrId;
    private int primaryTextAttrId;
    private int secondaryTextAttrId;
    private int fallbackTextAttrId;
    private int altTextAttrId;
    private String bgUrl;
    private int bgColor;
    private String primaryText;
    private String secondaryText;
    private String fallbackText;
    private String altText;

    public AdTextView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        nativeView = new RoundCornerTextView(context.forViewConstruction());
        __mNative = nativeView;
        // Ids for these ad-specific keys are resolved through the StringLoader, unlike the
        // built-in keys, which are compared as fixed int constants below.
        StringLoader stringLoader = context.getStringLoader();
        bgUrlAttrId = stringLoader.getStringId(HexDecryptUtils.decrypt(new byte[]{}, 59), false);
        linkAttrId = stringLoader.getStringId(HexDecryptUtils.decrypt(new byte[]{}, 76), false);
        bgColorAttrId = stringLoader.getStringId(Base64DecryptUtils.decrypt(new byte[]{}, 166), false);
        extraAttrId = stringLoader.getStringId(Base64DecryptUtils.decrypt(new byte[]{}, 132), false);
        primaryTextAttrId = stringLoader.getStringId(HexDecryptUtils.decrypt(new byte[]{}, 26), false);
        secondaryTextAttrId = stringLoader.getStringId(HexDecryptUtils.decrypt(new byte[]{}, 204), false);
        fallbackTextAttrId = stringLoader.getStringId(HexDecryptUtils.decrypt(new byte[]{}, 85), false);
        altTextAttrId = stringLoader.getStringId(Base64DecryptUtils.decrypt(new byte[]{}, 67), false);
    }

    public static RoundCornerTextView getNativeView(AdTextView textView) {
        return textView.nativeView;
    }

    @Override
    public void onParseValueFinished(float scale) {
        super.onParseValueFinished(scale);
        // RTL gravity is resolved first, so the bit mapping below works on the mirrored value.
        if (isRtl()) {
            mGravity = RtlHelper.resolveRtlGravity(mGravity);
        }
        nativeView.setScaleType(ImageBase.IMAGE_SCALE_TYPE.get(scaleType));
        // maxEms and the pixel limits exclude each other: setting maxEms skips both maxWidth and
        // maxHeight. Otherwise a limit of 100 at mScaleFactor 1.5 becomes 150 px.
        if (maxEms != -1) {
            nativeView.setMaxEms(maxEms);
        } else {
            if (maxWidth != Integer.MAX_VALUE) {
                nativeView.setMaxWidth((int) (maxWidth * mScaleFactor));
            }

            if (maxHeight != Integer.MAX_VALUE) {
                nativeView.setMaxHeight((int) (maxHeight * mScaleFactor));
            }
        }
        // Sizes and radii are stored unscaled and multiplied by mScaleFactor here, so a text size
        // of 20 at scale 2 is applied as 40 px.
        nativeView.setTextSizeValue(TypedValue.COMPLEX_UNIT_PX, textSize * mScaleFactor);
        nativeView.setBorderTopLeftRadius((int) (mBorderTopLeftRadius * mScaleFactor));
        nativeView.setBorderTopRightRadius((int) (mBorderTopRightRadius * mScaleFactor));
        nativeView.setBorderBottomLeftRadius((int) (mBorderBottomLeftRadius * mScaleFactor));
        nativeView.setBorderBottomRightRadius((int) (mBorderBottomRightRadius * mScaleFactor));
        nativeView.setTextColor(textColor);
        // Bit 1 adds fake bold, bit 8 strike-through and bit 4 underline, all on top of
        // anti-aliasing; for example, styleFlags 5 gives fake bold, underline and anti-aliasing.
        // Bit 2 is handled separately as a bold-italic typeface.
        int flag = (styleFlags & 1) != 0 ? Paint.FAKE_BOLD_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG : Paint.ANTI_ALIAS_FLAG;
        if ((styleFlags & 8) != 0) flag |= Paint.STRIKE_THRU_TEXT_FLAG;
        if ((styleFlags & 4) != 0) flag |= Paint.UNDERLINE_TEXT_FLAG;
        nativeView.setPaintFlags(flag);
        if ((styleFlags & 2) != 0) {
            nativeView.setTypefaceStyle(null, Typeface.BOLD_ITALIC);
        }
        // Zero or a negative maxLines leaves the native line count unchanged.
        if (maxLines > 0) {
            nativeView.setLines(maxLines);
        }
        // ellipsizeIndex is used as an ordinal of TextUtils.TruncateAt, so it must be below that
        // enum's length or the array access throws. A negative value skips ellipsizing, and since
        // the field starts at 0, index 0 is applied when nothing was set.
        if (ellipsizeIndex >= 0) {
            nativeView.setEllipsize(TextUtils.TruncateAt.values()[ellipsizeIndex]);
        }
        // The horizontal bits 1, 2, 4 and the vertical bits 8, 16, 32 are each checked in order,
        // and the first set bit wins. For example, mGravity 36 (4 plus 32) maps to
        // CENTER_HORIZONTAL | CENTER_VERTICAL, and no set bits give gravity 0.
        int gravity = 0;
        if ((mGravity & 1) != 0) {
            gravity = Gravity.LEFT;
        } else if ((mGravity & 2) != 0) {
            gravity = Gravity.RIGHT;
        } else if ((mGravity & 4) != 0) {
            gravity = Gravity.CENTER_HORIZONTAL;
        }

        if ((mGravity & 8) != 0) {
            gravity |= Gravity.TOP;
        } else if ((mGravity & 16) != 0) {
            gravity |= Gravity.BOTTOM;
        } else if ((mGravity & 32) != 0) {
            gravity |= Gravity.CENTER_VERTICAL;
        }
        nativeView.setGravity(gravity);
        nativeView.setLineSpacingValues(lineSpacingExtra, lineSpacingMult);
        // Text goes through setRealText so the HTML and line-height handling apply.
        if (!TextUtils.isEmpty(text)) {
            setRealText(text);
        } else {
            //设置空文案避免之前设置过文案
            setRealText("");
        }
    }

    @Override
    public boolean setAttribute(int key, String value) {
        // String values go to the base class first; only keys it rejects are handled here, and
        // every key matched below returns true.
        boolean ret = super.setAttribute(key, value);
        if (!ret) {
            ret = true;
            if (3556653 == key) {
                // An expression value is deferred to the view cache under the same key with a type
                // code; plain text is stored for onParseValueFinished.
                if (Utils.isEL(value)) {
                    mViewCache.put(this, 3556653, value, 2);
                } else {
                    text = value;
                }
            } else if (-675792745 == key) {
                // accepted without being stored
            } else if (-1003668786 == key) {
                // These built-in keys take no literal string here; each string is deferred to the
                // view cache with its own type code. Key -1003668786 is the same key the numeric
                // overloads store as textSize.
                mViewCache.put(this, -1003668786, value, 1);
            } else if (-1063571914 == key) {
                mViewCache.put(this, -1063571914, value, 3);
            } else if (-1048634236 == key) {
                mViewCache.put(this, -1048634236, value, 8);
            } else if (-515807685 == key) {
                mViewCache.put(this, -515807685, value, 1);
            } else if (bgUrlAttrId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    bgUrl = value;
                }
            } else if (linkAttrId == key) {
                // Only expression values of this key are cached; a literal value is accepted but
                // not kept.
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                }

            } else if (bgColorAttrId == key) {
                // Background color strings always go to the cache; a literal color reaches bgColor
                // only through the int overload.
                mViewCache.put(this, key, value, 3);
            } else if (extraAttrId == key) {
                mViewCache.put(this, key, value, 3);
            } else if (primaryTextAttrId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    primaryText = value;
                }
            } else if (secondaryTextAttrId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    secondaryText = value;
                }
            } else if (fallbackTextAttrId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    fallbackText = value;
                }
            } else if (altTextAttrId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    altText = value;
                }
            } else {
                ret = false;
            }
        }
        return ret;
    }

    @Override
    public boolean setRPAttribute(int key, int value) {
        boolean ret = super.setRPAttribute(key, value);
        if (!ret) {
            ret = true;
            if (-1003668786 == key) {
                textSize = rp2px((value));
            } else if (400381634 == key) {
                maxWidth = rp2px(value);
            } else if (-906066005 == key) {
                maxHeight = rp2px(value);
            } else if (-515807685 == key) {
                lineHeight = rp2px(value);
            } else {
                ret = false;
            }
        }
        return ret;
    }

    public void setRealText(String realText) {
        // HTML is parsed before the line-height span is applied, so both options can be combined.
        CharSequence text = realText;
        if (isHtml) {
            text = Html.fromHtml(realText);
        }
        if (!Float.isNaN(lineHeight)) {
            if (lineHeightBuilder == null) {
                lineHeightBuilder = new NativeText.VVLineHeightSpannableStringBuilder();
            }
            // Line height is scaled at display time; for example, 24 at mScaleFactor 1.5 gives 36.
            lineHeightBuilder.setContent(text, lineHeight * mScaleFactor);
            nativeView.setText(lineHeightBuilder);
        } else {
            nativeView.setText(text);
        }
    }

    public void bindAd(AdModel adModel) {
        // Returns without any change when the ad, the view context or the Android context is
        // missing.
        if (adModel == null) {
            return;
        }
        VafContext vafContext = this.mContext;
        if (vafContext == null) {
            return;
        }
        Context context = vafContext.forViewConstruction();
        if (context == null) {
            return;
        }
        // Open type 1 selects primaryText, 2 secondaryText and 4 altText. Type 3 prefers the ad
        // config's extra string when AdDisplayUtils reports the config supported and the string is
        // non-empty, and otherwise uses fallbackText. Any other type leaves the text empty.
        int openType = AdDisplayUtils.getOpenType(context, adModel);
        String chosenText = "";
        if (openType == 1) {
            chosenText = primaryText;
        } else if (openType == 2) {
            chosenText = secondaryText;
        } else if (openType == 3) {
            AdConfig adConfig = adModel.getVideoConfig();
            if (AdDisplayUtils.isVivoPhoneSupported(adConfig)) {
                if (adConfig != null) {
                    String pkgName = adConfig.getExtraString();
                    if (!TextUtils.isEmpty(pkgName)) {
                        chosenText = pkgName;
                    }
                }
            }
            if (com.vivo.advv.TextUtils.isEmpty(chosenText)) {
                chosenText = fallbackText;
            }
        } else if (openType == 4) {
            chosenText = altText;
        }
        // The chosen text also replaces the template text, so a later onParseValueFinished shows
        // it too.
        text = chosenText;
        String url = bgUrl;
        int color;
        // A bgColor of 0 counts as unset, and a color string from Base64DecryptUtils.decrypt is
        // parsed instead. Fully transparent black, whose value is 0, therefore cannot be chosen as
        // the background.
        if (bgColor != 0) {
            color = bgColor;
        } else {
            color = ColorUtils.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 167));
        }
        // Copy of the color, captured by the load-failure callback.
        int errorColor = color;
        if (com.vivo.advv.TextUtils.isEmpty(url)) {
            nativeView.setTvBg(color);
        } else {
            // Loading is asynchronous and no solid color is set beforehand. On success, the color
            // background is cleared to transparent before the bitmap or raw image data is
            // installed, with the native view reached through getNativeView on this instance.
            ImageLoader.getInstance().loadWithListener(url, new ImageLoadCallback() {
                @Override
                public void onBitmapLoaded(String url, Bitmap bitmap) {
                    super.onBitmapLoaded(url, bitmap);
                    getNativeView(AdTextView.this).setTvBg(Color.TRANSPARENT);
                    getNativeView(AdTextView.this).setPicBg(bitmap);
                }

                @Override
                public void onDataLoaded(String url, byte[] data, File file) {
                    super.onDataLoaded(url, data, file);
                    getNativeView(AdTextView.this).setTvBg(Color.TRANSPARENT);
                    getNativeView(AdTextView.this).setImageData(data, file);
                }

                @Override
                public void onLoadFailed(VivoAdError error) {
                    //如果图片加载失败，则设置背景色
                    getNativeView(AdTextView.this).setTvBg(errorColor);
                }
            });
        }
        // Text is applied right away, whenever the background image arrives.
        setRealText(text);
    }

    @Override
    public boolean setRPAttribute(int key, float value) {
        boolean ret = super.setRPAttribute(key, value);
        if (!ret) {
            ret = true;
            if (-1003668786 == key) {
                textSize = rp2px(value);
            } else if (-515807685 == key) {
                lineHeight = rp2px(value);
            } else {
                ret = false;
            }
        }
        return ret;
    }

    @Override
    public boolean setAttribute(int key, int value) {
        boolean ret = super.setAttribute(key, value);
        if (!ret) {
            ret = true;
            if (-1003668786 == key) {
                textSize = Utils.dp2px((value));
            } else if (-1063571914 == key) {
                textColor = value;
            } else if (-1048634236 == key) {
                styleFlags = value;
            } else if (102977279 == key) {
                maxLines = value;
            } else if (1554823821 == key) {
                ellipsizeIndex = value;
            } else if (506010071 == key) {
                // Any positive value enables HTML parsing; zero or a negative value disables it.
                isHtml = value > 0 ? true : false;
            } else if (-667362093 == key) {
                lineSpacingMult = value;
            } else if (-1118334530 == key) {
                lineSpacingExtra = value;
            } else if (390232059 == key) {
                // Unlike the other keys, this one is applied to the native view at once instead of
                // being stored until parsing finishes.
                nativeView.setMaxLines(value);
            } else if (-515807685 == key) {
                lineHeight = Utils.dp2px((value));
            } else if (400381634 == key) {
                maxWidth = Utils.dp2px((value));
            } else if (-906066005 == key) {
                maxHeight = Utils.dp2px((value));
            } else if (-1081163577 == key) {
                maxEms = value;
            } else if (-1877911644 == key) {
                scaleType = value;
            } else if (bgColorAttrId == key) {
                // Literal background color used by bindAd; 0 leaves the default color in place.
                bgColor = value;
            } else if (extraAttrId == key) {
                // accepted without being stored
            } else {
                ret = false;
            }
        }
        return ret;
    }

    @Override
    public boolean setAttribute(int key, float value) {
        boolean ret = super.setAttribute(key, value);
        if (!ret) {
            ret = true;
            if (-1003668786 == key) {
                // Text size is rounded before dp conversion, so 14.6 becomes 15 dp, while line
                // height converts the float directly.
                textSize = Utils.dp2px(Math.round(value));
            } else if (506010071 == key) {
                isHtml = value > 0 ? true : false;
            } else if (-667362093 == key) {
                lineSpacingMult = value;
            } else if (-1118334530 == key) {
                lineSpacingExtra = value;
            } else if (-515807685 == key) {
                lineHeight = Utils.dp2px(value);
            } else {
                ret = false;
            }
        }
        return ret;
    }

    public static class AdTextViewBuilder implements ViewBase.IBuilder {

        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new AdTextView(context, viewCache);
        }
    }
}
