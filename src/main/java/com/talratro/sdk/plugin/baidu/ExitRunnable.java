/*
 * Posted by BaiduPlugin.showExitView to open the Baidu exit flow for the given activity. It holds
 * the activity and the result callback so that ExitListener and ExitResultRunnable can reach them
 * once exit is confirmed.
 */
package com.talratro.sdk.plugin.baidu;

import android.app.Activity;

import com.baidu.gamesdk.BDGameSDK;
import com.peldalin.sdk.plugin.ResultHandler;

final class ExitRunnable implements Runnable {
    final BaiduPlugin plugin;
    final Activity activity;
    final ResultHandler callback;

    ExitRunnable(final BaiduPlugin plugin, final Activity activity, final ResultHandler callback) {
        this.plugin = plugin;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void run() {
        BDGameSDK.gameExit(activity, new ExitListener(this));
    }
}
