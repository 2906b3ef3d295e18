/*
 * A vertical ad card: an icon, a one-line name and an action button, built in code and filled in
 * by bindAd. Taps on the card, the icon or the button all go to one AdWidgetClickListener, with
 * the card's list position stamped onto the click info. The card's own tap reports the coordinates
 * recorded by onTouchEvent on the last ACTION_UP. The icon is either taken from the disk cache or
 * loaded asynchronously, depending on how its URL ends, with an asset bitmap used when neither
 * gives an image.
 */
package com.vivo.mobilead.unified.base.view.card3;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.appcard.DrawableLoader;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdConstants;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import androidx.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.adwidget.AdWidgetImageView;
import com.vivo.mobilead.unified.base.view.adwidget.AdWidgetTextView;
import com.vivo.mobilead.util.AdDisplayUtils;
import com.vivo.mobilead.util.AssetBitmapLoader;
import com.vivo.mobilead.util.ScreenUtils;
import com.vivo.mobilead.util.imageload.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.io.File;

public class AdCardView extends LinearLayout implements S1View {

   private String base64String = Base64DecryptUtils.decrypt(new byte[]{}, 15);
   private String hexString = HexDecryptUtils.decrypt(new byte[]{}, 105);
   private String secondHexString = HexDecryptUtils.decrypt(new byte[]{}, 123);
   private boolean isTablet;
   private int position;

   private AdWidgetImageView icon;
   private TextView nameText;
   private AdWidgetTextView actionButton;
   private AdWidgetClickListener clickListener;
   /**
    * Raw values are screen coordinates and the plain values are view-local coordinates, both from
    * the last ACTION_UP; they start at zero until a touch ends.
    */
   private float rawTouchX, rawTouchY, touchX, touchY;

   // Remembers where the last touch ended so a following click can report it.
   @Override
   public boolean onTouchEvent(MotionEvent event) {
      switch (event.getAction()) {
         case MotionEvent.ACTION_UP:
            this.touchX = event.getX();
            this.touchY = event.getY();
            this.rawTouchX = event.getRawX();
            this.rawTouchY = event.getRawY();
            break;
      }

      // The coordinates are stored before calling super, because the click that super triggers on
      // ACTION_UP reads them in the OnClickListener.
      return super.onTouchEvent(event);
   }

   public AdCardView(Context context, int position) {
      // The views are built by the delegated constructor before position is set, which works
      // because position is only read when a click happens.
      this(context, null);
      this.position = position;
   }

   public void setOnADWidgetItemClickListener(AdWidgetClickListener clickListener) {
      this.clickListener = clickListener;
   }

