package app.sdk.common.base.module.account.callback;

/**
 * Gets the account's name once it is known (AccountService.login).
 */
public interface AccountResultCallback {
    void onResult(String userName);
}
