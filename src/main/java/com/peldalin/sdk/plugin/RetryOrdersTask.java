/*
 * Resends every pending offline order while holding the store's class lock, so addOrder and
 * removeOrder cannot change the list meanwhile.
 */
package com.peldalin.sdk.plugin;

import android.util.Log;

import com.peldalin.sdk.lib.config.GlobalConfig;

import java.util.ArrayList;

final class RetryOrdersTask implements Runnable {
    @Override
    public final void run() {
        synchronized (OfflineOrderStore.class) {
            // The loop iterates a copy, so removeOrder calls from report callbacks can change
            // pendingOrders without disturbing it.
            final ArrayList<OfflineOrderStore.OfflineOrder> list = new ArrayList<OfflineOrderStore.OfflineOrder>();
            list.addAll(OfflineOrderStore.pendingOrders);
            for (final OfflineOrderStore.OfflineOrder offlineOrder : list) {
                OfflineOrderStore.reportOrder(offlineOrder);
            }
            if (GlobalConfig.debugMode) {
                Log.i("OfflineSupport", "After request launched, there are " + OfflineOrderStore.pendingOrders.size() + " orders");
            }
        }
    }
}