   private void initViews(Context context) {
      // The flag is true when the screen is in portrait, and it picks the larger icon size and the
      // larger button margin.
      isTablet = ScreenUtils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT;

      setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            if(clickListener != null) {
               AdClickInfo clickInfo = new AdClickInfo();

               // If building the info, resolving the jump or getting the area throws, the empty
               // AdClickInfo created above is still reported, so a click is never dropped.
               try {
                  clickInfo = AdClickInfo.create((int) rawTouchX, (int) rawTouchY, (int) touchX, (int) touchY, false, AdConstants.AdExtraKey.ITEM_CLICK)
                        .setPosition(position).setJumpResult(NativeManager.getInstance().handlerJump(v)).setClickArea(NativeManager.getInstance().getArea(v));
               } catch (Throwable e) {
               }

               clickListener.onClick(v, clickInfo);
            }
         }
      });

      icon = new AdWidgetImageView(context, ScreenUtils.dp2px(context, 13));
      icon.setScaleType(ImageView.ScaleType.FIT_XY);
      // In portrait the icon is 58.3dp square, otherwise 48.6dp.
      int size = isTablet ? ScreenUtils.dp2px(context, (float) 58.3) : ScreenUtils.dp2px(context, (float) 48.6);
      LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(size, size);

      icon.setOnADWidgetClickListener(new AdWidgetClickListener() {
         @Override
         public void onClick(View v, AdClickInfo clickInfo) {
            if(clickListener != null) {
               // The child widget fills in the click details and this card only adds its position
               // before forwarding.
               clickInfo.setPosition(position);
               clickListener.onClick(v, clickInfo);
            }
         }
      });

      nameText = new TextView(context);
      nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
      // With at most five ems on one line and an end ellipsis, long names are cut off rather than
      // widening or growing the card.
      nameText.setMaxEms(5);
      nameText.setMaxLines(1);
      nameText.setEllipsize(TextUtils.TruncateAt.END);
      nameText.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 239)));
      LinearLayout.LayoutParams nameTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      nameTextParams.topMargin = ScreenUtils.dp2px(context, 6);

      actionButton = new AdWidgetTextView(context);
      actionButton.setBackground(DrawableLoader.getRoundedBackground(context, 12, HexDecryptUtils.decrypt(new byte[]{}, 60)));
      actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
      actionButton.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 249)));
      actionButton.setGravity(Gravity.CENTER);
      actionButton.setIncludeFontPadding(false);
      LinearLayout.LayoutParams actionButtonParams = new LinearLayout.LayoutParams(ScreenUtils.dp2px(context, (float) 67), ScreenUtils.dp2px(context, (float) 24));
      actionButtonParams.topMargin = ScreenUtils.dp2px(context, 6);

      // This final value replaces the margin set just above: 8dp in portrait, 6dp otherwise.
      if(isTablet) {
         actionButtonParams.topMargin = ScreenUtils.dp2px(context, 8);
      } else {
         actionButtonParams.topMargin = ScreenUtils.dp2px(context, 6);
      }

      actionButton.setOnADWidgetClickListener(new AdWidgetClickListener() {
         @Override
         public void onClick(View v, AdClickInfo clickInfo) {
            // Unlike the icon handler, this one forwards only when the click info is non-null.
            if(clickListener != null && clickInfo != null) {
               clickInfo.setPosition(position);
               clickListener.onClick(v, clickInfo);
            }
         }
      });

      // The order in which the views are added gives the top-to-bottom order in the vertical
      // layout: icon, name, then button.
      addView(icon, iconParams);
      addView(nameText, nameTextParams);
      addView(actionButton, actionButtonParams);
   }

   public AdCardView(Context context, @Nullable AttributeSet attrs){
      this(context, attrs, 0);
   }

   public AdCardView(Context context, @Nullable AttributeSet attrs, int style){
      super(context, attrs, style);
      // Vertical orientation with horizontal centering stacks the three children in a centred
      // column.
      setOrientation(LinearLayout.VERTICAL);
      setGravity(Gravity.CENTER_HORIZONTAL);
      initViews(context);
   }

   public void bindAd(AdModel adInfo) {
      // A null ad returns early and leaves whatever the card was showing before.
      if (adInfo == null){
         return;
      }
      String iconUrl = AdDisplayUtils.getSummary(adInfo);
      String name = AdDisplayUtils.getLandingUrl(adInfo);
      String btnText = AdDisplayUtils.getOpenText(getContext(), adInfo);
      boolean endsWithSuffix = false;

      // An empty or null URL leaves the flag false, so such icons go through the cache branch and
      // normally end up with the asset fallback.
      if (!TextUtils.isEmpty(iconUrl)){
         endsWithSuffix = iconUrl.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 180));
      }

      // Other icons come from the local cache; these are fetched through the image loader.
      if (!endsWithSuffix){
         // A cache miss returns null, and the asset bitmap is shown instead, so the icon is never
         // left empty on this path.
         Bitmap bitmap = DiskCache.getInstance().getBitmap(iconUrl);
         if (bitmap == null) {
            bitmap = AssetBitmapLoader.loadBitmap(getContext(), HexDecryptUtils.decrypt(new byte[]{}, 11));
            icon.setImageBitmap(bitmap);
         } else {
            icon.setImageBitmap(bitmap);
         }
      } else {
         // This branch never touches the disk cache. Success passes both the raw bytes and the
         // file to setGifData, and failure falls back to an asset bitmap.
         ImageLoader.getInstance().loadWithListener(iconUrl, new ImageLoadCallback() {
            @Override
            public void onSuccess(String s, final byte[] bytes, final File file) {
               // View.post moves the widget update onto the UI thread's message queue, whatever
               // thread the loader reports on.
               post(new SafeRunnable() {
                  @Override
                  public void safelyRun() {
                     icon.setGifData(bytes, file);
                  }
               });
            }

            @Override
            public void onFailed(VivoAdError vivoAdError) {
               post(new SafeRunnable() {
                  @Override
                  public void safelyRun() {

                     Bitmap bitmap = AssetBitmapLoader.loadBitmap(getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 127));
                     icon.setImageBitmap(bitmap);

                  }
               });
            }
         });
      }

      // The name and button text are set immediately, while an icon on the loader path may arrive
      // later.
      nameText.setText(name);
      actionButton.setText(btnText);
   }
}
