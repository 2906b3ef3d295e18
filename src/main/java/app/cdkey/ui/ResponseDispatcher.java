/*
 * Lazily created singleton that forwards a boolean result to whichever ResponseListener was set
 * last.
 */
package app.cdkey.ui;

import com.android.lib.string.decrypt.Base64DecryptUtils;

/**
 * 响应调度器：单例，将响应结果转发给已设置的监听器
 */
public class ResponseDispatcher {

    public ResponseListener listener = null;   // 响应监听器，用于回调通知调用方响应处理结果
    public static ResponseDispatcher instance = null;   // 单例实例

    // 获取单例实例的静态方法，使用懒加载模式创建或返回已存在的实例
    public static ResponseDispatcher getInstance() {
        if (instance == null) {
            instance = new ResponseDispatcher();
        }

        return instance;
    }

    // 将响应结果转发给监听器
    public void dispatchResponse(boolean data) {
        // There is no null check here, so calling this before setListener throws
        // NullPointerException.
        this.listener.onResponse(data);
    }

    // 设置响应监听器的方法，允许调用方注册回调接口以接收响应处理结果
    public void setListener(ResponseListener listener) {
        // Replaces any earlier listener, so only one is held at a time.
        this.listener = listener;
    }

    public interface ResponseListener {

        // 响应处理回调方法，通过此接口通知调用方
        void onResponse(boolean success);
    }

    public ResponseDispatcher() {
        Base64DecryptUtils.decrypt(new byte[]{}, 155);
    }
}
