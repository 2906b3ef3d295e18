/*
 * Caches downloaded resources under the app cache directory, one file per URL and type.
 * buildCacheFilePath derives each path from the type and a hex digest of the URL, and
 * hasCachedFile, saveCacheAsync and readCachedFile all go through it, so they agree on where a
 * resource lives. saveCacheAsync hands the download to a CacheRequest on a background thread.
 * readCachedFile falls back to the first file of a separate directory when the exact file is
 * missing.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.request.CacheRequest;
import com.vivo.mobilead.request.HttpRequestTask;
import com.vivo.mobilead.request.RequestBody2;
import com.vivo.mobilead.request.RequestException;
import com.vivo.mobilead.util.threading.ThreadUtils2;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * 本地缓存资源文件工具类
 */
public class CacheFileUtils {

  /**
   * 保存缓存文件。
   * 如果已经缓存了，则不进行保存。
   * 此方法会在子线程中执行。
   */
  public static void saveCacheAsync(final Context context, final String url, final String type,
      final RequestBody2 requestBodyString) {
    // Guards run on the calling thread, so missing input or an existing file costs no background
    // task.
    if (context == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(type)) {
      return;
    }
    if (hasCachedFile(context, url, type)) {
      return;
    }

    ThreadUtils2.submit2(new Callable<Object>() {
      @Override
      public Object call() {
        try {
          CacheRequest cacheRequest = new CacheRequest(context, url, type, requestBodyString);
          HttpRequestTask requestTask = new HttpRequestTask(cacheRequest);
          // Request failures are swallowed, and the caller of saveCacheAsync learns nothing of
          // them.
          requestTask.performRequest();
        } catch (RequestException e) {
        }

        return null;
      }
    });
  }

  /**
   * 查找缓存文件路径，不存在时使用备用缓存目录中的第一个文件
   */
  private static String findCachedFile(Context context, String url, String type) {

    // The exact path is tried first. The fallback applies only when that file is missing or is not
    // a regular file, and an empty path from bad input skips the fallback entirely.
    String resultCachedFilePath = buildCacheFilePath(context, url, type);
    if (TextUtils.isEmpty(resultCachedFilePath)) {
      return "";
    }

    File cacheFile = new File(resultCachedFilePath);
    if (cacheFile.exists() && cacheFile.isFile()) {
      return resultCachedFilePath;
    }

    String bigImgPath = getFirstCachedFilePath(context);
    if (TextUtils.isEmpty(bigImgPath)) {
      return "";
    }
    File bigFile = new File(bigImgPath);
    if (bigFile.exists() && bigFile.isFile()) {
      return bigImgPath;
    }

    return "";
  }

  /**
   * Only existence is checked, so any entry at the path, including a directory, counts as cached.
   */
  public static boolean hasCachedFile(Context context, String url, String type) {
    String cacheFilePath = buildCacheFilePath(context, url, type);
    if (TextUtils.isEmpty(cacheFilePath)) {
      return false;
    }

    File cacheFile = new File(cacheFilePath);
    return cacheFile.exists();
  }

  /**
   * An empty string comes back both when no file is found and when reading throws IOException, so
   * callers cannot tell a missing file from an empty one.
   */
  public static String readCachedFile(Context context, String url, String type) {
    String cacheFilePath = findCachedFile(context, url, type);
    if (!TextUtils.isEmpty(cacheFilePath)) {
      try {
        File file = new File(cacheFilePath);
        return IoUtils.readFile(file);
      } catch (IOException e) {
        return "";
      }
    }
    return "";
  }

  /**
   * Returns true only when this call created the directory. An existing directory and a failed
   * mkdir both give false, so the result does not say whether the directory is usable.
   */
  public static boolean ensureCacheDir(Context context) {

    StringBuffer cacheDir = new StringBuffer(context.getCacheDir().getAbsolutePath())
        .append(File.separator)
        .append(HexDecryptUtils.decrypt(new byte[]{}, 0x8f))
        .append(File.separator);
    File cacheFileDir = new File(cacheDir.toString());
    if (!cacheFileDir.exists()) {
      return cacheFileDir.mkdir();
    }

    return false;
  }

  public static String buildCacheFilePath(Context context
      , String urlStr
      , String type) {

    // A null context or an empty url or type yields an empty string, which the callers here treat
    // as no cache.
    if (context == null || TextUtils.isEmpty(urlStr) || TextUtils.isEmpty(type)) {
      return "";
    }

    // The layout is the cache dir, a decoded subdirectory, then type, a decoded separator, the URL
    // digest and a decoded suffix. Changing any piece orphans files already saved under the old
    // layout.
    StringBuffer sb = new StringBuffer(context.getCacheDir().getAbsolutePath())
        .append(File.separator)
        .append(Base64DecryptUtils.decrypt(new byte[]{}, 0x94))
        .append(File.separator)
        .append(type)
        .append(Base64DecryptUtils.decrypt(new byte[]{}, 0xce))
        .append(IdUtils.digestHexOfString(urlStr))
        .append(Base64DecryptUtils.decrypt(new byte[]{}, 0x96));

    return sb.toString();
  }

  /**
   * Needs a non-null context, unlike buildCacheFilePath, because getCacheDir is called without a
   * check.
   */
  public static String getFirstCachedFilePath(Context context) {

    StringBuffer cacheDir = new StringBuffer(context.getCacheDir().getAbsolutePath())
        .append(File.separator)
        .append(Base64DecryptUtils.decrypt(new byte[]{}, 0xb7))
        .append(File.separator);
    File cacheFileDir = new File(cacheDir.toString());
    if (cacheFileDir.exists() && cacheFileDir.isDirectory()) {
      File[] cacheFiles = cacheFileDir.listFiles();
      if (cacheFiles != null && cacheFiles.length != 0) {
        // File.listFiles gives no ordering guarantee, so the first entry is whichever one the file
        // system lists first.
        return cacheFiles[0].getAbsolutePath();
      }
    }

    return "";
  }
}
