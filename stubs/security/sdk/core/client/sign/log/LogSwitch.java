// Stand-in for the renamed token/sign SDK's log switch (not served as a jar).
package security.sdk.core.client.sign.log;

public final class LogSwitch {

    private static volatile boolean enabled;

    private LogSwitch() {
    }

    public static void setLogEnabled(boolean enable) {
        enabled = enable;
    }
}
