/*
 * Runnable that reports only a code to the user listener, looked up at run time; nothing happens
 * if no listener is registered.
 */
package com.peldalin.sdk.plugin;

import com.peldalin.sdk.lib.internal.DeviceInfo;
import com.peldalin.sdk.reslut.Result;
import com.peldalin.sdk.reslut.UserListener;

final class FinishWithEmptyTask implements Runnable {
    final int	code;
    
    final AbstractCooperate	cooperate;
    
    FinishWithEmptyTask(final AbstractCooperate cooperate, final int code) {
        this.cooperate = cooperate;
        this.code = code;
    }
    
    @Override
    public final void run() {
        final UserListener userListener = DeviceInfo.getInstance().getUserListener();
        if (userListener != null) {
            final Result result = new Result();
            result.code = this.code;
            // Data is set to an empty string, so the listener receives a non-null value.
            result.data = "";
            userListener.onFinished(result);
        }
    }
}
