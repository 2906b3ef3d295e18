/*
 * Holds the request settings, with three timeouts in seconds and an ordered header map.
 * HttpClientManager reads the timeouts when it builds its client.
 */
package app.http;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestConfig {

    /**
     * 连接超时 S
     */
    public int connectTimeout;

    /**
     * 读取超时 S
     */
    public int readTimeout;

    /**
     * 写入超时 S
     */
    public int writeTimeout;

    /**
     * 请求头
     */
    public Map<String, String> headers;

    /**
     * 构造函数
     */
    public RequestConfig() {
        // Each timeout defaults to 60 seconds.
        connectTimeout = 60;
        // LinkedHashMap keeps headers in insertion order, so toString lists them in the order they
        // were added.
        headers = new LinkedHashMap<String, String>();
        readTimeout = 60;
        writeTimeout = 60;
    }

    /**
     * 重写
     */
    @Override
    public String toString() {
        return HexDecryptUtils.decrypt(new byte[]{}, 71) + connectTimeout +
                HexDecryptUtils.decrypt(new byte[]{}, 16) + headers +
                HexDecryptUtils.decrypt(new byte[]{}, 221) + readTimeout +
                HexDecryptUtils.decrypt(new byte[]{}, 128) + writeTimeout +
                '}';
    }

}
