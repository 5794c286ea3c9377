package com.peldalin.sdk.lib.internal;

/**
 * Hands a request task's parsed result to its callback: a ServerError to onError, anything else
 * to onSuccess. With no callback the result is dropped.
 */
abstract class ResultPoster implements Runnable {
    private final ResponseCallback callback;
    private final Object result;

    ResultPoster(ResponseCallback callback, Object result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        if (callback == null) {
            return;
        }
        if (result instanceof ServerError) {
            callback.onError((ServerError) result);
        } else {
            callback.onSuccess(result);
        }
    }
}
