/*
 * Runnable that delivers a Result carrying the given code and data to the user listener. The
 * listener is looked up when the task runs, not when it is built, and the task does nothing if
 * none is registered.
 */
package com.peldalin.sdk.plugin;

import com.peldalin.sdk.lib.internal.DeviceInfo;
import com.peldalin.sdk.reslut.Result;
import com.peldalin.sdk.reslut.UserListener;

final class FinishWithDataTask implements Runnable {
    final AbstractCooperate	cooperate;
    final int	code;
    final String	data;
    
    FinishWithDataTask(final AbstractCooperate cooperate, final int code, final String data) {
        this.cooperate = cooperate;
        this.code = code;
        this.data = data;
    }
    
    @Override
    public final void run() {
        final UserListener userListener = DeviceInfo.getInstance().getUserListener();
        if (userListener != null) {
            final Result result = new Result();
            result.code = this.code;
            result.data = this.data;
            userListener.onFinished(result);
        }
    }
}
