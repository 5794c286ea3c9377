/*
 * Delivers a GetRequestTask's result: a ServerError goes to the callback's onError, any other
 * value (null included) goes to onSuccess, and a null callback drops the result.
 */
package com.peldalin.sdk.lib.internal;

final class GetResultDeliveryTask implements Runnable {
    final GetRequestTask task;
    final Object result;

    GetResultDeliveryTask(GetRequestTask task,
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
