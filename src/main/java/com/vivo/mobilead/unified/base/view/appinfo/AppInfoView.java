/*
 * Builds a horizontal row holding a fixed asset icon and, beside it, a framed two-line text label,
 * and passes clicks on the whole row to a listener along with the touch coordinates. The
 * two-argument constructor first runs the three-argument one, which installs the click handler,
 * and then builds the children. onTouchEvent records the coordinates on release so that handler
 * can pass them on. bindAd then either fills the label from the ad's video config or hides the
 * label and its frame, leaving the icon shown.
 */
package com.vivo.mobilead.unified.base.view.appinfo;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdDetailInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import androidx.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.util.AdDisplayUtils;
import com.vivo.mobilead.util.AdIntentUtil;
import com.vivo.mobilead.util.AssetBitmapLoader;
import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.ScreenUtils;

/**
 * app信息展示的view
 * 包括一个logo 和一个说明文案
 */
public class AppInfoView extends LinearLayout implements S1View {

    private ImageView icon;
    private ViewGroup container;
    private TextView label;
    /**
     * Receives row clicks; while it is null, clicks do nothing.
     */
    private AdWidgetClickListener downloadListener;
    private String keyA = HexDecryptUtils.decrypt(new byte[]{},242);
    private String keyB = Base64DecryptUtils.decrypt(new byte[]{},73);
    private String keyC = Base64DecryptUtils.decrypt(new byte[]{},105);

    public AppInfoView(Context context) {
        this(context,null);
    }

    /**
     * Only this path, also reached from the one-argument constructor, creates icon, container and
     * label, which bindAd and setScaleType dereference.
     */
    public AppInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
        setOrientation(LinearLayout.HORIZONTAL);
        //添加logo图标
        icon = new ImageView(context);
        icon.setBackground(new BitmapDrawable(context.getResources(),
            AssetBitmapLoader.loadBitmap(
                context, HexDecryptUtils.decrypt(new byte[]{} ,175))));
        // The icon is 52 by 60 dp, and the frame added next uses the same 60 dp height so the two
        // line up.
        LayoutParams iconParams = new LayoutParams(ScreenUtils.dipToPx(context, 52f),
            ScreenUtils.dipToPx(context, 60f));
        addView(icon,iconParams);
        container = new FrameLayout(context);
        // The 6 dp right padding insets the label from the right edge of the frame's background
        // image.
        container.setPadding(0,0,ScreenUtils.dp2px(context,6f),0);
        container.setBackground(new BitmapDrawable(context.getResources(),
            AssetBitmapLoader.loadBitmap(
                context, HexDecryptUtils.decrypt(new byte[]{},137))));

        addView(container,new LayoutParams(LayoutParams.WRAP_CONTENT, ScreenUtils.dipToPx(context, 60f)));

        label = new TextView(context);
        label.setTextColor(ColorUtils.parseColor(HexDecryptUtils.decrypt(new byte[]{},28)));
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12f);
        label.setGravity(Gravity.CENTER_VERTICAL);
        // Capped at 36 dp wide and fixed at two lines, so longer text wraps once and anything past
        // that is clipped instead of widening the row.
        label.setMaxWidth(ScreenUtils.dp2px(context,36f));
        label.setLines(2);
        FrameLayout.LayoutParams layoutParams = new  FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        container.addView(label,layoutParams);
    }

    public AppInfoView(Context context, @Nullable
        AttributeSet attrs, int defStyleAttr) {
        // The handler builds an AdClickInfo from the last recorded release coordinates, raw screen
        // values first and view-relative ones second, flagged true with the CLICK key.
        super(context, attrs, defStyleAttr);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloadListener != null) {
                    AdClickInfo adClickInfo = AdClickInfo.create((int) touchRawX, (int) touchRawY,
                        (int) touchX, (int) touchY, true, AdConstants.AdExtraKey.CLICK)
                        .withView(v);
                    downloadListener.onClick(v,adClickInfo);
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Coordinates are stored before super.onTouchEvent because View triggers the click from
        // its ACTION_UP handling, so the listener must already see this release's position. Other
        // actions keep the earlier values, and before any release all four are 0.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            touchRawX = event.getRawX();
            touchRawY = event.getRawY();
            touchX = event.getX();
            touchY = event.getY();
        }
        return super.onTouchEvent(event);
    }
    private float touchX;
    private float touchY;
    private float touchRawX;
    private float touchRawY;

    /**
     * 给应用信息准备数据
     */
    public void bindAd(AdModel adModel,Context context) {
        // Three cases end with the label and its frame hidden: a non-vivo device, a null model, or
        // empty text. The icon stays visible in all of them.
        if (SystemUtils.isVivoPhone()) {
            if (null != adModel) {
                boolean isShowAppInfo = false;
                // For ads that are neither interactive style nor image style, the splash detail's
                // URL is checked as a package name, and a null detail checks an empty name. An
                // installed package sets the flag true, which skips the text lookup below.
                if (!adModel.isInteractiveStyle() && !adModel.isImageStyle()) {
                    AdDetailInfo info = adModel.getSplash();
                    String packageName = info == null ? "" : info.getUrl();
                    isShowAppInfo = AdIntentUtil.isAppInstalled(context,
                        packageName);
                }
                String appInfoTxt = "";
                if (!isShowAppInfo) {
                    // Text comes only from the video config's extra string, and only when the ad
                    // is also not interactive and the config passes the support check. Otherwise
                    // appInfoTxt stays empty.
                    if (!adModel.isInteractiveStyle() && !adModel.isImageStyle() && !adModel.isInteractive()) {
                        AdConfig config = adModel.getVideoConfig();
                        if (AdDisplayUtils.isVivoPhoneSupported(config) && null != config) {
                            appInfoTxt = config.getExtraString();
                        }
                    }
                }
                // Example: an installed package leaves appInfoTxt as "", so the else branch hides
                // the frame and the label.
                if (!TextUtils.isEmpty(appInfoTxt)) {
                    //设置应用信息
                    label.setText(appInfoTxt);
                } else {
                    container.setVisibility(GONE);
                    label.setVisibility(GONE);
                }
            } else {
                container.setVisibility(GONE);
                label.setVisibility(GONE);
            }
        } else {
            container.setVisibility(GONE);
            label.setVisibility(GONE);
        }
    }

    public void setDownloadListener(AdWidgetClickListener listener) {
        this.downloadListener = listener;
    }

    /**
     * The constructor sets the icon bitmap as a background, which ImageView scale types do not
     * affect, so this only changes how a src image would be drawn.
     */
    public void setScaleType(ImageView.ScaleType scaleType) {
        this.icon.setScaleType(scaleType);
    }
}
