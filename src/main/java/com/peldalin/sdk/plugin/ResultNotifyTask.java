package com.peldalin.sdk.plugin;

import com.peldalin.sdk.lib.internal.DeviceInfo;
import com.peldalin.sdk.reslut.PluginListener;
import com.peldalin.sdk.reslut.Result;

/**
 * When run, delivers a prepared Result to the plugin listener, or does nothing if none is
 * registered. The listener is looked up at run time, so one set after the task was created still
 * gets the result.
 */
final class ResultNotifyTask implements Runnable {
    final AbstractCooperate owner;
    final Result result;

    ResultNotifyTask(AbstractCooperate owner, Result result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void run() {
        PluginListener listener = DeviceInfo.getInstance().getPluginListener();
        if (listener != null) {
            listener.onFinished(result);
        }
    }
}
