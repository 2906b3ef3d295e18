package com.daldavel;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.evvoro.CountdownCircleView;
import com.yysg.cbzkp.vivo.R;

import ad.adapter.AdManager;
import ad.adapter.AdViewHost;
import ads.nativead.NativeAdManager;
import misadex.core.ad.nativead.AdParams;
import ad.nativeview.popup.NativeAdView2;
import app.util.HandlerUtils;
import app.util.Logger;

public class SplashAdActivity extends Activity {
    public static final String TAG = SplashAdActivity.class.getSimpleName();

    public NativeAdView2 adLoader;
    public int adId;

    public LinearLayout adContainer;

    public AdParams adInfo;
    public CountdownCircleView countdownView;

    public LinearLayout fallbackContainer;
    public ImageView closeButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logDebugWithTrace(TAG, HexDecryptUtils.decrypt(new byte[]{}, 48));

        setContentView(R.layout.activity_splash_ad);

        adId = getIntent().getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 150), -1);
        if (adId == -1) {
            Logger.logDebugWithTrace(TAG, HexDecryptUtils.decrypt(new byte[]{}, 243));
            finish();
            return;
        }

        adInfo = (AdParams) NativeAdManager.getInstance().getNativeDataById(adId);

        adLoader = new NativeAdView2(this, adInfo);


        adContainer = ((LinearLayout) (this.findViewById(R.id.ad_container)));
        fallbackContainer= (LinearLayout) this.findViewById(R.id.fallback_container);
        countdownView = (CountdownCircleView) this.findViewById(R.id.countdown_view);
        closeButton = (ImageView) this.findViewById(R.id.close_button);




        adLoader.setAdViewHost(new AdViewHost() {
            @Override
            public void addADView(View adView, String s) {
                ViewGroup.LayoutParams params = adView.getLayoutParams();
                if (params == null) {
                    params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                }

                adView.setLayoutParams(params);

                adContainer.removeAllViews();
                adContainer.addView(adView);

                fallbackContainer.removeAllViews();
                fallbackContainer.addView(adLoader.getRootLayout());
            }

            @Override
            public Activity getActivity() {
                return SplashAdActivity.this;
            }
        });

        startCountdown();
    }

    @Override
    public void onBackPressed() {
        // 禁止按back键返回
        return;
    }

    public final void startCountdown() {

        /// 倒计时
        HandlerUtils.postDelayed3(new Runnable() {
            @Override
            public void run() {
                closeButton.setVisibility(View.VISIBLE);
                countdownView.setVisibility(View.GONE);
            }
        }, 15000);


        // 启动进度更新
        countdownView.setVisibility(View.VISIBLE);
        countdownView.post(new Runnable() {
            @Override
            public void run() {
                countdownView.setDuration(15000);
                countdownView.startCountdown(15);
            }
        });


        // 设置关闭按钮点击事件
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (adLoader != null) {
                        adLoader.getAdView();
                        AdManager.instance().getAdById(adId).close();

                        adLoader = null;
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
