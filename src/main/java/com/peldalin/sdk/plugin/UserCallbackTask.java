package com.peldalin.sdk.plugin;

import com.peldalin.sdk.lib.internal.DeviceInfo;
import com.peldalin.sdk.reslut.Result;
import com.peldalin.sdk.reslut.UserListener;

/**
 * When run, delivers a user result code to the registered user listener, or does nothing if none
 * is registered.
 */
final class UserCallbackTask implements Runnable {
    final AbstractCooperate owner;
    final int code;

    UserCallbackTask(AbstractCooperate owner, int code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public final void run() {
        // The listener is looked up when the task runs, not when it was built.
        UserListener listener = DeviceInfo.getInstance().getUserListener();
        if (listener != null) {
            // The Result is created fresh each time, and only its code is set.
            Result result = new Result();
            result.code = code;
            listener.onFinished(result);
        }
    }
}
