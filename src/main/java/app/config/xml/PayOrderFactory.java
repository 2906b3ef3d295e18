package app.config.xml;

import app.config.billing.PurchaseRecord;

/**
 * Makes the paid order that AppHolder submits for a store purchase.
 */
public final class PayOrderFactory {
    public static PayParams fromPurchase(PurchaseRecord purchase) {
        PayParams order = SyncManager.getInstance().getLegacyConfig(purchase.getOrderId());
        if (order == null) {
            order = new PayParams();
            order.setExtraData(purchase.getOrderId());
        }
        order.setResultCode(0);
        return order;
    }
}
