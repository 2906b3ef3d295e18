/*
 * Carries the failure category that DataLoadTask reports (0 exception, 1 parse failure, 2 bad
 * response or no parser). A message is set only for code 0.
 */
package com.vivo.unionsdk.net;

import com.android.lib.string.decrypt.HexDecryptUtils;

/**
 * 网络访问错误
 * 
 */
public class LoadError {

    /**
     * 错误信息
     */
    private String message;
    
    /**
     * 错误码
     */
    private int code = -1;
    
    public LoadError(int errCode) {
        code = errCode;
        // 只有连接错误(0)带有错误信息
        if (errCode == 0) {
            message = HexDecryptUtils.decrypt(new byte[] {}, 107);
        }
    }

    /**
     * @return 错误码
     */
    public int getCode() {
        return code;
    }

    /**
     * @return 错误信息
     */
    public String getMessage() {
        return message;
    }
}
