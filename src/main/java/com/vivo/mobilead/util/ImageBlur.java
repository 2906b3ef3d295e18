/*
 * Provides bitmap helpers: a CPU stack blur on a scaled copy, an asynchronous wrapper that runs
 * that blur on a worker pool and reports back on the main thread, a center crop that scales and
 * translates the source into a target size, and a RenderScript blur. stackBlur delegates to
 * stackBlurCore, which makes a horizontal pass into separate red, green and blue arrays and then a
 * vertical pass that writes the blurred colours back while keeping each pixel's alpha. blurAsync
 * calls stackBlur and turns a null result, a missing or recycled input, or any thrown error into
 * onError on the callback.
 */
package com.vivo.mobilead.util;

import com.vivo.mobilead.util.threading.ThreadUtils2;
import app.log.LogUtil;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import com.vivo.mobilead.util.threading.SafeRunnable;

import java.lang.reflect.Array;

public class ImageBlur {
   /**
    * The source bitmap is not modified; the result is a new bitmap sized by scale, or null when
    * radius is below 1.
    */
   public static Bitmap stackBlur(Bitmap source, float scale, int radius) {
      return stackBlurCore(source, scale, radius);
   }

   // Scales the bitmap, then applies a stack blur: a horizontal pass into
   // per-channel arrays followed by a vertical pass back into the pixels.
   private static Bitmap stackBlurCore(Bitmap source, float scale, int radius) {
      // Each side is rounded separately: scale 0.25 on a 100x50 source gives 25x13. Scaling
      // happens before the radius check.
      Bitmap scaled = Bitmap.createScaledBitmap(source, Math.round((float)source.getWidth() * scale), Math.round((float)source.getHeight() * scale), false);
      // copy with true yields a mutable bitmap, which setPixels at the end needs.
      Bitmap blurred = scaled.copy(scaled.getConfig(), true);
      if (radius < 1) {
         return null;
      }

      int width = blurred.getWidth();
      int height = blurred.getHeight();
      int pixelCount = width * height;
      int[] pixels = new int[pixelCount];
      blurred.getPixels(pixels, 0, width, 0, 0, width, height);
      int lastX = width - 1;
      int lastY = height - 1;
      // div is the window width: radius 2 gives 5 samples per output pixel.
      int div = radius + radius + 1;
      int[] reds = new int[pixelCount];
      int[] greens = new int[pixelCount];
      int[] blues = new int[pixelCount];
      int[] edgeIndices = new int[Math.max(width, height)];
      int halfDiv = div + 1 >> 1;
      // divSum is (radius+1) squared, which equals the sum of the triangular weights
      // radius+1-|offset|: for radius 2 the weights 1, 2, 3, 2, 1 add to 9.
      int divSum = halfDiv * halfDiv;
      int tableSize = divSum * 256;
      // The table covers every possible weighted sum: with radius 2 the largest sum is 255*9 =
      // 2295, below the 2304 entries, and each entry divides by 9 to give the weighted average.
      int[] divideTable = new int[tableSize];

      // Maps a weighted channel sum back to a channel value.
      for (int index = 0; index < tableSize; ++index) {
         divideTable[index] = index / divSum;
      }

      // stack is a ring buffer of div RGB triples holding the samples currently in the window;
      // stackPointer marks the centre sample.
      int[][] stack = (int[][])Array.newInstance(Integer.TYPE, new int[]{div, 3});
      int radiusPlusOne = radius + 1;
      int pixelIndex = 0;
      int rowOffset = 0;

      for (int y = 0; y < height; ++y) {
         int rSum = 0;
         int gSum = 0;
         int bSum = 0;
         int rInSum = 0;
         int gInSum = 0;
         int bInSum = 0;
         int rOutSum = 0;
         int gOutSum = 0;
         int bOutSum = 0;

         for (int offset = -radius; offset <= radius; ++offset) {
            // Offsets left of the row clamp to the first pixel and offsets past the end clamp to
            // lastX, so edges repeat the border pixel.
            int pixel = pixels[pixelIndex + Math.min(lastX, Math.max(offset, 0))];
            int[] entry = stack[offset + radius];
            entry[0] = (pixel & 0xff0000) >> 16;
            entry[1] = (pixel & 0xff00) >> 8;
            entry[2] = pixel & 0xff;
            int weight = radiusPlusOne - Math.abs(offset);
            rSum += entry[0] * weight;
            gSum += entry[1] * weight;
            bSum += entry[2] * weight;
            // Samples right of centre go into the in-sums, the centre and left samples into the
            // out-sums; each step the sum loses the out-sum and gains the in-sum, which shifts
            // every triangular weight by one without re-adding the window.
            if (offset > 0) {
               rInSum += entry[0];
               gInSum += entry[1];
               bInSum += entry[2];
            } else {
               rOutSum += entry[0];
               gOutSum += entry[1];
               bOutSum += entry[2];
            }
         }

         int stackPointer = radius;

         for (int x = 0; x < width; ++x) {
            reds[pixelIndex] = divideTable[rSum];
            greens[pixelIndex] = divideTable[gSum];
            blues[pixelIndex] = divideTable[bSum];
            rSum -= rOutSum;
            gSum -= gOutSum;
            bSum -= bOutSum;
            // This slot holds the leftmost sample, the one leaving the window; it is removed from
            // the out-sum and overwritten with the sample entering on the right.
            int[] entry = stack[(stackPointer - radius + div) % div];
            rOutSum -= entry[0];
            gOutSum -= entry[1];
            bOutSum -= entry[2];
            // The entering column depends only on x, so it is computed on the first row and reused
            // for every later row.
            if (y == 0) {
               // Example with width 10 and radius 2: x 0 reads column 3, and x 6 onward all read
               // column 9.
               edgeIndices[x] = Math.min(x + radius + 1, lastX);
            }

            int pixel = pixels[rowOffset + edgeIndices[x]];
            entry[0] = (pixel & 0xff0000) >> 16;
            entry[1] = (pixel & 0xff00) >> 8;
            entry[2] = pixel & 0xff;
            rInSum += entry[0];
            gInSum += entry[1];
            bInSum += entry[2];
            rSum += rInSum;
            gSum += gInSum;
            bSum += bInSum;
            ++stackPointer;
            stackPointer %= div;
            // After advancing, the new centre sample moves from the in-sum to the out-sum because
            // it now sits on the left half of the triangle.
            int[] next = stack[stackPointer % div];
            rOutSum += next[0];
            gOutSum += next[1];
            bOutSum += next[2];
            rInSum -= next[0];
            gInSum -= next[1];
            bInSum -= next[2];
            ++pixelIndex;
         }

         // rowOffset is the start of the current row, used to find the entering sample; pixelIndex
         // walks the same row pixel by pixel.
         rowOffset += width;
      }

      for (int x = 0; x < width; ++x) {
         int offset = -radius;
         int rSum = 0;
         int gSum = 0;
         int bSum = 0;
         int rInSum = 0;
         int gInSum = 0;
         int bInSum = 0;
         int rOutSum = 0;
         int gOutSum = 0;
         int bOutSum = 0;
         // rowStart begins at a negative row offset; Math.max clamps reads above the top to row 0,
         // so the top edge repeats the first row.
         int rowStart = offset * width;

         for (; offset <= radius; ++offset) {
            int index = Math.max(0, rowStart) + x;
            int[] entry = stack[offset + radius];
            entry[0] = reds[index];
            entry[1] = greens[index];
            entry[2] = blues[index];
            int weight = radiusPlusOne - Math.abs(offset);
            rSum += reds[index] * weight;
            gSum += greens[index] * weight;
            bSum += blues[index] * weight;
            if (offset > 0) {
               rInSum += entry[0];
               gInSum += entry[1];
               bInSum += entry[2];
            } else {
               rOutSum += entry[0];
               gOutSum += entry[1];
               bOutSum += entry[2];
            }

            // Once offset reaches lastY, rowStart stops advancing, so on images shorter than the
            // window the remaining offsets keep reading the last row.
            if (offset < lastY) {
               rowStart += width;
            }
         }

         int stackPointer = radius;
         // index walks down column x, one row of width pixels per output step.
         int index = x;

         for (int y = 0; y < height; ++y) {
            // Keep the alpha channel, replace the colour channels.
            pixels[index] = pixels[index] & ~0xffffff | divideTable[rSum] << 16 | divideTable[gSum] << 8 | divideTable[bSum];
            rSum -= rOutSum;
            gSum -= gOutSum;
            bSum -= bOutSum;
            int[] entry = stack[(stackPointer - radius + div) % div];
            rOutSum -= entry[0];
            gOutSum -= entry[1];
            bOutSum -= entry[2];
            if (x == 0) {
               // Stored already multiplied by width, so it is a row start; like the horizontal
               // pass, it is computed for the first column only and reused.
               edgeIndices[y] = Math.min(y + radiusPlusOne, lastY) * width;
            }

            int sampleIndex = edgeIndices[y] + x;
            entry[0] = reds[sampleIndex];
            entry[1] = greens[sampleIndex];
            entry[2] = blues[sampleIndex];
            rInSum += entry[0];
            gInSum += entry[1];
            bInSum += entry[2];
            rSum += rInSum;
            gSum += gInSum;
            bSum += bInSum;
            ++stackPointer;
            stackPointer %= div;
            int[] next = stack[stackPointer];
            rOutSum += next[0];
            gOutSum += next[1];
            bOutSum += next[2];
            rInSum -= next[0];
            gInSum -= next[1];
            bInSum -= next[2];
            index += width;
         }
      }

      // Writes back into the mutable copy, which is what the caller receives.
      blurred.setPixels(pixels, 0, width, 0, 0, width, height);
      return blurred;
   }

