/*
 * Turns a parameter map into a signature string. The keys are dropped and each value is
 * URL-decoded. The sorted values are joined with a decoded separator before each one, and
 * four-byte sequences are removed. Wave.waveStringNet then hashes the result, which is prefixed
 * with a decoded constant and URL-encoded. Each failure path logs or prints and returns an empty
 * string rather than throwing.
 */
package com.vivo.unionsdk.cookie;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.utils.LOG;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * URL参数签名工具类
 */
public class UrlParamSigner {
    public UrlParamSigner() {
    }

    /**
     * 构建带签名的参数字符串
     */
    public static String buildSignedParams(Context context, HashMap<String, String> params) {
        if (params == null) {
            Throwable throwable = new Throwable(); // 获取当前堆栈信息，用于日志记录
            LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 218), HexDecryptUtils.decrypt(new byte[]{}, 23), throwable);
            return "";
        } else {
            // Only values are signed, so maps holding the same values under different keys give
            // the same result.
            ArrayList<String> paramValues = collectParamValues(params, true);
            return signSortedParams(context, paramValues);
        }
    }

    /**
     * 收集参数值并可选地进行URL解码
     */
    private static ArrayList<String> collectParamValues(HashMap<String, String> params, boolean isDecode) {
        ArrayList<String> values = new ArrayList<>();
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String value = entry.getValue();
                // Null values count as empty strings, so they still take part and sort first.
                if (value == null) {
                    value = "";
                }

                if (isDecode) {
                    try {
                        // A malformed escape such as a lone "%" throws IllegalArgumentException;
                        // the trace is printed and the raw value is kept.
                        value = URLDecoder.decode(value, Base64DecryptUtils.decrypt(new byte[]{}, 30));
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }

                values.add(value);
            }

            return values;
        } else {
            return values;
        }
    }

    /**
     * 对排序后的参数进行签名
     */
    private static String signSortedParams(Context context, ArrayList<String> values) {
        // An empty list skips hashing and yields an empty string.
        return values != null && values.size() > 0 ? signAndEncode(context, (Object[])sortAndConvert(values)) : "";
    }

    /**
     * 对参数进行排序并转换为数组
     */
    private static String[] sortAndConvert(ArrayList<String> values) {
        // Sorting in place in natural String order makes the result independent of HashMap
        // iteration order, so values "b", "a" become ["a", "b"].
        Collections.sort(values);
        String[] result = new String[values.size()];

        for(int i = 0; i < values.size(); ++i) {
            result[i] = (String)values.get(i);
        }

        return result;
    }

    /**
     * 对参数进行签名并URL编码
     */
    private static String signAndEncode(Context context, Object... values) {
        // The context is only checked for null and not otherwise used.
        if (context != null && values != null) {
            try {
                StringBuffer sb = new StringBuffer();
                if (values != null) {
                    for (Object value : values) {
                        if (value == null) {
                            value = "";
                        }

                        // The separator comes before every value, so ["a", "b"] becomes sep, a,
                        // sep, b, with no trailing separator.
                        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 211)).append(value.toString());
                    }
                }

                String input = stripSupplementaryChars(sb.toString());
                long signature = Wave.waveStringNet(input);
                return URLEncoder.encode(Base64DecryptUtils.decrypt(new byte[]{}, 20) + signature,
                        Base64DecryptUtils.decrypt(new byte[]{}, 234));
            } catch (Throwable e) {
                e.printStackTrace();
                return "";
            }
        } else {
            String logTag = Base64DecryptUtils.decrypt(new byte[]{}, 125);
            String logMsg = HexDecryptUtils.decrypt(new byte[]{}, 155);
            LOG.e(logTag, logMsg);
            return "";
        }
    }

    /**
     * 移除补充字符
     */
    private static String stripSupplementaryChars(String text) {
        try {
            byte[] input = text.getBytes(Base64DecryptUtils.decrypt(new byte[]{}, 2));
            List<Byte> filtered = new ArrayList<>();
            int len = input.length;
            int i = 0;

            while (i < len) {
                byte bb = input[i];
                // 跳过4字节的UTF-8序列
                if ((bb & 248) == 240 && len - i >= 4) {
                    i += 4;
                } else {
                    filtered.add(bb);
                    ++i;
                }
            }

            int outListLen = filtered.size();
            byte[] out = new byte[outListLen];

            for(i = 0; i < outListLen; ++i) {
                out[i] = (Byte)filtered.get(i);
            }

            // Rebuilds a String from the kept bytes with a decoded charset name; an exception at
            // any step is logged and yields an empty string.
            return new String(out, HexDecryptUtils.decrypt(new byte[]{}, 121));
        } catch (Exception e) {
            String msg = e.getMessage();
            LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 226), msg, e);
            return "";
        }
    }
}
