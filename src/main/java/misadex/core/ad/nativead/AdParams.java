package misadex.core.ad.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.view.NativeVideoView;

import java.util.ArrayList;
import java.util.List;

import ad.adapter.AdItem;
import sdk.core.ad.action.AdAction;

// One loaded native ad as the popup views render it: what the ad SDK's response gave (title,
// description, icon, images, ad mark, video view, button text) for the AdItem it was loaded for.
// Its views are registered with the SDK through the loader's ViewBinderRegisterCallback.
public class AdParams implements AdAction {

    // Told of the ad's video playback.
    public interface VideoListener {
        void onVideoError(int code, String message);

        void onVideoLoad();

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onVideoAdComplete();
    }

    private AdItem adItem;
    private Object response;
    private String title;
    private String desc;
    private String buttonText;
    private String iconUrl;
    private List<String> imageUrls = new ArrayList<>();
    private final List<String> tags = new ArrayList<>();
    private Bitmap markBitmap;
    private Bitmap bigBitmap;
    private View videoView;
    private ViewBinderRegisterCallback registerCallback;
    private DownloadListener downloadListener;
    private boolean registered;

    public AdParams(Context context, AdItem adItem) {
        this.adItem = adItem;
    }

    @Override
    public AdItem getADParam() {
        return adItem;
    }

    public void setResponse(Object response) {
        this.response = response;
    }

    public Object getNativeResponse() {
        return response;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public List<String> getImageList() {
        return imageUrls;
    }

    public void addTag(String tag) {
        tags.add(tag);
    }

    // The material kind the loader tagged last (images or video).
    public String getRenderType() {
        return tags.isEmpty() ? null : tags.get(tags.size() - 1);
    }

    public void setMarkBitmap(Bitmap markBitmap) {
        this.markBitmap = markBitmap;
    }

    public Bitmap getAdLogo() {
        return markBitmap;
    }

    public void setBigBitmap(Bitmap bigBitmap) {
        this.bigBitmap = bigBitmap;
    }

    public Bitmap getBigBitmap() {
        return bigBitmap;
    }

    public void setVideoView(View videoView) {
        this.videoView = videoView;
    }

    public View getMediaView() {
        return videoView;
    }

    // The SDK's native response carries no source label, app name, publisher, version or size;
    // the views hide those rows when they are empty.
    public String getAdSource() {
        return null;
    }

    public String getAdName() {
        return null;
    }

    public String getAdCompany() {
        return null;
    }

    public String getAdVersion() {
        return null;
    }

    public int getAdSize() {
        return 0;
    }

    // Nothing listens to the ad's video beyond the SDK's own media listener.
    public VideoListener getVideoListener() {
        return null;
    }

    public String getConfigValue(String key) {
        return adItem == null ? null : adItem.getConfigValue(key);
    }

    public String getExtra(String key) {
        return adItem == null ? null : adItem.getExtra(key);
    }

    public void setRegisterCallback(ViewBinderRegisterCallback registerCallback) {
        this.registerCallback = registerCallback;
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void registerView(ViewBinder binder, List<View> views, FrameLayout.LayoutParams layoutParams) {
        if (registerCallback != null) {
            registerCallback.registerAd(binder, views, layoutParams);
            registered = true;
        }
    }

    // The form for a root whose layout params are not a FrameLayout's: registers it unless the
    // binder form already did.
    public void registerView(ViewGroup view, List<View> views, ViewGroup.LayoutParams layoutParams) {
        if (registered) {
            return;
        }
        FrameLayout.LayoutParams params = layoutParams instanceof FrameLayout.LayoutParams
                ? (FrameLayout.LayoutParams) layoutParams : null;
        registerView(new ViewBinder.ViewBinderBuilder(view).build(), views, params);
    }

    // The SDK's native response opens no app information page, so such a click ends here.
    public void onViewClick(ActionType.InfoType type, View view) {
    }

    public void destory() {
        if (videoView instanceof NativeVideoView) {
            ((NativeVideoView) videoView).release();
        }
        videoView = null;
        bigBitmap = null;
        markBitmap = null;
        registerCallback = null;
        downloadListener = null;
        response = null;
    }
}