   /**
    * Returns at once; the blur runs on ThreadUtils2's pool, and success and error are both posted
    * to the main-thread handler rather than delivered on the worker thread.
    */
   public static void blurAsync(final Bitmap bitmap, final float scale, final int radius, final BlurCallback callback) {
      ThreadUtils2.executeOnPool(new SafeRunnable() {
         public void safelyRun() {
            try {
               if (bitmap != null && !bitmap.isRecycled()) {
                  final Bitmap blurred = ImageBlur.stackBlur(bitmap, scale, radius);
                  ThreadUtils2.MainHandlerHolder.getHandler().post(new SafeRunnable() {
                     public void safelyRun() {
                        // A null result from stackBlur, for example from a radius below 1, is
                        // reported as onError.
                        if (blurred != null && callback != null) {
                           callback.onSuccess(blurred);
                        } else if (callback != null) {
                           callback.onError();
                        }

                     }
                  });
               } else {
                  ThreadUtils2.MainHandlerHolder.getHandler().post(new SafeRunnable() {
                     public void safelyRun() {
                        if (callback != null) {
                           callback.onError();
                        }

                     }
                  });
               }
            } catch (Throwable e) {
               // Any error from scaling or blurring is logged with a fixed prefix and then
               // reported as onError on the main thread.
               String prefix = Base64DecryptUtils.decrypt(new byte[0], 249);
               LogUtil.logDebug(HexDecryptUtils.decrypt(new byte[0], 161), prefix + e.getMessage());
               ThreadUtils2.MainHandlerHolder.getHandler().post(new SafeRunnable() {
                  public void safelyRun() {
                     if (callback != null) {
                        callback.onError();
                     }

                  }
               });
            }

         }
      });
   }

