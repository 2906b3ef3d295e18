// Stand-in for the MSA OAID SDK (a vendor AAR, not on Maven Central): the id holder it hands over.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();

    String getVAID();
}
