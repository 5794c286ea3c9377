/*
 * Delivers a MapRequestTask's parsed result on the handler's thread: a ServerError goes to the
 * callback's onError, any other value (null included) goes to onSuccess, and a null callback drops
 * the result.
 */
package com.peldalin.sdk.lib.internal;

final class ResultDeliveryTask implements Runnable {
    final MapRequestTask task;
    final Object result;

    ResultDeliveryTask(MapRequestTask task,
                       Object result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public final void run() {
        if (result instanceof ServerError) {
            if (task.callback != null) {
                task.callback.onError((ServerError) result);
            }
        } else if (task.callback != null) {
            task.callback.onSuccess(result);
        }
    }
}
