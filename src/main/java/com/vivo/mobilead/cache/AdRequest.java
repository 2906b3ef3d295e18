/*
 * Mutable record for one ad request: a body and tag plus bookkeeping (creation time, state, retry
 * count, deadline) set by the constructors. Routing and identity fields such as slot, URL, token,
 * sign and count are filled in later through setters. The first constructor stamps a fresh
 * request, and the six-argument one rebuilds a request from values given in full. extractCode
 * pulls a short code out of the body into the code field. The static fillTemplate substitutes map
 * values into a template through ReportManager.replaceMacro.
 */
package com.vivo.mobilead.cache;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.model.AdConstants.AdPlatformType;
import com.vivo.mobilead.util.LogUtils;

import java.util.Map;

import app.util.Logger;

public class AdRequest {
    private AdPlatformType adModel;
    private String slotId;//广告位
    private String adUrl;//广告地址
    private String token;
    private String requestId;
    private String sign;
    private int count;
    private int index;
    private int retryCount;//重试次数
    private long deadline;
    private boolean enabled = true;
    private String body;
    private String tag;
    private String code;
    private String extra;
    private long createTime;
    private int state;
    /**
     * Starts at 0 and changes only through setFailCount. enabled likewise starts true for both
     * constructors.
     */
    private int failCount = 0;

    public AdRequest(String body, String tag) {
        this.body = body;
        this.tag = tag;
        // A fresh request gets the current time, state 1, zero retries and a deadline of -1.
        this.createTime = System.currentTimeMillis();
        this.state = 1;
        this.retryCount = 0;
        this.deadline = -1;
    }

    public String extractCode() {
        // The marker tested with contains and the one searched with indexOf come from separate
        // decrypt calls. The code starts 6 characters past where the indexOf string begins, and it
        // is at most 3 characters long.
        if (!TextUtils.isEmpty(body) && body.contains(HexDecryptUtils.decrypt(new byte[]{}, 6))) {
            int codeIndex = body.indexOf(HexDecryptUtils.decrypt(new byte[]{}, 222)) + 6;
            // With a body of length 20, a start of 18 gives 21 > 19, so substring(18) returns 2
            // characters, while a start of 10 returns characters 10 to 12. A start beyond the body
            // length throws.
            if ((codeIndex + 3) > body.length() - 1) {
                code = body.substring(codeIndex);
            } else {
                code = body.substring(codeIndex, codeIndex + 3);
            }
            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 20),
                    HexDecryptUtils.decrypt(new byte[]{}, 68) + code);
        }
        // When the body has no marker, the field keeps its earlier value, which is null if
        // extractCode never matched.
        return code;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * Restores a stored request with the given values. failCount and enabled still take their
     * defaults, 0 and true.
     */
    public AdRequest(String body, String tag, long createTime, int state, int retryCount, long deadline) {
        this.body = body;
        this.tag = tag;
        this.createTime = createTime;
        this.state = state;
        this.retryCount = retryCount;
        this.deadline = deadline;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getState() {
        return state;
    }

    public AdPlatformType getAdModel() {
        return adModel;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getToken() {
        return token;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getDeadline() {
        return deadline;
    }

    public String getSign() {
        // A null or empty sign comes back as "", so callers never get null from this getter.
        if (TextUtils.isEmpty(sign)) {
            return "";
        }

        return sign;
    }

    public String getBody() {
        return body;
    }

    public boolean getEnabled() {
        return enabled;
    }

    @Override
    public String toString() {
        // Joins label strings with the field values, and null fields print as "null".
        String sb = Base64DecryptUtils.decrypt(new byte[]{}, 94) + deadline
                + Base64DecryptUtils.decrypt(new byte[]{}, 183) + body
                + HexDecryptUtils.decrypt(new byte[]{}, 31) + createTime
                + HexDecryptUtils.decrypt(new byte[]{}, 129) + state
                + HexDecryptUtils.decrypt(new byte[]{}, 41) + retryCount
                + Base64DecryptUtils.decrypt(new byte[]{}, 180) + tag
                + Base64DecryptUtils.decrypt(new byte[]{}, 35) + slotId
                + Base64DecryptUtils.decrypt(new byte[]{}, 116) + adUrl
                + HexDecryptUtils.decrypt(new byte[]{}, 87) + token
                + Base64DecryptUtils.decrypt(new byte[]{}, 231) + count
                + HexDecryptUtils.decrypt(new byte[]{}, 58) + failCount
                + HexDecryptUtils.decrypt(new byte[]{}, 67) + code
                + HexDecryptUtils.decrypt(new byte[]{}, 36) + sign
                + Base64DecryptUtils.decrypt(new byte[]{}, 104);
        return sb;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getFailCount() {
        return failCount;
    }

    public int getCount() {
        return count;
    }

    public void setAdModel(AdPlatformType adModel) {
        this.adModel = adModel;
    }

    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }

    public void setSlotId(String sId) {
        this.slotId = sId;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public String getTag() {
        return tag;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public static String fillTemplate(String template, Map<String, String> parameters) {
        // A null map returns the template unchanged, and nothing is logged.
        if (parameters == null) {
            return template;
        }
        String macro;
        String replacement;
        for (String key : parameters.keySet()) {
            macro = key;
            replacement = parameters.get(key);
            // Entries with a null or empty value are skipped, so their macro stays in the
            // template. The other entries are applied one at a time in the map's iteration order,
            // each call taking the result of the one before.
            if (!TextUtils.isEmpty(replacement)) {
                template = ReportManager.replaceMacro(template, macro, replacement);
            }
        }
        // Logs the template after every substitution has been applied.
        Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 51),
                HexDecryptUtils.decrypt(new byte[]{}, 94) + template);
        return template;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
