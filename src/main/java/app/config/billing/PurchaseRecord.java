package app.config.billing;

/**
 * A store purchase: its order id (AppHolder.handlePayRequest, PayOrderFactory).
 */
public class PurchaseRecord {
    public final String orderId;

    public PurchaseRecord(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
