/*
 * Runnable that gives a Result to the plugin listener, looked up at run time rather than at
 * construction. If no listener is registered, the result is dropped silently.
 */
package com.peldalin.sdk.plugin;

import com.peldalin.sdk.lib.internal.DeviceInfo;
import com.peldalin.sdk.reslut.PluginListener;
import com.peldalin.sdk.reslut.Result;

final class PluginFinishTask implements Runnable {
    final Result	result;
    final OrderInfoHandler	handler;
    PluginFinishTask(OrderInfoHandler handler, Result result) {
        this.handler = handler;
        this.result = result;
    }
    
    @Override
    public final void run() {
        final PluginListener pluginListener = DeviceInfo.getInstance().getPluginListener();
        if (pluginListener != null) {
            pluginListener.onFinished(this.result);
        }
    }
}
