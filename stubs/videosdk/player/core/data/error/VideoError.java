// Stand-in for the renamed video player SDK (not served): a playback error.
package videosdk.player.core.data.error;

public class VideoError {

    private final int code;
    private final String message;

    public VideoError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
