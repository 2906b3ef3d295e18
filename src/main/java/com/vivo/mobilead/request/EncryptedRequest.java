/*
 * Builds requests that add device info to their headers and encrypt either the URL (type 1) or
 * selected header values (other types), then decode a JSON response through an optional parser.
 * The constructor marks the request as started, which enables the encryption paths in getUrl.
 * getUrl computes its result once and caches it in cachedBody, then passes to setCanceled whether
 * encryption succeeded. parseResponse maps JSON failures to code 402120 and other failures to
 * 402121.
 */
package com.vivo.mobilead.request;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.parser.JsonResponseParser;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.secboxsdk.SecBoxCipher;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EncryptedRequest extends BaseRequest {
    /**
     * Holds the URL from the first getUrl call; while it is null or empty, getUrl computes it
     * again.
     */
    private String cachedBody;
    private JsonResponseParser parser;
    /**
     * Public and mutable; getUrl both merges encrypted values into it and removes keys from it.
     */
    public HashMap<String, String> headers;

    public EncryptedRequest(int type, String url, HashMap<String, String> headers, RequestBody2 body, JsonResponseParser listener) {
        super(type, url, body);
        this.headers = headers;
        this.parser = listener;
        setStarted(true);
        // A null map is replaced so that addDeviceInfo and the later header encryption in getUrl
        // always have a map to write to.
        if (this.headers == null) {
            this.headers = new HashMap<>();
        }
        RequestParams.addDeviceInfo(this.headers);
    }

    @Override
    public Object parseResponse(RawResponse response) throws RequestException {
        try {
            byte[] bytes = new byte[0];
            try {
                // If reading fails, bytes stays empty, so the body decodes to an empty string and
                // JSONObject then fails with code 402120.
                bytes = ComponentInfo.readAllBytes(response.inputStream);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The charset name comes from the response headers; an unsupported name raises
            // UnsupportedEncodingException, which is handled by the outer catch.
            String responseBody = new String(bytes,
                    ComponentInfo.getParamValue(response.headers, HexDecryptUtils.decrypt(new byte[]{}, 106)));
            JSONObject jsonObject = null;
            try {
                String decryptedText = ComponentInfo.identity(responseBody);
                jsonObject = new JSONObject(decryptedText);
                LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 238), Base64DecryptUtils.decrypt(new byte[]{}, 129) + decryptedText);
            } catch (JSONException e) {
                LogUtils.logWarnWithCause(HexDecryptUtils.decrypt(new byte[]{}, 101), Base64DecryptUtils.decrypt(new byte[]{}, 107), e);
                // RequestException thrown inside a catch block is not caught by the sibling catch
                // blocks or by the outer catches, so it reaches the caller.
                throw new RequestException(402120, HexDecryptUtils.decrypt(new byte[]{}, 223));
            } catch (Exception e) {
                LogUtils.logWarnWithCause(Base64DecryptUtils.decrypt(new byte[]{}, 51), Base64DecryptUtils.decrypt(new byte[]{}, 120), e);
                throw new RequestException(402121, HexDecryptUtils.decrypt(new byte[]{}, 155));
            }
            // With no parser the result is null; a JSONException from parse falls to the outer
            // catch and ends as code 402121.
            return parser != null ? parser.parse(jsonObject) : null;

        } catch (JSONException e) {
            LogUtils.logWarnWithCause(HexDecryptUtils.decrypt(new byte[]{}, 206), Base64DecryptUtils.decrypt(new byte[]{}, 138), e);
        } catch (UnsupportedEncodingException e) {
            LogUtils.logWarnWithCause(HexDecryptUtils.decrypt(new byte[]{}, 73), HexDecryptUtils.decrypt(new byte[]{}, 125), e);
        }
        throw new RequestException(402121,
                Base64DecryptUtils.decrypt(new byte[]{}, 194));
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public String getUrl() {
        boolean isEnc = true;
        if (TextUtils.isEmpty(cachedBody)) {
            SecBoxCipher cipher = SecBoxCipher.getInstance();
            String url = super.getUrl();
            // For type 1, device info is merged into the URL and the whole string is encrypted
            // with a freshly generated key.
            if (getType() == 1) {
                final String urlWithDeviceInfo = RequestParams.fillParams(url, headers);
                String decodeUrl = "";
                if (isStarted()) {
                    try {
                        decodeUrl = cipher.encryptFormattedString(urlWithDeviceInfo, cipher.generateKey());
                    } catch (Throwable e) {
                        String content = HexDecryptUtils.decrypt(new byte[]{}, 6) + e.getMessage();
                        LogUtils.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 193), content);
                        // Clearing isEnc sends the code below to the unencrypted branch, which
                        // appends a parameter to the plain URL.
                        isEnc = false;
                    }
                }
                String encUrl = "";
                if (isStarted() && isEnc) {
                    String content = ComponentInfo.sendWithParams(urlWithDeviceInfo, false, decodeUrl, false);
                    encUrl = ComponentInfo.appendQueryParam(decodeUrl, HexDecryptUtils.decrypt(new byte[]{}, 38), content);
                } else {
                    String body = ComponentInfo.sendWithParams(urlWithDeviceInfo, true, "", false);
                    encUrl = ComponentInfo.appendQueryParam(urlWithDeviceInfo, Base64DecryptUtils.decrypt(new byte[]{}, 116), body);
                }
                String body = HexDecryptUtils.decrypt(new byte[]{}, 106) + encUrl;
                LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 220), body);
                // The result is cached, so every later call returns this string without encrypting
                // again.
                cachedBody = encUrl;
            } else {
                // For other types, the URL stays unchanged and only the header subset named by
                // getKeys is encrypted and merged over the plain values.
                cachedBody = url;
                if (isStarted()) {
                    try {
                        byte[] key = cipher.generateKey();
                        Map<String, String> requestHeaders = cipher.encryptMapValues(RequestParams.subset(headers, RequestParams.getKeys()), key);
                        if (requestHeaders != null && requestHeaders.size() > 0) {
                            headers.putAll(requestHeaders);
                        }
                    } catch (Throwable e) {
                        String firstHeader = "";
                        String secondHeader = "";
                        String thirdHeader = "";
                        if (headers != null) {
                            firstHeader = headers.get(HexDecryptUtils.decrypt(new byte[]{}, 144));
                            secondHeader = headers.get(Base64DecryptUtils.decrypt(new byte[]{}, 168));
                            thirdHeader = headers.get(Base64DecryptUtils.decrypt(new byte[]{}, 126));
                        }
                        // A failure is reported together with three header values, and the plain
                        // headers are kept.
                        ReportManager.getInstance().reportException(e, true, firstHeader, secondHeader, thirdHeader);

                        String content = HexDecryptUtils.decrypt(new byte[]{}, 14) + e.getMessage();
                        LogUtils.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 33), content);
                        isEnc = false;
                    }
                }
                // At this point headers still holds any encrypted values, because the removal
                // below happens afterwards.
                ComponentInfo.requestAndStore(cachedBody, headers);

                // After a successful encryption, every key from getKeys is removed, so getHeaders
                // later returns the map without those entries.
                if (isStarted() && isEnc) {
                    String[] keyArr = RequestParams.getKeys();
                    for (String keyStr : keyArr) {
                        headers.remove(keyStr);
                    }
                }
            }
            // isEnc is true unless an encryption attempt threw, including when no encryption was
            // attempted because the request was not started.
            setCanceled(isEnc);
        }
        return cachedBody;
    }
}
