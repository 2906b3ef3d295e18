package ad.adapter;

/**
 * What an ad event carries to its listeners and session: a result code (0 when all went well, else the
 * network's error code or the engine's result) and a message (the error text or the engine's content).
 */
public class EventPayload {
    public final int code;
    public final String message;

    public EventPayload(int code, String message) {
        this.code = code;
        this.message = message == null ? "" : message;
    }
}
