package app.session;

/**
 * The running session: userId holds the time the analytics core last started it.
 */
public final class SessionState {
    public static final SessionState INSTANCE = new SessionState();
    public long userId;

    public static SessionState getInstance() {
        return INSTANCE;
    }
}
