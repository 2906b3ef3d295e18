/*
 * Builds a wide banner ad view from an inflated layout. initView wires an aspect-ratio media
 * container, a close icon and a logo area into a ViewBinder builder stored in adObject, and plays
 * a background GIF through Glide. isAdReady then sizes the view and the GIF to a 6:1 box picked
 * from the ad size, and may widen a host layout obtained from AdManager, keeping its old width in
 * savedWidth. getAdView puts that width back before delegating to the base class.
 */
package ad.nativeview.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.priledor.AspectRatioFrameLayout;
import com.yysg.cbzkp.vivo.R;

import ad.adapter.AdManager;
import misadex.core.ad.nativead.AdParams;
import misadex.core.ad.nativead.ViewBinder;
import ad.view.base.BaseNativeAdView;
import app.util.toast.DensityUtils;

public class NativeGifAdView extends BaseNativeAdView {
	public AspectRatioFrameLayout container;
	public ImageView closeView;
	public ImageView gifView;
	/**
	 * Host width recorded by isAdReady just before widening it; while it stays 0, getAdView leaves
	 * the host layout untouched.
	 */
	public int savedWidth;
	public View rootView;
	
	public NativeGifAdView(@NonNull Context ctx, AdParams baseAdView) {
		super(ctx, baseAdView);
	}
	
	@Override
	public String getAdType() {
		return Base64DecryptUtils.decrypt(new byte[]{}, 0xcd);
	}
	
	@Override
	public void addContentView(View view) {
		// -1 is MATCH_PARENT for both sides, so added content fills the container.
		container.addView(view, new FrameLayout.LayoutParams(-1, -1));
	}
	
	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		ImageView imageView = new ImageView(getContext());
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setImageBitmap(bitmap);
		// -2 is WRAP_CONTENT: the image spans the container's height, and FIT_CENTER keeps the
		// bitmap's proportions.
		container.addView(imageView, new FrameLayout.LayoutParams(-2, -1));
	}
	
	@Override
	public void initView() {
		rootView = LayoutInflater.from(getContext()).inflate(R.layout.szg, null);
		addView(rootView);
		container = rootView.findViewById(R.id.ets);
		closeView = rootView.findViewById(R.id.close_view);
		LinearLayout logo = rootView.findViewById(R.id.vgw);
		gifView = rootView.findViewById(R.id.eys);
		ViewBinder.ViewBinderBuilder builder = new ViewBinder.ViewBinderBuilder(rootView);
		// These ids point at the same container and logo layout fetched into fields above, so the
		// binder and this class share those views.
		builder.setMediaViewId(R.id.ets);
		builder.setLogoLayoutId(R.id.vgw);
		adObject = builder;
		container.setRatio(1.6f);
		container.setMode(0);
		Glide.with(getContext()).load(R.drawable.native_msg_gif_bg).into(gifView);
		addSourceAndLogo(logo);
		views.add(rootView);
		views.add(container);
		closeView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The close icon runs getAdView, which restores the host width before the base
				// behaviour.
				getAdView();
			}
		});
	}
	
	@Override
	public boolean isAdReady() {
		// Height defaults to 50 dp. Ad size 7 gives 80 dp with a close icon of a quarter (20 dp),
		// and size 8 gives 100 dp with a fifth (20 dp). Any other size leaves the close icon as
		// laid out.
		int adSize = param.getAdSize();
		int size = DensityUtils.dp2px(getContext(), 50);
		ViewGroup.LayoutParams layoutParams = closeView.getLayoutParams();
		switch (adSize) {
			case 7:
				size = DensityUtils.dp2px(getContext(), 80);
				layoutParams.height = size / 4;
				closeView.setLayoutParams(layoutParams);
				break;
			case 8:
				size = DensityUtils.dp2px(getContext(), 100);
				layoutParams.height = size / 5;
				closeView.setLayoutParams(layoutParams);
				break;
		}
		// Width is six times the height, e.g. 50 dp tall gives 300 dp wide, centred horizontally
		// in the parent.
		int w = size * 6;
		int h = size;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		setLayoutParams(params);
		ViewGroup.LayoutParams lp = gifView.getLayoutParams();
		lp.width = w;
		lp.height = h;
		gifView.setLayoutParams(lp);
		// Widen the host layout to fit the banner; the previous width is restored on close
		ViewGroup adLayout = AdManager.instance().getAdLayout(Base64DecryptUtils.decrypt(new byte[]{}, 0x53));
		if (adLayout != null) {
			ViewGroup.LayoutParams layoutParam = adLayout.getLayoutParams();
			int width = layoutParam.width;
			// MATCH_PARENT and WRAP_CONTENT are negative, so such a host width always counts as
			// narrower and gets saved and replaced.
			if (w > width) {
				savedWidth = width;
				layoutParam.width = w;
				adLayout.setLayoutParams(layoutParam);
			}
		}
		return true;
	}
	
	@Override
	public void getAdView() {
		ViewGroup adLayout = AdManager.instance().getAdLayout(HexDecryptUtils.decrypt(new byte[]{}, 0x3d));
		if (adLayout != null && savedWidth != 0) {
			ViewGroup.LayoutParams layoutParam = adLayout.getLayoutParams();
			layoutParam.width = savedWidth;
			adLayout.setLayoutParams(layoutParam);
		}
		super.getAdView();
	}
}
