package app.sdk.common.base.module.account.callback;

/**
 * Told of the login's outcome (VivoAccountManager.startLogin).
 */
public interface AccountEventListener {
    void onLoginSuccess(String openId, String authToken, String userName);

    void onLoginCancel();

    // A listener that leaves logouts to the account module.
    default void onLogout(int code) {
    }

    void onLoginFailed(int errorCode);
}
