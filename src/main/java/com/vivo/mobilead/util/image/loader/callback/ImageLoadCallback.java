package com.vivo.mobilead.util.image.loader.callback;

import android.graphics.Bitmap;

import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.imageload.loader.listener.LoadListener;

import java.io.File;

/**
 * What the views hand to {@code ImageLoader.loadWithListener}: the loader's three outcomes, each
 * under every name that the views' callbacks override (a bitmap, the bytes or file of an image
 * kept as data, an error). A view overrides the ones it needs.
 */
public abstract class ImageLoadCallback implements LoadListener {

    @Override
    public final void onLoaded(String url, Bitmap bitmap) {
        onBitmapLoaded(url, bitmap);
        onSuccess(url, bitmap);
        onLoadSuccess(url, bitmap);
        onImageLoaded(url, bitmap);
    }

    @Override
    public final void onBytesLoaded(String url, byte[] bytes, File file) {
        onDataLoaded(url, bytes, file);
        onGifLoaded(url, bytes, file);
        onSuccess(url, bytes, file);
        onLoaded(url, bytes, file);
    }

    @Override
    public final void onError(VivoAdError error) {
        onLoadFailed(error);
        onFailed(error);
        onFail(error);
    }

    public void onBitmapLoaded(String url, Bitmap bitmap) {
    }

    public void onSuccess(String url, Bitmap bitmap) {
    }

    public void onLoadSuccess(String url, Bitmap bitmap) {
    }

    public void onImageLoaded(String url, Bitmap bitmap) {
    }

    public void onDataLoaded(String url, byte[] bytes, File file) {
    }

    public void onGifLoaded(String url, byte[] bytes, File file) {
    }

    public void onSuccess(String url, byte[] bytes, File file) {
    }

    public void onLoaded(String url, byte[] bytes, File file) {
    }

    public void onLoadFailed(VivoAdError error) {
    }

    public void onFailed(VivoAdError error) {
    }

    public void onFail(VivoAdError error) {
    }
}
