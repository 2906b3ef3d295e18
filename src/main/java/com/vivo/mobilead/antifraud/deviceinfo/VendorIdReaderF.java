package com.vivo.mobilead.antifraud.deviceinfo;

import android.content.Context;

/**
 * The reader for one more vendor's ROM. Its own way of reading is not in the first commit, so it
 * reads as {@link IdReader} does (no id); {@link DeviceIdManager} picks it by the manufacturer.
 */
public final class VendorIdReaderF extends IdReader {

    public VendorIdReaderF(Context context) {
    }
}
