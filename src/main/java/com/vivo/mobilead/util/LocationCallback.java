package com.vivo.mobilead.util;

import com.vivo.mobilead.model.VLocation;

/**
 * Told the phone's location once {@link LocationHelper} has one (null when it found none).
 */
public interface LocationCallback {

    void onLocation(VLocation location);
}
