/*
 * Wraps one shared OkHttpClient for GET and POST calls and turns each OkHttp Response into an
 * HttpResponse with code, message and a string or byte body. getInstance builds the instance
 * lazily, and its constructor sets timeouts from a new RequestConfig and turns proxies off.
 * Synchronous methods block the caller and return an HttpResponse that keeps its defaults if the
 * call throws. Asynchronous methods enqueue the call and report through
 * HttpService.ResponseCallback on an OkHttp worker thread. GET URLs pass through buildUrl to gain
 * their parameters, and the postString and postByteArray helpers wrap raw data in a RequestBody
 * before handing it on.
 */
package app.http;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.util.Logger;

/**
 * Okhttp 封装
 */
public class HttpClientManager {

    /**
     * 请求失败时的响应码
     */
    public static int UNSET = -1;

    /**
     * tag
     */
    public static String TAG = "HttpClientManager";

    /**
     * 单例
     */
    public static HttpClientManager instance;

    /**
     * Guards only the creation step in getInstance; once the instance exists, getInstance returns
     * it without taking the lock.
     */
    public static ReentrantLock lock = new ReentrantLock();

    /**
     * Shared by every request method; it stays null if the constructor's try block fails before
     * build().
     */
    public OkHttpClient client;

    /**
     * 请求配置
     */
    public RequestConfig config;

    /**
     * 构造函数
     */
    public HttpClientManager() {
        // Any exception here is swallowed, so client can remain null and later calls then fail
        // inside their own try blocks.
        try {
            config = new RequestConfig();
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // RequestConfig gives 60 for each timeout, so connect, read and write each allow 60
            // seconds.
            builder.connectTimeout(config.connectTimeout, TimeUnit.SECONDS); // 设置连接超时
            builder.readTimeout(config.readTimeout, TimeUnit.SECONDS); // 设置读取超时
            builder.writeTimeout(config.writeTimeout, TimeUnit.SECONDS); // 设置写入超时
            // Proxy.NO_PROXY makes OkHttp connect directly and ignore any system proxy setting.
            builder.proxy(Proxy.NO_PROXY); // 不使用代理
            client = builder.build();
        } catch (Exception ex) {
        }
    }

    public static String getTag() {
        return TAG;
    }

