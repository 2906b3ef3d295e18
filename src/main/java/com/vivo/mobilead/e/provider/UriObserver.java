/*
 * Watches content changes and, on each notification, hands its fixed type and value to
 * StatisticsManager.sendMessage; without a manager it logs an error instead.
 */
package com.vivo.mobilead.e.provider;

import android.database.ContentObserver;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class UriObserver extends ContentObserver {

    private StatisticsManager manager;
    private int observerType;
    private String observedValue;

    public UriObserver(StatisticsManager statisticsManager, int type, String type1Value) {
        // A null handler makes onChange run on the notifying thread.
        super(null);
        this.manager = statisticsManager;
        this.observerType = type;
        this.observedValue = type1Value;
    }

    @Override  // android.database.ContentObserver
    public void onChange(boolean selfChange) {
        StatisticsManager manager = this.manager;
        if(manager != null) {
            manager.sendMessage(this.observerType, this.observedValue);
            return;
        }
        // Reached only when constructed with a null manager.
        LogUtil.logError(Base64DecryptUtils.decrypt(new byte[]{}, 248), Base64DecryptUtils.decrypt(new byte[]{}, 142));
    }
}
