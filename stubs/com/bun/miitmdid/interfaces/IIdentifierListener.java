// Stand-in for the MSA OAID SDK (a vendor AAR, not on Maven Central): the listener that gets the ids.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onIdsAvailable(boolean supported, IdSupplier supplier);
}
