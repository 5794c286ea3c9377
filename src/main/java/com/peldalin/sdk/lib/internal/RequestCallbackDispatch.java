/*
 * Runs as posted to RequestHelper.handler for a MappedRequestTask and routes its result by type: a
 * ServerError goes to the task callback's onError, and anything else, null included, goes to
 * onSuccess. A null callback is skipped.
 */
package com.peldalin.sdk.lib.internal;

final class RequestCallbackDispatch implements Runnable {
    final MappedRequestTask owner;
    final Object result;
    
    RequestCallbackDispatch(MappedRequestTask owner, Object result) {
        this.owner = owner;
        this.result = result;
    }
    
    @Override
    public final void run() {
        if (this.result instanceof ServerError) {
            ServerError error = (ServerError)this.result;
            if (this.owner.callback != null) {
                this.owner.callback.onError(error);
            }
        }
        else if (this.owner.callback != null) {
            this.owner.callback.onSuccess(this.result);
        }
    }
}