    public static HttpClientManager getInstance() {
        // The outer null check skips the lock on later calls, and the inner check stops a second
        // thread that was waiting on the lock from building another instance.
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new HttpClientManager();
            }
            lock.unlock();
        }
        return instance;
    }

    /**
     * get异步
     *
     * @param url
     * @param params
     * @param callback
     */
    public void getAsync(String url, Map<String, String> params, final HttpService.ResponseCallback callback, String tag) {
        try {
            // A malformed URL throws when the Request is built; the catch below only prints it,
            // and the callback is never called.
            String real = buildUrl(url, params);
            Request request = new Request.Builder().url(real).tag(tag).get().build();

            // One result object per call; the callback fires exactly one of onFailure or
            // onResponse, and either of them fills it in.
            final HttpResponse result = new HttpResponse();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.logDebug(getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 141) + e.toString());
                    if (callback != null) {
                        // UNSET (-1) tells network failures apart from real HTTP codes and from
                        // the default 500.
                        result.setCode(UNSET);
                        result.setMessage(e.getMessage());
                        callback.onResponse(result);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Logger.logDebug(getTag(), HexDecryptUtils.decrypt(new byte[]{}, 148) + response.toString());
                    // The request is sent even when callback is null; only the reporting is
                    // skipped.
                    if (callback != null) {
                        result.setCode(response.code());
                        result.setMessage(response.message());
                        // string() reads the whole body into memory on this OkHttp worker thread
                        // before the callback runs.
                        result.setBody(response.body().string());
                        callback.onResponse(result);
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * post同步，响应体为字符串
     *
     * @param url
     * @param body
     */
    public HttpResponse post5(String url, RequestBody body) {
        // body.toString() runs before the try, so a null body throws to the caller instead of
        // being caught.
        String p = Base64DecryptUtils.decrypt(new byte[]{}, 182) + url + Base64DecryptUtils.decrypt(new byte[]{}, 8) + body.toString();
        Logger.logDebug(TAG, p);
        Request request = new Request.Builder().url(url).post(body).build();
        HttpResponse result = new HttpResponse();
        try {
            // execute() blocks the calling thread for up to the configured timeouts.
            Response response = client.newCall(request).execute();
            result.setCode(response.code());
            result.setMessage(response.message());
            result.setBody(response.body().string());
        } catch (Exception e) {
            // On any failure result keeps its defaults (code 500, empty message and body), so
            // callers should check the code.
            p = e.getMessage();
            Logger.logDebugWithTrace(TAG, p);
        }
        return result;
    }

    public HttpResponse postString(String url, String data) {
        // Sends the string with a fixed media type and returns the response body as a string.
        return post5(url, RequestBody.create(MediaType.parse(HexDecryptUtils.decrypt(new byte[]{}, 161)), data));
    }

    public void postStringAsync(String url, String data, HttpService.ResponseCallback callback, String tag) {
        // Same wrapping as postString, but sent through postAsync, with the result delivered to
        // callback.
        postAsync(url, RequestBody.create(MediaType.parse(Base64DecryptUtils.decrypt(new byte[]{}, 151)), data), callback, tag);
    }

    /**
     * post同步，响应体为字节数组
     *
     * @param url
     * @param body
     */
    public HttpResponse postForBytes(String url, RequestBody body) {
        String p = Base64DecryptUtils.decrypt(new byte[]{}, 82) + url + HexDecryptUtils.decrypt(new byte[]{}, 118) + body.toString();
        Logger.logDebug(TAG, p);
        Request request = new Request.Builder().url(url).post(body).build();
        HttpResponse result = new HttpResponse();
        try {
            Response response = client.newCall(request).execute();
            result.setCode(response.code());
            result.setMessage(response.message());
            // Only bytes is filled; body keeps its empty default, so callers of this path must
            // read getBytes().
            result.setBytes(response.body().bytes());
        } catch (Exception e) {
            p = e.getMessage();
            Logger.logDebugWithTrace(TAG, p);
        }
        return result;
    }

    public HttpResponse getSync(String url, Map<String, String> params) {
        // With null params the URL is used unchanged.
        String real = buildUrl(url, params);
        Request request = new Request.Builder().url(real).get().build();
        HttpResponse result = new HttpResponse();
        try {
            Response response = client.newCall(request).execute();
            result.setCode(response.code());
            result.setMessage(response.message());
            result.setBody(response.body().string());
        } catch (Exception ex) {
            // A thrown exception leaves result at code 500 with an empty body rather than
            // returning null.
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * post异步
     *
     * @param url
     * @param body
     */
    public final void postAsync(String url, RequestBody body, final HttpService.ResponseCallback callback, String tag) {
        // As in post5, a null body fails here, outside the try block.
        String p = Base64DecryptUtils.decrypt(new byte[]{}, 169) + url + Base64DecryptUtils.decrypt(new byte[]{}, 42) + body.toString();
        Logger.logDebug(TAG, p);
        try {
            // The tag is stored on the Request so the call can be recognised later through
            // OkHttp's request tag.
            Request request = new Request.Builder().url(url).post(body).tag(tag).build();

            final HttpResponse result = new HttpResponse();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.logDebug(getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 181) + e.toString());
                    if (callback != null) {
                        result.setCode(UNSET);
                        result.setMessage(e.getMessage());
                        callback.onResponse(result);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Logger.logDebug(getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 211) + response.toString());
                    if (callback != null) {
                        result.setCode(response.code());
                        result.setMessage(response.message());
                        result.setBody(response.body().string());
                        callback.onResponse(result);
                    }
                }
            });
        } catch (Exception ex) {
        }
    }

    /**
     * get同步
     *
     * @param url
     */
    public HttpResponse get4(String url) {
        // Plain GET with no query parameters.
        return getSync(url, null);
    }

    // 构建请求地址
    public final String buildUrl(String url, Map<String, String> params) {
        // An empty map also returns url unchanged, because the loop below adds nothing.
        if (params == null) {
            return url;
        }

        StringBuilder builder = new StringBuilder(url);
        boolean firstParam = true;
        Set<Entry<String, String>> set = params.entrySet();
        for (Entry<String, String> item : set) {
            // 首个参数且原地址不满足条件时，先以起始分隔符拼接一次
            if (firstParam && !url.contains(Base64DecryptUtils.decrypt(new byte[]{}, 180))) {
                builder.append(HexDecryptUtils.decrypt(new byte[]{}, 214)).append(item.getKey()).append(HexDecryptUtils.decrypt(new byte[]{}, 77)).append(item.getValue());
                firstParam = false;
                continue;
            }
            // Used for every later entry, and for the first one too when url already contains the
            // marker. Entry order follows the map's iteration order.
            builder.append(HexDecryptUtils.decrypt(new byte[]{}, 7)).append(item.getKey()).append(Base64DecryptUtils.decrypt(new byte[]{}, 146)).append(item.getValue());
        }
        return builder.toString();
    }

    public HttpResponse postByteArray(String url, byte[] data) {
        // Bytes are sent, but the response is read as a string through post5.
        return post5(url, RequestBody.create(MediaType.parse(HexDecryptUtils.decrypt(new byte[]{}, 98)), data));
    }

    public HttpResponse postByteArrayForBytes(String url, byte[] data) {
        // Bytes in, bytes out: delegates to postForBytes, so the result's body stays empty.
        return postForBytes(url, RequestBody.create(MediaType.parse(Base64DecryptUtils.decrypt(new byte[]{}, 98)), data));
    }

}
