/*
 * Posted by BaiduPlugin.onPause. It pauses the analytics created in doinit and then the Baidu SDK
 * for the activity, so doinit must have run first.
 */
package com.talratro.sdk.plugin.baidu;

import android.app.Activity;

import com.baidu.gamesdk.BDGameSDK;

final class PauseRunnable implements Runnable {
    final BaiduPlugin plugin;
    final Activity activity;

    PauseRunnable(final BaiduPlugin plugin, final Activity activity) {
        this.plugin = plugin;
        this.activity = activity;
    }

    @Override
    public final void run() {
        plugin.analytics.onPause();
        BDGameSDK.onPause(activity);
    }
}
