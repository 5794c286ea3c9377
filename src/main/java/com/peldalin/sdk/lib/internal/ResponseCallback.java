package com.peldalin.sdk.lib.internal;

/**
 * Answer of an asynchronous request, delivered on the main thread.
 */
public interface ResponseCallback {
    void onSuccess(Object response);

    void onError(ServerError error);
}
