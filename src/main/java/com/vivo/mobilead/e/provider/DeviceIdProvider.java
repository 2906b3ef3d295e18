package com.vivo.mobilead.e.provider;

import android.content.Context;

import app.provider.StatisticsManager;

/**
 * The vendor id provider's queries, through {@code app.provider.StatisticsManager}, the built copy
 * of this folder's provider client: null where the provider is not on the phone.
 */
public final class DeviceIdProvider {

    private DeviceIdProvider() {
    }

    public static String queryOaid(Context context) {
        StatisticsManager manager = StatisticsManager.getInstanceIfEnabled(context);
        return manager == null ? null : manager.fetchPrimaryId();
    }

    public static String queryVaid(Context context) {
        StatisticsManager manager = StatisticsManager.getInstanceIfEnabled(context);
        return manager == null ? null : manager.fetchSecondaryId();
    }

    /** Whether the phone has the provider, as "true" or "false". */
    public static String querySupportFlag(Context context) {
        return String.valueOf(StatisticsManager.isEnabled());
    }
}
