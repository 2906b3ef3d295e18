/*
 * Thin facade over the HttpClientManager singleton: it exposes GET and POST calls that return
 * HttpResponse and defines the callback type used by the async methods. Creating an HttpService
 * only makes sure the shared manager exists. GET goes through getSync, and POST is logged with
 * android.util.Log before being sent through post5.
 */
package app.http;

import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HttpService {

    /**
     * 响应回调接口定义
     */
    public interface ResponseCallback {

        void onResponse(HttpResponse response);

    }

    /**
     * 构造函数
     */
    public HttpService() {
        new RequestConfig();
        // Forces the shared HttpClientManager, and with it the OkHttpClient, to be created now
        // rather than on the first request.
        init();
    }

    /**
     * 获取
     *
     * @param url    地址
     */
    public HttpResponse get(String url) {
        return getWithParams(url, null);
    }

    /**
     * 获取
     *
     * @param url      地址
     * @param params 参数
     */
    public HttpResponse getWithParams(String url, Map<String, String> params) {
        // Exceptions thrown outside getSync's own try, such as an instance whose client is null,
        // are caught here and replaced by a default HttpResponse with code 500.
        HttpResponse res = null;

        try {
            res = HttpClientManager.getInstance().getSync(url, params);
        } catch (Exception ex) {
            res = new HttpResponse();
        }

        return res;
    }

    /**
     * post 字符串
     *
     * @param url    地址
     * @param text 字符串参数
     */
    public HttpResponse postText(String url, String text) {
        // Wraps text with a fixed media type and forwards it to postBody.
        return postBody(url, RequestBody.create(MediaType.parse(Base64DecryptUtils.decrypt(new byte[]{}, 185)), text));
    }

    /**
     * post 请求体
     *
     * @param url    地址
     * @param body 请求内容
     */
    public final HttpResponse postBody(String url, RequestBody body) {
        String p = HexDecryptUtils.decrypt(new byte[]{}, 80) + url + HexDecryptUtils.decrypt(new byte[]{}, 212) + body.toString();
        // Logs at info level with Android's Log, unlike HttpClientManager, which logs through
        // Logger.
        Log.i(Base64DecryptUtils.decrypt(new byte[]{}, 81), p);
        return HttpClientManager.getInstance().post5(url, body);
    }

    /**
     * 初始化
     */
    public final void init() {
        HttpClientManager.getInstance();
    }

}
