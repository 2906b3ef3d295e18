/*
 * Declares two argument-free callbacks, one for ready and one for error.
 */
package sdk.vivo.account.listener;

public interface AccountStatusListener {

    void onReady();

    void onError();
}
