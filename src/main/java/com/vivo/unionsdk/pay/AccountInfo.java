package com.vivo.unionsdk.pay;

// The H5 cashier's session: account, auth token and session (or extra) value.
public class AccountInfo {
    private final String packageName;
    private final String label;
    private final String sessionId;

    public AccountInfo(String packageName, String label, String sessionId) {
        this.packageName = packageName;
        this.label = label;
        this.sessionId = sessionId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getLabel() {
        return label;
    }

    public String getSessionId() {
        return sessionId;
    }
}
