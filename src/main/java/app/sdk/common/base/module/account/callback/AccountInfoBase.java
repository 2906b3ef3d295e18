package app.sdk.common.base.module.account.callback;

/**
 * An account's details, as an account module keeps them.
 */
public interface AccountInfoBase {
}
