package app.cdkey.sdk.lib.delegate.callback;

/**
 * What DialogCallback.schedule runs after its delay; CdKeyManager hands it an empty one.
 */
public interface DelegateCallback {
}
