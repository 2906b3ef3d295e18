package com.vivo.mobilead.model;

import android.graphics.Bitmap;

import java.io.File;

/**
 * What loading one image gave: the bitmap, or the raw bytes or file (animated images), or the error.
 */
public class ImageResult {

    public Bitmap bitmap;
    public byte[] bytes;
    public File file;
    public VivoAdError error;
}
