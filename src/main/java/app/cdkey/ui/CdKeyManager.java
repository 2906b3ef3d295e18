/*
 * Lazily created singleton that hands dialog display and result reporting to the shared static
 * AdDelegates.delegate. It reads that field anew on every call. When the delegate is null,
 * showDialog writes a debug log instead and notifyResult does nothing. Neither method reports back
 * to the caller whether a delegate was present.
 */
package app.cdkey.ui;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.env.display.insets.modules.AdDelegates;
import app.cdkey.sdk.lib.delegate.api.DialogCallback;
import app.cdkey.sdk.lib.delegate.callback.DelegateCallback;
import app.util.Logger;

/**
 * CDKey管理类：单例，将对话框显示与结果通知转交给全局委托
 */
public class CdKeyManager {

    /**
     * Passed as the first argument of delegate.schedule in showDialog. Nothing else in this class
     * reads it.
     */
    public int retryDelay = 100;   // 调度时传给委托的参数
    public static CdKeyManager instance = null;   // 单例实例

    // 获取单例实例的静态方法，采用懒加载模式
    public static CdKeyManager getInstance() {
        if (instance == null) {
            instance = new CdKeyManager();
        }

        return instance;
    }

    public String errorMessage = null;    // 错误信息字符串

    public void setListener(Listener listener) {
        // 空实现
    }

    // 显示对话框的核心方法，通过委托机制调用具体的UI显示逻辑
    public void showDialog(Context context, String message) {
        DialogCallback delegate = AdDelegates.delegate;
        if (delegate != null) {
            delegate.showDialog(context, message);
            AdDelegates.delegate.schedule(this.retryDelay, new DelegateCallback() {

            });
        } else {
            // 委托为空时记录日志
            Logger.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 50),
                    HexDecryptUtils.decrypt(new byte[]{}, 38));
        }

    }

    // 通知操作结果的方法，通过委托机制将成功/失败状态传递给上层
    public void notifyResult(boolean success, String message) {
        DialogCallback delegate = AdDelegates.delegate;
        if (delegate != null) {
            delegate.notifyResult(success, message);
        }

    }

    public interface Listener {

    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public CdKeyManager() {
        HexDecryptUtils.decrypt(new byte[]{}, 108);
    }
}
