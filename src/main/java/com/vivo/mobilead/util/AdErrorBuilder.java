package com.vivo.mobilead.util;

/**
 * One platform's answer to an ad request, as the selection gathers them: the platform, whether it
 * has an ad, its error, and what the SDK's own platform adds (preferred ids, request id, alias).
 */
public class AdErrorBuilder {

    private Integer platformId;
    private boolean success;
    private int code;
    private String message;
    private String content;
    private int[] priorityIds;
    private String alias;
    private String source;
    private String requestId;

    public Integer getPlatformId() {
        return platformId;
    }

    public AdErrorBuilder setAppId(Integer platformId) {
        this.platformId = platformId;
        return this;
    }

    public boolean isSuccess() {
        return success;
    }

    public AdErrorBuilder setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public int getCode() {
        return code;
    }

    public AdErrorBuilder setCode(int code) {
        this.code = code;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public AdErrorBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getContent() {
        return content;
    }

    public int[] getPriorityIds() {
        return priorityIds;
    }

    public String getAlias() {
        return alias;
    }

    public String getSource() {
        return source;
    }

    public String getRequestId() {
        return requestId;
    }
}
