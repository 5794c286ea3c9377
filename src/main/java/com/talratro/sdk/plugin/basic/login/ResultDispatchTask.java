/*
 * Defers delivery of a result: when run, it passes the stored CallResult to the stored callback,
 * or does nothing if the callback is null.
 */
package com.talratro.sdk.plugin.basic.login;

import com.peldalin.sdk.plugin.CallResult;
import com.peldalin.sdk.plugin.ResultCallback;

final class ResultDispatchTask implements Runnable {
    final BasicAccountService owner;
    final ResultCallback callback;
    final CallResult result;

    ResultDispatchTask(BasicAccountService owner, ResultCallback callback, CallResult result) {
        this.owner = owner;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