   /**
    * Scales the source uniformly so it covers the target, centres it and lets the canvas clip the
    * overflow; an exact size match returns the same bitmap object rather than a copy.
    */
   public static Bitmap centerCrop(Bitmap source, int targetWidth, int targetHeight) {
      int width = source.getWidth();
      int height = source.getHeight();
      if (width == targetWidth && height == targetHeight) {
         return source;
      } else {
         Bitmap result = Bitmap.createBitmap(targetWidth, targetHeight, source.getConfig());
         float translateY;
         float translateX;
         float scale;
         // Cross-multiplied aspect comparison avoids division: true when the source is relatively
         // wider, so height decides the scale and the width overflow is split left and right.
         // Example: 200x100 into 100x100 gives scale 1.0 and translateX -50.
         if (width * targetHeight > height * targetWidth) {
            translateX = (float)targetHeight;
            scale = (float)height;
            translateY = 0.0F;
            scale = translateX / scale;
            translateX = ((float)targetWidth - (float)width * scale) * 0.5F;
         } else {
            translateX = (float)targetWidth;
            scale = (float)width;
            translateY = 0.0F;
            scale = translateX / scale;
            // Otherwise width decides the scale and the vertical overflow is split: 100x200 into
            // 100x100 gives scale 1.0 and translateY -50.
            translateY = ((float)targetHeight - (float)height * scale) * 0.5F;
            translateX = 0.0F;
         }

         Matrix matrix = new Matrix();
         matrix.setScale(scale, scale);
         // Offsets are rounded to whole pixels before translating.
         matrix.postTranslate((float)Math.round(translateX), (float)Math.round(translateY));
         Canvas canvas = new Canvas(result);
         canvas.drawBitmap(source, matrix, null);
         // Detaches the result from the canvas before it is returned.
         canvas.setBitmap((Bitmap)null);
         return result;
      }
   }

   /**
    * Blurs with the platform ScriptIntrinsicBlur, which accepts radii above 0 up to 25; anything
    * that throws, including an out-of-range radius, makes the method return null. The output
    * bitmap is ARGB_8888 at the given width and height.
    */
   @TargetApi(17)
   public static Bitmap renderScriptBlur(Context context, Bitmap source, int radius, int width, int height) {
      if (context != null && source != null) {
         try {
            // Works on a copy so the caller's bitmap is not touched; the copy is recycled once the
            // result has been copied out.
            Bitmap input = source.copy(source.getConfig(), true);
            Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            RenderScript renderScript = RenderScript.create(context.getApplicationContext());
            Allocation inputAllocation = Allocation.createFromBitmap(renderScript, input);
            Allocation outputAllocation = Allocation.createFromBitmap(renderScript, output);
            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            blur.setRadius(radius);
            blur.setInput(inputAllocation);
            blur.forEach(outputAllocation);
            outputAllocation.copyTo(output);
            input.recycle();
            renderScript.destroy();
            return output;
         } catch (Throwable e) {
            return null;
         }
      } else {
         return null;
      }
   }

   public interface BlurCallback {
      void onError();

      void onSuccess(Bitmap bitmap);
   }
}
