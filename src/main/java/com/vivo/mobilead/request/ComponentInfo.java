/*
 * Static helpers for building ad request and tracking URLs, grouped on a class extending BaseTask.
 * parseQueryParams splits parameter strings into maps. appendTrackParams, sendWithParams and
 * requestAndStore pass those maps to RequestSigner, and appendQueryParam adds values that
 * urlEncode has escaped. replaceMacros fills URL placeholders with click, size and install values.
 * The stream, TLS, Base64 and JSON helpers are independent of one another. Every literal is
 * produced at run time by the decrypt utilities, so no separator or key text appears in the
 * source.
 */
package com.vivo.mobilead.request;

import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdDimension;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

public class ComponentInfo extends BaseTask {
  /**
   * Keeps only the first value of each list and drops entries with a null key, so "k" -> ["x","y"]
   * becomes "k" -> "x"; a null or empty input gives an empty map.
   */
  public static Map<String, String> toSingleValueMap(Map<String, List<String>> map) {
    Map<String, String> ret = new HashMap<String, String>();
    if (map != null && map.size() != 0) {
      for (Map.Entry<String, List<String>> entry : map.entrySet()) {
        if (entry.getKey() != null) ret.put(entry.getKey(), entry.getValue().get(0));
      }
    }
    return ret;
  }

  public static String base64Encode(String pStr) {
    try {
      // NO_WRAP keeps the encoded output on one line, and the bytes come from the platform default
      // charset.
      byte[] enc = Base64.encode(pStr.getBytes(), Base64.NO_WRAP);
      return new String(enc, Base64DecryptUtils.decrypt(new byte[]{}, 202));
    } catch (Exception e) {
      LogUtils.logWarnWithCause(HexDecryptUtils.decrypt(new byte[]{}, 64),
        HexDecryptUtils.decrypt(new byte[]{}, 202), e);
    }
    // Reached only after an exception, so the caller gets the unencoded input back instead of an
    // error.
    return pStr;
  }

  public static String urlEncode(String pStr) {
    try {
      return URLEncoder.encode(pStr, Base64DecryptUtils.decrypt(new byte[]{}, 133));
    } catch (Exception e) {
      LogUtils.logWarnWithCause(HexDecryptUtils.decrypt(new byte[]{}, 107),
        HexDecryptUtils.decrypt(new byte[]{}, 192), e);
    }
    // On an encoding failure the raw input is returned, so the callers' URL building continues
    // unescaped.
    return pStr;
  }

