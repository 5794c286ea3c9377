/*
 * Posted by BaiduPlugin.initialize so that doinit, and with it the Baidu SDK setup, runs later
 * through post rather than inside initialize, with the activity and callback carried along.
 */
package com.talratro.sdk.plugin.baidu;

import android.app.Activity;

import com.peldalin.sdk.plugin.ResultHandler;

final class InitRunnable implements Runnable {
    final BaiduPlugin plugin;
    final Activity activity;
    final ResultHandler callback;

    InitRunnable(final BaiduPlugin plugin, final Activity activity, final ResultHandler callback) {
        this.plugin = plugin;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void run() {
        plugin.doinit(activity, callback);
    }
}
