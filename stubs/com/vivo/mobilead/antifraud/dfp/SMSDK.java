// Stand-in for the device-fingerprint SDK that the anti-fraud part bundles (not in the first
// commit, not served): only the call the id stores make.
package com.vivo.mobilead.antifraud.dfp;

public final class SMSDK {

    private SMSDK() {
    }

    /**
     * Turns a stored fingerprint record into the id it holds. The stand-in's records are the ids
     * themselves, so the record is the id.
     */
    public static String xx6(String record, String name) {
        return record == null ? "" : record.trim();
    }
}
