/*
 * Plain holder for one HTTP result, filled by HttpClientManager's request methods and read by
 * callers through getters or the public fields.
 */
package app.http;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

/**
 * Http 响应
 */
public class HttpResponse {

    /**
     * 响应code
     */
    public int code;

    /**
     * 异常信息消息
     */
    public String message;

    /**
     * 响应体
     */
    public byte[] bytes;

    /**
     * 响应体
     */
    public String body;

    /**
     * 响应时长
     */
    public long duration;

    /**
     * Defaults stand in for an unanswered request: code 500, empty strings and null bytes, so a
     * sync call that threw still returns a usable object.
     */
    public HttpResponse() {
        bytes = null;
        code = 500;
        message = "";
        body = "";
        // Nothing shown ever sets duration, so it stays 0 unless set directly through the public
        // field.
        duration = 0;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    /**
     * 重写
     */
    @Override
    public String toString() {
        // Joins fixed label strings with body, code, duration and message, quoting body and
        // message and closing with a brace.
        return Base64DecryptUtils.decrypt(new byte[]{}, 184)
                + body + '\'' +
                HexDecryptUtils.decrypt(new byte[]{}, 229) + code +
                Base64DecryptUtils.decrypt(new byte[]{}, 43) + duration +
                Base64DecryptUtils.decrypt(new byte[]{}, 141) + message + '\'' +
                '}';
    }

}
