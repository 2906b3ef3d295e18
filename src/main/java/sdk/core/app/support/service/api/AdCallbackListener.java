package sdk.core.app.support.service.api;

/**
 * The host's hook for the engine's ad actions (AdDelegates.instance): whether an action of the
 * type is allowed, and the action handed on, answering whether it was handled.
 */
public interface AdCallbackListener {
    boolean isAdAllowed(String type);

    boolean dispatchCallback(boolean allowed, String type, String data);
}
