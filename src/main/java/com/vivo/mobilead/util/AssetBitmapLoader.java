/*
 * Loads image files from the app's assets and turns them into drawables. loadBitmap opens the
 * asset through a shared AssetManager and decodes it, and loadDrawable wraps the result in a
 * nine-patch or plain drawable depending on the bitmap's chunk data. Failures are logged and
 * surface as null rather than exceptions, except for Errors. createStateListDrawable builds a
 * pressed/selected versus default drawable from two given drawables.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.InputStream;

public class AssetBitmapLoader {
  /**
   * Set once from the first non-null context and then shared by every call; it comes from the
   * application context, so no Activity is kept alive.
   */
  private static AssetManager assetManager;

  private static AssetManager getAssetManager(Context context) {
    if (assetManager == null && context != null) {
      assetManager = context.getApplicationContext().getAssets();
    }

    return assetManager;
  }

  public static Drawable loadDrawable(Context context, String src) {
    Bitmap bitmap = loadBitmap(context, src);
    if (bitmap != null) {
      // A non-empty chunk means the asset was a compiled nine-patch, so it becomes a
      // NinePatchDrawable with empty padding; otherwise a plain BitmapDrawable is built.
      byte[] chunkData = bitmap.getNinePatchChunk();
      if (chunkData == null || chunkData.length <= 0) {
        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[] {}, 180),
            HexDecryptUtils.decrypt(new byte[] {}, 230) + bitmap.getWidth() + HexDecryptUtils.decrypt(new byte[] {}, 131) + bitmap.getHeight() + HexDecryptUtils.decrypt(new byte[] {}, 58) +
                src);
        return new BitmapDrawable(bitmap);
      }
      LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[] {}, 181),
          HexDecryptUtils.decrypt(new byte[] {}, 144) + chunkData.length + HexDecryptUtils.decrypt(new byte[] {}, 163) + src);
      return new NinePatchDrawable(bitmap, chunkData, new Rect(), null);
    }
    return null;
  }

  /**
   * Returns null for a null context, an empty path or any open failure, logging the cause instead
   * of throwing.
   */
  private static InputStream openAsset(Context context, String src) {
    if (context == null || TextUtils.isEmpty(src)) {
      return null;
    }
    try {
      return getAssetManager(context).open(src);
    } catch (Exception e) {
      LogUtils.logWarnWithCause(Base64DecryptUtils.decrypt(new byte[] {}, 198),
          HexDecryptUtils.decrypt(new byte[] {}, 26),
          e);
      return null;
    }
  }

  public static Bitmap loadBitmap(Context context, String src) {
    if (context == null || TextUtils.isEmpty(src)) {
      return null;
    }
    InputStream is = null;
    try {
      // Drop the fixed-length prefix before opening the asset path
      if (src.startsWith(HexDecryptUtils.decrypt(new byte[] {}, 61))) {
        src = src.substring(8);
      }
      is = openAsset(context, src);
      // A null stream from openAsset reaches decodeStream, which returns null for it, so a missing
      // asset yields null rather than an exception.
      Bitmap decodeStream = BitmapFactory.decodeStream(is);
      // A failure to close the stream is only logged, so the decoded bitmap is still returned.
      if (is != null) {
        try {
          is.close();
        } catch (Exception e) {
          LogUtils.logWarn(Base64DecryptUtils.decrypt(new byte[] {}, 52), HexDecryptUtils.decrypt(new byte[] {}, 52) + e.getMessage());
        }
      }
      return decodeStream;
    } catch (Exception e) {
      // Any other exception during decoding is logged, the stream is closed, and null is returned.
      LogUtils.logWarnWithCause(Base64DecryptUtils.decrypt(new byte[] {}, 212), HexDecryptUtils.decrypt(new byte[] {}, 80), e);
      if (is != null) {
        try {
          is.close();
        } catch (Exception closeError) {
          LogUtils.logWarn(HexDecryptUtils.decrypt(new byte[] {}, 217), HexDecryptUtils.decrypt(new byte[] {}, 100) + closeError.getMessage());
        }
      }
      return null;
    } catch (Throwable th) {
      // Only Errors such as OutOfMemoryError reach here; the stream is closed before the error is
      // rethrown to the caller.
      if (is != null) {
        try {
          is.close();
        } catch (Exception ex) {
          LogUtils.logWarn(HexDecryptUtils.decrypt(new byte[] {}, 45), Base64DecryptUtils.decrypt(new byte[] {}, 108) + ex.getMessage());
        }
      }
      throw th;
    }
  }

  public static StateListDrawable createStateListDrawable(Context context, Drawable defaultDrawable, Drawable pressDrawable) {
    // StateListDrawable uses the first entry whose states match, so order matters: selected or
    // pressed shows pressDrawable before the enabled entry is checked, and the empty state set
    // last matches anything, so a disabled view still shows defaultDrawable.
    StateListDrawable d = new StateListDrawable();
    d.addState(new int[] {android.R.attr.state_selected}, pressDrawable);
    d.addState(new int[] {android.R.attr.state_pressed}, pressDrawable);
    d.addState(new int[] {android.R.attr.state_enabled}, defaultDrawable);
    d.addState(new int[0], defaultDrawable);
    return d;
  }
}
