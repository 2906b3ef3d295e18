// Stand-in for a renamed third-party express-ad SDK (not served): an error it answers with.
package external.adnetwork.sdk.comm.error;

public class VideoError {

    private final int errorCode;
    private final String errorMessage;

    public VideoError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