  public static String appendTrackParams(String pUrl) {
    // The URL's own parameters are URL-decoded before signing; the signature is then appended as
    // one more parameter, and any failure leaves the URL unchanged.
    HashMap<String, String> pMaps = parseQueryParams(pUrl, true);
    String newUrl = pUrl;
    try {
      String sign = RequestSigner.sign(HexDecryptUtils.decrypt(new byte[]{}, 91), pUrl, pMaps);
      LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 158),
        HexDecryptUtils.decrypt(new byte[]{}, 59) + sign);
      newUrl = appendQueryParam(newUrl, Base64DecryptUtils.decrypt(new byte[]{}, 164), sign);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return newUrl;
  }

  /**
   * Builds a flat JSON object from the map, skipping any entry whose key or value is empty;
   * {"a":"1","b":""} yields {"a":"1"}.
   */
  public static String mapToJson(HashMap<String, String> params) {
    JSONObject object = new JSONObject();
    if (params == null || params.size() == 0) {
      // A null or empty map gives an empty string rather than "{}".
      return "";
    }
    try {
      for (Map.Entry<String, String> entry : params.entrySet()) {
        String key = entry.getKey();
        String value = entry.getValue();
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
          try {
            object.put(key, value);
          } catch (Exception e) {
            e.printStackTrace();
            // A failed put discards everything added so far and returns an empty string.
            return "";
          }
        }
      }
    } catch (Exception e) {
      return object.toString();
    }
    return object.toString();
  }

  public static String getParamValue(Map<String, String> arAttrs, String defaultValue) {
    // Reads one attribute, splits it into pieces and ignores the first piece; each later piece is
    // trimmed and split into a name and a value.
    String offsetXStr = arAttrs.get(Base64DecryptUtils.decrypt(new byte[]{}, 227));
    if (offsetXStr != null) {
      String[] arr = offsetXStr.split(HexDecryptUtils.decrypt(new byte[]{}, 33));

      for (int i = 1; i < arr.length; i++) {
        String item = arr[i].trim();

        String[] arrItem = item.split(Base64DecryptUtils.decrypt(new byte[]{}, 48));
        // The first piece with exactly two parts and a matching name wins, and if none matches the
        // caller's default is returned.
        if (arrItem.length == 2 && arrItem[0].equals(HexDecryptUtils.decrypt(new byte[]{}, 16))) {
          return arrItem[1];
        }
      }
    }
    return defaultValue;
  }

  /**
   * Reads in 8192-byte chunks until end of stream; the input stream is left open for the caller to
   * close.
   */
  public static byte[] readAllBytes(InputStream inputStream) throws IOException {
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    int nRead = 0;
    final int bufferSize = 8192;
    byte[] data = new byte[bufferSize];
    try {
      while ((nRead = inputStream.read(data, 0, data.length)) != -1) {
        buffer.write(data, 0, nRead);
      }
    } finally {
      buffer.flush();
    }
    return buffer.toByteArray() != null ? buffer.toByteArray() : new byte[0];
  }

  public static void setTlsSocketFactory(HttpsURLConnection urlConnection) {
    try {
      SSLContext sslContext = SSLContext.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 206));
      // Null arguments make the context use the default key managers, trust managers and random
      // source.
      sslContext.init(null, null, null);
      SSLSocketFactory factory = sslContext.getSocketFactory();
      // If any step throws, the connection keeps its previous socket factory.
      urlConnection.setSSLSocketFactory(factory);
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    } catch (KeyManagementException e) {
      e.printStackTrace();
    } catch (Exception e) {

    }
  }

  /**
   * Copies in 1 KB chunks; the output stream is flushed and closed even when reading fails, but
   * the input stream stays open.
   */
  public static void copyStream(InputStream is, OutputStream os) throws IOException {
    final byte[] buf = new byte[1024];
    int len;
    try {
      while ((len = is.read(buf, 0, buf.length)) != -1) {
        os.write(buf, 0, len);
      }
    } finally {
      if (os != null) {
        try {
          os.flush();
        } catch (Exception e) {
        }
        IoUtils.close(os);
      }
    }
  }

  public static String sendWithParams(String url, boolean urlEncoded, String pParams,
    boolean dataEncode) {
    String newUrl = "";
    // Both strings are parsed separately, each with its own decode flag.
    HashMap<String, String> urlParams = parseQueryParams(url, urlEncoded);
    HashMap<String, String> dataParams = parseQueryParams(pParams, dataEncode);

    try {
      if (urlParams != null && dataParams != null) {
        // putAll lets a data parameter overwrite a URL parameter with the same key before signing.
        urlParams.putAll(dataParams);
      }
      newUrl = RequestSigner.sign(Base64DecryptUtils.decrypt(new byte[]{}, 209), url, urlParams);
      LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 109),
        HexDecryptUtils.decrypt(new byte[]{}, 231) + newUrl);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Empty when signing throws.
    return newUrl;
  }

  public static void requestAndStore(String url, Map<String, String> extraHeaders) {
    try {
      // The signer's result is written back into the same map under a decrypted key, so the map
      // must be mutable; if signing throws, nothing is added.
      String newUrl = RequestSigner.sign(Base64DecryptUtils.decrypt(new byte[]{}, 249), url, extraHeaders);
      LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 87),
        HexDecryptUtils.decrypt(new byte[]{}, 170) + newUrl);

      extraHeaders.put(Base64DecryptUtils.decrypt(new byte[]{}, 101), newUrl);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static String appendQueryParam(String oldUrl, String newParam, String value) {
    String newUrl;
    // The joiner placed before the new parameter depends on whether the URL already contains a
    // decrypted marker; only the value is URL-encoded.
    if (oldUrl.contains(HexDecryptUtils.decrypt(new byte[]{}, 188))) {
      newUrl =
        oldUrl + HexDecryptUtils.decrypt(new byte[]{}, 64) + newParam
          + Base64DecryptUtils.decrypt(new byte[]{}, 135) + urlEncode(value);
    } else {
      newUrl =
        oldUrl + HexDecryptUtils.decrypt(new byte[]{}, 21) + newParam
          + Base64DecryptUtils.decrypt(new byte[]{}, 186) + urlEncode(value);
    }
    return newUrl;
  }

  // Splits a parameter string into key/value pairs; values are URL-decoded when the flag is set.
  public static HashMap parseQueryParams(String params, boolean removeMd5Encode) {
    HashMap<String, String> maps = new HashMap<String, String>();
    if (TextUtils.isEmpty(params)) {
      return maps;
    }

    // When the marker is present, only the text after the first split is kept; if nothing follows
    // it, the index error is caught and the string becomes empty.
    if (params.contains(HexDecryptUtils.decrypt(new byte[]{}, 114))) {
      try {
        params = params.split(Base64DecryptUtils.decrypt(new byte[]{}, 225))[1];
      } catch (Exception e) {
        e.printStackTrace();
        params = "";
      }
    }

    // Without the pair separator the string has nothing to parse, and an empty map is returned.
    if (TextUtils.isEmpty(params) || !params.contains(Base64DecryptUtils.decrypt(new byte[]{}, 35))) {
      LogUtils.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 98),
        Base64DecryptUtils.decrypt(new byte[]{}, 253));
      return maps;
    }

    String[] kvArray = params.split(HexDecryptUtils.decrypt(new byte[]{}, 185));
    for (String kvStr : kvArray) {
      String[] kv = kvStr.split(HexDecryptUtils.decrypt(new byte[]{}, 174));
      // A later duplicate key overwrites an earlier one.
      if (kv.length > 1) {
        if (TextUtils.isEmpty(kv[1])) {
          kv[1] = "";
        }

        String value = kv[1];
        if (removeMd5Encode) {
          try {
            // If decoding fails, the raw value is kept.
            value = URLDecoder.decode(kv[1], HexDecryptUtils.decrypt(new byte[]{}, 69));
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        maps.put(kv[0], value);
      } else if (kv.length == 1) {
        // A piece without a value part maps its key to an empty string.
        maps.put(kv[0], "");
      }
    }
    return maps;
  }

  // Substitutes the placeholders found in the URL with the given event values.
  public static String replaceMacros(String url,
    long time,
    int clickArea,
    float downX,
    float downY,
    float lastX,
    float lastY,
    float upX,
    float upY,
    float widthRatio,
    float heightRatio,
    AdDimension maxSupportedSize,
    int expose, String downloadTime, String installedTime, String version,
    String mac1, String mac2) {
    String tmp = url;
    // The download, install, version and mac1 values are substituted only when expose is 2.
    if (expose == 2) {
      if (tmp.contains(Base64DecryptUtils.decrypt(new byte[]{}, 108))) {
        String stampStartTime = urlEncode(String.valueOf(expose));
        tmp = tmp.replace(Base64DecryptUtils.decrypt(new byte[]{}, 253), stampStartTime);
      }
      if (tmp.contains(HexDecryptUtils.decrypt(new byte[]{}, 59))) {
        tmp = tmp.replace(HexDecryptUtils.decrypt(new byte[]{}, 110), urlEncode(downloadTime));
      }
      if (tmp.contains(HexDecryptUtils.decrypt(new byte[]{}, 133))) {
        tmp = tmp.replace(HexDecryptUtils.decrypt(new byte[]{}, 145), urlEncode(installedTime));
      }
      if (tmp.contains(Base64DecryptUtils.decrypt(new byte[]{}, 175))) {
        tmp = tmp.replace(Base64DecryptUtils.decrypt(new byte[]{}, 105), urlEncode(version));
      }
      if (tmp.contains(HexDecryptUtils.decrypt(new byte[]{}, 39))) {
        String judgeWindow = urlEncode(mac1);
        tmp = tmp.replace(Base64DecryptUtils.decrypt(new byte[]{}, 11), judgeWindow);
      }
    }

    // Each substitution runs only when its contains check succeeds, and substitutions apply in
    // sequence to the same string; time and clickArea are URL-encoded.
    if (tmp.contains(HexDecryptUtils.decrypt(new byte[]{}, 118))) {
      String stampStartTime = urlEncode(String.valueOf(time));
      tmp = tmp.replace(HexDecryptUtils.decrypt(new byte[]{}, 23), stampStartTime);
    }

    if (tmp.contains(HexDecryptUtils.decrypt(new byte[]{}, 186))) {
      tmp = tmp.replace(HexDecryptUtils.decrypt(new byte[]{}, 62), urlEncode(String.valueOf(clickArea)));
    }

    if (tmp.contains(Base64DecryptUtils.decrypt(new byte[]{}, 93))) {
      // Coordinates and ratios are inserted without encoding, so 12.5f becomes "12.5".
      tmp = tmp.replace(Base64DecryptUtils.decrypt(new byte[]{}, 235), String.valueOf(lastX));
    }

    if (tmp.contains(Base64DecryptUtils.decrypt(new byte[]{}, 179))) {
      tmp = tmp.replace(HexDecryptUtils.decrypt(new byte[]{}, 169), String.valueOf(lastY));
    }

    if (tmp.contains(HexDecryptUtils.decrypt(new byte[]{}, 200))) {
      tmp = tmp.replace(Base64DecryptUtils.decrypt(new byte[]{}, 60), String.valueOf(downX));
    }

    if (tmp.contains(HexDecryptUtils.decrypt(new byte[]{}, 220))) {
      tmp = tmp.replace(HexDecryptUtils.decrypt(new byte[]{}, 146), String.valueOf(downY));
    }

    if (tmp.contains(Base64DecryptUtils.decrypt(new byte[]{}, 202))) {
      tmp = tmp.replace(Base64DecryptUtils.decrypt(new byte[]{}, 251), String.valueOf(upX));
    }

    if (tmp.contains(HexDecryptUtils.decrypt(new byte[]{}, 252))) {
      tmp = tmp.replace(Base64DecryptUtils.decrypt(new byte[]{}, 16), String.valueOf(upY));
    }

    if (tmp.contains(HexDecryptUtils.decrypt(new byte[]{}, 121))) {
      tmp = tmp.replace(Base64DecryptUtils.decrypt(new byte[]{}, 137), String.valueOf(widthRatio));
    }

    if (tmp.contains(Base64DecryptUtils.decrypt(new byte[]{}, 220))) {
      tmp = tmp.replace(HexDecryptUtils.decrypt(new byte[]{}, 230), String.valueOf(heightRatio));
    }

    // Without a size, only a single placeholder is filled, with "false".
    if (maxSupportedSize != null) {
      if (tmp.contains(Base64DecryptUtils.decrypt(new byte[]{}, 223))) {
        String isValid = Boolean.toString(maxSupportedSize.isValid());
        tmp = tmp.replace(HexDecryptUtils.decrypt(new byte[]{}, 75), isValid);
      }

      if (tmp.contains(HexDecryptUtils.decrypt(new byte[]{}, 204))) {
        String minHeight = String.valueOf(maxSupportedSize.getMinHeight());
        tmp = tmp.replace(Base64DecryptUtils.decrypt(new byte[]{}, 123), minHeight);
      }

      if (tmp.contains(Base64DecryptUtils.decrypt(new byte[]{}, 26))) {
        String minWidth = String.valueOf(maxSupportedSize.getMinWidth());
        tmp = tmp.replace(HexDecryptUtils.decrypt(new byte[]{}, 13), minWidth);
      }

      if (tmp.contains(Base64DecryptUtils.decrypt(new byte[]{}, 153))) {
        String height = String.valueOf(maxSupportedSize.getHeight());
        tmp = tmp.replace(Base64DecryptUtils.decrypt(new byte[]{}, 218), height);
      }

      if (tmp.contains(Base64DecryptUtils.decrypt(new byte[]{}, 230))) {
        String width = String.valueOf(maxSupportedSize.getWidth());
        tmp = tmp.replace(HexDecryptUtils.decrypt(new byte[]{}, 61), width);
      }
    } else {
      if (tmp.contains(HexDecryptUtils.decrypt(new byte[]{}, 143))) {
        String notSet = Boolean.toString(false);
        tmp = tmp.replace(Base64DecryptUtils.decrypt(new byte[]{}, 3), notSet);
      }
    }

    if (tmp.contains(Base64DecryptUtils.decrypt(new byte[]{}, 159))) {
      // An empty mac2 leaves its placeholder in the URL.
      if (!TextUtils.isEmpty(mac2)) {
        tmp = tmp.replace(HexDecryptUtils.decrypt(new byte[]{}, 24), mac2);
      }
    }
    return tmp;
  }

  public static String identity(String url) {
    return url;
  }
}
