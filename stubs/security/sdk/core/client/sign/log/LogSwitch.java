// Stand-in for the renamed token/sign SDK's log switch (not served as a jar);
// the stand-in logs nothing, so there is nothing to switch.
package security.sdk.core.client.sign.log;

public final class LogSwitch {

    private LogSwitch() {
    }

    public static void setLogEnabled(boolean enable) {
    }
}
