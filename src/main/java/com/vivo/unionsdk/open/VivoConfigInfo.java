package com.vivo.unionsdk.open;

import java.util.Map;

// The game's settings for the SDK, carried through the client loader as a string map.
public class VivoConfigInfo {
    private static final String PASS_PRIVACY = "passPrivacy";
    private static final String APP_TYPE = "appType";
    private static final String PROCESS_NAME = "processName";
    private static final String SELF_CHECK = "selfCheck";

    private boolean passPrivacy;
    private int appType = -1;
    private String processName;
    private boolean selfCheck;
    private SdkInitCallback initCallback;

    public boolean isPassPrivacy() {
        return passPrivacy;
    }

    public void setPassPrivacy(boolean passPrivacy) {
        this.passPrivacy = passPrivacy;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public String getProcessName() {
        return processName;
    }

    public boolean isSelfCheck() {
        return selfCheck;
    }

    public SdkInitCallback getInitCallback() {
        return initCallback;
    }

    public void setInitCallback(SdkInitCallback initCallback) {
        this.initCallback = initCallback;
    }

    public void appendToMap(Map<String, String> map) {
        map.put(PASS_PRIVACY, String.valueOf(passPrivacy));
        map.put(APP_TYPE, String.valueOf(appType));
        if (processName != null) {
            map.put(PROCESS_NAME, processName);
        }
        map.put(SELF_CHECK, String.valueOf(selfCheck));
    }

    public void fromMap(Map<String, String> map) {
        if (map == null) {
            return;
        }
        passPrivacy = Boolean.parseBoolean(map.get(PASS_PRIVACY));
        try {
            appType = Integer.parseInt(map.get(APP_TYPE));
        } catch (NumberFormatException e) {
            appType = -1;
        }
        processName = map.get(PROCESS_NAME);
        selfCheck = Boolean.parseBoolean(map.get(SELF_CHECK));
    }
}
