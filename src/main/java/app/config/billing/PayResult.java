package app.config.billing;

/**
 * The result of a store purchase (AppHolder.handlePayRequest).
 */
public class PayResult {
    public final int code;

    public PayResult(int code) {
        this.code = code;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
