/*
 * Hands a GetRequestTask's parsed result to its callback: a ServerError goes to onError, any other
 * value, null included, goes to onSuccess, and a null callback means nothing is called.
 */
package com.peldalin.sdk.lib.internal;

final class GetCallbackDispatch implements Runnable {
    final GetRequestTask owner;
    final Object result;
    
    GetCallbackDispatch(GetRequestTask owner, Object result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void run() {
        if (result instanceof ServerError) {
            ServerError error = (ServerError)result;
            if (owner.callback != null) {
                owner.callback.onError(error);
            }
        }
        else if (owner.callback != null) {
            owner.callback.onSuccess(result);
        }
    }
}
