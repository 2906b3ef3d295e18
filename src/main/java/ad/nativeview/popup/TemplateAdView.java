/*
 * Lays out a template ad from JSON geometry carried in the ad params. initView builds a wrapper
 * frame holding a media frame, a colour view and a text view, and registers their ids in a
 * ViewBinder builder stored in adObject. isAdReady reads a layout object and a rectangle array
 * from an extra string. It positions this view over the union of the three boxes and places each
 * child at its offset inside it, applying optional colours. It then pins the logo row to the media
 * frame's bottom-right and adds the three children to views.
 */
package ad.nativeview.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.yysg.cbzkp.vivo.R;

import misadex.core.ad.nativead.AdParams;
import misadex.core.ad.nativead.ViewBinder;
import ad.view.base.BaseNativeAdView;
import app.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplateAdView extends BaseNativeAdView {
	/**
	 * Horizontal row for source and logo; it gets no parent until isAdReady adds it to
	 * contentFrame.
	 */
	public LinearLayout innerLayout;
	public FrameLayout wrapper;
	/**
	 * Media frame, sized from the JSON layout object; content views and loaded bitmaps go here.
	 */
	public FrameLayout contentFrame;
	public TextView textView;
	/**
	 * Sized from the first rectangle, while textView is sized from the second, or from the first
	 * when there is only one.
	 */
	public View backgroundView;
	
	public TemplateAdView(@NonNull Context ctx, AdParams baseAdView) {
		super(ctx, baseAdView);
		Logger.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 0xa7), HexDecryptUtils.decrypt(new byte[]{}, 0x79) + baseAdView);
	}
	
	@Override
	public String getAdType() {
		return Base64DecryptUtils.decrypt(new byte[]{}, 0x1e);
	}
	
	@Override
	public void initView() {
		contentFrame = new FrameLayout(getContext());
		backgroundView = new View(getContext());
		textView = new TextView(getContext());
		wrapper = new FrameLayout(getContext());
		innerLayout = new LinearLayout(getContext());
		innerLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Add order sets drawing order: the media frame is at the bottom, the colour view above
		// it, and the text view on top.
		wrapper.addView(contentFrame);
		wrapper.addView(backgroundView);
		wrapper.addView(textView);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
		addView(wrapper, params);
		contentFrame.setId(R.id.ets);
		backgroundView.setId(R.id.i7);
		textView.setId(R.id.zib);
		// Both start with colour 0, fully transparent, and stay invisible unless the JSON supplies
		// a colour.
		backgroundView.setBackgroundColor(0);
		textView.setBackgroundColor(0);
		innerLayout.setId(R.id.vgw);
		ViewBinder.ViewBinderBuilder builder = new ViewBinder.ViewBinderBuilder(wrapper);
		builder.setTextViewId(R.id.zib);
		builder.setMediaViewId(R.id.ets);
		builder.setLogoLayoutId(R.id.vgw);
		adObject = builder;
	}
	
	@Override
	public boolean isAdReady() {
		try {
			// Only JSONException is caught; on malformed JSON the geometry is skipped, but the
			// logo row and views steps after the catch still run.
			String string = param.getExtra(HexDecryptUtils.decrypt(new byte[]{}, 0x39));
			JSONObject json = new JSONObject(string);
			Logger.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 0x64), Base64DecryptUtils.decrypt(new byte[]{}, 0xbf) + string);
			JSONObject layoutJO = json.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 0xdb));
			JSONArray rectArray = json.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 0x4e));
			// Geometry is applied only when the array has at least one entry and the layout object
			// exists; otherwise the children keep their initView parameters.
			if (rectArray != null && rectArray.length() > 0 && layoutJO != null) {
				JSONObject rect1 = rectArray.optJSONObject(0);
				JSONObject rect2 = null;
				if (rectArray.length() > 1) {
					rect2 = rectArray.optJSONObject(1);
					if (rect2 != null) {
						String innerColor = rect2.optString(Base64DecryptUtils.decrypt(new byte[]{}, 0xe1));
						// A colour is applied only when the string is non-empty and contains the
						// required substring.
						if (!TextUtils.isEmpty(innerColor) && innerColor.contains(HexDecryptUtils.decrypt(new byte[]{}, 0x2a))) {
							textView.setBackgroundColor(Color.parseColor(innerColor));
						}
					}
				}
				String outBgColor = rect1.optString(HexDecryptUtils.decrypt(new byte[]{}, 0x20));
				if (!TextUtils.isEmpty(outBgColor) && outBgColor.contains(HexDecryptUtils.decrypt(new byte[]{}, 0xf6))) {
					backgroundView.setBackgroundColor(Color.parseColor(outBgColor));
				}
				// optInt yields 0 for a missing key, so an absent field puts that edge at 0 or
				// gives a zero size.
				int left1 = rect1.optInt(HexDecryptUtils.decrypt(new byte[]{}, 0x64));
				int top1 = rect1.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 0x3c));
				int width1 = rect1.optInt(HexDecryptUtils.decrypt(new byte[]{}, 0xca));
				int height1 = rect1.optInt(HexDecryptUtils.decrypt(new byte[]{}, 0xbf));
				int right1 = left1 + width1;
				int bottom1 = top1 + height1;
				int left2;
				int top2;
				int width2;
				int height2;
				int right2;
				int bottom2;
				// Without a second rectangle, it takes the first one's bounds
				if (rect2 != null) {
					left2 = rect2.optInt(HexDecryptUtils.decrypt(new byte[]{}, 0x5e));
					top2 = rect2.optInt(HexDecryptUtils.decrypt(new byte[]{}, 0x95));
					width2 = rect2.optInt(HexDecryptUtils.decrypt(new byte[]{}, 0xef));
					height2 = rect2.optInt(HexDecryptUtils.decrypt(new byte[]{}, 0x85));
					right2 = left2 + width2;
					bottom2 = top2 + height2;
				} else {
					left2 = left1;
					top2 = top1;
					right2 = right1;
					bottom2 = bottom1;
					width2 = width1;
					height2 = height1;
				}
				int left0 = layoutJO.optInt(HexDecryptUtils.decrypt(new byte[]{}, 0xfe));
				int top0 = layoutJO.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 0x0a));
				int width0 = layoutJO.optInt(HexDecryptUtils.decrypt(new byte[]{}, 0x4a));
				int height0 = layoutJO.optInt(HexDecryptUtils.decrypt(new byte[]{}, 0xbd));
				int right0 = left0 + width0;
				int bottom0 = top0 + height0;
				// This view covers the bounding box of all three rectangles; children are placed relative to it
				int minLeft = Math.min(left1, left2);
				minLeft = Math.min(minLeft, left0);
				int minTop = Math.min(top1, top2);
				minTop = Math.min(minTop, top0);
				int maxRight = Math.max(right1, right2);
				maxRight = Math.max(maxRight, right0);
				int maxBottom = Math.max(bottom1, bottom2);
				maxBottom = Math.max(maxBottom, bottom0);
				// Example: layout {0,100,300,200} and rect1 {20,50,260,40} with no rect2 give
				// minLeft 0, minTop 50, maxRight 300 and maxBottom 300. This view is then 300×250
				// at margin (0,50).
				int w = maxRight - minLeft;
				int h = maxBottom - minTop;
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
				params.topMargin = minTop;
				params.leftMargin = minLeft;
				setLayoutParams(params);
				// Child margins are offsets from the union's top-left corner. In the example the
				// colour view sits at (20,0) and the media frame at (0,50), matching their JSON
				// positions.
				params = new FrameLayout.LayoutParams(width1, height1);
				params.topMargin = top1 - minTop;
				params.leftMargin = left1 - minLeft;
				backgroundView.setLayoutParams(params);
				params = new FrameLayout.LayoutParams(width2, height2);
				params.topMargin = top2 - minTop;
				params.leftMargin = left2 - minLeft;
				textView.setLayoutParams(params);
				params = new FrameLayout.LayoutParams(width0, height0);
				params.topMargin = top0 - minTop;
				params.leftMargin = left0 - minLeft;
				contentFrame.setLayoutParams(params);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The logo row is pinned to the bottom-right of the media frame and sized to its contents.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
		params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		contentFrame.addView(innerLayout, params);
		addSourceAndLogo(innerLayout);
		views.add(backgroundView);
		views.add(contentFrame);
		views.add(textView);
		// Returns true even when parsing failed.
		return true;
	}
	
	@Override
	public void addContentView(View view) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
		params.gravity = Gravity.CENTER;
		// The view fills contentFrame; gravity only matters if the view keeps a smaller measured
		// size.
		contentFrame.addView(view, params);
	}
	
	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		ImageView imageView = new ImageView(getContext());
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setId(R.id.dhn);
		imageView.setImageBitmap(bitmap);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
		params.gravity = Gravity.CENTER;
		// Later children draw above earlier ones, so an image added after isAdReady covers the
		// logo row.
		contentFrame.addView(imageView, params);
	}
}
