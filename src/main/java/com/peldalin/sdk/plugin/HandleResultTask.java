/*
 * Runnable that passes a stored Result to a ResultHandler when it runs, so whatever executes the
 * task decides when and on which thread the handler is called.
 */
package com.peldalin.sdk.plugin;

import com.peldalin.sdk.reslut.Result;

final class HandleResultTask implements Runnable {
    final ResultHandler	handler;
    final AbstractCooperate	cooperate;
    final Result	result;
    
    HandleResultTask(final AbstractCooperate cooperate, final ResultHandler handler, final Result result) {
        this.cooperate = cooperate;
        this.handler = handler;
        this.result = result;
    }
    
    @Override
    public final void run() {
        this.handler.onHandleResult(this.result);
    }
}
