package app.sdk.common.base.module.service;

import app.sdk.common.base.module.account.callback.AccountResultCallback;

/**
 * The account service that other modules ask for the account's name.
 */
public interface AccountService {
    void login(AccountResultCallback callback);
}
