/*
 * Handles the reply to reporting one offline order. Success removes it from the pending store;
 * failure retries once through the same reporter and then keeps it pending.
 */
package com.peldalin.sdk.plugin;

import com.peldalin.sdk.lib.internal.ResponseCallback;
import com.peldalin.sdk.lib.internal.ServerError;

final class OrderReportCallback implements ResponseCallback {
    final OfflineOrderStore.OfflineOrder order;

    final OfflineOrderStore.OrderReporter reporter;

    OrderReportCallback(OfflineOrderStore.OrderReporter reporter, OfflineOrderStore.OfflineOrder order) {
        this.reporter = reporter;
        this.order = order;
    }

    @Override
    public final void onSuccess(final Object o) {
        OfflineOrderStore.removeOrder(this.order);
    }

    @Override
    public final void onError(final ServerError serverError) {
    	++ this.reporter.retryCount;
        // Starting from 0, a first error makes the count 1 and resends. A second error makes it 2
        // and calls addOrder, which skips an orderSn that is already pending.
        if (this.reporter.retryCount < 2) {
            this.reporter.send(this.order);
        } else {
            OfflineOrderStore.addOrder(this.order);
        }
    }
}
