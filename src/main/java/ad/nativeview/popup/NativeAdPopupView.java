package ad.nativeview.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.priledor.AspectRatioFrameLayout;
import com.yysg.cbzkp.vivo.R;

import misadex.core.ad.nativead.AdParams;
import misadex.core.ad.nativead.ViewBinder;
import ad.view.base.BaseNativeAdView;
import app.util.Logger;
import app.util.toast.DensityUtils;

import pl.droidsonroids.gif.GifImageView;

public class NativeAdPopupView extends BaseNativeAdView {

    public LinearLayout sourceLayout;
    public AspectRatioFrameLayout mediaContainer;
    public FrameLayout rootLayout;
    public boolean showBorder = true;

    public NativeAdPopupView(@NonNull Context context,
                            @NonNull AdParams adView) {
        super(context, adView);
    }

    @Override
    public String getAdType() {
        return HexDecryptUtils.decrypt(new byte[]{}, 63);
    }

    @Override
    public void addContentView(View view) {
        mediaContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        mediaContainer.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initView() {
        rootLayout = new FrameLayout(getContext());
        mediaContainer = new AspectRatioFrameLayout(getContext());
        sourceLayout = new LinearLayout(getContext());
        sourceLayout.setOrientation(LinearLayout.HORIZONTAL);

        rootLayout.setId(R.id.i7);
        mediaContainer.setId(R.id.ets);
        sourceLayout.setId(R.id.vgw);

        addView(rootLayout);
        views.add(rootLayout);

        ViewBinder.ViewBinderBuilder b = new ViewBinder.ViewBinderBuilder(rootLayout);
        b.setMediaViewId(R.id.ets);
        b.setSourceViewId(R.id.vgw);
        this.adObject = b;
        try {
            String alphaStr = param.getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 101));
            Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 234), HexDecryptUtils.decrypt(new byte[]{}, 226) + alphaStr);
            if (alphaStr != null && !alphaStr.isEmpty()) {
                // configured as a percentage; 0 means fully opaque
                float alpha = Float.parseFloat(alphaStr) / 100;
                if(alpha==0){
                    alpha = 1;
                }
                showBorder = alpha >= 0.5f;
                this.setAlpha(alpha);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean isAdReady() {
        int mediaStart = Integer.parseInt(param.getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 176)));
        int mediaTop = Integer.parseInt(param.getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 138)));
        int mediaWidth = Integer.parseInt(param.getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 111)));
        int mediaHeight = Integer.parseInt(param.getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 99)));

        int padding = DensityUtils.dp2px(getContext(), 2);
        int closeSize = DensityUtils.dp2px(getContext(), 15);


        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(mediaWidth, mediaWidth*6/5);
        containerParams.gravity = Gravity.CENTER;
        containerParams.setMargins(padding,padding,padding,padding);
        rootLayout.addView(mediaContainer);

        FrameLayout.LayoutParams sourceParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sourceParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        rootLayout.addView(sourceLayout, sourceParams);
        addSourceAndLogo(sourceLayout);

        if(showBorder){
            GifImageView gifImageView = new GifImageView(getContext());
            gifImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            gifImageView.setBackgroundResource(R.drawable.native_msg_gif_border);
            rootLayout.addView(gifImageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        ImageView close = new ImageView(getContext());
        close.setImageResource(R.drawable.native_close);

        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(closeSize, closeSize);
        closeParams.gravity = Gravity.TOP | Gravity.RIGHT;
        closeParams.setMargins(padding,padding,padding,padding);
        rootLayout.addView(close, closeParams);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                getAdView();
            }
        });

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mediaWidth, mediaHeight);
        layoutParams.topMargin = mediaTop;
        layoutParams.leftMargin = mediaStart;
        setLayoutParams(layoutParams);
        setBackgroundColor(Color.WHITE);

        return true;
    }
}
